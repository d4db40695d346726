/*
 * Shows a shadowed confirmation dialog with cancel and exit buttons. Either button dismisses it,
 * and exit finishes the activity together with the activities below it in the task that share its
 * affinity.
 */
package com.galmetra.android.defaults.uc.util;

import android.app.Activity;
import android.app.Dialog;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;

/**
 * 启动页、登录页按返回键时询问是否退出应用
 */
public class AppExitDialogUtil {

    public static void showExitDialog(final Activity activity) {
        new TbcDialog.Builder().context(activity)
                .setContent(R.string.app_exit_confirm)
                .setBtnList(new int[]{R.string.app_cancel, R.string.app_exit})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String itemStr, int position, Dialog dialog) {
                        dialog.dismiss();
                        // Position follows the button array: 0 is cancel and 1 is exit.
                        if (position == 1) {
                            activity.finishAffinity();
                        }
                    }
                }).setShadow(true)
                .build().show();
    }
}
