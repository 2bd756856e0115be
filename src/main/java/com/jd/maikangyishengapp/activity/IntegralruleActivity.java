/*
 * Fetches the points rules as an HTML fragment and renders it in a WebView behind a progress
 * dialog. initViews, initEvents and initActions run as a chain from onCreate, and the loaddata
 * task stores the raw response in json for OnTaskDone to parse.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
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
 * 积分规则
 */
public class IntegralruleActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout;
    private TextView title_name;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integralrule);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("积分规则");
        webView = (WebView) findViewById(R.id.webView);
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        initActions();
    }

    @Override
    protected void initActions() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    class loaddata implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            // OnTaskDone reports a null or empty response as no data.
            json = MaikangyishengApplication.cRequest.get_Integralrule();
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                // Expected shape: an object whose "code" is "200" and whose "data" is a JSON
                // object holding the HTML under "content"; any other code shows "message".
                if (json != null && !json.equals("")) {
                    String message = new JSONObject(json).optString("message");
                    if (new JSONObject(json).optString("code").equals("200")) {
                        String data = new JSONObject(json).optString("data");
                        String content = new JSONObject(data).optString("content");
                        // A null base URL loads the markup with no page origin, so relative links
                        // or image paths in it have nothing to resolve against.
                        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    } else {
                        showToast(message);
                    }
                } else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                // Malformed JSON at either level is only printed: no toast appears and the WebView
                // stays as it was.
                e.printStackTrace();
            }
            return true;
        }
    }
}
