package com.galmetra.android.defaults.tmc.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * A finished micro course's review (a plain screen: the module is outside this part of the program).
 */
public class TmcActionReviewActivity extends PlainScreenActivity {
    public TmcActionReviewActivity() {
        super(R.string.home_tmc_review_title);
    }
}
