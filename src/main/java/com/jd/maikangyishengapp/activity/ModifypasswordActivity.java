/*
 * Lets the user change their password from three text fields. The confirm click checks that each
 * field is non-empty, then put() starts a task that posts the old, new and confirm values with the
 * saved token. When the reply parses, its message is toasted; on code "201", the new password is
 * saved to preferences and the screen closes.
 */
package com.jd.maikangyishengapp.activity;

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

public class ModifypasswordActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout back_layout,rl_right;
	private TextView title_name;
	private LinearLayout ll_confirm;
	private EditText et_oldpassword,et_newpassword,et_confirmpassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("修改密码");
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		rl_right.setVisibility(View.GONE);
		ll_confirm = (LinearLayout) findViewById(R.id.ll_confirm);
		et_oldpassword = (EditText) findViewById(R.id.et_oldpassword);
		et_newpassword = (EditText) findViewById(R.id.et_newpassword);
		et_confirmpassword= (EditText) findViewById(R.id.et_confirmpassword);
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		ll_confirm.setOnClickListener(this);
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
		case R.id.ll_confirm://确定修改密码
			// Fields are checked only for emptiness after trimming, in the order old, new,
			// confirm, with the first empty one reported; whether new and confirm match is not
			// checked here.
			if (TextUtils.isEmpty(et_oldpassword.getText().toString().trim())) {
				showToast("请输入旧密码");
			}else if (TextUtils.isEmpty(et_newpassword.getText().toString().trim())) {
				showToast("请输入新密码");
			}else if (TextUtils.isEmpty(et_confirmpassword.getText().toString().trim())) {
				showToast("请输入确认密码");
			}else {
				put();
			}
			break;
		}
	}
	/**
	 * With no network, a toast is shown and no request is made.
	 */
	private void put() {
		if (AbAppUtil.isNetworkAvailable(this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new put(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}
	class put implements ThreadWithProgressDialogTask{
		String json;
		@Override
		public boolean TaskMain() {
			// The raw field text is sent, so any surrounding spaces the trimmed check ignored are
			// included.
			json=MaikangyishengApplication.cRequest.post_CHANGEPASSWORD(MaikangyishengApplication.preferences.getString("token"),
					et_oldpassword.getText().toString(), et_newpassword.getText().toString(), et_confirmpassword.getText().toString());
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
					String msg=new JSONObject(json).optString("message");
					String code=new JSONObject(json).optString("code");
					// The message is toasted for success and failure alike.
					showToast(msg);
					if (code.equals("201")) {
						// Keeps the stored "password" preference in step with the value just
						// accepted.
						MaikangyishengApplication.preferences.saveString("password", et_newpassword.getText().toString());
						finish();
					}
				}else {
					// A null or empty reply shows a generic toast and keeps the screen open.
					showToast("亲，没有数据哦");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	}

}
