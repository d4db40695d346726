/*
 * View callback for when the login name and email check succeeds.
 */
package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 找回密码：核对账号与邮箱的视图
 */
public interface PassWordView extends BaseMVPView {

    void checkLoginNameSuccess(String result);
}
