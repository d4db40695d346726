package com.galmetra.android.defaults.me.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * My courses (a plain screen: the module is outside this part of the program).
 */
public class MeMyCourseActivity extends PlainScreenActivity {
    public MeMyCourseActivity() {
        super(R.string.els_main_title);
    }
}
