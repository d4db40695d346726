/*
 * Shows PrivacyPolicyPopup over a bare Activity and checks its exits. Agreeing stores
 * agreed_privacy_policy and closes the popup, disagreeing only closes it, and taps outside the
 * content leave it open. Both links in the tips text open TbcWebActivity on the privacy policy
 * page.
 */
package com.galmetra.android.defaults.uc.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.TestSupport;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.biz.web.ui.TbcWebActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyPopupTest {

    /**
     * Shows the popup over a fresh activity and idles the main looper so the posted show completes
     * before isShowing is asserted; each call builds a new activity.
     */
    private static PrivacyPolicyPopup show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyPolicyPopup popup = new PrivacyPolicyPopup(activity);
        popup.showPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void agreeSavesTheChoiceAndLinksOpenThePolicy() {
        // Storage permissions are granted so the web page opened by a link loads during setup;
        // without them TbcWebActivity first waits for a permission answer.
        TestSupport.server();
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrivacyPolicyPopup popup = show();
        TextView tips = popup.getContentView().findViewById(R.id.tvPrivacyPolicyTips);
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        // Exactly two clickable spans are expected, and both must open the same titled policy
        // page.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(tips);
            // The popup's context is the activity from show(), so that is where the started intent
            // is recorded.
            Intent started = shadowOf((Activity) popup.getContext()).getNextStartedActivity();
            assertEquals(TbcWebActivity.class.getName(), started.getComponent().getClassName());
            TbcWebActivity page = Robolectric.buildActivity(TbcWebActivity.class, started).setup().get();
            assertEquals("《隐私政策》", TestSupport.text(page, com.galmetra.biz.web.R.id.tvTbcWebTitle));
            assertTrue(TestSupport.web(page, com.galmetra.biz.web.R.id.bridgeWebView).getLastLoadedUrl().startsWith(
                    "http://" + AppEnvConstants.host + "/privacyPolicy.html?appName="));
        }

        popup.getContentView().findViewById(R.id.tvPrivacyPolicyAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertTrue(TbcSharedpreferences.get("agreed_privacy_policy", false));
    }

    @Test
    public void outsideTapsStayAndDisagreeOnlyCloses() {
        PrivacyPolicyPopup popup = show();
        View decor = popup.getContentView().getRootView();
        // A down and an up at (2, 2), 10 ms apart, form a tap near the corner of the popup's root
        // view, outside its content.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 2, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.tvPrivacyPolicyDisagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        // The preference still reads its default of false, so disagreeing stored nothing.
        assertFalse(TbcSharedpreferences.get("agreed_privacy_policy", false));
    }
}
