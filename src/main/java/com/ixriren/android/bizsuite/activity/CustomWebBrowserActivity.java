/*
 * Shows the web page whose URL arrives as the launching intent's data string in an in-app WebView,
 * with a loading progress bar and back/forward arrow buttons. onCreate sets up the layout, then
 * initialize configures the WebView and installs the two inner clients before the first load. The
 * view client shows the progress bar while a page loads. When a page finishes, it hides the bar,
 * copies the page title into the screen title and refreshes the arrows. It also keeps link
 * navigation inside the WebView, except market: links, which go to another activity. The chrome
 * client shows JavaScript alerts as native dialogs, and back presses and the arrow handlers walk
 * the WebView's history.
 */
package com.ixriren.android.bizsuite.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.common.util.IntentBuilder;

public class CustomWebBrowserActivity extends CommonActivity
{

	/**
	 * Shown by CustomWebViewClient when a page starts loading and hidden when it finishes.
	 */
	private ProgressBar	progressBar;
	private WebView		webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setGWContent(R.layout.activity_custom_webbrowser);
		setGWTitleLeftButton(R.id.btn_title_left_back);

		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.view_progress);

		initialize();
		// initialize must run before this so the settings and clients already apply to the first
		// page load.
		webView.loadUrl(getIntent().getDataString());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Nulling the field after destroy makes a second release attempt skip the WebView.
		if (webView != null)
		{
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void onBackPressed()
	{

		// Back press steps back through the page history first and leaves the activity only when
		// no earlier page remains.
		if (webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			finish();
		}
	}

	private void initialize()
	{
		webView.setVerticalScrollbarOverlay(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);

		// initial webview cashe
		webView.clearCache(true);

		// webview options settings
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);

		settings.setJavaScriptEnabled(true);
		settings.setSupportMultipleWindows(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);

		settings.setUseWideViewPort(true);
		settings.setNeedInitialFocus(false);

		settings.setAppCacheEnabled(false);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setAllowFileAccess(true);
		// Together with the clearCache call above, pages are loaded from the network rather than
		// from the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setWebViewClient(new CustomWebViewClient());
		webView.setWebChromeClient(new CustomWebChromeClient());

	}

	/**
	 * When there is no earlier page, it only refreshes the arrow visibility instead of navigating.
	 */
	public void onPageLeft(View v)
	{
		if (!webView.canGoBack())
		{
			showStateArrowButton();
			return;
		}

		webView.goBack();
	}

	public void onPageRight(View v)
	{
		if (!webView.canGoForward())
		{
			showStateArrowButton();
			return;
		}

		webView.goForward();
	}

	/**
	 * Each arrow is visible only while history exists in its direction; GONE also removes it from
	 * the layout.
	 */
	private void showStateArrowButton()
	{
		View view = findViewById(R.id.arrow_left);
		if (webView.canGoBack())
		{
			view.setVisibility(View.VISIBLE);
		}
		else
		{
			view.setVisibility(View.GONE);
		}

		view = findViewById(R.id.arrow_right);
		if (webView.canGoForward())
		{
			view.setVisibility(View.VISIBLE);
		}
		else
		{
			view.setVisibility(View.GONE);
		}
	}

	public class CustomWebChromeClient extends WebChromeClient
	{
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		{
			// The dialog cannot be cancelled, so the only way to close it is the confirm button,
			// which answers the JsResult the page's script is waiting on.
			new AlertDialog.Builder(view.getContext()).setMessage(message)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						result.confirm();
					}
				})
				.setCancelable(false)
				.create()
				.show();
			// Returning true marks the alert as handled, so WebView does not show its own dialog.
			return true;
		}
	}

	public class CustomWebViewClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
			// Runs after each finished load, so the title and arrows follow in-page link
			// navigation as well.
			setGWTitle(webView.getTitle());
			showStateArrowButton();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Uri parseUrl = null;

			try
			{
				parseUrl = Uri.parse(url);
			}
			catch (NullPointerException e)
			{
				return super.shouldOverrideUrlLoading(view, url);
			}

			if ("market".equals(parseUrl.getScheme()))
			{
				startActivity(IntentBuilder.getUrlView(url));
				return true;
			}

			// Any other URL loads in this same WebView; returning true stops WebView from also
			// handling it on its own.
			webView.loadUrl(url);
			return true;
		}
	}

}
