package com.galmetra.android.defaults.tmc.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * Micro courses (a plain screen: the module is outside this part of the program).
 */
public class TmcMainActivity extends PlainScreenActivity {
    public TmcMainActivity() {
        super(R.string.home_task_micro);
    }
}
