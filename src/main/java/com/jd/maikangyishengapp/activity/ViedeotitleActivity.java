/*
 * Edits a video title: the screen reuses the project-details layout and relabels its title, save
 * button and input hint. It prefills the text from the "title" extra when present. On save it
 * returns the typed text under "title" with result code 3 and finishes.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.R;

public class ViedeotitleActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout back_layout;
	private TextView title_name;
	private RelativeLayout rl_right;
	private TextView tv_right;
	private EditText edit_xmxq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectdetails);
		initViews();
	}

	@Override
	protected void initViews() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("视频标题");
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("保存");
		edit_xmxq = (EditText) findViewById(R.id.edit_xmxq);
		edit_xmxq.setHint("请输入视频标题...");
		// Listeners are attached only after every view above is found, since initEvents uses
		// back_layout, rl_right and edit_xmxq.
		initEvents();
	}

	@Override
	protected void initEvents() {
		back_layout.setOnClickListener(this);
		rl_right.setOnClickListener(this);
		// The field is prefilled only when the caller passed a "title" extra; otherwise the hint
		// shows.
		if (getIntent().getStringExtra("title") != null) {
			edit_xmxq.setText(getIntent().getStringExtra("title"));
		}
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

		case R.id.rl_right:// 提交
			// The check trims, so "   " is rejected with a toast and the screen stays open, but
			// the value stored below is the untrimmed text, so " Intro " comes back with its
			// spaces.
			if (TextUtils.isEmpty(edit_xmxq.getText().toString().trim())) {
				showToast("请输入视频标题");
			} else {
				Intent intent = new Intent();
				Bundle bundles = new Bundle();
				bundles.putString("title", edit_xmxq.getText().toString());
				intent.putExtras(bundles);
				// The caller sees result code 3 in onActivityResult and reads the title from the
				// "title" extra.
				setResult(3, intent);
				finish();
			}
			break;
		}

	}
}
