/*
 * Robolectric tests that drive the report screens from the home screen: listing and searching
 * reports, writing and temp-saving them, viewing, downloading attachments, deleting, and
 * commenting. The tests run against the stub server's Store and check both what the screens show
 * and the JSON the server stored. Each test starts with openMain, and the later helpers assume its
 * screen is already open. The static helpers fake the results of the pickers and launch the
 * screens whose own result matters. Tests that add rows to the Store's report array remove them
 * again in a finally block, so the seeded data stays as it was.
 */
package com.ixriren.android.bizsuite.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.dialog.FileSelectorDialog;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.report.data.ReportListInfo;
import com.ixriren.android.bizsuite.view.wheel.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	// ---- helpers shared with the daily report tests ----

	public static String dialogMessage() {
		// Returns null when there is no dialog, when the latest one is not showing, or when it has
		// no R.id.message view, so it can serve as a polling predicate.
		Dialog d = ShadowDialog.getLatestDialog();
		TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.message);
		return m == null ? null : m.getText().toString();
	}

	/** Waits for the message dialog with this text and presses its confirm button. */
	public static void confirm(Activity a, int messageId) {
		// The string resource is the receiver of equals, so a null dialogMessage() makes the wait
		// keep polling instead of throwing.
		Gw.waitFor(() -> a.getString(messageId).equals(dialogMessage()));
		Dialog d = ShadowDialog.getLatestDialog();
		// A message dialog shows either a single-button group or a confirm/cancel group, and both
		// hold a btn_confirm. The single-button group is used when it is visible, otherwise the
		// two-button one.
		View group = d.findViewById(R.id.btn_group_confirm).getVisibility() == View.VISIBLE ? d.findViewById(R.id.btn_group_confirm)
				: d.findViewById(R.id.btn_group_confirm_cancel);
		group.findViewById(R.id.btn_confirm).performClick();
		// Lets the click's queued work run, so the next confirm or assertion sees the state the
		// click produced.
		Gw.idle();
	}

	/** Picks entry n of the option menu that is showing. */
	public static void menu(int n) {
		// n is passed straight to findViewById, so entries are found by the view id n; callers
		// pass 0, 1 and 2.
		ShadowDialog.getLatestDialog().findViewById(n).performClick();
		Gw.idle();
	}

	public static void tapRow(ListView list, int position) {
		// A fresh row is built from the adapter with no convertView, so rows that were never laid
		// out can still be clicked. The click goes to view_touch_layout when the row has one, and
		// to the row itself otherwise.
		View row = list.getAdapter().getView(position, null, list);
		View touch = row.findViewById(R.id.view_touch_layout);
		(touch != null ? touch : row).performClick();
		Gw.idle();
	}

	/** What the organization picker hands back for one employee. */
	public static void pick(Activity a, int buttonId, String name, String userId) {
		a.findViewById(buttonId).performClick();
		// The picker is only awaited, never launched; its answer is faked by receiveResult on the
		// same intent.
		Intent picker = Gw.awaitStarted(IntentActionConfig.ORGANIZATION_SELECT_EMPLOYEE);
		ArrayList<NotePerson> people = new ArrayList<NotePerson>();
		// One NotePerson goes back under "select_recipient_info", with a fixed "1000" as its
		// second argument and the given userId.
		people.add(new NotePerson(name, "1000", null, userId));
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_recipient_info", people));
	}

	/** Adds a local file through the upload list screen's file picker and returns that screen's result to the caller. */
	public static void attach(Activity a, int buttonId, String action, String fileName) throws IOException {
		a.findViewById(buttonId).performClick();
		Intent open = Gw.awaitStarted(action);
		// Unlike the picker, the upload list screen really runs, because its own result intent is
		// what gets handed back to a.
		Activity upload = Gw.launch(open);
		File f = new File(Gw.app().getCacheDir(), fileName);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The body is "file " plus the name, e.g. "file a.txt", which the write test later
			// compares with the bytes the server stored.
			out.write(("file " + fileName).getBytes("UTF-8"));
		}
		upload.findViewById(R.id.btn_title_right_add).performClick();
		// Entry id 2 of the add menu is the one that starts FileSelectorDialog.
		menu(2);
		Intent files = Gw.awaitStarted(FileSelectorDialog.class.getName());
		// The file selector's answer is faked as an "AttachFiles" array holding the one absolute
		// path.
		shadowOf(upload).receiveResult(files, Activity.RESULT_OK, new Intent().putExtra("AttachFiles", new String[] {f.getAbsolutePath()}));
		// Pressing back sets the upload screen's result. It is forwarded to a with the original
		// open intent, so a receives the result for the request it made.
		upload.findViewById(R.id.btn_title_left_back).performClick();
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
	}

	public static JSONObject stored(String section, String title) {
		// Store.find gives null when no report has that title, which the delete test relies on in
		// its assertNull.
		JSONArray rs = Gw.server().getStore().list(section, "reports");
		return Store.find(rs, "title", title);
	}

	static ReportMainActivity openMain() {
		HomeActivity home = Gw.login();
		home.findViewById(R.id.btn_report).performClick();
		ReportMainActivity main = (ReportMainActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.REPORT_MAIN));
		ListView list = (ListView) main.findViewById(R.id.list);
		// The list's last adapter item is not a report, so a count above 1 means at least one
		// report has loaded.
		Gw.waitFor(() -> list.getAdapter().getCount() > 1);
		return main;
	}

	static void selectBox(ReportMainActivity main, int index) {
		ListView boxes = (ListView) main.findViewById(R.id.boxlist);
		// Box rows sit one position further in the adapter than index, so index 1 taps adapter
		// position 2.
		tapRow(boxes, index + 1);
		ListView list = (ListView) main.findViewById(R.id.list);
		// Waits for both the progress view to hide and a report row to appear, so a stale list
		// from the previous box is not accepted.
		Gw.waitFor(() -> main.findViewById(R.id.report_progresss).getVisibility() != View.VISIBLE && list.getAdapter().getCount() > 1);
	}

	static Activity openReport(ReportMainActivity main, String title) {
		ListView list = (ListView) main.findViewById(R.id.list);
		// Stops before the last item, which is not a report, so the cast only meets ReportListInfo
		// rows.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			if (title.equals(((ReportListInfo) list.getAdapter().getItem(i)).getTitle())) {
				tapRow(list, i);
				Activity view = Gw.launch(Gw.awaitStarted(IntentActionConfig.REPORT_VIEW));
				// Waits for the title and for the progress view to hide, so the detail has loaded
				// before the caller reads the screen.
				Gw.waitFor(() -> title.equals(((TextView) view.findViewById(R.id.tv_title_value)).getText().toString())
						&& view.findViewById(R.id.progresss).getVisibility() != View.VISIBLE);
				return view;
			}
		}
		throw new AssertionError("not listed: " + title + " in " + Gw.screen(main));
	}

	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Filters by type instead of by position, so the trailing row and any other non-report
			// item are skipped.
			if (list.getAdapter().getItem(i) instanceof ReportListInfo) {
				out.add(((ReportListInfo) list.getAdapter().getItem(i)).getTitle());
			}
		}
		return out;
	}

	// ---- tests ----

	@Test
	public void listFiltersByTypeAndSearchesAcrossPages() throws JSONException {
		ReportMainActivity main = openMain();
		ListView list = (ListView) main.findViewById(R.id.list);
		String screen = Gw.screen(main);
		assertTrue(screen, screen.contains("[일일보고]개발팀 일일보고") && screen.contains("이서연 팀원") && screen.contains("[보고]"));

		// With the seeded data the regular filter has no reports and shows the empty layout;
		// pressing total reloads them.
		main.findViewById(R.id.radio_report_regular).performClick();
		Gw.waitFor(() -> main.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.radio_report_total).performClick();
		Gw.waitFor(() -> list.getAdapter().getCount() > 1);

		// rs is the array the stub server serves, so rows appended to it appear in the next
		// search.
		JSONArray rs = Gw.server().getStore().list("report", "reports");
		int before = rs.length();
		for (int i = 0; i < 16; i++) {
			// Each copy of the seeded report goes through a toString round trip, so it is a
			// separate object. The 16 copies get reportIds 500 to 515 and titles "페이지 0" to "페이지
			// 15".
			rs.put(new JSONObject(stored("report", "개발팀 일일보고").toString()).put("reportId", String.valueOf(500 + i)).put("title", "페이지 " + i));
		}
		try {
			((EditText) main.findViewById(R.id.edit_search)).setText("페이지");
			main.findViewById(R.id.btn_search).performClick();
			// The first page holds 15 matches plus the trailing more row, giving 16, and position
			// 15 is that more row.
			Gw.waitFor(() -> list.getAdapter().getCount() == 16);
			View more = list.getAdapter().getView(15, null, list);
			assertEquals(View.VISIBLE, more.getVisibility());
			more.performClick();
			// After the more row is pressed, all 16 matches plus the trailing row give 17.
			Gw.waitFor(() -> list.getAdapter().getCount() == 17);
			for (int i = 0; i < 16; i++) {
				String title = ((ReportListInfo) list.getAdapter().getItem(i)).getTitle();
				assertTrue(title, title.startsWith("페이지"));
			}
		} finally {
			// Keeps removing the element at index before until the array is back to its original
			// length.
			while (rs.length() > before) {
				rs.remove(before);
			}
		}
	}

	static Activity write(ReportMainActivity main, int menu) {
		main.findViewById(R.id.btn_title_right_write).performClick();
		menu(menu);
		// The menu entry id picks which kind of write screen opens; the tests use 0 and 1.
		return Gw.launch(Gw.awaitStarted(IntentActionConfig.REPORT_WRITE));
	}

	@Test
	public void writeChecksInputThenSendsWithFilesViewedAndDeleted() throws Exception {
		ReportMainActivity main = openMain();
		Activity write = write(main, 0);
		// An empty form is refused first for its target and then, once a target is picked, for its
		// title, which shows the order of the checks.
		write.findViewById(R.id.btn_title_right_send).performClick();
		confirm(write, R.string.error_report_target);
		pick(write, R.id.btn_select_target, "이서연", "1002");
		write.findViewById(R.id.btn_title_right_send).performClick();
		confirm(write, R.string.error_report_title);
		Gw.type(write, R.id.et_report_subject, "주간 점검 보고");
		Gw.type(write, R.id.et_report_main_schedule, "점검 회의");
		attach(write, R.id.btn_select_attach_file, IntentActionConfig.REPORT_UPLOAD_FILE_LIST, "a.txt");
		attach(write, R.id.btn_select_attach_file, IntentActionConfig.REPORT_UPLOAD_FILE_LIST, "b.txt");
		write.findViewById(R.id.btn_title_right_send).performClick();
		// Confirming the success dialog finishes the write screen, as the next assertion checks.
		confirm(write, R.string.success_regist2);
		assertTrue(write.isFinishing());
		JSONObject r = stored("report", "주간 점검 보고");
		assertEquals("1002", r.getString("recvUserId"));
		assertEquals("점검 회의", r.getString("content1"));
		// Each attach call added one file, so two calls give two stored attachments.
		assertEquals(2, r.getJSONArray("attach").length());

		// Box index 1 is the one the sent report is listed in.
		selectBox(main, 1);
		Activity view = openReport(main, "주간 점검 보고");
		String screen = Gw.screen(view);
		assertTrue(screen, screen.contains("[일일보고]이서연 팀원") && screen.contains("점검 회의")
				&& screen.contains(view.getString(R.string.note_attach_file_count, 2)));
		view.findViewById(R.id.report_view_file_touch_layout).performClick();
		Activity files = Gw.launch(Gw.awaitStarted(IntentActionConfig.REPORT_FILE_LIST));
		ListView fileList = (ListView) files.findViewById(R.id.list);
		assertEquals(2, fileList.getAdapter().getCount());
		tapRow(fileList, 1);
		Intent load = Gw.awaitStarted(IntentActionConfig.NOTE_FILE_LOAD);
		String path = load.getStringExtra("extra_file_path");
		// The file id is the text between "/files/" (7 characters) and the first '?'. For example,
		// ".../files/abc?x" gives "abc".
		String id = path.substring(path.indexOf("/files/") + 7, path.indexOf('?'));
		assertEquals("file " + load.getStringExtra("extra_file_name"), new String(Gw.server().getStore().fileBytes(id), "UTF-8"));

		view.findViewById(R.id.btn_del).performClick();
		// Deleting shows two dialogs in turn: the delete question and then the success message.
		confirm(view, R.string.delete_yn);
		confirm(view, R.string.success_delete);
		assertTrue(view.isFinishing());
		assertNull(stored("report", "주간 점검 보고"));
	}

	@Test
	public void tempSaveOnBackThenEditDropsTheFileAndReports() throws Exception {
		ReportMainActivity main = openMain();
		Activity write = write(main, 1);
		pick(write, R.id.btn_select_target, "이서연", "1002");
		Gw.type(write, R.id.et_report_subject, "임시 보고");
		Gw.type(write, R.id.et_report_text, "초안");
		attach(write, R.id.btn_select_attach_file, IntentActionConfig.REPORT_UPLOAD_FILE_LIST, "c.txt");
		// Going back with unsent input asks report_save_yn; confirming temp-saves the report,
		// which the store records with reportStatus "10".
		write.onBackPressed();
		confirm(write, R.string.report_save_yn);
		confirm(write, R.string.success_regist2);
		assertEquals("10", stored("report", "임시 보고").getString("reportStatus"));

		selectBox(main, 1);
		Activity view = openReport(main, "임시 보고");
		assertTrue(Gw.screen(view), Gw.screen(view).contains("[저장]"));
		view.findViewById(R.id.btn_modify).performClick();
		Intent edit = Gw.awaitStarted(IntentActionConfig.REPORT_WRITE);
		// The modify button reopens the write screen with extra_report_Write_Type 21 and the saved
		// text filled in.
		assertEquals(21, edit.getIntExtra("extra_report_Write_Type", 0));
		Activity write2 = Gw.launch(edit);
		assertEquals("초안", ((EditText) write2.findViewById(R.id.et_report_text)).getText().toString());
		Gw.type(write2, R.id.et_report_subject, "임시 보고 완료");
		write2.findViewById(R.id.btn_select_attach_file).performClick();
		Intent open = Gw.awaitStarted(IntentActionConfig.REPORT_UPLOAD_FILE_LIST);
		Activity upload = Gw.launch(open);
		// Tapping the only file row in the upload list drops it, so the edited report is stored
		// with no attachments.
		tapRow((ListView) upload.findViewById(R.id.list), 0);
		upload.findViewById(R.id.btn_title_left_back).performClick();
		shadowOf(write2).receiveResult(open, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
		write2.findViewById(R.id.btn_title_right_send).performClick();
		confirm(write2, R.string.success_edit);
		JSONObject r = stored("report", "임시 보고 완료");
		assertEquals("20", r.getString("reportStatus"));
		assertEquals(0, r.getJSONArray("attach").length());
	}

	/** A blank comment is refused with the app's warning dialog (showDialog(1, bundle)); nothing is sent. */
	public static void blankSendIsRefused(Activity cmt) throws InterruptedException {
		// A refusal leaves nothing to poll for, so the method lets the looper run 30 times with 10
		// ms sleeps and then requires exactly one more shown dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		cmt.findViewById(R.id.btn_send).performClick();
		for (int i = 0; i < 30; i++) {
			Gw.idle();
			Thread.sleep(10);
		}
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void commentsAreAddedEditedAndDeletedAndABlankOneIsRefused() throws Exception {
		ReportMainActivity main = openMain();
		Activity view = openReport(main, "개발팀 일일보고");
		view.findViewById(R.id.tv_report_comment).performClick();
		Activity cmt = Gw.launch(Gw.awaitStarted(IntentActionConfig.REPORT_COMMENT_LIST));
		ListView list = (ListView) cmt.findViewById(R.id.list);
		// n is the comment count before the test; a new comment is expected at position n.
		int n = list.getAdapter().getCount();
		blankSendIsRefused(cmt);

		Gw.type(cmt, R.id.et_input_msg, "검토했습니다");
		cmt.findViewById(R.id.btn_send).performClick();
		Gw.waitFor(() -> list.getAdapter().getCount() == n + 1);
		View row = list.getAdapter().getView(n, null, list);
		assertTrue(Gw.texts(row).toString(), Gw.texts(row).contains("검토했습니다") && Gw.texts(row).contains("김민수"));
		// The edit button loads the comment into the input, and sending then replaces the text of
		// row n instead of adding a row.
		row.findViewById(R.id.btn_comment_edit).performClick();
		Gw.type(cmt, R.id.et_input_msg, "검토 완료");
		cmt.findViewById(R.id.btn_send).performClick();
		Gw.waitFor(() -> Gw.texts(list.getAdapter().getView(n, null, list)).contains("검토 완료"));

		list.getAdapter().getView(n, null, list).findViewById(R.id.btn_comment_delete).performClick();
		confirm(cmt, R.string.delete_yn);
		Gw.waitFor(() -> list.getAdapter().getCount() == n);
		assertFalse(Gw.texts(list.getAdapter().getView(0, null, list)).contains("검토 완료"));
		cmt.onBackPressed();
		// Going back returns the report detail parcelable in the result intent.
		assertNotNull(shadowOf(cmt).getResultIntent().getParcelableExtra("extra_report_detail_info"));
	}

	@Test
	public void anOlderReportNeedsAWiderDateRangeAndCountsAsRead() throws JSONException {
		ReportMainActivity main = openMain();
		ListView list = (ListView) main.findViewById(R.id.list);
		Calendar old = Calendar.getInstance();
		// The copied report is dated 40 days back and marked unread on the server.
		old.add(Calendar.DATE, -40);
		JSONArray rs = Gw.server().getStore().list("report", "reports");
		rs.put(new JSONObject(stored("report", "개발팀 일일보고").toString()).put("reportId", "600").put("title", "지난 보고")
				.put("regDt", new SimpleDateFormat("yyyyMMdd").format(old.getTime())).put("readYn", "N"));
		try {
			// Opening the detail search options and searching with the default date range leaves
			// the 40-day-old report out.
			main.findViewById(R.id.btn_detail_search_option_layout).performClick();
			main.findViewById(R.id.btn_search).performClick();
			Gw.waitFor(() -> list.getAdapter().getCount() > 1 && main.findViewById(R.id.report_progresss).getVisibility() != View.VISIBLE);
			assertFalse(titles(list).contains("지난 보고"));

			main.findViewById(R.id.tv_search_from).performClick();
			Dialog wheel = ShadowDialog.getLatestDialog();
			// The wheel view with id 1 is used as the year wheel; stepping it back one item moves
			// the range start a year earlier.
			WheelView year = (WheelView) wheel.findViewById(1);
			year.setCurrentItem(year.getCurrentItem() - 1);
			wheel.findViewById(R.id.btn_wheelview_confirm).performClick();
			main.findViewById(R.id.btn_search).performClick();
			Gw.waitFor(() -> titles(list).contains("지난 보고"));
			// the server still has it unread; a received report older than a month is shown as read
			for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
				// Loops to count - 1, so only report rows are cast.
				ReportListInfo info = (ReportListInfo) list.getAdapter().getItem(i);
				if ("지난 보고".equals(info.getTitle())) {
					assertTrue(info.isReadYn());
				}
			}
		} finally {
			// The old report was appended last, so removing the last element restores the seeded
			// array.
			rs.remove(rs.length() - 1);
		}
	}
}
