/*
 * Lets a user replace the password they just logged in with. Once the new password passes two
 * local checks, ModificationPresenter's four-argument modifyPassword is called with the company,
 * login name and old password taken from the launching intent. On success the screen relaunches
 * WelcomeActivity with the new password so login runs again, then closes itself.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.uc.presenter.ModificationPresenter;
import com.galmetra.android.defaults.uc.view.ModificationView;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 首次登录强制修改密码：以登录时的密码为原密码设置新密码，成功后用新密码登录
 */
public class FirstModifyPwdActivity extends BaseMVPActivity<ModificationPresenter> implements ModificationView {
    private EditText mNewPwdEt;
    private EditText mConfirmPwdEt;

    @Override
    protected ModificationPresenter initPresenter() {
        return new ModificationPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_first_modify_pwd_activity);
        initFinishBtn(R.id.return_btn);
        ((TextView) findViewById(R.id.app_webview_title_tv)).setText(R.string.uc_modify_pwd_title);
        mNewPwdEt = findViewById(R.id.uc_fmp_new_password);
        mConfirmPwdEt = findViewById(R.id.uc_fmp_confirm_password);
        findViewById(R.id.uc_fmp_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPwd = mNewPwdEt.getText().toString();
                // The checks run in order: first a blank new password (whitespace-only counts as
                // blank), then a mismatch with the confirmation. The request is sent only when
                // both pass, and each failure shows a short toast.
                if (StringUtils.isBlank(newPwd)) {
                    ActivityUtils.showShortToast(FirstModifyPwdActivity.this, R.string.uc_new_password_hint);
                } else if (!newPwd.equals(mConfirmPwdEt.getText().toString())) {
                    ActivityUtils.showShortToast(FirstModifyPwdActivity.this, R.string.uc_password_not_same);
                } else {
                    Intent intent = getIntent();
                    // The extras are read by these exact keys, including "fmp_crop_code", so the
                    // launching code must use the same spelling.
                    mPresenter.modifyPassword(intent.getStringExtra("fmp_crop_code"), intent.getStringExtra("fmp_login_name"),
                            intent.getStringExtra("fmp_password"), newPwd);
                }
            }
        });
    }

    @Override
    public void sendCodeSuccess(String result) {
    }

    @Override
    public void modifyPasswordSuccess(String result) {
        ActivityUtils.showShortToast(this, R.string.uc_modify_pwd_success);
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra(LoginActivity.CORPCODE, getIntent().getStringExtra("fmp_crop_code"));
        intent.putExtra(LoginActivity.LOGINNAME, getIntent().getStringExtra("fmp_login_name"));
        // Reads the field again rather than reusing the checked value. It still holds what was
        // sent unless it was edited while the request ran.
        intent.putExtra(LoginActivity.PASSWORD, mNewPwdEt.getText().toString());
        startActivity(intent);
        finish();
    }
}
