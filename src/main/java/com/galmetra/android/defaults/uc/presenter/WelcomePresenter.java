/*
 * Drives the startup screen. It picks login credentials, asks WelcomeModel to log in, and on
 * success asks it for the app data, turning each result into a screen change on WelcomeView.
 * loadData and loadSsoData are the two entry points, and stopGetData or detachView close the
 * model. mView becomes null after detachView, so every view call is guarded and callbacks that
 * arrive after detaching do not touch the screen.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.uc.model.WelcomeModel;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.util.PasswordCipher;
import com.galmetra.android.defaults.uc.view.WelcomeView;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 启动页：登录（账号密码、自动登录或单点登录），再加载登录后的数据
 */
public class WelcomePresenter implements IWelcomePresenter {
    private WelcomeView mView;
    private final WelcomeModel mModel;

    public WelcomePresenter(WelcomeView view) {
        mView = view;
        mModel = new WelcomeModel(this);
    }

    /**
     * 带账号密码时登录；没有时，开启了自动登录且保存过用户和密码则以其登录，否则去登录页
     */
    public void loadData(String corpCode, String loginName, String passWord) {
        // Explicit credentials win, but both name and password must be non-empty. corpCode is
        // passed as given, even if empty.
        if (StringUtils.isNotEmpty(loginName) && StringUtils.isNotEmpty(passWord)) {
            mModel.getUserInfo(corpCode, loginName, passWord);
            return;
        }
        UserInfo userInfo = LoginLocalDataSource.getUserInfo();
        // Auto-login needs the flag, a saved user and a non-empty stored password. The password is
        // stored encrypted and is decrypted here before use, and the saved user's company and
        // login name go with it.
        if (LoginLocalDataSource.isAutoLogin() && userInfo != null && StringUtils.isNotEmpty(userInfo.getPassword())) {
            mModel.getUserInfo(userInfo.getCorpCode(), userInfo.getLoginName(), PasswordCipher.decrypt(userInfo.getPassword()));
        } else if (mView != null) {
            // With no usable credentials, the login screen opens with no error.
            mView.navigationToLoginActivity(null);
        }
    }

    public void loadSsoData(String corpCode, String loginName, String sign, long timestamp) {
        mModel.getSsoUserInfo(corpCode, loginName, sign, timestamp);
    }

    @Override
    public void loginSuccess() {
        mModel.getAppData();
    }

    @Override
    public void loginFailure(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.navigationToLoginActivity(errorInfo);
        }
    }

    @Override
    public void needModifyPwd(String corpCode, String loginName, String password) {
        if (mView != null) {
            mView.navigationToFirstModifyPwdActivity(corpCode, loginName, password);
        }
    }

    @Override
    public void loadNecessaryDataSuccess() {
        if (mView != null) {
            mView.navigationToNextPage();
        }
    }

    @Override
    public void loadNecessaryDataFailed(AppErrorInfo errorInfo) {
        if (mView != null) {
            mView.navigationToLoginActivity(errorInfo);
        }
    }

    /**
     * 非必需的数据（应用列表、截屏设置）加载失败不影响进入首页，只记日志
     */
    @Override
    public void loadUnnecessaryDataFailed(AppErrorInfo errorInfo) {
        // errorInfo must not be null here, because its fields are read directly.
        LogUtil.error(errorInfo.getErrorCode() + ": " + errorInfo.getCause(), null);
    }

    public void stopGetData() {
        mModel.close();
    }

    public void detachView() {
        mView = null;
        mModel.close();
    }
}
