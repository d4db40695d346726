package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * A rank list (a plain screen: the module is outside this part of the program).
 */
public class DisRankListActivity extends PlainScreenActivity {
    public DisRankListActivity() {
        super(R.string.home_rank_title);
    }
}
