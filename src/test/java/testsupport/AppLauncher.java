package testsupport;

import android.app.Activity;

import com.ixriren.android.bizsuite.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the replacement server and the app under Robolectric, its host.
 * Creates the launcher activity, logs in with -Dcompany/-Duser/-Dpassword (default: the seeded user)
 * and prints what each screen shows. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() {
		System.out.println("server: " + Gw.server().getIntroUrl());
		LoginActivity login = Gw.startLogin();
		print(login);
		Activity home = Gw.login(System.getProperty("company", Gw.COMPANY), System.getProperty("user", Gw.USER),
				System.getProperty("password", Gw.PASSWORD));
		print(home);
	}

	private static void print(Activity activity) {
		System.out.println("[" + activity.getClass().getSimpleName() + "] " + Gw.screen(activity));
	}
}
