/*
 * Shows a cached image for a fixed time and then moves on to the index screen. A single Runnable
 * posted on a Handler does the timed move. next removes that Runnable before starting anything, so
 * a tap on the image or on skip cannot be followed by a second launch from the timer, and
 * onDestroy removes it too. Every path copies the message type and value that started this screen
 * onto the index intent.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.io.File;

/**
 * 启动页广告：显示登录时下载的广告图（welcome.jpg），几秒后或点“跳过”进入首页；
 * 点图片进入首页并打开广告链接（AD_CONTENT_URL，标题 AD_CONTENT_TITLE）。消息参数转交首页
 */
public class AdActivity extends BaseAppCompatActivity {
    /**
     * 3000 ms, so the timer fires three seconds after onCreate unless a tap comes first.
     */
    private static final long SHOW_MILLIS = 3000;
    private final Handler mHandler = new Handler();
    private final Runnable mGoIndex = new Runnable() {
        @Override
        public void run() {
            next(null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_ad_activity);
        ImageView adImg = findViewById(R.id.uc_ad_img);
        File file = new File(AppPathUtil.getImageDiskCacheDir(this), "welcome.jpg");
        // If the file is missing or unreadable, decodeFile returns null and the view shows no
        // bitmap. The timer still runs.
        adImg.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        adImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = TbcSharedpreferences.get("AD_CONTENT_URL", "");
                // With no stored link, a tap on the image does nothing and the timer keeps
                // running.
                if (StringUtils.isNotBlank(url)) {
                    Intent web = new Intent(AdActivity.this, AppWebViewActivity.class);
                    web.putExtra("url", url);
                    web.putExtra("title", TbcSharedpreferences.get("AD_CONTENT_TITLE", ""));
                    next(web);
                }
            }
        });
        findViewById(R.id.uc_ad_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(null);
            }
        });
        mHandler.postDelayed(mGoIndex, SHOW_MILLIS);
    }

    /** 进入首页，web 不为空时其上再打开广告链接 */
    private void next(Intent web) {
        mHandler.removeCallbacks(mGoIndex);
        Intent index = new Intent(this, IndexActivity.class);
        index.putExtra("messageType", getIntent().getStringExtra("messageType"));
        index.putExtra("messageValue", getIntent().getStringExtra("messageValue"));
        if (web == null) {
            startActivity(index);
        } else {
            // Both are started as one stack with the index first, so the ad page is on top and
            // back returns to the index.
            startActivities(new Intent[]{index, web});
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mGoIndex);
        super.onDestroy();
    }
}
