/*
 * Wraps one private preferences file; missing keys read as "" or 0, and each save is its own
 * commit.
 */
package com.jd.maikangyishengapp.uitl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置：登录令牌、聊天令牌、密码和阅读页码
 */
public class PreferencesUtil {

	private final SharedPreferences sp;

	public PreferencesUtil(Context context) {
		sp = context.getSharedPreferences("maikangyisheng", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void saveString(String key, String value) {
		// commit writes synchronously on the calling thread; its success result is ignored.
		sp.edit().putString(key, value).commit();
	}

	public int getInt(String key) {
		return sp.getInt(key, 0);
	}

	public void saveInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}
