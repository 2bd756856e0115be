/*
 * Base for screens: each instance registers with the shared AppManager when created and
 * deregisters when destroyed, so finishAllActivity reaches every screen that extends it. The three
 * init hooks are not called here; the shown subclasses chain them from onCreate.
 */
package com.jd.maikangyishengapp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 界面基类：initViews 绑定控件，initEvents 设置监听，initActions 数据操作
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removal runs before the framework teardown in super.onDestroy.
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void initActions();

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected void showDialog(String title) {
	}
}
