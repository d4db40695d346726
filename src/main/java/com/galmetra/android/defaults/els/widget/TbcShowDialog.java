/*
 * Builds a title-less dialog from a layout, fills in the content and confirm text, and exposes the
 * three text views so callers can attach click listeners and dismiss it themselves.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 确认框：一段内容，取消按钮和确认按钮；按钮的点击由调用方设置
 */
public class TbcShowDialog extends Dialog {

    public TextView contentTv;

    public TextView cancelTv;

    public TextView okTv;

    public TbcShowDialog(Context context, String content, String okText) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.tbc_show_dialog);
        contentTv = findViewById(R.id.tbc_show_dialog_content);
        cancelTv = findViewById(R.id.tbc_show_dialog_cancel);
        okTv = findViewById(R.id.tbc_show_dialog_ok);
        contentTv.setText(content);
        okTv.setText(okText);
    }
}
