/*
 * Sets or clears the color of an activity window's status bar.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色设置
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status bar would override the color. The window draws the bar in the color
        // from setStatusBarColor only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists from API 21 on.
        window.setStatusBarColor(color);
    }

    /**
     * 透明状态栏，页面内容延伸到状态栏下
     */
    public static void setTransparent(Activity activity) {
        setColor(activity, Color.TRANSPARENT);
        // These layout flags let content draw under the now transparent bar while keeping insets
        // stable.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
