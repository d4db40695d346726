/*
 * A loading dialog with the tbc_progress_bar layout on a transparent window, created through
 * Builder for the activity it belongs to; touching outside it does not dismiss it.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.galmetra.android.defaults.R;

/**
 * 加载中的转圈提示框，由Builder创建
 */
public class TbcProgressBar extends Dialog {

    private TbcProgressBar(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.tbc_progress_bar);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private Activity activity;

        /**
         * Must be called before build(), since the activity goes straight to the Dialog
         * constructor.
         */
        public Builder createOn(Activity activity) {
            this.activity = activity;
            return this;
        }

        public TbcProgressBar build() {
            return new TbcProgressBar(activity);
        }
    }
}
