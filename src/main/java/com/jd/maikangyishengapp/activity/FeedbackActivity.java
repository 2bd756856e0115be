/*
 * Collects a feedback text and a contact entry, sends them to the server as one JSON string, and
 * on success swaps the form for a success panel that closes the screen after a 10-second
 * countdown. A click on submit validates both fields, builds the JSON into myOption, and put()
 * runs the put task behind a progress dialog. The task's TaskMain sends myOption, and OnTaskDone
 * reads the reply's code and message.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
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
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	 private RelativeLayout back_layout;//返回布局
	 private RelativeLayout rl_right;//占位布局
	 private TextView title_name;//标题
	 private EditText feed_back_content;  //反馈内容
	 private LinearLayout ll_feedback;//提交反馈意见布局
	 private LinearLayout ll_seccess;//提交反馈意见成功布局
	 private LinearLayout ll_submit;//提交
	 /**
	  * JSON body built on submit and read by the put task; it must be set before put() runs.
	  */
	 private String  myOption;
	 private TextView tv_time;//计时器
	 private TimeCount time;//计时器
	 private EditText et_contact;//联系方式
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		 // 10000 ms in total with 1000 ms ticks, started only after a successful submit.
		 time = new TimeCount(10000, 1000);
		initViews();
		
	}
	@Override
	protected void initViews() {
		back_layout=(RelativeLayout) findViewById(R.id.back_layout);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("意见反馈");
		rl_right=(RelativeLayout) findViewById(R.id.rl_right);
		rl_right.setVisibility(View.GONE);
		ll_submit=(LinearLayout) findViewById(R.id.ll_submit);
		feed_back_content = (EditText) findViewById(R.id.feed_back_content);
		 ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
		 ll_seccess = (LinearLayout) findViewById(R.id.ll_seccess);
		 tv_time = (TextView) findViewById(R.id.tv_time);
		 et_contact = (EditText) findViewById(R.id.et_contact);
		initEvents();
		
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		ll_submit.setOnClickListener(this);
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
		case R.id.ll_submit:
			// Both checks test the trimmed text, but the JSON below stores the text as typed,
			// spaces included.
			if (TextUtils.isEmpty(feed_back_content.getText().toString().trim())) {
				showToast("请输入反馈意见");
				return;
			}
			
			if (TextUtils.isEmpty(et_contact.getText().toString().trim())) {
				showToast("请输入联系方式");
				return;
			}
			JSONObject jsonObject = new JSONObject();
			try {
				 jsonObject = new JSONObject();
				// Builds {"contact": ..., "content": ...}; if a JSONException is thrown, the
				// object is still serialised with whatever keys were already added.
				jsonObject.put("contact", et_contact.getText().toString());
				jsonObject.put("content", feed_back_content.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 myOption = jsonObject.toString();
			put();
			break;
		default:
			break;
		}
	}
	 /**
	  * The put class is the background task; the put() method below starts it, and new put()
	  * refers to this class.
	  */
	 class put implements ThreadWithProgressDialogTask {
			private String json;
			@Override
			public boolean TaskMain() {
				// TaskMain only stores the reply; all view changes wait for OnTaskDone.
				json = MaikangyishengApplication.cRequest.put_FEEDBACK(MaikangyishengApplication.preferences.getString("token"), myOption);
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
						// Only code "201" counts as success; any other code shows the server's
						// message and leaves the form open for another try.
						if (new JSONObject(json).optString("code").equals("201")) {
							 ll_feedback.setVisibility(View.GONE);
							 ll_seccess.setVisibility(View.VISIBLE);
							 time.start();
						} else {
							showToast(message);
						}
					} else {
						// A null or empty reply shows a no-data toast; a reply that is not JSON is
						// only logged.
						showToast("亲，没有数据哦");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return true;
			}
	 }
	 private void put() {
			if (AbAppUtil.isNetworkAvailable(FeedbackActivity.this)) {
				ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
				tDialog.Run(FeedbackActivity.this, new put(), "亲，正在努力加载...");
			} else {
				showToast("亲，请检查您的网络设置");
			}
		}
	 class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}

			@Override
			public void onFinish() {// 计时完毕时触发
			
				// Closes the screen once the success countdown ends.
				finish();
			}

			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
			
				// Shows whole seconds left, rounded down; for example, 9400 ms shows "9".
				tv_time.setText(millisUntilFinished / 1000 + "");
			}
		}
}
