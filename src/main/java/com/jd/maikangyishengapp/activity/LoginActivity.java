/*
 * Checks that the account and password fields are filled, posts them through the shared request
 * object and, when the server answers with code "200", stores the returned tokens and the typed
 * password in the shared preferences before opening MainActivity and closing itself. The request
 * runs in a LoadLogin task handed to ThreadWithProgressDialog. TaskMain stores the raw response in
 * a field and OnTaskDone parses it, so the two hooks share state only through that string. The
 * register and forgot-password links each start their own screen.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout;
    private RelativeLayout rl_right;
    private TextView title_name;
    private EditText edit_name;
    private EditText edit_password;
    private LinearLayout login_btn;
    private TextView tv_register;
    private TextView tv_forget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    /**
     * 绑定控件
     */
    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        // INVISIBLE keeps the back area's space in the title bar, while the right-hand area is
        // removed with GONE.
        back_layout.setVisibility(View.INVISIBLE);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("登录");
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_right.setVisibility(View.GONE);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_password = (EditText) findViewById(R.id.edit_password);
        login_btn = (LinearLayout) findViewById(R.id.login_btn);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        // Listeners are attached only after every view has been found.
        initEvents();
    }

    /**
     * 事件监听
     */
    @Override
    protected void initEvents() {
        login_btn.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
    }

    /**
     * 数据操作
     */
    @Override
    protected void initActions() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // The account is trimmed both for this check and for the request. The password is
                // trimmed only for the check, so "  " is rejected while " abc " passes and is sent
                // and saved with its spaces.
                if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    showToast("请输入账号");
                } else if (TextUtils.isEmpty(edit_password.getText().toString().trim())) {
                    showToast("请输入密码");
                } else if (AbAppUtil.isNetworkAvailable(LoginActivity.this)) {
                    ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
                    tDialog.Run(LoginActivity.this, new LoadLogin(), "亲，正在努力加载...");
                } else {
                    showToast("亲，请检查您的网络设置");
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(LoginActivity.this, ForgetpasswordActivity.class));
                break;
        }
    }

    class LoadLogin implements ThreadWithProgressDialogTask {
        /**
         * Raw response body, written by TaskMain and read by OnTaskDone.
         */
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.postLOGIN(edit_name.getText().toString().trim(),
                    edit_password.getText().toString());
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null response and an empty response both lead to the "no data" toast.
                if (json != null && !json.equals("")) {
                    JSONObject object = new JSONObject(json);
                    // optString returns "" for a missing code, so a reply without one goes to the
                    // else branch and shows its message, which is also "" when absent.
                    if (object.optString("code").equals("200")) {
                        // "data" is parsed as a nested object. If it is missing, optString gives
                        // "" and the constructor throws a JSONException, which the catch only
                        // prints, so no toast and no navigation follow.
                        JSONObject data = new JSONObject(object.optString("data"));
                        MaikangyishengApplication.preferences.saveString("token", data.optString("token"));
                        MaikangyishengApplication.preferences.saveString("rytoken", data.optString("rytoken"));
                        MaikangyishengApplication.preferences.saveString("password", edit_password.getText().toString());
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        showToast(object.optString("message"));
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
