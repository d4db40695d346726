package com.galmetra.android.defaults.uc.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * The cloud debug settings (user name "cloudDebug" on the login screen): no file of this part
 * describes them, so a plain screen.
 */
public class DebugConfigActivity extends PlainScreenActivity {
    public DebugConfigActivity() {
        super(R.string.uc_debug_config_title);
    }
}
