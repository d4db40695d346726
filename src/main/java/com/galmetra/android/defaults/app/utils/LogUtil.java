/*
 * Writes error messages with their throwable to the Android log under one fixed app tag.
 */
package com.galmetra.android.defaults.app.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    private static final String TAG = "galmetra";

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
