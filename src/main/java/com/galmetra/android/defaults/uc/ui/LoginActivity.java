/*
 * Collects a user name and password, then either hands them to WelcomeActivity for an online login
 * or, with no network, checks them against the user record cached in shared preferences and offers
 * to continue offline into DmMainActivity. When WelcomeActivity reopens it after a failed login,
 * the AppErrorInfo extra picks the message shown, and a validate-code extra makes the verification
 * image row appear. onCreate binds the views before reading the intent, because initData writes
 * into views that initView looks up. Typing certain exact user names opens environment or debug
 * screens, and a successful return from them refills the fields from the stored user info.
 */
package com.galmetra.android.defaults.uc.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.dis.util.DensityUtil;
import com.galmetra.android.defaults.dm.ui.DmMainActivity;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.util.PasswordCipher;
import com.galmetra.android.defaults.uc.util.VerificationUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.net.NetUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class LoginActivity extends BaseAppCompatActivity {
    /**
     * Intent extra key under which WelcomeActivity passes the verification code text; initData
     * reads it to decide whether the verification row is shown.
     */
    public static final String VALIDATE_CODE_KEY = "validateCodeKey";
    /**
     * Static and mutable: handleLogin overwrites it on every attempt with the verification field's
     * text, or with an empty string when the field is empty, so it holds the most recent attempt's
     * value for every instance.
     */
    public static String VALIDATE_CODE_VALUE = "";
    /**
     * These three keys match the extras WelcomeActivity reads in its non-SSO branch ("corpCode",
     * "loginName", "passWord"), so changing one side alone breaks the handoff.
     */
    public static final String CORPCODE = "corpCode";
    public static final String LOGINNAME = "loginName";
    public static final String PASSWORD = "passWord";
    /**
     * Extra key for the Parcelable AppErrorInfo that WelcomeActivity attaches when it routes back
     * here.
     */
    public static final String LOGINFAILURE = "loginFailure";

    private EditText userNameEt;
    private EditText corpCodeEt;
    private EditText passwordEt;
    private TextView forgetText;
    private EditText verificationEt;
    private RelativeLayout verificationRel;
    private ImageView verificationImg;
    private VerificationUtil verificationUtil;

    private CheckBox autoLogin;

    /**
     * Read from "messageType" and "messageValue" and forwarded unchanged to WelcomeActivity, so a
     * pending navigation target survives the login round trip.
     */
    private String navigateType;
    private String navigateValue;
    /**
     * Raw verification code from the intent; randomVerificationImg treats null, empty or the
     * literal text "null" as no code.
     */
    private String validateCode;
    private Button loginBtn;

    /**
     * Set in initData, not initView; the user-name watcher and isInfoNotEmpty both use it.
     */
    private Context mContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.uc_login_activity);
        initView();
        // Must run after initView, since randomVerificationImg changes verificationRel and
        // verificationImg.
        initData();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mContext = this;
        Intent intent = getIntent();
        AppErrorInfo loginFailure = intent.getParcelableExtra(LOGINFAILURE);
        if (loginFailure != null) {
            //设备绑定错误时弹窗提示
            if (loginFailure.getCause().equals("DeviceIdBondError")) {
                final TbcShowDialog dialog = new TbcShowDialog(this,ResourcesUtils.getString(R.string.login_forbidden_for_binding),"确定");
                dialog.show();
                // Hiding the cancel button leaves only OK, which just dismisses the dialog; the
                // message needs no further action.
                dialog.cancelTv.setVisibility(View.GONE);
                dialog.okTv.setBackground(getResources().getDrawable(R.drawable.dis_shape_reward_btn));
                // Adds 40 dp of horizontal padding on each side of the message, converted to
                // pixels for this screen.
                dialog.contentTv.setPadding(DensityUtil.dip2px(this , 40),0,DensityUtil.dip2px(this , 40),0);
                dialog.okTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                // Three known error codes map to localized toasts; any other code falls back to
                // showing the failure's cause text as it is.
                if (loginFailure.getErrorCode().equals("uc.userNamePasswordError")) {
                    ActivityUtils.showCenterShortToast(this, ResourcesUtils.getString(R.string.login_validate_login_error));
                } else if (loginFailure.getErrorCode().equals("uc.login.validateCodeError")) {
                    ActivityUtils.showCenterShortToast(this, ResourcesUtils.getString(R.string.login_validate_verification_code_error));
                } else if (loginFailure.getErrorCode().equals("open.corp.not.exists")){
                    ActivityUtils.showCenterShortToast(this, ResourcesUtils.getString(R.string.login_validate_company_not_exist));
                } else {
                    ActivityUtils.showCenterShortToast(this, loginFailure.getCause());
                }
            }
        }
        navigateType = intent.getStringExtra("messageType");
        navigateValue = intent.getStringExtra("messageValue");
        validateCode = intent.getStringExtra(VALIDATE_CODE_KEY);
        // Without a usable validate code this hides the verification row.
        randomVerificationImg();
    }

    /**
     * 初始化View
     */
    private void initView() {
        corpCodeEt = findViewById(R.id.uc_login_corpcode_edittext);
        userNameEt = findViewById(R.id.uc_login_username_edittext);
        passwordEt = findViewById(R.id.uc_login_password_edittext);
        forgetText = findViewById(R.id.login_forget_password);
        verificationEt = findViewById(R.id.uc_login_verification_edittext);
        verificationRel = findViewById(R.id.login_verification_layout);
        verificationImg = findViewById(R.id.login_verification_img);
        autoLogin = findViewById(R.id.uc_auto_login_box);

        passwordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action on the password field submits just like the login
                // button.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    handleLogin();
                }
                // Returns true for every action, so the editor event is consumed even when it is
                // not Done.
                return true;
            }
        });

        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password recovery screen without finishing this one, so back returns
                // here.
                Intent intent = new Intent(LoginActivity.this, MailboxActivity.class);
                startActivity(intent);
            }
        });

        //编辑框自动填充
        showLastLoginInfo();
        //输入特定用户名切换环境
        switchEnv();
        loginBtn = findViewById(R.id.login_login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleLogin();
            }
        });
        //自动登录checkbox
        autoLogin.setChecked(false);
        autoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LoginLocalDataSource.updateAutoLoginSp(isChecked);
            }
        });
    }

    private void showLastLoginInfo() {
        // Prefills company code and login name from the application's current UserInfo, and does
        // nothing when there is none.
        UserInfo userInfo = MainApplication.getUserInfo();
        if (userInfo != null) {
            corpCodeEt.setText(userInfo.getCorpCode());
            userNameEt.setText(userInfo.getLoginName());
            if (StringUtils.isNotEmpty(userInfo.getPassword())) {
                PasswordCipher.decrypt(userInfo.getPassword());
            }
        }
    }

    private void switchEnv() {
        userNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Compares the whole field text on each change, so it fires only when the field
                // equals exactly "ipconfig" or "cloudDebug"; both screens use request code 1234,
                // which onActivityResult checks.
                if ("ipconfig".equals(charSequence.toString())) {
                    Intent intent = new Intent(mContext, AppEnvListActivity.class);
                    startActivityForResult(intent, 1234);
                }
                if ("cloudDebug".equals(charSequence.toString())) {
                    Intent intent = new Intent(mContext, DebugConfigActivity.class);
                    startActivityForResult(intent, 1234);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void handleLogin() {
        // Proceeds only when user name and password are both non-blank; the verification field is
        // optional and the company field is not checked.
        if (isInfoNotEmpty(userNameEt, passwordEt)) {
            // The company code sent is this fixed value, not the text of corpCodeEt, and the
            // offline check compares the cached company code against this same value.
            String corpCode = "cscec8b";
            String userName = userNameEt.getText().toString();
            String passWord = passwordEt.getText().toString();
            if (StringUtils.isNotEmpty(verificationEt.getText().toString())) {
                VALIDATE_CODE_VALUE = verificationEt.getText().toString();
            } else {
                VALIDATE_CODE_VALUE = "";
            }
            //传递公司码以及输入的用户名和密码进行登录
            if (NetUtils.isNetworkConnected(MainApplication.getInstance())) {
                Intent intent = new Intent();
                intent.putExtra(CORPCODE, corpCode);
                intent.putExtra(LOGINNAME, userName);
                intent.putExtra(PASSWORD, passWord);

                intent.putExtra("messageType", navigateType);
                intent.putExtra("messageValue", navigateValue);
                intent.setClass(this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                // The cached current user is stored as JSON under "CURRENTUSER"; a blank value
                // means no earlier login on this device, so an offline login is impossible.
                String userInfoJson = TbcSharedpreferences.get("CURRENTUSER", "");
                if (StringUtils.isBlank(userInfoJson)) {
                    ActivityUtils.showShortToast(this, R.string.login_first_and_have_no_network);
                } else {
                    //离线登录
                    UserInfo userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
                    String localCorpCode = userInfo.getCorpCode();
                    String localLoginName = userInfo.getLoginName();
                    String decryptPassword = PasswordCipher.decrypt(userInfo.getPassword());
                    // Offline entry needs both the fixed company code and the typed name to match
                    // the cache before the password is compared with the decrypted stored one; for
                    // example, same name but different password shows login_pwd_not_same_as_last.
                    if (corpCode.equals(localCorpCode) && userName.equals(localLoginName)) {
                        if (!passWord.equals(decryptPassword)) {
                            ActivityUtils.showShortToast(this, R.string.login_pwd_not_same_as_last);
                        } else {
                            TbcDialog dialog = new TbcDialog.Builder().context(this)
                                    .setContent(R.string.login_offline_dialog_content)
                                    .setBtnList(new int[]{R.string.app_cancel, R.string.dm_action_continue})
                                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                                        @Override
                                        public void itemSelected(String itemStr, int position, Dialog dialog) {
                                            // Positions follow the setBtnList order, 0 cancel and
                                            // 1 continue; only continue starts DmMainActivity with
                                            // the offline login marker, and either choice
                                            // dismisses the dialog.
                                            if (position == 1) {
                                                Intent intent = new Intent();
                                                intent.putExtra("login_method","login_method_offline");
                                                intent.setClass(LoginActivity.this, DmMainActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                            dialog.dismiss();
                                        }
                                    }).setShadow(true)
                                    .build();
                            dialog.show();
                        }
                    } else {
                        ActivityUtils.showShortToast(this, R.string.login_no_network_and_userinfo_change);
                    }
                }
            }
        }
    }

    /**
     * 判断输入是否为空
     */

    public boolean isInfoNotEmpty(EditText... editTexts) {
        // Checks fields in argument order and stops at the first one StringUtils.isBlank rejects,
        // showing that field's content description from the layout as the toast, so each checked
        // field needs one set.
        boolean notEmpty = true;
        for (EditText editText : editTexts) {
            if (StringUtils.isBlank(editText.getText().toString())) {
                notEmpty = false;
                ActivityUtils.showShortToast(mContext, editText.getContentDescription().toString());
                break;
            }
        }
        return notEmpty;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * 显示验证码图片
     */
    private void randomVerificationImg() {
        // The literal text "null" counts as no code, as do null and empty.
        if (StringUtils.isNotEmpty(validateCode) && !validateCode.equals("null")) {
            verificationRel.setVisibility(View.VISIBLE);
            verificationUtil = VerificationUtil.getInstance();
            // The image is drawn from the code text by the shared VerificationUtil instance.
            Bitmap bitmap = verificationUtil.createOpenBitmap(validateCode);
            verificationImg.setImageBitmap(bitmap);
            verificationRel.setVisibility(View.VISIBLE);
        } else {
            verificationRel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The environment and debug screens share request code 1234; only an OK result refreshes
        // the prefilled fields.
        if ((RESULT_OK == resultCode) && (1234 == requestCode)) {
            showLastLoginInfo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation through the exit dialog instead of closing this screen, and
        // the key press is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppExitDialogUtil.showExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
