package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * The work circle (a plain screen: the module is outside this part of the program).
 */
public class DisWorkCircleActivity extends PlainScreenActivity {
    public DisWorkCircleActivity() {
        super(R.string.dis_work_circle_title);
    }
}
