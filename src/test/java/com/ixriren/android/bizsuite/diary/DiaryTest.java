/*
 * Drives the schedule (diary) screens end to end in Robolectric against the stub server reached
 * through Gw. It covers calendar counts and holiday colouring, writing with pickers, attachments
 * and upload failures, viewing, deleting and editing single or repeated schedules, search, and
 * extra box items. Each test starts from main, which logs in, opens the calendar from the home
 * tile and picks a box in the slide menu. Screens the app opens are caught with Gw.awaitStarted
 * and started with Gw.launch, and a picker's result is handed back to its caller with result. The
 * dialog helpers work on the latest shown dialog, and checks on saved data read the server's store
 * directly by schedule name through stored and days.
 */
package com.ixriren.android.bizsuite.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.view.wheel.WheelView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiException;
import stubserver.Handler;
import testsupport.Gw;

/** Schedule (diary) tests from the home tile, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

	/**
	 * Prefix of the app's intent actions; the helpers append a screen name to it.
	 */
	static final String ACTION = "com.ixriren.android.bizsuite.";

	@Test
	public void calendarShowsCountsPerBoxAndKindAndTheTappedDay() {
		DiaryMainActivity m = main("업무 일정");
		// Day 3 shows a count of one in this box and day 15 shows no count.
		assertEquals("1", count(m, 3));
		assertEquals("", count(m, 15));
		// Tapping a day lists its schedules in the detail layout under the calendar.
		cell(m, 12).performClick();
		Gw.waitFor(() -> rows(m).contains("부산 출장"));
		assertTrue(rows(m).contains(m.getString(R.string.diary_start) + " 14:00"));
		m.findViewById(R.id.btn_toggle_mydiary).performClick();
		// After the toggle, day 15 shows a count of one.
		Gw.waitFor(() -> "1".equals(count(m, 15)));
		// The header text is kept so the wait can tell when the next month has actually loaded.
		String shown = text(m, R.id.dateTextView);
		m.findViewById(R.id.nextBtn).performClick();
		// Waits for both the end of loading and a new header, because the click only starts the
		// load.
		Gw.waitFor(() -> idle(m) && !shown.equals(text(m, R.id.dateTextView)));
		assertEquals("", count(m, 3));
		// a month with a holiday (every other month at most) shows it in the holiday colour
		String holiday = null;
		// Moves forward month by month until the store holds a holiday in the shown month.
		while (holiday == null) {
			JSONArray hs = Gw.server().getStore().list("diary", "holidays");
			for (int i = 0; i < hs.length(); i++) {
				// A holiday belongs to the shown month when its date starts with the header text
				// from index 5 on; if several match, the last one in the list wins.
				holiday = hs.optJSONObject(i).optString("date").startsWith(text(m, R.id.dateTextView).substring(5)) ? hs.optJSONObject(i).optString("date") : holiday;
			}
			if (holiday == null) {
				String before = text(m, R.id.dateTextView);
				m.findViewById(R.id.nextBtn).performClick();
				Gw.waitFor(() -> idle(m) && !before.equals(text(m, R.id.dateTextView)));
			}
		}
		// The characters of the holiday date from index 2 on are read as the day number.
		final int holidayDay = Integer.parseInt(holiday.substring(2));
		// the month's holidays arrive with its counts (P035)
		Gw.waitFor(() -> m.getColor(R.color.textcol4) == ((TextView) cell(m, holidayDay).findViewById(R.id.dateCellTextView)).getCurrentTextColor());
	}

	@Test
	public void writeAsksForAWritableBoxThenSavesWithItsChoices() throws Exception {
		// In the all-schedules box, adding first asks which box to write to.
		DiaryMainActivity m = main("전체 일정함");
		cell(m, 28).performClick();
		m.goAdd(null);
		Intent pick = Gw.awaitStarted(ACTION + "DIARY_BOX_LIST");
		Activity boxes = Gw.launch(pick);
		AdapterView<?> list = boxes.findViewById(R.id.list);
		Gw.waitFor(() -> list.getAdapter().getCount() > 0);
		// The box picker lists only the two writable boxes, in this order.
		assertEquals("[업무 일정, 개인 일정]", names(list).toString());
		click(list, "업무 일정");
		// Handing the picker's result back makes the calendar start the write screen for the
		// chosen box.
		result(m, pick, boxes);
		Intent wi = Gw.awaitStarted(ACTION + "DIARY_WRITE");
		// 110 is the id of the box picked above.
		assertEquals("110", wi.getStringExtra("extra_diary_box_id"));
		DiaryWriteActivity w = (DiaryWriteActivity) Gw.launch(wi);
		assertEquals("회의", text(w, R.id.tv_diary_division));
		// Saving with an empty subject shows the subject error, and the next line dismisses it.
		w.goConfirm(null);
		assertEquals(w.getString(R.string.error_diary_subject), dialogMessage());
		confirm();
		Gw.type(w, R.id.et_diary_subject, "설계 검토");
		pickInList(w, R.id.btn_select_alram_stub, "DIARY_SELECT_ALARM_STUB", "메일");
		assertEquals("메일", text(w, R.id.tv_diary_alram_stub));
		pickInList(w, R.id.btn_select_alram, "DIARY_SELECT_ALARM_TIME", "1시간 전");
		assertEquals("1시간 전", text(w, R.id.tv_diary_alram));
		pickInList(w, R.id.btn_select_state, "DIARY_SELECT_STATE", "진행");
		pickInList(w, R.id.btn_select_division, "DIARY_SELECT_DIVISION", "외근");
		pickInList(w, R.id.btn_item_select, "DIARY_SELECT_ADDITEM", "높음");
		// The three pickers each put their label into its own text view.
		assertEquals("[진행, 외근, 높음]", "[" + text(w, R.id.tv_diary_state) + ", " + text(w, R.id.tv_diary_division) + ", " + text(w, R.id.tv_item_info) + "]");
		w.goConfirm(null);
		confirm();
		// A successful save finishes the write screen.
		assertTrue(w.isFinishing());
		JSONObject s = stored("설계 검토");
		// The calendar opens on the current month, so the tapped 28th gives today's year and month
		// followed by 28.
		String day = new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime()) + "28";
		// One joined string checks start date, box, state, division, first extra item value, mail
		// flag and first alarm time code, each picked label being expected as the code shown.
		assertEquals(day + "|110|30|02|1|Y|50", s.optString("startDate") + "|" + s.optString("boxId") + "|" + s.optString("schState") + "|"
				+ s.optString("divCode") + "|" + s.getJSONArray("addItemList").getJSONObject(0).optString("itemValue") + "|"
				+ s.optJSONObject("alarmInfo").optString("mail") + "|" + s.optJSONArray("alarmTimeList").optJSONObject(0).optString("timeDiv"));
	}

	@Test
	public void writeNeedsPublicTargetsKeepsTimesInOrderAndRepeats() throws Exception {
		// Saving in the personal box needs public targets, so the first confirm is refused.
		DiaryMainActivity m = main("개인 일정");
		cell(m, 10).performClick();
		m.goAdd(null);
		DiaryWriteActivity w = (DiaryWriteActivity) Gw.launch(Gw.awaitStarted(ACTION + "DIARY_WRITE"));
		Gw.type(w, R.id.et_diary_subject, "동료 면담");
		w.goConfirm(null);
		assertEquals(w.getString(R.string.error_public_setting), dialogMessage());
		confirm();
		w.findViewById(R.id.btn_select_public).performClick();
		Intent org = Gw.awaitStarted(ACTION + "ORGANIZATION_SELECT");
		ArrayList<NotePerson> lee = new ArrayList<NotePerson>();
		lee.add(new NotePerson("이서연", "1000", "1110", "1002"));
		// Fakes the organization picker's answer: one NotePerson under "select_recipient_info".
		shadowOf(w).receiveResult(org, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_recipient_info", lee));
		assertEquals("이서연", text(w, R.id.tv_diary_public));
		// Setting the start hour to 9 pushes the end to 10:00, one hour after the start.
		wheelHour(w, R.id.btn_select_start_datetime, 9);
		assertTrue(text(w, R.id.tv_diary_end_datetime).endsWith(" 10:00:00"));
		// Setting the end to 8, before the start, pulls the start back to 07:00.
		wheelHour(w, R.id.btn_select_end_datetime, 8);
		assertTrue(text(w, R.id.tv_diary_start_datetime).endsWith(" 07:00:00"));
		w.findViewById(R.id.btn_select_repeat).performClick();
		// Option view id 1 of the repeat dialog, after which an until-date wheel opens.
		ShadowDialog.getLatestDialog().findViewById(1).performClick();
		Dialog until = ShadowDialog.getLatestDialog();
		((WheelView) until.findViewById(5)).setCurrentItem(11);
		// The day wheel (view id 5) was set to index 11, the 12th, before confirming.
		until.findViewById(R.id.btn_wheelview_confirm).performClick();
		assertEquals(w.getString(R.string.repeat_every_day2), text(w, R.id.tv_diary_repeat));
		w.goConfirm(null);
		confirm();
		JSONObject s = stored("동료 면담");
		// Times are stored as four-digit hour-minute strings; the first orgId is the last
		// constructor argument of the picked person.
		assertEquals("0700|0800|1002", s.optString("startTime") + "|" + s.optString("endTime") + "|"
				+ s.getJSONArray("authList").getJSONObject(0).optString("orgId"));
		// A daily repeat from the 10th until the 12th is stored as three schedules, one per day.
		assertEquals("[10, 11, 12]", days("동료 면담").toString());
	}

	@Test
	public void writeUploadsAPickedFileWithTheSchedule() throws Exception {
		DiaryMainActivity m = main("업무 일정");
		cell(m, 27).performClick();
		m.goAdd(null);
		DiaryWriteActivity w = (DiaryWriteActivity) Gw.launch(Gw.awaitStarted(ACTION + "DIARY_WRITE"));
		Gw.type(w, R.id.et_diary_subject, "계획서 공유");
		attach(w, "plan0.txt", "plan1.txt");
		// The count label shows the two attached files.
		assertEquals(w.getString(R.string.note_attach_file_count, 2), text(w, R.id.tv_diary_attach_count));
		w.goConfirm(null);
		confirm();
		JSONObject s = stored("계획서 공유");
		// Collects name and content per stored attachment id, sorted so the check does not depend
		// on the store's order.
		List<String> stored = new ArrayList<String>();
		for (int i = 0; i < s.getJSONArray("attachList").length(); i++) {
			String id = s.getJSONArray("attachList").getString(i);
			stored.add(Gw.server().getStore().fileName(id) + "|" + new String(Gw.server().getStore().fileBytes(id), "UTF-8"));
		}
		java.util.Collections.sort(stored);
		assertEquals("[plan0.txt|draft0, plan1.txt|draft1]", stored.toString());
		// a note's link opens the schedule by box and id; two files open the file list
		Intent link = new Intent(ACTION + "DIARY_VIEW").putExtra("extra_diary_box_id", "110").putExtra("extra_diary_list_id", s.optString("schDId"));
		// The view screen is opened straight from an intent carrying the box id and the schedule
		// id.
		Activity v = Gw.launch(link);
		Gw.waitFor(() -> "계획서 공유".equals(text(v, R.id.tv_diary_subject)));
		// With two files, tapping the attachment row opens the file list screen.
		v.findViewById(R.id.tv_diary_attach_parent).performClick();
		Activity list = Gw.launch(Gw.awaitStarted(ACTION + "DIARY_FILE_LIST"));
		assertTrue(names((AdapterView<?>) list.findViewById(R.id.list)).contains("plan1.txt"));
	}

	@Test
	public void aSecondUploadFailureShowsItsOwnMessage() throws Exception {
		DiaryWriteActivity w = write("업무 일정", 27);
		Gw.type(w, R.id.et_diary_subject, "계획서 공유");
		attach(w, "plan.txt");
		// Keeps the normal upload handler so it can be put back.
		Handler send = Gw.server().handler("P006");
		// The handler replaces itself with a second failing handler, which restores the kept one
		// before throwing: the first two calls fail with different messages and the third goes
		// through.
		Gw.server().register("P006", call -> { // two failures, then the upload goes through
			Gw.server().register("P006", again -> {
				Gw.server().register("P006", send);
				throw new ApiException("ATT009", "저장 공간이 부족합니다.");
			});
			throw new ApiException("ATT008", "파일 서버에 연결할 수 없습니다.");
		});
		w.goConfirm(null);
		assertEquals("파일 서버에 연결할 수 없습니다.", dialogMessage());
		confirm(); // 재시도
		// The retried upload fails with the second message.
		assertEquals("저장 공간이 부족합니다.", dialogMessage());
	}

	@Test
	public void viewShowsTheScheduleAndDeletesIt() {
		DiaryMainActivity m = main("전체 일정함");
		// A schedule of the personal box, opened from the all-schedules box.
		Activity v = openFromDay(m, 20, "연차 휴가");
		assertEquals("개인 일정", text(v, R.id.tv_diary_folder));
		assertEquals(v.getString(R.string.yes), text(v, R.id.tv_diary_all));
		assertEquals(v.getString(R.string.diary_state_plane), text(v, R.id.tv_diary_state));
		// Delete first asks with a message; both dialogs that follow are confirmed.
		v.findViewById(R.id.btn_del).performClick();
		assertEquals(v.getString(R.string.message_diary_delete_nomal2), dialogMessage());
		confirm();
		confirm();
		assertTrue(v.isFinishing());
		// After deleting, the store holds no schedule of that name.
		assertEquals(null, stored("연차 휴가"));
	}

	@Test
	public void deletingARepeatOccurrenceCanTakeTheLaterOnesToo() throws Exception {
		DiaryMainActivity m = main("전체 일정함");
		Activity v = openFromDay(m, 17, "주간 회의");
		// A weekly repeat, the label starting with the weekly prefix.
		assertTrue(text(v, R.id.tv_diary_repeat).startsWith("매주"));
		assertEquals("이서연|쪽지, 알림|5분 전|회의", text(v, R.id.tv_diary_internal) + "|" + text(v, R.id.tv_diary_alram_stub) + "|"
				+ text(v, R.id.tv_diary_alram) + "|" + text(v, R.id.tv_diary_division));
		v.findViewById(R.id.btn_del).performClick();
		// Option view id 1 of the delete choice dialog leads to the message for deleting this and
		// the later occurrences.
		ShadowDialog.getLatestDialog().findViewById(1).performClick();
		assertEquals(v.getString(R.string.message_diary_delete_after_all), dialogMessage());
		confirm();
		confirm();
		// The 17th and the later occurrences are gone; the 3rd and the 10th remain.
		assertEquals("[03, 10]", days("주간 회의").toString());
	}

	@Test
	public void editChangesTheScheduleAndTheViewReloadsIt() {
		DiaryMainActivity m = main("전체 일정함");
		Activity v = openFromDay(m, 12, "부산 출장");
		// Modify opens the write screen filled with the schedule.
		v.findViewById(R.id.btn_modify).performClick();
		Intent wi = Gw.awaitStarted(ACTION + "DIARY_WRITE");
		DiaryWriteActivity w = (DiaryWriteActivity) Gw.launch(wi);
		assertEquals("부산 출장", ((EditText) w.findViewById(R.id.et_diary_subject)).getText().toString());
		Gw.type(w, R.id.et_diary_area, "울산 공장");
		w.goConfirm(null);
		assertEquals(w.getString(R.string.message_diary_edit_nomal), dialogMessage());
		confirm();
		confirm();
		// The write screen's result goes back to the view, which then shows the new place.
		result(v, wi, w);
		Gw.waitFor(() -> "울산 공장".equals(text(v, R.id.tv_diary_area)));
	}

	@Test
	public void editingOneOccurrenceOfARepeatLeavesTheOthers() {
		DiaryMainActivity m = main("전체 일정함");
		Activity v = openFromDay(m, 10, "주간 회의");
		v.findViewById(R.id.btn_modify).performClick();
		DiaryWriteActivity w = (DiaryWriteActivity) Gw.launch(Gw.awaitStarted(ACTION + "DIARY_WRITE"));
		Gw.type(w, R.id.et_diary_area, "2층 회의실");
		w.goConfirm(null);
		// Option view id 0 of the edit choice dialog leads to the message for changing only this
		// occurrence.
		ShadowDialog.getLatestDialog().findViewById(0).performClick();
		assertEquals(w.getString(R.string.message_diary_edit_only_this), dialogMessage());
		confirm();
		confirm();
		List<String> places = new ArrayList<String>();
		JSONArray all = Gw.server().getStore().list("diary", "schedules");
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.optJSONObject(i);
			// Only occurrences before the 11th are collected: day, place and repeat type.
			if ("주간 회의".equals(o.optString("schNm")) && o.optString("startDate").substring(6).compareTo("11") < 0) {
				places.add(o.optString("startDate").substring(6) + " " + o.optString("schPlace") + " " + o.optString("repeatType"));
			}
		}
		// The 3rd keeps the old place and the 10th has the new one; both keep repeat type 40.
		assertEquals("[03 3층 회의실 40, 10 2층 회의실 40]", places.toString());
	}

	@Test
	public void searchFindsByWordAndOpensTheResult() {
		DiaryMainActivity m = main("전체 일정함");
		Gw.type(m, R.id.edit_search, "보고");
		m.findViewById(R.id.btn_search).performClick();
		Activity s = Gw.launch(Gw.awaitStarted(ACTION + "DIARY_SEARCH_LIST"));
		ExpandableListView list = s.findViewById(R.id.expandable_list);
		// The search screen's own button runs the search for the word carried over.
		s.findViewById(R.id.btn_search).performClick();
		Gw.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		// A child row is built straight from the adapter to read and click it.
		View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		assertTrue(Gw.texts(row).contains("주간 보고 준비"));
		row.findViewById(R.id.view_touch_layout).performClick();
		Activity v = Gw.launch(Gw.awaitStarted(ACTION + "DIARY_VIEW"));
		Gw.waitFor(() -> "주간 보고 준비".equals(text(v, R.id.tv_diary_subject)));
	}

	@Test
	public void searchOfAllByPersonAndAnInvertedRangeIsRefused() {
		DiaryMainActivity m = main("전체 일정함");
		m.findViewById(R.id.btn_search).performClick();
		Activity s = Gw.launch(Gw.awaitStarted(ACTION + "DIARY_SEARCH_LIST"));
		// Switching the search to all schedules, then limiting it to a chosen person.
		s.findViewById(R.id.btn_toggle_mydiary).performClick();
		s.findViewById(R.id.btn_select_person).performClick();
		Intent org = Gw.awaitStarted(ACTION + "ORGANIZATION_SELECT");
		ArrayList<NotePerson> lee = new ArrayList<NotePerson>();
		lee.add(new NotePerson("이서연", "1000", "1110", "1002"));
		// Fakes the organization picker's answer with one person.
		shadowOf(s).receiveResult(org, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_recipient_info", lee));
		ExpandableListView list = s.findViewById(R.id.expandable_list);
		s.findViewById(R.id.btn_search).performClick();
		Gw.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		List<String> found = new ArrayList<String>();
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				found.addAll(Gw.texts(list.getExpandableListAdapter().getChildView(g, c, false, null, list)));
			}
		}
		// Only the chosen person's schedules are found.
		assertTrue(found.contains("팀 점심"));
		assertFalse(found.contains("주간 보고 준비"));
		// The start date is kept to check that a refused range leaves it unchanged.
		String from = text(s, R.id.tv_date_from);
		s.findViewById(R.id.layout_date_from).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(1)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) + 1 - 2000);
		// The start year wheel was set to next year (index = year minus 2000), after the end date.
		wheel.findViewById(R.id.btn_wheelview_confirm).performClick();
		s.findViewById(R.id.btn_search).performClick();
		// A start after the end is refused with an error dialog.
		assertEquals(s.getString(R.string.error_sdate_invalid), dialogMessage());
		assertEquals(from, text(s, R.id.tv_date_from));
	}

	@Test
	public void searchInAChosenFolderOpensTheFoundSchedule() {
		DiaryMainActivity m = main("전체 일정함");
		Gw.type(m, R.id.edit_search, "보고");
		m.findViewById(R.id.btn_search).performClick();
		Activity s = Gw.launch(Gw.awaitStarted(ACTION + "DIARY_SEARCH_LIST"));
		s.findViewById(R.id.btn_select_folder).performClick();
		Intent pick = Gw.awaitStarted(ACTION + "DIARY_BOX_LIST");
		Activity boxes = Gw.launch(pick);
		Gw.waitFor(() -> ((AdapterView<?>) boxes.findViewById(R.id.list)).getAdapter().getCount() > 0);
		// The search is limited to the personal box before it runs.
		click((AdapterView<?>) boxes.findViewById(R.id.list), "개인 일정");
		result(s, pick, boxes);
		ExpandableListView list = s.findViewById(R.id.expandable_list);
		s.findViewById(R.id.btn_search).performClick();
		Gw.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.view_touch_layout).performClick();
		Activity v = Gw.launch(Gw.awaitStarted(ACTION + "DIARY_VIEW"));
		Gw.waitFor(() -> "주간 보고 준비".equals(text(v, R.id.tv_diary_subject)));
	}

	@Test
	public void editKeepsTheTypedPlaceThroughAPicker() {
		// Logs in as another account, whose calendar holds the schedule used here.
		DiaryMainActivity m = main(Gw.login(Gw.COMPANY, "choi", "4444"), "전체 일정함");
		Activity v = openFromDay(m, 6, "임원 회의");
		v.findViewById(R.id.btn_modify).performClick();
		DiaryWriteActivity w = (DiaryWriteActivity) Gw.launch(Gw.awaitStarted(ACTION + "DIARY_WRITE"));
		Gw.type(w, R.id.et_diary_area, "별관 세미나실");
		pickInList(w, R.id.btn_select_state, "DIARY_SELECT_STATE", "진행");
		w.goConfirm(null);
		confirm();
		confirm();
		// The typed place survived the state picker round trip, and the picked state is stored as
		// 30.
		assertEquals("별관 세미나실|30", stored("임원 회의").optString("schPlace") + "|" + stored("임원 회의").optString("schState"));
	}

	@Test
	public void writeRefusesToSaveWithoutARequiredItem() throws Exception {
		// The required text item is added to the store before the write screen opens and reads it.
		addItem("{itemId:'2',itemNm:'보고 대상',essentialYn:'Y',itemType:'20',text:{lineNum:'1'}}");
		DiaryWriteActivity w = write("업무 일정", 27);
		Gw.type(w, R.id.et_diary_subject, "고객 보고");
		w.goConfirm(null);
		assertEquals(w.getString(R.string.error_additem_value, "보고 대상"), dialogMessage());
		confirm();
		// The refused save stored nothing.
		assertEquals(null, stored("고객 보고"));
	}

	@Test
	public void writeLeavesOutAnOptionalDateNotChosen() throws Exception {
		// An optional date item that is left unset.
		addItem("{itemId:'3',itemNm:'완료 예정일',essentialYn:'N',itemType:'50',datetime:{type:'10',format:'30'}}");
		DiaryWriteActivity w = write("업무 일정", 27);
		Gw.type(w, R.id.et_diary_subject, "자료 정리");
		w.goConfirm(null);
		confirm();
		JSONArray items = stored("자료 정리").getJSONArray("addItemList");
		for (int i = 0; i < items.length(); i++) {
			// No stored extra item has the unset item's id; the message argument shows the
			// offending item.
			assertFalse(items.getJSONObject(i).toString(), "3".equals(items.getJSONObject(i).optString("itemId")));
		}
	}

	@Test
	public void aNumberItemTooLongForItsRangeIsRefused() throws Exception {
		// A number item with a range of 0 to 100.
		addItem("{itemId:'4',itemNm:'참석 인원',essentialYn:'N',itemType:'30',number:{minVal:'0',maxVal:'100',pointVal:'0'}}");
		DiaryWriteActivity w = write("업무 일정", 27);
		// Finds the item's row by its label and taps that row's select button.
		android.view.ViewGroup items = w.findViewById(R.id.add_info_layout);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (Gw.texts(items.getChildAt(i)).contains("참석 인원")) {
				items.getChildAt(i).findViewById(R.id.btn_item_select).performClick();
			}
		}
		((EditText) dialog().findViewById(R.id.input)).setText("12345678901");
		// Confirming the input dialog with 11 digits.
		confirm();
		// The toast shows the range followed by the range message.
		assertEquals("0~100" + w.getString(R.string.attention_input_range), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCalendarMadeInCodeTurnsToTheNextMonth() {
		DiaryMainActivity m = main("업무 일정");
		// A calendar view built directly in code, not inflated from a layout.
		DiaryCalendarView v = new DiaryCalendarView(m);
		final List<String> months = new ArrayList<String>();
		// The listener only records each year and month the view reports.
		v.setOnDiaryCalendarListener(new DiaryCalendarView.DiaryCalendarListener() {
			@Override
			public void onCurrentCalendar(int year, int month) {
				months.add(year + "-" + month);
			}

			@Override
			public void onConfigrationDateCell(View child, int col, int row, long time, boolean isToday, boolean current) {
			}

			@Override
			public void onSelectedCalendarDate(View old, View child, long time, boolean isFirst) {
			}

			@Override
			public void onConfigrationHeaderCell(View child, int col, String label) {
			}
		});
		v.nextMonth();
		// Setting the day to 1 before adding a month keeps day clamping out of the expected month;
		// one is added because Calendar months start at 0.
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		// The last reported month is compared with next month, 1-based.
		assertEquals(next.get(Calendar.YEAR) + "-" + (next.get(Calendar.MONTH) + 1), months.get(months.size() - 1));
		// Row 1 is a week of seven day cells.
		assertEquals(7, ((TableRow) v.getChildAt(1)).getChildCount());
	}

	// ---- helpers: the app's start, rows, dialogs and results ----

	/** Home → schedule tile → the calendar, with a box picked in the slide menu (the last pick is remembered). */
	static DiaryMainActivity main(String box) {
		// Logs in as the default account.
		return main(Gw.login(), box);
	}

	static DiaryMainActivity main(HomeActivity home, String box) {
		home.findViewById(R.id.btn_diary).performClick();
		// The home tile starts the diary main screen, which is launched here.
		DiaryMainActivity m = (DiaryMainActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.DIARY_MAIN_GROUP));
		// The title contains " - " once the first box has loaded; loading must also have ended.
		Gw.waitFor(() -> title(m).contains(" - ") && idle(m));
		// Opens the slide menu holding the box list.
		m.onCallHiddenScreen(m.findViewById(R.id.btn_box_menu));
		click((AdapterView<?>) m.findViewById(R.id.boxlist), box);
		// The title ends with the box name once the pick is applied and the box has loaded.
		Gw.waitFor(() -> title(m).endsWith(box) && idle(m));
		return m;
	}

	/** The calendar of a box, a tapped day and its write screen. */
	static DiaryWriteActivity write(String box, int day) {
		// Taps the day, then adds, so the write screen starts on that day.
		DiaryMainActivity m = main(box);
		cell(m, day).performClick();
		m.goAdd(null);
		return (DiaryWriteActivity) Gw.launch(Gw.awaitStarted(ACTION + "DIARY_WRITE"));
	}

	/** One more extra item in the settings of the box 업무 일정 (110), before the app reads them. */
	static void addItem(String item) throws Exception {
		JSONArray boxes = Gw.server().getStore().list("diary", "boxes");
		for (int i = 0; i < boxes.length(); i++) {
			// Only the box with id 110 gets the item; if none matches, nothing is added.
			if ("110".equals(boxes.getJSONObject(i).optString("boxId"))) {
				boxes.getJSONObject(i).getJSONArray("addItemList").put(new JSONObject(item));
			}
		}
	}

	/**
	 * The screen is idle while its progress view is not visible.
	 */
	static boolean idle(Activity a) {
		return a.findViewById(R.id.view_progresss).getVisibility() != View.VISIBLE;
	}

	static String title(Activity a) {
		return text(a, R.id.gw_title_text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static List<String> rows(DiaryMainActivity m) {
		return Gw.texts(m.findViewById(R.id.calendarDetailLayout));
	}

	/** The clickable cell of a day of the shown month. */
	static View cell(DiaryMainActivity m, int day) {
		// Row 0 is skipped; the scan starts at the first row of days.
		TableLayout t = m.findViewById(R.id.calendarView);
		for (int r = 1; r < t.getChildCount(); r++) {
			TableRow row = (TableRow) t.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				View v = row.getChildAt(c);
				// A cell must be clickable and show the day number; the first match wins.
				if (v.isClickable() && String.valueOf(day).equals(((TextView) v.findViewById(R.id.dateCellTextView)).getText().toString())) {
					return v;
				}
			}
		}
		// Fails the test if no clickable cell shows that day.
		throw new AssertionError("day " + day + " cannot be tapped");
	}

	static String count(DiaryMainActivity m, int day) {
		TextView tv = cell(m, day).findViewById(R.id.countCellTextView);
		// A hidden count view reads as the empty string.
		return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
	}

	static Activity openFromDay(DiaryMainActivity m, int day, String title) {
		cell(m, day).performClick();
		// Waits until the day's detail list holds the title.
		Gw.waitFor(() -> rows(m).contains(title));
		android.view.ViewGroup rows = m.findViewById(R.id.calendarDetailLayout);
		// Every row showing the title gets a click; the loop does not stop at the first one.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (Gw.texts(rows.getChildAt(i)).contains(title)) {
				rows.getChildAt(i).findViewById(R.id.view_touch_layout).performClick();
			}
		}
		Activity v = Gw.launch(Gw.awaitStarted(ACTION + "DIARY_VIEW"));
		// Returns only once the view screen has loaded the schedule.
		Gw.waitFor(() -> title.equals(text(v, R.id.tv_diary_subject)));
		return v;
	}

	static List<String> names(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is built with getView and all its texts are added, so one row may add
			// several strings.
			out.addAll(Gw.texts(a.getView(i, null, list)));
		}
		return out;
	}

	/** Taps the row of a list that shows this text (its touch layout, as a finger would). */
	static void click(AdapterView<?> list, String name) {
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (Gw.texts(row).contains(name)) {
				View touch = row.findViewById(R.id.view_touch_layout);
				// Picker rows without a touch layout are tapped through the alarm-stub layout or
				// the division layout instead.
				touch = touch != null ? touch : row.findViewById(R.id.diary_alarmstub_layout);
				touch = touch != null ? touch : row.findViewById(R.id.diary_division_layout);
				touch.performClick();
				// Lets the work started by the click run before returning.
				Gw.idle();
				return;
			}
		}
		// Fails the test if no row shows the text.
		throw new AssertionError("no row " + name);
	}

	/** Opens a picker screen from a button, taps a row, confirms and hands the result back. */
	static void pickInList(Activity caller, int button, String action, String row) {
		caller.findViewById(button).performClick();
		Intent started = Gw.awaitStarted(ACTION + action);
		Activity picker = Gw.launch(started);
		click((AdapterView<?>) picker.findViewById(R.id.list), row);
		// The title's confirm button finishes the picker with its result.
		picker.findViewById(R.id.btn_title_right_confirm).performClick();
		result(caller, started, picker);
	}

	static void wheelHour(Activity a, int button, int hour) {
		a.findViewById(button).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(11)).setCurrentItem(hour);
		wheel.findViewById(R.id.btn_wheelview_confirm).performClick();
	}

	/** Picks the named files (each holding "draft" and its index) in w's attachment editor and brings them back to w. */
	static void attach(DiaryWriteActivity w, String... names) throws Exception {
		w.findViewById(R.id.layout_attach_file).performClick();
		Intent ui = Gw.awaitStarted(DiaryUploadFileListEditActivity.class.getName());
		DiaryUploadFileListEditActivity u = (DiaryUploadFileListEditActivity) Gw.launch(ui);
		u.goAdd(null);
		// Option view id 2 of the add dialog starts the file selector.
		ShadowDialog.getLatestDialog().findViewById(2).performClick();
		Intent files = Gw.awaitStarted("com.ixriren.android.bizsuite.dialog.FileSelectorDialog");
		String[] paths = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			File f = new File(u.getCacheDir(), names[i]);
			Files.write(f.toPath(), ("draft" + i).getBytes("UTF-8"));
			paths[i] = f.getPath();
		}
		// Fakes the file selector's answer: the file paths under "AttachFiles".
		shadowOf(u).receiveResult(files, Activity.RESULT_OK, new Intent().putExtra("AttachFiles", paths));
		// Going back finishes the editor with its file list as the result.
		u.goBack(null);
		result(w, ui, u);
	}

	static void result(Activity caller, Intent started, Activity target) {
		// The target must be finishing, or it has no result to give yet.
		assertTrue(target.isFinishing());
		// Delivers the target's result code and intent to the caller.
		shadowOf(caller).receiveResult(started, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
		Gw.idle();
	}

	static Dialog dialog() {
		// Waits until the latest dialog exists and is showing.
		Gw.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	static String dialogMessage() {
		return ((TextView) dialog().findViewById(R.id.message)).getText().toString();
	}

	/** Presses the confirm button of the dialog on screen. */
	static void confirm() {
		Dialog d = dialog();
		View group = d.findViewById(R.id.btn_group_confirm_cancel);
		// Uses the confirm-cancel group when it is visible, else the confirm-only group; the
		// dialog must contain the confirm-cancel group, even if hidden.
		group = group.getVisibility() == View.VISIBLE ? group : d.findViewById(R.id.btn_group_confirm);
		group.findViewById(R.id.btn_confirm).performClick();
		Gw.idle();
	}

	/** The days of the month the server holds a schedule of this name on. */
	static List<String> days(String name) {
		List<String> days = new ArrayList<String>();
		JSONArray all = Gw.server().getStore().list("diary", "schedules");
		for (int i = 0; i < all.length(); i++) {
			if (name.equals(all.optJSONObject(i).optString("schNm"))) {
				// From index 6 on, startDate holds the day of the month.
				days.add(all.optJSONObject(i).optString("startDate").substring(6));
			}
		}
		return days;
	}

	static JSONObject stored(String name) {
		JSONArray all = Gw.server().getStore().list("diary", "schedules");
		for (int i = 0; i < all.length(); i++) {
			// Returns the first schedule with that name, or null when there is none.
			if (name.equals(all.optJSONObject(i).optString("schNm"))) {
				return all.optJSONObject(i);
			}
		}
		return null;
	}
}
