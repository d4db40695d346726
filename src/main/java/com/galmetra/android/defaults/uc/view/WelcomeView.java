package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * 启动页视图
 */

public interface WelcomeView {

    /**
     * 显示错误信息
     */
    void showErrorMessage(AppErrorInfo errorInfo);

    /**
     * 导航到下一页面
     */
    void navigationToNextPage();

    /**
     * 导航到登录页面
     */
    void navigationToLoginActivity(AppErrorInfo errorInfo);

    /**
     * 跳转到强制修改密码界面。
     */
    void navigationToFirstModifyPwdActivity(final String corpCode, final String loginName, final String password);

}
