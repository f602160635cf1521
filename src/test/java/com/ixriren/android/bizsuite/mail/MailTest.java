/*
 * Drives the mail screens end to end under Robolectric, starting from login and checking both the
 * screens and the stub server's store. Each test moves between screens in the same order: a click
 * records a started intent, `Gw.awaitStarted` picks it up by action or class name, and `Gw.launch`
 * returns the activity that the test then drives. Results from child screens do not come back on
 * their own. The test passes the child's result intent to the parent with
 * `shadowOf(parent).receiveResult`. Loading is asynchronous, so each step waits with `Gw.waitFor`,
 * either until the list's progress view is hidden or until a dialog shows a given text. The store
 * helpers at the end read and seed the server's "mail"/"mails" list, filtered by owner id.
 */
package com.ixriren.android.bizsuite.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.mail.data.MailContentList;
import com.ixriren.android.bizsuite.note.data.NotePerson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiException;
import stubserver.Handler;
import stubserver.Store;
import testsupport.Gw;

/** Mail use from the app's start: home → mail tile → box list → mail list and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

	// ---- the tests ----

	@Test
	public void listSwitchBoxUnreadOnlySearchAndMore() {
		// `openBox(1)` picks the inbox row of the entry screen's box list. The inbox holds two
		// seeded mails, which the list shows in this order.
		MailListActivity list = openBox(1);
		assertEquals(List.of("견적서 검토 요청", "주간 회의 안내"), subjects(list));

		ListView boxes = list.findViewById(R.id.boxlist);
		// The mail screen's own box list has 5 rows, while the entry screen has 6, because its row
		// 0 is the write row. Row indexes therefore differ by one between the two lists: here row
		// 0 is the inbox and row 2 is sent mail.
		assertEquals(5, boxes.getAdapter().getCount());
		row(boxes, 2, R.id.view_touch_layout).performClick(); // 보낸편지함
		waitRows(list, 1);
		assertEquals("이서연<lee@ixr.example>", text(row(list.findViewById(R.id.list), 0, R.id.msgFrom)));

		row(boxes, 0, R.id.view_touch_layout).performClick(); // 받은편지함
		waitRows(list, 2);
		// `onUnRead` toggles the filter. The first call keeps only the unread mail (1 of 2), and
		// the second call restores both.
		list.onUnRead(null);
		waitRows(list, 1);
		assertEquals(List.of("주간 회의 안내"), subjects(list));
		list.onUnRead(null);
		waitRows(list, 2);

		EditText search = list.findViewById(R.id.edit_search);
		search.setText("박준호");
		// Calling `onEditorAction` with `IME_ACTION_SEARCH` runs the search as the keyboard's
		// search key would. The default search matches this name on the single mail it sent.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitRows(list, 1);
		assertEquals(List.of("견적서 검토 요청"), subjects(list));
		// A bare `ACTION_UP` touch on the search field brings up the search-field options that the
		// next lines check and click.
		search.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
		assertFalse(list.findViewById(R.id.mail_search_receiver).isEnabled()); // 받은편지함: 받는 사람 검색 없음
		list.findViewById(R.id.mail_search_subject).performClick();
		// The same word searched by subject matches nothing. The list still shows its rows rather
		// than the empty view, unlike the empty box after the delete in the edit-mode test.
		waitRows(list, 0);
		assertEquals(View.GONE, list.findViewById(R.id.mail_empty).getVisibility()); // 검색 결과가 없을 때는 빈 화면 대신 목록

		list.findViewById(R.id.btn_search_del).performClick();
		waitRows(list, 2);
		// 25 more inbox mails make 27 in total. The list loads 20 per page, so adapter position 20
		// is the "more" row. One click loads the remaining 7, and that same view object must then
		// hide itself.
		for (int i = 0; i < 25; i++) {
			addMail("1001", "INBOX", "묶음 " + i);
		}
		// The store was changed behind the app's back, so the list must be reloaded before it can
		// see the new mails.
		list.onReFresh(null);
		waitRows(list, 20);
		ListView rows = list.findViewById(R.id.list);
		View more = rows.getAdapter().getView(20, null, rows);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitRows(list, 27);
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void readMailShowsDetailAndOpensAttachment() {
		// Opening row 1 (the mail with seq 11) must mark it read on the server. The store's "read"
		// field shows this.
		MailContentActivity content = openMail(openBox(1), 1);
		assertEquals("이서연<lee@ixr.example>", text(content.findViewById(R.id.tv_sender)));
		assertEquals("Y", mail("1001", "11").optString("read"));

		content.findViewById(R.id.btn_more).performClick();
		// The header texts are joined into one string so that a failed assert prints everything
		// the expanded header shows.
		String more = String.join(" ", Gw.texts(content.findViewById(R.id.moreinfo_container)));
		assertTrue(more, more.contains("김민수<kim@ixr.example>") && more.contains("박준호<park@ixr.example>") && more.contains("주간 회의 안내"));

		// Clicking the first attachment row opens the attachment list screen. Clicking that list's
		// row starts the file loader with a URL under the stub server's "files/" path.
		View attach = ((ViewGroup) content.findViewById(R.id.attachFileList)).getChildAt(0).findViewById(R.id.view_touch_layout);
		assertEquals("회의자료.txt", text(attach.findViewById(R.id.note_file_title)));
		attach.performClick();
		Activity files = Gw.launch(Gw.awaitStarted(IntentActionConfig.MAIL_FILE_LIST));
		row(files.findViewById(R.id.list), 0, R.id.view_touch_layout).performClick();
		Intent load = Gw.awaitStarted("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
		assertEquals("회의자료.txt", load.getStringExtra("extra_file_name"));
		assertTrue(load.getStringExtra("extra_file_path").startsWith(Gw.server().getBaseUrl() + "files/"));
	}

	@Test
	public void writeNewMailThenReplyAndForward() {
		MailListActivity list = openBox(1);
		MailWriteActivity write = compose(list);
		write.goSend(null);
		// With no receiver, sending stops at the invalid-address dialog. The dialog is dismissed
		// so that `dialogMessage` cannot return a stale message later.
		assertEquals(write.getString(R.string.error_invalide_address), dialogMessage());
		ShadowDialog.getLatestDialog().dismiss();

		typeAddress(write, R.id.btn_add_receiver, "lee@ixr.example");
		assertEquals("<lee@ixr.example>", text(write.findViewById(R.id.et_receiver)));
		Gw.type(write, R.id.messageContent, "본문");
		write.goSend(null);
		// With a receiver and a body but no subject, sending stops at the subject warning instead.
		assertEquals(write.getString(R.string.warnning_subject), dialogMessage());
		ShadowDialog.getLatestDialog().dismiss();
		Gw.type(write, R.id.et_subject, "새 메일");
		send(write);
		// Delivery is checked on both sides: a copy in receiver 1002's INBOX, and a SENT copy for
		// sender 1001 whose "to" holds "name<address>".
		assertNotNull(find("1002", "INBOX", "새 메일"));
		assertEquals("이서연<lee@ixr.example>", find("1001", "SENT", "새 메일").optString("to"));

		MailContentActivity content = openMail(list, 1);
		content.findViewById(R.id.btn_reply).performClick();
		MailWriteActivity reply = (MailWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MAIL_WRITE));
		assertEquals("Re: 주간 회의 안내", ((EditText) reply.findViewById(R.id.et_subject)).getText().toString());
		send(reply);
		assertNotNull(find("1002", "INBOX", "Re: 주간 회의 안내"));

		content.findViewById(R.id.btn_reply_all).performClick(); // 보낸 사람과 받는 사람에게, 참조는 참조로
		MailWriteActivity replyAll = (MailWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MAIL_WRITE));
		// Reply-all fills its receivers in no fixed order, so the regex accepts both orders. The
		// original cc stays in cc.
		assertTrue(text(replyAll.findViewById(R.id.et_receiver)).matches("(이서연,김민수|김민수,이서연)"));
		assertEquals("박준호", text(replyAll.findViewById(R.id.et_cc)));

		content.findViewById(R.id.btn_forward).performClick();
		MailWriteActivity forward = (MailWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MAIL_WRITE));
		assertEquals("회의자료.txt", text(forward.findViewById(R.id.et_attachfile)));
		typeAddress(forward, R.id.btn_add_receiver, "park@ixr.example");
		send(forward);
		JSONObject fw = find("1003", "INBOX", "Fwd: 주간 회의 안내");
		// The forwarded mail keeps the original attachment, which the receiver's stored copy lists
		// by file name.
		assertEquals("회의자료.txt", fw.optJSONArray("attachList").optJSONObject(0).optString("fileName"));
	}

	@Test
	public void draftIsKeptAndOfferedAgain() {
		MailListActivity list = openBox(1);
		MailWriteActivity write = compose(list);
		Gw.type(write, R.id.et_subject, "쓰던 메일");
		// Backing out with a typed subject keeps a draft. The next compose asks whether to
		// continue it, and confirming restores the subject.
		write.goBack(null);
		MailWriteActivity again = compose(list);
		assertEquals(again.getString(R.string.mail_write_continue), dialogMessage());
		confirm();
		assertEquals("쓰던 메일", ((EditText) again.findViewById(R.id.et_subject)).getText().toString());
	}

	@Test
	public void localAttachmentIsUploadedAndSent() throws Exception {
		MailWriteActivity write = compose(openBox(1));
		// The file is written under the app's cache directory so that its path can be handed back
		// as the picked file.
		java.io.File file = new java.io.File(write.getCacheDir(), "memo.txt");
		java.nio.file.Files.write(file.toPath(), "hello".getBytes());
		write.findViewById(R.id.btn_add_attach).performClick();
		// This screen is matched by class name rather than by an action constant.
		Intent editIntent = Gw.awaitStarted(MailUploadFileListEditActivity.class.getName());
		MailUploadFileListEditActivity edit = (MailUploadFileListEditActivity) Gw.launch(editIntent);
		edit.goAdd(null);
		option(edit.getString(R.string.select_attachfile));
		Intent pick = Gw.awaitStarted("com.ixriren.android.bizsuite.dialog.FileSelectorDialog");
		// The file selector's result is faked as an "AttachFiles" array that holds the one path.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("AttachFiles", new String[] { file.getPath() }));
		edit.goBack(null);
		// The edit screen's result intent is passed on to the composer, which shows the file name.
		shadowOf(write).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("memo.txt", text(write.findViewById(R.id.et_attachfile)));
		typeAddress(write, R.id.btn_add_receiver, "lee@ixr.example");
		Gw.type(write, R.id.et_subject, "첨부 메일");
		send(write);
		JSONObject att = find("1002", "INBOX", "첨부 메일").optJSONArray("attachList").optJSONObject(0);
		// The store's bytes for the sent `fileId` equal the written text, which proves the local
		// file was uploaded.
		assertEquals("hello", new String(Gw.server().getStore().fileBytes(att.optString("fileId"))));
	}

	@Test
	public void pickRecipientsFromOrganizationAndAddressBook() {
		MailWriteActivity write = compose(openBox(1));
		write.findViewById(R.id.btn_add_receiver).performClick();
		option(write.getString(R.string.org_main));
		Intent org = Gw.awaitStarted(IntentActionConfig.ORGANIZATION_SELECT_MAIL);
		ArrayList<NotePerson> chosen = new ArrayList<>();
		chosen.add(new NotePerson("박준호", "1000", "1120", "1003"));
		// The organization picker's result is faked with a `NotePerson` list under
		// "select_recipient_info". The receiver field then shows only the name.
		shadowOf(write).receiveResult(org, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_recipient_info", chosen));
		assertEquals("박준호", text(write.findViewById(R.id.et_receiver)));

		// Clicking the cc field opens the recipient selector. Its add option leads to the server
		// address book.
		write.findViewById(R.id.et_cc).performClick();
		Intent pickIntent = Gw.awaitStarted(IntentActionConfig.MAIL_SELECT_RECIPIENT);
		SelectRecipientActivity pick = (SelectRecipientActivity) Gw.launch(pickIntent);
		pick.onSelectAdd(null);
		option(pick.getString(R.string.btn_email_server_address));
		Intent remoteIntent = Gw.awaitStarted(IntentActionConfig.MAIL_ADDRESS_REMOTE);
		MailAddRemoteActivity remote = (MailAddRemoteActivity) Gw.launch(remoteIntent);
		android.widget.ExpandableListView book = remote.findViewById(R.id.list);
		Gw.waitFor(() -> book.getExpandableListAdapter() != null && book.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals(2, book.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(1, book.getExpandableListAdapter().getChildrenCount(1)); // 주소 없는 항목은 빠진다
		// Child 0 of group 1 is that group's only entry with an address. Clicking it selects it,
		// and `goConfirm` builds the result that goes back to the selector and then to the
		// composer.
		book.getExpandableListAdapter().getChildView(1, 0, false, null, book).findViewById(R.id.mail_address_layout).performClick();
		remote.goConfirm(null);
		shadowOf(pick).receiveResult(remoteIntent, Activity.RESULT_OK, shadowOf(remote).getResultIntent());
		assertEquals("dev@nuri.example", text(row(pick.findViewById(R.id.list), 0, R.id.part)));
		pick.goConfirm(null);
		shadowOf(write).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		// The cc field shows the entry's display name, while the mail sent later carries the bare
		// address in "cc".
		assertEquals("누리소프트", text(write.findViewById(R.id.et_cc)));
		write.findViewById(R.id.et_bcc).performClick(); // the BCC picker starts from the (empty) BCC list
		assertFalse(Gw.awaitStarted(IntentActionConfig.MAIL_SELECT_RECIPIENT).hasExtra("select_recipient_info"));

		Gw.type(write, R.id.et_subject, "조직도 메일");
		send(write);
		assertNotNull(find("1003", "INBOX", "조직도 메일"));
		assertEquals("dev@nuri.example", find("1001", "SENT", "조직도 메일").optString("cc"));
	}

	@Test
	public void deleteMoveAndMarkReadInEditMode() {
		MailListActivity list = openBox(1);
		// In edit mode, deleting with nothing checked shows the not-selected error instead of the
		// delete options.
		list.onEdit(null);
		list.onDelete(null);
		assertEquals(list.getString(R.string.error_mail_not_select), dialogMessage());
		ShadowDialog.getLatestDialog().dismiss();

		// In edit mode the same row click that opens a mail toggles its check box instead. The
		// check mark stays until the action completes.
		check(list, 0); // 견적서 검토 요청 (12)
		list.onRead(null);
		// Choosing the unread option sets "read" back to "N" on the server. The success dialog is
		// the signal that the call has finished.
		option(list.getString(R.string.unread));
		Gw.waitFor(() -> list.getString(R.string.success_message).equals(dialogMessage()));
		assertEquals("N", mail("1001", "12").optString("read"));

		check(list, 0);
		list.onMove(null);
		Intent pick = Gw.awaitStarted(IntentActionConfig.MAIL_BOX_LIST);
		// Moving opens the box list in select mode. The picked box comes back as a code and name
		// pair, and the list then asks for confirmation before it moves the mail.
		assertTrue(pick.getBooleanExtra("mail_select_edit_mode", false));
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mail_select_mail_box_code", "INBOX.PROJECT")
				.putExtra("mail_select_mail_box_name", "프로젝트").putExtra("mail_select_edit_mode", true));
		confirm();
		waitRows(list, 1);
		assertEquals("INBOX.PROJECT", mail("1001", "12").optString("boxCode"));

		check(list, 0); // 주간 회의 안내 (11)
		list.onDelete(null);
		// The plain delete option moves the mail to TRASH rather than removing it. The now-empty
		// inbox shows the empty view.
		option(list.getString(R.string.btn_del));
		waitRows(list, 0);
		assertEquals("TRASH", mail("1001", "11").optString("boxCode"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.mail_empty).getVisibility());

		ListView boxes = list.findViewById(R.id.boxlist);
		// Row 4 of the five-row list is the trash. It holds 2 mails: a seeded one listed first and
		// the one just deleted.
		row(boxes, 4, R.id.view_touch_layout).performClick(); // 휴지통
		waitRows(list, 2);
		list.onEdit(null);
		check(list, 1); // 주간 회의 안내 (11) under 연말 할인 안내 (15)
		list.onDelete(null);
		// Complete delete removes the mail from the store altogether, so looking it up returns
		// null.
		option(list.getString(R.string.btn_complete_del));
		confirm();
		waitRows(list, 1);
		assertEquals(null, mail("1001", "11"));
	}

	// ---- rules the tests rest on ----

	@Test
	public void typedAddressesAreChecked() {
		MailWriteActivity write = compose(openBox(1));
		write.findViewById(R.id.btn_add_receiver).performClick();
		option(write.getString(R.string.btn_email_address_input));
		MailAddressInputActivity input = (MailAddressInputActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MAIL_ADDRESS_INPUT));
		// Each malformed address must raise the error dialog. The bad input is the assert message,
		// so a failure names the address that got through.
		for (String bad : new String[] { "kim", "kim@ixr", "kim@@ixr.example", "김 민수@ixr.example" }) {
			Gw.type(input, R.id.edit_item, bad);
			input.findViewById(R.id.btn_item_add).performClick();
			assertEquals(bad, input.getString(R.string.error_wrong_email_address), dialogMessage());
			ShadowDialog.getLatestDialog().dismiss();
		}
		// Spaces around a valid address do not stop it from being added as one row.
		Gw.type(input, R.id.edit_item, "  a.b-c@x.example ");
		input.findViewById(R.id.btn_item_add).performClick();
		assertEquals(1, ((ListView) input.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void addressWithHyphenInDomainIsTaken() {
		MailWriteActivity write = compose(openBox(1));
		typeAddress(write, R.id.btn_add_receiver, "dev@mail.nuri-soft.example");
		// A hyphen in the domain is accepted. The composer wraps a bare address in angle brackets.
		assertEquals("<dev@mail.nuri-soft.example>", text(write.findViewById(R.id.et_receiver)));
	}

	@Test
	public void editedAddressIsCheckedToo() {
		MailWriteActivity write = compose(openBox(1));
		write.findViewById(R.id.btn_add_receiver).performClick();
		option(write.getString(R.string.btn_email_address_input));
		Intent started = Gw.awaitStarted(IntentActionConfig.MAIL_ADDRESS_INPUT);
		MailAddressInputActivity input = (MailAddressInputActivity) Gw.launch(started);
		Gw.type(input, R.id.edit_item, "lee@ixr.example");
		input.findViewById(R.id.btn_item_add).performClick();
		ListView rows = input.findViewById(R.id.list);
		// The first click on this button puts the row into edit mode. The row is then fetched
		// again because `getView` builds a fresh view that shows the edit state.
		row(rows, 0, R.id.btn_edit_confirm).performClick(); // 수정
		View edit = rows.getAdapter().getView(0, null, rows);
		((EditText) edit.findViewById(R.id.et_edit_address)).setText("lee@ixr");
		edit.findViewById(R.id.btn_edit_confirm).performClick(); // 확인
		// The invalid edit is refused, so confirming still returns the address that was typed
		// first.
		assertEquals(input.getString(R.string.error_wrong_email_address), dialogMessage());
		ShadowDialog.getLatestDialog().dismiss();
		input.goConfirm(null);
		shadowOf(write).receiveResult(started, Activity.RESULT_OK, shadowOf(input).getResultIntent());
		assertEquals("<lee@ixr.example>", text(write.findViewById(R.id.et_receiver)));
	}

	@Test
	public void forwardSentAgainAfterAnErrorCarriesItsAttachmentOnce() {
		MailContentActivity content = openMail(openBox(1), 1);
		content.findViewById(R.id.btn_forward).performClick();
		MailWriteActivity forward = (MailWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MAIL_WRITE));
		typeAddress(forward, R.id.btn_add_receiver, "park@ixr.example");
		Handler send = Gw.server().handler("P069");
		Gw.server().register("P069", call -> { // the mail server is out once, then back
			Gw.server().register("P069", send);
			throw new ApiException("10001", "메일 서버에 연결할 수 없습니다.");
		});
		forward.goSend(null);
		Gw.waitFor(() -> "메일 서버에 연결할 수 없습니다.".equals(dialogMessage()));
		ShadowDialog.getLatestDialog().dismiss();
		send(forward);
		// A single attachment after the retry shows that the failed attempt did not leave a second
		// copy attached.
		assertEquals(1, find("1003", "INBOX", "Fwd: 주간 회의 안내").optJSONArray("attachList").length());
	}

	@Test
	public void draftsCanOnlyBeRead() {
		// Row 4 of the entry screen's box list is the drafts box. Opening a draft shows a notice,
		// and reply and delete are disabled.
		MailListActivity list = openBox(4); // 임시보관함
		waitRows(list, 1);
		MailContentActivity content = openMail(list, 0);
		assertEquals(list.getString(R.string.message_tempmail_show), dialogMessage());
		assertFalse(content.findViewById(R.id.btn_reply).isEnabled());
		assertFalse(content.findViewById(R.id.btn_del).isEnabled());
	}

	// ---- steps ----

	/** login → home → mail tile → box list → the box at this row (0 = write) → its mail list. */
	private static MailListActivity openBox(int row) {
		// `Gw.login` returns the home screen, whose mail tile starts the box list.
		Gw.login().findViewById(R.id.btn_mail).performClick();
		Activity boxes = Gw.launch(Gw.awaitStarted(IntentActionConfig.MAIL_BOX_LIST));
		ListView list = boxes.findViewById(R.id.list);
		// The box list loads asynchronously, so the wait is for all 6 rows. The inbox label with
		// its unread/total count confirms the seeded data before any row is clicked.
		Gw.waitFor(() -> list.getAdapter().getCount() == 6);
		assertEquals("받은편지함 (1/2)", text(row(list, 1, R.id.mailBoxName)));
		row(list, row, R.id.boxInfoLayout).performClick();
		MailListActivity mails = (MailListActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MAIL_CONTENT_LIST));
		// The wait needs at least one subject, so callers must pick a box that holds mail or the
		// wait will not succeed.
		Gw.waitFor(() -> mails.findViewById(R.id.view_progresss).getVisibility() != View.VISIBLE && !subjects(mails).isEmpty());
		return mails;
	}

	private static MailContentActivity openMail(MailListActivity list, int index) {
		row(list.findViewById(R.id.list), index, R.id.listInfoLayout).performClick();
		MailContentActivity content = (MailContentActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MAIL_CONTENT_VIEW));
		// A non-empty sender field marks the point where the mail's content has arrived from the
		// server.
		Gw.waitFor(() -> text(content.findViewById(R.id.tv_sender)).length() > 0);
		return content;
	}

	private static MailWriteActivity compose(MailListActivity list) {
		list.goWrite(null);
		return (MailWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MAIL_WRITE));
	}

	/** The composer's add button → direct input → one address → confirm. */
	private static void typeAddress(MailWriteActivity write, int addButton, String address) {
		write.findViewById(addButton).performClick();
		option(write.getString(R.string.btn_email_address_input));
		Intent started = Gw.awaitStarted(IntentActionConfig.MAIL_ADDRESS_INPUT);
		MailAddressInputActivity input = (MailAddressInputActivity) Gw.launch(started);
		Gw.type(input, R.id.edit_item, address);
		input.findViewById(R.id.btn_item_add).performClick();
		input.goConfirm(null);
		shadowOf(write).receiveResult(started, Activity.RESULT_OK, shadowOf(input).getResultIntent());
	}

	private static void send(MailWriteActivity write) {
		write.goSend(null);
		// The subject warning counts as an outcome too, because some callers send without a
		// subject. In that case the warning is confirmed and the real send must then succeed.
		Gw.waitFor(() -> write.getString(R.string.mail_send_success).equals(dialogMessage()) || write.getString(R.string.warnning_subject).equals(dialogMessage()));
		if (write.getString(R.string.warnning_subject).equals(dialogMessage())) {
			confirm();
			Gw.waitFor(() -> write.getString(R.string.mail_send_success).equals(dialogMessage()));
		}
		// The success dialog is dismissed and the looper drained so that the composer's finish
		// runs before `isFinishing` is checked.
		ShadowDialog.getLatestDialog().dismiss();
		Gw.idle();
		assertTrue(write.isFinishing());
	}

	private static void check(MailListActivity list, int index) {
		row(list.findViewById(R.id.list), index, R.id.listInfoLayout).performClick();
	}

	private static View row(ListView list, int index, int id) {
		// A null convert view makes the adapter build a fresh row for the item, and clicks on it
		// reach the listeners that `getView` sets.
		View v = list.getAdapter().getView(index, null, list);
		return v.findViewById(id);
	}

	private static void waitRows(MailListActivity list, int n) {
		// `n` counts mail items only, so a "more" row or any other non-mail row does not change
		// the count.
		Gw.waitFor(() -> list.findViewById(R.id.view_progresss).getVisibility() != View.VISIBLE && subjects(list).size() == n);
	}

	private static List<String> subjects(MailListActivity list) {
		Adapter adapter = ((ListView) list.findViewById(R.id.list)).getAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Adapter items that are not `MailContentList`, such as the "more" row, are skipped.
			if (adapter.getItem(i) instanceof MailContentList) {
				out.add(((MailContentList) adapter.getItem(i)).getSubject());
			}
		}
		return out;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A missing or hidden dialog gives null, which is why callers compare with
		// `constant.equals(dialogMessage())`.
		TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.message);
		return message == null ? null : message.getText().toString();
	}

	/** The OK button of the showing two-button dialog. */
	private static void confirm() {
		// Clicks OK in the two-button group of the latest dialog, then drains the looper so that
		// its action runs.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_group_confirm_cancel).findViewById(R.id.btn_confirm).performClick();
		Gw.idle();
	}

	/** The option-menu item with this label. */
	private static void option(String label) {
		// Searches the latest dialog's whole view tree for a text view whose text equals the
		// label. The assert message names any label that is missing.
		View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
		assertNotNull(label, item);
		item.performClick();
		Gw.idle();
	}

	private static View find(View v, String label) {
		// Depth-first search: the node itself is checked before its children, and the first match
		// wins.
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View hit = find(((ViewGroup) v).getChildAt(i), label);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	// ---- the server's store ----

	private static JSONObject mail(String owner, String seq) {
		// Returns null when this owner has no mail with that seq, which is how the complete-delete
		// check works.
		return first(owner, "seq", seq);
	}

	private static JSONObject find(String owner, String box, String subject) {
		// Only the owner's first mail with this subject is checked. If that mail is in another
		// box, the result is null even when a later match is in the wanted box.
		JSONObject m = first(owner, "subject", subject);
		return m != null && box.equals(m.optString("boxCode")) ? m : null;
	}

	private static JSONObject first(String owner, String key, String value) {
		org.json.JSONArray all = Gw.server().getStore().list("mail", "mails");
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.optJSONObject(i);
			if (owner.equals(m.optString("owner")) && value.equals(m.optString(key))) {
				return m;
			}
		}
		return null;
	}

	private static void addMail(String owner, String box, String subject) {
		Store store = Gw.server().getStore();
		// Each `Store.put` call returns the object it set, so the calls nest. "read" is "Y", so
		// the unread filter ignores these mails, and seq comes from the store's "mail" counter.
		store.list("mail", "mails").put(Store.put(Store.put(Store.put(Store.put(Store.put(new JSONObject(), "seq", store.nextId("mail")),
				"owner", owner), "boxCode", box), "subject", subject), "read", "Y"));
	}
}
