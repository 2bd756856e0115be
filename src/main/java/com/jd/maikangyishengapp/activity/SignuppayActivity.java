/*
 * Runs the payment screen for a course enrolment: it loads the course record by id, shows its
 * price, lets the user pick WeChat or Alipay, and starts the chosen payment once the enrolment end
 * date has not passed. Each server call runs through ThreadWithProgressDialog with one inner task
 * class; TaskMain stores the response in that task's json field and OnTaskDone parses it. The
 * shared fields dBean and price come from LoadLogin, and both payment paths depend on them. Alipay
 * results come back through mHandler, which reports paid status to the server with poststate.
 */
package com.jd.maikangyishengapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.MyapprenticeBean;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.wxapi.WXPayUtils;
import com.jd.maikangyishengapp.zhifubao.PayResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *名医收徒支付
 *可以选择微信，可以选择支付宝
 */
public class SignuppayActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout back_layout;
	private TextView title_name;
	private TextView tv_money;
	/**
	 * Assigned only after initViews returns, so during view setup it still holds the previous
	 * activity or null.
	 */
	public static SignuppayActivity instance = null;
	private LinearLayout rl_confirm;
	private RelativeLayout rl_weixin,rl_zfb;
	private ImageView iv_weixincheck,iv_zfbcheck;
	
	private String personid;
	private String id;
	/**
	 * "0" means WeChat (the default) and "1" means Alipay; only onClick changes it.
	 */
	private String paytype = "0";
	private MyapprenticeBean dBean;
	/**
	 * price is the course price string taken from dBean; money is price times 100, built only for
	 * the WeChat request.
	 */
	private String price,money;
	
	/**
	 * Tags the Alipay result message so handleMessage can tell it apart from other messages.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signuppay);
		initViews();
		instance = this;
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) super.findViewById(R.id.back_layout);
		title_name = (TextView) super.findViewById(R.id.title_name);
		title_name.setText("名医收徒支付中心");
		
		tv_money = (TextView) super.findViewById(R.id.tv_money);
		rl_confirm = (LinearLayout) super.findViewById(R.id.rl_confirm);
		rl_weixin = (RelativeLayout) super.findViewById(R.id.rl_weixin);
		rl_zfb = (RelativeLayout) super.findViewById(R.id.rl_zfb);
		iv_weixincheck = (ImageView) super.findViewById(R.id.iv_weixincheck);
		iv_zfbcheck = (ImageView) super.findViewById(R.id.iv_zfbcheck);
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		rl_confirm.setOnClickListener(this);
		rl_weixin.setOnClickListener(this);
		rl_zfb.setOnClickListener(this);
		// The extras are read before loadData because LoadLogin sends id and poststate sends both
		// values.
		id = getIntent().getStringExtra("id");
		personid = getIntent().getStringExtra("personid");
		loadData();
	}

	@Override
	protected void initActions() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_weixin:
			paytype = "0";
			iv_weixincheck.setImageResource(R.drawable.btn_choose_pay);
			iv_zfbcheck.setImageResource(R.drawable.btn_choose_nopay);
			break;
		case R.id.rl_zfb:
			paytype = "1";
			iv_weixincheck.setImageResource(R.drawable.btn_choose_nopay);
			iv_zfbcheck.setImageResource(R.drawable.btn_choose_pay);
			break;
		case R.id.back_layout://返回键
			finish();
			break;
		case R.id.rl_confirm://确认支付
			// If the course record has not loaded yet, confirming only retries the load, and the
			// user must press again to pay.
			if (dBean == null) {
				loadData();
				break;
			}
			// Formatting today and parsing it back drops the time of day, so the comparison is by
			// date only; on the end date itself start equals end and payment is allowed.
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
			Date startdate;
			try {
				startdate = dateFormat.parse(dateFormat.format(new Date()));
			
			// A malformed end date throws ParseException, which is caught below, so the click does
			// nothing visible.
			Date enddate=dateFormat.parse(dBean.getEndDate());
			if ((startdate.getTime()<=enddate.getTime())) {
				if (paytype.equals("1")) {//支付宝
					confirm();
				} else if(paytype.equals("0")){//微信
					// The price is scaled by 100 before sending; for example "12.5" becomes 1250.0
					// before DoubletostringUtils formats it.
					money = DoubletostringUtils.doubletostring(Double.parseDouble(price)*100);
					// These values are stored on the application object rather than on this
					// activity, so they remain after this screen is gone.
					MaikangyishengApplication.getInstance().WeiX = "2";
					MaikangyishengApplication.getInstance().personid = personid;
					MaikangyishengApplication.getInstance().courseid = id;
					post();
				}
			}else {
				showToast("课程截止报名时间已到，无法缴费");
			}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			break;
			
		default:
			break;
		}
	}
	
	
	/**
	 * When the network is down, no task is started and only a toast appears; dBean and price stay
	 * as they were.
	 */
	private void loadData() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new LoadLogin(),"亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}
	
	private void confirm() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new confirm(),"亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}
	
	/**
	 * Public, and called from mHandler only after Alipay reports success; the WeChat path in this
	 * class never calls it.
	 */
	public void poststate() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new poststate(),"亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}
	
	private void post() {//获取appid等
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new post(),"正在加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}
	
	/**
	 * Fetches the WeChat order parameters for money and hands them to the WeChat SDK.
	 */
	class post implements ThreadWithProgressDialogTask{
		String json;
		@Override
		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.get_WXPAY(MaikangyishengApplication.preferences.getString("token"), money);
			//微信参数
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			try {
				// Each field is read by parsing the response again, and a missing key gives an
				// empty string. A response that is not a JSON object lands in the catch, and no
				// payment starts.
				if (json!=null&&!json.equals("")) {
					//接入微信支付
					String appid = new JSONObject(json).optString("appid");
					String partnerid = new JSONObject(json).optString("partnerid");
					String packagevalue = new JSONObject(json).optString("package");
					String noncestr = new JSONObject(json).optString("noncestr");
					String timestamp = new JSONObject(json).optString("timestamp");
					String prepayid = new JSONObject(json).optString("prepayid");
					String sign = new JSONObject(json).optString("sign");
					 // The API object is created and registered with the appid from the server
					 // before the install check, because that check runs on this object.
					 api = WXAPIFactory.createWXAPI(SignuppayActivity.this, appid);
					 api.registerApp(appid); 
					 boolean isWXAppInstalledAndSupported = api.isWXAppInstalled();
					 // When WeChat is missing, the flow stops here with a toast and does not fall
					 // back to Alipay.
					 if (!isWXAppInstalledAndSupported) {
						 showToast("还没有安装微信哦^^");
					}else {
						WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
						builder.setAppId(appid)
								.setPartnerId(partnerid)
								.setPrepayId(prepayid)
								.setPackageValue(packagevalue)
								.setNonceStr(noncestr)
								.setTimeStamp(timestamp)
								.setSign(sign)
								.build().toWXPayNotSign(SignuppayActivity.this, appid);
					}
					
				} else {
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
	/**
	 * Sends signup status "3" for personid and id, then shows the server message.
	 */
	class poststate implements ThreadWithProgressDialogTask{
		String json;
		@Override
		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.put_signupstate(MaikangyishengApplication.preferences.getString("token")
					,personid,id,"3");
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
					showToast(message);
					// Only code "201" closes the screen; any other code just shows the message.
					if (code.equals("201")) {
						finish();
					}
				} else {
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
	
	/**
	 * Requests an Alipay order string for price, which is sent unscaled, unlike the WeChat amount.
	 */
	class confirm implements ThreadWithProgressDialogTask{
		String json;
		@Override
		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.get_ZFBPAY(MaikangyishengApplication.preferences.getString("token"), price);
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
					// Only code "200" goes on; orderinfo sits inside the "data" value, which is
					// parsed as a second JSON object.
					if (code.equals("200")) {
						String bean = new JSONObject(json).optString("data");
						// Stored in a field so the anonymous Runnable below can read it.
						orderInfo = new JSONObject(bean).optString("orderinfo");
						//接入支付宝支付，在后台线程中调起支付
						Runnable payRunnable = new Runnable() {
							
							@Override
							public void run() {
								PayTask alipay = new PayTask(SignuppayActivity.this);
								// payV2 returns only when the Alipay flow ends, and its result map
								// is what PayResult reads.
								Map<String, String> result = alipay.payV2(orderInfo, true);
								Log.i("msp", result.toString());

								// The result goes back through mHandler because this runs on a
								// worker thread, and the toasts and finish must run on the main
								// thread.
								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								mHandler.sendMessage(msg);
							}
						};

						Thread payThread = new Thread(payRunnable);
						payThread.start();
					} else {
						showToast(message);
					}
				} else {
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
	
	String orderInfo = "";
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功");
                    poststate();
                    finish();
                } else {
                    // Any status other than "9000", cancellation included, shows the failure toast
                    // and leaves the screen open for another try.
                    showToast("支付失败");
                }
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Loads the course detail for id, fills dBean and price, and shows the price as "¥ " followed
	 * by the value.
	 */
	class LoadLogin implements ThreadWithProgressDialogTask{
		String json;
		@Override
		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.get_Coursedetaial(MaikangyishengApplication.preferences.getString("token"),id);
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
					String data = new JSONObject(json).optString("data");
					if (code.equals("200")) {
						dBean = new Gson().fromJson(data,MyapprenticeBean.class);
						// Gson returns null when "data" is empty, because optString gives "" for a
						// missing key. dBean then stays null, so the next confirm reloads instead
						// of paying.
						if (dBean == null) {
							showToast("亲，没有数据哦");
							return true;
						}
						price = dBean.getPrice();
						tv_money.setText("¥ "+price);
					} else {
						showToast(message);
					}
				} else {
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
}
