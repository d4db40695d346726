/*
 * Reads this package's versionName, returning an empty string when the package lookup fails or the
 * name is unset.
 */
package com.galmetra.android.mc.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 本应用的信息
 */
public class AppInfoUtil {

    /**
     * 版本名，取不到时为空串
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
