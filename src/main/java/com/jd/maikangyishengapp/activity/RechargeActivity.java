/*
 * Lets the user top up a balance with the payment method chosen by the caller through the paytype
 * extra. Clicking ll_cz validates the amount, stores it in money and runs the confirm task, which
 * asks the server for a recharge order. For paytype "1" the returned orderinfo is paid with
 * Alipay's PayTask on a new thread, and the result comes back through mHandler, which shows the
 * outcome. For paytype "2" the returned fields are handed to WXPayUtils to start a WeChat payment.
 * The static instance field gives other classes access to the most recently created activity.
 */
package com.jd.maikangyishengapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.wxapi.WXPayUtils;
import com.jd.maikangyishengapp.zhifubao.PayResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The msg.what value that marks a PayTask result in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private RelativeLayout back_layout;
    private TextView title_name;
    private LinearLayout ll_cz;
    private EditText edit_money;
    private RelativeLayout rl_right;
    /**
     * Amount sent to get_Recharge: the raw typed text for paytype "1", a whole number of fen for
     * paytype "2".
     */
    private String money;
    private String paytype;//充值方式
    /**
     * Order string from the server reply, read by the pay thread; it is assigned before that
     * thread starts.
     */
    String orderInfo = "";
    private IWXAPI api;
    /**
     * Set in onCreate, so it refers to the most recently created instance.
     */
    public static RechargeActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initViews();
        instance = this;
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) this.findViewById(R.id.back_layout);
        title_name = (TextView) this.findViewById(R.id.title_name);
        title_name.setText("充值");
        ll_cz = (LinearLayout) findViewById(R.id.ll_cz);
        edit_money = (EditText) findViewById(R.id.edit_money);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        // The right-hand title button is not used on this screen.
        rl_right.setVisibility(View.GONE);
        // The click handler compares paytype only with "1" and "2"; any other value makes a click
        // with an amount do nothing.
        paytype = getIntent().getStringExtra("paytype");//1:支付宝   2：微信

        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        ll_cz.setOnClickListener(this);
    }

    @Override
    protected void initActions() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cz:
                if (TextUtils.isEmpty(edit_money.getText().toString().trim())) {
                    showToast("请输入充值金额！");
                } else {

                    // This branch sends the amount as typed, without parsing, so "12.5" reaches
                    // the server unchanged.
                    if (paytype.equals("1")) {
                        money = edit_money.getText().toString();
                        confirm();
                    } else if (paytype.equals("2")) {
                        int price;
                        try {
                            Double mPrice = Double.parseDouble(edit_money.getText().toString());
                            // Converts yuan to fen and truncates, e.g. 12.5 becomes 1250 and 0.015
                            // becomes 1; input that is not a number shows a toast instead.
                            price = BigDecimal.valueOf(mPrice).movePointRight(2).intValue();
                        } catch (NumberFormatException e) {
                            showToast("请输入正确的充值金额！");
                            // Leaving the switch here means confirm is not called for unparseable
                            // input.
                            break;
                        }
                        money = String.valueOf(price);
                        // Sets the application's WeiX field to "0" before a WeChat order is
                        // requested.
                        MaikangyishengApplication.getInstance().WeiX = "0";
                        confirm();
                    }
                }


                break;
            case R.id.back_layout:
                finish();
                break;

            default:
                break;
        }
    }

    private void confirm() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new confirm(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    class confirm implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // The raw reply is kept in json for OnTaskDone.
            json = MaikangyishengApplication.cRequest
                    .get_Recharge(MaikangyishengApplication.preferences.getString("token"), money, paytype);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {

            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json == null || json.equals("")) {
                    showToast("亲，没有数据哦");
                } else {
                    String message = new JSONObject(json).optString("message");
                    String code = new JSONObject(json).optString("code");
                    // Only code 200 starts a payment; any other code shows the server message. The
                    // data value is itself JSON text, parsed again for each field read.
                    if (code.equals("200")) {
                        String bean = new JSONObject(json).optString("data");
                        if (paytype.equals("1")) {
                            orderInfo = new JSONObject(bean).optString("orderinfo");
                            // payV2 runs on a new thread and its result map is posted to mHandler
                            // under SDK_PAY_FLAG, so the toast and finish happen in the handler.
                            final Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(RechargeActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            String appid = new JSONObject(bean).optString("appid");
                            String partnerid = new JSONObject(bean).optString("partnerid");
                            String packagevalue = new JSONObject(bean).optString("package");
                            String noncestr = new JSONObject(bean).optString("noncestr");
                            String timestamp = new JSONObject(bean).optString("timestamp");
                            String prepayid = new JSONObject(bean).optString("prepayid");
                            String sign = new JSONObject(bean).optString("sign");

                            // The reply's appid both creates and registers the API; if WeChat is
                            // not installed only a toast is shown.
                            api = WXAPIFactory.createWXAPI(RechargeActivity.this, appid);
                            api.registerApp(appid);
                            if (!api.isWXAppInstalled()) {
                                showToast("还没有安装微信哦^^");
                            } else {
                                // The payment request is built from the server's values, including
                                // its sign, passed on unchanged.
                                WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                                builder.setAppId(appid)
                                        .setPartnerId(partnerid)
                                        .setPrepayId(prepayid)
                                        .setPackageValue(packagevalue)
                                        .setNonceStr(noncestr)
                                        .setTimeStamp(timestamp)
                                        .setSign(sign)
                                        .build().toWXPayNotSign(RechargeActivity.this, appid);
                            }
                        }
                    } else {
                        showToast(message);
                    }

                }
            } catch (JSONException e) {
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
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only status "9000" shows success and finishes the activity; any other status
                    // shows a failure toast and keeps the screen open.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("支付成功");
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("支付失败");
                    }
                    // Messages with any other what value are ignored.
                    break;
                }
                default:
                    break;
            }
        }


    };
}
