/*
 * Shows an agreement text, fetched from the server, inside a WebView. onCreate sets the layout and
 * calls initViews, which calls initEvents, which starts loadData, so the request begins as soon as
 * the screen opens. If the network is available, loadData hands a Loaddata task to
 * ThreadWithProgressDialog. Its TaskMain fetches the raw JSON into the task's json field. Its
 * OnTaskDone parses that JSON and either loads the wrapped HTML into the WebView or shows a toast.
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

public class AgreementActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout back_layout;// 返回按钮
	private TextView title_name;
	private RelativeLayout rl_right;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		// The whole setup chain starts here: initViews, then initEvents, then loadData.
		initViews();
	}

	/**
	 * 初始化组件
	 */
	@Override
	protected void initViews() {
		back_layout=(RelativeLayout)findViewById(R.id.back_layout);
		title_name=(TextView)findViewById(R.id.title_name);
		title_name.setText("相关协议");
		rl_right=(RelativeLayout)findViewById(R.id.rl_right);
		rl_right.setVisibility(View.GONE);
		webView=(WebView)findViewById(R.id.webView);
		WebSettings settings=webView.getSettings();
		// Scales the WebView text down one step; the page's own style still sets its font sizes.
		settings.setTextSize(WebSettings.TextSize.SMALLER);
		initEvents();
	}

	/**
	 * 初始化事件
	 */
	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		// The load starts from here, not from initActions, which this screen leaves empty.
		loadData();
		
	}

	/**
	 * 初始化动作
	 */
	@Override
	protected void initActions() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}
	//获取协议
	private void loadData() {
		// Without a network no task is created, so the WebView stays blank and only the toast
		// appears.
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new Loaddata(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}

	class Loaddata implements ThreadWithProgressDialogTask {
		/**
		 * Written by TaskMain and read by OnTaskDone; null or empty means the request gave nothing
		 * back.
		 */
		String json;
		@Override
		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.get_Agreement();
			// Returns true whatever the request returned; a failed request is only noticed later,
			// through json.
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			try {
				// A null or empty response skips parsing and shows the "no data" toast.
				if (json != null && !json.equals("")) {
					String message = new JSONObject(json).optString("message");
					// Only the string code "200" counts as success. optString returns "" for a
					// missing key, so a response with no code takes the else branch and shows the
					// message, which may also be empty.
					if (new JSONObject(json).optString("code").equals("200")) {
						String data=new JSONObject(json).optString("data");
						// data holds a nested object. If it is missing, optString gives "", and
						// new JSONObject("") throws a JSONException, so nothing is loaded and no
						// toast is shown.
						String content=new JSONObject(data).optString("content");
						//处理css的公共代码
				        String css ="<html><head>" +
				        		"<style type='text/css'>" +
				        		"body{" +
				        		"overflow-x:hidden;margin:0;padding:0;background:#fff;color:#000;" +
				        		"font-size:18px;font-family:Arial,'microsoft yahei',Verdana" +
				        		"}img{margin:0;padding:0;border:0;vertical-align:top}" +
				        		".wrapper{" +
				        		"box-sizing:border-box;padding:10px;" +
				        		"width:100%" +
				        		"}p{" +
				        		"color:#666;line-height:1.6em" +
				        		"}.wrapper img{" +
				        		"height:auto!important;" +
				        		"width:100%" +
				        		"}p,span,p span{font-size:18px!important}" +
				        		"</style>" +
				        		"</head><body><div class='wrapper'>" 
				        		+ content +
				        		"</div>" +
				        		"</body></html>";
						// The server's content string is placed inside the wrapper div as it is,
						// so any HTML it contains is rendered by the WebView. Passing the UTF-8
						// encoding keeps a '#' in the style sheet from cutting the page off.
						webView.loadDataWithBaseURL(null, css, "text/html", "UTF-8", null);
					}else{
						showToast(message);
					}
				}else{
					showToast("亲，没有数据哦");
				}
					
			} catch (JSONException e) {
				// Parse errors are only printed; the user sees no message and the page stays
				// empty.
				e.printStackTrace();
			}
			// OnTaskDone returns true on every path, including after a JSON error.
			return true;
		}
	}

}
