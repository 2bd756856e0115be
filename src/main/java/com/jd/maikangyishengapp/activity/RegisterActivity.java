/*
 * Runs the sign-up screen. Form fields are checked on click, then one shared task sends either a
 * verification-code request or a registration request. requestState is set just before Register()
 * is called; it tells the Register task which request to post and how to handle the reply, and a
 * reply code of "201" counts as success for both. A successful code request starts the 60-second
 * TimeCount, which locks and relabels the code button until it ends. Registration is sent only
 * after agree has been set to "1".
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.uitl.AbStrUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout;
    private RelativeLayout rl_right;
    private ImageView iv_agree;
    private TextView title_name;
    private Button btn_code;
    private EditText edit_phone;
    private EditText edit_name;
    private EditText edit_code;
    private EditText edit_password;
    private EditText edit_condirmpassword;
    private EditText edit_invitationcode;
    private EditText edit_username;
    private LinearLayout register_btn;
    private TextView tv_rule;
    private TextView tv_login;
    //是否同意会员使用规则
    private String agree = "0";
    //验证码重发倒计时
    private TimeCount time;
    //1-请求验证码，2-注册
    private int requestState;
    SpannableString msp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // 60000 ms in total with a 1000 ms tick, so the code button counts down from about 60
        // seconds; it is started only after a successful code request.
        time = new TimeCount(60000, 1000);
        initViews();
    }

    /**
     * 绑定控件
     */
    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("注册");
        register_btn = (LinearLayout) findViewById(R.id.register_btn);
        btn_code = (Button) findViewById(R.id.btn_code);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        String text = "登录/注册代表您同意<迈康会员使用规则>";
        msp = new SpannableString(text);
        // Indices 0 to 10 cover the ten characters before the angle-bracketed rule name, so that
        // prefix is painted black and the bracketed part keeps the view's own color.
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 10,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_rule.setText(msp);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_code = (EditText) findViewById(R.id.edit_code);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_condirmpassword = (EditText) findViewById(R.id.edit_condirmpassword);
        edit_invitationcode = (EditText) findViewById(R.id.edit_invitationcode);
        tv_login = (TextView) findViewById(R.id.tv_login);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        // The right-hand action in the title bar is hidden on this screen.
        rl_right.setVisibility(View.GONE);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
        edit_username = (EditText) findViewById(R.id.edit_username);
        // initEvents is called from here, so listeners are attached only after every view above is
        // bound.
        initEvents();
    }

    /**
     * 事件监听
     */
    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        iv_agree.setOnClickListener(this);
        tv_rule.setOnClickListener(this);
    }

    /**
     * 数据操作
     */
    @Override
    protected void initActions() {
    }

    @Override
    public void onClick(View v) {
        // Each case handles one of the views registered in initEvents.
        switch (v.getId()) {
            case R.id.tv_rule:
                //注册协议
                Intent intent = new Intent(RegisterActivity.this, RegistrationAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.back_layout:
                //返回
                finish();
                break;
            case R.id.btn_code:
                //获取验证码
                if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
                    showToast("请填写手机号");
                } else {
                    if (AbStrUtil.isMobileNo(edit_phone.getText().toString().trim())) {
                        // Marks this as a code request before Register() creates the task that
                        // reads the flag.
                        requestState = 1;
                        Register();
                    } else {
                        showToast("请填写正确的手机号");
                    }
                }
                break;
            case R.id.tv_login:
                //登录
                Intent intent1 = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent1);
                // Finishing after opening login keeps Back from returning to this registration
                // screen.
                finish();
                break;
            case R.id.iv_agree:
                //是否同意会员使用规则
                if (agree.equals("1")) {
                    iv_agree.setImageResource(R.drawable.btn_no_agree);
                    agree = "0";
                } else {
                    iv_agree.setImageResource(R.drawable.btn_agree);
                    agree = "1";
                }
                break;
            case R.id.register_btn:
                //注册
                if (agree.equals("0")) {
                    showToast("请选择同意<迈康会员使用规则>");
                } else {
                    if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                        showToast("请填写登录账号");
                    } else {
                        if (TextUtils.isEmpty(edit_username.getText().toString().trim())) {
                            showToast("请填写真实姓名");
                        } else {
                            if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
                                showToast("请填写手机号");
                            } else {
                                if (AbStrUtil.isMobileNo(edit_phone.getText().toString())) {
                                    if (TextUtils.isEmpty(edit_code.getText().toString().trim())) {
                                        showToast("请填写验证码");
                                    } else {
                                        if (TextUtils.isEmpty(edit_password.getText().toString().trim())) {
                                            showToast("请填写密码");
                                        } else {
                                            if (TextUtils.isEmpty(edit_condirmpassword.getText().toString().trim())) {
                                                showToast("请填写确认密码");
                                            } else {
                                                // State 2 makes the task post the whole form instead
                                                // of a code request.
                                                requestState = 2;
                                                Register();
                                            }
                                        }
                                    }
                                } else {
                                    showToast("请填写正确的手机号");
                                }
                            }
                        }
                    }
                }
                break;
        }

    }

    /**
     * 请求注册和验证码
     */
    private void Register() {
        // Without a network no task is created and only a toast is shown.
        if (AbAppUtil.isNetworkAvailable(RegisterActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            // A fresh task object is made for each request, so its json field starts as null every
            // time.
            tDialog.Run(RegisterActivity.this, new Register(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Carries one request through ThreadWithProgressDialog: TaskMain posts according to
     * requestState and keeps the raw reply in json, then OnTaskDone parses that reply and updates
     * the screen.
     */
    class Register implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // The field values are read here, at the moment TaskMain runs.
            if (requestState == 1) {
                json = MaikangyishengApplication.cRequest.post_CHECKCODE(edit_phone.getText()
                        .toString());
            } else if (requestState == 2) {
                json = MaikangyishengApplication.cRequest.post_Register(edit_name.getText()
                        .toString(), edit_username.getText().toString(), edit_code.getText().toString(),
                        edit_password.getText().toString(), edit_condirmpassword.getText().toString(), edit_phone.getText().toString(), edit_invitationcode.getText().toString());
            }

            // Returns true whatever the reply; success or failure is decided from the JSON in
            // OnTaskDone.
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty reply gives the no-data toast instead of being parsed.
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    // "201" is the only success code checked; any other code, including a missing
                    // one that optString turns into an empty string, shows the server's message
                    // text.
                    if (new JSONObject(json).optString("code").equals("201")) {
                        if (requestState == 1) {
                            //验证码发送成功
                            time.start();
                            showToast("发送成功");
                        } else if (requestState == 2) {
                            //注册成功
                            finish();
                            showToast("注册成功");
                        }
                    } else {
                        showToast(message);
                    }
                } else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                // A malformed reply is only logged, so the user sees no toast in that case.
                e.printStackTrace();
            }

            return true;
        }
    }


    //倒计时60s
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_code.setText("重发");
            btn_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_code.setClickable(false);
            // Integer division truncates, so 45500 ms remaining is shown as 45秒.
            btn_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }


}
