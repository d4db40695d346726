/*
 * Checks screens that show web pages: the help page, the micro-course player, and six module
 * screens built on AppWebViewActivity. start builds each activity through its full lifecycle from
 * an intent aimed at that class, and TestSupport.web returns the Robolectric WebView shadow, whose
 * recorded loads and back calls the assertions read. The tests cover loading the url extra, the
 * feedback link, the micro-course route and its exits, and titles.
 */
package com.galmetra.android.defaults.see;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.TestSupport;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.ui.detail.index.ElsDetailChapterFragment;
import com.galmetra.android.defaults.els.ui.detail.index.ElsMicroActivity;
import com.galmetra.android.defaults.erm.ui.ErmWebViewActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.see.ui.SeeHelpActivity;
import com.galmetra.android.defaults.wb.ui.WbMainWebViewActivity;
import com.galmetra.android.defaults.xmall.ui.StudyMallWebActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static com.galmetra.android.defaults.TestSupport.text;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass replaces any component in the intent, so callers pass bare intents that carry
        // only extras.
        return Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void helpPageShowsItsUrlAndOpensFeedback() {
        SeeHelpActivity help = start(SeeHelpActivity.class,
                new Intent().putExtra("title", "帮助").putExtra("url", "http://localhost/help.html"));
        // The shadow records the last url passed to the web view; the help page loads its url
        // extra unchanged.
        assertEquals("http://localhost/help.html", TestSupport.web(help, R.id.base_webview).getLastLoadedUrl());

        help.findViewById(R.id.see_help_feedback_btn).performClick();
        Intent feedback = shadowOf(help).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("意见反馈", feedback.getStringExtra("title"));
        // The feedback screen reuses the general web screen with its own title and a feedback page
        // url.
        assertTrue(feedback.getStringExtra("url").contains("seeQuestion"));

        help.findViewById(R.id.return_btn).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void microCourseBuildsItsRouteAndLeavesThroughThePage() {
        ElsMicroActivity micro = start(ElsMicroActivity.class, new Intent()
                .putExtra(ElsDetailChapterFragment.COURSE_ID, "c1").putExtra(ElsDetailChapterFragment.SCO_ID, "s1")
                .putExtra(ElsDetailChapterFragment.LAUNCHFILE_ID, "f1").putExtra(ElsDetailChapterFragment.CREATE_CORPCODE, "k")
                .putExtra(ElsDetailChapterFragment.RESOURCE_TYPE, "EXAM").putExtra(ElsDetailChapterFragment.RESOURCE_TITLE, "微课"));
        ShadowWebView web = TestSupport.web(micro, R.id.els_micro_web);
        // Worked route: resource type EXAM becomes tiny_exam, followed by the course, sco,
        // launch-file and corp-code extras in that order, and the url also ends with the course id
        // as a query value.
        assertTrue(web.getLastLoadedUrl().endsWith("&courseId=c1#mobileMicroCourse/answerIndex/tiny_exam/c1/s1/f1/k"));
        assertEquals("微课", text(micro, R.id.els_micro_web_title_tv));

        // While the page has history, the back key steps back in the page instead of closing the
        // screen; the shadow counts one goBack.
        web.setCanGoBack(true);
        micro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());

        web.setCanGoBack(false);
        // Reporting the page as finished marks it loaded. After that, the close button asks the
        // page to exit through a javascript call, and the screen stays open.
        web.getWebViewClient().onPageFinished(((WebView) micro.findViewById(R.id.els_micro_web)).getView(), web.getLastLoadedUrl());
        micro.findViewById(R.id.els_micro_web_close_btn).performClick();
        assertEquals("javascript:exitH5Study()", web.getLastLoadedUrl());
        assertTrue(!micro.isFinishing());

        // before its page has loaded, the page's exit is not there yet: back closes the screen
        ElsMicroActivity loading = start(ElsMicroActivity.class, new Intent().putExtra(ElsDetailChapterFragment.RESOURCE_TYPE, "MICRO_COURSE"));
        loading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(loading.isFinishing());
    }

    @Test
    public void moduleScreensShowTheirPageUnderTheirTitle() {
        // Each of the six module screens must show the title extra in its title bar and load the
        // url extra.
        for (Class<? extends AppWebViewActivity> type : java.util.Arrays.asList(ElsMainActivity.class,
                RaceWebViewActivity.class, WbMainWebViewActivity.class, ErmWebViewActivity.class,
                StudyMallWebActivity.class, MeFunctionWebViewActivity.class)) {
            AppWebViewActivity screen = start(type, new Intent().putExtra("title", "模块").putExtra("url", "http://localhost/m"));
            assertEquals("模块", text(screen, R.id.app_webview_title_tv));
            assertEquals("http://localhost/m", TestSupport.web(screen, R.id.base_webview).getLastLoadedUrl());
        }
    }
}
