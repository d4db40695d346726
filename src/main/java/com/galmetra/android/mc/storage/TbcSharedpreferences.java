/*
 * A typed wrapper over one private SharedPreferences file, fetched from the application instance
 * on every call. save picks the put method by runtime type and writes with apply. get returns
 * whatever type was stored, falling back to the default.
 */
package com.galmetra.android.mc.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmetra.android.defaults.MainApplication;

/**
 * 应用的键值存储：一个 SharedPreferences 文件（Kotlin 侧 TbcSPUtils.getSP() 用同一个文件）
 */
public class TbcSharedpreferences {

	public static final String FILE_NAME = "tbc_sharedpreferences";

	private static SharedPreferences sp() {
		return MainApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** Boolean、Integer、Long、Float 按原类型保存，其他保存 toString() */
	public static void save(String key, Object value) {
		SharedPreferences.Editor editor = sp().edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// A null value goes through putString, which SharedPreferences treats as removing the
			// key.
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.apply();
	}

	/** 保存的值，没有时返回 defaultValue */
	@SuppressWarnings("unchecked")
	public static <T> T get(String key, T defaultValue) {
		Object value = sp().getAll().get(key);
		// The cast is unchecked: reading an Integer-stored key with a String default fails with
		// ClassCastException at the caller's assignment.
		return value == null ? defaultValue : (T) value;
	}

	public static void remove(String key) {
		sp().edit().remove(key).apply();
	}
}
