/*
 * Base of the app's activities: after the platform onCreate it colours the status bar with the
 * theme colour, which subclasses change by overriding setStatusBar, and it offers initFinishBtn to
 * make a view close the screen.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;

/**
 * 所有页面的基类：创建时设置状态栏，提供返回按钮的绑定
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    /**
     * 设置状态栏，默认为主题色；子类可重写
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, ResourcesUtils.getColor(R.color.themeColor));
    }

    /**
     * 点击该控件关闭当前页面
     */
    protected void initFinishBtn(View view) {
        // A null view is ignored, so an id missing from the layout gives no listener and no crash.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Looks the id up in the current content view, so call it after setContentView.
     */
    protected void initFinishBtn(int id) {
        initFinishBtn(findViewById(id));
    }
}
