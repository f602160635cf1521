/*
 * Drives the board feature screen by screen: log in, open the board from home, pick boxes in the
 * left tree, page and search the post list, read, delete and comment on posts, and write posts
 * with their send-type settings. The static helpers are shared by the tests. openBoard is the
 * usual start, pickBox and openPost move between screens, and rows, row, dialogMessage and
 * confirmDialog read or press what a screen shows at that moment. A child screen's outcome goes
 * back to its parent by hand through the shadow's receiveResult, with the child's result code and
 * result intent. Most steps hand Gw.waitFor a condition on a row text or a dialog message before
 * the next check.
 */
package com.ixriren.android.bizsuite.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Gw;

/**
 * Robolectric's runner gives these tests activities, dialogs and the shadowOf accessors on the
 * JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	/** login → home → 게시판 tile: the board screen with its default box (공지사항 > 전사 공지) listed. */
	static NoticeMainGroupActivity openBoard() {
		final HomeActivity home = Gw.login();
		// Home's notice-count badge must be visible before the board tile is pressed.
		Gw.waitFor(() -> home.findViewById(R.id.tv_notice_count).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.btn_notice).performClick();
		// The started intent carries the NOTICE_MAIN_GROUP_LIST action, and the cast throws
		// ClassCastException if the activity built for it is of another class.
		final NoticeMainGroupActivity main = (NoticeMainGroupActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_MAIN_GROUP_LIST));
		// The default box's seeded post in the list marks the board as loaded, so callers start
		// from that box's rows.
		Gw.waitFor(() -> rows(main).contains("2027년 시무식 안내"));
		return main;
	}

	/** Taps the box of this name in the left tree. */
	static void pickBox(NoticeMainGroupActivity main, String name) {
		// Only child rows are searched, group by group in adapter order. The first child whose
		// texts contain the name wins, so a name that is a substring of an earlier box's label
		// picks that earlier box instead.
		ExpandableListView tree = main.findViewById(R.id.boxlist);
		for (int g = 0; g < tree.getExpandableListAdapter().getGroupCount(); g++) {
			for (int c = 0; c < tree.getExpandableListAdapter().getChildrenCount(g); c++) {
				// Each child view is built fresh by the adapter with no recycled view and is never
				// attached to the tree. The click below therefore reaches only listeners the
				// adapter set on this view, not the tree's own child-click listener.
				View row = tree.getExpandableListAdapter().getChildView(g, c, false, null, tree);
				if (Gw.texts(row).contains(name)) {
					// The click goes to the view_touch_layout inside the row, not to the row
					// itself.
					row.findViewById(R.id.view_touch_layout).performClick();
					Gw.idle();
					return;
				}
			}
		}
		// Reaching here means that no child row of any group matched.
		throw new AssertionError("no box " + name);
	}

	/** The texts of every row of the activity's list. */
	static String rows(android.app.Activity activity) {
		ListView list = activity.findViewById(R.id.list);
		StringBuilder out = new StringBuilder();
		// A missing adapter yields an empty string instead of failing, so a rows condition can be
		// evaluated while the list is still unset.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Each row adds its texts and a newline, and getView with no recycled view builds a
			// new row view on every call. Tests then match substrings of this dump.
			out.append(Gw.texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return out.toString();
	}

	/** The row of the list whose texts hold this text. */
	static View row(android.app.Activity activity, String text) {
		ListView list = activity.findViewById(R.id.list);
		// Unlike rows, this needs an adapter. The first row whose texts contain the text is
		// returned, so the text must not also occur in an earlier row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (Gw.texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row " + text + " in " + Gw.screen(activity));
	}

	static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null covers three cases: no dialog at all, a latest dialog that is no longer showing, or
		// a dialog without a message view.
		TextView message = d != null && d.isShowing() ? (TextView) d.findViewById(R.id.message) : null;
		// Callers put the expected string first in equals, so a null here reads as no match
		// instead of throwing.
		return message == null ? null : message.getText().toString();
	}

	/** Presses the confirm button of the dialog on top. */
	static void confirmDialog() {
		// Needs a dialog to have been shown, because a null latest dialog throws on the next line.
		Dialog d = ShadowDialog.getLatestDialog();
		View group = d.findViewById(R.id.btn_group_confirm_cancel);
		// Both groups hold a btn_confirm. When the confirm-cancel group is not visible, the
		// confirm button is taken from btn_group_confirm instead, so the group chosen decides
		// which button is clicked.
		if (group.getVisibility() != View.VISIBLE) {
			group = d.findViewById(R.id.btn_group_confirm);
		}
		group.findViewById(R.id.btn_confirm).performClick();
		Gw.idle();
	}

	@Test
	public void boardTreeListsPostsOfTheChosenBoxAndSubBoxes() {
		final NoticeMainGroupActivity main = openBoard();
		assertTrue(Gw.screen(main).contains("전사 공지"));
		assertTrue(rows(main).contains("2027년 시무식 안내"));
		// Picking the club box replaces the list: its sub-boxes show as rows, and the default
		// box's post is gone.
		pickBox(main, "동호회");
		Gw.waitFor(() -> rows(main).contains("등산 동호회"));
		assertFalse(rows(main).contains("2027년 시무식 안내"));
		// Sub-box rows open through layout_box_view, and the content-list screen that follows
		// lists that sub-box's own post.
		row(main, "등산 동호회").findViewById(R.id.layout_box_view).performClick();
		final NoticeContentListActivity sub = (NoticeContentListActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_CONTENT_LIST));
		Gw.waitFor(() -> rows(sub).contains("이번 주 산행"));
	}

	/** Opens a post of the board screen's list. */
	static NoticeViewActivity openPost(NoticeMainGroupActivity main, String subject) {
		// Post rows open through layout_list_view, unlike sub-box rows. The view screen counts as
		// loaded once its text shows the subject.
		row(main, subject).findViewById(R.id.layout_list_view).performClick();
		final NoticeViewActivity view = (NoticeViewActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_VIEW));
		Gw.waitFor(() -> Gw.screen(view).contains(subject));
		return view;
	}

	/** Types a keyword and presses the IME search key. */
	static void search(NoticeMainGroupActivity main, String word) {
		android.widget.EditText search = main.findViewById(R.id.edit_search);
		search.setText(word);
		// onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener as the
		// keyboard's search key would. No search-kind tab is touched here, so the kind already in
		// force applies.
		search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void morePagesAndSearchKinds() throws Exception {
		final NoticeMainGroupActivity main = openBoard();
		// Seventeen posts are appended straight into the store's notice posts for box 1070022, all
		// by user 1002 and with one shared creation time. Picking the anonymous board afterwards
		// lists them, so that board is the box with this id.
		org.json.JSONArray posts = Gw.server().getStore().list("notice", "posts");
		for (int i = 1; i <= 17; i++) {
			posts.put(new org.json.JSONObject().put("docId", String.valueOf(500 + i)).put("boxId", "1070022").put("userId", "1002")
					.put("subject", "페이지 글 " + i).put("createdDt", "2026-11-01 09:00"));
		}
		pickBox(main, "익명게시판");
		Gw.waitFor(() -> rows(main).contains("페이지 글 17"));
		ListView list = main.findViewById(R.id.list);
		// The entry at index 16 is the more control, so 16 entries come before it on the first
		// page, and the oldest added post is not among them.
		View more = list.getAdapter().getView(16, null, list);
		assertEquals(View.VISIBLE, more.getVisibility());
		// The leading bracket and trailing comma make this an exact match on a row's first text.
		// Post 10's line does not contain this pattern, because a 0 follows the 1.
		assertFalse(rows(main).contains("[페이지 글 1,"));
		// On the anonymous board, the author column shows the anonyous string rather than the
		// poster's name.
		assertEquals(main.getString(R.string.anonyous), ((TextView) row(main, "페이지 글 2").findViewById(R.id.note_list_member)).getText());
		more.performClick();
		// After the more click the adapter holds 19 entries, because the rest of the added posts
		// and the board's seeded suggestion post arrive with the next page.
		Gw.waitFor(() -> list.getAdapter().getCount() == 19);
		assertTrue(rows(main).contains("[페이지 글 1,") && rows(main).contains("건의합니다"));
		// The more control is hidden once no page is left.
		assertEquals(View.GONE, more.getVisibility());

		// each keyword first goes out under the kind in force (no hits), then under the tab pressed
		search(main, "커피머신");
		// Under the kind already in force, the coffee-machine keyword matches the seeded post and
		// none of the added ones.
		Gw.waitFor(() -> rows(main).contains("건의합니다"));
		assertFalse(rows(main).contains("페이지 글"));
		search(main, "이서연");
		// Under the author tab, the added posts, all by user 1002, match this name and the seeded
		// post does not.
		main.findViewById(R.id.notice_search_author).performClick();
		Gw.waitFor(() -> rows(main).contains("페이지 글 17"));
		assertFalse(rows(main).contains("건의합니다"));
		search(main, "커피");
		// A content search for the shorter keyword finds the seeded post again, which shows it
		// searches the body rather than the subject.
		main.findViewById(R.id.notice_search_content).performClick();
		Gw.waitFor(() -> rows(main).contains("건의합니다"));
		assertFalse(rows(main).contains("페이지 글"));
		search(main, "페이지 글 1");
		// A subject search matches substrings, so the keyword ending in 1 finds post 1 and posts
		// 10 to 17, but not post 2.
		main.findViewById(R.id.notice_search_subject).performClick();
		Gw.waitFor(() -> rows(main).contains("페이지 글 10"));
		assertFalse(rows(main).contains("[페이지 글 2,") || rows(main).contains("건의합니다"));
	}

	@Test
	public void readPostWithAttachmentsAndCounts() {
		NoticeMainGroupActivity main = openBoard();
		final NoticeViewActivity view = openPost(main, "2027년 시무식 안내");
		String screen = Gw.screen(view);
		// The view screen shows the author, an attachment name and a count of two attachments.
		assertTrue(screen, screen.contains("최지우") && screen.contains("agenda.txt") && screen.contains("첨부 2개"));
		// Delete is disabled on this post, while the user's own post in the delete test has it
		// enabled.
		assertFalse(view.findViewById(R.id.btn_notice_delete).isEnabled());
		// Tapping view_touch_layout opens the attachment list, which also holds the second file.
		view.findViewById(R.id.view_touch_layout).performClick();
		android.app.Activity files = Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_FILE_LIST));
		assertTrue(Gw.screen(files).contains("map.png"));
	}

	@Test
	public void deleteOwnPostReloadsTheList() {
		final NoticeMainGroupActivity main = openBoard();
		NoticeViewActivity view = openPost(main, "사내 보안 점검");
		assertTrue(view.findViewById(R.id.btn_notice_delete).isEnabled());
		view.findViewById(R.id.btn_notice_delete).performClick();
		// Delete first asks the delete_yn question, and confirmDialog presses its confirm button.
		assertEquals(view.getString(R.string.delete_yn), dialogMessage());
		confirmDialog();
		// Success is reported with the download_file_delete_success string, and confirming that
		// dialog finishes the view.
		Gw.waitFor(() -> view.getString(R.string.download_file_delete_success).equals(dialogMessage()));
		confirmDialog();
		assertTrue(view.isFinishing());
		// receiveResult finds the request by intent filter comparison, which ignores extras, so an
		// intent with the NOTICE_VIEW action is enough to match the start that main made.
		shadowOf(main).receiveResult(new android.content.Intent(IntentActionConfig.NOTICE_VIEW), shadowOf(view).getResultCode(),
				shadowOf(view).getResultIntent());
		// The reloaded list keeps the other post and drops the deleted one.
		Gw.waitFor(() -> rows(main).contains("2027년 시무식 안내") && !rows(main).contains("사내 보안 점검"));
	}

	@Test
	public void commentsAddEditDeleteAndEmptyRefused() {
		NoticeViewActivity view = openPost(openBoard(), "2027년 시무식 안내");
		view.findViewById(R.id.btn_notice_comment).performClick();
		// The comment button opens the comment list, which already holds the post's seeded
		// comment.
		final NoticeCommentListActivity comments = (NoticeCommentListActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_COMMENT_LIST));
		assertTrue(rows(comments).contains("참석하겠습니다."));
		View send = comments.findViewById(R.id.btn_send);
		send.performClick();
		// Sending an empty input is refused with the error_comment dialog, and nothing is posted.
		assertEquals(comments.getString(R.string.error_comment), dialogMessage());
		Gw.type(comments, R.id.et_input_msg, "좋은 소식입니다");
		send.performClick();
		Gw.waitFor(() -> rows(comments).contains("좋은 소식입니다"));
		// On another user's comment, the container of the edit button is GONE, so its edit
		// controls are not offered.
		assertEquals(View.GONE, ((View) row(comments, "참석하겠습니다.").findViewById(R.id.btn_comment_edit).getParent()).getVisibility());
		row(comments, "좋은 소식입니다").findViewById(R.id.btn_comment_edit).performClick();
		Gw.type(comments, R.id.et_input_msg, "정말 좋은 소식입니다");
		send.performClick();
		Gw.waitFor(() -> rows(comments).contains("정말 좋은 소식입니다"));
		row(comments, "정말 좋은 소식입니다").findViewById(R.id.btn_comment_delete).performClick();
		// Delete asks for confirmation before the row goes.
		confirmDialog();
		Gw.waitFor(() -> !rows(comments).contains("정말 좋은 소식입니다"));
		comments.onBackPressed();
		// Back ends the comment screen, and its result is fed to the view, which then shows the
		// new count.
		shadowOf(view).receiveResult(new android.content.Intent(IntentActionConfig.NOTICE_COMMENT_LIST), shadowOf(comments).getResultCode(),
				shadowOf(comments).getResultIntent());
		// The label is notice_btn_comment plus the count. A count of 1 after adding, editing and
		// deleting one comment means the edit replaced the added comment rather than adding
		// another, which leaves only the seeded one.
		assertTrue(Gw.screen(view), Gw.screen(view).contains(view.getString(R.string.notice_btn_comment) + " 1"));
	}

	@Test
	public void writeWithMainPopupAndFileThenTheNextHomeOffersIt() throws Exception {
		final NoticeMainGroupActivity main = openBoard();
		main.findViewById(R.id.btn_title_right_add).performClick();
		final NoticeWriteActivity write = (NoticeWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_WRITE));
		View regit = write.findViewById(R.id.btn_title_right_regit);
		regit.performClick();
		// Register checks the subject first and the body second. Leaving one field empty at a time
		// brings out each refusal message.
		assertEquals(write.getString(R.string.error_subject), dialogMessage());
		Gw.type(write, R.id.et_subject, "워크숍 공지");
		regit.performClick();
		assertEquals(write.getString(R.string.error_body_mtext), dialogMessage());
		Gw.type(write, R.id.noticeContent, "금요일에 워크숍이 있습니다.");

		write.findViewById(R.id.btn_write_setting).performClick();
		// Settings open the send-type screen, and the main-popup row there opens the main-popup
		// screen.
		android.app.Activity sendType = Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_SETTING_SEND_TYPE));
		sendType.findViewById(R.id.layout_main_popup).performClick();
		android.app.Activity popup = Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_SETTING_MAIN_POPUP));
		popup.findViewById(R.id.btn_main_popup_use_able).performClick();
		popup.findViewById(R.id.btn_title_right_confirm).performClick();
		shadowOf(sendType).receiveResult(new Intent(IntentActionConfig.NOTICE_SETTING_MAIN_POPUP), shadowOf(popup).getResultCode(),
				shadowOf(popup).getResultIntent());
		// Once the popup is switched on and confirmed, the send-type screen's main-popup label
		// reads used.
		assertEquals(sendType.getString(R.string.used), ((TextView) sendType.findViewById(R.id.tv_main_popup_able)).getText());
		sendType.findViewById(R.id.btn_title_right_confirm).performClick();
		// Confirming send type passes the collected settings back into the write screen.
		shadowOf(write).receiveResult(new Intent(IntentActionConfig.NOTICE_SETTING_SEND_TYPE), shadowOf(sendType).getResultCode(),
				shadowOf(sendType).getResultIntent());

		java.io.File file = new java.io.File(Gw.app().getCacheDir(), "plan.txt");
		// A small text file in the cache directory is the attachment, and it is written before the
		// upload list opens.
		java.nio.file.Files.write(file.toPath(), "워크숍 일정".getBytes("UTF-8"));
		write.findViewById(R.id.btn_add_attach).performClick();
		NoticeUploadFileListEditActivity upload = (NoticeUploadFileListEditActivity) Gw.launch(
				Gw.awaitStarted(NoticeUploadFileListEditActivity.class.getName()));
		upload.findViewById(R.id.btn_title_right_add).performClick();
		android.view.ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.btn_group);
		for (int i = 0; i < menu.getChildCount(); i++) {
			// The add button shows a menu dialog, and only the child of btn_group whose texts
			// contain select_attachfile is clicked.
			if (Gw.texts(menu.getChildAt(i)).contains(upload.getString(R.string.select_attachfile))) {
				menu.getChildAt(i).performClick();
			}
		}
		// The file selector's result is delivered directly: RESULT_OK, with the file path in the
		// AttachFiles string array.
		shadowOf(upload).receiveResult(Gw.awaitStarted(com.ixriren.android.bizsuite.dialog.FileSelectorDialog.class.getName()),
				android.app.Activity.RESULT_OK, new Intent().putExtra("AttachFiles", new String[] {file.getPath()}));
		upload.findViewById(R.id.btn_title_left_back).performClick();
		// Back from the upload list returns the chosen files. This request intent names the upload
		// activity's class, matching a start that targets that class.
		shadowOf(write).receiveResult(new Intent(write, NoticeUploadFileListEditActivity.class), shadowOf(upload).getResultCode(),
				shadowOf(upload).getResultIntent());
		// The write screen's attachment label now shows the file name.
		assertEquals("plan.txt", ((TextView) write.findViewById(R.id.tv_attach_file)).getText().toString());

		regit.performClick();
		Gw.waitFor(() -> write.getString(R.string.success_regist).equals(dialogMessage()));
		confirmDialog();
		assertTrue(write.isFinishing());
		// Main needs only the write screen's result code here, so no result intent is passed.
		shadowOf(main).receiveResult(new Intent(IntentActionConfig.NOTICE_WRITE), shadowOf(write).getResultCode(), null);
		Gw.waitFor(() -> rows(main).contains("워크숍 공지"));

		Gw.login();
		// A second login brings up the main-popup post as a dialog whose message is the post's
		// subject.
		Gw.waitFor(() -> "워크숍 공지".equals(dialogMessage()));
		confirmDialog();
		// Confirming that dialog opens the post's view, which shows the attachment and the
		// writer's name.
		final NoticeViewActivity view = (NoticeViewActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_VIEW));
		Gw.waitFor(() -> Gw.screen(view).contains("워크숍 공지"));
		assertTrue(Gw.screen(view), Gw.screen(view).contains("plan.txt") && Gw.screen(view).contains("김민수"));
	}

	@Test
	public void postSettingsScreensGoIntoThePost() {
		final NoticeMainGroupActivity main = openBoard();
		pickBox(main, "자유게시판");
		Gw.waitFor(() -> rows(main).contains("점심 메뉴 추천"));
		main.findViewById(R.id.btn_title_right_add).performClick();
		final NoticeWriteActivity write = (NoticeWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_WRITE));
		Gw.type(write, R.id.et_subject, "익명 상단 공지");
		Gw.type(write, R.id.noticeContent, "설정 확인");
		write.findViewById(R.id.btn_write_setting).performClick();
		final android.app.Activity sendType = Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_SETTING_SEND_TYPE));
		sendType.findViewById(R.id.btn_print_able).performClick();
		// The print toggle is a button with a selected state that one click flips.
		assertTrue(sendType.findViewById(R.id.btn_print_able).isSelected());

		sendType.findViewById(R.id.layout_top_notice).performClick();
		android.app.Activity top = Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_SETTING_TOP_NOTICE));
		top.findViewById(R.id.btn_top_notice_use_able).performClick();
		// Switching top notice on reveals the date-range layout.
		assertEquals(View.VISIBLE, top.findViewById(R.id.layout_setting_date).getVisibility());
		top.findViewById(R.id.btn_title_right_confirm).performClick();
		shadowOf(sendType).receiveResult(new Intent(IntentActionConfig.NOTICE_SETTING_TOP_NOTICE), shadowOf(top).getResultCode(),
				shadowOf(top).getResultIntent());

		((View) sendType.findViewById(R.id.tv_alarm_able).getParent()).performClick();
		android.app.Activity alarm = Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_SETTING_ALARM));
		// The alarm screen lists three channels, and the note channel is chosen through its row's
		// layout_group.
		assertEquals(3, ((ListView) alarm.findViewById(R.id.list)).getAdapter().getCount());
		row(alarm, alarm.getString(R.string.alarm_note)).findViewById(R.id.layout_group).performClick();
		alarm.findViewById(R.id.btn_title_right_confirm).performClick();
		shadowOf(sendType).receiveResult(new Intent(IntentActionConfig.NOTICE_SETTING_ALARM), shadowOf(alarm).getResultCode(),
				shadowOf(alarm).getResultIntent());

		sendType.findViewById(R.id.layout_comment_regit).performClick();
		android.app.Activity comment = Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_SETTING_COMMENT_REGIT));
		comment.findViewById(R.id.btn_comment_use_able).performClick();
		// The view-total option is clicked through its tag and then read back as a RadioButton
		// through its id.
		comment.getWindow().getDecorView().findViewWithTag("btn_view_total").performClick();
		assertTrue(((android.widget.RadioButton) comment.findViewById(R.id.btn_view_total)).isChecked());
		comment.findViewById(R.id.btn_title_right_confirm).performClick();
		shadowOf(sendType).receiveResult(new Intent(IntentActionConfig.NOTICE_SETTING_COMMENT_REGIT), shadowOf(comment).getResultCode(),
				shadowOf(comment).getResultIntent());

		sendType.getWindow().getDecorView().findViewWithTag("btn_view_anonymous").performClick();
		String used = sendType.getString(R.string.used);
		// After the three sub-screens return and anonymous posting is chosen, each of their labels
		// on the send-type screen reads used.
		for (int id : new int[] {R.id.tv_top_notice_able, R.id.tv_alarm_able, R.id.tv_comment_regit_able}) {
			assertEquals(used, ((TextView) sendType.findViewById(id)).getText());
		}
		sendType.findViewById(R.id.btn_title_right_confirm).performClick();
		shadowOf(write).receiveResult(new Intent(IntentActionConfig.NOTICE_SETTING_SEND_TYPE), shadowOf(sendType).getResultCode(),
				shadowOf(sendType).getResultIntent());
		write.findViewById(R.id.btn_title_right_regit).performClick();
		Gw.waitFor(() -> write.getString(R.string.success_regist).equals(dialogMessage()));
		confirmDialog();
		shadowOf(main).receiveResult(new Intent(IntentActionConfig.NOTICE_WRITE), shadowOf(write).getResultCode(), null);
		Gw.waitFor(() -> rows(main).contains("익명 상단 공지"));
		View row = row(main, "익명 상단 공지");
		// The registered post carries the top-notice mark and shows the anonymous label instead of
		// the writer's name.
		assertEquals(View.VISIBLE, row.findViewById(R.id.note_list_top_noti).getVisibility());
		assertEquals("익명", ((TextView) row.findViewById(R.id.note_list_member)).getText());
		NoticeViewActivity view = openPost(main, "익명 상단 공지");
		// Comments were enabled, so the comment button shows, and the writer may still delete the
		// post.
		assertEquals(View.VISIBLE, view.findViewById(R.id.btn_notice_comment).getVisibility());
		assertTrue(view.findViewById(R.id.btn_notice_delete).isEnabled());
	}

	@Test
	public void commentAlarmScreenOffersTheBoardsCommentChannels() {
		final NoticeMainGroupActivity main = openBoard();
		main.findViewById(R.id.btn_title_right_add).performClick();
		// A fresh write screen on the default box opens send type and then comment registration,
		// with no field filled or changed.
		NoticeWriteActivity write = (NoticeWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_WRITE));
		write.findViewById(R.id.btn_write_setting).performClick();
		android.app.Activity sendType = Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_SETTING_SEND_TYPE));
		sendType.findViewById(R.id.layout_comment_regit).performClick();
		android.app.Activity comment = Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_SETTING_COMMENT_REGIT));
		// the boards' comment alarms (seed cmtAlramInfo): note and push, not the post alarms' mail
		assertEquals("[" + comment.getString(R.string.alarm_note) + "]\n[" + comment.getString(R.string.alarm_push) + "]\n", rows(comment));
	}

	@Test
	public void writeChecksAndMainPopupDates() throws Exception {
		final NoticeMainGroupActivity main = openBoard();
		pickBox(main, "부서 공지");
		// The department box shows the add button only after it has loaded, and its write screen
		// offers the public-target selector.
		Gw.waitFor(() -> main.findViewById(R.id.btn_title_right_add).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.btn_title_right_add).performClick();
		NoticeWriteActivity write = (NoticeWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_WRITE));
		assertEquals(View.VISIBLE, write.findViewById(R.id.layout_select_public).getVisibility());
		Gw.type(write, R.id.et_subject, "대상 없음");
		Gw.type(write, R.id.noticeContent, "본문");
		write.findViewById(R.id.btn_title_right_regit).performClick();
		// Registering with no public target set is refused with error_public_setting.
		assertEquals(write.getString(R.string.error_public_setting), dialogMessage());

		// The main-popup screen is launched straight from a BoarderSendInfo for box 1070011 whose
		// start date falls after its end date.
		com.ixriren.android.bizsuite.notice.data.BoarderSendInfo info = new com.ixriren.android.bizsuite.notice.data.BoarderSendInfo("1070011");
		info.setMainPopupNoticeFromDt("2026-12-10");
		info.setMainPopupNoticeToDt("2026-12-01");
		android.app.Activity popup = Gw.launch(new Intent(IntentActionConfig.NOTICE_SETTING_MAIN_POPUP).putExtra("extra_boarder_send_info", info));
		popup.findViewById(R.id.btn_title_right_confirm).performClick();
		// Confirm rejects that range with error_sdate_invalid, and the screen stays open.
		assertEquals(popup.getString(R.string.error_sdate_invalid), dialogMessage());
		assertFalse(popup.isFinishing());
	}

	@Test
	public void subBoxWithoutWritePermissionRefusesWriting() {
		final NoticeMainGroupActivity main = openBoard();
		pickBox(main, "동호회");
		Gw.waitFor(() -> rows(main).contains("동호회 소식"));
		row(main, "동호회 소식").findViewById(R.id.layout_box_view).performClick();
		NoticeContentListActivity sub = (NoticeContentListActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_CONTENT_LIST));
		// goAdd is called directly on a sub-box without write permission, and the refusal message
		// names the box through the format argument of error_cannot_write_permission.
		sub.goAdd(null);
		assertEquals(sub.getString(R.string.error_cannot_write_permission, "동호회 소식"), dialogMessage());
	}

	@Test
	public void aPostsPageAlertConfirmedKeepsThePostOpen() {
		final NoticeViewActivity view = openPost(openBoard(), "2027년 시무식 안내");
		android.webkit.WebView web = view.findViewById(R.id.notice_view);
		boolean[] confirmed = { false };
		// The page's JavaScript alert is replayed through the WebView's chrome client. The
		// JsResult's receiver sets the flag, which is held in an array because the lambda may only
		// capture an effectively final variable.
		shadowOf(web).getWebChromeClient().onJsAlert(web, "", "안내", new android.webkit.JsResult(r -> confirmed[0] = true));
		assertEquals("안내", dialogMessage());
		confirmDialog();
		// Confirming the alert dialog confirms the JsResult, and the post screen does not finish.
		assertTrue(confirmed[0]);
		assertFalse(view.isFinishing());
	}
}
