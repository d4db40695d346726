/*
 * Activity base for MVP screens. onCreate asks the subclass for its presenter, and onDestroy hides
 * any spinner and then detaches the presenter, which also ends its model's request. The progress
 * and error methods implement BaseMVPView so presenters can drive the screen.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;

import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * MVP页面基类：创建时生成presenter，销毁时解除绑定
 */
public abstract class BaseMVPActivity<P extends BaseMVPPresenter<?, ?>> extends BaseAppCompatActivity
        implements BaseMVPView {

    protected P mPresenter;

    private TbcProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the status bar step; attachView is not called here, so linking the presenter
        // to this view is left to the subclass.
        mPresenter = initPresenter();
    }

    protected abstract P initPresenter();

    @Override
    protected void onDestroy() {
        hideProgress();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        // Any earlier spinner is dismissed first, so at most one is shown by this screen.
        hideProgress();
        mProgressBar = new TbcProgressBar.Builder().createOn(this).build();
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
        // Uses the fragment base's rule, so activities and fragments show errors the same way.
        BaseMVPFragment.showError(this, appErrorInfo);
    }
}
