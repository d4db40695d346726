package com.galmetra.android.defaults.vm.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * Video live (a plain screen: the module is outside this part of the program).
 */
public class VmActivity extends PlainScreenActivity {
    public VmActivity() {
        super(R.string.vm_title);
    }
}
