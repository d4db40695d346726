package com.galmetra.android.defaults.tam.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * Offline activities (a plain screen: the module is outside this part of the program).
 */
public class TamMainFragment extends PlainScreenActivity {
    public TamMainFragment() {
        super(R.string.tam_main_title_text);
    }
}
