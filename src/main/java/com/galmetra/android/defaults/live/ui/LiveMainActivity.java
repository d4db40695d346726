package com.galmetra.android.defaults.live.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * My live broadcasts (a plain screen: the module is outside this part of the program).
 */
public class LiveMainActivity extends PlainScreenActivity {
    public LiveMainActivity() {
        super(R.string.my_live);
    }
}
