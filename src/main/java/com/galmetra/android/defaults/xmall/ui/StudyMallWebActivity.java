package com.galmetra.android.defaults.xmall.ui;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;

/**
 * A module's web screen: its page under its title.
 */
public class StudyMallWebActivity extends AppWebViewActivity {
}
