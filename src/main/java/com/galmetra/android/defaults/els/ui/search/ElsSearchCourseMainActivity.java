package com.galmetra.android.defaults.els.ui.search;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * Course search, a module outside this part of the program: a plain screen (README).
 */
public class ElsSearchCourseMainActivity extends PlainScreenActivity {
    public ElsSearchCourseMainActivity() {
        super(R.string.els_search_course);
    }
}
