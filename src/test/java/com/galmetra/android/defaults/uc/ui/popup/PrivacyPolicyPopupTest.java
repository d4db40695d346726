package com.galmetra.android.defaults.uc.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyPopupTest {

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
        List<CC> calls = new ArrayList<>();
        CC.registerComponent(new IComponent() {
            public String getName() {
                return "biz_web";
            }

            public boolean onCall(CC cc) {
                calls.add(cc);
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
        });
        PrivacyPolicyPopup popup = show();
        TextView tips = popup.getContentView().findViewById(R.id.tvPrivacyPolicyTips);
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(tips);
        }
        assertEquals(2, calls.size());
        assertEquals("web_intent_to_tbc_web_activity", calls.get(0).getActionName());
        Bundle page = calls.get(1).getParamItem("web_intent_data");
        assertEquals("《隐私政策》", page.getString("web_intent_data_title"));
        assertTrue(page.getString("web_intent_data_url").contains("privacyPolicy"));

        popup.getContentView().findViewById(R.id.tvPrivacyPolicyAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertTrue(TbcSharedpreferences.get("agreed_privacy_policy", false));
    }

    @Test
    public void outsideTapsStayAndDisagreeOnlyCloses() {
        PrivacyPolicyPopup popup = show();
        View decor = popup.getContentView().getRootView();
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 2, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.tvPrivacyPolicyDisagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertFalse(TbcSharedpreferences.get("agreed_privacy_policy", false));
    }
}
