package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.character.StringUtils;

/**
 * The screen of a module outside this part of the program (README, "Entry points into modules
 * outside this part"): a back button and the "title" extra, else the screen's default name.
 */
public class PlainScreenActivity extends BaseAppCompatActivity {
    private final int mDefaultTitle;

    protected PlainScreenActivity(int defaultTitle) {
        mDefaultTitle = defaultTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_webview_title);
        initFinishBtn(R.id.return_btn);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.app_webview_title_tv)).setText(StringUtils.isEmpty(title) ? getString(mDefaultTitle) : title);
    }
}
