/*
 * Checks the live share sheet. Each entry tap closes the sheet and reports a share target to the
 * listener. The colleague-circle entry reports only when the saved cloud setting enables it;
 * otherwise a toast is shown. The host activity and the chosen list are per-test fields that every
 * tap shares, so the setting must be saved before the taps it governs.
 */
package com.galmetra.android.defaults.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.live.util.LiveShareDialog;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveShareDialogTest {
    /**
     * A plain Activity, taken through its full lifecycle, hosts every dialog. JUnit makes a new
     * test instance per method, so each test gets its own host.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Receives targets through the listener in the order they are reported, so the assertions
     * check both order and repeats.
     */
    private final List<Integer> chosen = new ArrayList<>();

    /** Opens the sheet, taps the entry; the sheet closes. */
    private void tap(int id) {
        // A new dialog is made for each tap, but every dialog reports into the same list.
        LiveShareDialog dialog = new LiveShareDialog(host, chosen::add);
        dialog.show();
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
    }

    private static void colleagueCircle(boolean on) {
        // Builds a CloudSetting from JSON that sets only enabledColleague, so every other field
        // keeps Gson's default. For example, on=false parses {"enabledColleague":false}.
        WelcomeLocalDataSource.saveCloudSetting(new Gson().fromJson("{\"enabledColleague\":" + on + "}", CloudSetting.class));
    }

    @Test
    public void entriesReportTheirTargetAndTheColleagueCircleOnlyWhenOn() {
        // With the setting off, neither the colleague-circle tap nor cancel adds a target, so only
        // two are recorded.
        colleagueCircle(false);
        tap(R.id.live_share_dialog_wx_friend);
        tap(R.id.live_share_dialog_wx_circle);
        tap(R.id.live_share_dialog_ts_circle);
        tap(R.id.live_share_dialog_cancel);
        assertEquals(Arrays.asList(LiveShareDialog.WXFRIEND, LiveShareDialog.WXCIRCLE), chosen);
        assertEquals("未开启同事圈功能", ShadowToast.getTextOfLatestToast());

        // After enabling, the same entry appends TSCIRCLE after the two earlier targets.
        colleagueCircle(true);
        tap(R.id.live_share_dialog_ts_circle);
        assertEquals(Arrays.asList(LiveShareDialog.WXFRIEND, LiveShareDialog.WXCIRCLE, LiveShareDialog.TSCIRCLE), chosen);
    }
}
