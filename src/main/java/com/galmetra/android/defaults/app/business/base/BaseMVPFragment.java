/*
 * Fragment counterpart of BaseMVPActivity: the presenter is created in onCreate and detached in
 * onDestroy, the spinner is shown on the host activity, and errors appear as a short toast.
 * showError is static and package-visible so the activity base shares the same message rule.
 */
package com.galmetra.android.defaults.app.business.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;

/**
 * MVP碎片基类：创建时生成presenter，销毁时解除绑定
 */
public abstract class BaseMVPFragment<P extends BaseMVPPresenter<?, ?>> extends Fragment
        implements BaseMVPView {

    protected P mPresenter;

    private TbcProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
    }

    protected abstract P initPresenter();

    @Override
    public void onDestroy() {
        hideProgress();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        // A fragment not attached to an activity has nowhere to show the dialog, so the call is
        // ignored.
        if (getActivity() == null) {
            return;
        }
        hideProgress();
        mProgressBar = new TbcProgressBar.Builder().createOn(getActivity()).build();
        mProgressBar.show();
    }

    @Override
    public void hideProgress() {
        if (mProgressBar != null && mProgressBar.isShowing()) {
            mProgressBar.dismiss();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Without a context no toast can be shown, so the error is dropped.
        if (getContext() != null) {
            showError(getContext(), appErrorInfo);
        }
    }

    /**
     * 有错误原因时提示原因，否则提示通用的失败信息
     */
    static void showError(Context context, AppErrorInfo appErrorInfo) {
        // A non-empty cause is shown as it is, e.g. cause "Network busy" gives that toast; a null
        // info or an empty cause gives the base_request_failed string.
        if (appErrorInfo != null && !TextUtils.isEmpty(appErrorInfo.getCause())) {
            ActivityUtils.showShortToast(context, appErrorInfo.getCause());
        } else {
            ActivityUtils.showShortToast(context, R.string.base_request_failed);
        }
    }
}
