package com.galmetra.android.defaults.nc.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * The notice center (a plain screen: the module is outside this part of the program).
 */
public class NoticeCenterActivity extends PlainScreenActivity {
    public NoticeCenterActivity() {
        super(R.string.message_center);
    }
}
