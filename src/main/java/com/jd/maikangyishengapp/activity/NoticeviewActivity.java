/*
 * Shows the current notice from the server and lets the user delete it or open the notice editor.
 * onCreate chains initViews, then initEvents, then initActions, then loadData, so views are found
 * before listeners are set and the first load starts. Loading and deleting each run a task through
 * ThreadWithProgressDialog: TaskMain sends the request with the stored token, and OnTaskDone
 * parses the JSON reply and updates the screen. The shared id field is set by a successful load
 * and read by the delete task, so a delete sends the id from the last successful load, or null if
 * none succeeded.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class NoticeviewActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back_layout;
	private TextView title_name;
	private LinearLayout ll_fb;
	private LinearLayout ll_see;
	private TextView tv_time;
	private TextView tv_tital;
	private TextView tv_content;
	private LinearLayout ll_delete;
	private LinearLayout ll_qfb;
	/**
	 * Id of the notice on screen; written only when a load returns code "200".
	 */
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticeview);
		// Besides finding views, this call goes on to wire the click listeners and start the first
		// load.
		initViews();
	}
	
	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("公告查看");
		tv_tital = (TextView) findViewById(R.id.tv_tital);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		ll_fb = (LinearLayout) findViewById(R.id.ll_fb);
		ll_see = (LinearLayout) findViewById(R.id.ll_see);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		ll_qfb = (LinearLayout) findViewById(R.id.ll_qfb);
		
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		ll_delete.setOnClickListener(this);
		ll_qfb.setOnClickListener(this);
		initActions();
	}

	@Override
	protected void initActions() {
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout://返回上一个页面
			finish();
			break;
		case R.id.ll_delete:
			detate();
			break;
		case R.id.ll_qfb:
			Intent intent = new Intent(NoticeviewActivity.this,BulletineditorActivity.class);
			startActivity(intent);
			// Finishing here means leaving the editor does not return to this notice screen.
			finish();
			break;
		default:
			break;
		}
	}
	
	private void loadData() {
		// When offline only a toast is shown and no task or progress dialog is created.
		boolean isNetworkAvailable = AbAppUtil.isNetworkAvailable(this);
		if (isNetworkAvailable) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new LoadLogin(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}
	private void detate() {
		boolean isNetworkAvailable = AbAppUtil.isNetworkAvailable(this);
		if (isNetworkAvailable) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new delete(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}
	class delete implements ThreadWithProgressDialogTask{
		String json;
		@Override
		public boolean TaskMain() {
			// Sends the id from the last successful load; if no load has succeeded yet, id is
			// still null.
			json =  MaikangyishengApplication.cRequest.delete_NOTICE(MaikangyishengApplication.preferences.getString("token"), id);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			try {
				// A null or empty reply gives the no-data toast; a malformed reply only prints the
				// stack trace and leaves the screen unchanged.
				if(json != null && !json.equals("")){
					String message = new JSONObject(json).optString("message");
					String code = new JSONObject(json).optString("code");
					// The server message is shown whatever the code, so failures also reach the
					// user.
					showToast(message);
					// Only "204" counts as a successful delete; it reloads through initActions,
					// and that reload's code then picks which layout is visible.
					if(code.equals("204")){
						initActions();
					}
				}else{
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
		
	}
	class LoadLogin implements ThreadWithProgressDialogTask {
		String json;

		@Override
		public boolean TaskMain() {
			json = MaikangyishengApplication.cRequest.get_Notice(MaikangyishengApplication.preferences.getString("token"));
			return true;
		}

		@Override
		public boolean OnTaskDone() {
			try {
				if(json != null && !json.equals("")){
					String code = new JSONObject(json).optString("code");
					String data = new JSONObject(json).optString("data");
					// On "200" the notice fields are filled and ll_see is shown with ll_fb hidden;
					// any other code hides ll_see and shows ll_fb without touching the text views.
					if(code.equals("200")){
						id = new JSONObject(data).optString("id");
						// The title text comes from the "total" key of the data object.
						String total = new JSONObject(data).optString("total");
						String time = new JSONObject(data).optString("time");
						String content = new JSONObject(data).optString("content");
						tv_time.setText(time);
						tv_tital.setText(total);
						tv_content.setText(content);
						ll_see.setVisibility(View.VISIBLE);
						ll_fb.setVisibility(View.GONE);
					}else{
						ll_see.setVisibility(View.GONE);
						ll_fb.setVisibility(View.VISIBLE);
					}
				}else{
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}
	}

}
