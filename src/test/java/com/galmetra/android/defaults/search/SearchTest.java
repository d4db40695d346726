/*
 * Exercises the full search screen and the home search against a signed-in test backend. search
 * types a keyword and fires the keyboard's search action. waitRows polls until a new adapter with
 * the expected row count is set. row scrolls and idles so a bound item view can be read. The tests
 * cover grouped results with keyword highlighting and group headers, saved history capped at ten
 * entries newest first, the blank-keyword toast, the empty state, and a home search that shows
 * matching apps and courses only.
 */
package com.galmetra.android.defaults.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.TestSupport;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.home.ui.HomeSearchMainActivity;
import com.galmetra.android.defaults.search.ui.SearchMainActivity;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.vm.ui.VmActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.galmetra.android.defaults.TestSupport.text;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void signIn() {
        // Runs before any screen is built, so each search request is made under a signed-in
        // session.
        TestSupport.signIn(TestSupport.LOGIN, TestSupport.PASSWORD);
    }

    /** Types the keyword and presses the keyboard's search action. */
    private static void search(Activity screen, int editId, String keyword) {
        EditText edit = screen.findViewById(editId);
        edit.requestFocus();
        shadowOf(screen).setCurrentFocus(edit); // Robolectric keeps the focus it reports apart
        edit.setText(keyword);
        // Calls the editor action directly with the search action, as the keyboard's search key
        // would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Waits for the list to show this many rows (a new adapter each search). */
    private static RecyclerView.Adapter<?> waitRows(RecyclerView list, RecyclerView.Adapter<?> old, int count) {
        // Checks adapter identity as well as size, because each search sets a new adapter and the
        // previous search's list could already have the same count. Passing null as old accepts
        // the first adapter set.
        TestSupport.waitFor(() -> list.getAdapter() != old && list.getAdapter().getItemCount() == count);
        return list.getAdapter();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Lets a simulated second pass so the list lays out after scrolling.
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so this
        // wait is needed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void searchShowsGroupedResultsKeepsHistoryAndOpensThem() {
        SearchMainActivity screen = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.search_main_recycler_view);
        search(screen, R.id.search_main_keyword_edittext, "安全");
        // knowledge 4 of 5, then a course, a micro course, a subject
        waitRows(list, null, 7);
        // History is stored as a JSON array of keywords; after the first search it holds only this
        // one.
        assertEquals("[\"安全\"]", TbcSharedpreferences.get("search_history", ""));
        // The history tag area is hidden once results are shown.
        assertEquals(View.GONE, screen.findViewById(R.id.search_main_history_tag_ll).getVisibility());
        View first = row(list, 0);
        // The group header gives the total count for the whole group, not the number of rows
        // listed.
        assertEquals("知识（共5条）", text(first, R.id.search_item_group));
        Spanned title = (Spanned) ((TextView) first.findViewById(R.id.search_item_title)).getText();
        assertEquals("安全帽佩戴规范", title.toString());
        // Exactly one colour span is expected, covering characters 0 to 2 (end exclusive): the
        // two-character keyword at the start of the title.
        ForegroundColorSpan[] marks = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(0, title.getSpanStart(marks[0]));
        assertEquals(2, title.getSpanEnd(marks[0]));
        // The second row belongs to the same group, so its header is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.search_item_group).getVisibility());

        row(list, 0).performClick();
        Intent km = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AppWebViewActivity.class.getName(), km.getComponent().getClassName());
        // The knowledge row opens a web screen whose url carries that row's knowledge id.
        assertTrue(km.getStringExtra("url").contains("/km/kmView.do?knowledgeId=k1"));

        // Rows 0 to 3 are knowledge, so the course group's first row is at position 4.
        View course = row(list, 4);
        assertEquals("课程（共1条）", text(course, R.id.search_item_group));
        course.performClick();
        ShadowActivity.IntentForResult[] open = new ShadowActivity.IntentForResult[1];
        // The course opens asynchronously, so this polls; the assignment inside the lambda keeps
        // the intent that was found.
        TestSupport.waitFor(() -> (open[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        assertEquals(ElsMainActivity.class.getName(), open[0].intent.getComponent().getClassName());
        assertEquals("安全生产基础", open[0].intent.getStringExtra("title"));

        screen.findViewById(R.id.search_main_cancel_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void blankKeywordHistoryTagsAndNoResult() {
        // Seeds ten entries, the cap, so the next new keyword must push one out.
        TbcSharedpreferences.save("search_history",
                "[\"区块链\",\"h1\",\"h2\",\"h3\",\"h4\",\"h5\",\"h6\",\"h7\",\"h8\",\"h9\"]");
        SearchMainActivity screen = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.search_main_recycler_view);
        ViewGroup tags = screen.findViewById(R.id.search_main_history_tag);
        // The screen shows one tag per saved entry.
        assertEquals(10, tags.getChildCount());

        // A keyword of only spaces counts as blank and is refused with a toast.
        search(screen, R.id.search_main_keyword_edittext, "  ");
        assertEquals("关键词不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the refused search the result list stays hidden.
        assertEquals(View.GONE, list.getVisibility());

        // Tapping a tag fills in its keyword and searches; this keyword has no results, so the
        // empty text appears.
        tags.getChildAt(0).performClick();
        TestSupport.waitFor(() -> screen.findViewById(R.id.search_main_search_empty_textview).getVisibility() == View.VISIBLE);
        // Reads the edit field through the decor view, which checks the keyword that was filled
        // in.
        assertEquals("区块链", text(screen.getWindow().getDecorView(), R.id.search_main_keyword_edittext));
        assertEquals(View.GONE, list.getVisibility());

        // a new keyword goes first and the oldest drops out, ten at most
        search(screen, R.id.search_main_keyword_edittext, "质量");
        // Passes the current adapter so the one from the empty search is not accepted.
        waitRows(list, list.getAdapter(), 1);
        // Worked case: "质量" is inserted first and h9, the oldest entry, drops out, leaving ten.
        assertEquals("[\"质量\",\"区块链\",\"h1\",\"h2\",\"h3\",\"h4\",\"h5\",\"h6\",\"h7\",\"h8\"]",
                TbcSharedpreferences.get("search_history", ""));
        assertEquals(View.GONE, screen.findViewById(R.id.search_main_search_empty_textview).getVisibility());
    }

    @Test
    public void homeSearchShowsMatchingAppsAndCoursesOnly() {
        // Stores the backend's Android app list locally before the screen opens, so app matches
        // can be found.
        MobileAppLocalDataSource.saveMobileAppList(
                ServiceManager.getService(SquareService.class).listMobileApp("ANDROID").toBlocking().first());
        HomeSearchMainActivity screen = Robolectric.buildActivity(HomeSearchMainActivity.class).setup().get();
        RecyclerView apps = screen.findViewById(R.id.home_search_mobile_recycler_view);
        RecyclerView list = screen.findViewById(R.id.home_search_main_recycler_view);
        View empty = screen.findViewById(R.id.home_search_main_search_empty_textview);

        search(screen, R.id.home_search_main_keyword_edittext, "视频");
        TestSupport.waitFor(() -> apps.getAdapter() != null);
        // Two apps match this keyword; only the app list is shown, with the course list and the
        // empty text hidden.
        assertEquals(2, apps.getAdapter().getItemCount());
        assertEquals("视频直播", text(row(apps, 0), R.id.square_app_item_name));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        View app = row(apps, 0);
        // Passes the tap guard, so the click that follows is not ignored as a repeat.
        TestSupport.passTapGuard();
        app.performClick();
        // peek waits without consuming the intent; the get call below then takes it.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(VmActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // courses only: the knowledge and subject of this keyword are not searched
        search(screen, R.id.home_search_main_keyword_edittext, "生产");
        waitRows(list, null, 1);
        assertEquals("安全生产基础", text(row(list, 0), R.id.search_item_title));
        // No app matches this keyword, so the app list is hidden while the course row shows.
        assertEquals(View.GONE, apps.getVisibility());

        search(screen, R.id.home_search_main_keyword_edittext, "区块链");
        // Nothing matches, so the empty state appears and the course list is hidden.
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // Keeps the adapter from the empty search, so the next wait needs a fresh adapter. The
        // list then becomes visible again and the empty text is hidden.
        RecyclerView.Adapter<?> none = list.getAdapter();
        search(screen, R.id.home_search_main_keyword_edittext, "生产");
        waitRows(list, none, 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }
}
