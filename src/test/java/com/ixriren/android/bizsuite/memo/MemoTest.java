/*
 * Drives the memo screens from login, against the stub server's store and the app's memo content
 * provider. `openList` logs in and opens the list. `list()` picks up the list the app started last
 * and waits until its sync progress is hidden. `confirm` waits for a dialog with a given text and
 * presses its OK button. `serverMemo` and the paging test put memos straight into the server's
 * store before the list opens, so the sync brings them in. `MemoReceiver.setUpdateRunning` is set
 * around a save or a refresh to force the local-save path and the refused-refresh path, and it is
 * always reset straight afterwards.
 */
package com.ixriren.android.bizsuite.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.memo.data.MemoInfo;
import com.ixriren.android.bizsuite.memo.database.MemoStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.Store;
import testsupport.Gw;

/** Memo use from the app's start: login → home → 메모 tile, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MemoTest {

	static MemoListActivity openList() {
		// Each call logs in again and clicks the memo tile, which is why tests can call it a
		// second time to see a fresh list.
		Gw.login().findViewById(R.id.btn_memo).performClick();
		return list();
	}

	/** The memo list the app started last, once its sync is over. */
	static MemoListActivity list() {
		// `list()` also serves after a write, when the app starts the list again.
		final MemoListActivity list = (MemoListActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MEMO_LIST));
		Gw.waitFor(() -> list.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
		return list;
	}

	/** The memos the list shows, as their titles. */
	static List<String> titles(MemoListActivity list) {
		ListAdapter a = ((ListView) list.findViewById(R.id.list)).getAdapter();
		// The header wrapper is unwrapped so that the count and items cover the memos only.
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(((MemoInfo) a.getItem(i)).getTitle());
		}
		return out;
	}

	/** Waits for a dialog showing this text and presses its confirm button. */
	static void confirm(final String text) {
		Gw.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && Gw.texts(d.getWindow().getDecorView()).toString().contains(text);
		});
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		View group = root.findViewById(R.id.btn_group_confirm_cancel);
		// The two-button group is used when it is visible. Otherwise the dialog's single-button
		// group is used.
		if (group.getVisibility() != View.VISIBLE) {
			group = root.findViewById(R.id.btn_group_confirm);
		}
		group.findViewById(R.id.btn_confirm).performClick();
		Gw.idle();
	}

	static MemoWriteActivity write(MemoListActivity list, String title, String content) {
		list.findViewById(R.id.btn_title_right_write).performClick();
		MemoWriteActivity w = (MemoWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MEMO_WRITE));
		Gw.type(w, R.id.memo_view_title, title);
		Gw.type(w, R.id.memo_view_content, content);
		return w;
	}

	/** A memo of the seeded user put straight into the server's store (as another device would), with these files. */
	static void serverMemo(String noteId, String title, String... files) throws Exception {
		Store store = Gw.server().getStore();
		// The store is changed under its own lock, as in the paging test. Every file gets a
		// `fileSeq` and a `fileId` from `putFile` holding 3 bytes, matching "fileSize".
		synchronized (store) {
			JSONArray att = new JSONArray();
			for (String f : files) {
				att.put(new JSONObject().put("fileSeq", store.nextId("memoFile")).put("fileNm", f).put("fileExt", "txt")
						.put("fileSize", "3").put("fileId", store.putFile(f, "abc".getBytes())));
			}
			// The contents are the title plus " 내용", which `view()` waits for on screen as proof
			// that the server's copy arrived.
			store.list("memo", "memos").put(new JSONObject().put("noteId", noteId).put("empSeq", "1001").put("coId", "1000")
					.put("title", title).put("contents", title + " 내용").put("createDt", "20261215090000")
					.put("modifyDt", "20261215090000").put("syncDt", store.nextId("memoSync")).put("useYn", "Y")
					.put("attachList", att));
		}
	}

	/** Opens the memo with this title from the list and waits for the server's copy. */
	static MemoViewActivity view(MemoListActivity list, String title) {
		ListView lv = (ListView) list.findViewById(R.id.list);
		// The row index comes from `titles()`, so the position in the unwrapped adapter is used on
		// the list's own adapter.
		lv.getAdapter().getView(titles(list).indexOf(title), null, lv).findViewById(R.id.view_touch_layout).performClick();
		final MemoViewActivity v = (MemoViewActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MEMO_VIEW));
		Gw.waitFor(() -> Gw.screen(v).contains(title + " 내용"));
		return v;
	}

	/** The server's copy of the memo with this title. */
	static JSONObject stored(String title) {
		JSONArray ms = Gw.server().getStore().list("memo", "memos");
		for (int i = 0; i < ms.length(); i++) {
			if (title.equals(ms.optJSONObject(i).optString("title"))) {
				return ms.optJSONObject(i);
			}
		}
		// Throws rather than returning null, so a missing memo fails the test at once.
		throw new AssertionError(title + " not on the server");
	}

	@Test
	public void listSyncsTheUsersMemosNewestFirst() {
		MemoListActivity list = openList();
		List<String> t = titles(list);
		// The newer memo must come first. A memo belonging to another user must not be synced.
		assertTrue(t.toString(), t.indexOf("출장 준비물") >= 0 && t.indexOf("출장 준비물") < t.indexOf("주간 회의 준비"));
		assertTrue(t.toString(), !t.contains("이서연 개인 메모"));
	}

	@Test
	public void serverDatesInTheServersLocaleAreStoredAsSortableDigits() {
		openList();
		Cursor c = Gw.app().getContentResolver().query(MemoStore.Memo.getContentUri(), null, "title=?", new String[] { "출장 준비물" }, null);
		c.moveToFirst();
		// The server's date string in its locale form is kept in the local store as a 14-digit
		// string, which sorts the same way as the time.
		assertEquals("20261212081500", c.getString(c.getColumnIndex("modifyDt")));
		c.close();
	}

	@Test
	public void writtenMemoIsSentAndComesBackWithItsFirstLineAsTitle() {
		// The title is left empty and the content starts with a newline. The saved memo takes the
		// first non-blank line as its title.
		MemoWriteActivity w = write(openList(), "", "\n장보기 목록\n우유 두 개");
		w.goDone(null);
		confirm(w.getString(R.string.memo_regist_success));
		assertTrue(titles(list()).contains("장보기 목록"));
	}

	@Test
	public void emptyMemoIsRefused() {
		MemoWriteActivity w = write(openList(), "제목만", "");
		// Content is required, so a memo with only a title is refused with the content hint, and
		// the writer stays open.
		w.goDone(null);
		confirm(w.getString(R.string.memo_hint_content));
		assertTrue(!w.isFinishing());
	}

	@Test
	public void memoSavedOnDeviceWhileSyncRunsIsSentOnRefresh() {
		MemoListActivity list = openList();
		MemoWriteActivity w = write(list, "기기 저장 메모", "나중에 보낼 내용");
		// While an update is running the save cannot reach the server. The memo is kept on the
		// device with its upload flag set, and the fail message is shown.
		com.ixriren.android.bizsuite.receiver.MemoReceiver.setUpdateRunning(true);
		w.goDone(null);
		com.ixriren.android.bizsuite.receiver.MemoReceiver.setUpdateRunning(false);
		confirm(w.getString(R.string.memo_regist_fail));
		list = list();
		assertTrue(titles(list).contains("기기 저장 메모"));
		assertTrue(((MemoInfo) ((ListView) list.findViewById(R.id.list)).getItemAtPosition(titles(list).indexOf("기기 저장 메모"))).isUploadYN());
		// The refresh sends the pending memo and clears its upload flag. The server then holds the
		// typed contents.
		list.findViewById(R.id.memo_refresh_btn).performClick();
		final MemoListActivity l = list;
		Gw.waitFor(() -> titles(l).contains("기기 저장 메모") && !((MemoInfo) ((ListView) l.findViewById(R.id.list))
				.getItemAtPosition(titles(l).indexOf("기기 저장 메모"))).isUploadYN());
		assertEquals("나중에 보낼 내용", stored("기기 저장 메모").optString("contents"));
	}

	@Test
	public void refreshRefusedWhileMemosUpdateLeavesTheListUsable() {
		MemoWriteActivity w = write(openList(), "대기 메모", "보낼 내용");
		com.ixriren.android.bizsuite.receiver.MemoReceiver.setUpdateRunning(true);
		w.goDone(null);
		com.ixriren.android.bizsuite.receiver.MemoReceiver.setUpdateRunning(false);
		confirm(w.getString(R.string.memo_regist_fail));
		MemoListActivity list = list();
		com.ixriren.android.bizsuite.receiver.MemoReceiver.setUpdateRunning(true);
		// A refresh started while an update is running is refused. The dim overlay must not stay
		// up, and writing must still start.
		list.findViewById(R.id.memo_refresh_btn).performClick();
		com.ixriren.android.bizsuite.receiver.MemoReceiver.setUpdateRunning(false);
		Gw.idle();
		assertEquals(View.GONE, list.findViewById(R.id.progressDim).getVisibility());
		list.goWrite(null);
		Gw.awaitStarted(IntentActionConfig.MEMO_WRITE);
	}

	@Test
	public void viewFetchesTheMemoAndDeleteRemovesItFromServerAndList() throws Exception {
		serverMemo("9001", "지울 메모");
		MemoViewActivity v = view(openList(), "지울 메모");
		v.onClickDel(null);
		confirm(v.getString(R.string.memo_alert_delete));
		confirm(v.getString(R.string.memo_delete_success));
		assertTrue(v.isFinishing());
		assertTrue(!titles(openList()).contains("지울 메모"));
	}

	@Test
	public void sketchIsSavedAttachedAndUploadedWithTheMemo() throws Exception {
		// External storage is marked mounted before the sketch is saved, because its output path
		// must decode as an image.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MemoWriteActivity w = write(openList(), "스케치 메모", "");
		w.onClickAttachFile(null);
		ShadowDialog.getLatestDialog().findViewById(0).performClick();
		MemoSketchActivity s = (MemoSketchActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MEMO_SKETCH));
		View canvas = s.findViewById(R.id.sketch_canvasview);
		long t = SystemClock.uptimeMillis();
		// A down, move, up sequence draws one stroke. Undo is then selected, undo moves the stroke
		// to redo, and redo moves it back.
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 60, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
		assertTrue(s.findViewById(R.id.sketch_undo_btn).isSelected());
		s.findViewById(R.id.sketch_undo_btn).performClick();
		assertTrue(!s.findViewById(R.id.sketch_undo_btn).isSelected() && s.findViewById(R.id.sketch_redo_btn).isSelected());
		s.findViewById(R.id.sketch_redo_btn).performClick();
		assertTrue(s.findViewById(R.id.sketch_undo_btn).isSelected() && !s.findViewById(R.id.sketch_redo_btn).isSelected());
		s.goDone(null);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		String png = shadowOf(s).getResultIntent().getStringExtra("memo_get_output_path");
		assertTrue(png, BitmapFactory.decodeFile(png) != null);
		// Request code 1 is used to deliver the sketch result to the writer, which then counts one
		// attachment.
		shadowOf(w).callOnActivityResult(1, Activity.RESULT_OK, shadowOf(s).getResultIntent());
		assertTrue(Gw.screen(w).contains(w.getString(R.string.memo_attach_file_count, 1)));
		w.goDone(null);
		confirm(w.getString(R.string.memo_regist_success));
		Gw.waitFor(w::isFinishing);
		JSONArray att = stored("스케치 메모").getJSONArray("attachList");
		assertEquals(1, att.length());
		// The uploaded name is "sketch_" plus 14 digits plus ".png".
		assertTrue(att.toString(), att.getJSONObject(0).getString("fileNm").matches("sketch_\\d{14}\\.png"));
	}

	@Test
	public void attachmentRemovedInTheFileListIsDeletedOnTheServerWhenTheMemoIsModified() throws Exception {
		serverMemo("9002", "첨부 메모", "a.txt", "b.txt");
		MemoViewActivity v = view(openList(), "첨부 메모");
		assertTrue(Gw.screen(v).contains(v.getString(R.string.memo_attach_file_count, 2)));
		v.goEdit(null);
		MemoWriteActivity w = (MemoWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MEMO_WRITE));
		w.onClickAttachFile(null);
		MemoAttatchFileListActivity f = (MemoAttatchFileListActivity) Gw.launch(Gw.awaitStarted(MemoAttatchFileListActivity.class.getName()));
		ListView lv = (ListView) f.findViewById(R.id.list);
		assertTrue(Gw.texts(lv.getAdapter().getView(0, null, lv)).contains("a.txt"));
		// The row's extend menu removes "a.txt" from the list. Request code 3 carries the reduced
		// list back to the writer, and saving then deletes that file on the server.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.layout_extend_menu).performClick();
		assertEquals(1, lv.getAdapter().getCount());
		f.goBack(null);
		shadowOf(w).callOnActivityResult(3, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		w.goDone(null);
		confirm(w.getString(R.string.memo_regist_success));
		Gw.waitFor(w::isFinishing);
		JSONArray att = stored("첨부 메모").getJSONArray("attachList");
		assertEquals(1, att.length());
		assertEquals("b.txt", att.getJSONObject(0).getString("fileNm"));
	}

	@Test
	public void searchLooksInTitleContentOrBoth() {
		MemoListActivity list = openList();
		EditText search = (EditText) list.findViewById(R.id.edit_search);
		// The default search looks at both title and content. The word is only in the content, so
		// the subject-only search finds nothing and the content search finds the memo.
		search.setText("충전기");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Gw.idle();
		assertEquals(List.of("출장 준비물"), titles(list));
		list.findViewById(R.id.search_subject).performClick();
		Gw.idle();
		assertTrue(titles(list).isEmpty());
		list.findViewById(R.id.search_content).performClick();
		Gw.idle();
		assertEquals(List.of("출장 준비물"), titles(list));
	}

	@Test
	public void moreButtonPagesOlderMemosInThirties() throws Exception {
		Store store = Gw.server().getStore();
		// 35 old memos are added, with note ids 810 to 844. Their dates end in `i`, so "옛 메모 10"
		// is the oldest.
		for (int i = 10; i < 45; i++) {
			synchronized (store) {
				store.list("memo", "memos").put(new JSONObject().put("noteId", "8" + i).put("empSeq", "1001").put("title", "옛 메모 " + i)
						.put("createDt", "202501011000" + i).put("modifyDt", "202501011000" + i).put("syncDt", store.nextId("memoSync"))
						.put("attachList", new JSONArray()));
			}
		}
		MemoListActivity list = openList();
		int total = titles(list).size();
		ListView lv = (ListView) list.findViewById(R.id.list);
		// The first page holds 30 memos, so adapter position 30 is the "more" row. Clicking it
		// must bring in older memos down to the oldest one.
		assertEquals(30, total);
		View more = lv.getAdapter().getView(30, null, lv);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		Gw.idle();
		assertTrue(titles(list).size() > 30 && titles(list).contains("옛 메모 10"));
	}

	static int count(Uri uri) {
		Cursor c = Gw.app().getContentResolver().query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void providerInsertsQueriesUpdatesAndDeletesMemosWithTheirFiles() {
		ContentResolver r = Gw.app().getContentResolver();
		ContentValues v = new ContentValues();
		v.put("noteId", 77);
		v.put("title", "공급자 메모");
		// A memo row is inserted through the provider, and a file row goes under note 77's file
		// URI, with its `noteUid` taken from the inserted memo's id.
		Uri memo = r.insert(MemoStore.Memo.getContentUri(), v);
		ContentValues f = new ContentValues();
		f.put("noteUid", ContentUris.parseId(memo));
		f.put("noteId", 77);
		f.put("fileNm", "a.png");
		Uri file = r.insert(MemoStore.MFile.getContentUri(77), f);
		assertEquals(1, count(file));
		v.put("title", "바뀐 제목");
		assertEquals(1, r.update(memo, v, null, null));
		Cursor c = r.query(MemoStore.Memo.getContentUri(), null, "title=?", new String[] { "바뀐 제목" }, null);
		assertEquals(1, c.getCount());
		c.close();
		// Deleting the memo must also remove its file rows, so both counts drop to 0.
		assertEquals(1, r.delete(memo, null, null));
		assertEquals(0, count(memo));
		assertEquals(0, count(MemoStore.MFile.getContentUri(77)));
	}
}
