/*
 * Acts as the view for WelcomePresenter, which runs either a signed SSO login or a password login
 * from the intent extras and answers through the WelcomeView callbacks. On success it moves to
 * AdActivity when WelcomeModel.AD_IMG_URL is not blank and to IndexActivity otherwise, carrying
 * the messageType and messageValue pair. On failure it returns to LoginActivity with the error,
 * and navigationToFirstModifyPwdActivity forwards the credentials to FirstModifyPwdActivity. Each
 * navigation finishes this activity, and onDestroy detaches it from the presenter.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.model.WelcomeModel;
import com.galmetra.android.defaults.uc.presenter.WelcomePresenter;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.view.WelcomeView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class WelcomeActivity extends BaseAppCompatActivity implements WelcomeView {
    private WelcomePresenter mWelcomePresenter;
    private String navigateType;
    private String navigateValue;
    private String tokenFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_welcome_activity);
        initComponents();
        initData();
    }

    /**
     * 初始化应用组件
     */
    private void initComponents() {
        // Created before initData, which calls the presenter straight away.
        mWelcomePresenter = new WelcomePresenter(this);
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        Intent intent = getIntent();
        // The "sso" action selects the signed login; timestamp defaults to 0 when absent, and the
        // navigation fields are not read here, so null is forwarded for both.
        if ("sso".equals(intent.getAction())) {
            String corpCode = intent.getStringExtra("corpCode");
            String loginName = intent.getStringExtra("loginName");
            String sign = intent.getStringExtra("sign");
            long timestamp = intent.getLongExtra("timestamp", 0);
            mWelcomePresenter.loadSsoData(corpCode, loginName, sign, timestamp);
        } else {
            String corpCode = intent.getStringExtra("corpCode");
            String loginName = intent.getStringExtra("loginName");
            String passWord = intent.getStringExtra("passWord");
            navigateType = intent.getStringExtra("messageType");
            navigateValue = intent.getStringExtra("messageValue");
            // Credentials arrive under the keys LoginActivity defines.
            mWelcomePresenter.loadData(corpCode, loginName, passWord);
        }

    }

    @Override
    protected void setStatusBar() {
    }

    @Override
    public void navigationToNextPage() {
        // A blank ad image URL skips AdActivity and goes straight to IndexActivity.
        String imgUrl = WelcomeModel.AD_IMG_URL;
        if (!StringUtils.isBlank(imgUrl)) {
            Intent intent = new Intent();
            intent.setClass(this, AdActivity.class);
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, IndexActivity.class);
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            startActivity(intent);
            finish();
        }
        // Removed once navigation has started, in both branches.
        TbcSharedpreferences.remove("UC_LOGIN_ACCESS_ID");
    }

    @Override
    public void navigationToLoginActivity(AppErrorInfo errorInfo) {
        // The presenter is stopped before leaving; navigationToNextPage does not do this.
        mWelcomePresenter.stopGetData();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        // errorInfo may be null; a non-empty data field becomes the verification code that makes
        // LoginActivity show its image row.
        intent.putExtra(LoginActivity.LOGINFAILURE, errorInfo);
        if (errorInfo != null && StringUtils.isNotEmpty(errorInfo.getData())) {
            intent.putExtra(LoginActivity.VALIDATE_CODE_KEY, errorInfo.getData());
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void navigationToFirstModifyPwdActivity(String corpCode, String loginName, String password) {
        mWelcomePresenter.stopGetData();
        Intent intent = new Intent();
        intent.setClass(this, FirstModifyPwdActivity.class);
        // FirstModifyPwdActivity must read these exact keys, including the spelling
        // "fmp_crop_code".
        intent.putExtra("fmp_crop_code", corpCode);
        intent.putExtra("fmp_login_name", loginName);
        intent.putExtra("fmp_password", password);
        startActivity(intent);
        finish();
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        // Shown with the application context rather than this activity.
        ActivityUtils.showShortToast(MainApplication.getInstance(), errorInfo.getCause());
    }

    @Override
    protected void onDestroy() {
        // Detaches this view from the presenter before the activity is torn down.
        mWelcomePresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppExitDialogUtil.showExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
