/*
 * Web view screen that marks its NextSWebView as non-root and, once the base class has set up the
 * view, loads the page given by BizBoxSuiteApp.getConnectUrl("P068").
 */
package com.ixriren.android.bizsuite.mt2;

import android.content.res.Configuration;
import android.os.Bundle;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.activity.CommonWebViewActivity;
import com.ixriren.android.nexts.NextSWebView;

public class Mt2WebViewActivity extends CommonWebViewActivity {
    private static final String TAG = "WebViewActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NextSWebView webView = getWebView();
        if (webView != null) {
            webView.setRoot(false);
        }
        // If the web view, its default command data or the session is missing, the page load is
        // skipped.
        if (webView == null || webView.getDefaultWebCommandBaseData() == null || sessionData ==  null) {
            return;
        }
        webView.loadUrl(BizBoxSuiteApp.getConnectUrl("P068"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
