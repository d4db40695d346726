package com.galmetra.android.defaults.anywhere.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * Shake (a plain screen: the shake sensor is a device host, not rebuilt here).
 */
public class AnyWhereShakeActivity extends PlainScreenActivity {
    public AnyWhereShakeActivity() {
        super(R.string.home_menu_shake);
    }
}
