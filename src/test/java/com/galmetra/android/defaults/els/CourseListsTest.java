/*
 * Exercises ElsIndexActivity after sign-in. Opened with position 1, it must show the pager's
 * second page with the excellent tab selected and load its three course lists. The first list
 * pages in tens. A tap on a ranking row starts ElsMainActivity for a result, and that result makes
 * the ranking list load again.
 */
package com.galmetra.android.defaults.els;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.TestSupport;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CourseListsTest {

    /**
     * Items of these lists are ElsCourseInfo, and position 0 is the first course row.
     */
    private static String title(TbcListView list, int position) {
        return ((ElsCourseInfo) list.getItemAtPosition(position)).getCourseTitle();
    }

    @Test
    public void threeListsPageAndATapOpensTheCourse() {
        TestSupport.signIn(TestSupport.LOGIN, TestSupport.PASSWORD);
        ElsIndexActivity screen = Robolectric.buildActivity(ElsIndexActivity.class,
                new Intent().putExtra("position", 1)).setup().get();
        ViewPager pager = screen.findViewById(R.id.els_index_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(screen.findViewById(R.id.els_index_tab_excellent).isSelected());
        TbcListView all = screen.findViewById(R.id.all_courses_list);
        TbcListView excellent = screen.findViewById(R.id.excellent_courses_list);
        TbcListView ranking = screen.findViewById(R.id.top_ranking_courses_list);
        // all the user may see, newest first, ten a page; c5 is another user's
        TestSupport.waitFor(() -> all.getState() == TbcListView.State.MORE && excellent.getState() == TbcListView.State.END
                && ranking.getState() == TbcListView.State.END);
        // The adapter count includes one footer row, so 11 means ten courses, while state MORE
        // says another page exists.
        assertEquals(10, all.getAdapter().getCount() - 1); // and the footer
        assertEquals("职业素养", title(all, 0));
        // Selecting the last loaded row (index 9) makes the list fetch its next page; index 10 is
        // then the first row of page two, and END means no further page.
        all.setSelection(9);
        TestSupport.waitFor(() -> all.getState() == TbcListView.State.END);
        assertEquals("安全生产基础", title(all, 10));
        assertEquals(3, excellent.getCount());
        assertEquals("BIM建模入门", title(excellent, 2));
        // the month's most studied
        assertEquals(4, ranking.getCount());
        assertEquals("质量管理体系", title(ranking, 0));

        screen.findViewById(R.id.els_index_tab_ranking).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(screen.findViewById(R.id.els_index_tab_ranking).isSelected());
        // Without resetting the static last-tap time, the item click below could be dropped as a
        // second tap.
        TestSupport.passTapGuard();
        // Position 1 is the second row of the ranking list; the started intent's title is checked
        // against that course.
        ranking.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult[] open = new ShadowActivity.IntentForResult[1];
        TestSupport.waitFor(() -> (open[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        assertEquals(ElsMainActivity.class.getName(), open[0].intent.getComponent().getClassName());
        assertEquals("安全生产基础", open[0].intent.getStringExtra("title"));
        // back from the course page (513) the list it came from loads again
        shadowOf(screen).receiveResult(open[0].intent, 513, new Intent());
        assertEquals(TbcListView.State.LOADING, ranking.getState());
        TestSupport.waitFor(() -> ranking.getState() == TbcListView.State.END && ranking.getCount() == 4);
    }
}
