/*
 * Exercises TbcWebActivity, opened through the biz_web CC component, with Robolectric's
 * ShadowWebView in place of a real page. The tests cover title and back handling, the layout for
 * each page type, the video-course timers, the file chooser, the storage permission and the page
 * handlers reached over the JavaScript bridge. A page calls the activity by sending JSON through
 * the bridge interface, and the activity answers by evaluating JavaScript, which the tests read
 * back from the shadow. Setup starts the StubServer and grants storage, so a page loads during
 * setup unless a test denies that permission.
 */
package com.galmetra.biz.web.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient.FileChooserParams;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.TestSupport;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.vip.VipCourseListActivity;
import com.galmetra.biz.web.R;
import com.galmetra.lib.base.bean.EventFinishCourseAct;
import com.galmetra.lib.base.utils.PreventCheatIntervalUtil;
import com.galmetra.lib.jsbridge.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.galmetra.android.defaults.TestSupport.text;

@RunWith(RobolectricTestRunner.class)
public class TbcWebActivityTest {

    /**
     * The activity loads this URL with an eln_session_id query appended.
     */
    private static final String URL = "http://localhost/h5/page.html";
    /**
     * Filled by onEvent only while this test instance is registered on the EventBus.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void startServerAndGrantStorage() {
        TestSupport.server();
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the page as PrivacyPolicyPopup does, through the component biz_web. */
    private static ActivityController<TbcWebActivity> open(int type, String title) {
        // The caller activity serves as the CC context; the intent it is asked to start becomes
        // the intent of the TbcWebActivity built and set up here.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle data = new Bundle();
        // These tests use type 0 for a plain page, 1 for a study map and 2 for a video course.
        data.putInt("web_intent_data_type", type);
        data.putString("web_intent_data_title", title);
        data.putString("web_intent_data_url", URL);
        // The component call runs synchronously here and must report success before the started
        // intent is read.
        assertTrue(CC.obtainBuilder("biz_web").setActionName("web_intent_to_tbc_web_activity").setContext(caller)
                .addParam("web_intent_data", data).build().call().isSuccess());
        return Robolectric.buildActivity(TbcWebActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    private static ShadowWebView web(Activity activity) {
        return TestSupport.web(activity, R.id.bridgeWebView);
    }

    /** A page message through the bridge's JavaScript interface, as the bridge script sends it. */
    private static void page(Activity activity, String message) {
        ((BridgeWebView.JsInterface) web(activity).getJavascriptInterface(BridgeWebView.INTERFACE)).send(message);
        // Idling runs the work the handler posts to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void call(Activity activity, String handler, String data) {
        // The data is inserted verbatim, so it must already be JSON (strings with their quotes);
        // answers to this call carry responseId page_1.
        page(activity, "{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"page_1\"}");
    }

    private static void pageFinished(Activity activity) {
        // Simulates the end of a load by calling the client directly with a null WebView; the
        // activity then refreshes its title and close button from the shadow's history.
        web(activity).getWebViewClient().onPageFinished(null, URL);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsThePageUnderItsTitleStepsBackThenLeaves() {
        TbcWebActivity activity = open(0, "隐私政策").get();
        assertEquals("隐私政策", text(activity, R.id.tvTbcWebTitle));
        // The title comes from the opening bundle, and the session id is appended to the loaded
        // URL.
        assertTrue(web(activity).getLastLoadedUrl().startsWith(URL + "?eln_session_id="));
        web(activity).pushEntryToHistory(URL);
        web(activity).pushEntryToHistory(URL + "#2");
        pageFinished(activity);
        assertEquals("隐私政策", text(activity, R.id.tvTbcWebTitle));
        // With two entries in the history, the close button appears beside back.
        assertEquals(View.VISIBLE, visibility(activity, R.id.tvTbcWebClose));
        activity.findViewById(R.id.ivTbcWebBack).performClick();
        // Back steps the web view back once instead of leaving while history remains.
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pageFinished(activity);
        assertEquals(View.GONE, visibility(activity, R.id.tvTbcWebClose));
        // Once there is nothing to go back to, the back key finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = open(0, null).get();
        web(activity).pushEntryToHistory("http://localhost/h5/own-title.html");
        pageFinished(activity);
        // With a null title, the title bar shows the URL of the current history entry.
        assertEquals("http://localhost/h5/own-title.html", text(activity, R.id.tvTbcWebTitle));
    }

    @Test
    public void studyMapAndStatusBarRequestMoveThePageUnderTheBar() {
        TbcWebActivity activity = open(1, "地图").get();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) activity.findViewById(R.id.bridgeWebView).getLayoutParams();
        // A study-map page starts under the toolbar area: the web view is pinned to the parent
        // top, the toolbar has no background and the title is hidden.
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.topToTop);
        assertNull(activity.findViewById(R.id.toolbar).getBackground());
        assertEquals(View.GONE, visibility(activity, R.id.tvTbcWebTitle));

        // setTitleStatusBar 0 moves the web view below the toolbar, shows the title, and answers
        // the page with its callback id.
        call(activity, "setTitleStatusBar", "0");
        params = (ConstraintLayout.LayoutParams) activity.findViewById(R.id.bridgeWebView).getLayoutParams();
        assertEquals(R.id.toolbar, params.topToBottom);
        assertEquals(View.VISIBLE, visibility(activity, R.id.tvTbcWebTitle));
        assertTrue(web(activity).getLastEvaluatedJavascript().contains("\"responseId\":\"page_1\""));
        // Value 1 restores the full-height layout and also hides the divider line.
        call(activity, "setTitleStatusBar", "1");
        params = (ConstraintLayout.LayoutParams) activity.findViewById(R.id.bridgeWebView).getLayoutParams();
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.topToTop);
        assertEquals(View.GONE, visibility(activity, R.id.viewTbcWebLine));
    }

    @Subscribe
    public void onEvent(EventFinishCourseAct event) {
        events.add(event);
    }

    @Test
    public void onlineVideoCourseCountsDownAndSwitchesFullScreen() throws Exception {
        ActivityController<TbcWebActivity> controller = open(2, "视频课程");
        TbcWebActivity activity = controller.get();
        TextView full = activity.findViewById(R.id.tvTbcWebRight);
        // the manifest starts the screen in portrait; the host does not apply it by itself
        activity.setRequestedOrientation(activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
        // The right button toggles between landscape and portrait and relabels itself while full
        // screen.
        full.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("退出全屏", full.getText().toString());
        full.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        Duration interval = Duration.ofMillis(PreventCheatIntervalUtil.INTERVAL_MS);
        // After one check interval the activity asks a question in an AlertDialog; the positive
        // answer dismisses it.
        shadowOf(Looper.getMainLooper()).idleFor(interval);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(question.isShowing());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(question.isShowing());
        // While paused, a further interval raises no new dialog, so the latest dialog is still the
        // answered one; after resume the next interval shows one again.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(interval);
        assertEquals(question, ShadowAlertDialog.getLatestAlertDialog());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(interval);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Leaving the question unanswered for ANSWER_MS posts one EventFinishCourseAct and
        // finishes the activity; registering only around this wait keeps other events out of the
        // count.
        EventBus.getDefault().register(this);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PreventCheatIntervalUtil.ANSWER_MS));
        EventBus.getDefault().unregister(this);
        assertEquals(1, events.size());
        assertTrue(activity.isFinishing());

        activity = open(2, "视频课程").get();
        // Back on a video course first evaluates saveRecordWhileClose in the page, then finishes
        // with ONLINE_ALI_COURSE_RESULT_CODE.
        activity.onBackPressed();
        assertTrue(web(activity).getLastEvaluatedJavascript().contains("saveRecordWhileClose"));
        assertEquals(TbcWebActivity.ONLINE_ALI_COURSE_RESULT_CODE, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private static FileChooserParams accept(String... types) {
        // A minimal FileChooserParams that answers only the open mode and the given accept types;
        // the other members return null or false.
        return new FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return types; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    @Test
    public void fileChooserOpensThePickerAndAlwaysAnswers() {
        TbcWebActivity activity = open(0, "上传").get();
        Uri[][] answers = new Uri[1][];
        ShadowWebView web = web(activity);
        web.getWebChromeClient().onShowFileChooser(null, value -> answers[0] = value, accept("image/png", "video/mp4"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[] {"image/*", "video/*"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // The answer is preset to an empty array so that the cancel is seen to deliver null to the
        // callback.
        answers[0] = new Uri[0];
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(answers[0]);

        TestSupport.grant(Manifest.permission.CAMERA);
        web.getWebChromeClient().onShowFileChooser(null, value -> answers[0] = value, accept("video/mp4"));
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("video/*", picker.getType());
        Uri video = Uri.parse("content://media/video/7");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(video));
        // A picked result's data URI is handed back as a one-element array.
        assertArrayEquals(new Uri[] {video}, answers[0]);
    }

    @Test
    public void storageIsAskedAndThePageLoadsEvenWhenRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TbcWebActivity activity = open(0, "页面").get();
        // With storage denied, nothing loads until the permission answer arrives.
        assertNull(web(activity).getLastLoadedUrl());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Even a refusal of both permissions lets the page load.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(web(activity).getLastLoadedUrl().startsWith(URL));
    }

    @Test
    public void pageHandlersOpenShareAndClose() {
        TbcWebActivity activity = open(0, "页面").get();
        // jsOpenModule with els_vip_course starts VipCourseListActivity.
        call(activity, "jsOpenModule", "\"els_vip_course\"");
        assertEquals(VipCourseListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        call(activity, "setTitleRightBtn", "1");
        activity.findViewById(R.id.ivTbcWebRight).performClick();
        // Showing the right button and tapping it asks the page for getShareData through evaluated
        // JavaScript.
        assertTrue(web(activity).getLastEvaluatedJavascript().contains("\"handlerName\":\"getShareData\""));
        // The page's reply uses responseId native_1, the callback id this test expects the
        // activity to have used; the reply starts a share chooser whose EXTRA_INTENT holds the
        // title as the subject.
        page(activity, "{\"responseId\":\"native_1\",\"responseData\":{\"title\":\"年度账单\",\"url\":\"http://localhost/bill\"}}");
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("年度账单", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // shareSocialize shares its content directly as EXTRA_TEXT, with no round trip to the
        // page.
        call(activity, "shareSocialize", "{\"title\":\"课程\",\"content\":\"好课\"}");
        share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("好课", share.getStringExtra(Intent.EXTRA_TEXT));
        call(activity, "setTitleRightBtn", "0");
        assertEquals(View.GONE, visibility(activity, R.id.ivTbcWebRight));

        call(activity, "openStudyMapStageDetail", "\"http://localhost/map/stage/3\"");
        // The stage page opens through a new intent carrying the same web_intent_data bundle, with
        // type 1 and the given URL.
        Bundle stage = shadowOf(activity).getNextStartedActivity().getBundleExtra("web_intent_data");
        assertEquals(1, stage.getInt("web_intent_data_type"));
        assertEquals("http://localhost/map/stage/3", stage.getString("web_intent_data_url"));

        call(activity, "viewBigPicture", "\"http://localhost/big.png\"");
        Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue(picture.isShowing());
        ((ViewGroup) picture.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(picture.isShowing());
        call(activity, "closeWebPage", "null");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageHandlersScanSaveImageAndUpdateTheUser() throws Exception {
        // signIn's returned user info gets a local password that the update below must keep.
        TestSupport.signIn(TestSupport.LOGIN, TestSupport.PASSWORD).setPassword("kept");
        TbcWebActivity activity = open(0, "页面").get();
        // updateUserInfo reloads the user u1001 from the server and saves it, while the in-memory
        // password stays as set above.
        call(activity, "updateUserInfo", "null");
        TestSupport.waitFor(() -> LoginLocalDataSource.getUserInfo() != null);
        assertEquals("u1001", LoginLocalDataSource.getUserInfo().getUserId());
        assertEquals("kept", MainApplication.getUserInfo().getPassword());

        String image = "http://" + AppEnvConstants.host + "/upload/popularize/p1_start.png";
        call(activity, "saveImage", "\"" + image + "\"");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p1_start.png");
        TestSupport.waitFor(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file lands in the public Pictures folder; its second byte is the P of the PNG
        // signature, showing that real image bytes were written.
        assertEquals('P', Files.readAllBytes(saved.toPath())[1]);
        // A URL the server does not have ends with the save-failure toast.
        call(activity, "saveImage", "\"" + image + ".missing\"");
        TestSupport.waitFor(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));

        TestSupport.grant(Manifest.permission.CAMERA);
        call(activity, "scanQRCodeForResult", "null");
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        // The scanner is started with a CC call id; sending a result for that id returns the
        // scanned text to the page as responseData.
        CC.sendCCResult(scanner.getStringExtra(QrcodeMainActivity.CALL_ID), CCResult.successWithNoKey("code 42"));
        assertTrue(web(activity).getLastEvaluatedJavascript().contains("\"responseData\":\"code 42\""));
    }
}
