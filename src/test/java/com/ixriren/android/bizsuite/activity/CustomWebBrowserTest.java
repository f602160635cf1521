/*
 * Drives the in-app browser activity under Robolectric. The test opens a page from a WEB_BROWSER
 * intent, then feeds the WebView client's page-finished and link-loading callbacks by hand. It
 * checks that the title text follows the current URL and that the left and right arrows follow the
 * WebView's back and forward history. The back key first steps back through that history and only
 * later closes the activity, and a non-web link is passed on as an ACTION_VIEW intent.
 */
package com.ixriren.android.bizsuite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Gw;

/** The in-app browser: a link page by page, back and forward arrows as the history allows, the page title. */
@RunWith(RobolectricTestRunner.class)
public class CustomWebBrowserTest {

	/** The WebView has shown a page (a new one enters the history): the client hears it finish. */
	private static void shown(WebView web, String url, boolean isNew) {
		// Only a page reached by a new load is pushed into the shadow's history. A back or forward
		// step passes false, so revisiting a page does not grow the history.
		if (isNew) {
			shadowOf(web).pushEntryToHistory(url);
		}
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
	}

	private static int arrow(CustomWebBrowserActivity browser, int id) {
		return browser.findViewById(id).getVisibility();
	}

	@Test
	public void linksMoveWithArrowsAndTheTitleFollowsThePage() {
		Gw.login();
		String a = Gw.server().getBaseUrl() + "a.html", b = Gw.server().getBaseUrl() + "b.html";
		CustomWebBrowserActivity browser = (CustomWebBrowserActivity) Gw.launch(new Intent(IntentActionConfig.WEB_BROWSER, Uri.parse(a)));
		WebView web = (WebView) browser.findViewById(R.id.webview);
		assertEquals(a, shadowOf(web).getLastLoadedUrl());
		shown(web, a, true);
		assertEquals(a, ((TextView) browser.findViewById(R.id.gw_title_text)).getText().toString());
		assertEquals(View.GONE, arrow(browser, R.id.arrow_left));
		assertEquals(View.GONE, arrow(browser, R.id.arrow_right));

		WebViewClient client = shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, b);
		assertEquals(b, shadowOf(web).getLastLoadedUrl());
		shown(web, b, true);
		assertEquals(b, ((TextView) browser.findViewById(R.id.gw_title_text)).getText().toString());
		assertEquals(View.VISIBLE, arrow(browser, R.id.arrow_left));
		assertEquals(View.GONE, arrow(browser, R.id.arrow_right));

		browser.findViewById(R.id.arrow_left).performClick();
		// The arrow click reaches WebView.goBack, which the shadow counts. The test then reports
		// page a as finished without a new entry, so the arrows are recomputed.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shown(web, a, false);
		assertEquals(View.GONE, arrow(browser, R.id.arrow_left));
		assertEquals(View.VISIBLE, arrow(browser, R.id.arrow_right));
		browser.findViewById(R.id.arrow_right).performClick();
		assertEquals(1, shadowOf(web).getGoForwardInvocations());

		// The first back press becomes a second goBack call rather than closing the screen; only
		// the following press finishes the activity.
		browser.onBackPressed();
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		browser.onBackPressed();
		assertTrue(browser.isFinishing());

		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
		assertEquals("market://details?id=x", Gw.awaitStarted(Intent.ACTION_VIEW).getDataString());
	}
}
