package com.ixriren.android.bizsuite.view.nexts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.activity.WebViewActivity;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiver;
import com.ixriren.android.bizsuite.view.wheel.WheelView;
import com.ixriren.android.nexts.NextSWebActivity;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.mt2.Mt2WebViewActivity;
import com.ixriren.android.nexts.NextSHybridJSInterface;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowToast;

import testsupport.Gw;

/** The hybrid web: pages play their part by sending app:// URLs and calling the "object" bridge. */
@RunWith(RobolectricTestRunner.class)
public class HybridWebTest {

	/** The page navigates to an app:// (or tel:, sms:, mailto:) URL; the app takes it. */
	static void page(WebView web, String url) {
		// A true return means the app claimed the URL; the URL is the assertion message, so a
		// failure names the refused command.
		assertTrue(url, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		Gw.idle();
	}

	static NextSHybridJSInterface bridge(WebView web) {
		// The cast fails at once if something other than the hybrid interface is registered under
		// "object".
		return (NextSHybridJSInterface) shadowOf(web).getJavascriptInterface("object");
	}

	/** The last script the app ran in the page. */
	static String js(WebView web) {
		// A null, meaning no script has run yet, becomes an empty string, so callers can use
		// equals and startsWith directly; several tests assert "" to show that no callback was
		// sent.
		String s = shadowOf(web).getLastEvaluatedJavascript();
		return s == null ? "" : s;
	}

	/** The string the page's callback got: fn('…') read as JavaScript reads the literal. */
	static String arg(String js) {
		// Takes the text between the first "('" and the last "')", so the callback must have been
		// called with one single-quoted argument; otherwise substring throws
		// StringIndexOutOfBoundsException.
		String s = js.substring(js.indexOf("('") + 2, js.lastIndexOf("')"));
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch != '\\') {
				b.append(ch);
			} else if ((ch = s.charAt(++i)) == 'u') {
				// The four hex digits after 'u' are parsed in base 16; i += 4 skips them, and the
				// loop's i++ steps past the last one.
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
		// The fields after "call;GW;" are the protocol id, the request function, the done callback
		// and the transaction id, and pid fills both the first and the last. The app first asks
		// the page for its body by running fn('pid').
		page(web, "app://call;GW;" + pid + ";" + fn + ";done;" + pid);
		assertEquals(fn + "('" + pid + "')", js(web));
		// The reply has the gateway envelope shape: a header echoing the same tId around the
		// caller's body. The server's answer arrives later, so the result is read only once the
		// last script starts with done('.
		bridge(web).returnValue("{\"header\":{\"tId\":\"" + pid + "\"},\"body\":" + body + "}");
		Gw.waitFor(() -> js(web).startsWith("done('"));
		return arg(js(web));
	}

	/** login, home, the MT2 tile: the first web screen a user reaches. */
	static Mt2WebViewActivity mt2() {
		// The MT2 button must start an intent with MT2_ACTION; the launched activity is cast, so
		// any other activity class fails here.
		HomeActivity home = Gw.login();
		home.findViewById(R.id.btn_mt2).performClick();
		return (Mt2WebViewActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MT2_ACTION));
	}

	/** What the page's callback got from an app:// call answered through the bridge with appData. */
	static String appData(WebView web, String url, String fn, String appData) {
		// Serves commands where the app first runs fn() with no argument to ask the page for JSON,
		// then receives that JSON through returnAppData; the result is whatever script ran last,
		// normally the page's callback.
		page(web, url);
		assertEquals(fn + "()", js(web));
		bridge(web).returnAppData(appData);
		Gw.idle();
		return js(web);
	}

	/** Waits for the server's org chart (once per test JVM) and applies it as the next native screen's resume does. */
	static void orgChart(Context context) {
		SettingSharedPreferences prefs = SettingSharedPreferences.getInstance(context);
		// Applying is allowed only after the update has stopped running and the stored temporary
		// order value has the expected prefix; applying must then succeed, so later name searches
		// find members.
		Gw.waitFor(() -> !OrganizeReceiver.isUpdateRunning() && prefs.getTemporaryLastorderdt().startsWith("2026"));
		assertTrue(BizBoxSuiteApp.applyOrganizationDbTable(context));
	}

	static void click(Dialog dialog, String text) {
		// Only touchable views are searched, and the first TextView whose text equals the label is
		// clicked; buttons qualify because they extend TextView. With no match, the error lists
		// every text shown in the dialog.
		for (View v : dialog.getWindow().getDecorView().getTouchables()) {
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				v.performClick();
				Gw.idle();
				return;
			}
		}
		throw new AssertionError("no " + text + " in " + Gw.texts(dialog.getWindow().getDecorView()));
	}

	@Test
	public void pushedPageOpensThenPopsWithCallbackAndBackAsksThePage() {
		Mt2WebViewActivity mt2 = mt2();
		page(mt2.getWebView(), "app://goto;Page;board/list.html;push;P");
		Intent push = Gw.awaitStarted(IntentActionConfig.WEBACTIVY_ACTION);
		String page = "file://" + BizBoxSuiteApp.getExternalCacheDir(mt2, 11).getAbsolutePath() + "/board/list.html";
		assertEquals(page, push.getStringExtra(NextSWebActivity.EXTRA_LOAD_PAGE));
		WebViewActivity sub = (WebViewActivity) Gw.launch(push);
		assertEquals(page, shadowOf(sub.getWebView()).getLastLoadedUrl());
		// Pushed pages are locked to portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, sub.getRequestedOrientation());
		// Back is handed to the page as androidBack(), and the page replies with a Pop command
		// that finishes the screen.
		sub.onBackPressed();
		Gw.idle();
		assertEquals("androidBack()", js(sub.getWebView()));
		page(sub.getWebView(), "app://goto;Pop;reload");
		assertTrue(sub.isFinishing());
		// The sub screen's result is passed to the parent through receiveResult; the pop callback
		// name "reload" then runs in the parent page.
		shadowOf(mt2).receiveResult(push, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		Gw.idle();
		assertEquals("reload()", js(mt2.getWebView()));
	}

	@Test
	public void pageThroughHomeThenItsCommandsMoveInsideAndOut() {
		Mt2WebViewActivity mt2 = mt2();
		// cpush goes through the home screen: HomeActivity is started first, and only after it is
		// launched is the web activity started, loading the absolute URL unchanged.
		page(mt2.getWebView(), "app://goto;Page;http://127.0.0.1/a.html;cpush");
		Gw.launch(Gw.awaitStarted(HomeActivity.class.getName()));
		WebViewActivity web = (WebViewActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.WEBACTIVY_ACTION));
		WebView view = web.getWebView();
		assertEquals("http://127.0.0.1/a.html", shadowOf(view).getLastLoadedUrl());
		// A relative page with current resolves against the local content folder, not against the
		// previous page's host.
		page(view, "app://goto;Page;b.html;current");
		assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/Web/.Content/b.html"));
		// Sent right after the previous move, so it falls inside the 5-second window and the view
		// stays on b.html.
		page(view, "app://goto;Page;c.html;current");
		assertTrue("a second move within 5 s is dropped", shadowOf(view).getLastLoadedUrl().endsWith("/b.html"));
		// The Home command carries its callback name in the pop-callback extra of the home intent.
		page(view, "app://goto;Home;refresh");
		assertEquals("refresh", Gw.awaitStarted(IntentActionConfig.HOME_ACTION).getStringExtra(NextSWebActivity.EXTRA_POP_CALLBACK_FUNCTION));
		page(view, "app://exit;Web;");
		assertNotNull(Gw.awaitStarted(IntentActionConfig.HOME_ACTION));
		page(view, "app://goto;Set;");
		assertNotNull(Gw.awaitStarted(IntentActionConfig.SETTING_MAIN));
		page(view, "app://exit;Login;");
		assertNotNull(Gw.awaitStarted(IntentActionConfig.LOGIN_ACTION));
		// exit;App comes last because it finishes the activity that all the earlier commands were
		// sent through.
		page(view, "app://exit;App;");
		assertTrue(web.isFinishing());
	}

	@Test
	public void serverCallHandsBackTheJsonOrTheErrorJson() throws Exception {
		WebView web = mt2().getWebView();
		// The loop runs once with a tId and once with an empty last field, so an empty trailing
		// field still counts as the tId and the call still goes out.
		for (String tId : new String[] { "t1", "" }) { // a last field left empty still reaches the server
			page(web, "app://call;Server;" + Gw.server().protocolUrl("P014") + ";listReq;done;" + tId);
			assertEquals("listReq('" + tId + "')", js(web));
			bridge(web).returnValue("{\"header\":{\"tId\":\"" + tId + "\"},\"body\":{}}");
			Gw.waitFor(() -> js(web).startsWith("done('"));
			// The server's JSON is passed through to done('...'), and the P014 list has two
			// entries.
			assertEquals(2, new JSONObject(arg(js(web))).getJSONObject("result").getJSONArray("sendMsgList").length());
		}
		// A path the server does not serve produces an error JSON with code app005 that still
		// carries the request's tId.
		page(web, "app://call;Server;" + Gw.server().getBaseUrl() + "files/none;listReq;done;t2");
		bridge(web).returnValue("{}");
		Gw.waitFor(() -> js(web).startsWith("done('"));
		JSONObject error = new JSONObject(arg(js(web)));
		assertEquals("app005", error.getString("resultCode"));
		assertEquals("t2", error.getString("tId"));
		int closed;
		// Binding port 0 gets a free port; once the socket is closed nothing listens there, so the
		// call fails to connect and reports app003 with the localized connect-failure text.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		page(web, "app://call;Server;http://127.0.0.1:" + closed + "/gw/P014;listReq;done;t3");
		bridge(web).returnValue("{}");
		Gw.waitFor(() -> js(web).startsWith("done('"));
		error = new JSONObject(arg(js(web)));
		assertEquals("app003", error.getString("resultCode"));
		assertEquals(web.getContext().getString(R.string.message_connect_fail), error.getString("resultMessage"));
	}

	@Test
	public void pageAsksTheAppForDataValuesAndChoices() throws Exception {
		Mt2WebViewActivity mt2 = mt2();
		WebView web = mt2.getWebView();
		// BaseData needs no bridge reply; the app answers at once with the session's user id and
		// app type 11.
		page(web, "app://call;BaseData;base");
		JSONObject base = new JSONObject(arg(js(web))).getJSONObject("result");
		assertEquals("kim", base.getString("loginUserId"));
		assertEquals("11", base.getString("appType"));

		// setValue takes a list of single-key objects. default_mt2_info lands in the settings
		// preferences, while a free key such as color can still be read back through getValue.
		String saved = appData(web, "app://set;Value;saveReq;saved", "saveReq", "{\"appCode\":\"setValue\",\"key\":[{\"default_mt2_info\":\"T02\"},{\"color\":\"blue\"}]}");
		assertTrue(saved, saved.startsWith("saved('"));
		assertEquals("T02", SettingSharedPreferences.getInstance(mt2).getDefaultMt2Info());
		// getValue answers one field per requested key, with an empty string for a key that was
		// never set.
		JSONObject got = new JSONObject(arg(appData(web, "app://get;Value;getReq;got", "getReq",
				"{\"appCode\":\"getValue\",\"key\":[\"color\",\"default_mt2_info\",\"none\"]}")));
		assertEquals("blue", got.getString("color"));
		assertEquals("T02", got.getString("default_mt2_info"));
		assertEquals("", got.getString("none"));
		// An empty callback field still saves the value.
		appData(web, "app://set;Value;saveReq;", "saveReq", "{\"appCode\":\"setValue\",\"key\":[{\"default_mt2_info\":\"T03\"}]}");
		assertEquals("T03", SettingSharedPreferences.getInstance(mt2).getDefaultMt2Info());

		// When no wheel is moved, OK sends back the same date in yyyyMMdd form.
		page(web, "app://call;DatePick;20240215;picked");
		click(ShadowDialog.getLatestDialog(), mt2.getString(R.string.ok));
		assertEquals("picked('20240215')", js(web));
		// Starting from 31 March, setting the month wheel to index 1 (February) clamps the day to
		// that month's last day, 29 in 2024, giving 20240229.
		page(web, "app://call;DatePick;20240331;picked");
		Dialog date = ShadowDialog.getLatestDialog();
		((WheelView) date.findViewById(R.id.anniMonth)).setCurrentItem(1);
		click(date, mt2.getString(R.string.ok));
		assertEquals("the day is kept within February", "picked('20240229')", js(web));

		// The app asks the page for its items with menuReq(), then shows a sheet with the title,
		// each V label and a cancel entry; the K of the tapped item goes to the callback.
		page(web, "app://call;SelButton;menuReq;chosen;Y");
		assertEquals("menuReq()", js(web));
		bridge(web).returnSelButton("{\"title\":\"정렬\",\"data\":[{\"K\":\"new\",\"V\":\"최신순\"},{\"K\":\"old\",\"V\":\"오래된순\"}]}");
		Gw.idle();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(Gw.texts(sheet.getWindow().getDecorView()).containsAll(Arrays.asList("정렬", "최신순", "오래된순", mt2.getString(R.string.cancel))));
		click(sheet, "오래된순");
		assertEquals("chosen('old')", js(web));

		page(web, "app://call;SelWheel;listReq;chosen");
		// defaultSelect marks the matching row as selected, and populateItems builds the
		// ListView's child rows so they can be inspected. Tapping another row and then OK sends
		// that row's K.
		bridge(web).returnSelWheel("{\"defaultSelect\":\"b\",\"data\":[{\"K\":\"a\",\"V\":\"가\"},{\"K\":\"b\",\"V\":\"나\"}]}");
		Gw.idle();
		Dialog list = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) list.findViewById(R.id.list);
		shadowOf(rows).populateItems();
		assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.img_selected).getVisibility());
		rows.getChildAt(0).performClick();
		click(list, mt2.getString(R.string.ok));
		assertEquals("chosen('a')", js(web));

		LocationManager lm = (LocationManager) mt2.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5);
		here.setLongitude(127.25);
		here.setTime(System.currentTimeMillis());
		// The provider must be enabled and hold a fresh fix; the app passes latitude and longitude
		// as two numeric arguments.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		page(web, "app://call;Gps;here");
		assertEquals("here(37.5,127.25)", js(web));

		// The org chart must be applied before a name search can find anyone.
		orgChart(mt2);
		String found = appData(web, "app://call;OrgSrch;srchReq;found", "srchReq", "{\"appCode\":\"callOrgSrch\",\"NM\":\"이서연\"}");
		JSONObject member = new JSONObject(arg(found)).getJSONObject("result").getJSONArray("MSGNM_LIST").getJSONObject(0);
		assertEquals("1002", member.getString("ID"));
		assertEquals("lee@ixr.example", member.getString("EMAIL"));
	}

	@Test
	public void pageOpensNativeScreens() throws Exception {
		Mt2WebViewActivity mt2 = mt2();
		WebView web = mt2.getWebView();
		orgChart(mt2);
		// gotoOrgSrch opens the profile screen with the member, matched by ID, in the data extra.
		assertEquals("profReq()", appData(web, "app://goto;OrgSrch;profReq", "profReq", "{\"appCode\":\"gotoOrgSrch\",\"ID\":\"1002\",\"NM\":\"이서연\"}"));
		EmployeeInfo member = Gw.awaitStarted(IntentActionConfig.ORGANIZATION_INFO).getParcelableExtra("data");
		assertEquals("1002", member.getEid());

		// gotoMsgSend builds a note addressed to the given member, with MSG as its text.
		appData(web, "app://goto;MsgSend;noteReq", "noteReq", "{\"appCode\":\"gotoMsgSend\",\"COMPID\":\"1000\",\"DEPID\":\"1110\",\"ID\":\"1002\",\"NM\":\"이서연\",\"MSG\":\"회의 자료\"}");
		SendNote note = Gw.awaitStarted(IntentActionConfig.NOTE_WRITE_FROM_PROFILE).getParcelableExtra("note_data");
		assertEquals("회의 자료", note.getText());
		assertEquals("1002", note.getLoadPerson(0).getUserId());

		SQLiteDatabase db = UcDataBaseHelper.getInstance(mt2).getDatabase();
		NoteDBHelper.createTables(db); // as the notes sync does
		// An unknown note id only shows a toast; once the row exists, the same command opens the
		// conversation for its groupId.
		page(web, "app://goto;Msg;77");
		assertEquals(mt2.getString(R.string.error_total_search_note_info_not_found), ShadowToast.getTextOfLatestToast());
		db.execSQL("INSERT INTO NOTE_DATA (mId, type, mText, groupId) VALUES ('77', '0', '안녕', '1002')");
		page(web, "app://goto;Msg;77");
		assertEquals("1002", Gw.awaitStarted(IntentActionConfig.NOTE_INTERACTIVE).getStringExtra("interactive_group_id"));

		// Each UC module code maps to exactly one native screen action.
		String[][] modules = { { "104", IntentActionConfig.ORGANIZATION_MAIN }, { "01", IntentActionConfig.NOTE_GROUP_LIST },
				{ "105", IntentActionConfig.HOTLINE_MAIN }, { "101", IntentActionConfig.FAX_MAIN_LIST }, { "106", IntentActionConfig.DOWNLOAD_FILE_BROWSER } };
		for (String[] m : modules) {
			page(web, "app://goto;UC;" + m[0]);
			assertNotNull(m[0], Gw.awaitStarted(m[1]));
		}

		// EMAIL is split on commas into separate recipients, and the mail intent is wrapped in a
		// chooser.
		appData(web, "app://goto;EmailSend;mailReq", "mailReq", "{\"appCode\":\"gotoEmailSend\",\"EMAIL\":\"a@x.example,b@x.example\",\"SUBJECT\":\"제목\",\"CONTENTS\":\"본문\"}");
		Intent mail = Gw.awaitStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Arrays.asList("a@x.example", "b@x.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		assertEquals("제목", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		String fileId = Gw.server().getStore().putFile("x", "%PDF-1".getBytes(StandardCharsets.UTF_8));
		// The file is downloaded into cache directory 12 under the percent-decoded name from the
		// last field, with .pdf added from the MIME type, and is then opened through a content
		// URI.
		page(web, "app://goto;File;application/pdf;" + Gw.server().fileUrl(fileId) + ";%EA%B2%B0%EA%B3%BC");
		Intent view = Gw.awaitStarted(Intent.ACTION_VIEW);
		assertEquals("application/pdf", view.getType());
		assertEquals("content", view.getData().getScheme());
		File saved = new File(BizBoxSuiteApp.getExternalCacheDir(mt2, 12), "결과.pdf");
		assertEquals("%PDF-1", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		// The map type turns the coordinates into a geo: URI.
		page(web, "app://goto;File;map;37.5,127.25");
		assertEquals("geo:37.5,127.25", Gw.awaitStarted(Intent.ACTION_VIEW).getDataString());
		page(web, "app://goto;Url;http://example.com/a;_");
		assertEquals("http://example.com/a", Gw.awaitStarted(Intent.ACTION_VIEW).getDataString());

		// tel: asks for confirmation first, and only the positive button places the call.
		page(web, "tel:0212345678");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("tel:0212345678", Gw.awaitStarted(Intent.ACTION_CALL).getDataString());
		page(web, "sms:01012345678");
		assertEquals("sms:01012345678", Gw.awaitStarted(Intent.ACTION_SENDTO).getDataString());
		page(web, "mailto:lee@ixr.example");
		assertEquals("lee@ixr.example", Gw.awaitStarted(Intent.ACTION_SEND).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void appDataErrorsAndEmptySearchesReachTheCallback() throws Exception {
		Mt2WebViewActivity mt2 = mt2();
		WebView web = mt2.getWebView();
		orgChart(mt2);
		// A search with no match still answers resultCode 0, with an empty result object.
		JSONObject none = new JSONObject(arg(appData(web, "app://call;OrgSrch;srchReq;found", "srchReq", "{\"appCode\":\"callOrgSrch\",\"NM\":\"없는사람\"}")));
		assertEquals("0", none.getString("resultCode"));
		assertEquals(0, none.getJSONObject("result").length());
		// An unknown appCode answers 900003, while a body with no appCode answers 900002.
		JSONObject unknown = new JSONObject(arg(appData(web, "app://call;App;x;appReq;got", "appReq", "{\"appCode\":\"nope\"}")));
		assertEquals("900003", unknown.getString("resultCode"));
		JSONObject noCode = new JSONObject(arg(appData(web, "app://call;App;x;appReq;got", "appReq", "{\"NM\":\"x\"}")));
		assertEquals("900002", noCode.getString("resultCode"));
	}

	@Test
	public void cancelledChoicesSendNothingAndAListWithoutChoiceSendsEmpty() {
		Mt2WebViewActivity mt2 = mt2();
		WebView web = mt2.getWebView();
		page(web, "app://call;DatePick;20240215;picked");
		click(ShadowDialog.getLatestDialog(), mt2.getString(R.string.cancel));
		// Cancelling the date dialog runs no script, so the last script stays empty.
		assertEquals("", js(web));
		page(web, "app://call;SelButton;menuReq;chosen;Y");
		bridge(web).returnSelButton("{\"title\":\"정렬\",\"data\":[{\"K\":\"new\",\"V\":\"최신순\"}]}");
		Gw.idle();
		click(ShadowDialog.getLatestDialog(), mt2.getString(R.string.cancel));
		// Cancelling the sheet runs no callback, so menuReq() remains the last script.
		assertEquals("menuReq()", js(web));
		page(web, "app://call;SelWheel;listReq;chosen");
		bridge(web).returnSelWheel("{\"data\":[{\"K\":\"a\",\"V\":\"가\"}]}");
		Gw.idle();
		// OK with no row tapped and no defaultSelect sends an empty string.
		click(ShadowDialog.getLatestDialog(), mt2.getString(R.string.ok));
		assertEquals("chosen('')", js(web));
		// a confirm() the user backs out of answers the page as cancel
		JsResult result = new JsResult(r -> { });
		shadowOf(web).getWebChromeClient().onJsConfirm(web, "", "삭제할까요?", result);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		Gw.idle();
		assertTrue(((ShadowJsResult) Shadow.extract(result)).wasCancelled());
	}

	@Test
	public void mt2TileLoadsTheServerPageAndItsCallsReachTheServer() throws Exception {
		WebView web = mt2().getWebView();
		String url = shadowOf(web).getLastLoadedUrl();
		// The MT2 tile loads the server's P068 page, whose HTML starts the gateway list call.
		assertEquals(Gw.server().protocolUrl("P068"), url);
		String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html.contains("go('app://call;GW;P014;listReq;showList;P014')"));

		// P016 sets the default terminal. The P014 list that follows shows T02 flagged Y, so both
		// calls reach the same server state.
		assertEquals("0", new JSONObject(gw(web, "P016", "defaultReq", "{\"terminalCd\":\"T02\",\"macAddr\":\"\"}")).getString("resultCode"));
		String list = gw(web, "P014", "listReq", "{}");
		// The apostrophes inside the remark survive escaping by the app and decoding by arg.
		assertTrue(list, list.contains("\"remark\":\"3층 'A' 회의실\""));
		JSONArray terminals = new JSONObject(list).getJSONObject("result").getJSONArray("sendMsgList");
		assertEquals(2, terminals.length());
		assertEquals("T02", terminals.getJSONObject(1).getString("terminalCd"));
		assertEquals("Y", terminals.getJSONObject(1).getString("defaultYn"));
		// A device id the server does not know answers 9002, still tagged with tId P015.
		JSONObject other = new JSONObject(gw(web, "P015", "openReq", "{\"devId\":\"T91\"}"));
		assertEquals("9002", other.getString("resultCode"));
		assertEquals("P015", other.getString("tId"));
		// the page alerts the message: the chrome client shows it until the user confirms
		boolean[] confirmed = { false };
		// The JsResult callback sets the flag only when the alert is confirmed.
		shadowOf(web).getWebChromeClient().onJsAlert(web, url, other.getString("resultMessage"), new JsResult(r -> confirmed[0] = true));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(other.getString("resultMessage"), shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Gw.idle();
		assertTrue(confirmed[0]);
	}

	@Test
	public void anHttpsPageLoadsItsOwnAddress() {
		// An https page with cpush loads its own absolute address instead of being resolved under
		// local content.
		page(mt2().getWebView(), "app://goto;Page;https://portal.ixr.example/m/notice.html;cpush");
		Gw.launch(Gw.awaitStarted(HomeActivity.class.getName()));
		WebViewActivity web = (WebViewActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.WEBACTIVY_ACTION));
		assertEquals("https://portal.ixr.example/m/notice.html", shadowOf(web.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void aFileNameWithASpaceKeepsItsOwnExtension() {
		Mt2WebViewActivity mt2 = mt2();
		String fileId = Gw.server().getStore().putFile("x", "%PDF-1".getBytes(StandardCharsets.UTF_8));
		// When the given name already has an extension and contains a space, the saved file keeps
		// exactly that name.
		page(mt2.getWebView(), "app://goto;File;application/pdf;" + Gw.server().fileUrl(fileId) + ";%ED%9A%8C%EC%9D%98%20%EA%B2%B0%EA%B3%BC.pdf");
		assertEquals("application/pdf", Gw.awaitStarted(Intent.ACTION_VIEW).getType());
		assertTrue(new File(BizBoxSuiteApp.getExternalCacheDir(mt2, 12), "회의 결과.pdf").isFile());
	}

	@Test
	public void aFileWithoutANameIsSavedUnderItsServerName() throws Exception {
		Mt2WebViewActivity mt2 = mt2();
		String fileId = Gw.server().getStore().putFile("x", "%PDF-1".getBytes(StandardCharsets.UTF_8));
		// Without a name field, the file is saved under the server's file id.
		page(mt2.getWebView(), "app://goto;File;application/pdf;" + Gw.server().fileUrl(fileId));
		assertNotNull(Gw.awaitStarted(Intent.ACTION_VIEW));
		File saved = new File(BizBoxSuiteApp.getExternalCacheDir(mt2, 12), fileId);
		assertEquals("%PDF-1", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aMailWithoutRecipientsKeepsItsSubjectAndText() {
		WebView web = mt2().getWebView();
		// With no EMAIL, the chooser's mail intent still carries the subject, and CONTENTS becomes
		// its text.
		appData(web, "app://goto;EmailSend;mailReq", "mailReq", "{\"appCode\":\"gotoEmailSend\",\"SUBJECT\":\"제목\",\"CONTENTS\":\"본문\"}");
		Intent mail = Gw.awaitStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("제목", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("본문", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
