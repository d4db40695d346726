/*
 * Uses Robolectric to check that the child_provide share action, given share data as JSON,
 * succeeds. It also checks that the action starts a chooser whose inner send intent carries the
 * title as subject, and the content and URL joined by a newline as text.
 */
package com.galmetra.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChildProvideComponentTest {

    @Test
    public void shareDataGoToTheShareSheet() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(CC.obtainBuilder("child_provide").setActionName("child_share_socialize_provide").setContext(page)
                .setParamWithNoKey("{\"title\":\"年度账单\",\"content\":\"我的学习一年\",\"url\":\"http://localhost/bill\"}")
                .build().call().isSuccess());

        // The chooser is the next activity the test page started, and the share intent is nested
        // in it as EXTRA_INTENT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("年度账单", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("我的学习一年\nhttp://localhost/bill", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
