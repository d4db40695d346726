/*
 * Converts dp to whole pixels using the screen density.
 */
package com.galmetra.android.defaults.dis.util;

import android.content.Context;

/**
 * dp与像素的换算
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
