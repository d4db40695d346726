/*
 * Shows a help page in an X5WebView, using the title and url passed in the starting Intent. The
 * custom title bar has a feedback button that opens AppWebViewActivity on the SEE question link.
 * The web view handed to initWebView is kept so it can be torn down in onDestroy.
 */
package com.galmetra.android.defaults.see.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.see.util.SeeUtil;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.mc.comp.textview.TbcTextView;

public class SeeHelpActivity extends BaseWebViewActivity {
    private String mTitle;

    private String mUrl;

    private X5WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate so mUrl is already set when the base class runs, since
        // initWebView loads it.
        initData();
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
    }

    @Override
    protected View initTitleLayout() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent; the returned view is handed to the base class as the title bar.
        View titleView = inflater.inflate(R.layout.see_help_webview, null);
        TextView returnView = (TextView) titleView.findViewById(R.id.return_btn);
        initFinishBtn(returnView);
        TbcTextView feedBack = (TbcTextView) titleView.findViewById(R
                .id.see_help_feedback_btn);
        feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SeeHelpActivity.this, AppWebViewActivity.class);
                // The feedback link is built from SeeUtil's question URL formatted with the SEE
                // tag.
                String url = LinkUtil.getFormatLink(SeeUtil.getQuestionUrl(), "SEE");
                intent.putExtra("url", url);
                intent.putExtra("title", ResourcesUtils.getString(R.string
                        .see_feedback_title));
                SeeHelpActivity.this.startActivity(intent);
            }
        });
        return titleView;
    }

    @Override
    protected TextView showPageTitle() {
        return null;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        mWebView = webView;
        System.out.println("webview.url------->" + mUrl);
        // The bridge is registered under the name mobile_android before the page loads, so page
        // scripts can reach ShareJsInterface from the start.
        webView.addJavascriptInterface(new ShareJsInterface(this, mWebView), "mobile_android");
        webView.loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before initWebView ran; child views are
        // removed before destroy() is called.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
