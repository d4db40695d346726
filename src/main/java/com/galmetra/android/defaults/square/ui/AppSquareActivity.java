/*
 * Builds the all-apps screen. It sets the title and back button, then fills a four-column grid
 * with the app list, which is read from local storage once in onCreate.
 */
package com.galmetra.android.defaults.square.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.square.adapter.SquareAppListAdapter;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;

/**
 * 应用广场：登录时保存的全部应用，点击打开
 */
public class AppSquareActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_square);
        initFinishBtn(R.id.return_btn);
        ((TextView) findViewById(R.id.app_webview_title_tv)).setText(R.string.home_all_app);
        RecyclerView grid = (RecyclerView) findViewById(R.id.app_square_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        // The activity itself is passed as the context because the adapter's tap handler needs it
        // to be an Activity.
        grid.setAdapter(new SquareAppListAdapter(MobileAppLocalDataSource.getMobileAppList(), this));
    }
}
