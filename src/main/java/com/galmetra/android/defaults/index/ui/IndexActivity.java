package com.galmetra.android.defaults.index.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * The main screen that sign-in leads to. Until the home issue puts the home page into it, it shows
 * only its title.
 */
public class IndexActivity extends PlainScreenActivity {
    public IndexActivity() {
        super(R.string.index_title);
    }
}
