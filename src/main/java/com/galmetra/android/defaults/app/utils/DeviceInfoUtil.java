/*
 * Reads device traits from Android settings, Build constants and the screen configuration, and
 * returns them as plain strings describing the client.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceInfoUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 厂商和型号
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 大屏设备为pad，其余为phone
     */
    public static String getClientType(Context context) {
        // The mask keeps only the size bits, whose values rise through small, normal, large and
        // xlarge.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Large and xlarge give pad; small, normal and undefined (0) give phone.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }
}
