/*
 * Web page screen. After the base setup it marks its NextSWebView as not the root, resolves
 * initLoadPagePath against the web root path from the view's default command data, and loads it.
 * It sends the user to login instead when the view or that data is missing.
 */
package com.ixriren.android.bizsuite.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.nexts.NextSWebView;
import com.ixriren.android.nexts.utils.NextSUtil;

public class WebViewActivity extends CommonWebViewActivity {

	@SuppressWarnings("unused")
	private static final String TAG = "WebViewActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		NextSWebView webView = getWebView();
		if (webView != null) webView.setRoot(false);
		if (webView != null && webView.getDefaultWebCommandBaseData() != null) {
			initLoadPagePath = NextSUtil.getLoadPage(webView.getDefaultWebCommandBaseData().getWebRootPath(), initLoadPagePath);
			// A path that fails to resolve stops the activity with an exception instead of loading
			// a blank page.
			if (initLoadPagePath == null) {
				throw new NullPointerException("initWebPage is null~!!");
			}
			webView.loadUrl(initLoadPagePath);
		} else IntentActionConfig.goLogin(this);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
