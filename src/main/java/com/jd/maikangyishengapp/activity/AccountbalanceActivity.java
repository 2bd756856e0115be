/*
 * Shows the user's wallet balance and lets them choose a payment channel before opening the
 * recharge or withdrawal screen. onCreate inflates the layout, initViews binds the views and then
 * calls initEvents, which routes every click to onClick. Each onResume calls loadingData, which
 * runs loaddata through ThreadWithProgressDialog: TaskMain fetches the wallet JSON using the
 * stored token, and OnTaskDone writes the formatted balance into tv_money. The chosen channel is
 * kept in paytype and passed on as an Intent extra.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户余额
 * 
 */
public class AccountbalanceActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout back_layout;
	private TextView title_name;
	private LinearLayout ll_cz, ll_tx;
	private TextView tv_money;
	private RelativeLayout rl_weixin,rl_zfb;
	private ImageView iv_weixincheck,iv_zfbcheck;
	private RelativeLayout rl_right;
	/*充值方式，1：支付宝支付，2：微信支付*/
	private String paytype="2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountbalance);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("账户余额");
		ll_cz = (LinearLayout) findViewById(R.id.ll_cz);
		ll_tx = (LinearLayout) findViewById(R.id.ll_tx);
		rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
		rl_zfb = (RelativeLayout) findViewById(R.id.rl_zfb);
		iv_weixincheck = (ImageView)findViewById(R.id.iv_weixincheck);
		iv_zfbcheck = (ImageView)findViewById(R.id.iv_zfbcheck);
		rl_right = (RelativeLayout)findViewById(R.id.rl_right);
		// The right-hand area of the title bar is hidden because this screen offers no action
		// there.
		rl_right.setVisibility(View.GONE);
		tv_money = (TextView) findViewById(R.id.tv_money);
		// initEvents runs only after every view is bound, because setting listeners earlier would
		// dereference null fields.
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		ll_cz.setOnClickListener(this);
		ll_tx.setOnClickListener(this);
		rl_weixin.setOnClickListener(this);
		rl_zfb.setOnClickListener(this);
	}

	@Override
	protected void initActions() {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Each channel row sets paytype and swaps the two check images so only one appears
		// selected; the value stays until the other row is tapped.
		case R.id.rl_weixin:
			paytype="2";
			iv_weixincheck.setImageResource(R.drawable.btn_choose_pay);
			iv_zfbcheck.setImageResource(R.drawable.btn_choose_nopay);
			break;
		case R.id.rl_zfb:
			paytype="1";
			iv_weixincheck.setImageResource(R.drawable.btn_choose_nopay);
			iv_zfbcheck.setImageResource(R.drawable.btn_choose_pay);
			break;
		case R.id.ll_cz:
			intent = new Intent(AccountbalanceActivity.this,
					RechargeActivity.class);
			// Recharge and withdrawal both receive whatever paytype is current at the moment of
			// the tap.
			intent.putExtra("paytype", paytype);
			startActivity(intent);
			break;
		case R.id.ll_tx:
			intent = new Intent(AccountbalanceActivity.this,
					WithdrawalsActivity.class);
			intent.putExtra("paytype", paytype);
			startActivity(intent);
			break;
		case R.id.back_layout:
			finish();
			break;

		default:
			break;
		}

	}


	private void loadingData() {
		// Without a network connection, no request is made and only a toast is shown.
		if (AbAppUtil.isNetworkAvailable(AccountbalanceActivity.this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(AccountbalanceActivity.this, new AccountbalanceActivity.loaddata(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}

	class loaddata implements ThreadWithProgressDialogTask {
		/**
		 * TaskMain writes the response here and OnTaskDone reads it, so OnTaskDone depends on
		 * TaskMain having run first.
		 */
		String json;

		@Override
		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.get_Mywallet(MaikangyishengApplication.preferences.getString("token"));
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {

			return false;
		}

		@Override
		public boolean OnTaskDone() {
			try {
				String message = "";
				// message is read before the code check so it can be shown for any non-200 code.
				// For example, {"code":"200","data":"12.5"} parses to 12.5 and displays "¥ "
				// followed by doubletostring(12.5).
				if (json != null && !json.equals("")) {
					message = new JSONObject(json).optString("message");
					if (new JSONObject(json).optString("code").equals("200")) {
						String data = new JSONObject(json).optString("data");
						// Parsing happens only for code "200"; a non-numeric "data" throws
						// NumberFormatException, which is caught below and leaves the balance as it was.
						Double money = Double.parseDouble(data);
						tv_money.setText("¥ " + DoubletostringUtils.doubletostring(money));

					} else {
						showToast(message);
					}
				} else {
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return true;

		}
	}

	@Override
	protected void onResume() {
		// Reloading on every resume refreshes the balance after returning from recharge or
		// withdrawal.
		loadingData();
		super.onResume();
	}
}
