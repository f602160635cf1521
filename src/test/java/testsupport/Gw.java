package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.activity.LoginActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushWakeLock;
import com.ixriren.android.bizsuite.http.HttpMessageCache;
import com.ixriren.android.bizsuite.memo.database.MemoDatabase;
import com.ixriren.android.bizsuite.permission.CheckPermissionActivity;
import com.ixriren.android.bizsuite.preference.GCMPreferences;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.receiver.MemoReceiver;
import com.ixriren.android.bizsuite.receiver.NoteReceiver;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiver;
import com.ixriren.android.common.http.ConnectionManager;
import com.ixriren.android.common.http.HttpConnection;
import com.ixriren.android.nexts.preference.NextSPreferences;
import com.ixriren.android.nexts.provider.LocationHelper;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.database.UcDataBaseSharedPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import stubserver.GroupwareServer;

/**
 * Test support: the replacement server, the app's start (launcher → login → home) and waiting for
 * the app's background work under Robolectric's paused main looper.
 */
public final class Gw {

	/** The seeded user (stubs/data/seed.json). */
	public static final String COMPANY = "ixr";
	public static final String USER = "kim";
	public static final String PASSWORD = "1111";

	private static GroupwareServer server;

	private Gw() {
	}

	/** The replacement server of this test, started at its first use on a free port of 127.0.0.1 (a freshly seeded store). */
	public static synchronized GroupwareServer server() {
		if (server == null) {
			try {
				server = GroupwareServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/** Robolectric calls this before each test (META-INF/services): Gw makes the test a fresh install. */
	public static final class FreshInstall implements TestEnvironmentLifecyclePlugin {
		@Override
		public void onSetupApplicationState() {
			reset();
		}
	}

	/**
	 * A fresh install against a freshly seeded store: what the earlier test's threads still do ends and what they
	 * posted is dropped; its server stops (the next server() starts one from the seed: it draws the fax pages and
	 * dates the schedules when it starts); its providers close; the app's static state, which holds the earlier
	 * test's Application, preferences and databases, goes.
	 */
	static synchronized void reset() {
		if (Looper.getMainLooper() == null) {
			return; // the first test of this sandbox: nothing ran before
		}
		long end = System.currentTimeMillis() + 10000;
		while (appBusy() && System.currentTimeMillis() < end) {
			sleep();
		}
		ConnectionManager.getInstance().clear();
		ShadowPausedLooper.resetLoopers();
		if (server != null) {
			server.stop();
			server = null;
		}
		ReadOnlyProvider.shutdownAll();
		OrganizeReceiver.setUpdateRunning(false);
		MemoReceiver.setUpdateRunning(false);
		NoteReceiver.setUpdateRunning(false);
		MemoDatabase memo = ReflectionHelpers.getStaticField(MemoDatabase.class, "memoDatabase");
		if (memo != null) {
			memo.closeDatabase();
		}
		UcDataBaseHelper uc = ReflectionHelpers.getStaticField(UcDataBaseHelper.class, "mInstance");
		if (uc != null) {
			uc.close();
		}
		HttpMessageCache.getInstance().close();
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy(); // the app's onCreate sets it up again
		}
		// FileProvider keeps the storage roots of the first test that used it; each test has its own folders
		ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
		drop(SettingSharedPreferences.class, "mInstance");
		drop(GCMPreferences.class, "mInstance");
		drop(UcDataBaseHelper.class, "mInstance");
		drop(UcDataBaseSharedPreferences.class, "mInstance");
		drop(MemoDatabase.class, "memoDatabase");
		drop(NextSPreferences.class, "mInstance");
		drop(LocationHelper.class, "instance");
		drop(ConnectionManager.class, "instance");
		drop(BizBoxSuiteApp.class, "sessionData", "hmProtocalInfo", "menuFunctionList", "customButtonInfoList", "customLogoDataList");
		drop(HttpConnection.class, "urlWhenCookieSync", "cookieValue");
		drop(OrganizeReceiver.class, "organizReceiverListener");
		drop(NoteReceiver.class, "noteReceiverListener");
		drop(MemoReceiver.class, "memoReceiverListener");
		drop(BizboxGCMReceiver.class, "listener");
		drop(PushWakeLock.class, "sCpuWakeLock");
		drop(CheckPermissionActivity.class, "sPopupEnable", "sPendingRequest");
	}

	/** Sets static fields back to what a new process starts with (null, false). */
	private static void drop(Class<?> cls, String... fields) {
		for (String name : fields) {
			try {
				Field f = cls.getDeclaredField(name);
				f.setAccessible(true);
				f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * A thread of the app other than this one still at work (a request, a sync, an upload): one running the app's
	 * code, or one of the unnamed threads the app starts that runs none of its own code yet (just started).
	 */
	private static boolean appBusy() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			// the web message cache's timer thread lives as long as the cache
			if (t.getKey() == Thread.currentThread() || HttpMessageCache.class.equals(t.getKey().getClass().getEnclosingClass())) {
				continue;
			}
			boolean starting = t.getKey().getName().startsWith("Thread-");
			for (StackTraceElement frame : t.getValue()) {
				if (frame.getClassName().startsWith("com.ixriren.")) {
					return true;
				}
				starting &= frame.getClassName().equals(Thread.class.getName());
			}
			if (starting) {
				return true;
			}
		}
		return false;
	}

	/** No request or other work of the app is left unanswered: no app thread at work, nothing due on the main looper. */
	private static boolean settled() {
		return !appBusy() && shadowOf(Looper.getMainLooper()).isIdle();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Points the app's server setting at the replacement server and grants what the user grants at the permission popup. */
	public static void prepare() {
		// ActivityGroup tabs start through ActivityThread, which asks the package manager about SDK sandboxes
		// (unsupported under Robolectric) while this platform flag is on
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// as after the first WebView of a device
		CookieSyncManager.createInstance(app());
		// the device's free space, which downloads check first
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		SettingSharedPreferences.getInstance(app()).setCustomServerConnectUrl(server().getIntroUrl());
		shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.POST_NOTIFICATIONS);
	}

	/** The launcher activity created from the manifest's launcher intent. */
	public static LoginActivity startLogin() {
		prepare();
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return (LoginActivity) launch(launcher);
	}

	/** Logs in the seeded user and returns the home screen the login opened. */
	public static HomeActivity login() {
		return login(COMPANY, USER, PASSWORD);
	}

	public static HomeActivity login(String company, String user, String password) {
		LoginActivity login = startLogin();
		type(login, com.ixriren.android.bizsuite.R.id.company_id, company);
		type(login, com.ixriren.android.bizsuite.R.id.user_id, user);
		type(login, com.ixriren.android.bizsuite.R.id.user_pwd, password);
		login.onLogin(null);
		return (HomeActivity) launch(awaitStarted(IntentActionConfig.HOME_ACTION));
	}

	public static void type(Activity activity, int editTextId, String text) {
		((EditText) activity.findViewById(editTextId)).setText(text);
	}

	/** Creates, starts and resumes the activity the intent resolves to, as the system would. */
	public static Activity launch(Intent intent) {
		Intent target = new Intent(intent);
		if (target.getComponent() == null) {
			ResolveInfo info = app().getPackageManager().resolveActivity(target, 0);
			if (info == null) {
				throw new AssertionError("no activity for " + intent);
			}
			target.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(target.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(cls, target).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until an activity with this action (or component class name) is started, and takes it from the started list. */
	public static Intent awaitStarted(final String actionOrClass) {
		final Intent[] found = new Intent[1];
		waitFor(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				Intent next;
				while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
					if (actionOrClass.equals(next.getAction())
							|| (next.getComponent() != null && actionOrClass.equals(next.getComponent().getClassName()))) {
						found[0] = next;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	/** A finger held on the view's centre past the long-press timeout, then lifted. */
	public static void longPress(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Runs what is due on the main looper, advancing its clock a little. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/**
	 * Idles the main looper until the condition holds once the app has had every answer it waits for (the app's
	 * network work runs on its own threads; an answer still coming could change the screen after the test acts on it).
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (settled() && condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(settled() ? "timed out waiting" : "timed out waiting for the app's answers");
			}
			sleep();
		}
	}

	/** Waits until the app has had every answer it waits for. */
	public static void settle() {
		waitFor(() -> true);
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Texts of the visible text views under a view, in order (what the screen shows). */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	public static String screen(Activity activity) {
		return String.join(" | ", texts(activity.getWindow().getDecorView()));
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && !(view instanceof EditText)) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
