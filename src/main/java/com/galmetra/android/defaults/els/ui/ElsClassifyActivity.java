package com.galmetra.android.defaults.els.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * Course categories, a module outside this part of the program: a plain screen (README).
 */
public class ElsClassifyActivity extends PlainScreenActivity {
    public ElsClassifyActivity() {
        super(R.string.els_classify);
    }
}
