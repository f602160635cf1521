/*
 * Robolectric tests for the hotline grid, its profile and multi-send screens, and the voice
 * recorder, reached from login through the home screen's hotline button. openHotline can seed the
 * grid by writing slots as a JSON array into keyphone_employee.json before opening it, and later
 * assertions read that same file to see what the grid saved. Results move between screens by
 * handing the child's shadow result code and result intent to the parent's receiveResult. Sent
 * notes are checked on the last entry of the note messages list in Gw.server()'s store. The voice
 * tests write bytes into the recorder's mVoiceFile field by reflection, so the upload has content.
 */
package com.ixriren.android.bizsuite.hotline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.hotline.data.ShortDialData;
import com.ixriren.android.bizsuite.note.NoteInteractiveActivity;
import com.ixriren.android.bizsuite.note.data.NoteInfo;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.receiver.NoteReceiver;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiver;
import com.ixriren.android.bizsuite.view.WebImageView;
import com.ixriren.android.bizsuite.note.NoteTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class HotlineTest {

	static File keyphoneFile() {
		// The value 13 is passed to BizBoxSuiteApp.getExternalCacheDir as it stands; seeded slots
		// appear and saved ones are read back only because this path is the file the grid uses.
		return new File(BizBoxSuiteApp.getExternalCacheDir(Gw.app(), 13), "keyphone_employee.json");
	}

	/** The multi send request for 박준호 and 이서연, both checked in the hotline's edit mode. */
	static Intent multiSend() throws Exception {
		HotlineActivity grid = openHotline("1003", "박준호", "부장", "1002", "이서연", "대리");
		// Edit mode comes first so that the taps on slots 0 and 1 check them instead of opening
		// the recorder; the caller then expects eDataList to hold the two eids in slot order.
		grid.findViewById(R.id.btn_title_right_edit).performClick();
		Gw.idle();
		slot(grid, 0).performClick();
		slot(grid, 1).performClick();
		grid.goMultiSend(null);
		return Gw.awaitStarted(IntentActionConfig.HOTLINE_MULTI_SEND);
	}

	/** login -> home (org chart) -> 핫라인 tile; the slots given as [eid, name, position] are in the app's file first. */
	static HotlineActivity openHotline(String... slots) throws Exception {
		HomeActivity home = login();
		// With no arguments the file is not written, and the grid opens on whatever the file
		// already holds; in a fresh test that is the empty layout that gridAddsPersonFromPicker
		// checks.
		if (slots.length > 0) {
			JSONArray a = new JSONArray();
			// Slots are read three values at a time, so the argument count must be a multiple of
			// three or slots[i + 2] throws. With six arguments i takes 0 and 3, which gives
			// positions 0 and 1.
			for (int i = 0; i < slots.length; i += 3) {
				// Every seeded slot gets the same text in messages 1 and 2, empty messages 3 to 5,
				// and selected false. The profile test relies on message 3 being empty to get its
				// refusal toast.
				a.put(new JSONObject().put("eid", slots[i]).put("position", i / 3).put("name", slots[i + 1]).put("companyPos", slots[i + 2])
						.put("shortMessage1", "잠시 후 연락 드리겠습니다.").put("shortMessage2", "회의 중입니다.").put("shortMessage3", "")
						.put("shortMessage4", "").put("shortMessage5", "").put("selected", false));
			}
			// mkdirs runs before the write because Files.write does not create missing parent
			// directories.
			keyphoneFile().getParentFile().mkdirs();
			Files.write(keyphoneFile().toPath(), a.toString().getBytes("UTF-8"));
		}
		home.findViewById(R.id.btn_hotline).performClick();
		return (HotlineActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.HOTLINE_MAIN));
	}

	/** Logs in and waits for the org chart home downloads (the next screen applies it). */
	static HomeActivity login() {
		HomeActivity home = Gw.login();
		// Because && binds tighter than ||, the wait ends either when employees are stored or when
		// the organization update has stopped and the temporary last-order value has the given
		// prefix.
		Gw.waitFor(() -> NoteTest.employees() > 0 || !OrganizeReceiver.isUpdateRunning()
				&& SettingSharedPreferences.getInstance(Gw.app()).getTemporaryLastorderdt().startsWith("2026"));
		return home;
	}

	static View slot(HotlineActivity grid, int i) {
		// getChildAt indexes the grid's laid-out children, so i must be a slot currently on
		// screen. The clickable part of each cell is its btn_grid_layout.
		return ((GridView) grid.findViewById(R.id.view_grid)).getChildAt(i).findViewById(R.id.btn_grid_layout);
	}

	static void pickFromOrganization(Activity grid, String name, String eid) {
		// The picker request must carry select_mode 1000. Its result is then delivered straight to
		// the calling activity's shadow, as though the picker had returned one NotePerson built
		// with the fixed values shown.
		Intent pick = Gw.awaitStarted("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_EMPLOYEE");
		assertEquals(1000, pick.getIntExtra("select_mode", 0));
		ArrayList<NotePerson> people = new ArrayList<NotePerson>();
		people.add(new NotePerson(name, "1000", "1120", eid));
		shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_recipient_info", people));
		Gw.idle();
	}

	static String dialogText() {
		// Gathers every text in the latest dialog's decor view into one string, so callers can
		// check that a message resource appears in it.
		return Gw.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
	}

	static JSONObject lastNote() throws Exception {
		// At least one note must exist; with an empty list, all.length() - 1 is -1 and
		// getJSONObject throws.
		JSONArray all = Gw.server().getStore().list("note", "messages");
		return all.getJSONObject(all.length() - 1);
	}

	@Test
	public void gridAddsPersonFromPickerKeepsItAndRefusesDuplicate() throws Exception {
		HotlineActivity grid = openHotline();
		assertEquals(View.VISIBLE, grid.findViewById(R.id.layout_empty).getVisibility());
		grid.findViewById(R.id.btn_title_right_add).performClick();
		pickFromOrganization(grid, "박준호", "1003");
		Intent request = Gw.awaitStarted(IntentActionConfig.HOTLINE_PROFILE);
		SelectProfileActivity profile = (SelectProfileActivity) Gw.launch(request);
		assertTrue(Gw.screen(profile), Gw.screen(profile).contains("박준호 부장"));
		profile.findViewById(R.id.btn_title_right_done).performClick();
		shadowOf(grid).receiveResult(request, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
		Gw.idle();
		assertTrue(Gw.screen(grid), Gw.screen(grid).contains("박준호 | 부장"));
		// Reading the file back shows that the grid persisted eid 1003 in slot 0, and did not only
		// draw it.
		assertEquals("1003", new JSONArray(new String(Files.readAllBytes(keyphoneFile().toPath()), "UTF-8")).getJSONObject(0).getString("eid"));

		// the file keeps the slot for the next visit; the same person in another slot is refused
		HotlineActivity again = (HotlineActivity) Gw.launch(new Intent(IntentActionConfig.HOTLINE_MAIN));
		assertTrue(Gw.screen(again).contains("박준호 | 부장"));
		// Slot 1 is empty, so tapping it opens the picker. Picking the person already in slot 0
		// must bring up the hotline_exist_user dialog.
		slot(again, 1).performClick();
		pickFromOrganization(again, "박준호", "1003");
		assertTrue(dialogText().contains(again.getString(R.string.hotline_exist_user)));
		// Every started intent is drained, and any profile request among them fails the test,
		// proving the duplicate never reached the profile screen.
		for (Intent next; (next = shadowOf(Gw.app()).getNextStartedActivity()) != null;) {
			assertFalse(IntentActionConfig.HOTLINE_PROFILE.equals(next.getAction()));
		}
	}

	/** Taps OK on the send's confirm dialog and hands the profile's result to the grid. */
	static void confirmSent(HotlineActivity grid, Intent request, SelectProfileActivity profile) {
		// The success dialog must be present before its confirm button is tapped; only then is the
		// profile's result replayed into the grid.
		Gw.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(profile.getString(R.string.success_message_note)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_group_confirm).findViewById(R.id.btn_confirm).performClick();
		shadowOf(grid).receiveResult(request, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
		Gw.idle();
	}

	@Test
	public void quickMessageFromANewProfileKeepsThePerson() throws Exception {
		HotlineActivity grid = openHotline();
		grid.findViewById(R.id.btn_title_right_add).performClick();
		pickFromOrganization(grid, "박준호", "1003");
		Intent request = Gw.awaitStarted(IntentActionConfig.HOTLINE_PROFILE);
		SelectProfileActivity profile = (SelectProfileActivity) Gw.launch(request);
		profile.findViewById(R.id.btn_short_message_1).performClick();
		confirmSent(grid, request, profile);
		// After the confirm the profile is finishing, and the grid still shows the person picked
		// for the new slot.
		assertTrue(profile.isFinishing());
		assertTrue(Gw.screen(grid), Gw.screen(grid).contains("박준호 | 부장"));
	}

	@Test
	public void hotlineVoiceNoteAndQuickMessageListTheirRecipientsInRecent() throws Exception {
		HotlineActivity grid = openHotline("1003", "박준호", "부장", "1002", "이서연", "대리");
		slot(grid, 0).performClick();
		Intent request = Gw.awaitStarted(IntentActionConfig.HOTLINE_RECORDER);
		HotlineRecorderActivity rec = (HotlineRecorderActivity) Gw.launch(request);
		rec.onRecordClick(null);
		// The first onRecordClick starts recording and the second stops it. Bytes are written into
		// mVoiceFile between the two calls so that the send has something to upload.
		Files.write(((File) ReflectionHelpers.getField(rec, "mVoiceFile")).toPath(), "voice".getBytes("UTF-8"));
		rec.onRecordClick(null);
		rec.goSend(null);
		Gw.waitFor(rec::isFinishing);
		// The recorder's result goes back to the grid before edit mode, so the voice note is sent
		// before the quick message.
		shadowOf(grid).receiveResult(request, shadowOf(rec).getResultCode(), shadowOf(rec).getResultIntent());
		// a quick message to both
		grid.findViewById(R.id.btn_title_right_edit).performClick();
		Gw.idle();
		slot(grid, 0).performClick();
		slot(grid, 1).performClick();
		grid.goMultiSend(null);
		request = Gw.awaitStarted(IntentActionConfig.HOTLINE_MULTI_SEND);
		SelectProfileActivity multi = (SelectProfileActivity) Gw.launch(request);
		multi.findViewById(R.id.btn_short_message_1).performClick();
		confirmSent(grid, request, multi);
		// an empty slot opens the picker on its 최근 tab
		slot(grid, 2).performClick();
		Activity picker = Gw.launch(Gw.awaitStarted("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_EMPLOYEE"));
		String screen = Gw.screen(picker);
		// The recent tab must list both the single-recipient voice note and the two-recipient
		// quick message. The latter shows the names joined by a comma and a count of 2.
		assertTrue(screen, screen.contains("대상 선택-최근") && screen.contains("| 박준호 부장 |") && screen.contains("| 이서연,박준호 | 2"));
	}

	@Test
	public void editModeDeletesCheckedSlotsAndRefusesEmptySelections() throws Exception {
		// a slot whose person left the organization shows empty
		HotlineActivity grid = openHotline("1003", "박준호", "부장", "9999", "퇴사자", "사원");
		assertFalse(Gw.screen(grid).contains("퇴사자"));
		grid.findViewById(R.id.btn_title_right_edit).performClick();
		assertEquals(View.VISIBLE, grid.findViewById(R.id.layout_multi_edit).getVisibility());
		// With nothing checked, goMultiSend and goDelete each refuse with their own
		// empty-selection dialog instead of acting.
		grid.goMultiSend(null);
		assertTrue(dialogText().contains(grid.getString(R.string.hotline_empty_select_send)));
		grid.goDelete(null);
		assertTrue(dialogText().contains(grid.getString(R.string.hotline_empty_select_delete)));

		slot(grid, 0).performClick();
		grid.goDelete(null);
		Gw.idle();
		assertEquals(View.VISIBLE, grid.findViewById(R.id.layout_empty).getVisibility());
		// Deleting the checked slot rewrites entry 0 with eid "-1" instead of removing it from the
		// array. With the other slot already blank, the grid falls back to its empty layout.
		assertEquals("-1", new JSONArray(new String(Files.readAllBytes(keyphoneFile().toPath()), "UTF-8")).getJSONObject(0).getString("eid"));
	}

	@Test
	public void multiSendShowsCheckedPeopleAndSendsQuickMessageToAll() throws Exception {
		Intent request = multiSend();
		// eDataList lists the checked slots in order, 1003 from slot 0 and then 1002 from slot 1.
		assertEquals(Arrays.asList("1003", "1002"), request.getStringArrayListExtra("eDataList"));
		SelectProfileActivity multi = (SelectProfileActivity) Gw.launch(request);
		assertTrue(Gw.screen(multi), Gw.screen(multi).contains("받는 사람 2명: 박준호, 이서연"));

		multi.findViewById(R.id.btn_short_message_1).performClick();
		Gw.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(multi.getString(R.string.success_message_note)));
		JSONObject note = lastNote();
		assertEquals("잠시 후 연락 드리겠습니다.", note.getString("content"));
		// A single note carries both recipients in recvIds, instead of one note per person.
		assertEquals("[\"1003\",\"1002\"]", note.getJSONArray("recvIds").toString());
	}

	@Test
	public void multiSendKeepsAQuickMessageTheUserCleared() throws Exception {
		Intent request = multiSend();
		SelectProfileActivity multi = (SelectProfileActivity) Gw.launch(request);
		// Clearing message 2 and tapping done saves the empty text. Relaunching the same request
		// intent then shows the field still empty, not refilled with the default.
		multi.findViewById(R.id.btn_short_message_2_clear).performClick();
		multi.findViewById(R.id.btn_title_right_done).performClick();
		assertTrue(multi.isFinishing());
		// the next multi send shows the message as left
		SelectProfileActivity again = (SelectProfileActivity) Gw.launch(request);
		assertEquals("", ((EditText) again.findViewById(R.id.edit_short_message_2)).getText().toString());
	}

	@Test
	public void profileSendsQuickMessageRefusesEmptyOneAndRestoresDefaults() throws Exception {
		HotlineActivity grid = openHotline("1003", "박준호", "부장");
		// A long press, unlike a tap, opens the profile.
		slot(grid, 0).performLongClick();
		Intent request = Gw.awaitStarted(IntentActionConfig.HOTLINE_PROFILE);
		SelectProfileActivity profile = (SelectProfileActivity) Gw.launch(request);
		// Message 3 is empty in the seeded slot, so sending it only raises the
		// hotline_send_message_not_found toast and no note is sent.
		profile.findViewById(R.id.btn_short_message_3).performClick();
		assertEquals(profile.getString(R.string.hotline_send_message_not_found), ShadowToast.getTextOfLatestToast());

		((EditText) profile.findViewById(R.id.edit_short_message_4)).setText("내일 뵙겠습니다.");
		profile.findViewById(R.id.btn_short_message_4).performClick();
		Gw.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(profile.getString(R.string.success_message_note)));
		assertEquals("내일 뵙겠습니다.", lastNote().getString("content"));
		assertEquals("[\"1003\"]", lastNote().getJSONArray("recvIds").toString());

		// defaults restored, then the voice button: the grid keeps the messages and opens the recorder for this person
		profile.findViewById(R.id.txt_init_default_value).performClick();
		profile.onVoiceClick(null);
		ShortDialData data = shadowOf(profile).getResultIntent().getParcelableExtra("eData");
		assertEquals("확인 부탁드립니다.", data.getShortMessage3());
		assertEquals("", data.getShortMessage4());
		shadowOf(grid).receiveResult(request, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
		assertEquals(Arrays.asList("1003"), Gw.awaitStarted(IntentActionConfig.HOTLINE_RECORDER).getStringArrayListExtra("eid_select"));
		assertTrue(new String(Files.readAllBytes(keyphoneFile().toPath()), "UTF-8").contains("확인 부탁드립니다."));
	}

	@Test
	public void profileChangedToAnotherPersonShowsThatPersonsPicture() throws Exception {
		HotlineActivity grid = openHotline("1001", "김민수", "과장");
		slot(grid, 0).performLongClick();
		SelectProfileActivity profile = (SelectProfileActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.HOTLINE_PROFILE));
		WebImageView picture = (WebImageView) profile.findViewById(R.id.img_employee_pic);
		// isDrawingCacheEnabled serves as the sign that the picture load has finished. For eid
		// 1001 the drawable must then be something other than no_img_men.
		Gw.waitFor(picture::isDrawingCacheEnabled);
		assertFalse(R.drawable.no_img_men == shadowOf(picture.getDrawable()).getCreatedFromResId());

		// another person (박준호 has no photo): his picture, not 김민수's, is shown
		profile.goOrg(null);
		pickFromOrganization(profile, "박준호", "1003");
		Gw.settle();
		assertTrue(Gw.screen(profile), Gw.screen(profile).contains("박준호 부장"));
		// Switching the profile to eid 1003 must replace the earlier photo with no_img_men, not
		// keep the previous person's picture.
		assertEquals(R.drawable.no_img_men, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aLongPressOnASlotOpensOnlyTheProfile() throws Exception {
		HotlineActivity grid = openHotline("1003", "박준호", "부장");
		View v = slot(grid, 0);
		Gw.longPress(v);
		Gw.settle();
		List<String> started = new ArrayList<String>();
		// Draining every started intent shows which screens the long press opened. The profile
		// must be there and the recorder must not, so the long press does not also count as a tap.
		for (Intent i; (i = shadowOf(Gw.app()).getNextStartedActivity()) != null;) {
			started.add(i.getAction());
		}
		assertTrue(started.contains(IntentActionConfig.HOTLINE_PROFILE));
		assertFalse(started.toString(), started.contains(IntentActionConfig.HOTLINE_RECORDER)); // not the recorder too
	}

	@Test
	public void slotTapRecordsPlaysAndSendsVoiceNote() throws Exception {
		HotlineActivity grid = openHotline("1003", "박준호", "부장");
		slot(grid, 0).performClick();
		Gw.awaitStarted(IntentActionConfig.HOTLINE_RECORDER);
		// a second tap records for that slot only, not again for the first tap's people
		slot(grid, 0).performClick();
		Intent request = Gw.awaitStarted(IntentActionConfig.HOTLINE_RECORDER);
		// eid_select holds 1003 once, not a list that grew with the first tap's recipients.
		assertEquals(Arrays.asList("1003"), request.getStringArrayListExtra("eid_select"));

		HotlineRecorderActivity rec = (HotlineRecorderActivity) Gw.launch(request);
		rec.findViewById(R.id.btn_hotline_record).performClick();
		Gw.idle();
		assertTrue(Gw.screen(rec), Gw.screen(rec).contains("녹음 중 1분 0초 남음"));
		// what the microphone gave (Robolectric's recorder writes nothing)
		File voice = ReflectionHelpers.getField(rec, "mVoiceFile");
		byte[] sound = "AAC voice sample".getBytes("UTF-8");
		Files.write(voice.toPath(), sound);
		rec.findViewById(R.id.btn_hotline_record).performClick();
		assertTrue(Gw.screen(rec).contains(rec.getString(R.string.hotline_recording)));

		// Registering media info for the voice path lets the shadow MediaPlayer accept it as a
		// data source. MediaInfo(1000, 0) means a duration of 1000 ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		rec.findViewById(R.id.btn_hotline_play).performClick();
		assertTrue(Gw.screen(rec).contains(rec.getString(R.string.hotline_play_ing)));

		rec.findViewById(R.id.btn_title_right_send).performClick();
		Gw.waitFor(rec::isFinishing);
		Intent result = shadowOf(rec).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());
		JSONObject note = lastNote();
		// The result's send_complete_mid equals the stored note's msgId. The uploaded file has the
		// same bytes and name as mVoiceFile, so the recording is sent unchanged.
		assertEquals(note.getLong("msgId"), result.getLongExtra("send_complete_mid", 0));
		assertEquals(Arrays.asList("1003"), result.getStringArrayListExtra("eid_select"));
		assertEquals("음성전송", note.getString("content"));
		String fileId = note.getJSONArray("files").getString(0);
		assertArrayEquals(sound, Gw.server().getStore().fileBytes(fileId));
		assertEquals(voice.getName(), Gw.server().getStore().fileName(fileId));
	}

	@Test
	public void recorderStopsAtTheTimeLimitAndRefusesToSendWithoutRecordingOrKnownRecipient() throws Exception {
		openHotline();
		// 9999 is a recipient with no slot in the grid. Nothing has been recorded yet, so the
		// first goSend is refused for the missing file with hotline_play_file_not_found.
		ArrayList<String> nobody = new ArrayList<String>(Arrays.asList("9999"));
		HotlineRecorderActivity rec = (HotlineRecorderActivity) Gw.launch(new Intent(Gw.app(), HotlineRecorderActivity.class)
				.putExtra("mode_select", 10).putExtra("eid_select", nobody).putExtra("from_note", true));
		rec.goSend(null);
		assertEquals(rec.getString(R.string.hotline_play_file_not_found), ShadowToast.getTextOfLatestToast());

		rec.onRecordClick(null);
		Files.write(((File) ReflectionHelpers.getField(rec, "mVoiceFile")).toPath(), new byte[] { 1, 2, 3 });
		// the platform recorder says one minute has passed: recording ends
		MediaRecorder mr = ReflectionHelpers.getField(ReflectionHelpers.getField(rec, "mRecorder"), "mRecorder");
		assertEquals(60000, shadowOf(mr).getMaxDuration());
		// Firing the info listener with MAX_DURATION_REACHED stands for the minute running out.
		// The activity toasts hotline_file_size_is_full and shows the idle recording label again,
		// with the file kept.
		shadowOf(mr).getInfoListener().onInfo(mr, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		assertEquals(rec.getString(R.string.hotline_file_size_is_full), ShadowToast.getTextOfLatestToast());
		assertTrue(Gw.screen(rec).contains(rec.getString(R.string.hotline_recording)));
		rec.goSend(null);
		// Now a recording exists, so sending to 9999 fails on the recipient instead.
		// error_receiver_not_selected is shown and the activity stays open.
		assertTrue(dialogText().contains(rec.getString(R.string.error_receiver_not_selected)));
		assertFalse(rec.isFinishing());
	}

	@Test
	public void noteConversationSendsVoiceNoteThatItPlaysBack() throws Exception {
		login().findViewById(R.id.btn_msg).performClick();
		Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTE_GROUP_LIST));
		// The note group list is opened, and the test waits until NoteReceiver stops updating,
		// before the conversation for 1003 is opened directly.
		Gw.waitFor(() -> !NoteReceiver.isUpdateRunning());
		// the conversation with 박준호, as the note box opens it
		NoteInteractiveActivity chat = (NoteInteractiveActivity) Gw.launch(new Intent(IntentActionConfig.NOTE_INTERACTIVE)
				.putExtra("interactive_group_id", "1003"));
		chat.onSearchFileClick();
		// click searches the file dialog's view tree for the item labelled select_voice_send.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.select_voice_send));
		// This path starts the recorder by its class name, not by the hotline recorder action.
		Intent request = Gw.awaitStarted(HotlineRecorderActivity.class.getName());
		HotlineRecorderActivity rec = (HotlineRecorderActivity) Gw.launch(request);
		rec.onRecordClick(null);
		File voice = ReflectionHelpers.getField(rec, "mVoiceFile");
		Files.write(voice.toPath(), "voice".getBytes("UTF-8"));
		rec.onRecordClick(null);
		rec.goSend(null);
		Gw.waitFor(rec::isFinishing);
		shadowOf(chat).receiveResult(request, shadowOf(rec).getResultCode(), shadowOf(rec).getResultIntent());
		final String mid = lastNote().getString("msgId");

		// the note comes back from the server and the conversation reopens on it: a voice row whose play button fetches the file and plays it
		NoteInteractiveActivity reopened = (NoteInteractiveActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTE_INTERACTIVE));
		ListView list = (ListView) reopened.findViewById(R.id.list);
		Gw.waitFor(() -> voiceRow(list, mid) >= 0);
		// Deleting the local file first means the bytes read back at the end can only come from
		// the play button's fetch.
		voice.delete();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		list.getAdapter().getView(voiceRow(list, mid), null, list).findViewById(R.id.btn_keyphone_msg_play).performClick();
		// PLAYING_STATE on the reopened conversation's own recorder shows that the fetched file
		// actually started playing.
		Gw.waitFor(() -> ((HotlineRecorder) ReflectionHelpers.getField(reopened, "mRecorder")).state() == HotlineRecorder.PLAYING_STATE);
		assertEquals("voice", new String(Files.readAllBytes(voice.toPath()), "UTF-8"));
	}

	static int voiceRow(ListView list, String mid) {
		// Returns the first adapter position whose item is a NoteInfo with the given msgId and the
		// voice-note content, or -1 if none matches. The msgId is compared as a string by
		// concatenating it with "".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof NoteInfo && mid.equals("" + ((NoteInfo) o).getMsgId()) && "음성전송".equals(((NoteInfo) o).getContent())) {
				return i;
			}
		}
		return -1;
	}

	static boolean click(View v, String text) {
		// A depth-first search. A TextView whose text equals text is clicked, and performClick's
		// result is returned. Otherwise the children of a ViewGroup are tried in order, and the
		// search stops at the first true. A match whose performClick returns false lets the search
		// go on with later siblings. If nothing matches, the result is false.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (click(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
