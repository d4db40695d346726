package com.galmetra.android.defaults.square.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.adapter.SquareAppListAdapter;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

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
        GridView grid = (GridView) findViewById(R.id.app_square_grid);
        grid.setAdapter(new SquareAppListAdapter(this, MobileAppLocalDataSource.getMobileAppList()));
        grid.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                MobileAppUtil.openApp(AppSquareActivity.this, (MobileApp) parent.getItemAtPosition(position), "android_square");
            }
        });
    }
}
