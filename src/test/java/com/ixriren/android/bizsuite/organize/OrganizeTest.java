/*
 * Exercises the organization screens, both from home and as a recipient picker, once the org chart
 * has been downloaded. The tests cover the department, name, my-group and recent-contact tabs,
 * search, the company picker and the person card. Views are located by their visible text with
 * find and pressed through their nearest clickable ancestor with click. Picker results come back
 * in the EXTRA_SELECT_RECIPIENT_INFO list of the result intent, and department checks are read
 * from the static HM_SELECT_PERSONS map. The nested Contacts provider, registered under the
 * contacts authority, supplies the phone-contact picker.
 */
package com.ixriren.android.bizsuite.organize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiver;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.Gw;
import testsupport.ReadOnlyProvider;

@RunWith(RobolectricTestRunner.class)
public class OrganizeTest {

	/** Logs in and lets home download the org chart and my groups. */
	static HomeActivity loginWithOrgChart() {
		HomeActivity home = login();
		awaitOrgChart();
		return home;
	}

	static HomeActivity login() {
		return Gw.login();
	}

	static void awaitOrgChart() {
		final SettingSharedPreferences pref = SettingSharedPreferences.getInstance(Gw.app());
		// Both parts are needed. The running flag alone is also false before any download starts,
		// so the saved last-order stamp must carry the expected prefix as well.
		Gw.waitFor(() -> !OrganizeReceiver.isUpdateRunning() && pref.getTemporaryLastorderdt().startsWith("2026"));
	}

	/** The organization tile of home. */
	static OrganizationMainActivity openOrganization() {
		return openOrganization(loginWithOrgChart());
	}

	static OrganizationMainActivity openOrganization(HomeActivity home) {
		home.findViewById(R.id.btn_org).performClick();
		return (OrganizationMainActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.ORGANIZATION_MAIN));
	}

	/** A picker as the note, mail and approval screens start it. */
	static OrganizationMainActivity openPicker(String action, ArrayList<NotePerson> recipients) {
		loginWithOrgChart();
		Intent intent = new Intent(action).putParcelableArrayListExtra(OrganizationMainActivity.EXTRA_SELECT_RECIPIENT_INFO, recipients);
		// The picker is launched with the caller's action and recipient list, which may be null,
		// only after the chart is in place.
		return (OrganizationMainActivity) Gw.launch(intent);
	}

	static boolean shows(Activity activity, String text) {
		// Hidden views and their subtrees never count.
		return find(activity.getWindow().getDecorView(), text) != null;
	}

	/** The first visible view showing this text, clicked through its nearest clickable ancestor. */
	static void click(Activity activity, String text) {
		View v = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		// If no view up the chain is clickable, the walk stops at the topmost View ancestor, and
		// that view gets the click.
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		Gw.idle();
	}

	static View find(View view, String text) {
		// A GONE or INVISIBLE view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Matching is on the whole trimmed text, so a label such as a department with its count in
		// parentheses must be given in full.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			// Children are searched in order and depth first, so the first match in layout order
			// wins.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void homeDownloadsOrgChartAndTreeShowsUsersDepartment() {
		OrganizationMainActivity main = openOrganization();
		UcDataBaseHelper db = UcDataBaseHelper.getInstance(Gw.app());
		// The my-group data downloaded along with the chart is in the local database.
		assertEquals("프로젝트A", db.getMyGroup().getMyGroups(db.getDatabase()).get(0).getGname());
		// the user's department (개발팀) opened under its root
		String screen = Gw.screen(main);
		assertTrue(screen, screen.contains("경영지원본부 |  01 | 최지우 이사 | 개발팀 |  02 | 김민수 과장 | 이서연 대리 | 영업팀"));
		// a tapped department opens in place
		click(main, "영업팀");
		assertTrue(shows(main, "박준호 부장"));
	}

	@Test
	public void singlePickerConfirmsOnTheFirstCheck() {
		loginWithOrgChart();
		// SELECT_MODE_SINGLE makes the first check end the picker.
		OrganizationMainActivity main = (OrganizationMainActivity) Gw.launch(new Intent("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_EMPLOYEE")
				.putExtra(OrganizationMainActivity.EXTRA_SELECT_MODE, OrganizationMainActivity.SELECT_MODE_SINGLE));
		click(main, main.getString(R.string.btn_name));
		((ViewGroup) find(main.getWindow().getDecorView(), "박준호 부장").getParent().getParent()).findViewById(R.id.organize_list_check).performClick();
		// In the name tab the check box sits in the row two levels above the name label. One check
		// finishes the picker with exactly that person as the result.
		Gw.idle();
		assertTrue(main.isFinishing());
		ArrayList<NotePerson> picked = shadowOf(main).getResultIntent().getParcelableArrayListExtra(OrganizationMainActivity.EXTRA_SELECT_RECIPIENT_INFO);
		assertEquals(1, picked.size());
		assertEquals("1003", picked.get(0).userId);
	}

	@Test
	public void pickerReturnsPassedAndCheckedRecipients() {
		ArrayList<NotePerson> passed = new ArrayList<NotePerson>();
		passed.add(new NotePerson("박준호", "1000", "1120", "1003"));
		OrganizationMainActivity main = openPicker("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_NOTE", passed);
		// recipients passed in open the checked tab
		assertTrue(Gw.screen(main), shows(main, "박준호"));
		// In the department tab, the check box is one level above the name label.
		click(main, main.getString(R.string.btn_part));
		((ViewGroup) find(main.getWindow().getDecorView(), "이서연 대리").getParent()).findViewById(R.id.organize_list_check).performClick();
		main.findViewById(R.id.btn_title_right_confirm).performClick();
		Intent result = shadowOf(main).getResultIntent();
		ArrayList<NotePerson> picked = result.getParcelableArrayListExtra(OrganizationMainActivity.EXTRA_SELECT_RECIPIENT_INFO);
		// The result holds the passed recipient plus the newly checked one in no fixed order, so
		// either slot may carry user 1002.
		assertEquals(2, picked.size());
		assertTrue(picked.get(0).userId.equals("1002") || picked.get(1).userId.equals("1002"));
	}

	@Test
	public void companyPickerChangesTheCompanyTheTreeShows() {
		OrganizationMainActivity main = openOrganization();
		main.findViewById(R.id.btn_select_company).performClick();
		Intent pick = Gw.awaitStarted("com.ixriren.android.bizsuite.ORGANIZATION_COMPANY");
		Activity comp = Gw.launch(pick);
		// The company list offers both companies.
		assertTrue(shows(comp, "익스리렌") && shows(comp, "익스리렌랩"));
		click(comp, "익스리렌랩");
		// The choice goes back to main through receiveResult with the intent main started, and the
		// tree then shows the second company's department and members.
		shadowOf(main).receiveResult(pick, shadowOf(comp).getResultCode(), shadowOf(comp).getResultIntent());
		Gw.idle();
		String screen = Gw.screen(main);
		assertTrue(screen, screen.contains("연구소 |  02 | 김민수 과장 | 정하늘 연구원"));
	}

	@Test
	public void searchFindsByNameAndPhoneNumber() {
		OrganizationMainActivity main = openOrganization();
		EditText search = (EditText) main.findViewById(R.id.edit_search);
		search.requestFocus();
		search.setText("서연");
		Gw.idle();
		assertTrue(shows(main, "이서연 대리"));
		// A full phone number also matches, and this search leaves out the person found by name
		// before.
		search.setText("010-1000-1003");
		Gw.idle();
		assertTrue(shows(main, "박준호 부장"));
		assertTrue(!shows(main, "이서연 대리"));
	}

	@Test
	public void searchedDepartmentUnchecksAgain() {
		OrganizationMainActivity main = openPicker("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_NOTE", null);
		EditText search = (EditText) main.findViewById(R.id.edit_search);
		search.requestFocus();
		search.setText("개발");
		Gw.idle();
		((ViewGroup) find(main.getWindow().getDecorView(), "개발팀 (2)").getParent().getParent()).findViewById(R.id.organize_list_check).performClick();
		Gw.idle();
		// Checking the searched department adds its key to the static selection map, and the
		// second press removes it, leaving the map empty.
		assertTrue(OrganizationMainActivity.HM_SELECT_PERSONS.containsKey("P/1000/1110"));
		((ViewGroup) find(main.getWindow().getDecorView(), "개발팀 (2)").getParent().getParent()).findViewById(R.id.organize_list_check).performClick();
		Gw.idle();
		assertTrue(OrganizationMainActivity.HM_SELECT_PERSONS.toString(), OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty());
	}

	@Test
	public void recreatedOrganizationKeepsTheSelectedTab() {
		loginWithOrgChart().findViewById(R.id.btn_org).performClick();
		// The activity is built through an ActivityController from the started intent, so that
		// recreate can take it through a configuration change.
		ActivityController<OrganizationMainActivity> org = Robolectric.buildActivity(OrganizationMainActivity.class, Gw.awaitStarted(IntentActionConfig.ORGANIZATION_MAIN)).setup();
		click(org.get(), org.get().getString(R.string.btn_name));
		org.recreate();
		Gw.idle();
		// After recreation the current tab id is still the name tab, and its list is still grouped
		// by initial sound.
		assertEquals(OrganizationMainActivity.OrgBoxDelimiter.TOP_MENU_NAME.getValue(), org.get().getCurrentId());
		String screen = Gw.screen(org.get());
		assertTrue(screen, screen.contains("ㄱ | 김민수 과장"));
	}

	@Test
	public void nameTabGroupsEmployeesByInitialSound() {
		OrganizationMainActivity main = openOrganization();
		click(main, main.getString(R.string.btn_name));
		String screen = Gw.screen(main);
		// Each name is grouped under its initial consonant and followed by its company/department
		// path.
		assertTrue(screen, screen.contains("ㄱ | 김민수 과장 | 익스리렌/경영지원본부/개발팀 | ㅂ | 박준호 부장"));
	}

	@Test
	public void myGroupTabShowsTheGroupsOfADownloadThatEndsWhileItIsOpen() {
		// as a login by another user does: the saved chart is gone, so this login downloads it again
		SettingSharedPreferences.getInstance(Gw.app()).clear();
		OrganizationMainActivity main = openOrganization(login());
		click(main, main.getString(R.string.btn_mygroup));
		// The tab is selected before the download ends, and the groups must still show once the
		// download finishes.
		awaitOrgChart();
		Gw.idle();
		String screen = Gw.screen(main);
		assertTrue(screen, screen.contains("프로젝트A |  02 | 박준호 팀장 | 이서연 팀원"));
	}

	@Test
	public void myGroupTabShowsAMemberOfACheckedDepartmentAsCovered() {
		OrganizationMainActivity main = openPicker("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_NOTE", null);
		click(main, main.getString(R.string.btn_part));
		((ViewGroup) find(main.getWindow().getDecorView(), "개발팀").getParent()).findViewById(R.id.organize_list_check).performClick();
		Gw.idle();
		click(main, main.getString(R.string.btn_mygroup));
		Common3StateCheckBox covered = (Common3StateCheckBox) ((ViewGroup) find(main.getWindow().getDecorView(), "이서연 팀원").getParent()).findViewById(R.id.check);
		// A member of the checked department shows checked and disabled in the my-group tab, while
		// a member of another department stays unchecked.
		assertTrue(covered.isChecked() && !covered.isEnabled());
		assertTrue(!((Common3StateCheckBox) ((ViewGroup) find(main.getWindow().getDecorView(), "박준호 팀장").getParent()).findViewById(R.id.check)).isChecked());
	}

	@Test
	public void recentContactsListWhatTheNoteScreensSaved() {
		HashMap<String, String> sent = new HashMap<String, String>();
		sent.put("1004", "최지우");
		NoteDBHelper.insertRecentContact(Gw.app(), UcDataBaseHelper.getInstance(Gw.app()).getDatabase(), sent, "20260102090000");
		sent.put("1001", "김민수");
		// The same map is inserted twice, first with one person and then with both, so the later
		// entry is one recent contact of two people.
		NoteDBHelper.insertRecentContact(Gw.app(), UcDataBaseHelper.getInstance(Gw.app()).getDatabase(), sent, "20260102100000");
		OrganizationMainActivity main = openPicker("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_EMPLOYEE", null);
		// a note to several people is one row titled with their names
		String screen = Gw.screen(main);
		assertTrue(screen, screen.contains("| 김민수,최지우") && screen.contains("최지우 이사"));
	}

	@Test
	public void recentContactOfACheckedDepartmentShowsChecked() {
		HashMap<String, String> sent = new HashMap<String, String>();
		sent.put("1002", "이서연");
		NoteDBHelper.insertRecentContact(Gw.app(), UcDataBaseHelper.getInstance(Gw.app()).getDatabase(), sent, "20260102090000");
		OrganizationMainActivity main = openPicker("com.ixriren.android.bizsuite.ORGANIZATION_SELECT_NOTE", null);
		click(main, main.getString(R.string.btn_part));
		((ViewGroup) find(main.getWindow().getDecorView(), "개발팀").getParent()).findViewById(R.id.organize_list_check).performClick();
		Gw.idle();
		click(main, main.getString(R.string.btn_recent_contact));
		// In the recent-contact tab the check box sits three levels above the name. It shows
		// checked and disabled because the department holding that person is checked.
		Common3StateCheckBox covered = (Common3StateCheckBox) ((ViewGroup) find(main.getWindow().getDecorView(), "이서연 대리").getParent().getParent().getParent()).findViewById(R.id.organize_list_check);
		assertTrue(covered.isChecked() && !covered.isEnabled());
	}

	@Test
	public void personCardCallsAndCopiesTheProfile() {
		OrganizationMainActivity main = openOrganization();
		click(main, "김민수 과장");
		Activity info = Gw.launch(Gw.awaitStarted(IntentActionConfig.ORGANIZATION_INFO));
		assertTrue(shows(info, "kim@ixr.example"));
		click(info, "010-1000-1001");
		// getNextStartedActivity takes intents off the started queue, so each call returns the
		// next one started: first the dial intent with a tel: URI, then the organization start.
		Intent call = shadowOf(Gw.app()).getNextStartedActivity();
		assertEquals("tel:010-1000-1001", call.getDataString());
		// the department row opens the organization at that department
		click(info, "익스리렌/경영지원본부/개발팀");
		// That organization start carries the department as a PartInfo with pid 1110.
		PartInfo team = shadowOf(Gw.app()).getNextStartedActivity().getParcelableExtra(OrganizationMainActivity.EXTRA_TARGETDATA);
		assertEquals("1110", team.getPid());
		((OrganizationInfoActivity) info).onCopyProfileClick(null);
		ClipboardManager clip = (ClipboardManager) Gw.app().getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy profile puts the profile text, including the phone number, on the clipboard.
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("010-1000-1001"));
	}

	/** The phone's contacts provider, with two contacts that have an e-mail. */
	public static class Contacts extends ReadOnlyProvider {
		/**
		 * Opened in onCreate and used by every query.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = openDatabase();
			// The columns mirror contact data rows: data1 holds the e-mail address and
			// display_name the name.
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, data1 TEXT, display_name TEXT, photo_id INTEGER, contact_id INTEGER)");
			db.execSQL("INSERT INTO data (data1, display_name, contact_id) VALUES ('amy@mail.example', 'Amy', 1), ('hong@mail.example', '홍길동', 2)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// A filter segment in the URI supplies the term, taken from the last path segment.
			// Without one the pattern is %%, which matches every row with a non-null name or
			// address. The caller's selection and arguments are ignored, and every URI reads the
			// same table.
			String q = "%" + (uri.getPathSegments().contains("filter") ? uri.getLastPathSegment() : "") + "%";
			return db.query("data", projection, "display_name LIKE ? OR data1 LIKE ?", new String[] { q, q }, null, null, sortOrder);
		}
	}

	@Test
	public void phoneContactPickerAddsCheckedContactsToTheRecipients() {
		// Registered under the contacts authority, so the phone-contact screen's queries reach
		// this provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		loginWithOrgChart();
		ArrayList<NotePerson> passed = new ArrayList<NotePerson>();
		passed.add(new NotePerson("박준호", "1000", "1120", "1003"));
		Activity contacts = Gw.launch(new Intent(IntentActionConfig.ORGANIZATION_PHONECONTACTS)
				.putParcelableArrayListExtra(OrganizationMainActivity.EXTRA_SELECT_RECIPIENT_INFO, passed));
		// Korean names sort before Latin ones
		String screen = Gw.screen(contacts);
		assertTrue(screen, screen.contains("홍길동 | hong@mail.example | Amy | amy@mail.example"));
		click(contacts, "Amy");
		contacts.findViewById(R.id.btn_title_right_confirm).performClick();
		ArrayList<NotePerson> picked = shadowOf(contacts).getResultIntent().getParcelableArrayListExtra(OrganizationMainActivity.EXTRA_SELECT_RECIPIENT_INFO);
		// The passed recipient stays first, and the checked contact follows, carried by its e-mail
		// address.
		assertEquals(2, picked.size());
		assertEquals("1003", picked.get(0).userId);
		assertEquals("amy@mail.example", picked.get(1).email);
	}
}
