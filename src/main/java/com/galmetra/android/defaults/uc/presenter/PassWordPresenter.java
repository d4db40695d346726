/*
 * Runs the account check for password recovery. checkLoginName shows progress and asks
 * PassWordModel, which reports back to checkLoginNameSuccess or checkLoginNameFailed; both hide
 * progress before handing the result or error to the view.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.uc.model.PassWordModel;
import com.galmetra.android.defaults.uc.view.PassWordView;

/**
 * 找回密码：核对公司、账号与邮箱
 */
public class PassWordPresenter extends BaseMVPPresenter<PassWordView, PassWordModel> {

    public PassWordPresenter(PassWordView view) {
        attachView(view);
    }

    @Override
    protected PassWordModel initModel() {
        // The model gets this presenter so it can call the result methods.
        return new PassWordModel(this);
    }

    public void checkLoginName(String corpCode, String loginName, String email) {
        mView.showProgress();
        mModel.checkLoginName(corpCode, loginName, email);
    }

    public void checkLoginNameSuccess(String result) {
        mView.hideProgress();
        mView.checkLoginNameSuccess(result);
    }

    public void checkLoginNameFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }
}
