/*
 * Shows daily headlines as a rotating one-line ticker. setData rebuilds one full-size TextView
 * child for each headline and starts the flipper's timed rotation only when there are at least
 * two. Each title's click handler reads the listener field at click time, so setClickListener may
 * be called before or after setData.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;

import java.util.List;

/**
 * 首页头条：一行一条标题，多于一条时每3秒换下一条；点击交给 OnAdapterClickListener
 */
public class HomeHeadlineScrollTopView extends ViewFlipper {
    /**
     * Milliseconds between flips, so each headline stays on screen for three seconds.
     */
    private static final int FLIP_INTERVAL = 3000;
    private OnAdapterClickListener<DailyHeadline> mListener;

    public HomeHeadlineScrollTopView(Context context) {
        super(context);
    }

    public HomeHeadlineScrollTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<DailyHeadline> headlines) {
        // Stopping and clearing first means a second call replaces the old titles instead of
        // appending to them, and a list that shrinks to one entry stops rotating. An empty list
        // leaves the view blank, and a null list throws at the loop.
        stopFlipping();
        removeAllViews();
        for (final DailyHeadline headline : headlines) {
            TextView title = new TextView(getContext());
            title.setText(headline.getTitle());
            title.setSingleLine(true);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setTextColor(ResourcesUtils.getColor(R.color.tbc_text_dark));
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set yet, the click is ignored.
                    if (mListener != null) {
                        mListener.onAdapterClick(v, headline);
                    }
                }
            });
            addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (headlines.size() > 1) {
            setFlipInterval(FLIP_INTERVAL);
            startFlipping();
        }
    }

    public void setClickListener(OnAdapterClickListener<DailyHeadline> listener) {
        mListener = listener;
    }

    public interface OnAdapterClickListener<T> {
        void onAdapterClick(View v, T t);
    }
}
