/*
 * Robolectric tests of the note feature drive the app from login through the conversation list,
 * chat, write, view and file screens. Each test checks what the screens show, what the store
 * behind Gw.server() records, or both. Every test starts from openNotes, directly or through
 * openConversation or groupSend. Each later screen is reached by clicking a real view and then
 * launching the intent that click started, so every step relies on the previous screen having
 * started the next one. Tests seed or read the shared "note"/"messages" list, and lastMessage
 * takes its final entry as the note just sent. Dialog items are reached by walking the latest
 * dialog's view tree with find and clickVisible; ShadowDialogArgs makes dialogs opened through
 * showDialog(id, args) reachable that way.
 */
package com.ixriren.android.bizsuite.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.activity.UploadFileListEditActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.note.data.NoteGroup;
import com.ixriren.android.bizsuite.note.data.NoteInfo;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiver;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import testsupport.Gw;

/**
 * Registering ShadowDialogArgs for the whole class routes every showDialog(int, Bundle) call made
 * by any activity in these tests through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoteTest.ShadowDialogArgs.class)
public class NoteTest {

	/** Robolectric builds showDialog(id, args) dialogs with onCreateDialog(id), losing args; this builds them as Android does. */
	@Implements(Activity.class)
	public static class ShadowDialogArgs extends ShadowActivity {
		/**
		 * The activity this shadow belongs to; onCreateDialog is invoked on it, not on the shadow.
		 */
		@RealObject
		Activity real;

		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			// onCreateDialog(int, Bundle) is protected on Activity, so it is called by reflection;
			// the caller's args reach the dialog builder this way.
			Dialog d = ReflectionHelpers.callInstanceMethod(Activity.class, real, "onCreateDialog",
					ReflectionHelpers.ClassParameter.from(int.class, id), ReflectionHelpers.ClassParameter.from(Bundle.class, args));
			// When the activity builds no dialog, nothing is stored or shown and false is
			// returned.
			if (d == null) {
				return false;
			}
			// kept where dismissDialog / removeDialog look for it
			ReflectionHelpers.<java.util.Map<Integer, Dialog>>getField(this, "dialogForId").put(id, d);
			// The dialog is shown so that ShadowDialog.getLatestDialog, which every dialog lookup
			// in these tests reads, returns it.
			d.show();
			return true;
		}
	}

	/** login -> home -> 쪽지 tile: the conversations synced from the server (P010, or P071 in sync mode). */
	static NoteGroupActivity openNotes() {
		// The condition passes once the EMPLOYEE table has rows, or once the org update has
		// stopped and the stored last-order value starts with that prefix. It is checked before
		// the tile is clicked so the conversation screen has the chart when it opens.
		HomeActivity home = Gw.login();
		// home downloads the org chart (names, recipients); the next screen applies it
		Gw.waitFor(() -> employees() > 0 || !OrganizeReceiver.isUpdateRunning() && SettingSharedPreferences.getInstance(Gw.app()).getTemporaryLastorderdt().startsWith("2026"));
		// The intent started by btn_msg must have action NOTE_GROUP_LIST and build a
		// NoteGroupActivity, otherwise the cast fails.
		home.findViewById(R.id.btn_msg).performClick();
		NoteGroupActivity notes = (NoteGroupActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTE_GROUP_LIST));
		// Three list entries are required before returning; tests that need one particular
		// conversation check for it again with group.
		Gw.waitFor(() -> list(notes).getCount() >= 3);
		return notes;
	}

	/** Employees in the app's org chart database. */
	public static int employees() {
		// A null cursor or an empty result counts as zero, and the cursor is closed in every case,
		// because openNotes runs this query each time its condition is checked.
		android.database.Cursor c = UcDataBaseHelper.getInstance(Gw.app()).rawQuery("select count(*) from EMPLOYEE");
		try {
			return c != null && c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	static ListAdapter list(Activity a) {
		View v = a.findViewById(R.id.list);
		// R.id.list may be a pull-to-refresh wrapper, whose inner ListView holds the adapter, or a
		// plain ListView; any other view type fails the cast.
		ListView lv = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
		return lv.getAdapter();
	}

	/** Taps the conversation of these members in the list and opens the chat it starts. */
	static NoteInteractiveActivity openConversation(NoteGroupActivity notes, String eids) {
		// eids must equal NoteGroup.getEids exactly, for example 1002|1003, and the list is
		// scanned only after the synced group is present.
		Gw.waitFor(() -> group(notes, eids) != null);
		ListAdapter adapter = list(notes);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof NoteGroup && eids.equals(((NoteGroup) adapter.getItem(i)).getEids())) {
				// The row is built from the adapter with a fresh parent ListView, which gives a
				// clickable row whether or not the list has laid that row out.
				adapter.getView(i, null, new ListView(notes)).findViewById(R.id.view_touch_layout).performClick();
				NoteInteractiveActivity chat = (NoteInteractiveActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTE_INTERACTIVE));
				// The chat is returned only once its own list holds at least one row.
				Gw.waitFor(() -> chat.findViewById(R.id.list) != null && ((ListView) chat.findViewById(R.id.list)).getCount() > 0);
				return chat;
			}
		}
		// group matches rows the same way, so this is reached only if the list changed after the
		// condition held.
		throw new AssertionError("no conversation " + eids + " in " + Gw.screen(notes));
	}

	/** The first visible view under root showing exactly this text. */
	static View find(View root, String text) {
		// Hidden subtrees are skipped whole, so text inside an invisible or gone layout never
		// matches.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The whole text must be equal; a TextView that holds the text among other words does not
		// match. Children are searched depth-first in order, and the first match wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** The rows of the chat list, built by its adapter, as one text. */
	static String chatText(Activity chat) {
		// Each row is rebuilt through getView with a null convertView, so rows not laid out are
		// included too; each row gives one line of the result.
		ListView lv = (ListView) chat.findViewById(R.id.list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			sb.append(Gw.texts(lv.getAdapter().getView(i, null, lv))).append('\n');
		}
		return sb.toString();
	}

	/**
	 * The whole row is returned rather than the matching TextView, so callers can reach other
	 * children of it, such as attach_layout.
	 */
	static View chatRowView(Activity chat, String text) {
		ListView lv = (ListView) chat.findViewById(R.id.list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (find(row, text) != null) {
				return row;
			}
		}
		// The failure message holds the full chat text to show what the list contained.
		throw new AssertionError(text + " not in " + chatText(chat));
	}

	/** The intent as another activity receives it: its extras written to a parcel and read back. */
	static Intent parcelled(Intent intent) {
		// Launching from this copy makes the receiving screen read its extras back from a parcel,
		// not share objects with the sender.
		Parcel p = Parcel.obtain();
		try {
			intent.writeToParcel(p, 0);
			// The position is rewound so createFromParcel reads from the start of what was just
			// written.
			p.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(p);
		} finally {
			// The parcel goes back to the pool even when reading throws.
			p.recycle();
		}
	}

	static JSONObject lastMessage() {
		JSONArray all = Gw.server().getStore().list("note", "messages");
		// On an empty list, optJSONObject(-1) returns null.
		return all.optJSONObject(all.length() - 1);
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Gives an empty string when no dialog has been shown or the latest one is no longer
		// showing, so the contains checks fail rather than throw.
		return d == null || !d.isShowing() ? "" : String.join(" ", Gw.texts(d.getWindow().getDecorView()));
	}

	@Test
	public void syncShowsConversationsWithUnreadCounts() throws Exception {
		// a note choi (1004) sent to kim, unread
		Store store = Gw.server().getStore();
		// The note from 1004 to 1001 has an empty readBy, so after sync the 1004 conversation
		// holds one unread note with this content as its last text.
		store.list("note", "messages").put(new JSONObject().put("msgId", store.nextId("note")).put("sendId", "1004")
				.put("content", "점심 같이 하실래요?").put("sendDt", "20261203120000").put("recvIds", new JSONArray().put("1001"))
				.put("readBy", new JSONArray()).put("secureYn", "N"));
		NoteGroupActivity notes = openNotes();
		Gw.waitFor(() -> group(notes, "1004") != null);
		NoteGroup g = group(notes, "1004");
		assertEquals(1, g.getUnReadNoteCount());
		assertEquals("점심 같이 하실래요?", g.getLastMtext());
		assertTrue(Gw.screen(notes).contains("최지우"));
	}

	/**
	 * Returns the first NoteGroup whose getEids equals eids, or null; other item types in the
	 * adapter are skipped.
	 */
	static NoteGroup group(NoteGroupActivity notes, String eids) {
		ListAdapter adapter = list(notes);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof NoteGroup && eids.equals(((NoteGroup) adapter.getItem(i)).getEids())) {
				return (NoteGroup) adapter.getItem(i);
			}
		}
		return null;
	}

	@Test
	public void conversationInOrderAndReplySent() {
		NoteInteractiveActivity chat = openConversation(openNotes(), "1002");
		String rows = chatText(chat);
		// Both texts must be present and the first must come before the second; a missing first
		// text gives -1, which fails the >= 0 part.
		assertTrue(rows, rows.indexOf("회의 자료 보내드립니다.") >= 0 && rows.indexOf("회의 자료 보내드립니다.") < rows.indexOf("네, 확인했습니다."));

		Gw.type(chat, R.id.et_input_msg, "답장입니다");
		chat.findViewById(R.id.btn_send).performClick();
		// The note sent from the chat must come from 1001 and go only to the conversation's
		// member, 1002.
		Gw.waitFor(() -> "답장입니다".equals(lastMessage().optString("content")));
		assertEquals("1001", lastMessage().optString("sendId"));
		assertEquals("[\"1002\"]", lastMessage().optJSONArray("recvIds").toString());
		// the receiver brings the sent note back into the conversation
		Gw.waitFor(() -> chatText(chat).contains("답장입니다"));
	}

	@Test
	public void anotherConversationDoesNotTakeTheDraft() {
		openNotes();
		// The chat is built directly for group 1002 instead of from the list; openNotes still runs
		// first so that login and sync have happened.
		ActivityController<NoteInteractiveActivity> c = Robolectric.buildActivity(NoteInteractiveActivity.class,
				new Intent(IntentActionConfig.NOTE_INTERACTIVE).putExtra(NoteInteractiveActivity.EXTRA_INTERACTIVE_GROUP_ID, "1002")).setup();
		Gw.settle();
		Gw.type(c.get(), R.id.et_input_msg, "이서연님께 쓰던 글");
		// a link to a note of another conversation brings this chat back with that conversation
		c.pause().stop().restart().newIntent(new Intent(IntentActionConfig.NOTE_INTERACTIVE)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.putExtra(NoteInteractiveActivity.EXTRA_INTERACTIVE_GROUP_ID, "1003")).resume();
		Gw.settle();
		// The input must be empty for 1003, while the text typed for 1002 stays stored as that
		// group's saved draft.
		assertEquals("", ((EditText) c.get().findViewById(R.id.et_input_msg)).getText().toString());
		assertEquals("이서연님께 쓰던 글", SettingSharedPreferences.getInstance(Gw.app()).getTempWriteSaveContent("1002").getContent());
	}

	@Test
	public void forwardToNoteKeepsTextAndAttachment() throws Exception {
		NoteInteractiveActivity chat = openConversation(openNotes(), "1002");
		// A long press on the note text opens a menu dialog, and its forward item is found by its
		// localized string.
		find(chatRowView(chat, "회의 자료 보내드립니다."), "회의 자료 보내드립니다.").performLongClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.note_forward_message)).performClick();
		// the note's files come first (P011), then the forward targets
		Gw.waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.forward_to_note)) != null);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.forward_to_note)).performClick();
		// The NOTE_WRITE intent goes through a parcel round trip before launch, so the write
		// screen reads the forwarded note from a real parcel.
		NoteWriteActivity write = (NoteWriteActivity) Gw.launch(parcelled(Gw.awaitStarted(IntentActionConfig.NOTE_WRITE)));
		assertTrue(((EditText) write.findViewById(R.id.et_input_msg)).getText().toString().contains("회의 자료 보내드립니다."));
		write.findViewById(R.id.btn_person_add).performClick();
		ArrayList<NotePerson> people = new ArrayList<NotePerson>();
		// The picker itself never runs; its result, one person with id 1003 under
		// select_recipient_info, is delivered straight to the write screen.
		people.add(new NotePerson("박준호", "1000", "1120", "1003"));
		shadowOf(write).receiveResult(Gw.awaitStarted("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_NOTE"), Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("select_recipient_info", people));
		write.findViewById(R.id.btn_send).performClick();
		Gw.waitFor(() -> lastMessage().optString("content").contains("회의 자료 보내드립니다.") && "1001".equals(lastMessage().optString("sendId")));
		// The forward lists only file id 1, the same stored file that
		// attachmentListedAndDownloaded downloads from this note.
		assertEquals("[\"1\"]", lastMessage().getJSONArray("files").toString());
	}

	/** In a group chat, send asks: reply to the last sender or to all. */
	static void groupSend(String text, int choice, String... to) {
		// choice 0 clicks the reply-to-one item, formatted with the expected member's name, and
		// any other value clicks send-to-all. to holds the expected recvIds and is compared as
		// JSON text, so their order matters too.
		NoteInteractiveActivity chat = openConversation(openNotes(), "1002|1003");
		Gw.type(chat, R.id.et_input_msg, text);
		chat.findViewById(R.id.btn_send).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				choice == 0 ? chat.getString(R.string.note_total_person, "박준호") : chat.getString(R.string.note_total_send)).performClick();
		Gw.waitFor(() -> text.equals(lastMessage().optString("content")));
		assertEquals(new JSONArray(java.util.Arrays.asList(to)).toString(), lastMessage().optJSONArray("recvIds").toString());
	}

	@Test
	public void groupReplyToAll() {
		// Send-to-all must address both members, 1002 then 1003.
		groupSend("모두 참석합니다", 1, "1002", "1003");
	}

	@Test
	public void groupReplyToLastSender() {
		// The one-person item names the member whose id is 1003, so only 1003 receives.
		groupSend("저만 참석합니다", 0, "1003");
	}

	@Test
	public void groupSendAsksAgainAfterEmptyReply() {
		NoteInteractiveActivity chat = openConversation(openNotes(), "1002|1003");
		// The input is still empty here; picking a target must still end in the empty-text error.
		chat.findViewById(R.id.btn_send).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.note_total_person, "박준호")).performClick();
		Gw.idle();
		assertTrue(dialogText(), dialogText().contains(chat.getString(R.string.error_note_mtext)));
		ShadowDialog.getLatestDialog().dismiss();

		Gw.type(chat, R.id.et_input_msg, "모두에게 보냅니다");
		// After that error, a new send must ask the target question again, and send-to-all then
		// addresses both members.
		chat.findViewById(R.id.btn_send).performClick();
		Gw.idle();
		assertTrue(dialogText(), dialogText().contains(chat.getString(R.string.note_total_send)));
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.note_total_send)).performClick();
		Gw.waitFor(() -> "모두에게 보냅니다".equals(lastMessage().optString("content")));
		assertEquals("[\"1002\",\"1003\"]", lastMessage().optJSONArray("recvIds").toString());
	}

	@Test
	public void writeRefusesEmptyTextThenSendsToPickedRecipient() {
		NoteGroupActivity notes = openNotes();
		notes.goWrite(null);
		NoteWriteActivity write = (NoteWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTE_WRITE));
		// The count is taken before any send so the refused attempt can be checked to add nothing.
		int before = Gw.server().getStore().list("note", "messages").length();
		// the organization picker returns the chosen people
		write.findViewById(R.id.btn_person_add).performClick();
		Intent pick = Gw.awaitStarted("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_NOTE");
		ArrayList<NotePerson> people = new ArrayList<NotePerson>();
		people.add(new NotePerson("박준호", "1000", "1120", "1003"));
		shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_recipient_info", people));
		Gw.idle();
		assertTrue(Gw.screen(write), Gw.screen(write).contains("박준호"));

		// A recipient is set but the text is empty, so only the text check can refuse this send.
		write.findViewById(R.id.btn_send).performClick();
		Gw.idle();
		assertTrue(dialogText(), dialogText().contains(write.getString(R.string.error_note_mtext)));
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(before, Gw.server().getStore().list("note", "messages").length());

		Gw.type(write, R.id.et_input_msg, "새 쪽지입니다");
		write.findViewById(R.id.btn_send).performClick();
		Gw.waitFor(() -> "새 쪽지입니다".equals(lastMessage().optString("content")));
		assertEquals("[\"1003\"]", lastMessage().optJSONArray("recvIds").toString());
	}

	@Test
	public void writeRefusesWithoutRecipient() {
		openNotes().goWrite(null);
		NoteWriteActivity write = (NoteWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTE_WRITE));
		Gw.type(write, R.id.et_input_msg, "받는 사람 없음");
		write.findViewById(R.id.btn_send).performClick();
		Gw.idle();
		assertTrue(dialogText(), dialogText().contains(write.getString(R.string.error_note_recipient)));
		// Besides the recipient error, the newest stored note must not be this text.
		assertFalse("받는 사람 없음".equals(lastMessage().optString("content")));
	}

	@Test
	public void secureNoteOpensWithPassword() {
		NoteInteractiveActivity chat = openConversation(openNotes(), "1003");
		// The secure note's row shows note_secu_title instead of its content, and clicking that
		// text opens the password dialog.
		View row = chatRowView(chat, chat.getString(R.string.note_secu_title));
		find(row, chat.getString(R.string.note_secu_title)).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.input)).setText(Gw.PASSWORD);
		// btn_confirm is clicked with clickVisible, which skips hidden copies of the id in the
		// dialog tree.
		clickVisible(d.getWindow().getDecorView(), R.id.btn_confirm);
		Activity view = Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTE_VIEW));
		Gw.waitFor(() -> Gw.screen(view).contains("인사 평가 초안입니다. 외부 공유 금지."));
		// The right password leads to NOTE_VIEW, which shows the content under the received label.
		assertTrue(Gw.screen(view), Gw.screen(view).contains(view.getString(R.string.note_recv)));
	}

	@Test
	public void noteViewReplyGoesToTheSender() {
		NoteInteractiveActivity chat = openConversation(openNotes(), "1003");
		find(chatRowView(chat, chat.getString(R.string.note_secu_title)), chat.getString(R.string.note_secu_title)).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.input)).setText(Gw.PASSWORD);
		clickVisible(d.getWindow().getDecorView(), R.id.btn_confirm);
		Activity view = Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTE_VIEW));
		Gw.waitFor(() -> Gw.screen(view).contains("인사 평가 초안입니다."));
		// The reply from the note view opens a write screen that already holds the note text and
		// is addressed to the sender. Sending without typing or picking anyone must therefore
		// reach 1003 only.
		view.findViewById(R.id.reply).performClick();
		NoteWriteActivity write = (NoteWriteActivity) Gw.launch(parcelled(Gw.awaitStarted(IntentActionConfig.NOTE_WRITE)));
		write.findViewById(R.id.btn_send).performClick();
		Gw.waitFor(() -> lastMessage().optString("content").contains("인사 평가 초안입니다.") && "1001".equals(lastMessage().optString("sendId")));
		assertEquals("[\"1003\"]", lastMessage().optJSONArray("recvIds").toString());
	}

	@Test
	public void secureNoteRefusesWrongPassword() {
		NoteInteractiveActivity chat = openConversation(openNotes(), "1003");
		find(chatRowView(chat, chat.getString(R.string.note_secu_title)), chat.getString(R.string.note_secu_title)).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.input)).setText("wrong");
		clickVisible(d.getWindow().getDecorView(), R.id.btn_confirm);
		// NOTE_VIEW is still started after a wrong password; the mismatch message then shows in a
		// dialog and the content never appears.
		Activity view = Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTE_VIEW));
		Gw.waitFor(() -> dialogText().contains("비밀번호가 일치하지 않습니다."));
		assertFalse(Gw.screen(view).contains("인사 평가 초안입니다."));
	}

	/**
	 * Unlike find, it does not stop at the first match. Every visible view with the id is clicked,
	 * except views nested inside one already clicked, and hidden subtrees are skipped.
	 */
	static void clickVisible(View root, int id) {
		if (root.getVisibility() != View.VISIBLE) {
			return;
		}
		if (root.getId() == id) {
			root.performClick();
			return;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			clickVisible(((ViewGroup) root).getChildAt(i), id);
		}
	}

	@Test
	public void attachmentListedAndDownloaded() {
		NoteInteractiveActivity chat = openConversation(openNotes(), "1002");
		// The row's attach_layout opens the file list, and its first row starts the download
		// screen.
		chatRowView(chat, "회의 자료 보내드립니다.").findViewById(R.id.attach_layout).performClick();
		Activity files = Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTE_FILE_LIST));
		assertTrue(Gw.screen(files), Gw.screen(files).contains("kim.png"));
		View fileRow = list(files).getView(0, null, new ListView(files));
		fileRow.findViewById(R.id.view_touch_layout).performClick();
		Activity load = Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTE_FILE_LOAD));
		// The result intent is read only once the load screen is finishing.
		Gw.waitFor(() -> load.isFinishing());
		String path = shadowOf(load).getResultIntent().getStringExtra("extra_download_path");
		assertNotNull(path);
		// The saved file's length must equal the stored bytes of file id 1.
		assertEquals(Gw.server().getStore().fileBytes("1").length, new File(path).length());
	}

	@Test
	public void outboxShowsSentNotesAndDeleteIsLocal() throws Exception {
		Store store = Gw.server().getStore();
		// This seeds a conversation with 2001 for the delete step below.
		store.list("note", "messages").put(new JSONObject().put("msgId", store.nextId("note")).put("sendId", "2001")
				.put("content", "연구소 소식입니다").put("sendDt", "20261204100000").put("recvIds", new JSONArray().put("1001"))
				.put("readBy", new JSONArray()).put("secureYn", "N"));
		NoteGroupActivity notes = openNotes();
		Gw.waitFor(() -> group(notes, "2001") != null);
		// In the outbox view, every NoteInfo row must be of type SEND_MESSAGE; other item types
		// are not counted.
		notes.findViewById(R.id.select_menu_outbox).performClick();
		Gw.idle();
		ListAdapter adapter = list(notes);
		int sent = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof NoteInfo) {
				assertEquals(NoteInfo.SEND_MESSAGE, ((NoteInfo) adapter.getItem(i)).getMsgType());
				sent++;
			}
		}
		assertTrue(sent > 0);
		notes.findViewById(R.id.select_menu_total).performClick();
		Gw.idle();
		for (int i = 0; i < list(notes).getCount(); i++) {
			// Rows are compared by identity with the NoteGroup that group returns, so only the
			// 2001 row's menu is opened, and its confirm dialog is then accepted.
			if (list(notes).getItem(i) == group(notes, "2001")) {
				list(notes).getView(i, null, new ListView(notes)).findViewById(R.id.layout_extend_menu).performClick();
			}
		}
		clickVisible(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_confirm);
		Gw.idle();
		// The conversation leaves the list while the store still holds the note, so the delete
		// stays on the device.
		assertEquals(null, group(notes, "2001"));
		assertTrue(Store.find(store.list("note", "messages"), "sendId", "2001") != null);
	}

	@Test
	public void inboxMorePagesThroughEveryReceivedNote() throws Exception {
		Store store = Gw.server().getStore();
		for (int i = 0; i < 65; i++) {
			// The day field gets 1 + i / 20 and the hour field i % 20; i = 47 gives day 03 and
			// hour 07, so all 65 sendDt values differ.
			store.list("note", "messages").put(new JSONObject().put("msgId", store.nextId("note")).put("sendId", "1004")
					.put("content", "알림 " + i).put("sendDt", String.format("202611%02d%02d0000", 1 + i / 20, i % 20))
					.put("recvIds", new JSONArray().put("1001")).put("readBy", new JSONArray()).put("secureYn", "N"));
		}
		NoteGroupActivity notes = openNotes();
		Gw.waitFor(() -> group(notes, "1004") != null);
		notes.findViewById(R.id.select_menu_inbox).performClick();
		Gw.idle();
		// The private more button is read by reflection. It is clicked while visible, at most five
		// times, so a button that never hides cannot loop forever.
		View more = ReflectionHelpers.getField(notes, "mListMoreButton");
		for (int i = 0; i < 5 && more.getVisibility() == View.VISIBLE; i++) {
			more.performClick();
			Gw.idle();
		}
		int received = 0;
		// Only NoteInfo items are counted as received notes.
		for (int i = 0; i < list(notes).getCount(); i++) {
			if (list(notes).getItem(i) instanceof NoteInfo) {
				received++;
			}
		}
		// the 65 above and the three seeded notes kim received
		assertEquals(68, received);
	}

	@Test
	public void writeShowsTheConversationsAfternoonTimes() throws Exception {
		Store store = Gw.server().getStore();
		// readBy already holds 1001, so this seeded note is read; the check is on its time as
		// shown, not its unread state.
		store.list("note", "messages").put(new JSONObject().put("msgId", store.nextId("note")).put("sendId", "1002")
				.put("content", "오후에 뵙겠습니다.").put("sendDt", "20261201143000").put("recvIds", new JSONArray().put("1001"))
				.put("readBy", new JSONArray().put("1001")).put("secureYn", "N"));
		NoteGroupActivity notes = openNotes();
		Gw.waitFor(() -> list(notes).getCount() >= 3 && Gw.screen(notes).contains("오후에 뵙겠습니다."));
		notes.goWrite(null);
		NoteWriteActivity write = (NoteWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTE_WRITE));
		write.findViewById(R.id.btn_person_add).performClick();
		ArrayList<NotePerson> people = new ArrayList<NotePerson>();
		people.add(new NotePerson("이서연", "1000", "1110", "1002"));
		shadowOf(write).receiveResult(Gw.awaitStarted("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_NOTE"), Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("select_recipient_info", people));
		Gw.idle();
		// The write screen also has an R.id.list ListView, holding the conversation with the
		// picked person, so chatText works on it. The seeded sendDt must show hour 14, not a
		// 12-hour form.
		String rows = chatText(write);
		assertTrue(rows, rows.contains("2026.12.01 14:30:00"));
	}

	@Test
	public void writeWithAttachmentUploadsThenSends() throws Exception {
		NoteGroupActivity notes = openNotes();
		notes.goWrite(null);
		NoteWriteActivity write = (NoteWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTE_WRITE));
		write.findViewById(R.id.btn_attachfile).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), write.getString(R.string.select_attachfile)).performClick();
		Intent pickFile = Gw.awaitStarted("com.ixriren.android.bizsuite.dialog.FileSelectorDialog");
		// A real file is written so the upload has bytes to send, and its length is compared with
		// what the store received.
		File file = new File(Gw.app().getCacheDir(), "plan.txt");
		java.nio.file.Files.write(file.toPath(), "회의 계획".getBytes("UTF-8"));
		// The selector's result carries the chosen paths under AttachFiles.
		shadowOf(write).receiveResult(pickFile, Activity.RESULT_OK, new Intent().putExtra("AttachFiles", new String[] { file.getPath() }));
		write.findViewById(R.id.btn_person_add).performClick();
		ArrayList<NotePerson> people = new ArrayList<NotePerson>();
		people.add(new NotePerson("이서연", "1000", "1110", "1002"));
		shadowOf(write).receiveResult(Gw.awaitStarted("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_NOTE"), Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("select_recipient_info", people));
		Gw.type(write, R.id.et_input_msg, "계획 파일입니다");
		write.findViewById(R.id.btn_send).performClick();
		// P005, P006 blocks, then P013 with the upload's ids
		Gw.waitFor(() -> "계획 파일입니다".equals(lastMessage().optString("content")));
		// Exactly one file id must be attached, and its stored name and size must match the local
		// file.
		JSONArray files = lastMessage().getJSONArray("files");
		assertEquals(1, files.length());
		assertEquals("plan.txt", Gw.server().getStore().fileName(files.getString(0)));
		assertEquals(file.length(), Gw.server().getStore().fileBytes(files.getString(0)).length);
	}

	@Test
	public void attachmentsKeepTheirOrderAfterTheEditor() throws Exception {
		NoteGroupActivity notes = openNotes();
		notes.goWrite(null);
		NoteWriteActivity write = (NoteWriteActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTE_WRITE));
		// Only paths are built; the files are not created here, because the check is on the order
		// of the list that is passed around.
		ArrayList<String> files = new ArrayList<String>();
		for (int i = 1; i <= 8; i++)
			files.add(new File(Gw.app().getCacheDir(), "p" + i + ".png").getPath());
		write.findViewById(R.id.btn_attachfile).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), write.getString(R.string.select_attachfile)).performClick();
		shadowOf(write).receiveResult(Gw.awaitStarted("com.ixriren.android.bizsuite.dialog.FileSelectorDialog"), Activity.RESULT_OK,
				new Intent().putExtra("AttachFiles", files.toArray(new String[0])));
		write.findViewById(R.id.btn_attachfile).performClick();
		// With files attached, the attach button starts the list editor, and its flist result
		// hands back the same list.
		shadowOf(write).receiveResult(Gw.awaitStarted(UploadFileListEditActivity.class.getName()), Activity.RESULT_OK, new Intent().putExtra("flist", files));
		// back in the editor, the files are listed in the order they were attached
		write.findViewById(R.id.btn_attachfile).performClick();
		// A third click must start the editor with the paths in attach order, p1 through p8.
		assertEquals(files, Gw.awaitStarted(UploadFileListEditActivity.class.getName()).getStringArrayListExtra("flist"));
	}

	@Test
	public void recipientListThenProfileWritesToThatMember() {
		NoteInteractiveActivity chat = openConversation(openNotes(), "1002|1003");
		chat.goRecipientMore(null);
		Activity people = Gw.launch(parcelled(Gw.awaitStarted("com.ixriren.android.bizsuite.NOTE_SELECT_RECIPIENT_LIST")));
		String screen = Gw.screen(people);
		assertTrue(screen, screen.contains("박준호") && screen.contains("이서연"));

		// member -> profile -> 쪽지 쓰기 (home redirects to NOTE_WRITE_FROM_PROFILE)
		View park = find(people.getWindow().getDecorView(), "박준호");
		// Climbs from the matched TextView to its enclosing person_layout, the clickable row; if
		// the name is not inside one, the climb fails.
		while (!(park.getId() == R.id.person_layout)) {
			park = (View) park.getParent();
		}
		park.performClick();
		Activity profile = Gw.launch(parcelled(Gw.awaitStarted("com.ixriren.android.bizsuite.ORGANIZATION_INFO")));
		find(profile.getWindow().getDecorView(), profile.getString(R.string.org_send_note)).performClick();
		// Home must be launched so it can start the write action; the write screen it opens then
		// addresses only 1003.
		Gw.launch(parcelled(Gw.awaitStarted(HomeActivity.class.getName())));
		NoteWriteActivity write = (NoteWriteActivity) Gw.launch(parcelled(Gw.awaitStarted("com.ixriren.android.bizsuite.NOTE_WRITE_FROM_PROFILE")));
		Gw.type(write, R.id.et_input_msg, "프로필에서 보냅니다");
		write.findViewById(R.id.btn_send).performClick();
		Gw.waitFor(() -> "프로필에서 보냅니다".equals(lastMessage().optString("content")));
		assertEquals("[\"1003\"]", lastMessage().optJSONArray("recvIds").toString());
	}

	@Test
	public void syncModeMarksReadOnServer() throws Exception {
		Store store = Gw.server().getStore();
		// The note goes from 1004 to 1001 and 1003, so the conversation seen by 1001 is keyed
		// 1003|1004.
		JSONObject m = new JSONObject().put("msgId", store.nextId("note")).put("sendId", "1004").put("content", "주간 보고 부탁드립니다")
				.put("sendDt", "20261205090000").put("recvIds", new JSONArray().put("1001").put("1003")).put("readBy", new JSONArray()).put("secureYn", "N");
		store.list("note", "messages").put(m);
		// the login company's setting (whichever company kim last chose)
		JSONArray companies = store.array("companies");
		// Every company gets msgSyncYn Y, because the test cannot tell which one login uses, and
		// the finally block sets N again so the setting does not stay on after this test.
		for (int i = 0; i < companies.length(); i++) {
			companies.getJSONObject(i).put("msgSyncYn", "Y");
		}
		try {
			NoteGroupActivity notes = openNotes();
			Gw.waitFor(() -> group(notes, "1003|1004") != null);
			// opening the conversation marks it read on the server (P072)
			openConversation(notes, "1003|1004");
			// Reading readBy through m relies on the store updating, in place, the object put into
			// its list.
			Gw.waitFor(() -> m.optJSONArray("readBy").toString().contains("1001"));
		} finally {
			for (int i = 0; i < companies.length(); i++) {
				companies.getJSONObject(i).put("msgSyncYn", "N");
			}
		}
	}
}
