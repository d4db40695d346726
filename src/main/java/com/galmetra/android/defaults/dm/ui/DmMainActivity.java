package com.galmetra.android.defaults.dm.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * The offline download manager, opened by an offline sign-in: a module outside this part of the
 * program (README), so a plain screen.
 */
public class DmMainActivity extends PlainScreenActivity {
    public DmMainActivity() {
        super(R.string.dm_main_title);
    }
}
