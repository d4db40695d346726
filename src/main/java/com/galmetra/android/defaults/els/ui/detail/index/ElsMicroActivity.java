/*
 * Shows one micro-course resource as an H5 page inside an X5 WebView. onCreate reads the course
 * identifiers from the launching intent. initView maps the resource type to a route segment and
 * loads a URL that carries session, corp and app-version query parameters plus a hash route built
 * from those identifiers. The close button and the back key share the isFinish flag, which is
 * raised when the page finishes loading. Once it is set, leaving is handed to the page's
 * exitH5Study script; before that the activity just finishes.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ElsMicroActivity extends BaseAppCompatActivity {
    private X5WebView mWebView;
    private TextView titleText;
    private ProgressBar mProgressBar;
    private String courseId = "";
    private String scoId = "";
    private String createCorpCode = "";
    private String resourceType = "";
    private String microType = "";
    private String resourceTitle = "";
    private String launchFileId = "";
    /**
     * False until onPageFinished runs. It is read at click or key time, not at setup, so it
     * reflects the latest load.
     */
    private boolean isFinish;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_els_micro);
        initCloseBtn();
        // initData must run before initView, because initView builds the URL from courseId, scoId,
        // resourceType and the other fields that initData fills.
        initData();
        initView();
    }

    private void initCloseBtn() {
        TextView closeBtn = findViewById(R.id.els_micro_web_close_btn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // mWebView is only found later, in initView; the handler reads it at click
                    // time, after that lookup.
                    if (isFinish) {
                        mWebView.loadUrl("javascript:exitH5Study()");
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    private void initView() {
        // Exit is routed through the page only once it has loaded (onPageFinished): before that
        // exitH5Study is not defined, and leaving closes the activity.
        isFinish = false;
        titleText = findViewById(R.id.els_micro_web_title_tv);
        if (StringUtils.isNotEmpty(resourceTitle)) {
            titleText.setText(resourceTitle);
        }
        mProgressBar = findViewById(R.id.els_micro_web_progressbar);
        mWebView = findViewById(R.id.els_micro_web);
        // JavaScript has to be on for the exitH5Study calls and the mobile_android bridge. Wide
        // viewport with overview mode fits the page to the screen width.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        // Turns the intent's resource type into the route segment placed after #mobileMicroCourse;
        // e.g. EXAM gives answerIndex/tiny_exam.
        microType = getType(resourceType);
        StringBuilder builder = new StringBuilder();
        builder.append("https://").append(AppEnvConstants.host);
        builder.append(GlobalH5UrlDefine.microUrl);
        builder.append("?" + "eln_session_id=" + MainApplication.getSessionId());
        builder.append("&" + "corp_code=" + MainApplication.getCorpCode());
        builder.append("&" + "cloud_version=" + AppInfoUtil.getVersionName(MainApplication.getContext()));
        builder.append("&" + "mobileType=android");
        builder.append("&" + "courseId=" + courseId);
        // Everything after # is the page's own route. For MICRO_COURSE, course C1, sco S1, file F1
        // and corp K, the tail reads #mobileMicroCourse/content/C1/S1/F1/K. A null extra is
        // appended as the text null.
        builder.append("#mobileMicroCourse");
        builder.append("/" + microType);
        builder.append("/" + courseId);
        builder.append("/" + scoId);
        builder.append("/" + launchFileId);
        builder.append("/" + createCorpCode);
        mWebView.loadUrl(builder.toString());
        mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
        // Page scripts reach a ShareJsInterface, built with this activity and the WebView, under
        // the name mobile_android.
        mWebView.addJavascriptInterface(
                new ShareJsInterface(this, mWebView), "mobile_android");
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Set on every finished load, including later navigations. It is never set back to
                // false after initView.
                isFinish = true;
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra(ElsDetailChapterFragment.COURSE_ID);
        scoId = intent.getStringExtra(ElsDetailChapterFragment.SCO_ID);
        createCorpCode = intent.getStringExtra(ElsDetailChapterFragment.CREATE_CORPCODE);
        resourceType = intent.getStringExtra(ElsDetailChapterFragment.RESOURCE_TYPE);
        resourceTitle = intent.getStringExtra(ElsDetailChapterFragment.RESOURCE_TITLE);
        launchFileId = intent.getStringExtra(ElsDetailChapterFragment.LAUNCHFILE_ID);
    }

    /**
     * Maps the five known resource types to route segments. Any other value is returned unchanged
     * and goes into the URL path as it is.
     */
    private String getType(String type){
        switch (type) {
            case "MICRO_COURSE":
                type = "content";
                break;
            case "EXAM":
                type = "answerIndex/tiny_exam";
                break;
            case "MICRO_WEBSITE":
                type = "microWebsite/micro_website";
                break;
            case "EVALUATION":
                type = "answerIndex/tiny_evaluate";
                break;
            case "QUESTIONNAIRE":
                type = "answerIndex/tiny_survey";
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    protected void onResume() {
        // mWebView stays null until initView has found it.
        if (mWebView != null){
            mWebView.onResume();
        }
        super.onResume();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the back key is handled here, and it is always consumed: the base class never sees
        // it, even when finishPage only steps back in history.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finishPage();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void finishPage() {
        // Order matters. WebView history is unwound first, then a loaded page is asked to exit,
        // and only a page that has not finished loading lets the activity close directly.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (isFinish) {
            mWebView.loadUrl("javascript:exitH5Study()");
        } else {
            finish();
        }
    }

    /**
     * Moves the bar with load progress from 0 to 100 and hides it at 100. Nothing here makes it
     * visible again for later loads.
     */
    private class ProgressBarWebChromeClient extends WebChromeClient {

        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
