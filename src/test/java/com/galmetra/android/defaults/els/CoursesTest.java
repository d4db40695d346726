/*
 * Checks screens and components of the course module against the seeded server; @Before signs the
 * standard user in for each test. HomeHistoryActivity lists the user's studied courses. It opens
 * one for a result and drops its row when the result says the course is no longer selected. The
 * "biz_course_provider" component opens course detail, search and category screens from an
 * activity. It refuses unknown actions, and its search action fails with the application as
 * context.
 */
package com.galmetra.android.defaults.els;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.TestSupport;
import com.galmetra.android.defaults.els.ui.ElsClassifyActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.defaults.home.ui.HomeHistoryActivity;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.galmetra.android.defaults.TestSupport.text;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    @Before
    public void signIn() {
        TestSupport.signIn(TestSupport.LOGIN, TestSupport.PASSWORD);
    }

    @Test
    public void historyListsStudiedCoursesOpensOneAndDropsItOn513() {
        HomeHistoryActivity screen = Robolectric.buildActivity(HomeHistoryActivity.class).setup().get();
        TbcListView list = screen.findViewById(R.id.home_play_history_course_listview);
        // the user's courses in the four statuses, latest studied first (c4 is FINISHED)
        TestSupport.waitFor(() -> list.getCount() == 3 && list.getState() == TbcListView.State.END);
        // Rows are made straight from the adapter with no view to reuse, so their texts can be
        // read without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("项目管理入门", text(row, R.id.native_course_name));
        assertEquals("当前环节：已完成", text(row, R.id.els_course_step));
        assertEquals("完成条件：课后考试", text(row, R.id.els_course_condition));
        assertEquals(View.VISIBLE, row.findViewById(R.id.els_can_not_study_text).getVisibility());
        assertEquals("当前环节：课程学习", text(list.getAdapter().getView(1, null, list), R.id.els_course_step));

        // Resets the static tap guard so this item click is not ignored as a second tap.
        TestSupport.passTapGuard();
        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult[] open = new ShadowActivity.IntentForResult[1];
        TestSupport.waitFor(() -> (open[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        assertEquals(ElsMainActivity.class.getName(), open[0].intent.getComponent().getClassName());
        assertEquals("安全生产基础", open[0].intent.getStringExtra("title"));
        // The url carries the current session id and the corp code. endsWith skips the host part,
        // which depends on the port the server took when it started.
        assertTrue(open[0].intent.getStringExtra("url").endsWith("/wx/html/front/index.do?eln_session_id="
                + MainApplication.getSessionId() + "&corp_code=cscec8b&from=STUDY#/courseInfo/c1|null"));

        // A 513 result with courseId c1 and hasSelectCourse false removes that course from the
        // three rows.
        shadowOf(screen).receiveResult(open[0].intent, 513,
                new Intent().putExtra("courseId", "c1").putExtra("hasSelectCourse", false));
        // The removal happens while the result is delivered, so no wait is needed; c3 is now at
        // position 1.
        assertEquals(2, list.getCount());
        assertEquals("c3", ((MyCourseStudy) list.getItemAtPosition(1)).getCourseId());
    }

    /**
     * Builds a call to the course provider with the action name, the context and the course id
     * param; call() runs it and returns the CCResult. Actions that take no course get null.
     */
    private static CCResult call(String action, Context context, String courseId) {
        return CC.obtainBuilder("biz_course_provider").setActionName(action).setContext(context)
                .addParam("course_param_id", courseId).build().call();
    }

    @Test
    public void courseComponentOpensCoursesSearchAndCategories() {
        Activity host = Robolectric.buildActivity(ElsClassifyActivity.class).setup().get();
        // isSuccess only says the action ran. The permission check finishes later, hence the wait
        // for the toast, and no screen is started for c5.
        assertTrue(call("course_intent_els_detail", host, "c5").isSuccess());
        // c5 is open to another user only
        TestSupport.waitFor(() -> "您没有权限查看该课程".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(host).getNextStartedActivity());

        assertTrue(call("course_intent_els_detail", host, "c3").isSuccess());
        Intent[] open = new Intent[1];
        TestSupport.waitFor(() -> (open[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals("质量管理体系", open[0].getStringExtra("title"));

        // The search action starts its screen right away, so the intent is read without waiting.
        assertTrue(call("course_intent_search_provide", host, null).isSuccess());
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(ElsSearchCourseMainActivity.class.getName(), search.getComponent().getClassName());
        // Building the search screen from that intent checks it opens with its title.
        Activity plain = Robolectric.buildActivity(ElsSearchCourseMainActivity.class, search).setup().get();
        assertEquals("搜索课程", text(plain, R.id.app_webview_title_tv));
        assertTrue(call("course_intent_classify_provide", host, null).isSuccess());
        assertEquals(ElsClassifyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        CCResult unknown = call("course_intent_unknown", host, null);
        // An unknown action name yields the library's unsupported-action error message.
        assertEquals(CCResult.errorUnsupportedActionName().getErrorMessage(), unknown.getErrorMessage());
        // With the application instead of an activity as context, the same search action reports
        // failure and starts nothing.
        assertFalse(call("course_intent_search_provide", RuntimeEnvironment.getApplication(), null).isSuccess());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
