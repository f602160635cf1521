/*
 * Exercises the app's entry screens and settings, with each test starting from Gw.login,
 * Gw.startLogin or Gw.prepare. Tests drive activities by clicks, direct handler calls and
 * launching the intents the app started. Results are read from the latest dialog's message view,
 * from started intents, and from state kept in session data, shared preferences, files or the
 * store behind the test server. Screens that return a result are launched by hand, and their
 * result intent is delivered to the caller with receiveResult. The tests cover validation, tiles,
 * logout, session-less launches, settings, shared and attached files, the logo and the custom
 * button.
 */
package com.ixriren.android.bizsuite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.setting.SettingMainActivity;
import com.ixriren.android.bizsuite.setting.SettingPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Returns the message view of the most recent dialog, or null when none has been created. It
	 * does not check whether that dialog is still showing, so an earlier dialog's message can come
	 * back.
	 */
	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void emptyLoginFieldsShowTheirMessages() {
		LoginActivity login = Gw.startLogin();
		login.onLogin(null);
		// Empty fields are reported one at a time in form order: company id first, then user id,
		// then password. Filling one field moves the message on to the next.
		Gw.waitFor(() -> dialogMessage() != null);
		assertEquals(login.getString(R.string.error_login_company_id), dialogMessage());
		Gw.type(login, R.id.company_id, Gw.COMPANY);
		login.onLogin(null);
		// The wait is for the exact next message because dialogMessage keeps returning the
		// previous dialog's text until the new dialog is created.
		Gw.waitFor(() -> login.getString(R.string.error_login_id).equals(dialogMessage()));
		Gw.type(login, R.id.user_id, Gw.USER);
		login.onLogin(null);
		Gw.waitFor(() -> login.getString(R.string.error_login_pw).equals(dialogMessage()));
	}

	@Test
	public void homeTilesOpenTheirModulesAndLogoutReturnsToLogin() {
		HomeActivity home = Gw.login();
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_msg).getVisibility());
		home.findViewById(R.id.btn_setting).performClick();
		// Only the started intents are checked here; the settings and note screens themselves are
		// never launched.
		assertNotNull(Gw.awaitStarted(IntentActionConfig.SETTING_MAIN));
		home.findViewById(R.id.btn_msg).performClick();
		assertNotNull(Gw.awaitStarted(IntentActionConfig.NOTE_GROUP_LIST));
		home.findViewById(R.id.btn_logout).performClick();
		Intent login = Gw.awaitStarted(IntentActionConfig.LOGIN_ACTION);
		// Logout puts the logout flag on the login intent and finishes home.
		assertTrue(login.getBooleanExtra(LoginActivity.EXTRA_BOOLEAN_LOGINOUT, false));
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeWithoutSessionGoesToLoginNotItself() {
		Gw.prepare();
		// With the session cleared after prepare, HomeActivity's start-up sends it to login and
		// finishes instead of building the home screen.
		BizBoxSuiteApp.setSessionData(null);
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(home.isFinishing());
		assertNotNull(Gw.awaitStarted(IntentActionConfig.LOGIN_ACTION));
	}

	@Test
	public void introShowsOnceUntilDoNotSee() {
		Gw.login();
		Activity intro = Gw.launch(Gw.awaitStarted(IntentActionConfig.HOME_INTRODUCE));
		// The login starts the intro by itself. Pressing do-not-see finishes the intro and stores
		// the flag under the home-intro key.
		intro.findViewById(R.id.btn_introduce_do_not_see).performClick();
		assertTrue(intro.isFinishing());
		assertTrue(SettingSharedPreferences.getInstance(intro)
				.isIntroduceDoNotSee(SettingSharedPreferences.KEY_HOME_INTRODUCE_DO_NOT_SEE));
	}

	@Test
	public void changePasswordChecksInputThenTheServerTakesIt() {
		Gw.login("ixr", "lee", "2222");
		SettingMainActivity settings = (SettingMainActivity) Gw.launch(new Intent(IntentActionConfig.SETTING_MAIN));
		settings.onPasswordClick(null);
		SettingPasswordActivity pw = (SettingPasswordActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.SETTING_PASSWORD));
		// Checks run in a fixed order and stop at the first failure: empty input, then an old
		// password that does not match the stored one, then new and confirm that differ. Only
		// after all three pass is the change sent.
		pw.goDone(null);
		assertEquals(pw.getString(R.string.error_setting_pw), dialogMessage());
		Gw.type(pw, R.id.setting_password_old, "nope");
		pw.goDone(null);
		assertEquals(pw.getString(R.string.error_setting_pw_nomatch), dialogMessage());
		Gw.type(pw, R.id.setting_password_old, "2222");
		Gw.type(pw, R.id.setting_password_new, "2223");
		Gw.type(pw, R.id.setting_password_confirm, "2224");
		pw.goDone(null);
		assertEquals(pw.getString(R.string.error_setting_new_pw_confirm_nomatch), dialogMessage());
		Gw.type(pw, R.id.setting_password_confirm, "2223");
		pw.goDone(null);
		// The success message appears after the server replies, hence the wait. The new password
		// is then saved locally, and a fresh login with it must succeed.
		Gw.waitFor(() -> pw.getString(R.string.message_password_change_ok).equals(dialogMessage()));
		assertEquals("2223", SettingSharedPreferences.getInstance(pw).getLoginPassword());
		Gw.login("ixr", "lee", "2223");
	}

	@Test
	public void callActionWithoutSessionGoesToLoginWithTheCode() {
		Gw.prepare();
		BizBoxSuiteApp.setSessionData(null);
		// With no session, CallActionSuiteActivity forwards its call code (here 06) to login as
		// the push separator extra. It does not add the logout flag that a user logout sets.
		Robolectric.buildActivity(CallActionSuiteActivity.class,
				new Intent().putExtra(CallActionSuiteActivity.EXTRA_CALL_ACTIVITY, "06")).setup();
		Intent login = Gw.awaitStarted(IntentActionConfig.LOGIN_ACTION);
		assertEquals("06", login.getStringExtra(LoginActivity.EXTRA_PUSH_SEPERATOR));
		assertFalse(login.hasExtra(LoginActivity.EXTRA_BOOLEAN_LOGINOUT));
		shadowOf(Gw.app()).clearNextStartedActivities();
	}

	@Test
	public void sharedFileLandsInDownloadsAndOpensTheFileBrowser() throws Exception {
		Gw.login();
		java.io.File shared = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "report.txt");
		shared.getParentFile().mkdirs();
		// A plain file URI under external storage lets ShareActionActivity read the file by path.
		// It copies the file under the same name into the download cache directory, then starts
		// HomeActivity with a redirect to the download file browser.
		java.nio.file.Files.write(shared.toPath(), "hello".getBytes("UTF-8"));
		Robolectric.buildActivity(ShareActionActivity.class, new Intent(Intent.ACTION_SEND)
				.putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(shared))).setup();
		java.io.File copy = new java.io.File(BizBoxSuiteApp.getExternalCacheDir(Gw.app(), BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD), "report.txt");
		assertEquals("hello", new String(java.nio.file.Files.readAllBytes(copy.toPath()), "UTF-8"));
		Intent home = Gw.awaitStarted(HomeActivity.class.getName());
		assertEquals(IntentActionConfig.DOWNLOAD_FILE_BROWSER, home.getStringExtra(HomeActivity.EXTRA_REDIRECT_ACTION_CONFIG));
	}

	@Test
	public void attachmentEditReturnsTheFilesStillChecked() throws Exception {
		Gw.login();
		java.io.File dir = Gw.app().getExternalCacheDir();
		java.io.File a = new java.io.File(dir, "a.txt");
		java.io.File b = new java.io.File(dir, "b.txt");
		java.nio.file.Files.write(a.toPath(), new byte[] { 1 });
		java.nio.file.Files.write(b.toPath(), new byte[] { 2 });
		// Both files start out checked. Row 1 (b) is toggled off, so going back returns only a's
		// absolute path in EXTRA_LIST.
		java.util.ArrayList<String> files = new java.util.ArrayList<String>(java.util.Arrays.asList(a.getPath(), b.getPath()));
		UploadFileListEditActivity edit = (UploadFileListEditActivity) Gw.launch(new Intent(IntentActionConfig.UPLOAD_FILE_LIST_EDIT)
				.putStringArrayListExtra(UploadFileListEditActivity.EXTRA_LIST, files));
		android.widget.ListView list = (android.widget.ListView) edit.findViewById(R.id.list);
		// getView with a null convertView builds a fresh row for position 1, and clicking its
		// touch layout acts on that position.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.view_touch_layout).performClick();
		edit.goBack(null);
		Intent result = shadowOf(edit).getResultIntent();
		assertEquals(java.util.Collections.singletonList(a.getAbsolutePath()),
				result.getStringArrayListExtra(UploadFileListEditActivity.EXTRA_LIST));
	}

	@Test
	public void homeShowsTheCompanyLogoFromTheServer() {
		HomeActivity home = Gw.login();
		final SettingSharedPreferences prefs = SettingSharedPreferences.getInstance(home);
		// The expected path is built the same way the app builds it, from the main cache directory
		// and the company id.
		final java.io.File file = new java.io.File(com.ixriren.android.bizsuite.CustomLogoUpdateProcess.getCustomLogoSaveFilePath(
				BizBoxSuiteApp.getExternalCacheDir(Gw.app(), BizBoxSuiteApp.DIRECTORY_MAIN_PATH).getPath(), Gw.COMPANY));
		// the saved record names this file (JSON writes "/" as "\\/")
		Gw.waitFor(() -> prefs.getKeyCustomLogoData() != null && prefs.getKeyCustomLogoData().contains(file.getPath().replace("/", "\\/")));
		assertTrue(file.length() > 0);
	}

	@Test
	public void alarmSettingsAreSentAndKeptInTheSession() throws Exception {
		Gw.login();
		com.ixriren.android.bizsuite.setting.SettingAlarmActivity alarm = (com.ixriren.android.bizsuite.setting.SettingAlarmActivity) Gw
				.launch(new Intent(IntentActionConfig.SETTING_ALARM));
		View note = alarm.findViewById(R.id.setting_push_note);
		// The system sub-option is preselected, and the note switch is set before onPushSetClick
		// toggles the note push off, which also clears that sub-option. Saving sends MSG as N to
		// the store and leaves it disabled in the session's push data.
		alarm.findViewById(R.id.setting_push_note_system).setSelected(true);
		note.setSelected(true);
		alarm.onPushSetClick(note);
		assertFalse(alarm.findViewById(R.id.setting_push_note_system).isSelected());
		alarm.goDone(null);
		// goDone finishes the screen only after the server answers, hence the wait.
		Gw.waitFor(alarm::isFinishing);
		assertFalse(BizBoxSuiteApp.getSessionData().getPushEnableData().isPushYn("MSG"));
		org.json.JSONObject push = Gw.server().getStore().employee("1000", Gw.USER).getJSONObject("push");
		assertEquals("N", push.getString("MSG"));
	}

	@Test
	public void changingTheDefaultCompanyIsSentAndShown() {
		Gw.login();
		SettingMainActivity settings = (SettingMainActivity) Gw.launch(new Intent(IntentActionConfig.SETTING_MAIN));
		settings.onChangeDefaultCompany(null);
		Activity pick = Gw.launch(Gw.awaitStarted(IntentActionConfig.SETTING_CHANGE_COMPANY));
		android.widget.ListView list = (android.widget.ListView) pick.findViewById(R.id.list);
		// The picker lists two companies. Row 1 is picked, and its result is delivered to settings
		// by hand. The session's default company then becomes 2000, and its name is shown.
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(1, null, list).findViewById(R.id.layout_company).performClick();
		Intent result = shadowOf(pick).getResultIntent();
		shadowOf(settings).receiveResult(new Intent(IntentActionConfig.SETTING_CHANGE_COMPANY), Activity.RESULT_OK, result);
		Gw.waitFor(() -> "2000".equals(BizBoxSuiteApp.getSessionData().getDefaultCompanyList().getCompanyId()));
		assertEquals(BizBoxSuiteApp.getSessionData().getDefaultCompanyList().getCompanyNm(),
				((TextView) settings.findViewById(R.id.setting_default_company)).getText().toString());
	}

	@Test
	public void myProfileShowsTheDownloadedOrgChartEntry() {
		Gw.login();
		final SettingSharedPreferences prefs = SettingSharedPreferences.getInstance(Gw.app());
		// The profile reads the downloaded org chart, so the test waits until the org update has
		// stopped and its order-date preference has been written.
		Gw.waitFor(() -> !com.ixriren.android.bizsuite.receiver.OrganizeReceiver.isUpdateRunning()
				&& prefs.getTemporaryLastorderdt().startsWith("2026"));
		Activity profile = Gw.launch(new Intent(IntentActionConfig.SETTING_PROFILE));
		String screen = Gw.screen(profile);
		// The screen text is passed as the assertion message, so a failure shows what was on
		// screen.
		assertTrue(screen, screen.contains("김민수") && screen.contains("kim@ixr.example") && screen.contains("010-1000-1001"));
	}

	@Test
	public void loginWithoutPushIdRegistersOneWhenTheServerAsks() throws Exception {
		LoginActivity login = Gw.startLogin();
		// An empty stored push id lets the login proceed without one. Once the server asks, a
		// non-empty id is stored both locally and on the user's record in the store.
		com.ixriren.android.bizsuite.preference.GCMPreferences.getInstance(login).setGCM("");
		Gw.type(login, R.id.company_id, Gw.COMPANY);
		Gw.type(login, R.id.user_id, "choi");
		Gw.type(login, R.id.user_pwd, "4444");
		login.onLogin(null);
		assertNotNull(Gw.awaitStarted(IntentActionConfig.HOME_ACTION));
		String token = com.ixriren.android.bizsuite.preference.GCMPreferences.getInstance(login).getGCM();
		assertFalse(token.isEmpty());
		assertEquals(token, Gw.server().getStore().employee("1000", "choi").getString("pushRegId"));
	}

	@Test
	public void customButtonShowsItsImagesAndOpensItsAddress() {
		HomeActivity home = Gw.login();
		android.view.ViewGroup holder = (android.view.ViewGroup) home.findViewById(R.id.layout_custom_button);
		// Home holds exactly one custom button. Its drawable becomes a StateListDrawable only once
		// its images have arrived, which is what the wait checks, and a click opens its address in
		// the in-app browser.
		assertEquals(1, holder.getChildCount());
		final android.widget.ImageButton button = (android.widget.ImageButton) holder.getChildAt(0);
		Gw.waitFor(() -> button.getDrawable() instanceof android.graphics.drawable.StateListDrawable);
		button.performClick();
		Intent browser = Gw.awaitStarted(IntentActionConfig.WEB_BROWSER);
		assertEquals("https://portal.ixr.example/", browser.getDataString());
	}

	@Test
	public void mt2TileFollowsTheUsersMt2InTheStore() {
		// The mt2 tile is hidden for jung and visible for the default user, following each user's
		// mt2 in the store.
		assertEquals(View.GONE, Gw.login("ixrlab", "jung", "5555").findViewById(R.id.btn_mt2).getVisibility());
		assertEquals(View.VISIBLE, Gw.login().findViewById(R.id.btn_mt2).getVisibility());
	}

	@Test
	public void fileSharedThroughAFileProviderShowsTheErrorAndCloses() throws Exception {
		Gw.login();
		java.io.File shared = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "memo.txt");
		shared.getParentFile().mkdirs();
		java.nio.file.Files.write(shared.toPath(), "hello".getBytes("UTF-8"));
		// a FileProvider, as apps share files today, answers only a name and a size, no "_data"
		android.net.Uri uri = android.support.v4.content.FileProvider.getUriForFile(Gw.app(), "com.ixriren.android.bizsuite.provider", shared);
		Activity share = Robolectric.buildActivity(ShareActionActivity.class, new Intent(Intent.ACTION_SEND)
				.putExtra(Intent.EXTRA_STREAM, uri)).setup().get();
		// Because the provider's URI gives no file path, ShareActionActivity shows the share error
		// toast and finishes.
		assertTrue(share.isFinishing());
		assertEquals(share.getString(R.string.error_share_action), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void defaultCompanyChangesToTheCompanyPickedInApproval() {
		HomeActivity home = Gw.login();
		home.findViewById(R.id.btn_sign).performClick();
		Activity sign = Gw.launch(Gw.awaitStarted(IntentActionConfig.SIGN_MAIN_LIST));
		((com.ixriren.android.bizsuite.sign.SignMainActivity) sign).onSelectCompanyClick(null);
		// Picking company 2000 from the approval screen's picker sets the session's selected
		// company, as the assertion after Gw.settle checks.
		Intent request = Gw.awaitStarted(IntentActionConfig.SETTING_CHANGE_COMPANY);
		Activity pick = Gw.launch(request);
		android.widget.ListView list = (android.widget.ListView) pick.findViewById(R.id.list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.layout_company).performClick();
		shadowOf(sign).receiveResult(request, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		Gw.settle();
		assertEquals("2000", BizBoxSuiteApp.getSessionData().getSelectCompanyList().getCompanyId());

		SettingMainActivity settings = (SettingMainActivity) Gw.launch(new Intent(IntentActionConfig.SETTING_MAIN));
		settings.onChangeDefaultCompany(null);
		pick = Gw.launch(Gw.awaitStarted(IntentActionConfig.SETTING_CHANGE_COMPANY));
		list = (android.widget.ListView) pick.findViewById(R.id.list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.layout_company).performClick();
		shadowOf(settings).receiveResult(new Intent(IntentActionConfig.SETTING_CHANGE_COMPANY), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		// The default company is then changed through settings. The wait is on the employee record
		// in the store, and the session default is checked afterwards.
		final org.json.JSONObject kim = Gw.server().getStore().employee("1000", Gw.USER);
		Gw.waitFor(() -> "2000".equals(kim.optString("defaultCompanyId")));
		assertEquals("2000", BizBoxSuiteApp.getSessionData().getDefaultCompanyList().getCompanyId());
	}

	@Test
	public void photoTakenWhileTheEditorWasRecreatedIsAttached() throws Exception {
		Gw.login();
		// a camera app on the device
		android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
		camera.activityInfo = new android.content.pm.ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Capture";
		shadowOf(Gw.app().getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
		org.robolectric.android.controller.ActivityController<UploadFileListEditActivity> edit = Robolectric
				.buildActivity(UploadFileListEditActivity.class, new Intent(IntentActionConfig.UPLOAD_FILE_LIST_EDIT)).setup();
		// goAdd shows a chooser whose view with id 1 leads to ACTION_IMAGE_CAPTURE. Before the
		// camera starts, exactly one file is created in the cache directory for the photo.
		edit.get().goAdd(null);
		ShadowDialog.getLatestDialog().findViewById(1).performClick();
		Intent shot = Gw.awaitStarted(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		java.io.File[] photos = BizBoxSuiteApp.getExternalCacheDir(Gw.app(), BizBoxSuiteApp.DIRECTORY_CACHE_PATH).listFiles();
		assertEquals(1, photos.length);
		// Bytes are written as the camera would write them, so the photo file has content when the
		// result arrives.
		java.nio.file.Files.write(photos[0].toPath(), new byte[] { 1, 2, 3 });
		// the system recreates the editor while the camera is in front
		edit.recreate();
		// The result reaches the recreated instance with a null data intent, so the photo path
		// must survive recreation; the returned list then holds just that file.
		shadowOf(edit.get()).receiveResult(shot, Activity.RESULT_OK, null);
		edit.get().goBack(null);
		assertEquals(java.util.Collections.singletonList(photos[0].getAbsolutePath()),
				shadowOf(edit.get()).getResultIntent().getStringArrayListExtra(UploadFileListEditActivity.EXTRA_LIST));
	}
}
