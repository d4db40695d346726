/*
 * Splits the model's results into a login phase (loginSuccess, loginFailure, needModifyPwd) and a
 * data phase (the three load callbacks). In WelcomePresenter, loginSuccess is what starts the data
 * phase.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * 启动页 presenter 接收 WelcomeModel 结果的接口
 */
public interface IWelcomePresenter {

    void loginSuccess();

    void loginFailure(AppErrorInfo errorInfo);

    /**
     * 首次登录须修改密码
     */
    void needModifyPwd(String corpCode, String loginName, String password);

    void loadNecessaryDataSuccess();

    void loadNecessaryDataFailed(AppErrorInfo errorInfo);

    void loadUnnecessaryDataFailed(AppErrorInfo errorInfo);
}
