/*
 * Robolectric tests that drive the approval screens from login through the sign main list, the
 * document view, the approve or reject write screens, the batch approval screen, comments,
 * attachments and reference documents. They run against the stub server's "sign" docs and boxes
 * and check both the widgets and the stored document JSON. The shared static field started holds
 * the intent of the last screen that started() opened, and back() hands a finished screen's result
 * to its parent with that intent. A test that must later return to an earlier screen therefore
 * copies started before opening the next one. Lists are read through inner() so that positions
 * ignore header views.
 */
package com.ixriren.android.bizsuite.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.sign.data.ApprovalAttachList;
import com.ixriren.android.bizsuite.sign.data.ApprovalDocList;
import com.ixriren.android.bizsuite.sign.data.ApprovalSign;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import testsupport.Gw;

/** Approval tests from the app's start: login → home → 전자결재 tile, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

	static SignMainActivity openMain() {
		// Logs in with the default account of Gw.login().
		return openMain(Gw.login());
	}

	static SignMainActivity openMain(HomeActivity home) {
		// a real WebView's constructor allows CookieSyncManager.getInstance() (PageView.startCookie); Robolectric's does not
		CookieSyncManager.createInstance(Gw.app());
		home.findViewById(R.id.btn_sign).performClick();
		final SignMainActivity main = (SignMainActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.SIGN_MAIN_LIST));
		// Accepts either a non-empty list or the visible empty layout, so openMain also returns
		// for a user with no documents.
		Gw.waitFor(() -> !docs(main).isEmpty() || main.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
		return main;
	}

	/**
	 * A ListView that has header views wraps its adapter in a HeaderViewListAdapter. Unwrapping it
	 * gives positions that match the data rows, while callers that want the header use the outer
	 * adapter, as the company-switch test does with position 0.
	 */
	static ListAdapter inner(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The document rows the main list holds, as "docId title". */
	static List<String> docs(SignMainActivity main) {
		// Every item of the unwrapped adapter is treated as an ApprovalDocList.
		ListAdapter a = inner((ListView) main.findViewById(R.id.list));
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			ApprovalDocList d = (ApprovalDocList) a.getItem(i);
			out.add(d.getDocId() + " " + d.getDocTitle());
		}
		return out;
	}

	/** A row's view as the list draws it. */
	static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// Builds a new row view with no convertView, so rows off screen can still be read or
		// clicked.
		return inner(list).getView(position, null, list);
	}

	static int position(SignMainActivity main, String docId) {
		List<String> d = docs(main);
		for (int i = 0; i < d.size(); i++) {
			// Matches on docId plus a space, so "500" does not match "5001 …".
			if (d.get(i).startsWith(docId + " ")) {
				return i;
			}
		}
		throw new AssertionError(docId + " not in " + d);
	}

	static void openBox(final SignMainActivity main, String boxNm, final String docId) {
		ListView boxes = (ListView) main.findViewById(R.id.boxlist);
		for (int i = 0; i < inner(boxes).getCount(); i++) {
			View v = inner(boxes).getView(i, null, boxes);
			// Boxes are matched by their visible subject text. After the click, the method waits
			// for the given docId to appear, as proof that the new box has loaded.
			if (boxNm.equals(((TextView) v.findViewById(R.id.subject)).getText().toString())) {
				v.findViewById(R.id.view_touch_layout).performClick();
				Gw.waitFor(() -> docs(main).toString().contains(docId + " "));
				return;
			}
		}
		throw new AssertionError(boxNm);
	}

	static void waitDoc(final SignMainActivity main, final String docId) {
		Gw.waitFor(() -> docs(main).toString().contains(docId + " "));
	}

	/** The intent of the last screen opened by started(); results are handed back with it. */
	static Intent started;

	static Activity started(String action) {
		// Overwrites the shared field each time, so an earlier screen's intent has to be copied
		// before this is called again.
		started = Gw.awaitStarted(action);
		return Gw.launch(started);
	}

	/** Hands a finished screen's result back to the screen that started it (with {@link #started} of that screen) and waits for what it reloads. */
	static void back(Activity from, Intent request, Activity to) {
		// The screen must already be finishing. Its result code and intent are forwarded with the
		// request intent of the parent, and settle lets the parent finish any reload it starts.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		Gw.settle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String html(Activity view) throws Exception {
		// Reads the SignView.html file the view writes into its external cache dir (type 14) to
		// check the rendered body.
		return new String(Files.readAllBytes(new File(BizBoxSuiteApp.getExternalCacheDir(view, 14), "SignView.html").toPath()), "UTF-8");
	}

	/** Opens a document of the current box in SignView and waits for its detail. */
	static SignViewActivity openDoc(SignMainActivity main, String docId) {
		waitDoc(main, docId);
		row(main, R.id.list, position(main, docId)).findViewById(R.id.view_touch_layout).performClick();
		final SignViewActivity view = (SignViewActivity) started(IntentActionConfig.SIGN_VIEW);
		// A non-empty tv_sign_comment is used as the sign that the document detail has arrived.
		Gw.waitFor(() -> ((TextView) view.findViewById(R.id.tv_sign_comment)).getText().length() > 0);
		return view;
	}

	static JSONObject doc(String docId) {
		return Store.find(Gw.server().getStore().list("sign", "docs"), "docId", docId);
	}

	/** Waits for a dialog showing this text and presses its (first visible) confirm button. */
	static void confirm(final String text) {
		// Matches the text anywhere in the latest showing dialog's view tree, not only in a
		// message view.
		Gw.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && Gw.texts(d.getWindow().getDecorView()).toString().contains(text);
		});
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Tries the confirm/cancel group first and then the single-confirm group; the first
		// visible one gets the click.
		for (View group : new View[] {root.findViewById(R.id.btn_group_confirm_cancel), root.findViewById(R.id.btn_group_confirm)}) {
			if (group != null && group.getVisibility() == View.VISIBLE) {
				group.findViewById(R.id.btn_confirm).performClick();
				Gw.idle();
				return;
			}
		}
		throw new AssertionError("no confirm button");
	}

	@Test
	public void listsBoxesAndToDoDocuments() {
		SignMainActivity main = openMain();
		ListView boxes = (ListView) main.findViewById(R.id.boxlist);
		// Counts boxes in the unwrapped adapter, so header views are not included.
		assertEquals(4, inner(boxes).getCount());
		String screen = Gw.screen(main);
		assertTrue(screen, screen.contains("전자결재 - 결재대기함"));
		assertTrue(docs(main).contains("5001 지출결의서 - 11월 출장비"));
		View row = row(main, R.id.list, position(main, "5001"));
		// The title is followed by "(", which the comment test shows is the comment count in
		// parentheses.
		assertTrue(((TextView) row.findViewById(R.id.note_list_title)).getText().toString().startsWith("지출결의서 - 11월 출장비("));
		assertEquals("상신", ((TextView) row.findViewById(R.id.note_list_state)).getText().toString());
		assertEquals("이서연 대리", ((TextView) row.findViewById(R.id.note_list_member)).getText().toString());
	}

	@Test
	public void switchCompanyReloadsBoxesOfThatCompany() {
		final SignMainActivity main = openMain();
		main.onSelectCompanyClick(null);
		Intent pick = Gw.awaitStarted(IntentActionConfig.SETTING_CHANGE_COMPANY);
		// The company picker is asked for with extra_selected_flag 11.
		assertEquals(11, pick.getIntExtra("extra_selected_flag", 0));
		// The second company of the session; its to-do box lists document 6001.
		CompanyList lab = BizBoxSuiteApp.getSessionData().getListCompany().get(1);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_selected_company_data", lab));
		waitDoc(main, "6001");
		assertFalse(docs(main).toString().contains("5001 "));
		ListView boxes = (ListView) main.findViewById(R.id.boxlist);
		// The outer adapter is used here because position 0 of it is the header that shows the
		// company name.
		View header = boxes.getAdapter().getView(0, null, boxes);
		assertEquals("익스리렌랩", ((TextView) header.findViewById(R.id.tv_company_name)).getText().toString());
	}

	@Test
	public void switchCompanyFromABoxItLacksShowsItsFirstBox() {
		final SignMainActivity main = openMain();
		openBox(main, "참조문서함", "5004");
		// Removing box index 4 means the switched company lacks the box that is open, so the main
		// screen falls back to its first box, which lists only 6001.
		Gw.server().getStore().list("sign", "boxes").remove(4); // the other company has no 참조문서함
		main.onSelectCompanyClick(null);
		Intent pick = Gw.awaitStarted(IntentActionConfig.SETTING_CHANGE_COMPANY);
		CompanyList lab = BizBoxSuiteApp.getSessionData().getListCompany().get(1);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_selected_company_data", lab));
		Gw.settle();
		assertEquals("[6001 연구장비 구매 요청]", docs(main).toString());
	}

	@Test
	public void batchReadMarksCheckedDocumentsRead() {
		final SignMainActivity main = openMain();
		openBox(main, "참조문서함", "5004");
		// The title of unread document 5004 shows as selected; after the batch read it no longer
		// does.
		assertTrue(row(main, R.id.list, position(main, "5004")).findViewById(R.id.note_list_title).isSelected());
		// In the reference box, batch mode labels its action btn_view_all, and running it over all
		// rows marks them read on the server.
		main.goEdit(null);
		assertEquals(main.getString(R.string.btn_view_all), text(main, R.id.tv_label));
		main.onSelectAll(null);
		main.onEditExecute(null);
		// The edit layout going away shows that the batch action has finished.
		Gw.waitFor(() -> main.findViewById(R.id.edit_layout).getVisibility() == View.GONE);
		assertTrue(doc("5004").optJSONArray("readBy").toString().contains("\"1001\""));
		assertFalse(row(main, R.id.list, position(main, "5004")).findViewById(R.id.note_list_title).isSelected());
	}

	@Test
	public void viewShowsButtonsBodyAndBottomBar() throws Exception {
		SignViewActivity view = openDoc(openMain(), "5001");
		assertEquals(View.VISIBLE, view.findViewById(R.id.sign_approval).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.sign_hold).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.sign_send_reject).getVisibility());
		assertEquals("첨부 1개", text(view, R.id.tv_sign_count));
		assertEquals("출장비내역.txt", text(view, R.id.tv_sign_file));
		assertEquals("업무협조전 - 연말 재고조사", text(view, R.id.tv_sign_refdoc));
		String html = html(view);
		assertTrue(html, html.contains("11월 부산 출장") && html.contains("이서연"));
	}

	@Test
	public void approveShowsNewStateAndLeavesToDoBox() throws Exception {
		final SignMainActivity main = openMain();
		final SignViewActivity view = openDoc(main, "5002");
		// Kept because started() below replaces started with the write screen's intent.
		Intent viewIntent = started;
		view.onApprovaClick(null);
		SignWriteActivity write = (SignWriteActivity) started(IntentActionConfig.SIGN_WRITE);
		// A plain approval does not show the decide section.
		assertEquals(View.GONE, write.findViewById(R.id.sign_write_layout_decide).getVisibility());
		Gw.type(write, R.id.sign_write_comment, "승인합니다.");
		write.goConfirm(null);
		confirm(write.getString(R.string.sign_ok_proc_complete));
		back(write, started, view);
		// After approval the view hides its top menu and rewrites its HTML with the new state.
		Gw.waitFor(() -> view.findViewById(R.id.sign_view_top_menu).getVisibility() == View.GONE);
		assertTrue(html(view).contains("<p>결재</p>"));
		view.finish();
		// The view's result makes the main list reload, and 5002 leaves the to-do box once its
		// state is "done".
		back(view, viewIntent, main);
		Gw.waitFor(() -> !docs(main).toString().contains("5002 "));
		assertEquals("done", doc("5002").optString("state"));
	}

	@Test
	public void decideAsksAgainAndSkipsLaterApprovers() {
		SignViewActivity view = openDoc(openMain(), "5010");
		view.onApprovaClick(null);
		SignWriteActivity write = (SignWriteActivity) started(IntentActionConfig.SIGN_WRITE);
		// Decide turns on btn_decide. Confirming then asks sign_all_yn before completing, and the
		// store marks later approvers "skip" and the document "done".
		write.onDecideClick(null);
		assertTrue(write.findViewById(R.id.btn_decide).isSelected());
		Gw.type(write, R.id.sign_write_comment, "전결합니다.");
		write.goConfirm(null);
		confirm(write.getString(R.string.sign_all_yn));
		confirm(write.getString(R.string.sign_decide_proc_complete));
		assertEquals("done", doc("5010").optString("state"));
		assertTrue(doc("5010").optJSONArray("line").toString().contains("\"skip\""));
	}

	@Test
	public void receiveRejectNeedsCommentOrConfirmation() {
		SignViewActivity view = openDoc(openMain(), "5005");
		assertEquals(View.GONE, view.findViewById(R.id.sign_reject).getVisibility());
		view.onRecvRejectClick(null);
		SignWriteActivity write = (SignWriteActivity) started(IntentActionConfig.SIGN_WRITE);
		// goCommentConfirm with no comment only warns sign_no_comment and leaves the state
		// "progress". goConfirm asks sign_comment_check and then rejects.
		write.goCommentConfirm(null);
		confirm(write.getString(R.string.sign_no_comment));
		assertEquals("progress", doc("5005").optString("state"));
		write.goConfirm(null);
		confirm(write.getString(R.string.sign_comment_check));
		confirm(write.getString(R.string.sign_no_proc_complete));
		assertEquals("rejected", doc("5005").optString("state"));
	}

	@Test
	public void recallPutsOwnApprovalBackWithoutAsking() {
		SignMainActivity main = openMain();
		openBox(main, "결재진행함", "5006");
		SignViewActivity view = openDoc(main, "5006");
		view.onApprovalCancleClick(null);
		SignWriteActivity write = (SignWriteActivity) started(IntentActionConfig.SIGN_WRITE);
		write.goConfirm(null);
		confirm(write.getString(R.string.sign_approval_cancel_complete));
		// Recalling clears the state of the approval line entry at index 1 to an empty string.
		assertEquals("", doc("5006").optJSONArray("line").optJSONObject(1).optString("state"));
	}

	@Test
	public void drafterSendsBackOwnDocument() {
		SignMainActivity main = openMain();
		openBox(main, "결재진행함", "5003");
		SignViewActivity view = openDoc(main, "5003");
		// The approve button is hidden for the drafter's own document in the progress box.
		assertEquals(View.GONE, view.findViewById(R.id.sign_approval).getVisibility());
		view.onSendRejectClick(null);
		SignWriteActivity write = (SignWriteActivity) started(IntentActionConfig.SIGN_WRITE);
		Gw.type(write, R.id.sign_write_comment, "다시 작성합니다.");
		write.goConfirm(null);
		confirm(write.getString(R.string.sign_no_proc_complete));
		assertEquals("withdrawn", doc("5003").optString("state"));
	}

	@Test
	public void holdKeepsDocumentWaitingWithHoldBadge() {
		final SignMainActivity main = openMain();
		SignViewActivity view = openDoc(main, "5009");
		Intent viewIntent = started;
		view.onHoldClick(null);
		confirm("보류 처리되었습니다.");
		back(view, viewIntent, main);
		// Waits for the badge text first, because the row is only rebuilt after the main list
		// reloads from the view's result.
		Gw.waitFor(() -> "보류".equals(((TextView) row(main, R.id.list, position(main, "5009")).findViewById(R.id.note_list_state)).getText().toString()));
		View badge = row(main, R.id.list, position(main, "5009")).findViewById(R.id.note_list_state);
		assertEquals(R.drawable.list_icon_sign_blue, shadowOf(badge.getBackground()).getCreatedFromResId());
	}

	@Test
	public void enforceByDrafterOfApprovedDocument() {
		// Logs in as another user, who sees 5004 in the completed box.
		SignMainActivity main = openMain(Gw.login(Gw.COMPANY, "park", "3333"));
		openBox(main, "결재완료함", "5004");
		SignViewActivity view = openDoc(main, "5004");
		view.onEnforceClick(null);
		confirm("시행 처리되었습니다.");
		assertTrue(view.isFinishing());
		assertTrue(doc("5004").optBoolean("operDone"));
	}

	@Test
	public void changeReferrersSendsPickedPeople() {
		final SignViewActivity view = openDoc(openMain(), "5001");
		view.onRefModifyClick(null);
		Intent pick = Gw.awaitStarted(IntentActionConfig.ORGANIZATION_SELECT_SIGN);
		ArrayList<NotePerson> people = pick.getParcelableArrayListExtra("select_recipient_info");
		assertEquals(1, people.size());
		// The picker comes back with the one prefilled referrer plus a new person with userId
		// "1002". The stored recvSetList is then expected to hold both orgIds "1002" and "1003".
		people.add(new NotePerson("", "1000", "1110", "1002"));
		shadowOf(view).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_recipient_info", people));
		confirm(view.getString(R.string.sign_refer_change));
		String recv = doc("5001").optJSONArray("recvSetList").toString();
		assertTrue(recv, recv.contains("\"orgId\":\"1002\"") && recv.contains("\"orgId\":\"1003\""));
	}

	@Test
	public void multiApproveCheckedDocuments() {
		final SignMainActivity main = openMain();
		waitDoc(main, "5008");
		main.goEdit(null);
		// In the to-do box, batch mode labels its action btn_sign_all, and 5005 is not listed
		// while batch mode is on.
		assertEquals(main.getString(R.string.btn_sign_all), text(main, R.id.tv_label));
		assertFalse(docs(main).toString().contains("5005 "));
		for (String id : new String[] {"5007", "5008"}) {
			((CheckBox) row(main, R.id.list, position(main, id)).findViewById(R.id.list_check)).setChecked(true);
		}
		main.onEditExecute(null);
		SignWriteMutiActivity multi = (SignWriteMutiActivity) started(IntentActionConfig.SIGN_WRITE_MULTI);
		Gw.type(multi, R.id.sign_write_comment, "일괄 승인합니다.");
		multi.goConfirm(null);
		confirm(multi.getString(R.string.sign_ok_proc_complete));
		back(multi, started, main);
		Gw.waitFor(() -> !docs(main).toString().contains("5007 ") && !docs(main).toString().contains("5008 "));
		// Both documents leave the to-do box, but only 5007 reaches "done"; 5008 stays "progress".
		assertEquals("done", doc("5007").optString("state"));
		assertEquals("progress", doc("5008").optString("state"));
	}

	@Test
	public void approvalPushDuringBatchModeKeepsTheNewDocument() throws Exception {
		final SignMainActivity main = openMain();
		waitDoc(main, "5008");
		main.goEdit(null);
		JSONArray docs = Gw.server().getStore().list("sign", "docs");
		// A copy of 5002 stored as 5099 stands for the newly requested document that the push
		// below announces.
		docs.put(new JSONObject(doc("5002").toString()).put("docId", "5099").put("docTitle", "휴가신청서 - 1월 연차"));
		// Sends the push intent to the app's own package with the extras the receiver reads, while
		// the main screen is in batch mode.
		Gw.app().sendBroadcast(new Intent(BizboxGCMReceiver.ACTION_FCM_RECEIVE).setPackage(Gw.app().getPackageName())
				.putExtra("sperator", "04").putExtra("label", "결재 요청").putExtra("new_count", "1")
				.putExtra("boxCode", "10").putExtra("docId", "5099").putExtra("commentYn", "N"));
		Gw.settle();
		// Leaves batch mode if the push did not already do so, and then the new document must be
		// listed.
		if (main.findViewById(R.id.edit_layout).getVisibility() == View.VISIBLE) {
			main.goEdit(null); // the user leaves batch mode
		}
		assertTrue(docs(main).toString(), docs(main).contains("5099 휴가신청서 - 1월 연차"));
	}

	@Test
	public void multiApproveListsDocumentsThatFailed() {
		openMain();
		ArrayList<ApprovalSign> signs = new ArrayList<ApprovalSign>();
		signs.add(new ApprovalSign("5001", "A0000", "2"));
		// The batch screen is launched directly with box id "101" and one ApprovalSign for 5001.
		// Confirming asks sign_comment_check and then lists 5001 as failed, and its state stays
		// "progress".
		SignWriteMutiActivity multi = (SignWriteMutiActivity) Gw.launch(new Intent(IntentActionConfig.SIGN_WRITE_MULTI)
				.putExtra("extra_sign_box_id", "101").putParcelableArrayListExtra("ext_list_parcelable_sign_list", signs));
		multi.goConfirm(null);
		confirm(multi.getString(R.string.sign_comment_check));
		confirm(multi.getString(R.string.sign_all_sign_fail_list, "5001"));
		assertEquals("progress", doc("5001").optString("state"));
	}

	static List<String> comments(SignCommentListActivity c) {
		List<String> out = new ArrayList<String>();
		ListView list = (ListView) c.findViewById(R.id.list);
		for (int i = 0; i < inner(list).getCount(); i++) {
			// Contents are returned in adapter order, so indexOf gives a row position usable with
			// row().
			out.add(((com.ixriren.android.bizsuite.sign.data.ApprovalCommentInfo) inner(list).getItem(i)).getContent());
		}
		return out;
	}

	@Test
	public void commentsAddEditDeleteAndCountReturnsToList() {
		final SignMainActivity main = openMain();
		SignViewActivity view = openDoc(main, "5001");
		Intent viewIntent = started;
		view.onCommentClick(null);
		final SignCommentListActivity c = (SignCommentListActivity) started(IntentActionConfig.SIGN_COMMENT_LIST);
		Intent commentIntent = started;
		// The seeded comment in row 0 has no edit button.
		assertEquals(View.GONE, row(c, R.id.list, 0).findViewById(R.id.btn_comment_edit).getVisibility());
		for (String text : new String[] {"삭제할 의견", "검토했습니다."}) {
			Gw.type(c, R.id.et_input_msg, text);
			c.findViewById(R.id.btn_send).performClick();
			Gw.waitFor(() -> comments(c).contains(text));
		}
		// The position comes from comments(), which reads the unwrapped adapter, the same one
		// row() builds from.
		row(c, R.id.list, comments(c).indexOf("삭제할 의견")).findViewById(R.id.btn_comment_delete).performClick();
		confirm(c.getString(R.string.delete_yn));
		Gw.waitFor(() -> !comments(c).contains("삭제할 의견"));
		row(c, R.id.list, comments(c).indexOf("검토했습니다.")).findViewById(R.id.btn_comment_edit).performClick();
		assertEquals("검토했습니다.", text(c, R.id.et_input_msg));
		Gw.type(c, R.id.et_input_msg, "검토 완료");
		c.findViewById(R.id.btn_send).performClick();
		Gw.waitFor(() -> comments(c).contains("검토 완료") && !comments(c).contains("검토했습니다."));
		// Back sets the comment screen's result. The finished activity's list still holds the
		// final comments, so count is read from it.
		c.onBackPressed();
		back(c, commentIntent, view);
		int count = comments(c).size();
		// After the comment screen returns, tv_sign_comment shows "첨부 N개" with N equal to the
		// comment count.
		assertEquals("첨부 " + count + "개", text(view, R.id.tv_sign_comment));
		view.finish();
		back(view, viewIntent, main);
		String title = ((TextView) row(main, R.id.list, position(main, "5001")).findViewById(R.id.note_list_title)).getText().toString();
		// The main row's title ends with the comment count in parentheses, updated from the view's
		// result.
		assertEquals("지출결의서 - 11월 출장비(" + count + ")", title);
	}

	@Test
	public void searchKeepsMatchingDocuments() {
		final SignMainActivity main = openMain();
		waitDoc(main, "5001");
		EditText search = (EditText) main.findViewById(R.id.edit_search);
		search.setText("출장");
		// Sends IME_ACTION_SEARCH to the field, so the search runs without a button.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Gw.waitFor(() -> docs(main).equals(java.util.Arrays.asList("5001 지출결의서 - 11월 출장비")));
		search.setText("없는 문서");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Gw.waitFor(() -> docs(main).isEmpty());
		// A search with no hits leaves the list empty while layout_empty stays GONE, unlike the
		// empty box in singleCompanyUserCannotSwitch.
		assertEquals(View.GONE, main.findViewById(R.id.layout_empty).getVisibility());
	}

	@Test
	public void singleCompanyUserCannotSwitch() {
		SignMainActivity main = openMain(Gw.login(Gw.COMPANY, "lee", "2222"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_empty).getVisibility());
		main.onSelectCompanyClick(null);
		// A user with a single company gets a toast naming that company instead of the picker.
		assertEquals(main.getString(R.string.sign_only_one_company, "익스리렌"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void attachmentsListAndDownload() throws Exception {
		SignViewActivity view = openDoc(openMain(), "5001");
		view.onFileClick(null);
		SignFileListActivity files = (SignFileListActivity) started(IntentActionConfig.SIGN_FILE_LIST);
		View r = row(files, R.id.list, 0);
		assertEquals("출장비내역.txt", ((TextView) r.findViewById(R.id.note_file_title)).getText().toString());
		r.findViewById(R.id.view_touch_layout).performClick();
		AttatchFileInfo file = Gw.awaitStarted(IntentActionConfig.NOTE_FILE_LOAD).getParcelableExtra("extra_file");
		// The attachment's path is a URL served by the stub server, so its content can be read
		// directly.
		InputStream in = new URL(file.getFilePath()).openStream();
		assertTrue(new String(in.readAllBytes(), "UTF-8").contains("부산 출장"));
		in.close();
		WebView web = (WebView) view.findViewById(R.id.webview);
		// The view's WebViewClient handles an "app:attach2;…" URL by starting the file list with
		// the ERP files under "ext_files".
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app:attach2;5001;1");
		ArrayList<ApprovalAttachList> erp = Gw.awaitStarted(IntentActionConfig.SIGN_FILE_LIST).getParcelableArrayListExtra("ext_files");
		assertEquals("카드전표-1.txt", erp.get(0).getFileNm());
	}

	@Test
	public void referenceDocumentOpensItsView() {
		SignViewActivity view = openDoc(openMain(), "5001");
		view.onRefDocClick(null);
		SignRefDocListActivity refs = (SignRefDocListActivity) started(IntentActionConfig.SIGN_REFDOC_LIST);
		View r = row(refs, R.id.list, 0);
		assertEquals("업무협조전 - 연말 재고조사", ((TextView) r.findViewById(R.id.tv_sign_refdoc_title)).getText().toString());
		r.findViewById(R.id.view_touch_layout).performClick();
		// Tapping a reference row opens SIGN_VIEW with that document's id in extra_doc_data_id.
		assertEquals("5004", Gw.awaitStarted(IntentActionConfig.SIGN_VIEW).getStringExtra("extra_doc_data_id"));
	}
}
