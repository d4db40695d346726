/*
 * A ScrollView that forwards each scroll position change to one optional listener after the
 * superclass has handled it.
 */
package com.galmetra.android.mc.comp.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报告滚动位置的 ScrollView
 */
public class HomeScrollViewExtend extends ScrollView {
    /**
     * A single listener; setting another replaces it, and null stops reporting.
     */
    private ScrollViewListener mListener;

    public HomeScrollViewExtend(Context context) {
        super(context);
    }

    public HomeScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mListener != null) {
            mListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Receives the view plus the new and old x and y scroll offsets.
     */
    public interface ScrollViewListener {
        void onScrollChanged(HomeScrollViewExtend scrollView, int x, int y, int oldx, int oldy);
    }
}
