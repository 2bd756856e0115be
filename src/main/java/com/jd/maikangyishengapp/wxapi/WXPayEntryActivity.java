/*
 * Receives the WeChat payment result. The opensdk parses the launch intent and calls onResp, which
 * shows a toast. On success it also acts on the screen that started the payment, as chosen by
 * MaikangyishengApplication.WeiX. It reaches those screens through their static instance fields,
 * so the matching screen must still be set when the result arrives.
 */
package com.jd.maikangyishengapp.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.activity.CollegepaymentActivity;
import com.jd.maikangyishengapp.activity.CommodityPayActivity;
import com.jd.maikangyishengapp.activity.CommodityPaysuccessActivity;
import com.jd.maikangyishengapp.activity.RechargeActivity;
import com.jd.maikangyishengapp.activity.SignuppayActivity;
import com.jd.maikangyishengapp.global.AbConstant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：按 WeiX 找到发起支付的界面，做它在支付宝结果后做的事
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void initViews() {
		api = WXAPIFactory.createWXAPI(this, AbConstant.WX_APPID);
		// handleIntent passes the parsed message to onResp or onReq on this object.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initActions() {
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			showToast("支付成功");
			// WeiX is set before the payment starts. "0" finishes the recharge screen and "1" the
			// college payment screen. "2" calls poststate on the signup pay screen before
			// finishing it. "5" opens the success screen with the stored price. Any other value
			// only shows the toast.
			if (MaikangyishengApplication.WeiX.equals("0")) {
				RechargeActivity.instance.finish();
			} else if (MaikangyishengApplication.WeiX.equals("1")) {
				CollegepaymentActivity.instance.finish();
			} else if (MaikangyishengApplication.WeiX.equals("2")) {
				SignuppayActivity.instance.poststate();
				SignuppayActivity.instance.finish();
			} else if (MaikangyishengApplication.WeiX.equals("5")) {
				Intent intent = new Intent(this, CommodityPaysuccessActivity.class);
				intent.putExtra("money", MaikangyishengApplication.price);
				startActivity(intent);
				CommodityPayActivity.instance.finish();
			}
		} else {
			showToast("支付失败");
		}
		// The screen closes itself whatever the result.
		finish();
	}
}
