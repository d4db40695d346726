/*
 * A dialog built from a Builder. The constructor inflates tbc_dialog and fills the title and
 * content. It then adds one inflated button per string resource id in btnList and wires each to
 * the listener. Builder fields are read only inside build(), so changing the Builder afterwards
 * does not affect a dialog already built. A null title hides the title view, and a null list gives
 * no buttons.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 通用提示框：标题、内容和一排按钮，由Builder创建
 */
public class TbcDialog extends Dialog {

    /**
     * 按钮点击回调，position为按钮在列表中的序号
     */
    public interface BtnSelectListener {
        /**
         * position is the index in btnList; the dialog is passed because, with a listener set, a
         * click does not dismiss it, and the listener must do that.
         */
        void itemSelected(String itemStr, int position, Dialog dialog);
    }

    private TbcDialog(Builder builder) {
        // context() must be called on the Builder before build().
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window lets the layout's own background and shape show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.tbc_dialog, null);
        TextView titleTv = view.findViewById(R.id.tbc_dialog_title);
        if (builder.title != null) {
            titleTv.setText(builder.title);
        } else {
            // GONE also frees the title's space, so the content moves to the top.
            titleTv.setVisibility(View.GONE);
        }
        TextView contentTv = view.findViewById(R.id.tbc_dialog_content);
        // A null content shows empty text.
        contentTv.setText(builder.content);
        LinearLayout btnLayout = view.findViewById(R.id.tbc_dialog_btn_layout);
        if (builder.btnList != null) {
            for (int i = 0; i < builder.btnList.length; i++) {
                // A final copy per iteration makes each button report its own index, e.g. the
                // second button reports 1.
                final int position = i;
                final TextView btn = (TextView) LayoutInflater.from(builder.context)
                        .inflate(R.layout.tbc_dialog_btn, btnLayout, false);
                // btnList holds string resource ids, so setText(int) shows the resolved string.
                btn.setText(builder.btnList[i]);
                final BtnSelectListener listener = builder.listener;
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The label is read back from the button, so it is the resolved
                            // string, not the id.
                            listener.itemSelected(btn.getText().toString(), position, TbcDialog.this);
                        } else {
                            // With no listener, any button just closes the dialog.
                            dismiss();
                        }
                    }
                });
                btnLayout.addView(btn);
            }
        }
        setContentView(view);
        // shadow defaults to false, so the dim behind the dialog is removed unless setShadow(true)
        // was called.
        if (!builder.shadow && getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public static class Builder {
        private Context context;
        private String title;
        private String content;
        /**
         * String resource ids, one per button, in display order.
         */
        private int[] btnList;
        private BtnSelectListener listener;
        private boolean shadow;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Resolves through the context field, so context() must be called before this overload.
         */
        public Builder setContent(int contentId) {
            this.content = context.getString(contentId);
            return this;
        }

        public Builder setBtnList(int[] btnList) {
            this.btnList = btnList;
            return this;
        }

        public Builder setBtnSelectListener(BtnSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 是否显示背后的阴影
         */
        public Builder setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        public TbcDialog build() {
            return new TbcDialog(this);
        }
    }
}
