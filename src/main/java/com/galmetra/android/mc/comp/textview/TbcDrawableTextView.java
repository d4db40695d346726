/*
 * Adds nothing to TbcTextView; it has the same two constructors, so it can be built in code or
 * inflated from layout XML.
 */
package com.galmetra.android.mc.comp.textview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带图标（compound drawable）的文字控件，如返回按钮
 */
public class TbcDrawableTextView extends TbcTextView {

    public TbcDrawableTextView(Context context) {
        super(context);
    }

    public TbcDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
