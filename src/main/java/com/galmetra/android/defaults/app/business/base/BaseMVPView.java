/*
 * The three calls presenters make on any view: show and hide the loading spinner, and report an
 * error.
 */
package com.galmetra.android.defaults.app.business.base;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * 各个视图共有的方法，presenter在每个视图上调用
 */
public interface BaseMVPView {

    void showProgress();

    void hideProgress();

    void showErrorMessage(AppErrorInfo appErrorInfo);
}
