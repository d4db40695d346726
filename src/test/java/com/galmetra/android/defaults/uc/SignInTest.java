/*
 * Drives the app's sign-in flows under Robolectric against a StubServer whose JSON data each test
 * reads and edits in place. The flows covered are start-up routing from the welcome screen, form
 * login, a captcha after failed attempts, company, device and SSO checks, offline login, the
 * first-login password change, the mailed-code reset and the hidden environment switch. Most tests
 * build a WelcomeActivity intent that carries the company code, login name and password, open it,
 * and follow whatever screen it starts next. A failed attempt comes back as a login-screen intent;
 * opening that intent shows the error as a toast or dialog. Assertions check both the screen
 * reached and the server records the app changed.
 */
package com.galmetra.android.defaults.uc;

import static com.galmetra.android.defaults.TestSupport.CORP;
import static com.galmetra.android.defaults.TestSupport.LOGIN;
import static com.galmetra.android.defaults.TestSupport.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.TestSupport;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.dm.ui.DmMainActivity;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.ui.AdActivity;
import com.galmetra.android.defaults.uc.ui.AppEnvListActivity;
import com.galmetra.android.defaults.uc.ui.DebugConfigActivity;
import com.galmetra.android.defaults.uc.ui.FirstModifyPwdActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.MailboxActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;
import com.galmetra.android.defaults.uc.util.PasswordCipher;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Application context from Robolectric, used to build intents and to reach the connectivity
     * service and secure settings.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Replaced before every test; its data object holds the users, ads, mails and other records,
     * which the app changes and the tests inspect.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = TestSupport.server();
        // VALIDATE_CODE_VALUE is static, so a captcha left by an earlier test would carry into
        // this one unless it is blanked here.
        LoginActivity.VALIDATE_CODE_VALUE = "";
        // With the ad on, a successful sign-in passes through AdActivity, so each test that
        // expects to land on IndexActivity turns the ad off first.
        startPageAd(true);
    }

    /**
     * Sets the enabled flag on the first entry of popularizeInfos; an empty array makes get(0)
     * throw.
     */
    private void startPageAd(boolean enabled) {
        server.data.getAsJsonArray("popularizeInfos").get(0).getAsJsonObject().addProperty("enabled", enabled);
    }

    /**
     * Linear search of the stub users by loginName, returning the live JsonObject so server-side
     * changes such as a new password are visible; an unknown name fails the test with an
     * AssertionError carrying that name.
     */
    private JsonObject user(String loginName) {
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("loginName").getAsString().equals(loginName)) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError(loginName);
    }

    /**
     * The three LoginActivity extras let a test sign in through the welcome screen without typing
     * into the form.
     */
    private Intent welcome(String corpCode, String loginName, String password) {
        return new Intent(app, WelcomeActivity.class).putExtra(LoginActivity.CORPCODE, corpCode)
                .putExtra(LoginActivity.LOGINNAME, loginName).putExtra(LoginActivity.PASSWORD, password);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            // The activity class is loaded from the intent's component name and driven through
            // setup() with that intent; the cast is unchecked, so a T that does not match the
            // component fails with ClassCastException at the caller.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that this one starts, once it has. */
    private static Intent next(Activity activity) {
        // A one-element array lets the lambda store the intent it finds, since a lambda may only
        // capture effectively final locals; each check pops the next started intent, and a null
        // result keeps the wait going.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen of the intent; returns the screen it goes on to. */
    private static Intent follow(Intent intent) {
        return next(open(intent));
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        // The expected text is the receiver of equals, so a missing toast (null) simply counts as
        // not yet matched.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A user saved as earlier versions saved it, the password under DES, which the app still reads. */
    private static void saveUser(String loginName, String password) {
        UserInfo saved = new UserInfo();
        saved.setCorpCode(CORP);
        saved.setLoginName(loginName);
        // This DES call and key are the same ones the login test later uses to show that a fresh
        // save is no longer in this form.
        saved.setPassword(DesEncrypt.encrypt(password, "tbc"));
        LoginLocalDataSource.saveUserInfo(saved);
    }

    @Test
    public void startGoesToLoginUnlessAutoLoginSignsInTheSavedUser() {
        Intent login = follow(new Intent(app, WelcomeActivity.class));
        assertEquals(LoginActivity.class.getName(), name(login));
        // The plain start carries no login-failure extra, unlike the returns after a failed
        // attempt.
        assertNull(login.getParcelableExtra(LoginActivity.LOGINFAILURE));
        saveUser(LOGIN, PASSWORD);
        // A saved user alone does not skip the login screen.
        assertEquals(LoginActivity.class.getName(), name(follow(new Intent(app, WelcomeActivity.class))));

        LoginLocalDataSource.updateAutoLoginSp(true);
        startPageAd(false);
        assertEquals(IndexActivity.class.getName(), name(follow(new Intent(app, WelcomeActivity.class))));
        // u1001 is the stub user id behind LOGIN, so the saved credentials were sent and accepted.
        assertEquals("u1001", MainApplication.getCurrentUserId());
    }

    @Test
    public void loginSignsInLoadsTheAppDataAndShowsTheStartPageAd() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the click shows the missing-username toast; no screen is started.
        login.findViewById(R.id.login_login_btn).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.uc_auto_login_box)).setChecked(true);
        assertTrue(LoginLocalDataSource.isAutoLogin());
        type(login, R.id.uc_login_username_edittext, LOGIN);
        type(login, R.id.uc_login_password_edittext, PASSWORD);
        login.findViewById(R.id.login_login_btn).performClick();

        // The intent the login screen starts is given a messageType extra before it is followed;
        // the last part of this test shows AdActivity passing it on to IndexActivity.
        Intent ad = follow(shadowOf(login).getNextStartedActivity().putExtra("messageType", "NOTICE"));
        assertEquals(AdActivity.class.getName(), name(ad));
        UserInfo saved = LoginLocalDataSource.getUserInfo();
        assertEquals("u1001", saved.getUserId());
        // kept under the device key store's key, not the old DES key
        assertNotEquals(PASSWORD, DesEncrypt.decrypt(saved.getPassword(), "tbc"));
        assertEquals(PASSWORD, PasswordCipher.decrypt(saved.getPassword()));
        // Sign-in side effects happen in the background: an app relation for u1001, a third-party
        // account named from the user id, a preference flag and a coins field on the stub user.
        TestSupport.waitFor(() -> has(server.data.getAsJsonArray("mobileAppRels"), "userId", "u1001")
                && has(server.data.getAsJsonArray("thirdAccounts"), "account", "vhall_u1001")
                && TbcSharedpreferences.get("els_course_detail", false) && user(LOGIN).has("coins"));

        // The ad image is downloaded to the image disk cache as welcome.jpg before the ad is
        // shown, so AdActivity can draw it.
        assertTrue(new File(AppPathUtil.getImageDiskCacheDir(app), "welcome.jpg").length() > 0);
        AdActivity tapped = open(ad);
        assertNotNull(((ImageView) tapped.findViewById(R.id.uc_ad_img)).getDrawable());
        // Tapping the image starts AppWebViewActivity with the ad's page URL and title, and then
        // queues IndexActivity behind it.
        tapped.findViewById(R.id.uc_ad_img).performClick();
        Intent web = shadowOf(tapped).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), name(web));
        assertEquals("http://" + AppEnvConstants.host + "/h5/news/p1.html", web.getStringExtra("url"));
        assertEquals("新课程上线", web.getStringExtra("title"));
        assertEquals(IndexActivity.class.getName(), name(shadowOf(tapped).getNextStartedActivity()));

        AdActivity waited = open(ad);
        // A second ad screen is left untouched; advancing the main looper by three seconds lets
        // its timer move on to IndexActivity on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent index = shadowOf(waited).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), name(index));
        assertEquals("NOTICE", index.getStringExtra("messageType"));
    }

    /**
     * True if any element's string under key equals value; every element must be an object holding
     * that key, or get returns null and getAsString throws.
     */
    private static boolean has(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (value.equals(element.getAsJsonObject().get(key).getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wrongPasswordsBringACaptchaThatTheNextLoginSends() {
        // The first wrong password comes back to the login screen without a captcha.
        Intent back = follow(welcome(CORP, "wangwu", "wrong"));
        assertNull(back.getStringExtra(LoginActivity.VALIDATE_CODE_KEY));
        open(back);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // Two more failures follow; by the third, the returned intent carries a four-character
        // code.
        follow(welcome(CORP, "wangwu", "wrong"));
        back = follow(welcome(CORP, "wangwu", "wrong"));
        String captcha = back.getStringExtra(LoginActivity.VALIDATE_CODE_KEY);
        assertEquals(4, captcha.length());

        LoginActivity login = open(back);
        // The login screen opened from that intent shows the captcha row and its image.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_verification_layout).getVisibility());
        assertNotNull(((ImageView) login.findViewById(R.id.login_verification_img)).getDrawable());
        type(login, R.id.uc_login_username_edittext, "wangwu");
        type(login, R.id.uc_login_password_edittext, "wangwu1");
        type(login, R.id.uc_login_verification_edittext, captcha);
        // The correct password plus the captcha succeeds; the ad is turned off before the started
        // screen is opened and followed, which is where the route to IndexActivity is checked.
        login.findViewById(R.id.login_login_btn).performClick();
        startPageAd(false);
        assertEquals(IndexActivity.class.getName(), name(follow(shadowOf(login).getNextStartedActivity())));
    }

    @Test
    public void unknownCompanyOrBoundDeviceComeBackAndSsoSignsInWithAValidSign() throws Exception {
        // An unknown company code comes back to the login screen with a toast.
        open(follow(welcome("nocorp", LOGIN, PASSWORD)));
        assertEquals("公司不存在", ShadowToast.getTextOfLatestToast());
        // an account bound to another device
        open(follow(welcome(CORP, "zhouba", "zhouba1")));
        // This message appears in a TbcShowDialog, not a toast, so its content view is read from
        // the latest dialog.
        assertEquals("该账号已绑定其他设备，不能在本设备登录", TestSupport.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tbc_show_dialog_content));
        // Setting ANDROID_ID to the device the stub binds to this account lets the same
        // credentials through on the next attempt.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-of-zhouba");
        startPageAd(false);
        assertEquals(IndexActivity.class.getName(), name(follow(welcome(CORP, "zhouba", "zhouba1"))));

        // A fixed timestamp keeps the expected signature the same on every run.
        long timestamp = 1700000000000L;
        Intent sso = new Intent(app, WelcomeActivity.class).setAction("sso").putExtra("corpCode", CORP)
                .putExtra("loginName", LOGIN).putExtra("timestamp", timestamp).putExtra("sign", "0");
        // The placeholder sign "0" is rejected with a toast.
        open(follow(sso));
        assertEquals("单点登录验证失败", ShadowToast.getTextOfLatestToast());
        // The valid sign is the MD5 of company code, login name, timestamp and a shared key joined
        // as one string; %032x writes it as 32 lowercase hex digits, keeping the leading zeros
        // that BigInteger would drop.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((CORP + LOGIN + timestamp + "cscec8b-sso-key").getBytes("UTF-8"));
        sso.putExtra("sign", String.format("%032x", new BigInteger(1, md5)));
        startPageAd(false);
        assertEquals(IndexActivity.class.getName(), name(follow(sso)));
    }

    @Test
    public void offlineLoginChecksTheSavedPassword() {
        saveUser(LOGIN, PASSWORD);
        // A null active network makes the login screen check the saved credentials locally instead
        // of calling the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.uc_login_username_edittext, LOGIN);
        type(login, R.id.uc_login_password_edittext, "wrong");
        login.findViewById(R.id.login_login_btn).performClick();
        // The typed password is compared with the one saved by saveUser, which is stored in the
        // DES form.
        assertEquals("密码与上次登录时的不一致", ShadowToast.getTextOfLatestToast());

        type(login, R.id.uc_login_password_edittext, PASSWORD);
        login.findViewById(R.id.login_login_btn).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tbc_dialog_btn_layout)).getChildAt(1).performClick();
        assertEquals(DmMainActivity.class.getName(), name(shadowOf(login).getNextStartedActivity()));
    }

    @Test
    public void firstLoginChangesThePasswordThenSignsInWithIt() {
        // The stub account lisi is made to change its password on first login, so signing in lands
        // on FirstModifyPwdActivity.
        Intent change = follow(welcome(CORP, "lisi", "abc123"));
        FirstModifyPwdActivity screen = open(change);
        type(screen, R.id.uc_fmp_new_password, "new456");
        type(screen, R.id.uc_fmp_confirm_password, "new457");
        // Differing entries are refused with a toast before anything reaches the server.
        screen.findViewById(R.id.uc_fmp_submit_btn).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.uc_fmp_confirm_password, "new456");
        screen.findViewById(R.id.uc_fmp_submit_btn).performClick();
        // Once the passwords match, the stub stores the new one and the screen starts a sign-in,
        // which is followed after the ad is turned off.
        Intent signIn = next(screen);
        assertEquals("new456", user("lisi").get("password").getAsString());
        startPageAd(false);
        assertEquals(IndexActivity.class.getName(), name(follow(signIn)));
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgotten-password link opens MailboxActivity, where company code, login name and
        // email are entered.
        login.findViewById(R.id.login_forget_password).performClick();
        MailboxActivity mailbox = open(shadowOf(login).getNextStartedActivity());
        type(mailbox, R.id.uc_mailbox_corp_code, CORP);
        type(mailbox, R.id.uc_mailbox_login_name, "zhaoliu");
        type(mailbox, R.id.uc_mailbox_email, "zhangsan@example.com");
        mailbox.findViewById(R.id.uc_mailbox_send_code_btn).performClick();
        // An email that does not belong to the account is refused; toast() waits, since the reply
        // comes from the server.
        toast("邮箱与账号不符");

        type(mailbox, R.id.uc_mailbox_email, "zhaoliu@example.com");
        mailbox.findViewById(R.id.uc_mailbox_send_code_btn).performClick();
        toast("验证码已发送到邮箱");
        JsonArray mails = server.data.getAsJsonArray("mailbox");
        // The newest mail is the last element of the stub mailbox; its code is typed back in, just
        // as a user would copy it from the mail.
        JsonObject mail = mails.get(mails.size() - 1).getAsJsonObject();
        assertEquals("zhaoliu@example.com", mail.get("to").getAsString());
        type(mailbox, R.id.uc_mailbox_code, mail.get("code").getAsString());
        type(mailbox, R.id.uc_mailbox_new_password, "reset789");
        mailbox.findViewById(R.id.uc_mailbox_submit_btn).performClick();
        // Submitting the code and new password finishes the screen once the reset succeeds, and
        // the stub user then holds the new password.
        TestSupport.waitFor(mailbox::isFinishing);
        assertEquals("reset789", user("zhaoliu").get("password").getAsString());
    }

    @Test
    public void ipconfigSwitchesTheServerAndBackAsksToLeave() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Typing this special name opens AppEnvListActivity on its own, with no button press.
        type(login, R.id.uc_login_username_edittext, "ipconfig");
        AppEnvListActivity env = open(shadowOf(login).getNextStartedActivity());
        ListView list = env.findViewById(R.id.uc_app_env_list);
        list.performItemClick(null, 0, 0);
        // Picking the first environment stores its host both in preferences and in the static
        // AppEnvConstants.host, and returns RESULT_OK.
        assertEquals("localhost:8080", TbcSharedpreferences.get(AppEnvConstants.HOST_KEY, ""));
        assertEquals("localhost:8080", AppEnvConstants.host);
        assertEquals(Activity.RESULT_OK, shadowOf(env).getResultCode());
        TestSupport.server();
        // A second special name opens DebugConfigActivity in the same way.
        type(login, R.id.uc_login_username_edittext, "cloudDebug");
        assertEquals(DebugConfigActivity.class.getName(), name(shadowOf(login).getNextStartedActivity()));

        // Back on the login screen opens a confirm dialog; its second button finishes the
        // activity.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tbc_dialog_btn_layout)).getChildAt(1).performClick();
        assertTrue(login.isFinishing());
    }
}
