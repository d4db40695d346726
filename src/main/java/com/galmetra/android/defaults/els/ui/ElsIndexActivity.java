package com.galmetra.android.defaults.els.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * The course lists' screen (up_my_course). Until the home issue puts its three lists into it, it
 * shows only its title.
 */
public class ElsIndexActivity extends PlainScreenActivity {
    public ElsIndexActivity() {
        super(R.string.course_center);
    }
}
