/*
 * Shows the user's withdrawable wallet balance and submits a withdrawal of the typed amount. The
 * balance load starts once from initViews. Each request runs through ThreadWithProgressDialog: its
 * task stores the raw JSON in TaskMain and handles it in OnTaskDone. The balance load accepts code
 * 200 and fills tv_money from "data". The withdrawal accepts 201 and closes the screen; any other
 * code only shows the server message.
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
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout back_layout;
	private TextView title_name;
	private RelativeLayout rl_right;

	private LinearLayout ll_cz;
	private EditText edit_money;
	private TextView tv_money;

	private String paytype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawals);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("余额提现");

		ll_cz = (LinearLayout) findViewById(R.id.ll_cz);
		edit_money = (EditText) findViewById(R.id.edit_money);
		tv_money = (TextView) findViewById(R.id.tv_money);

		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		// The title bar's right button is hidden; withdrawals are submitted from ll_cz instead.
		rl_right.setVisibility(View.GONE);
		// paytype is read once here and sent with every withdrawal; getStringExtra gives null if
		// the caller did not supply it.
		paytype = getIntent().getStringExtra("paytype");
		initEvents();
		
		// Runs after initEvents, so the back and withdraw buttons respond while the balance is
		// loading.
		loadingData();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		ll_cz.setOnClickListener(this);
	}

	@Override
	protected void initActions() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout: // 返回
			finish();
			break;
		case R.id.ll_cz: // 提现
			// Only blank or whitespace-only input is rejected; any other text is read again when
			// the confirm task runs and is sent as typed, untrimmed.
			if(TextUtils.isEmpty(edit_money.getText().toString().trim())){
				showToast("请输入提现金额！");
			}else{
				confirm();
			
			}
		
			
			break;
		}

	}
	private void loadingData() {
		if (AbAppUtil.isNetworkAvailable(WithdrawalsActivity.this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(WithdrawalsActivity.this, new loaddata(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}
	private void confirm(){
		if (AbAppUtil.isNetworkAvailable(WithdrawalsActivity.this)) {
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(WithdrawalsActivity.this, new confirm(), "亲，正在努力加载...");
		} else {
			showToast("亲，请检查您的网络设置");
		}
	}
	

	class confirm implements ThreadWithProgressDialogTask {
		String json;

		@Override
		public boolean TaskMain() {
			// Sends the token, the amount text and paytype, keeping the raw reply for OnTaskDone.
			json = MaikangyishengApplication.cRequest.put_Withdrawals(
					MaikangyishengApplication.preferences.getString("token"),edit_money.getText().toString(),paytype);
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
					String code = new JSONObject(json).optString("code");
					// The message is toasted for every parsed reply, so both success and failure
					// report the server's text.
					showToast(message);
					if (code.equals("201")){
						finish();
					}
				} else {
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, leaving the screen open without a toast.
				e.printStackTrace();
			}
			return true;
		}
	}
	class loaddata implements ThreadWithProgressDialogTask {
		String json;

		@Override
		public boolean TaskMain() {
			// Fetches the wallet using only the stored token.
			json = MaikangyishengApplication.cRequest.get_Mywallet(
					MaikangyishengApplication.preferences.getString("token"));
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
					// The balance comes as a string in "data" and must parse as a double; a
					// non-numeric value throws NumberFormatException, which is caught and logged.
					if (new JSONObject(json).optString("code").equals("200")) {
						String data = new JSONObject(json).optString("data");
						Double money = Double.parseDouble(data);
						// Example: data "88.5" parses to 88.5 and is shown after the label,
						// formatted by DoubletostringUtils.
						tv_money.setText("可提现金额："+DoubletostringUtils.doubletostring(money));
					} else {
						showToast(message);
					}
				} else {
					showToast("亲，没有数据哦");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
}
