/*
 * Asks the PackageManager whether a package is installed and launches it through its launcher
 * intent.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 手机上其他应用的查询和打开
 */
public class ApplicationUtil {

    public static boolean isExistApp(String packageName, Context context) {
        // A null name answers false up front instead of reaching the PackageManager.
        if (packageName == null) {
            return false;
        }
        try {
            // Flag 0 requests no extra details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(String packageName, Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package that is missing or has no launcher activity yields null, and nothing is
        // started.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
