/*
 * Exercises the app's shared dialogs under Robolectric after a login through Gw: the date wheel,
 * the option menu, the text-input dialog, the network-error dialogs, the colleague profile popup
 * and the two progress dialogs. Each test shows a dialog on the home activity, drives it by
 * clicking views found by resource id or numeric view id, and then checks one of three things: the
 * value handed to a listener, the dialog's view state, or the next activity the home screen
 * started. The wheel tests share two helpers: shownWheel builds and shows a wheel whose confirm
 * listener writes a clone into a one-element array, and confirmWheel presses confirm on it and
 * returns that value. Tests that look at started activities first drain the shadow's queue of
 * started intents, so only the intents caused by the dialog are seen.
 */
package com.ixriren.android.bizsuite.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.view.View;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.bizsuite.view.wheel.WheelView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {

	/**
	 * Builds a calendar with every field cleared first, so seconds and milliseconds are zero and
	 * two calls with the same arguments give the same time in millis; the month is zero-based, as
	 * the Calendar constants are.
	 */
	private static Calendar at(int y, int m, int d, int h, int min) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m, d, h, min);
		return c;
	}

	/** A shown wheel of the type, set to start, that puts the date it confirms in result[0]. */
	private static COptionWheelView shownWheel(Activity a, int type, Calendar start, Calendar[] result) {
		COptionWheelView wheel = new COptionWheelView(a, type);
		wheel.setCalendar(start);
		// The listener stores a clone, so the test reads the confirmed date as it was at confirm
		// time, whatever happens to the passed calendar afterwards.
		wheel.setOnConfirmListener(c -> result[0] = (Calendar) c.clone());
		wheel.show();
		return wheel;
	}

	/**
	 * Presses confirm on an untouched wheel and returns the date it reported, failing if the
	 * dialog is still showing after the click.
	 */
	private static Calendar confirmWheel(Activity a, int type, Calendar start) {
		// A one-element array, because a lambda can only capture effectively final locals but must
		// write the result somewhere.
		final Calendar[] result = new Calendar[1];
		COptionWheelView wheel = shownWheel(a, type, start, result);
		wheel.findViewById(R.id.btn_wheelview_confirm).performClick();
		assertFalse(wheel.isShowing());
		return result[0];
	}

	@Test
	public void wheelConfirmedUntouchedReturnsTheShownDate() {
		HomeActivity home = Gw.login();
		Calendar c = confirmWheel(home, COptionWheelView.TYPE_WHEELVIEW_01, at(2024, Calendar.MARCH, 15, 13, 47));
		// Compares at minute precision: dividing millis by 60000 drops seconds, so 13:47:00 and
		// 13:47:59 give the same quotient.
		assertEquals(at(2024, Calendar.MARCH, 15, 13, 47).getTimeInMillis() / 60000, c.getTimeInMillis() / 60000);
		// For this wheel type only the year and the month are checked.
		c = confirmWheel(home, COptionWheelView.TYPE_WHEELVIEW_08, at(2031, Calendar.NOVEMBER, 3, 0, 0));
		assertEquals(2031, c.get(Calendar.YEAR));
		assertEquals(Calendar.NOVEMBER, c.get(Calendar.MONTH));
		c = confirmWheel(home, COptionWheelView.TYPE_WHEELVIEW_09, at(2026, Calendar.DECEMBER, 31, 23, 0));
		// Hour precision this time: millis divided by 3600000.
		assertEquals(at(2026, Calendar.DECEMBER, 31, 23, 0).getTimeInMillis() / 3600000, c.getTimeInMillis() / 3600000);
	}

	@Test
	public void wheelMonthChangeRebuildsTheDayWheel() {
		HomeActivity home = Gw.login();
		final Calendar[] result = new Calendar[1];
		COptionWheelView wheel = shownWheel(home, COptionWheelView.TYPE_WHEELVIEW_02, at(2024, Calendar.JANUARY, 15, 0, 0), result);
		((WheelView) wheel.findViewById(2)).setCurrentItem(Calendar.FEBRUARY);
		// After the month wheel (view id 2) moves to February, the layout still holds three wheels
		// and the third one, with view id 5, is the day wheel.
		LinearLayout root = (LinearLayout) wheel.findViewById(R.id.layout_wheelview);
		assertEquals(3, root.getChildCount());
		WheelView day = (WheelView) root.getChildAt(2);
		assertEquals(5, day.getId());
		// Day indexes are zero-based, so 14 is the 15th carried over from 15 January.
		assertEquals(14, day.getCurrentItem());
		day.setCurrentItem(28); // 29 Feb exists in 2024
		assertEquals(28, day.getCurrentItem());
		wheel.findViewById(R.id.btn_wheelview_confirm).performClick();
		assertEquals(2024, result[0].get(Calendar.YEAR));
		assertEquals(Calendar.FEBRUARY, result[0].get(Calendar.MONTH));
		// Index 28 on the day wheel came back as the 29th.
		assertEquals(29, result[0].get(Calendar.DATE));
	}

	@Test
	public void wheelMonthChangeFitsTheChosenYearAndDay() {
		HomeActivity home = Gw.login();
		final Calendar[] result = new Calendar[1];
		// The year wheel (view id 1) is indexed from 2000, so index 25 is 2025.
		COptionWheelView wheel = shownWheel(home, COptionWheelView.TYPE_WHEELVIEW_02, at(2024, Calendar.JANUARY, 31, 0, 0), result);
		// 31 January, then 2025 and February: the days are those of February 2025, the 31st becomes the 28th
		((WheelView) wheel.findViewById(1)).setCurrentItem(2025 - 2000);
		((WheelView) wheel.findViewById(2)).setCurrentItem(Calendar.FEBRUARY);
		WheelView day = (WheelView) wheel.findViewById(5);
		// Index 27 is the 28th, the last day of February 2025.
		assertEquals(27, day.getCurrentItem());
		day.setCurrentItem(28); // no 29 Feb in 2025
		// Index 28 is out of range for a 28-day month, so the wheel stays on 27.
		assertEquals(27, day.getCurrentItem());
		wheel.findViewById(R.id.btn_wheelview_confirm).performClick();
		// Full millis can be compared, because at() cleared the smaller fields.
		assertEquals(at(2025, Calendar.FEBRUARY, 28, 0, 0).getTimeInMillis(), result[0].getTimeInMillis());
	}

	@Test
	public void optionMenuGivesItemIdsAndCloses() {
		HomeActivity home = Gw.login();
		final List<Integer> clicked = new ArrayList<Integer>();
		COptionMenu menu = new COptionMenu(home);
		// Items added without an id are given ids in order starting at 1, as the click on view id
		// 1 for the first item shows; the third item is given id 7 explicitly.
		menu.addMenu("갤러리");
		menu.addMenu("카메라");
		menu.addMenu(7, "첨부파일", null);
		// The listener records the id of the clicked view, which is the item's id.
		menu.setCOptionMenuListener(v -> clicked.add(v.getId()));
		menu.show();
		LinearLayout group = (LinearLayout) menu.findViewById(R.id.btn_group);
		assertTrue(Gw.texts(group).containsAll(List.of("갤러리", "카메라", "첨부파일")));
		menu.findViewById(1).performClick();
		assertEquals(List.of(1), clicked);
		// A click on an item also dismisses the menu.
		assertFalse(menu.isShowing());
		// The menu can be shown again and keeps its item ids.
		menu.show();
		menu.findViewById(7).performClick();
		assertEquals(List.of(1, 7), clicked);
	}

	@Test
	public void inputDialogHandsTheTypedTextToItsListener() {
		HomeActivity home = Gw.login();
		final Object[] got = new Object[1];
		DialogInputMessage dialog = new DialogInputMessage(home);
		dialog.setButtonGroupSection(DialogInputMessage.BUTTON_GROUP_CONFIRM_CANCEL);
		dialog.setEditText("old");
		dialog.setOnConfirmDialogListener((v, result) -> got[0] = result);
		dialog.show();
		EditText input = (EditText) dialog.findViewById(R.id.input);
		assertEquals("old", input.getText().toString());
		input.setText("새 이름");
		// The confirm button is looked up inside the confirm-cancel group, because the dialog
		// layout also has a confirm-only group holding a button with the same id.
		dialog.findViewById(R.id.btn_group_confirm_cancel).findViewById(R.id.btn_confirm).performClick();
		assertEquals("새 이름", got[0]);
	}

	@Test
	public void errorCodesThatEndTheSessionGoBackToLogin() {
		for (String code : new String[] { "1002", "UC6001", "00001", "60001" }) {
			// A fresh login each pass, since the previous pass finished the home activity.
			HomeActivity home = Gw.login();
			while (shadowOf(home).getNextStartedActivity() != null);
			DialogMessageConfirm d = (DialogMessageConfirm) CommonNetworkErrorMessageDialog.showNetworkErrorDialog(home, code, null, "세션 만료", "확인", 0);
			assertTrue(Gw.texts(d.getWindow().getDecorView()).contains("세션 만료"));
			d.findViewById(R.id.btn_group_confirm).findViewById(R.id.btn_confirm).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			// The first argument is the failure message, so a failing pass names its error code.
			assertEquals(code, "com.ixriren.android.bizsuite.LOGIN", next.getStringExtra("redirect_action_config"));
			assertTrue(home.isFinishing());
		}
	}

	@Test
	public void otherErrorsOnlyCloseOrFinish() {
		HomeActivity home = Gw.login();
		while (shadowOf(home).getNextStartedActivity() != null);
		// A code outside the session-ending set only closes the dialog: the activity keeps running
		// and nothing is started.
		DialogMessageConfirm d = (DialogMessageConfirm) CommonNetworkErrorMessageDialog.showNetworkErrorDialog(home, "10001", null, "오류", "확인", 0);
		d.findViewById(R.id.btn_group_confirm).findViewById(R.id.btn_confirm).performClick();
		assertFalse(home.isFinishing());
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		// a time-out closes the screen, with the time-out message
		d = (DialogMessageConfirm) CommonNetworkErrorMessageDialog.showExceptionDialog(home, new SocketTimeoutException(), null, "확인", 0);
		// The time-out dialog shows a message from the string resources; the call passes no
		// message of its own.
		assertTrue(Gw.texts(d.getWindow().getDecorView()).contains(home.getString(R.string.message_res_fail)));
		d.findViewById(R.id.btn_group_confirm).findViewById(R.id.btn_confirm).performClick();
		assertTrue(home.isFinishing());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	/**
	 * Builds an EmployeeInfo from a one-row MatrixCursor holding the columns the constructor
	 * reads; only the company id varies between calls.
	 */
	private static EmployeeInfo employee(String cid) {
		MatrixCursor c = new MatrixCursor(new String[] { "bmark", "cid", "duty", "eid", "ekey", "ename", "path", "pid", "pname", "position", "tname", "path_nm", "main_dept_yn" });
		c.addRow(new Object[] { 0, cid, "", "lee", "2", "이영희", "1", "10", "개발팀", "대리", "", "본사 > 개발팀", "Y" });
		// Moves the cursor from position -1 to the single row before the constructor reads it.
		c.moveToFirst();
		return new EmployeeInfo(c);
	}

	@Test
	public void profilePopupWritesANoteOrOpensTheColleague() {
		HomeActivity home = Gw.login();
		while (shadowOf(home).getNextStartedActivity() != null);
		// Seeds the local database with a company row and a group-company row for "ixr", so an
		// employee with that company id counts as known; the second popup uses "other", which has
		// no rows.
		UcDataBaseHelper db = UcDataBaseHelper.getInstance(home);
		db.getDatabase().execSQL("INSERT INTO COMP (cid, cname) VALUES (?, ?)", new Object[] { "ixr", "익스" });
		db.getDatabase().execSQL("INSERT INTO GROUP_COMP (cid) VALUES (?)", new Object[] { "ixr" });

		COptionProfile profile = new COptionProfile(home);
		profile.show();
		// The popup is shown first and filled afterwards, the order the test relies on.
		profile.setEmployeeInfo(BizBoxSuiteApp.getSessionData(), employee("ixr"));
		// The name label joins the name and the position with a space.
		assertEquals("이영희 대리", ((TextView) profile.findViewById(R.id.name)).getText().toString());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.view_bottom_layout).getVisibility());
		profile.findViewById(R.id.btn_write_message).performClick();
		// Write-message starts a screen carrying a SendNote that holds the one colleague.
		SendNote note = shadowOf(home).getNextStartedActivity().getParcelableExtra("note_data");
		assertEquals(1, note.loadPersonsCount());
		// Tapping the profile area opens the organization info screen for that employee.
		profile.findViewById(R.id.profile_layout).performClick();
		Intent info = shadowOf(home).getNextStartedActivity();
		assertEquals("com.ixriren.android.bizsuite.ORGANIZATION_INFO", info.getAction());
		assertEquals("lee", ((EmployeeInfo) info.getParcelableExtra("data")).getEid());
		profile.findViewById(R.id.img_popup_close).performClick();
		assertFalse(profile.isShowing());

		// a colleague of an unknown company: no note or call
		profile = new COptionProfile(home);
		// For an unknown company the bottom layout with the note and call buttons is hidden.
		profile.show();
		profile.setEmployeeInfo(BizBoxSuiteApp.getSessionData(), employee("other"));
		assertEquals(View.GONE, profile.findViewById(R.id.view_bottom_layout).getVisibility());
	}

	@Test
	public void progressDialogsShowTheFileAndTheProgress() throws Exception {
		HomeActivity home = Gw.login();
		// Shown with a file name, the bar dialog shows its title area.
		Dialog bar = DialogBarProgress.show(home, "a.pdf", "받는 중");
		assertEquals(View.VISIBLE, bar.findViewById(R.id.title_layout).getVisibility());
		// With null as the first two arguments, the title area is hidden, and max 200 and progress
		// 50 go to the horizontal bar.
		DialogBarProgress.setProgressMessage(bar, null, null, "보내는 중", 200, 50);
		assertEquals(View.GONE, bar.findViewById(R.id.title_layout).getVisibility());
		ProgressBar progress = (ProgressBar) bar.findViewById(R.id.progressbar_horizontal);
		assertEquals(200, progress.getMax());
		assertEquals(50, progress.getProgress());
		assertEquals("보내는 중", ((TextView) bar.findViewById(R.id.progress_message)).getText().toString());

		Dialog circle = DialogCircleProgress.show(home, "잠시만");
		DialogCircleProgress.setProgressMessage(circle, "거의 다");
		assertEquals("거의 다", ((TextView) circle.findViewById(R.id.message)).getText().toString());
	}
}
