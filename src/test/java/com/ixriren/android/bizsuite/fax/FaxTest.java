/*
 * Robolectric tests of the fax screens, run against a stub server whose Store the tests read and
 * edit directly. openMain() logs in, waits for the organization update, opens the fax list from
 * the home tile and waits until it holds faxes. Row helpers call adapters' getView themselves and
 * unwrap HeaderViewListAdapter, so positions refer to data rows. started() records the last
 * started intent in a shared static field and launches it, and back() hands a finished activity's
 * result to the activity that requested it. Because each started() call overwrites that field,
 * tests copy it into a local before starting the next screen. dialog, confirm and pick find a
 * shown dialog by its text and then act on it.
 */
package com.ixriren.android.bizsuite.fax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.activity.LoginActivity;
import com.ixriren.android.bizsuite.activity.UploadFileListEditActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.ForwardData;
import com.ixriren.android.bizsuite.fax.data.FaxBoxInfo;
import com.ixriren.android.bizsuite.fax.data.FaxContentInfo;
import com.ixriren.android.bizsuite.fax.data.FaxSendRecvInfo;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiver;

import java.io.File;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import testsupport.Gw;
import testsupport.ReadOnlyProvider;

/** Fax tests from the app's start: login → home → 팩스 tile, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class FaxTest {

	static {
		// Android's URLConnection.getContent() hands an image back as a stream (the viewer reads it so);
		// the desktop JVM would decode it into an ImageProducer
		try {
			// The factory returns the connection's raw input stream for every content type.
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection c) throws IOException {
					return c.getInputStream();
				}
			});
		} catch (Error alreadySet) {
			// set by an earlier test class of this JVM
		}
	}

	/**
	 * Each fax test starts here, after the organization update has stopped, so that the writer's
	 * defaults are filled and no background update overlaps the test.
	 */
	static FaxMainActivity openMain() {
		HomeActivity home = Gw.login();
		// the org chart download that follows the login fills the writer's defaults; no test leaves it running
		final SettingSharedPreferences pref = SettingSharedPreferences.getInstance(Gw.app());
		Gw.waitFor(() -> !OrganizeReceiver.isUpdateRunning() && pref.getTemporaryLastorderdt().startsWith("2026"));
		home.findViewById(R.id.btn_fax).performClick();
		final FaxMainActivity main = (FaxMainActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.FAX_MAIN_LIST));
		// The list loads asynchronously. Waiting for at least one fax means every test sees loaded
		// data.
		Gw.waitFor(() -> !faxes(main).isEmpty());
		return main;
	}

	/**
	 * The fax list has a footer (the more row), so its adapter is wrapped. Unwrapping makes
	 * position 0 the first fax and keeps the more row out of getCount().
	 */
	static ListAdapter inner(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/**
	 * Passes no convertView, so each call builds a fresh row from the current data.
	 */
	static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		return inner(list).getView(position, null, list);
	}

	/** The fax ids the main list holds. */
	static List<String> faxes(FaxMainActivity main) {
		ListAdapter a = inner((ListView) main.findViewById(R.id.list));
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			// Reads the items themselves, not the drawn text, so the ids match the Store's faxId
			// values.
			out.add(((FaxContentInfo) a.getItem(i)).getFaxId());
		}
		return out;
	}

	/**
	 * Finds a box by its drawn subject text and fails with the box name when none matches.
	 */
	static View box(FaxMainActivity main, String boxNm) {
		ListView boxes = (ListView) main.findViewById(R.id.boxlist);
		for (int i = 0; i < inner(boxes).getCount(); i++) {
			View v = inner(boxes).getView(i, null, boxes);
			if (boxNm.equals(text(v, R.id.subject))) {
				return v;
			}
		}
		throw new AssertionError(boxNm);
	}

	static void openBox(final FaxMainActivity main, String boxNm, final String faxId) {
		box(main, boxNm).findViewById(R.id.view_touch_layout).performClick();
		// Opening a box reloads the list asynchronously, so the caller names a fax id that only
		// that box holds.
		Gw.waitFor(() -> faxes(main).contains(faxId));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the server's state, not the screen's, so read marks and sent faxes can be checked
	 * where the app stored them.
	 */
	static JSONObject fax(String faxId) {
		return Store.find(Gw.server().getStore().list("fax", "faxes"), "faxId", faxId);
	}

	/**
	 * The intent from the last started() call. Each call replaces it.
	 */
	static Intent started;

	static Activity started(String action) {
		started = Gw.awaitStarted(action);
		return Gw.launch(started);
	}

	static void back(Activity from, Intent request, Activity to) {
		// The result is delivered only after the screen has finished. Idling then runs the
		// requester's result handling.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		Gw.idle();
	}

	/** Waits for a dialog showing this text; returns its window. */
	static View dialog(final String text) {
		// Polls until the latest dialog is showing and its texts contain the given text as a
		// substring. Earlier dialogs that are still open are ignored.
		Gw.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && Gw.texts(d.getWindow().getDecorView()).toString().contains(text);
		});
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Presses the confirm button of the dialog showing this text. */
	static void confirm(String text) {
		View root = dialog(text);
		// Dialogs use either a confirm/cancel group or a lone confirm group. The first visible
		// group found gets the click.
		for (int id : new int[] {R.id.btn_group_confirm_cancel, R.id.btn_group_confirm}) {
			View group = root.findViewById(id);
			if (group != null && group.getVisibility() == View.VISIBLE) {
				group.findViewById(R.id.btn_confirm).performClick();
				Gw.idle();
				return;
			}
		}
		throw new AssertionError("no confirm button");
	}

	/** Picks an entry of the option menu showing this text, by its id. */
	static void pick(String text, int id) {
		// The option menus give their entries the ids 0, 1, 2 in order, so the id picks an entry
		// by position.
		dialog(text).findViewById(id).performClick();
		Gw.idle();
	}

	@Test
	public void listsBoxesWithUnreadSearchesAndReadsAll() throws Exception {
		FaxMainActivity main = openMain();
		assertEquals("받은 팩스함", text(main.findViewById(R.id.gw_title), R.id.gw_title_text));
		// Box counts read unread/total: the received box holds F1 unread and F2 read, so 1/2. In
		// the fax view test the sales box goes to 0/1 after its only fax is read.
		assertEquals(Arrays.asList("F1", "F2"), faxes(main));
		assertEquals("1/2", text(box(main, "받은 팩스함"), R.id.count));
		View unread = row(main, R.id.list, 0), read = row(main, R.id.list, 1);
		assertEquals("견적서 송부", text(unread, R.id.fax_title));
		assertEquals("발신번호 0312345678", text(unread, R.id.fax_number));
		// A selected title marks an unread fax. A fax without a subject shows the placeholder
		// text.
		assertTrue(unread.findViewById(R.id.fax_title).isSelected());
		assertEquals("<제목 없음>", text(read, R.id.fax_title));
		assertFalse(read.findViewById(R.id.fax_title).isSelected());

		// search: the action key loads page 1 with the word, cancel puts back the loaded word
		final EditText search = (EditText) main.findViewById(R.id.edit_search);
		search.setText("견적");
		// The search key starts a search for the typed word. Cancel then restores the last
		// searched word rather than clearing the field.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Gw.waitFor(() -> faxes(main).equals(List.of("F1")));
		search.setText("무엇");
		main.findViewById(R.id.btn_search_cancel).performClick();
		assertEquals("견적", search.getText().toString());
		// The delete button clears the word and reloads the full two-fax list.
		main.findViewById(R.id.btn_search_del).performClick();
		Gw.waitFor(() -> faxes(main).size() == 2);

		// long press → read all of the box, on the screen and on the server
		View touch = row(main, R.id.list, 0).findViewById(R.id.view_touch_layout);
		// The long click is fired through the shadow's listener, because performClick would not
		// reach it.
		shadowOf(touch).getOnLongClickListener().onLongClick(touch);
		confirm(main.getString(R.string.readall_yn));
		Gw.waitFor(() -> !row(main, R.id.list, 0).findViewById(R.id.fax_title).isSelected());
		// Read-all must reach the server: the fax's readBy array gains the user id 1001.
		assertTrue(fax("F1").getJSONArray("readBy").toString().contains("1001"));
	}

	@Test
	public void aFaxPushOpensTheListOnItsBox() {
		Gw.login();
		// Push extras name the fax type and the box code FR2. The home screen passes them on, so
		// the list opens on that box with its row selected.
		Gw.launch(new Intent(IntentActionConfig.HOME_ACTION).putExtra(LoginActivity.EXTRA_PUSH_SEPERATOR, "101")
				.putExtra(LoginActivity.EXTRA_PUSH_BOXCODE, "FR2"));
		final FaxMainActivity main = (FaxMainActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.FAX_MAIN_LIST));
		Gw.waitFor(() -> faxes(main).equals(List.of("F3")));
		assertTrue(box(main, "영업팀 팩스").findViewById(R.id.view_touch_layout).isSelected());
	}

	@Test
	public void viewsPagesSavesAndForwards() throws Exception {
		final FaxMainActivity main = openMain();
		openBox(main, "영업팀 팩스", "F3");
		row(main, R.id.list, 0).findViewById(R.id.view_touch_layout).performClick();
		final FaxViewActivity view = (FaxViewActivity) started(IntentActionConfig.FAX_VIEW);
		// The viewer is told its box through a FaxBoxInfo extra.
		assertEquals("FR2", ((FaxBoxInfo) started.getParcelableExtra("extra_box_data")).getBoxCode());
		final View title = view.findViewById(R.id.gw_title);
		// The title shows subject and page as current/total. Each page is loaded into the WebView
		// by its image URL.
		Gw.waitFor(() -> text(title, R.id.gw_title_text).equals("주문서 (1/2)"));
		final WebView web = (WebView) view.findViewById(R.id.webview);
		Gw.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/F3_1.png"));
		view.onPageRight(null);
		assertEquals("주문서 (2/2)", text(title, R.id.gw_title_text));
		Gw.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/F3_2.png"));
		// Paging right on the last page stays at 2/2, without wrapping.
		view.onPageRight(null);
		assertEquals("주문서 (2/2)", text(title, R.id.gw_title_text));

		view.findViewById(R.id.btn_detail).performClick();
		assertEquals(View.VISIBLE, view.findViewById(R.id.fax_view_detail_layout).getVisibility());
		assertEquals("024445555", text(view.getWindow().getDecorView(), R.id.fax_view_send_num));
		assertEquals("021002001", text(view.getWindow().getDecorView(), R.id.fax_view_recipt_num));
		// Opening the fax marks it read on the server.
		assertTrue(fax("F3").getJSONArray("readBy").toString().contains("1001"));

		// save: the page shown lands in the downloads folder
		view.findViewById(R.id.btn_save).performClick();
		dialog(view.getString(R.string.save_complete2));
		File saved = new File(BizBoxSuiteApp.getExternalCacheDir(view, 12), "F3_2.png");
		String pageId = fax("F3").getJSONArray("pages").getString(1);
		assertTrue(Arrays.equals(Gw.server().getStore().fileBytes(pageId), Files.readAllBytes(saved.toPath())));

		// forward as a note (a second forward offers the same two entries): the note screen gets the fax data
		ShadowDialog.getLatestDialog().dismiss();
		view.findViewById(R.id.btn_forword).performClick();
		// Entry 0 of the forward menu is the note target. The test asserts that a second forward
		// offers entries 0 and 1 but no 2, and the note screen receives the fax as ForwardData.
		dialog(view.getString(R.string.forward_to_note)).findViewById(0).performClick();
		view.findViewById(R.id.btn_forword).performClick();
		View menu = dialog(view.getString(R.string.forward_to_note));
		assertTrue(menu.findViewById(1) != null && menu.findViewById(2) == null);
		menu.findViewById(0).performClick();
		Intent note = Gw.awaitStarted(IntentActionConfig.NOTE_WRITE);
		assertTrue(note.getParcelableExtra("fax_data") instanceof ForwardData);

		// back in the list, the box count is read again
		view.finish();
		back(view, started, main);
		Gw.waitFor(() -> text(box(main, "영업팀 팩스"), R.id.count).equals("0/1"));
	}

	@Test
	public void aSaveWhosePageIsGoneReportsOnlyTheFailure() throws Exception {
		FaxMainActivity main = openMain();
		openBox(main, "영업팀 팩스", "F3");
		row(main, R.id.list, 0).findViewById(R.id.view_touch_layout).performClick();
		FaxViewActivity view = (FaxViewActivity) started(IntentActionConfig.FAX_VIEW);
		final WebView web = (WebView) view.findViewById(R.id.webview);
		Gw.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/F3_1.png"));
		// the page shown is no longer on the server: its download answers 404
		Store store = Gw.server().getStore();
		// The Store is locked while its file map is edited through reflection, so that no server
		// request sees a half-changed map.
		synchronized (store) {
			ReflectionHelpers.<Map<String, byte[]>>getField(store, "files").remove(fax("F3").getJSONArray("pages").getString(0));
		}
		view.findViewById(R.id.btn_save).performClick();
		// After the failed download settles, the latest dialog must show the save-failure message.
		// The dialog text is passed to the assertion so a failure shows what appeared instead.
		Gw.settle();
		String shown = Gw.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains(view.getString(R.string.error_save_fail)));
	}

	static FaxWriteActivity openWrite(FaxMainActivity main) {
		main.goWrite(null);
		return (FaxWriteActivity) started(IntentActionConfig.FAX_WRITE);
	}

	/**
	 * Every page file written here has the bytes of F1's first page. Only names and order tell the
	 * pages apart.
	 */
	static File page(String name) throws Exception {
		File f = new File(Gw.app().getCacheDir(), name);
		Files.write(f.toPath(), Gw.server().getStore().fileBytes(fax("F1").getJSONArray("pages").getString(0)));
		return f;
	}

	@Test
	public void composesAndSendsWithCoverAndReservation() throws Exception {
		final FaxMainActivity main = openMain();
		FaxWriteActivity write = openWrite(main);
		Intent writeRequest = started;
		// The sender name and number come from the defaults openMain waits for.
		assertEquals("김민수", ((EditText) write.findViewById(R.id.et_fax_sender)).getText().toString());
		assertEquals("021002000", ((EditText) write.findViewById(R.id.et_fax_send_num)).getText().toString());

		// a recipient typed in directly
		write.onClickRecvNum(null);
		FaxSendNumberListActivity numbers = (FaxSendNumberListActivity) started(IntentActionConfig.FAX_SEND_NUMBER_LIST);
		Intent numbersRequest = started;
		numbers.goAdd(null);
		// Entry 0 of the add menu opens direct input. The number is typed with dashes and is shown
		// in the writer as digits only.
		pick(write.getString(R.string.btn_server_rev_fax_number), 0);
		Activity direct = started(IntentActionConfig.FAX_DIRECT_INPUT_WRITE);
		Gw.type(direct, R.id.et_fax_direct_input, "02-555-6666");
		((FaxDirectInputWriteActivity) direct).goConfirm(null);
		back(direct, started, numbers);
		numbers.goBack(null);
		back(numbers, numbersRequest, write);
		assertEquals("025556666", text(write.getWindow().getDecorView(), R.id.tv_fax_recv_num));

		// the file editor hands back the pages to send
		write.onClickAttachFile(null);
		Intent files = Gw.awaitStarted(UploadFileListEditActivity.class.getName());
		String path = page("order.png").getAbsolutePath();
		// The same path given twice becomes one attachment. The server later holds one page whose
		// bytes equal that file.
		shadowOf(write).receiveResult(files, Activity.RESULT_OK, new Intent().putExtra("flist", new ArrayList<String>(List.of(path, path))));
		assertEquals("order.png", text(write.getWindow().getDecorView(), R.id.tv_fax_send_file));
		Gw.type(write, R.id.et_subject, "발주서");

		// company cover, and a reservation from the wheel
		write.onCoverClick(null);
		pick(write.getString(R.string.fax_company), 0);
		Gw.waitFor(() -> write.findViewById(R.id.btn_fax_cover_enable).isSelected());
		write.onReserveClick(null);
		dialog(write.getString(R.string.fax_reserve_send)).findViewById(R.id.btn_wheelview_confirm).performClick();
		String reserved = text(write.getWindow().getDecorView(), R.id.tv_fax_reserve_date);
		// The reservation taken from the wheel is shown as yyyy-MM-dd HH:mm:ss.
		assertTrue(reserved, reserved.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		write.goSend(null);
		// The send finishes the writer, and its result asks the list to refresh. The new fax is
		// F1001 in the sent box, stored as a reservation with a cover.
		Gw.waitFor(() -> write.isFinishing());
		assertTrue(shadowOf(write).getResultIntent().getBooleanExtra("fax_box_refresh", false));
		back(write, writeRequest, main);
		openBox(main, "보낸 팩스함", "F1001");
		JSONObject sent = fax("F1001");
		assertEquals("발주서", sent.getString("subjectOrMemo"));
		assertEquals("김민수", sent.getString("sendNm"));
		assertEquals("예약", sent.getString("sendState"));
		assertEquals("Y", sent.getString("coverYn"));
		assertEquals("025556666", sent.getJSONArray("recvList").getJSONObject(0).getString("recvNum"));
		JSONArray pages = sent.getJSONArray("pages");
		assertEquals(1, pages.length());
		assertTrue(Arrays.equals(Files.readAllBytes(new File(path).toPath()), Gw.server().getStore().fileBytes(pages.getString(0))));
		View r = row(main, R.id.list, faxes(main).indexOf("F1001"));
		// Rows in the sent box label the recipient number instead of the sender number.
		assertEquals("수신번호 025556666", text(r, R.id.fax_number));
	}

	@Test
	public void attachedPagesKeepTheirOrder() throws Exception {
		FaxWriteActivity write = openWrite(openMain());
		ArrayList<String> pages = new ArrayList<String>();
		for (int i = 1; i <= 8; i++)
			pages.add(page("p" + i + ".png").getAbsolutePath());
		write.onClickAttachFile(null);
		shadowOf(write).receiveResult(Gw.awaitStarted(UploadFileListEditActivity.class.getName()), Activity.RESULT_OK, new Intent().putExtra("flist", pages));
		assertTrue(text(write.getWindow().getDecorView(), R.id.tv_fax_send_file).startsWith("p1.png"));
		// the pages go out (and back to the editor) in the order given
		write.onClickAttachFile(null);
		// Reopening the editor passes back the same eight paths in their original order.
		assertEquals(pages, Gw.awaitStarted(UploadFileListEditActivity.class.getName()).getStringArrayListExtra("flist"));
	}

	@Test
	public void sendChecksItsFieldsInOrderAndReportsAnUnsetCover() throws Exception {
		FaxWriteActivity write = openWrite(openMain());
		// The send-number field keeps only digits: "(02) 100-2000 " becomes 021002000.
		Gw.type(write, R.id.et_fax_send_num, "(02) 100-2000 ");
		assertEquals("021002000", ((EditText) write.findViewById(R.id.et_fax_send_num)).getText().toString());
		Gw.type(write, R.id.et_fax_sender, "");
		Gw.type(write, R.id.et_fax_send_num, "");
		// With every field empty, each send reports only the first missing field. The fields are
		// checked in the order sender, send number, recipient, subject, file.
		write.goSend(null);
		confirm("발신자명을(를) 입력하세요.");
		Gw.type(write, R.id.et_fax_sender, "김민수");
		write.goSend(null);
		confirm("발신번호을(를) 입력하세요.");
		Gw.type(write, R.id.et_fax_send_num, "021002000");
		write.goSend(null);
		confirm(write.getString(R.string.error_fax_reciver));
		ArrayList<FaxSendRecvInfo> to = new ArrayList<FaxSendRecvInfo>();
		// A recipient list is handed in as the number screen's result, without opening that
		// screen.
		to.add(new FaxSendRecvInfo(com.ixriren.android.bizsuite.fax.data.FaxNumberAreaType.INLAND, "", "025556666"));
		write.onClickRecvNum(null);
		shadowOf(write).receiveResult(Gw.awaitStarted(IntentActionConfig.FAX_SEND_NUMBER_LIST), Activity.RESULT_OK,
				new Intent().putExtra("fax_send_fax_number_list", to));
		write.goSend(null);
		confirm(write.getString(R.string.error_fax_subject));
		Gw.type(write, R.id.et_subject, "발주서");
		write.goSend(null);
		confirm(write.getString(R.string.error_fax_send_file));

		// kim has no private cover on the server
		write.onCoverClick(null);
		// Entry 1 of the cover menu is the private cover. With none on the server, an error is
		// reported and the cover stays off.
		pick(write.getString(R.string.fax_private), 1);
		confirm(write.getString(R.string.error_fax_cover_not_setting));
		assertFalse(write.findViewById(R.id.btn_fax_cover_enable).isSelected());
	}

	/** The phone's contacts provider: fax numbers (Phone rows of type 4/5) and an organization row. */
	public static class Contacts extends ReadOnlyProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = openDatabase();
			db.execSQL("CREATE TABLE data (raw_contact_id INTEGER, mimetype TEXT, display_name TEXT, data1 TEXT, data2 TEXT, data4 TEXT)");
			db.execSQL("INSERT INTO data VALUES (7, 'vnd.android.cursor.item/phone_v2', '홍길동', '02-777-8888', '4', NULL),"
					+ " (7, 'vnd.android.cursor.item/phone_v2', '홍길동', '010-1111-2222', '2', NULL),"
					+ " (7, 'vnd.android.cursor.item/organization', '홍길동', '가나상사', '1', '부장')");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Any other path gets a null cursor.
			return uri.getPath().equals("/data") ? db.query("data", projection, selection, args, null, null, sortOrder) : null;
		}
	}

	static List<String> numbers(FaxSendNumberListActivity list) {
		ListAdapter a = inner((ListView) list.findViewById(R.id.list));
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(((FaxSendRecvInfo) a.getItem(i)).getRecvNum());
		}
		return out;
	}

	@Test
	public void picksRecipientsFromInputContactsAndAddressBook() {
		// Registering under ContactsContract.AUTHORITY makes the app's contact queries reach this
		// provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		FaxWriteActivity write = openWrite(openMain());
		write.onClickRecvNum(null);
		final FaxSendNumberListActivity list = (FaxSendNumberListActivity) started(IntentActionConfig.FAX_SEND_NUMBER_LIST);
		Intent listRequest = started;

		// international: the area chooser shows the country code box
		list.goAdd(null);
		pick(list.getString(R.string.btn_input), 0);
		FaxDirectInputWriteActivity direct = (FaxDirectInputWriteActivity) started(IntentActionConfig.FAX_DIRECT_INPUT_WRITE);
		direct.findViewById(R.id.btn_area).performClick();
		pick(list.getString(R.string.fax_area_international), 0);
		assertEquals(View.VISIBLE, direct.findViewById(R.id.et_fax_direct_country_code).getVisibility());
		Gw.type(direct, R.id.et_fax_direct_country_code, "82");
		Gw.type(direct, R.id.et_fax_direct_input, "2-555-6666");
		direct.goConfirm(null);
		back(direct, started, list);
		// An international number is stored as the country code, a comma, then the digits without
		// dashes: +82,25556666.
		assertEquals(List.of("+82,25556666"), numbers(list));

		// phone contacts: the contact's fax number, named and with its company
		list.goAdd(null);
		pick(list.getString(R.string.btn_input), 1);
		Activity contacts = started(IntentActionConfig.FAX_CONTACT_LIST);
		Intent contactsRequest = started;
		View contact = row(contacts, R.id.list, 0);
		assertEquals("홍길동", text(contact, R.id.contact_name));
		assertEquals("가나상사", text(contact, R.id.contact_group_name));
		contact.findViewById(R.id.layout_contact_fax).performClick();
		Activity card = started(IntentActionConfig.FAX_CONTACT_VIEW);
		assertEquals("홍길동 부장", text(card.getWindow().getDecorView(), R.id.contact_name));
		View number = row(card, R.id.list, 0);
		assertEquals("02-777-8888", text(number, R.id.fax_number));
		// Choosing the number closes the card, then the contact list, each result passed back by
		// hand.
		number.findViewById(R.id.layout_fax_number).performClick();
		back(card, started, contacts);
		back(contacts, contactsRequest, list);

		// the server's address book: check one entry
		list.goAdd(null);
		pick(list.getString(R.string.btn_input), 2);
		final Activity remote = started(IntentActionConfig.FAX_NUMBER_REMOTE_LIST);
		// The server's address book loads asynchronously. Its third entry is the one checked.
		Gw.waitFor(() -> inner((ListView) remote.findViewById(R.id.list)).getCount() == 3);
		View entry = row(remote, R.id.list, 2);
		assertEquals("대한정밀", text(entry, R.id.remote_fax_name));
		entry.findViewById(R.id.layout_remote_fax).performClick();
		((FaxNumberRemoteActivity) remote).goConfirm(null);
		back(remote, started, list);
		// Numbers are listed in the order they were added.
		assertEquals(List.of("+82,25556666", "027778888", "023334444"), numbers(list));

		// the same number typed again is not listed twice; an unchecked row does not go back
		list.goAdd(null);
		pick(list.getString(R.string.btn_input), 0);
		direct = (FaxDirectInputWriteActivity) started(IntentActionConfig.FAX_DIRECT_INPUT_WRITE);
		// 02)333-4444 reduces to 023334444, which the address book already added, so the list
		// stays at three.
		Gw.type(direct, R.id.et_fax_direct_input, "02)333-4444");
		direct.goConfirm(null);
		back(direct, started, list);
		assertEquals(3, numbers(list).size());
		// Clicking row 1 unchecks 027778888, so only the checked numbers are returned. They are
		// sorted because the result order is not asserted, and a directly typed number has an
		// empty name.
		row(list, R.id.list, 1).findViewById(R.id.view_touch_layout).performClick();
		list.goBack(null);
		ArrayList<FaxSendRecvInfo> back = shadowOf(list).getResultIntent().getParcelableArrayListExtra("fax_send_fax_number_list");
		List<String> got = new ArrayList<String>();
		for (FaxSendRecvInfo i : back) {
			got.add(i.getRecvName() + ":" + i.getRecvNum());
		}
		got.sort(null);
		assertEquals(List.of(":+82,25556666", "대한정밀:023334444"), got);
		back(list, listRequest, write);
		String shown = text(write.getWindow().getDecorView(), R.id.tv_fax_recv_num);
		// For two recipients the writer shows the first one followed by the " 외 1명" suffix.
		assertTrue(shown, shown.endsWith(" 외 1명"));
	}

	@Test
	public void pagesFifteenRowsAtATimeAndShowsEmptyBoxes() throws Exception {
		Store store = Gw.server().getStore();
		synchronized (store) {
			// Adds a box with 16 faxes and an empty box, with the Store locked while its lists
			// change.
			store.list("fax", "boxes").put(new JSONObject("{boxCode: FT1, coId: '1000', boxType: '1', boxDepth: '1', boxNm: '테스트함'}"))
					.put(new JSONObject("{boxCode: FT2, coId: '1000', boxType: '2', boxDepth: '1', boxNm: '빈 함'}"));
			// Faxes T10 to T25 are dated on days 10 to 25, one per day, so the newest-first order
			// runs from T25 down to T10.
			for (int i = 10; i < 26; i++) {
				store.list("fax", "faxes").put(new JSONObject("{faxId: T" + i + ", boxCode: FT1, date: '2026-11-" + i + " 10:00', faxNum: '02', readBy: []}"));
			}
		}
		final FaxMainActivity main = openMain();
		openBox(main, "테스트함", "T25");
		// The first page holds 15 rows, T25 to T11. The footer at wrapper position 15 is the more
		// row.
		assertEquals(15, faxes(main).size());
		ListView list = (ListView) main.findViewById(R.id.list);
		View more = ((HeaderViewListAdapter) list.getAdapter()).getView(15, null, list);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// Loading more appends the 16th fax, T10, and the footer is then hidden because nothing is
		// left to load.
		Gw.waitFor(() -> faxes(main).size() == 16);
		assertEquals("T10", faxes(main).get(15));
		assertEquals(View.GONE, more.getVisibility());

		box(main, "빈 함").findViewById(R.id.view_touch_layout).performClick();
		// An empty box shows the empty layout and leaves the list without items.
		Gw.waitFor(() -> main.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
		assertTrue(faxes(main).isEmpty());
	}
}
