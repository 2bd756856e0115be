/*
 * Resets a password by phone in two steps that share one task class: requesting a verification
 * code, then submitting the code with a new password. Each button validates its fields, sets
 * requestState and calls confirm(), which runs a Register task behind a progress dialog if the
 * network is up. The task picks its request from requestState. On code "201", OnTaskDone either
 * starts the 60-second resend countdown or closes the screen.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.jd.maikangyishengapp.uitl.AbStrUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetpasswordActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout back_layout;//返回布局
	private RelativeLayout rl_right;//占位布局
	private TextView title_name;//标题文字
	private EditText edit_phone;//输入手机号
	private EditText edit_newpassword;//新密码
	private EditText edit_confirmpassword;//确认密码
	private EditText edit_verificationcode;//输入验证码
	private LinearLayout register_btn;//提交按钮
	private Button btn_code;//发送验证码按钮
	private TimeCount time;
	/**
	 * Set to 1 for sending the code and 2 for the reset; onClick sets it before confirm() so the
	 * task takes the matching branch.
	 */
	private int requestState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		// 60000 ms in total with 1000 ms ticks; this is the wait before the code can be requested
		// again.
		time = new TimeCount(60000, 1000);
		initViews();
		
	}
	@Override
	protected void initViews() {
		back_layout=(RelativeLayout) findViewById(R.id.back_layout);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("找回密码");
		btn_code=(Button) findViewById(R.id.btn_code);
		edit_phone=(EditText) findViewById(R.id.edit_phone);
		register_btn=(LinearLayout) findViewById(R.id.register_btn);
		edit_verificationcode=(EditText) findViewById(R.id.edit_verificationcode);
		edit_newpassword=(EditText) findViewById(R.id.edit_newpassword);
		edit_confirmpassword=(EditText) findViewById(R.id.edit_confirmpassword);
		rl_right=(RelativeLayout) findViewById(R.id.rl_right);
		rl_right.setVisibility(View.GONE);
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		register_btn.setOnClickListener(this);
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
		case R.id.btn_code:
			if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
				showToast("请输入手机号");
				return;
			}
			// The empty check uses trimmed text, but isMobileNo gets the raw text, so a number
			// with surrounding spaces passes the first check and is judged here as typed.
			if (!AbStrUtil.isMobileNo(edit_phone.getText().toString())) {
				showToast("请输入正确的手机号");
				return;
			}
			requestState=1;
			confirm();
			break;
		case R.id.register_btn://提交
			if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
				showToast("请输入手机号");
				return;
			}
			if (!AbStrUtil.isMobileNo(edit_phone.getText().toString())) {
				showToast("请输入正确的手机号");
				return;
			}
			if (TextUtils.isEmpty(edit_verificationcode.getText().toString().trim())) {
				showToast("请输入验证码");
				return;
			}
			if (TextUtils.isEmpty(edit_newpassword.getText().toString().trim())) {
				showToast("请输入新密码");
				return;
			}
			// Only emptiness is checked here; both password fields are sent as typed, and the
			// server's reply decides the outcome.
			if (TextUtils.isEmpty(edit_confirmpassword.getText().toString().trim())) {
				showToast("请输入确认密码");
				return;
			}
			requestState=2;
			confirm();
			break;
		default:
			break;
		}
	}
	 class Register implements ThreadWithProgressDialogTask {
			private String json;

			@Override
			public boolean TaskMain() {
				if (requestState == 1) {
					// Reads the phone field when the task runs, so the number sent is whatever the
					// field holds at that moment.
					json = MaikangyishengApplication.cRequest.post_CHECKCODE(edit_phone.getText().toString());
				} else if (requestState == 2) {
					json = MaikangyishengApplication.cRequest.post_PASSWORD(edit_phone.getText().toString(), edit_verificationcode.getText().toString(),
							edit_newpassword.getText().toString(),edit_confirmpassword.getText().toString());
				}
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
						// Only code "201" is success; otherwise the server's message is shown and
						// nothing else changes, so the user can retry.
						if (new JSONObject(json).optString("code").equals("201")) {
							if (requestState == 1) {
								// The countdown starts only after the server accepts the code
								// request, not on the click itself.
								time.start();
								showToast("发送成功");
							}else if(requestState == 2) {
								showToast(message);
								// Shows the server's message, then leaves the screen.
								finish();
							}
									
						} else {
							showToast(message);
						}
					} else {
						// A null or empty reply, including one where requestState matched neither
						// branch, shows a no-data toast.
						showToast("亲，没有数据哦");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return true;
			}
	 }
	 class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}

			@Override
			public void onFinish() {// 计时完毕时触发
				// Re-enables the button and labels it for resending once the 60 seconds have
				// passed.
				btn_code.setText("重发");
				btn_code.setClickable(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
				// Each tick keeps the button disabled and shows whole seconds left; for example,
				// 59000 ms shows "59秒".
				btn_code.setClickable(false);
				btn_code.setText(millisUntilFinished / 1000 +"秒");
			}
	 }
	 private void confirm() {
			if (AbAppUtil.isNetworkAvailable(ForgetpasswordActivity.this)) {
				ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
				tDialog.Run(ForgetpasswordActivity.this, new Register(), "亲，正在努力加载...");

			} else {
				showToast("亲，请检查您的网络设置");
			}
		}
}
