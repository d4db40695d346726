/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.galmetra.android.mc.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
