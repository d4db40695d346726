package com.galmetra.android.defaults.eim.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * The chat list of the instant-messaging service, a host that is not rebuilt (a plain screen: the module is outside this part of the program).
 */
public class EimChatListActivity extends PlainScreenActivity {
    public EimChatListActivity() {
        super(R.string.eim_model_default_name);
    }
}
