package com.galmetra.android.defaults.headline.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * The daily headlines (a plain screen: the module is outside this part of the program).
 */
public class HeadlineIndexActivity extends PlainScreenActivity {
    public HeadlineIndexActivity() {
        super(R.string.home_headline_title);
    }
}
