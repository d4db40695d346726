/*
 * An item-click listener that forwards a click only when at least 500 ms have passed since the
 * last accepted click. The time is static, so all instances share one window.
 */
package com.galmetra.android.mc.comp.listview;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项点击：间隔太短的第二次点击被忽略
 */
public abstract class TbcFastClickUtil implements AdapterView.OnItemClickListener {

    private static final long MIN_CLICK_DELAY = 500;

    /**
     * Starting at -500 means the first click, even at time 0, gives a delay of 500 and is
     * accepted.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY;

    /**
     * 距上次点击不足500毫秒时返回true（时钟回拨时不算）
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long delay = time - lastClickTime;
        if (delay >= 0 && delay < MIN_CLICK_DELAY) {
            return true;
        }
        // Only accepted clicks move the window; ignored clicks do not extend it.
        lastClickTime = time;
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isFastDoubleClick()) {
            onNoDoubleClick(parent, view, position, id);
        }
    }

    protected abstract void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id);
}
