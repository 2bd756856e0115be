/*
 * Shows the registration agreement. After the views are bound, loadData fetches the agreement JSON
 * through a progress-dialog task and renders its content as HTML in the WebView. The calls run in
 * the order onCreate, initViews, initEvents, loadData, so the WebView is set up before any content
 * arrives. Loadphone's TaskMain keeps the raw reply, and OnTaskDone unwraps and renders it only
 * when the code is "200"; otherwise the server message is shown as a toast.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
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
 * 用户注册协议
 */
public class RegistrationAgreementActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout;
    private TextView title_name;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrationagreement);
        initViews();
    }


    /**
     * 绑定控件
     */
    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("用户注册协议");

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);//设置文字尺寸
        initEvents();
    }

    /**
     * 事件监听
     */
    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        // Loading starts from initEvents, while initActions stays empty, so the fetch begins as
        // soon as the screen is created.
        loadData();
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
            // Back is the only click handled here.
            case R.id.back_layout:
                finish();

                break;
        }
    }

    private void loadData() {
        // When offline, no request is made and the WebView stays empty.
        if (AbAppUtil.isNetworkAvailable(RegistrationAgreementActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(RegistrationAgreementActivity.this, new Loadphone(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    /**
     * Holds the raw agreement reply between TaskMain, which fetches it, and OnTaskDone, which
     * parses and shows it.
     */
    class Loadphone implements ThreadWithProgressDialogTask {
        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest.get_RegistrationAgreement();
            // Always reports success; the reply itself is judged in OnTaskDone.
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
                    // Success here is code "200", not the "201" used by the registration requests.
                    if (new JSONObject(json).optString("code").equals("200")) {
                        // data is itself parsed as a JSON object; if it is not an object string,
                        // the parse throws and the catch below only logs it.
                        String html = new JSONObject(json).optString("data");
                        String content = new JSONObject(html).optString("content");
                        // The server content goes into a fixed page whose styles force 18px text
                        // and stretch images to the full width, so wide images fit the screen.
                        String str = "<html><head><style type='text/css'>body{overflow-x:hidden;margin:0;padding:0;background:#fff;color:#000;font-size:18px;font-family:Arial,'microsoft yahei',Verdana}img{margin:0;padding:0;border:0;vertical-align:top}.wrapper{box-sizing:border-box;padding:10px;width:100%}p{color:#666;line-height:1.6em}.wrapper img{height:auto!important;width:100%}p,span,p span{font-size:18px!important}</style></head><body><div class='wrapper'>" + content + "</div></body></html>";
                        // Passing the UTF-8 encoding keeps the Chinese text from being
                        // shown with the wrong encoding.
                        webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
                    } else {
                        showToast(message);
                    }
                } else {
                    showToast("亲，没有数据哦");
                }
            } catch (JSONException e) {
                // A parse failure leaves the WebView as it was and shows nothing to the user.
                e.printStackTrace();
            }

            return true;
        }
    }


}
