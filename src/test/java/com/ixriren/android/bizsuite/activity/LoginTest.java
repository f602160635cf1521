/*
 * Checks login from the launcher form to the home screen. The three form fields exist, and a
 * correct login yields session data with the user id and the home note on screen. A wrong password
 * leaves a dialog and no session, and a token the server no longer knows leads through a confirm
 * dialog to a login redirect. A second user can also log in after a logout.
 */
package com.ixriren.android.bizsuite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void launcherShowsLoginFields() {
		LoginActivity login = Gw.startLogin();
		assertNotNull((EditText) login.findViewById(R.id.company_id));
		assertNotNull((EditText) login.findViewById(R.id.user_id));
		assertNotNull((EditText) login.findViewById(R.id.user_pwd));
	}

	@Test
	public void loginReachesHomeWithSession() {
		HomeActivity home = Gw.login();
		assertNotNull(BizBoxSuiteApp.getSessionData());
		assertEquals(Gw.USER, BizBoxSuiteApp.getSessionData().getLoginUserId());
		assertTrue(Gw.screen(home).contains(home.getString(R.string.home_note)));
	}

	@Test
	public void wrongPasswordShowsServerError() {
		LoginActivity login = Gw.startLogin();
		Gw.type(login, R.id.company_id, Gw.COMPANY);
		Gw.type(login, R.id.user_id, Gw.USER);
		Gw.type(login, R.id.user_pwd, "wrong");
		login.onLogin(null);
		// The refusal is shown asynchronously, so the test waits for a showing dialog before
		// checking that no session data was stored.
		Gw.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Gw.screen(login).length() > 0);
		assertEquals(null, BizBoxSuiteApp.getSessionData());
	}

	@Test
	public void anUnknownTokenIsRefusedAndLeadsBackToLogin() {
		HomeActivity home = Gw.login();
		// Deleting the session entry keyed by the current token makes the next request's token
		// unknown to the server, while the app still holds its session data.
		Gw.server().getStore().section("sessions").remove(BizBoxSuiteApp.getSessionData().getToken());
		home.requestData(new com.ixriren.android.bizsuite.http.protocal.MainCountReqMessage(home, BizBoxSuiteApp.getSessionData()),
				new com.ixriren.android.bizsuite.http.protocal.MainCountResMessage());
		Gw.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		// Confirming the error dialog starts HomeActivity with a redirect extra naming the login
		// action, rather than opening login directly.
		android.content.Intent redirect = Gw.awaitStarted(HomeActivity.class.getName());
		assertEquals(com.ixriren.android.bizsuite.config.IntentActionConfig.LOGIN_ACTION,
				redirect.getStringExtra(HomeActivity.EXTRA_REDIRECT_ACTION_CONFIG));
	}

	@Test
	public void aSecondUserOnTheDeviceLogsInAgainAfterLogout() throws Exception {
		HomeActivity home = Gw.login("ixrlab", "jung", "5555");
		// The first round switches from jung to lee; the second logs lee out and back in, so a
		// repeated login after logout is covered as well.
		for (int i = 0; i < 2; i++) {
			// the org chart the login started is in before the user leaves (LoginActivity's clear() empties its tables)
			SettingSharedPreferences prefs = SettingSharedPreferences.getInstance(home);
			Gw.waitFor(() -> !OrganizeReceiver.isUpdateRunning() && prefs.getTemporaryLastorderdt().startsWith("2026"));
			home.findViewById(R.id.btn_logout).performClick();
			// Logout only starts the login intent; the test launches it, then launches the home
			// intent that the successful login starts.
			LoginActivity login = (LoginActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.LOGIN_ACTION));
			Gw.type(login, R.id.company_id, "ixr");
			Gw.type(login, R.id.user_id, "lee");
			Gw.type(login, R.id.user_pwd, "2222");
			login.onLogin(null);
			home = (HomeActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.HOME_ACTION));
			assertEquals("lee", BizBoxSuiteApp.getSessionData().getLoginUserId());
		}
	}
}
