/*
 * Robolectric tests that follow an approval push from its broadcast to the screen it targets.
 * deliver sends the receive intent with the push extras and expects exactly one notification. tap
 * takes the intent saved in that notification's content PendingIntent, checks that it targets
 * C2dmActivity, and sets that activity up. The two tests differ only in session state. With a
 * HomeActivity task running, the tap returns to HomeActivity with a redirect extra. With no
 * session data and auto-login preferences set, it goes through LoginActivity, which carries the
 * push extras on to home and then to the sign main list.
 */
package com.ixriren.android.bizsuite.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.activity.C2dmActivity;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.activity.LoginActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** The push service's delivery of an approval push, as the app's receiver takes it. */
	private static Notification deliver() {
		// setPackage keeps the broadcast inside this app's package. Of the extras, the auto-login
		// test later reads "04" back from the login and home intents and "5001" from the sign list
		// intent.
		Gw.app().sendBroadcast(new Intent(BizboxGCMReceiver.ACTION_FCM_RECEIVE).setPackage(Gw.app().getPackageName())
				.putExtra("sperator", "04").putExtra("label", "결재 요청").putExtra("new_count", "1")
				.putExtra("boxCode", "10").putExtra("docId", "5001").putExtra("commentYn", "N"));
		Gw.idle();
		NotificationManager nm = (NotificationManager) Gw.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is required so that get(0) cannot pick up a notification left
		// over from earlier state; a second one fails here instead.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		return shadowOf(nm).getAllNotifications().get(0);
	}

	/** Tapping the notification: its C2dmActivity broadcasts the move to PushMoveReceiver. */
	private static void tap(Notification n) {
		// getSavedIntent gives back the intent wrapped by the content PendingIntent, so the
		// activity is built from exactly what a tap on the notification would fire.
		Intent c2dm = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(C2dmActivity.class.getName(), c2dm.getComponent().getClassName());
		Robolectric.buildActivity(C2dmActivity.class, c2dm).setup();
		Gw.idle();
	}

	@Test
	public void tappedPushOpensItsScreenThroughHome() {
		HomeActivity home = Gw.login();
		// A fake running task whose base and top are both HomeActivity; the ActivityManager shadow
		// reports it as the only task, so the app appears already open on home when the tap
		// arrives.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(home, HomeActivity.class);
		task.topActivity = task.baseActivity;
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		tap(deliver());
		Intent redirect = Gw.awaitStarted(HomeActivity.class.getName());
		// The redirect is checked only by its extra; launching it next shows that home then
		// forwards to the sign main list.
		assertEquals(IntentActionConfig.SIGN_MAIN_LIST, redirect.getStringExtra(HomeActivity.EXTRA_REDIRECT_ACTION_CONFIG));
		Gw.launch(redirect);
		assertNotNull(Gw.awaitStarted(IntentActionConfig.SIGN_MAIN_LIST));
	}

	@Test
	public void withoutSessionThePushGoesThroughAutoLoginToItsScreen() {
		Gw.prepare();
		BizBoxSuiteApp.setSessionData(null);
		SettingSharedPreferences prefs = SettingSharedPreferences.getInstance(Gw.app());
		prefs.setCompanyCode(Gw.COMPANY);
		prefs.setLoginId(Gw.USER);
		prefs.setLoginPassword(Gw.PASSWORD);
		prefs.setAutoLogin(true);
		tap(deliver());
		Intent login = Gw.awaitStarted(LoginActivity.class.getName());
		assertEquals("04", login.getStringExtra(LoginActivity.EXTRA_PUSH_SEPERATOR));
		Robolectric.buildActivity(LoginActivity.class, login).setup();
		Intent home = Gw.awaitStarted(IntentActionConfig.HOME_ACTION);
		assertEquals("04", home.getStringExtra(LoginActivity.EXTRA_PUSH_SEPERATOR));
		Gw.launch(home);
		Intent sign = Gw.awaitStarted(IntentActionConfig.SIGN_MAIN_LIST);
		assertEquals("5001", sign.getStringExtra(LoginActivity.EXTRA_PUSH_DOC_ID));
		// Auto-login is turned back off only after every assertion above passes, so a failure
		// earlier leaves it on.
		prefs.setAutoLogin(false);
	}
}
