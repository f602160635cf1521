/*
 * Drives the daily-report screens end to end against the stub server: opening the main list,
 * switching boxes, opening a report's page, writing, saving a draft, editing and commenting. Each
 * test checks the screen and then the server store that the action changed. The static helpers
 * chain together. openMain is called first, and selectBox and openReport then work on the activity
 * it returns. Page, popup and write act on whichever screen the previous step left open. summary
 * flattens a report's content array into one string, so a single assertEquals can check every
 * entry's type, sequence and text.
 */
package com.ixriren.android.bizsuite.dailyreport;

import static com.ixriren.android.bizsuite.report.ReportTest.attach;
import static com.ixriren.android.bizsuite.report.ReportTest.blankSendIsRefused;
import static com.ixriren.android.bizsuite.report.ReportTest.confirm;
import static com.ixriren.android.bizsuite.report.ReportTest.menu;
import static com.ixriren.android.bizsuite.report.ReportTest.pick;
import static com.ixriren.android.bizsuite.report.ReportTest.stored;
import static com.ixriren.android.bizsuite.report.ReportTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportListInfo;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiver;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

	/**
	 * Logs in, taps the daily-report button on home and launches the started main activity, then
	 * waits until the list has more than its last row, which openReport never treats as a report.
	 */
	static DailyReportMainActivity openMain() {
		HomeActivity home = Gw.login();
		home.findViewById(R.id.btn_daily_report).performClick();
		DailyReportMainActivity main = (DailyReportMainActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.DAILY_REPORT_MAIN));
		ListView list = (ListView) main.findViewById(R.id.list);
		Gw.waitFor(() -> list.getAdapter().getCount() > 1);
		return main;
	}

	/**
	 * Box rows are tapped at index + 1, so index 0 is the second row of boxlist. The wait needs
	 * both the progress view hidden and a non-empty list, so rows left over from the previous box
	 * are not mistaken for the new ones.
	 */
	static void selectBox(DailyReportMainActivity main, int index) {
		tapRow((ListView) main.findViewById(R.id.boxlist), index + 1);
		ListView list = (ListView) main.findViewById(R.id.list);
		Gw.waitFor(() -> main.findViewById(R.id.report_progresss).getVisibility() != View.VISIBLE && list.getAdapter().getCount() > 1);
	}

	/**
	 * Scans every row except the last for the first title containing the given text, taps it and
	 * launches the view screen. It returns once the comment label has text and the progress view
	 * is hidden. If nothing matches, it fails with the current screen in the message.
	 */
	static Activity openReport(DailyReportMainActivity main, String title) {
		ListView list = (ListView) main.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			if (((DailyReportListInfo) list.getAdapter().getItem(i)).getTitle().contains(title)) {
				tapRow(list, i);
				// on a device the first WebView lets CookieSyncManager.getInstance() through; Robolectric has no WebView factory
				CookieSyncManager.createInstance(Gw.app());
				Activity view = Gw.launch(Gw.awaitStarted(IntentActionConfig.DAILY_REPORT_VIEW));
				Gw.waitFor(() -> ((TextView) view.findViewById(R.id.tv_daily_report_comment)).getText().length() > 0
						&& view.findViewById(R.id.progresss).getVisibility() != View.VISIBLE);
				return view;
			}
		}
		throw new AssertionError("not listed: " + title + " in " + Gw.screen(main));
	}

	static String page(Activity view) throws Exception {
		String url = shadowOf((WebView) view.findViewById(R.id.webview)).getLastLoadedUrl();
		return new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), "UTF-8");
	}

	/** Picks entry n of the title bar's popup menu. */
	static void popup(Activity a, int titleButton, int n) {
		// The content view is cast to ViewGroup, so n is a child index of the popup's content view
		// and starts at 0.
		a.findViewById(titleButton).performClick();
		View content = shadowOf(Gw.app()).getLatestPopupWindow().getContentView();
		((ViewGroup) content).getChildAt(n).performClick();
		Gw.idle();
	}

	/**
	 * Parameter menu is the entry index passed to the shared menu helper after tapping the title's
	 * write button. Entry 0 gives the schedule/business form and entry 1 the title/content form
	 * used by the draft test.
	 */
	static Activity write(DailyReportMainActivity main, int menu) {
		// the recent recipient is looked up in the org chart that home downloads after the login
		SettingSharedPreferences pref = SettingSharedPreferences.getInstance(Gw.app());
		Gw.waitFor(() -> !OrganizeReceiver.isUpdateRunning() && pref.getTemporaryLastorderdt().startsWith("2026"));
		main.findViewById(R.id.btn_title_right_write).performClick();
		menu(menu);
		Activity write = Gw.launch(Gw.awaitStarted(IntentActionConfig.DAILY_REPORT_WRITE));
		// the recent recipient (P105) is filled in first
		Gw.waitFor(() -> ((TextView) write.findViewById(R.id.tv_daily_report_target)).getText().length() > 0);
		return write;
	}

	/**
	 * The unread filter shows exactly one report plus the trailing row, so the count is 2. After
	 * the page is viewed, going to total and back to unread must show the empty layout, proving
	 * the view marked it read.
	 */
	@Test
	public void receivedReportIsUnreadUntilItsPageIsViewed() throws Exception {
		DailyReportMainActivity main = openMain();
		main.findViewById(R.id.radio_report_unread).performClick();
		ListView list = (ListView) main.findViewById(R.id.list);
		Gw.waitFor(() -> list.getAdapter().getCount() == 2);
		String screen = Gw.screen(main);
		assertTrue(screen, screen.contains("이서연 일일보고") && screen.contains("이서연 팀원"));
		Activity view = openReport(main, "이서연 일일보고");
		String html = page(view);
		assertTrue(html, html.contains("09:30 팀 회의") && html.contains("결재 화면") && html.contains("테스트 서버 점검 예정"));
		assertEquals(view.getString(R.string.note_attach_file_count, 1), ((TextView) view.findViewById(R.id.tv_daily_report_comment)).getText().toString());
		main.findViewById(R.id.radio_report_total).performClick();
		Gw.waitFor(() -> list.getAdapter().getCount() > 1);
		main.findViewById(R.id.radio_report_unread).performClick();
		Gw.waitFor(() -> main.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
	}

	/**
	 * After two add taps, removing the first row must renumber the remaining first row to 1. The
	 * server content then shows the numbering as sequences: two schedule entries typed 1 with
	 * sequences 1 and 2, then one entry each for types 2, 3 (empty text) and 4.
	 */
	@Test
	public void writeUsesTheRecentRecipientNumbersRowsSendsAFileThenDeletes() throws Exception {
		DailyReportMainActivity main = openMain();
		Activity write = write(main, 0);
		TextView target = (TextView) write.findViewById(R.id.tv_daily_report_target);
		Gw.waitFor(() -> "최지우".equals(target.getText().toString()));
		ViewGroup rows = (ViewGroup) write.findViewById(R.id.layout_add_main_schedule);
		write.findViewById(R.id.btn_add_main_schedule).performClick();
		write.findViewById(R.id.btn_add_main_schedule).performClick();
		rows.getChildAt(0).findViewById(R.id.btn_remove_main_schedule).performClick();
		assertEquals("1", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
		((EditText) rows.getChildAt(0).findViewById(R.id.et_daily_report_main_schedule)).setText("10시 회의");
		((EditText) rows.getChildAt(1).findViewById(R.id.et_daily_report_main_schedule)).setText("14시 교육");
		ViewGroup business = (ViewGroup) write.findViewById(R.id.layout_add_main_business);
		((EditText) business.getChildAt(0).findViewById(R.id.et_daily_report_main_business_title)).setText("일일 점검");
		((EditText) business.getChildAt(0).findViewById(R.id.et_daily_report_main_business_content)).setText("서버 점검 완료");
		Gw.type(write, R.id.et_daily_report_main_specific, "없음");
		attach(write, R.id.btn_select_attach_file, IntentActionConfig.DAILY_REPORT_UPLOAD_FILE_LIST, "d.txt");
		attach(write, R.id.btn_select_attach_file, IntentActionConfig.DAILY_REPORT_UPLOAD_FILE_LIST, "d2.png");
		popup(write, R.id.btn_title_right_menu, 1);
		confirm(write, R.string.daily_report_upload_complet);

		// The newly sent report is taken as the last entry in the store's reports array. The
		// recipient is stored as user id 1004 even though the form shows the recipient by name.
		JSONArray rs = Gw.server().getStore().list("dailyreport", "reports");
		JSONObject r = rs.getJSONObject(rs.length() - 1);
		assertEquals("1004", r.getString("recvUserId"));
		assertEquals(2, r.getJSONArray("attach").length());
		JSONArray content = r.getJSONArray("content");
		assertEquals("[1/1/10시 회의, 1/2/14시 교육, 2/1/서버 점검 완료, 3/1/, 4/1/없음]", summary(content));

		// The sent report is reopened from box 1, and its first attachment must be opened from a
		// path containing /files/. Deleting it must finish the view and remove the report from the
		// same store array read above.
		selectBox(main, 1);
		Activity view = openReport(main, "김민수 일일보고");
		assertTrue(page(view).contains("14시 교육"));
		view.findViewById(R.id.daily_report_view_file_touch_layout).performClick();
		Activity files = Gw.launch(Gw.awaitStarted(IntentActionConfig.DAILY_REPORT_FILE_LIST));
		ListView fileList = (ListView) files.findViewById(R.id.list);
		assertEquals(2, fileList.getAdapter().getCount());
		tapRow(fileList, 0);
		assertTrue(Gw.awaitStarted(IntentActionConfig.NOTE_FILE_LOAD).getStringExtra("extra_file_path").contains("/files/"));
		popup(view, R.id.btn_title_right_menu, 1);
		confirm(view, R.string.delete_yn);
		confirm(view, R.string.success_delete);
		assertTrue(view.isFinishing());
		assertNull(Store.find(rs, "reportId", r.getString("reportId")));
	}

	/**
	 * Formats each entry as contentType/contentSeq/contentText, joined by ", " inside brackets.
	 * For example, two entries of type 1 with sequences 1 and 2 and texts a and b give [1/1/a,
	 * 1/2/b]. An empty array gives [].
	 */
	static String summary(JSONArray content) throws Exception {
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < content.length(); i++) {
			JSONObject c = content.getJSONObject(i);
			b.append(i > 0 ? ", " : "").append(c.getString("contentType")).append('/').append(c.getString("contentSeq")).append('/')
					.append(c.getString("contentText"));
		}
		return b.append("]").toString();
	}

	/**
	 * The draft picks recipient 1002 and is saved by the back press, which gives status "10".
	 * Editing a different, existing report afterwards must still send it to that report's own
	 * recipient 1004, not to the one picked for the draft.
	 */
	@Test
	public void tempSaveOnBackThenEditKeepsTheReportsOwnRecipient() throws Exception {
		DailyReportMainActivity main = openMain();
		Activity write = write(main, 1);
		pick(write, R.id.btn_select_target, "이서연", "1002");
		Gw.type(write, R.id.et_daily_report_detail_title, "정기 초안");
		Gw.type(write, R.id.et_daily_report_details_content, "내용 초안");
		write.onBackPressed();
		confirm(write, R.string.daily_report_save_yn);
		confirm(write, R.string.daily_report_save_complet);
		assertEquals("10", stored("dailyreport", "정기 초안").getString("reportStatus"));

		selectBox(main, 1);
		Activity view = openReport(main, "주간 업무 정기보고");
		popup(view, R.id.btn_title_right_menu, 2);
		Activity edit = Gw.launch(Gw.awaitStarted(IntentActionConfig.DAILY_REPORT_WRITE));
		Gw.idle();
		assertEquals("스프린트 3 완료", ((EditText) edit.findViewById(R.id.et_daily_report_details_content)).getText().toString());
		Gw.type(edit, R.id.et_daily_report_details_content, "스프린트 3, 4 완료");
		popup(edit, R.id.btn_title_right_menu, 1);
		confirm(edit, R.string.daily_report_upload_complet);
		JSONObject r = stored("dailyreport", "주간 업무 정기보고");
		assertEquals("1004", r.getString("recvUserId"));
		assertEquals("[3/1/스프린트 3, 4 완료, 4/1/휴가 1명]", summary(r.getJSONArray("content")));
	}

	@Test
	public void editKeepsTheSequenceOfEachNotesEntry() throws Exception {
		// The first stored report is deep-copied through its JSON text, so changing the copy
		// leaves the original untouched. It is re-added as report 700 with the fourth content
		// entry's sequence changed to 2. Sending the edit unchanged must keep that 2 rather than
		// renumbering it to 1.
		JSONArray rs = Gw.server().getStore().list("dailyreport", "reports");
		JSONObject own = new JSONObject(rs.getJSONObject(0).toString()).put("reportId", "700").put("sendUserId", "1001").put("recvUserId", "1004");
		own.getJSONArray("content").getJSONObject(3).put("contentSeq", "2");
		rs.put(own);
		DailyReportMainActivity main = openMain();
		selectBox(main, 1);
		Activity view = openReport(main, "김민수 일일보고");
		popup(view, R.id.btn_title_right_menu, 2);
		Activity edit = Gw.launch(Gw.awaitStarted(IntentActionConfig.DAILY_REPORT_WRITE));
		Gw.idle();
		popup(edit, R.id.btn_title_right_menu, 1);
		confirm(edit, R.string.daily_report_upload_complet);
		assertEquals("[1/1/09:30 팀 회의, 2/1/목록 페이징 구현, 3/1/테스트 서버 점검 예정, 4/2/없음]",
				summary(Store.find(rs, "reportId", "700").getJSONArray("content")));
	}

	@Test
	public void commentsCarryFilesAreEditedDeletedAndABlankOneIsRefused() throws Exception {
		DailyReportMainActivity main = openMain();
		selectBox(main, 1);
		Activity view = openReport(main, "주간 업무 정기보고");
		view.findViewById(R.id.tv_daily_report_comment).performClick();
		Activity cmt = Gw.launch(Gw.awaitStarted(IntentActionConfig.DAILY_REPORT_COMMENT_LIST));
		ListView list = (ListView) cmt.findViewById(R.id.list);
		// The count is taken before sending, so the new comment is expected at adapter position n,
		// and the list returns to n after the delete.
		int n = list.getAdapter().getCount();
		blankSendIsRefused(cmt);

		attach(cmt, R.id.btn_attachfile, IntentActionConfig.DAILY_REPORT_UPLOAD_FILE_LIST, "e.txt");
		Gw.type(cmt, R.id.et_input_msg, "자료 첨부합니다");
		cmt.findViewById(R.id.btn_send).performClick();
		Gw.waitFor(() -> list.getAdapter().getCount() == n + 1);
		View row = list.getAdapter().getView(n, null, list);
		assertTrue(Gw.texts(row).toString(), Gw.texts(row).contains("자료 첨부합니다") && Gw.texts(row).contains("e.txt"));

		// Context-menu id 100 edits the tapped comment and 101 deletes it. The edited row must
		// still list e.txt, so editing the text keeps the attachment.
		row.findViewById(R.id.report_comment_layout).performClick();
		menu(100);
		Gw.type(cmt, R.id.et_input_msg, "자료 수정");
		cmt.findViewById(R.id.btn_send).performClick();
		Gw.waitFor(() -> Gw.texts(list.getAdapter().getView(n, null, list)).contains("자료 수정"));
		assertTrue(Gw.texts(list.getAdapter().getView(n, null, list)).contains("e.txt"));

		list.getAdapter().getView(n, null, list).findViewById(R.id.report_comment_layout).performClick();
		menu(101);
		confirm(cmt, R.string.delete_yn);
		Gw.waitFor(() -> list.getAdapter().getCount() == n);
		assertNull(Store.find(stored("dailyreport", "주간 업무 정기보고").getJSONArray("cmts"), "content", "자료 수정"));
	}
}
