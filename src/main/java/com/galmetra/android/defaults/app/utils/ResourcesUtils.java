/*
 * Looks up strings and colors through the application instance, so callers need no Context of
 * their own.
 */
package com.galmetra.android.defaults.app.utils;

import android.support.v4.content.ContextCompat;

import com.galmetra.android.defaults.MainApplication;

/**
 * 从应用的资源中取字符串和颜色
 */
public class ResourcesUtils {

    public static String getString(int resId) {
        return MainApplication.getInstance().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        // formatArgs fill the placeholders in the string resource.
        return MainApplication.getInstance().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        // ContextCompat handles the getColor API differences across Android versions.
        return ContextCompat.getColor(MainApplication.getInstance(), resId);
    }
}
