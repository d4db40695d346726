package com.galmetra.android.defaults.task.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;

/**
 * Study tasks (a plain screen: the module is outside this part of the program).
 */
public class TaskMainActivity extends PlainScreenActivity {
    public TaskMainActivity() {
        super(R.string.home_task_title);
    }
}
