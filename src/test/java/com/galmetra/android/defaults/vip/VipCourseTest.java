/*
 * Signs in and opens the VIP course list against the stub server, then checks paging, opening a
 * course's detail and deleting a course. Waits on the list's state, so each check runs only after
 * the background load it depends on.
 */
package com.galmetra.android.defaults.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.TestSupport;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.vip.detail.VipCourseDetailActivity;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.galmetra.android.defaults.TestSupport.text;

@RunWith(RobolectricTestRunner.class)
public class VipCourseTest {

    /**
     * The list wraps its adapter in a HeaderViewListAdapter; unwrapping it gives counts and items
     * without the header and footer rows.
     */
    private static VipCourseListAdapter adapter(TbcListView list) {
        return (VipCourseListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listPagesOpensTheDetailAndDeletesACourse() {
        TestSupport.signIn(TestSupport.LOGIN, TestSupport.PASSWORD);
        VipCourseListActivity screen = Robolectric.buildActivity(VipCourseListActivity.class).setup().get();
        TbcListView list = screen.findViewById(R.id.vip_courses_list);
        // MORE means a page has loaded and more remain; the first page holds ten courses.
        TestSupport.waitFor(() -> list.getState() == TbcListView.State.MORE);
        assertEquals(10, adapter(list).getCount());

        // scrolling to the end loads the second page: the user's last two courses
        list.setSelection(9);
        // END means no further pages; the second page adds the last two courses.
        TestSupport.waitFor(() -> list.getState() == TbcListView.State.END);
        assertEquals(12, adapter(list).getCount());

        TestSupport.passTapGuard();
        // The item click on row 0 starts VipCourseDetailActivity, whose title is present at once
        // while the price arrives from a later request.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        VipCourseDetailActivity detail = Robolectric.buildActivity(VipCourseDetailActivity.class, open).setup().get();
        assertEquals("项目管理实务", text(detail, R.id.vip_course_detail_title));
        TestSupport.waitFor(() -> text(detail, R.id.vip_course_detail_price).length() > 0);
        assertEquals("价格：99.00元", text(detail, R.id.vip_course_detail_price));
        assertEquals("项目管理实务：共4讲，购买后一年内有效。", text(detail, R.id.vip_course_detail_desc));

        // Row 0's view is built afresh through the adapter to reach its delete button; the button
        // opens a TbcShowDialog confirmation.
        adapter(list).getView(0, null, list).findViewById(R.id.vip_course_list_delete).performClick();
        TbcShowDialog confirm = (TbcShowDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除该VIP课程吗？", confirm.contentTv.getText().toString());
        confirm.okTv.performClick();
        // the list reloads, still scrolled to its end: the eleven courses left
        TestSupport.waitFor(() -> adapter(list).getCount() == 11 && list.getState() == TbcListView.State.END);
        // The stub's vipCourses array still holds twelve entries after the delete, while the list
        // shows eleven.
        assertEquals(12, TestSupport.server().data.getAsJsonArray("vipCourses").size());
        assertEquals("安全生产法规", ((VipCourseInfo) adapter(list).getItem(0)).getGoodsTitle());
    }
}
