/*
 * Wraps one private preferences file that holds login data as string key-value pairs. Writes and
 * clear use commit, so they finish before returning, and a missing key reads back as "" rather
 * than null.
 */
package com.dradalin.dayichang_coach.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录信息
 */
public class SavePreferencesData {
	private SharedPreferences preferences;

	public SavePreferencesData(Context context) {
		preferences = context.getSharedPreferences("dayichang_coach", Context.MODE_PRIVATE);
	}

	public void putStringData(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getStringData(String key) {
		return preferences.getString(key, "");
	}

	public void clear() {
		preferences.edit().clear().commit();
	}
}
