/*
 * Starts payment for an order passed in by intent, letting the user choose WeChat Pay or Alipay.
 * Tapping a payment row sets paytype ("2" for WeChat, "1" for Alipay) and swaps the check images.
 * Confirming computes the amount string and runs the confirm task, which asks the server through
 * get_CommodityPay and then reads the returned data object. For Alipay, PayTask.payV2 runs on a
 * new thread and its result is posted to mHandler, which opens CommodityPaysuccessActivity on
 * status "9000". For WeChat, a WXPayUtils request is built from the fields the server returned.
 */
package com.jd.maikangyishengapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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

public class CommodityPayActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout back_layout,rl_weixin,rl_zfb;
	private LinearLayout rl_confirm;
	private TextView tv_money,tv_pay,tv_ordernumber;
	private ImageView iv_weixincheck,iv_zfbcheck;
	
	/**
	 * Starts as "2", so WeChat is used if the user confirms without tapping either payment row.
	 */
	private String paytype = "2";
	
	private IWXAPI api;
	/**
	 * Public static reference to the most recently created instance, set in onCreate; nothing in
	 * this class clears it.
	 */
	public static CommodityPayActivity instance = null;
	private String orderid,price,orderno,money;
	/**
	 * Filled from the server's "orderinfo" in OnTaskDone and read by the Alipay thread, so it must
	 * be set before that thread starts.
	 */
	String orderInfo = "";
	/**
	 * Message.what tag that mHandler matches to recognise an Alipay result.
	 */
	private static final int SDK_PAY_FLAG = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commoditypay);
		
		initViews();
		instance = this;
		
		
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout)findViewById(R.id.back_layout);
		rl_confirm = (LinearLayout)findViewById(R.id.rl_confirm);
		rl_weixin = (RelativeLayout)findViewById(R.id.rl_weixin);
		rl_zfb = (RelativeLayout)findViewById(R.id.rl_zfb);
		iv_weixincheck = (ImageView)findViewById(R.id.iv_weixincheck);
		iv_zfbcheck = (ImageView)findViewById(R.id.iv_zfbcheck);
		tv_money = (TextView)findViewById(R.id.tv_money);
		tv_pay = (TextView)findViewById(R.id.tv_pay);
		tv_ordernumber = (TextView)findViewById(R.id.tv_ordernumber);
		
		// The caller must supply "orderid", "orderno" and "price"; price is shown as given and
		// later parsed as a double when WeChat is chosen.
		orderid = getIntent().getStringExtra("orderid");
		orderno = getIntent().getStringExtra("orderno");
		price = getIntent().getStringExtra("price");		
		tv_money.setText("¥ "+price);		
		tv_pay.setText("确认支付    "+price+"元");
		tv_ordernumber.setText("示例公司订单号："+orderno);
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		rl_confirm.setOnClickListener(this);
		rl_weixin.setOnClickListener(this);
		rl_zfb.setOnClickListener(this);
	}

	@Override
	protected void initActions() {

		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_weixin:
			paytype = "2";
			iv_weixincheck.setImageResource(R.drawable.btn_choose_pay);
			iv_zfbcheck.setImageResource(R.drawable.btn_choose_nopay);
			break;
		case R.id.rl_zfb:
			paytype = "1";
			iv_weixincheck.setImageResource(R.drawable.btn_choose_nopay);
			iv_zfbcheck.setImageResource(R.drawable.btn_choose_pay);
			break;
		case R.id.back_layout:
			finish();
			break;
		case R.id.rl_confirm:
			if(paytype.equals("2")){
				MaikangyishengApplication.getInstance().WeiX = "5";//商城支付
				// The price is also stored on the application object before the WeChat request is
				// made.
				MaikangyishengApplication.getInstance().price = price;
				// WeChat gets the amount in hundredths of the price; for example, "12.5" becomes
				// 1250.0 before DoubletostringUtils formats it. Alipay sends the price string
				// unchanged.
				money = DoubletostringUtils.doubletostring(Double.parseDouble(price)*100);
				confirm();
			}else{
				money = String.valueOf(price);
				confirm();
			}
		
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Checks connectivity first; with no network no request is made and only a toast is shown.
	 */
	private void confirm() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new confirm(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}

	}
	
	/**
	 * TaskMain fetches the payment parameters into json; OnTaskDone parses them and launches the
	 * SDK for the chosen method.
	 */
	class confirm implements ThreadWithProgressDialogTask {
		String json;
		@Override
		public boolean TaskMain() {
			
			// Sends the stored token, order id, order number, computed money and paytype; returns
			// true whatever the reply, so an empty reply is handled in OnTaskDone.
			json = MaikangyishengApplication.cRequest.get_CommodityPay(MaikangyishengApplication.preferences.getString("token"),orderid,orderno,money, paytype);
			return true;
		}
		@Override
		public boolean OnTaskDismissed() {
			
			return false;
		}
		@Override
		public boolean OnTaskDone() {
			try {
				
				if (json != null && !json.equals("")) {
					String message =  new JSONObject(json).optString("message");
					String code =  new JSONObject(json).optString("code");
					// Only code "200" proceeds to payment; any other code shows the server's
					// message instead.
					if(code.equals("200")){
						String data =  new JSONObject(json).optString("data");
						
						
						
						// The "data" field is itself a JSON object string; its "orderinfo" is used
						// only on the Alipay path.
						orderInfo = new JSONObject(data).optString("orderinfo");
						
						if (paytype.equals("1")) {
							Runnable payRunnable = new Runnable() {

								@Override
								public void run() {
									// 构造PayTask 对象
									PayTask alipay = new PayTask(CommodityPayActivity.this);
									// 调用支付接口，获取支付结果
									Map<String, String> result = alipay.payV2(orderInfo, true);
									
									// mHandler was created on the activity's thread, so sending
									// the result through it moves the UI handling off payThread.
									Message msg = new Message();
									msg.what = SDK_PAY_FLAG;
									
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							};

							// 必须异步调用
							Thread payThread = new Thread(payRunnable);
							payThread.start();
						} else if (paytype.equals("2")) {

							 // Each field is read from the same data object; optString yields an
							 // empty string for any missing key.
							 String appid = new JSONObject(data).optString("appid");
							 String partnerid = new JSONObject(data).optString("partnerid");
							 String packagevalue = new JSONObject(data).optString("package");
							 String noncestr = new JSONObject(data).optString("noncestr");
							 String timestamp = new JSONObject(data).optString("timestamp");
							 String prepayid = new JSONObject(data).optString("prepayid");
							 String sign = new JSONObject(data).optString("sign");

							 // The API object is created and registered with the appid from the
							 // server response each time.
							 api = WXAPIFactory.createWXAPI(CommodityPayActivity.this, appid);
							
							 api.registerApp(appid);
							 
							 // Without WeChat installed only a toast appears; the user must pick
							 // Alipay manually.
							 if(!api.isWXAppInstalled()){
								 showToast("还没有安装微信哦^^");
							 }else{
								 WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
								
								 builder.setAppId(appid)
				                  .setPartnerId(partnerid)
				                  .setPrepayId(prepayid)
				                  .setPackageValue(packagevalue)
				                  .setNonceStr(noncestr)
				                  .setTimeStamp(timestamp)
				                  .setSign(sign)
				                  .build().toWXPayNotSign(CommodityPayActivity.this, appid);
							 }
						}
					}else{
						
						showToast(message);
					}
				}else{
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				// A malformed response is only printed, and the user sees no message.
				e.printStackTrace();
			}
			return true;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj holds the map returned by payV2, cast back here.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					showToast("支付成功");
					// The success screen gets a payment label and the original price as "money";
					// finish removes this screen so Back does not return to it.
					Intent intent = new Intent(CommodityPayActivity.this,CommodityPaysuccessActivity.class);
					intent.putExtra("pay", "支付宝");
					intent.putExtra("money", price);
					startActivity(intent);
					finish();
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					showToast("支付失败");
				}
				break;
			}
		default:
				break;
			}
		};
	};

	
}
