package com.ixriren.android.bizsuite.organize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.os.Environment;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiver;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class OrganizeTest {

	/** Logs in, lets home download the org chart and my groups, and opens the organization tile. */
	static OrganizationMainActivity openOrganization() {
		// the device's free internal storage, which the download checks
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		HomeActivity home = Gw.login();
		// ActivityGroup tabs start through ActivityThread, which asks the package manager about SDK sandboxes
		// (unsupported under Robolectric) while this platform flag is on
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		final SettingSharedPreferences pref = SettingSharedPreferences.getInstance(Gw.app());
		Gw.waitFor(() -> !OrganizeReceiver.isUpdateRunning() && pref.getTemporaryLastorderdt().startsWith("2026"));
		home.findViewById(R.id.btn_org).performClick();
		return (OrganizationMainActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.ORGANIZATION_MAIN));
	}

	@Test
	public void homeDownloadsOrgChartIntoTheDatabase() {
		OrganizationMainActivity main = openOrganization();
		UcDataBaseHelper db = UcDataBaseHelper.getInstance(Gw.app());
		Cursor c = db.searchEmployee("1002");
		assertTrue(c.moveToFirst());
		assertEquals("이서연", c.getString(c.getColumnIndex("ename")));
		c.close();
		assertEquals("프로젝트A", db.getMyGroup().getMyGroups(db.getDatabase()).get(0).getGname());
		System.out.println(Gw.screen(main));
	}
}
