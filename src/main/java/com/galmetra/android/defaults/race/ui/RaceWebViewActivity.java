package com.galmetra.android.defaults.race.ui;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;

/**
 * A module's web screen: its page under its title.
 */
public class RaceWebViewActivity extends AppWebViewActivity {
}
