/*
 * Bottom sheet offering three share targets: colleague circle, WeChat Moments and WeChat friend.
 * It reports the chosen target to an ItemSelectedListener as WXFRIEND, WXCIRCLE or TSCIRCLE, then
 * dismisses itself. The view is inflated and its click handlers are wired in the constructor,
 * while onCreate attaches that view and docks the window full-width at the bottom. The
 * colleague-circle entry checks the stored feature flag and, when it is off, only toasts without
 * calling the listener.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.util.DensityUtils;

public class LiveShareDialog extends Dialog {
    private Context mContext;
    /**
     * Inflated with no parent in the constructor, so click listeners can be bound before onCreate
     * installs it as the content view.
     */
    private View dialogView;
    private ItemSelectedListener mItemSelectedListener;
    /**
     * Codes handed to itemSelected; callers switch on these values to pick a share route.
     */
    public static final int WXFRIEND = 0;
    public static final int WXCIRCLE = 1;
    public static final int TSCIRCLE = 2;

    public LiveShareDialog(Context context, ItemSelectedListener itemSelectedListener) {
        super(context, R.style.dialogNoBg);
        mContext = context;
        mItemSelectedListener = itemSelectedListener;
        dialogView = LayoutInflater.from(context).inflate(R.layout.live_share_dialog, null);
        initComponents();
    }

    private void initComponents() {
        initItemList();
        setOnCancelClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is set, or Android throws, so this
        // call has to stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(this.dialogView);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Setting the width to the full screen width and writing the attributes back makes the
        // bottom sheet span edge to edge.
        lp.width = DensityUtils.getScreenWidth(mContext);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
        // Tapping outside closes the dialog the same way the cancel button does.
        this.setCanceledOnTouchOutside(true);
    }

    private void setOnCancelClick() {
        Button cancelBtn = (Button) dialogView.findViewById(R.id.live_share_dialog_cancel);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

    private void initItemList() {
        TextView tsCircleTextView = (TextView) dialogView.findViewById(R.id.live_share_dialog_ts_circle);
        TextView wxCircleTextView = (TextView) dialogView.findViewById(R.id.live_share_dialog_wx_circle);
        TextView wxFriendTextView = (TextView) dialogView.findViewById(R.id.live_share_dialog_wx_friend);

        tsCircleTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The flag is read at click time, so a change made after the dialog was built
                // still applies.
                boolean isQuanOpen = WelcomeLocalDataSource.getEnabledColleague();
                if (isQuanOpen) {
                    mItemSelectedListener.itemSelected(TSCIRCLE);
                    dismiss();
                } else {
                    // Both branches dismiss, so the sheet always closes; the listener is skipped
                    // when the feature is off.
                    ActivityUtils.showCenterShortToast(mContext, "未开启同事圈功能");
                    dismiss();
                }

            }
        });
        wxCircleTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mItemSelectedListener.itemSelected(WXCIRCLE);
                dismiss();
            }
        });
        wxFriendTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mItemSelectedListener.itemSelected(WXFRIEND);
                dismiss();
            }
        });
    }

    /**
     * Receives one of the three constants and is called before dismiss, so the dialog is still
     * showing during the callback.
     */
    public interface ItemSelectedListener {
        public void itemSelected(int position);
    }

}
