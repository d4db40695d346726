package com.galmetra.android.defaults.see.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * AR (a plain screen: AR is a device host, not rebuilt here).
 */
public class SeeMainActivity extends PlainScreenActivity {
    public SeeMainActivity() {
        super(R.string.home_menu_ar);
    }
}
