/*
 * Connects the password screens to ModificationModel. Each request method first shows the progress
 * indicator and then calls the model. The model reports back through the success and failure
 * methods, which hide the indicator before passing the result or error to the view. The view is
 * attached in the constructor, and initModel gives the model this presenter for its callbacks.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.uc.model.ModificationModel;
import com.galmetra.android.defaults.uc.view.ModificationView;

/**
 * 修改密码：凭原密码修改，或向邮箱发验证码后凭验证码重设
 */
public class ModificationPresenter extends BaseMVPPresenter<ModificationView, ModificationModel> {

    public ModificationPresenter(ModificationView view) {
        attachView(view);
    }

    @Override
    protected ModificationModel initModel() {
        return new ModificationModel(this);
    }

    public void sendValidateCode(String corpCode, String email, String loginName) {
        mView.showProgress();
        mModel.sendValidateCode(corpCode, email, loginName);
    }

    public void modifyPassword(String corpCode, String email, String loginName, String password, String validateCode) {
        mView.showProgress();
        mModel.modifyPassword(corpCode, email, loginName, password, validateCode);
    }

    /**
     * This overload shares its name with the email-code variant and is told apart by arity: four
     * strings change the password using the old one.
     */
    public void modifyPassword(String corpCode, String accountName, String oldPassword, String newPassword) {
        mView.showProgress();
        mModel.modifyPassword(corpCode, accountName, oldPassword, newPassword);
    }

    public void sendCodeSuccess(String result) {
        mView.hideProgress();
        mView.sendCodeSuccess(result);
    }

    public void sendCodeFailed(AppErrorInfo errorInfo) {
        failed(errorInfo);
    }

    public void modifyPasswordSuccess(String result) {
        mView.hideProgress();
        mView.modifyPasswordSuccess(result);
    }

    public void modifyPasswordFailed(AppErrorInfo errorInfo) {
        failed(errorInfo);
    }

    /**
     * Both failure paths share this step: hide the progress indicator, then show the error.
     */
    private void failed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }
}
