package com.galmetra.android.defaults.tmc.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * A micro course's tasks and details (a plain screen: the module is outside this part of the program).
 */
public class TmcCourseMultitaskAndDetailsActivity extends PlainScreenActivity {
    public TmcCourseMultitaskAndDetailsActivity() {
        super(R.string.home_tmc_detail_title);
    }
}
