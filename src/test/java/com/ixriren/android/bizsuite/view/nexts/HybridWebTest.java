package com.ixriren.android.bizsuite.view.nexts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.mt2.Mt2WebViewActivity;
import com.ixriren.android.nexts.NextSHybridJSInterface;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Gw;

/** The hybrid web: pages play their part by sending app:// URLs and calling the "object" bridge. */
@RunWith(RobolectricTestRunner.class)
public class HybridWebTest {

	/** The page navigates to an app:// (or tel:, sms:, mailto:) URL; the app takes it. */
	static void page(WebView web, String url) {
		assertTrue(url, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		Gw.idle();
	}

	static NextSHybridJSInterface bridge(WebView web) {
		return (NextSHybridJSInterface) shadowOf(web).getJavascriptInterface("object");
	}

	/** The last script the app ran in the page. */
	static String js(WebView web) {
		String s = shadowOf(web).getLastEvaluatedJavascript();
		return s == null ? "" : s;
	}

	/** The string the page's callback got: fn('…') read as JavaScript reads the literal. */
	static String arg(String js) {
		String s = js.substring(js.indexOf("('") + 2, js.lastIndexOf("')"));
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch != '\\') {
				b.append(ch);
			} else if ((ch = s.charAt(++i)) == 'u') {
				b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
				i += 4;
			} else {
				b.append(ch == 'n' ? '\n' : ch == 'r' ? '\r' : ch);
			}
		}
		return b.toString();
	}

	/** app://call;GW;pid;fn;done;tid, then the page's fn posts the body: what done() gets. */
	static String gw(WebView web, String pid, String fn, String body) {
		page(web, "app://call;GW;" + pid + ";" + fn + ";done;" + pid);
		assertEquals(fn + "('" + pid + "')", js(web));
		bridge(web).returnValue("{\"header\":{\"tId\":\"" + pid + "\"},\"body\":" + body + "}");
		Gw.waitFor(() -> js(web).startsWith("done('"));
		return arg(js(web));
	}

	@Test
	public void mt2TileLoadsTheServerPageAndItsCallsReachTheServer() throws Exception {
		HomeActivity home = Gw.login();
		home.findViewById(R.id.btn_mt2).performClick();
		Mt2WebViewActivity mt2 = (Mt2WebViewActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MT2_ACTION));
		WebView web = mt2.getWebView();
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(Gw.server().protocolUrl("P068"), url);
		String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html.contains("go('app://call;GW;P014;listReq;showList;P014')"));

		assertEquals("0", new JSONObject(gw(web, "P016", "defaultReq", "{\"terminalCd\":\"T02\",\"macAddr\":\"\"}")).getString("resultCode"));
		String list = gw(web, "P014", "listReq", "{}");
		assertTrue(list, list.contains("\"remark\":\"3층 'A' 회의실\""));
		JSONArray terminals = new JSONObject(list).getJSONObject("result").getJSONArray("sendMsgList");
		assertEquals(2, terminals.length());
		assertEquals("T02", terminals.getJSONObject(1).getString("terminalCd"));
		assertEquals("Y", terminals.getJSONObject(1).getString("defaultYn"));
		JSONObject other = new JSONObject(gw(web, "P015", "openReq", "{\"devId\":\"T91\"}"));
		assertEquals("9002", other.getString("resultCode"));
		assertEquals("P015", other.getString("tId"));
	}
}
