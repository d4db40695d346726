/*
 * An AppCompatTextView subclass with only the code and XML-inflation constructors, adding no
 * behavior of its own.
 */
package com.galmetra.android.mc.comp.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 应用中通用的文字控件
 */
public class TbcTextView extends AppCompatTextView {

    public TbcTextView(Context context) {
        super(context);
    }

    public TbcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
