/*
 * Resets a forgotten password in two server steps, with one activity acting as the view for two
 * presenters. The send-code button first checks the company code, login name and email through
 * PassWordPresenter. Only that check's success callback asks ModificationPresenter to mail a code,
 * using the field texts as they stand at callback time. The submit button sends all five fields to
 * ModificationPresenter, and success closes the screen. Both buttons stop at the first blank field
 * and toast that field's content description.
 */
package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.uc.presenter.ModificationPresenter;
import com.galmetra.android.defaults.uc.presenter.PassWordPresenter;
import com.galmetra.android.defaults.uc.view.ModificationView;
import com.galmetra.android.defaults.uc.view.PassWordView;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 找回密码：核对公司、账号与邮箱后向邮箱发送验证码，凭验证码设置新密码
 */
public class MailboxActivity extends BaseMVPActivity<PassWordPresenter> implements PassWordView, ModificationView {
    /**
     * Second presenter alongside the base class's mPresenter; it is created in onCreate and
     * detached in onDestroy by this class.
     */
    private ModificationPresenter mModificationPresenter;
    private EditText mCorpCodeEt;
    private EditText mLoginNameEt;
    private EditText mEmailEt;
    private EditText mCodeEt;
    private EditText mPasswordEt;

    @Override
    protected PassWordPresenter initPresenter() {
        return new PassWordPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_mailbox_activity);
        mModificationPresenter = new ModificationPresenter(this);
        initFinishBtn(R.id.return_btn);
        ((TextView) findViewById(R.id.app_webview_title_tv)).setText(R.string.uc_find_pwd_title);
        mCorpCodeEt = findViewById(R.id.uc_mailbox_corp_code);
        mLoginNameEt = findViewById(R.id.uc_mailbox_login_name);
        mEmailEt = findViewById(R.id.uc_mailbox_email);
        mCodeEt = findViewById(R.id.uc_mailbox_code);
        mPasswordEt = findViewById(R.id.uc_mailbox_new_password);
        findViewById(R.id.uc_mailbox_send_code_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notEmpty(mCorpCodeEt, mLoginNameEt, mEmailEt)) {
                    mPresenter.checkLoginName(text(mCorpCodeEt), text(mLoginNameEt), text(mEmailEt));
                }
            }
        });
        findViewById(R.id.uc_mailbox_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code and new password are required only here; sending the code needs just
                // the first three fields.
                if (notEmpty(mCorpCodeEt, mLoginNameEt, mEmailEt, mCodeEt, mPasswordEt)) {
                    // Argument order is company, email, login name, new password, code;
                    // checkLoginName instead takes login name before email.
                    mModificationPresenter.modifyPassword(text(mCorpCodeEt), text(mEmailEt), text(mLoginNameEt),
                            text(mPasswordEt), text(mCodeEt));
                }
            }
        });
    }

    /**
     * Trims, so a field holding only spaces reads as empty and is sent without surrounding
     * whitespace.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** 第一个为空的输入框提示其内容描述 */
    private boolean notEmpty(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (StringUtils.isBlank(text(editText))) {
                ActivityUtils.showShortToast(this, editText.getContentDescription().toString());
                return false;
            }
        }
        return true;
    }

    @Override
    public void checkLoginNameSuccess(String result) {
        // The fields are read again here, so edits made while the check was pending go into this
        // request.
        mModificationPresenter.sendValidateCode(text(mCorpCodeEt), text(mEmailEt), text(mLoginNameEt));
    }

    @Override
    public void sendCodeSuccess(String result) {
        ActivityUtils.showShortToast(this, R.string.uc_code_sent);
    }

    @Override
    public void modifyPasswordSuccess(String result) {
        ActivityUtils.showShortToast(this, R.string.uc_modify_pwd_success);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so this presenter drops its view while the activity
        // still exists.
        mModificationPresenter.detachView();
        super.onDestroy();
    }
}
