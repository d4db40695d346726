/*
 * Checks IndexActivity's home page against the seeded server. launch signs in, saves the corp's
 * cloud setting and the app list plus an IM entry, then builds the screen. The tests then wait for
 * sections to fill and read their lists, rows, texts and the intents their taps start. They cover
 * the banner, tasks, courses, rank cards, menu, daily sign-in, empty and failing sections, and the
 * unread dot. Server data is shared across tests in the process, so a test that changes it
 * restores it afterwards.
 */
package com.galmetra.android.defaults.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.TestSupport;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.dis.ui.DisRankListActivity;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.headline.ui.HeadlineIndexActivity;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.home.ui.HomeHistoryActivity;
import com.galmetra.android.defaults.home.ui.HomeSearchMainActivity;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.nc.ui.NoticeCenterActivity;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.see.ui.SeeMainActivity;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.task.ui.TaskMainActivity;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.vm.ui.VmActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.server.StubServer;

import static com.galmetra.android.defaults.TestSupport.text;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * open is launch without the controller, for tests that do not drive the lifecycle.
     */
    private static IndexActivity open(String login, String password) {
        return launch(login, password).get();
    }

    /** Signs in and saves what sign-in saves for the home page (the corp's settings, the app list, plus the IM app), then opens the main screen. */
    private static ActivityController<IndexActivity> launch(String login, String password) {
        TestSupport.signIn(login, password);
        StubServer server = TestSupport.server();
        Gson gson = new Gson();
        // The cloud setting is taken from the seed's first corp. Switches such as banner autoplay
        // and the AR menu entry come from it.
        WelcomeLocalDataSource.saveCloudSetting(gson.fromJson(
                server.data.getAsJsonArray("corps").get(0).getAsJsonObject().get("cloudSetting"), CloudSetting.class));
        List<MobileApp> apps = gson.fromJson(server.data.get("apps"), new TypeToken<List<MobileApp>>() {
        }.getType());
        // The IM app is added to the list saved for the home page.
        apps.add(gson.fromJson("{appCode: 'im_information_manager', appName: '沟通', appType: 'DEFAULT'}", MobileApp.class));
        MobileAppLocalDataSource.saveMobileAppList(apps);
        // setup() takes the activity through create, start and resume, so the home page starts
        // loading at once.
        return Robolectric.buildActivity(IndexActivity.class).setup();
    }

    private static int count(Activity screen, int listId) {
        // Returns -1 when the list has no adapter yet, which tells an unfilled list apart from an
        // empty one.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(listId)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // A RecyclerView creates row views only when measured and laid out. The width is fixed at
        // 1080 px and the height left unspecified so the list can take the height its rows need.
        // Without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Intent next(Activity screen) {
        // Each call takes the next started intent off Robolectric's queue, so taps and asserts
        // must go in the same order.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The title of the course page opened next (started for a result, as ElsNativeUtil does). */
    private static String course(Activity screen) {
        // The wait keeps taking intents started for a result until one opens ElsMainActivity, so
        // other such starts before it are dropped.
        ShadowActivity.IntentForResult[] open = new ShadowActivity.IntentForResult[1];
        TestSupport.waitFor(() -> (open[0] = shadowOf(screen).getNextStartedActivityForResult()) != null
                && ElsMainActivity.class.getName().equals(open[0].intent.getComponent().getClassName()));
        return open[0].intent.getStringExtra("title");
    }

    @Test
    public void homeShowsEachSectionFromTheServer() {
        IndexActivity screen = open(TestSupport.LOGIN, TestSupport.PASSWORD);
        // Sections fill from separate requests; the wait ends only when every checked one is
        // visible and the banner has its adapter.
        TestSupport.waitFor(() -> shown(screen, R.id.home_today_task_layout) && shown(screen, R.id.home_latest_courses_layout)
                && shown(screen, R.id.home_excellent_courses_layout) && shown(screen, R.id.home_subject_courses_layout)
                && shown(screen, R.id.home_news_message_recycler_view) && shown(screen, R.id.home_daily_headline_layout)
                && shown(screen, R.id.home_msg_notice_point) && text(screen.getWindow().getDecorView(), R.id.home_active_name).length() > 0
                && ((ViewPager) screen.findViewById(R.id.home_extension_bar_pager)).getAdapter() != null);
        // two enabled banners with an end copy each side, a pot each; the first real one shows
        ViewPager banner = screen.findViewById(R.id.home_extension_bar_pager);
        // Two enabled banners plus a copy at each end give 4 pages, and page 1 is the first real
        // banner.
        assertEquals(4, banner.getAdapter().getCount());
        assertEquals(1, banner.getCurrentItem());
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.home_extend_bar_sliding_pot_layout)).getChildCount());
        // the corp's setting lets it play: a page on every three seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, banner.getCurrentItem());
        assertEquals(12, count(screen, R.id.home_common_model_listview));
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.home_daily_headline_content_wheel)).getChildCount());
        // five open tasks: the count, the first four and read more
        assertEquals("5", text(screen.getWindow().getDecorView(), R.id.home_today_task_uncompleted_count_tv));
        // Four rows shown of five open tasks, matching the count of 5 above.
        assertEquals(4, count(screen, R.id.home_today_task_listview));
        assertTrue(shown(screen, R.id.home_today_task_read_more_btn));
        assertEquals("安全生产基础", text(row(screen, R.id.home_latest_courses_listview, 0), R.id.course_item_title));
        assertEquals(2, count(screen, R.id.home_latest_courses_listview));
        assertEquals(3, count(screen, R.id.home_excellent_courses_listview));
        assertEquals("新员工入职专题", text(row(screen, R.id.home_subject_courses_listview, 0), R.id.home_subject_item_name));
        assertEquals(3, count(screen, R.id.home_news_message_recycler_view));
        // Both static flags of HomeFragment are expected to be true once this corp's data has
        // loaded.
        assertTrue(HomeFragment.checkIsZoDZCorp && HomeFragment.openWaterMark);
        View home = screen.getWindow().getDecorView();
        // rank cards: ENABLE, NOT_EXIST, UNDER_CONSTRUCTION
        assertEquals("张三", text(home, R.id.home_active_name));
        assertEquals("积极榜", text(home, R.id.home_active_rank_name));
        assertEquals("暂无", text(home, R.id.home_super_scholar_name));
        assertEquals(View.GONE, home.findViewById(R.id.home_rich_redneck_face_img).getVisibility());
        // The active card opens DisRankListActivity with the rank's id and name as extras.
        home.findViewById(R.id.home_active_list_layout).performClick();
        Intent rank = next(screen);
        assertEquals(DisRankListActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals("r1", rank.getStringExtra(HomeFragment.RANKID));
        assertEquals("积极榜", rank.getStringExtra(HomeFragment.RANKNAME));
        home.findViewById(R.id.home_super_scholar_list_layout).performClick();
        assertEquals("学霸榜", next(screen).getStringExtra(HomeFragment.RANKNAME));
        // The under-construction card shows a toast instead of starting a screen, so the queue
        // stays empty.
        home.findViewById(R.id.home_rich_redneck_list_layout).performClick();
        assertEquals("排行榜建设中", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(screen));
    }

    @Test
    public void rankCardsTakeEachReloadWhateverItsNamesAndLength() {
        ActivityController<IndexActivity> controller = launch(TestSupport.LOGIN, TestSupport.PASSWORD);
        IndexActivity screen = controller.get();
        View home = screen.getWindow().getDecorView();
        TestSupport.waitFor(() -> "张三".equals(text(home, R.id.home_active_name)));
        StubServer server = TestSupport.server();
        // The seed's ranks are kept so the finally block can put them back for the other tests
        // sharing this server.
        JsonArray seed = server.data.getAsJsonArray("ranks");
        try {
            // back on the page: the first rank is another one, with a blank name
            server.data.add("ranks", JsonParser.parseString("[{timeRange: 'MONTH', rankId: 'r9', rankName: ' ', rankStatus: 'ENABLE', userName: '王五'}, "
                    + seed.get(1) + "]").getAsJsonArray());
            // Pausing and resuming the controller makes the page fetch the ranks again, as the
            // wait for the new name shows.
            controller.pause().resume();
            TestSupport.waitFor(() -> "王五".equals(text(home, R.id.home_active_name)));
            home.findViewById(R.id.home_active_list_layout).performClick();
            // The first card, now the blank-named r9, opens the rank screen without a rank id.
            assertNull(next(screen).getStringExtra(HomeFragment.RANKID));
            home.findViewById(R.id.home_super_scholar_list_layout).performClick();
            Intent study = next(screen);
            // The second card still takes the seed's second entry, r2.
            assertEquals("r2", study.getStringExtra(HomeFragment.RANKID));
            assertEquals("学霸榜", study.getStringExtra(HomeFragment.RANKNAME));

            // a shorter list: the card past its end opens the rank screen without an entry
            server.data.add("ranks", JsonParser.parseString("[{timeRange: 'MONTH', rankId: 'r9', rankName: '积极榜', rankStatus: 'ENABLE', userName: '赵六'}]").getAsJsonArray());
            controller.pause().resume();
            TestSupport.waitFor(() -> "赵六".equals(text(home, R.id.home_active_name)));
            home.findViewById(R.id.home_super_scholar_list_layout).performClick();
            assertNull(next(screen).getStringExtra(HomeFragment.RANKID));
        } finally {
            // Restores the seed even when an assert above fails.
            server.data.add("ranks", seed);
        }
    }

    @Test
    public void sectionsAndMenuOpenTheirScreens() {
        IndexActivity screen = open(TestSupport.LOGIN, TestSupport.PASSWORD);
        View home = screen.getWindow().getDecorView();
        // Waits for the task and latest-course lists and the banner adapter, since the taps below
        // need their rows.
        TestSupport.waitFor(() -> count(screen, R.id.home_today_task_listview) == 4 && count(screen, R.id.home_latest_courses_listview) == 2
                && ((ViewPager) screen.findViewById(R.id.home_extension_bar_pager)).getAdapter() != null);
        home.findViewById(R.id.home_daily_headline_layout).performClick();
        assertEquals(HeadlineIndexActivity.class.getName(), next(screen).getComponent().getClassName());
        // Row 1 of the common module grid opens VmActivity.
        row(screen, R.id.home_common_model_listview, 1).performClick();
        assertEquals(VmActivity.class.getName(), next(screen).getComponent().getClassName());
        ViewPager banner = screen.findViewById(R.id.home_extension_bar_pager);
        ((FragmentStatePagerAdapter) banner.getAdapter()).getItem(1).getView().performClick();
        assertEquals("http://" + AppEnvConstants.host + "/h5/news/p2.html", next(screen).getStringExtra("url"));

        // a task of each type: a module's (its detail page), micro courses finished and not, a course
        row(screen, R.id.home_today_task_listview, 0).performClick();
        Intent exam = next(screen);
        assertEquals(AppWebViewActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("安全知识月考", exam.getStringExtra("title"));
        assertTrue(exam.getStringExtra("url").contains("/exam/myExamPaper.do?examId=e1"));
        Intent[] open = new Intent[1];
        row(screen, R.id.home_today_task_listview, 1).performClick();
        TestSupport.waitFor(() -> (open[0] = next(screen)) != null);
        assertEquals(TmcActionReviewActivity.class.getName(), open[0].getComponent().getClassName());
        assertEquals("高处作业安全微课", open[0].getStringExtra("courseName"));
        row(screen, R.id.home_today_task_listview, 2).performClick();
        TestSupport.waitFor(() -> (open[0] = next(screen)) != null);
        assertEquals(TmcCourseMultitaskAndDetailsActivity.class.getName(), open[0].getComponent().getClassName());
        row(screen, R.id.home_today_task_listview, 3).performClick();
        // Task 3 is a course; course() waits for the course page started for a result.
        assertEquals("安全生产基础", course(screen));
        row(screen, R.id.home_excellent_courses_listview, 1).performClick();
        assertEquals("质量管理体系", course(screen));

        home.findViewById(R.id.home_today_task_read_more_btn).performClick();
        assertEquals(TaskMainActivity.class.getName(), next(screen).getComponent().getClassName());
        home.findViewById(R.id.home_excellent_courses_read_more_btn).performClick();
        Intent lists = next(screen);
        assertEquals(ElsIndexActivity.class.getName(), lists.getComponent().getClassName());
        // The excellent list's read-more opens ElsIndexActivity at position 1.
        assertEquals(1, lists.getIntExtra("position", 0));
        home.findViewById(R.id.home_bar_search_layout).performClick();
        assertEquals(HomeSearchMainActivity.class.getName(), next(screen).getComponent().getClassName());
        home.findViewById(R.id.home_msg_notice_btn).performClick();
        assertEquals(NoticeCenterActivity.class.getName(), next(screen).getComponent().getClassName());

        // the menu: AR on by the corp's setting, shake hidden
        home.findViewById(R.id.home_more_menu_btn).performClick();
        // The menu is a popup window, taken from the application's shadow as the latest popup
        // shown.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // With the saved cloud setting, the shake entry stays hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.home_function_menu_shake_btn).getVisibility());
        menu.findViewById(R.id.home_function_menu_scan_btn).performClick();
        Intent scan = next(screen);
        assertEquals(QrcodeMainActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("HOME", scan.getStringExtra("enter_from"));
        menu.findViewById(R.id.home_function_menu_see_btn).performClick();
        assertEquals(SeeMainActivity.class.getName(), next(screen).getComponent().getClassName());
        menu.findViewById(R.id.home_function_menu_play_history).performClick();
        assertEquals(HomeHistoryActivity.class.getName(), next(screen).getComponent().getClassName());

        // the title bar fades in over its own height as the page scrolls
        screen.findViewById(R.id.home_scrollview_layout).scrollTo(0, 24);
        // The unsigned shift by 24 keeps only the alpha byte. 127 of 255 means the fade is about
        // half done after scrolling 24 px.
        assertEquals(127, screen.getWindow().getStatusBarColor() >>> 24);
    }

    @Test
    public void signingTheDayToastsTheScoreAndDisablesSigning() {
        // This user has not signed today in the seed, so the menu first offers signing.
        IndexActivity screen = open("sunqi", "sunqi1");
        screen.findViewById(R.id.home_more_menu_btn).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView sign = menu.findViewById(R.id.home_menu_sign_text);
        TestSupport.waitFor(() -> "签到".equals(sign.getText().toString()));
        assertTrue(sign.isEnabled());
        // The sign text changes after the request returns, hence the wait before checking it.
        menu.findViewById(R.id.home_function_menu_sign_btn).performClick();
        TestSupport.waitFor(() -> "已签到".equals(sign.getText().toString()));
        assertFalse(sign.isEnabled());
        // The toast uses a custom view, and the score text is read from it.
        assertEquals("签到成功，获得5积分", text(ShadowToast.getLatestToast().getView(), R.id.home_sign_toast_score_tv));

        // today's sign is among the week's: signing stays off on the next visit
        IndexActivity again = open("sunqi", "sunqi1");
        again.findViewById(R.id.home_more_menu_btn).performClick();
        TextView signAgain = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.home_menu_sign_text);
        // The second visit reads the week's signs from the server, so the state is waited for
        // rather than read at once.
        TestSupport.waitFor(() -> !signAgain.isEnabled());
        assertEquals("已签到", signAgain.getText().toString());
    }

    @Test
    public void emptySectionsStayHiddenAndTheImCountShowsTheDot() {
        IndexActivity screen = open("sunqi", "sunqi1");
        // An absence cannot be waited for. The wait therefore also lets at least 1 s pass, giving
        // the empty sections time to stay hidden.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> shown(screen, R.id.home_news_message_recycler_view) && System.currentTimeMillis() > end);
        assertFalse(shown(screen, R.id.home_today_task_layout));
        assertFalse(shown(screen, R.id.home_latest_courses_layout));
        assertFalse(shown(screen, R.id.home_msg_notice_point));
        // The unread-count broadcast with 3 unread is delivered on the main looper, so idling it
        // lets the receiver show the dot.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("unread_count_broadcast").putExtra("UNREAD_COUNT", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(screen, R.id.home_msg_notice_point));
    }

    @Test
    public void failingSectionsAreHiddenAndTheCauseShown() {
        TestSupport.signIn(TestSupport.LOGIN, TestSupport.PASSWORD);
        // Replacing the session after sign-in makes the home requests fail, as with an expired
        // login.
        MainApplication.setSessionId("expired");
        IndexActivity screen = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Failed sections are hidden rather than left empty, and the toast shows the cause from
        // the server's error.
        TestSupport.waitFor(() -> !shown(screen, R.id.home_ranking_list_layout) && !shown(screen, R.id.home_daily_headline_layout));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(screen, R.id.home_subject_courses_layout));
    }
}
