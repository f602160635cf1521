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

	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void emptyLoginFieldsShowTheirMessages() {
		LoginActivity login = Gw.startLogin();
		login.onLogin(null);
		Gw.waitFor(() -> dialogMessage() != null);
		assertEquals(login.getString(R.string.error_login_company_id), dialogMessage());
		Gw.type(login, R.id.company_id, Gw.COMPANY);
		login.onLogin(null);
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
		assertNotNull(Gw.awaitStarted(IntentActionConfig.SETTING_MAIN));
		home.findViewById(R.id.btn_msg).performClick();
		assertNotNull(Gw.awaitStarted(IntentActionConfig.NOTE_GROUP_LIST));
		home.findViewById(R.id.btn_logout).performClick();
		Intent login = Gw.awaitStarted(IntentActionConfig.LOGIN_ACTION);
		assertTrue(login.getBooleanExtra(LoginActivity.EXTRA_BOOLEAN_LOGINOUT, false));
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeWithoutSessionGoesToLoginNotItself() {
		Gw.prepare();
		BizBoxSuiteApp.setSessionData(null);
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(home.isFinishing());
		assertNotNull(Gw.awaitStarted(IntentActionConfig.LOGIN_ACTION));
	}

	@Test
	public void introShowsOnceUntilDoNotSee() {
		Gw.login();
		Activity intro = Gw.launch(Gw.awaitStarted(IntentActionConfig.HOME_INTRODUCE));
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
		Gw.waitFor(() -> pw.getString(R.string.message_password_change_ok).equals(dialogMessage()));
		assertEquals("2223", SettingSharedPreferences.getInstance(pw).getLoginPassword());
		Gw.login("ixr", "lee", "2223");
	}

	@Test
	public void callActionWithoutSessionGoesToLoginWithTheCode() {
		Gw.prepare();
		BizBoxSuiteApp.setSessionData(null);
		Robolectric.buildActivity(CallActionSuiteActivity.class,
				new Intent().putExtra(CallActionSuiteActivity.EXTRA_CALL_ACTIVITY, "06")).setup();
		Intent login = Gw.awaitStarted(IntentActionConfig.LOGIN_ACTION);
		assertEquals("06", login.getStringExtra(LoginActivity.EXTRA_PUSH_SEPERATOR));
		assertFalse(login.hasExtra(LoginActivity.EXTRA_BOOLEAN_LOGINOUT));
		shadowOf(Gw.app()).clearNextStartedActivities();
	}
}
