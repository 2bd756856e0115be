/*
 * Lets the user write a notice with a title and a body and send it to the server. Tapping the
 * right header button checks that both fields are non-blank and builds a JSON body in
 * doctorNoticeJson. post() then runs the request through ThreadWithProgressDialog. When the task
 * is done, the reply decides the outcome: code "201" shows a success toast and closes the screen,
 * and any other code shows the server's message. The back button only closes the activity.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
 * 公告编辑
 */


public class BulletineditorActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout back_layout,rl_right;
    private TextView title_name,tv_right;
    private EditText et_title,edit_content;
    /**
     * doctorNoticeJson is written in onClick just before post() and read by the post task's
     * TaskMain, so it carries the request body to the task. id is added to that body only when it
     * is non-empty.
     */
    private String doctorNoticeJson,id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulletineditor);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("公告编辑");
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("发布");
        et_title=(EditText)findViewById(R.id.et_title);
        edit_content =(EditText)findViewById(R.id.edit_content);
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_right.setOnClickListener(this);
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout://返回
                finish();
                break;
            case R.id.rl_right://发布
                // The check uses trimmed text, so a title of only spaces is rejected. The values
                // put into the JSON below are the untrimmed text, so any leading or trailing
                // spaces are still sent.
                if(TextUtils.isEmpty(et_title.getText().toString().trim())){
                    showToast("请填写标题");
                }else if(TextUtils.isEmpty(edit_content.getText().toString().trim())){
                    showToast("请填写内容");
                }else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("content", edit_content.getText().toString());
                        // The title goes under the key "total", not "title". The server request is
                        // built from these exact keys.
                        jsonObject.put("total", et_title.getText().toString());
                        if(!TextUtils.isEmpty(id)) {
                            jsonObject.put("id", id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A JSONException during building is only printed, so the body sent is
                    // whatever keys were added before the failure.
                    doctorNoticeJson = jsonObject.toString();
                    post();
                }
                break;
        }
    }

    /**
     * 发布
     */
    private void post() {
        // The network check runs before any task starts, so an offline tap shows a toast and sends
        // nothing.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(BulletineditorActivity.this, new post(),
                    "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * 线程
     */
    class post implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // Sends the user token from preferences along with the JSON body. The raw reply string
            // is kept in json for OnTaskDone.
            json = MaikangyishengApplication.cRequest.post_Notice(MaikangyishengApplication.preferences.getString("token"), doctorNoticeJson);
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
                    String message = new JSONObject(json).optString("message");
                    // Success here is only the string code "201". Any other code, including a
                    // missing one (optString gives ""), falls to the else branch and shows the
                    // reply's message. A reply that is not valid JSON is caught and printed, with
                    // no toast.
                    if ((new JSONObject(json).optString("code")).equals("201")) {
                        showToast("发布成功");
                        finish();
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
