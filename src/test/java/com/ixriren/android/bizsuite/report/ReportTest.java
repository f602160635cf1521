package com.ixriren.android.bizsuite.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	/** Home's tile → the report list of the received box, read from the server. */
	static ReportMainActivity openMain() {
		HomeActivity home = Gw.login();
		home.findViewById(R.id.btn_report).performClick();
		ReportMainActivity main = (ReportMainActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.REPORT_MAIN));
		ListView list = (ListView) main.findViewById(R.id.list);
		Gw.waitFor(() -> list.getAdapter().getCount() > 1);
		return main;
	}

	@Test
	public void listShowsTheReceivedBox() {
		ReportMainActivity main = openMain();
		String screen = Gw.screen(main);
		assertTrue(screen, screen.contains("[일일보고]개발팀 일일보고"));
		assertTrue(screen, screen.contains("이서연 팀원"));
	}
}
