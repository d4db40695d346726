package com.galmetra.android.defaults.index.ui;

import android.graphics.Color;
import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.home.ui.HomeFragment;

/**
 * The main screen that sign-in leads to: it holds the home page (HomeFragment) and tints the
 * status bar as the home page scrolls, transparent at the top.
 */
public class IndexActivity extends BaseAppCompatActivity implements HomeFragment.StatusBarSet {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.index_content, HomeFragment.newInstance()).commit();
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    public void setStatusBarWithScroll(int alpha, int red, int green, int blue) {
        StatusBarUtil.setColor(this, Color.argb(alpha, red, green, blue));
    }
}
