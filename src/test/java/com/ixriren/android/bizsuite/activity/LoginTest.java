package com.ixriren.android.bizsuite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;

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
		Gw.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Gw.screen(login).length() > 0);
		assertEquals(null, BizBoxSuiteApp.getSessionData());
	}

	@Test
	public void anUnknownTokenIsRefusedAndLeadsBackToLogin() {
		HomeActivity home = Gw.login();
		Gw.server().getStore().section("sessions").remove(BizBoxSuiteApp.getSessionData().getToken());
		home.requestData(new com.ixriren.android.bizsuite.http.protocal.MainCountReqMessage(home, BizBoxSuiteApp.getSessionData()),
				new com.ixriren.android.bizsuite.http.protocal.MainCountResMessage());
		Gw.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		android.content.Intent redirect = Gw.awaitStarted(HomeActivity.class.getName());
		assertEquals(com.ixriren.android.bizsuite.config.IntentActionConfig.LOGIN_ACTION,
				redirect.getStringExtra(HomeActivity.EXTRA_REDIRECT_ACTION_CONFIG));
	}
}
