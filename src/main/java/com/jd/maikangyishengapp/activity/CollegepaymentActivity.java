/*
 * Shows the price of a paid video (id from the intent) and takes payment through Alipay (paytype
 * "1") or WeChat (paytype "2"). On creation, initViews calls initEvents, which calls loadingData;
 * its loaddata task fills price, orderid and orderno. onClick then sets paytype and money and runs
 * the confirm task, which sends the order and reads the server's payment data. For Alipay, the SDK
 * runs on its own thread and posts its result to mHandler; for WeChat, the returned fields are
 * passed to WXPayUtils.
 */
package com.jd.maikangyishengapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.PayinfoBean;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.wxapi.WXPayUtils;
import com.jd.maikangyishengapp.zhifubao.PayResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollegepaymentActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout back_layout;
	private TextView title_name;
	private TextView tv_money;
	private String price;
	private String id;
	private String orderid;
	private String orderno;
	/**
	 * Starts at WeChat, so tapping confirm without choosing a row pays by WeChat.
	 */
	private String paytype="2";
	private TextView tv_confirm;
	private String money;
	private PayinfoBean dBean;
	private ImageView iv_weixincheck;
	private ImageView iv_zfbcheck;
	private RelativeLayout rl_weixin;
	private RelativeLayout rl_zfb;
	private LinearLayout rl_confirm;
	String orderInfo="";
	private IWXAPI api;
	/**
	 * Set in onCreate, so it points to the most recently created instance of this page.
	 */
	public static CollegepaymentActivity instance=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collegepayment);
		initViews();
		instance=this;
	}

	@Override
	protected void initViews() {

		back_layout=(RelativeLayout) findViewById(R.id.back_layout);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("安和书院支付中心");
		tv_money=(TextView) findViewById(R.id.tv_money);
		rl_confirm = (LinearLayout) findViewById(R.id.rl_confirm);
		rl_weixin=(RelativeLayout) findViewById(R.id.rl_weixin);
		rl_zfb=(RelativeLayout) findViewById(R.id.rl_zfb);
		tv_confirm=(TextView) findViewById(R.id.tv_confirm);
		iv_weixincheck=(ImageView) findViewById(R.id.iv_weixincheck);
		iv_zfbcheck=(ImageView) findViewById(R.id.iv_zfbcheck);
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		rl_confirm.setOnClickListener(this);
		rl_weixin.setOnClickListener(this);
		rl_zfb.setOnClickListener(this);
		// The id must be read before loadingData, whose task sends it with the stored token.
		id=getIntent().getStringExtra("id");
		loadingData();

	}


	@Override
	protected void initActions() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_zfb://支付宝
			paytype="1";
			iv_weixincheck.setImageResource(R.drawable.btn_choose_nopay);
			iv_zfbcheck.setImageResource(R.drawable.btn_choose_pay);
			break;	
		case R.id.rl_weixin://微信支付
			paytype="2";
			iv_weixincheck.setImageResource(R.drawable.btn_choose_pay);
			iv_zfbcheck.setImageResource(R.drawable.btn_choose_nopay);
			break;	 
		case R.id.back_layout:
			finish();
			break;	
		case R.id.rl_confirm:
			// The two branches send money in different units: Alipay gets price as it came from
			// the server, while WeChat gets it in fen. For example, a price of "12.5" becomes
			// 1250.0 before DoubletostringUtils formats it.
			if (paytype.equals("1")) {
				//支付宝支付
				money=price;
				confirm();
			}else if (paytype.equals("2")) {
				if (TextUtils.isEmpty(price)) {
					showToast("亲，没有数据哦");
					break;
				}
				// These application-wide fields are set before confirm runs, so they already hold
				// the video id whenever the WeChat flow starts.
				MaikangyishengApplication.WeiX="1";
				MaikangyishengApplication.videoid=id;
				// 微信支付金额以分为单位
				money=DoubletostringUtils.doubletostring(Double.parseDouble(price)*100);
				//微信支付
				confirm();
			}
			break;	
		}
	}

	private void loadingData() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new loaddata(),
					"亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}

	}
	private void confirm() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new confirm(),
					"亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}


	}

	class loaddata implements ThreadWithProgressDialogTask {
		@Override
		public boolean TaskMain() {

			// If the request yields null, OnTaskDone below shows the no-data toast, and price,
			// orderid and orderno stay null.
			dBean=MaikangyishengApplication.cRequest.get_VIDEOPAYINFO(MaikangyishengApplication.preferences.getString("token"),id);

			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {

			// The three fields copied here are the ones the confirm task later sends. The same
			// price string is shown in both the amount label and the button.
			if (dBean!=null&&!TextUtils.isEmpty(dBean.toString())){
				price=dBean.getPrice();
				orderid=dBean.getOrderid();
				orderno=dBean.getOrderno();
				tv_money.setText("¥ "+price);
				tv_confirm.setText("确认支付  "+price+"元");
			}else {
				showToast("亲，没有数据哦");

			}	
			return true;
		}
	}


	class confirm implements ThreadWithProgressDialogTask {
		String json;
		@Override
		public boolean TaskMain() {

			// Sends paytype and money as they were when confirm was tapped, together with the
			// orderid and orderno that loaddata stored.
			json=MaikangyishengApplication.cRequest.get_CONFIR(MaikangyishengApplication.preferences.getString("token"),
					orderid,orderno,paytype,money);

			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			try {
				if (json!=null&&!json.equals("")) {
					String message = new JSONObject(json).optString("message");
					String code = new JSONObject(json).optString("code");
					// optString returns an empty string for a missing key, so a response without
					// code falls through to the message toast instead of throwing.
					if (code.equals("200")) {
						String data = new JSONObject(json).optString("data");
						// paytype is read again here, after the request returns, so the branch
						// taken depends on the selection at this moment.
						if (paytype.equals("1")) {
							orderInfo = new JSONObject(data).optString("orderinfo");
							Runnable payRunnable = new Runnable() {

								@Override
								public void run() {
									// 构造PayTask 对象
									PayTask alipay = new PayTask(CollegepaymentActivity.this);
									// 调用支付接口，获取支付结果
									Map<String, String> result = alipay.payV2(orderInfo, true);

									Message msg = new Message();
									msg.what = SDK_PAY_FLAG;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							};

							// payV2 blocks until the user finishes in Alipay, so it runs off the
							// main thread, and its result map comes back through mHandler with
							// SDK_PAY_FLAG.
							Thread payThread = new Thread(payRunnable);
							payThread.start();
						}else if (paytype.equals("2")) {
							String appid=new JSONObject(data).optString("appid");
							String partnerid=new JSONObject(data).optString("partnerid");
							String packagevalue=new JSONObject(data).optString("package");
							String noncestr=new JSONObject(data).optString("noncestr");
							String timestamp=new JSONObject(data).optString("timestamp");
							String prepayid=new JSONObject(data).optString("prepayid");
							String sign=new JSONObject(data).optString("sign");
							// The WeChat API is created and registered with the appid from this
							// response, not with a fixed value.
							api = WXAPIFactory.createWXAPI(CollegepaymentActivity.this, appid);
							api.registerApp(appid);
							if(!api.isWXAppInstalled()){
								showToast("还没有安装微信哦^^");
							}else {
								new WXPayUtils.WXPayBuilder()
										.setAppId(appid)
										.setPartnerId(partnerid)
										.setPrepayId(prepayid)
										.setPackageValue(packagevalue)
										.setNonceStr(noncestr)
										.setTimeStamp(timestamp)
										.setSign(sign)
										.build().toWXPayNotSign(CollegepaymentActivity.this,appid);

							}
						}

					}else {
						showToast(message);
					}
				}else {
					showToast("亲，没有数据哦");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}


			return true;
		}
	}


	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {

					showToast("支付成功");
					finish();

				} else {
					showToast("支付失败");

				}
				break;
			}

			default:
				break;
			}
		}
	};

	/**
	 * Tags the Alipay result message so handleMessage can tell it apart from other messages.
	 */
	private static final int SDK_PAY_FLAG = 1;
}
