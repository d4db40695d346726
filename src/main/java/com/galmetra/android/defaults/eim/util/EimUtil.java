package com.galmetra.android.defaults.eim.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.eim.ui.EimChatListActivity;

/**
 * The instant-messaging service (a host that is not rebuilt): its chat list is a plain screen.
 */
public class EimUtil {

    public static void navigateToChatListActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EimChatListActivity.class));
    }
}
