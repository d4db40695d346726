/*
 * View callbacks for a sent verification code and a successful password change.
 */
package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 修改密码（首次登录修改、凭邮箱验证码重设）的视图
 */
public interface ModificationView extends BaseMVPView {

    void sendCodeSuccess(String result);

    void modifyPasswordSuccess(String result);
}
