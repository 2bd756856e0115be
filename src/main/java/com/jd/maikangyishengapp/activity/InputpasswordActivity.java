/*
 * Confirms a booking with a password. The extra id identifies the booking, and tapping
 * login_layout runs LoadLogin behind a progress dialog when the network is available.
 * LoadLogin.TaskMain sends the stored token, that id and the typed password to get_CONFIRM,
 * keeping the raw JSON reply. OnTaskDone shows the reply's message and, only when its code is
 * "201", returns a result to the caller and closes.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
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

public class InputpasswordActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout;
    private TextView title_name;
    private LinearLayout login_layout;
    private EditText edit_mi;
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputpassword);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("预约");
        // Null if the caller passed no id; the value is sent to the server as is.
        id = getIntent().getStringExtra("id");
        login_layout = (LinearLayout)findViewById(R.id.login_layout);
        edit_mi = (EditText)findViewById(R.id.edit_mi);
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        login_layout.setOnClickListener(this);
    }

    @Override
    protected void initActions() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.login_layout:
                loadData();
                break;
            default:
                break;
        }
    }
    private void loadData() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new LoadLogin(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    class LoadLogin implements ThreadWithProgressDialogTask {
        String json;
        @Override
        public boolean TaskMain() {
            // The password is sent exactly as typed, with no trimming or empty check.
            json = MaikangyishengApplication.cRequest.get_CONFIRM(MaikangyishengApplication.preferences.getString("token"), id, edit_mi.getText().toString());
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // A null or empty reply gives the fallback toast. Any parsed reply has its message
                // toasted, whether or not it succeeded.
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    // optString yields an empty string for a missing key, so a reply without a
                    // code leaves the screen open.
                    String code = new JSONObject(json).optString("code");
                    showToast(message);
                    if (code.equals("201")) {
                        // The result code -1 equals Activity.RESULT_OK; the bundle is empty, so
                        // the caller learns only that confirmation succeeded.
                        Intent intent = new Intent();
                        Bundle data = new Bundle();
                        intent.putExtras(data);
                        // 设置结果，并进行传送
                        setResult(-1, intent);
                        finish();
                    }
                } else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the screen stays open.
                e.printStackTrace();
            }
            return true;
        }
    }
}
