/*
 * Tests the app square with a signed-in user and the backend's Android app list saved locally
 * before the screen opens. click finds an app's position by its code in that list, scrolls the
 * grid there and taps the item; tap then polls for the screen it starts. The tests cover default
 * modules opened as web screens or activities, names for codes outside the saved list, installing
 * or launching external apps, light and material pages, and the open events the server records.
 */
package com.galmetra.android.defaults.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.TestSupport;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.eim.ui.EimChatListActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.vm.ui.VmActivity;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static com.galmetra.android.defaults.TestSupport.text;

@RunWith(RobolectricTestRunner.class)
public class AppSquareTest {
    private AppSquareActivity square;
    private RecyclerView grid;
    private List<MobileApp> apps;

    /** Signs in and saves the app list as the sign-in does, then opens the square. */
    @Before
    public void openSquare() {
        TestSupport.signIn(TestSupport.LOGIN, TestSupport.PASSWORD);
        // Takes the first emission of the backend call, blocking until it arrives.
        apps = ServiceManager.getService(SquareService.class).listMobileApp("ANDROID").toBlocking().first();
        MobileAppUtil.saveMaterialInfo(apps);
        MobileAppLocalDataSource.saveMobileAppList(apps);
        square = Robolectric.buildActivity(AppSquareActivity.class).setup().get();
        grid = square.findViewById(R.id.app_square_grid);
    }

    /** Taps the app of this code in the grid (past the double-tap guard). */
    private void click(String appCode) {
        TestSupport.passTapGuard();
        // Uses the index in the fetched list as the grid's adapter position, so the grid must show
        // the apps in list order.
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).getAppCode().equals(appCode)) {
                grid.scrollToPosition(i);
                // Idling after the scroll lets the grid bind the holder at i, which would
                // otherwise be null.
                shadowOf(Looper.getMainLooper()).idle();
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        // Fails the test with the code as the message when no app in the list has it.
        throw new AssertionError(appCode);
    }

    /** Taps the app; returns the screen it starts. */
    private Intent tap(String appCode) {
        click(appCode);
        Intent[] next = new Intent[1];
        // The screen may be started asynchronously, so this polls and keeps the first intent
        // found.
        TestSupport.waitFor(() -> (next[0] = shadowOf(square).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void squareShowsTheAndroidAppsAndOpensDefaultModules() {
        // The grid holds the ten apps of the saved Android list.
        assertEquals(10, grid.getAdapter().getItemCount());
        View item = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("资料中心", text(item, R.id.square_app_item_name));
        // The icon comes from a local drawable chosen for this app code.
        assertEquals(R.drawable.app_km_normal, shadowOf(((ImageView) item.findViewById(R.id.square_app_item_icon)).getDrawable()).getCreatedFromResId());

        Intent km = tap("km_user");
        assertEquals(AppWebViewActivity.class.getName(), screen(km));
        assertEquals("资料中心", km.getStringExtra("title"));
        // The url embeds the current session id and ends with the source and the route of the
        // personal knowledge page.
        assertTrue(km.getStringExtra("url").endsWith("/wx/html/front/index.do?&local_=zh_CN&eln_session_id="
                + MainApplication.getSessionId() + "&corp_code=cscec8b&from=android_square#/myKm"));

        Intent vm = tap("vm_user");
        assertEquals(VmActivity.class.getName(), screen(vm));
        // Building VmActivity from the started intent shows that the app name reaches its title
        // bar.
        VmActivity plain = Robolectric.buildActivity(VmActivity.class, vm).setup().get();
        assertEquals("视频直播", text(plain, R.id.app_webview_title_tv));
        plain.findViewById(R.id.return_btn).performClick();
        assertTrue(plain.isFinishing());

        assertEquals(DisWorkCircleActivity.class.getName(), screen(tap("tongshiquan")));
        Intent qtk = tap("time_listens");
        assertEquals("时光轻听", qtk.getStringExtra("title"));
        // The url identifies the user and ends with a ticket that the test does not check here.
        assertTrue(qtk.getStringExtra("url").startsWith("http://" + AppEnvConstants.host + "/qtk/mobile/index.html?userId=u1001&ticket="));

        // Polls until the server holds an entry event for the module and a work-circle event, both
        // for the signed-in user.
        TestSupport.waitFor(() -> events("MODULE_ENTER", "km_user") && events("WORK_CIRCLE", "tongshiquan"));
    }

    @Test
    public void namesAndModulesOutsideTheSavedList() {
        assertTrue(MobileAppUtil.appIsExistByAppCode("km_user"));
        // A code outside the saved list is not found, yet getAppName still gives it a name, while
        // getAppDefaultName returns an empty string for an unknown code even when a fallback name
        // is passed.
        assertFalse(MobileAppUtil.appIsExistByAppCode("els_subject_manage"));
        assertEquals("学习专题", MobileAppUtil.getAppName("els_subject_manage"));
        assertEquals("", MobileAppUtil.getAppDefaultName("unknown", "某应用"));

        MobileAppUtil.openDefaultApp(square, "im_information_manager", "沟通", "android_home");
        assertEquals(EimChatListActivity.class.getName(), screen(shadowOf(square).getNextStartedActivity()));
        // Passing an empty name still yields the title shown below.
        MobileAppUtil.openDefaultApp(square, "fulishe", "", "android_home");
        Intent fuli = shadowOf(square).getNextStartedActivity();
        assertEquals(MeFunctionWebViewActivity.class.getName(), screen(fuli));
        assertEquals("福利社", fuli.getStringExtra("title"));
        assertTrue(fuli.getStringExtra("url").startsWith("http://" + AppEnvConstants.host
                + "/imall/html/user/mobile/mobileIndex.do?channel=ME&device_info="));
        assertTrue(fuli.getStringExtra("url").contains("&local_=zh_CN&eln_session_id="));
    }

    private static boolean events(String type, String appCode) {
        // Scans the server's recorded events and returns true at the first one whose type, app
        // code and user all match.
        for (JsonElement event : TestSupport.server().data.getAsJsonArray("ckEvents")) {
            if (event.getAsJsonObject().get("eventType").getAsString().equals(type)
                    && event.getAsJsonObject().get("appCode").getAsString().equals(appCode)
                    && event.getAsJsonObject().get("userId").getAsString().equals("u1001")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void otherAppsLaunchWhenInstalledElseOfferTheDownload() {
        // The app is not installed, so a dialog appears; the second child of its button row is the
        // confirm button.
        click("oa_client");
        TextView ok = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tbc_dialog_btn_layout)).getChildAt(1);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        DownloadManager downloads = (DownloadManager) square.getSystemService(Context.DOWNLOAD_SERVICE);
        // Confirming queues exactly one download request and closes the dialog.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // Installs a package and registers a launcher activity for it, so the launch intent for
        // the package resolves.
        PackageInfo oa = new PackageInfo();
        oa.packageName = "com.example.oa";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(oa);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.oa";
        launcher.activityInfo.name = "com.example.oa.MainActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.oa"), launcher);
        // Once the package is installed, tapping the same app starts its launcher activity instead
        // of offering a download.
        assertEquals("com.example.oa.MainActivity", screen(tap("oa_client")));
    }

    @Test
    public void lightMaterialAndAllAppsOpenTheirPages() {
        assertEquals("http://" + AppEnvConstants.host + "/light/report.html", tap("report").getStringExtra("url"));

        String signed = tap("salary").getStringExtra("url");
        // Takes everything after "&ticket=" (8 characters) as the ticket, and the server must map
        // that ticket to a session for the signed-in user.
        String ticket = signed.substring(signed.indexOf("&ticket=") + 8);
        assertTrue(signed.startsWith("http://" + AppEnvConstants.host + "/light/salary.html?userId=u1001&ticket="));
        assertEquals("u1001", TestSupport.server().sessions.get(ticket).get("userId").getAsString());

        Intent material = tap("safety_video");
        assertEquals("安全视频", material.getStringExtra("title"));
        // The material page route carries the material id followed by two null segments.
        assertTrue(material.getStringExtra("url").endsWith("/wx/html/front/index.do#/microActivity/VIDEO/m1/null/null"));

        // The ALL entry opens a new app square.
        assertEquals(AppSquareActivity.class.getName(), screen(tap("ALL")));
    }
}
