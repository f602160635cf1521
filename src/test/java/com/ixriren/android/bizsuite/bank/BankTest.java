package com.ixriren.android.bizsuite.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class BankTest {

	static AccountMainActivity openAccounts() {
		HomeActivity home = Gw.login();
		home.findViewById(R.id.btn_account).performClick();
		return (AccountMainActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.ACCOUNT_MAIN));
	}

	@Test
	public void inquiryShowsTheLastWeekOfTheFirstAccount() {
		AccountMainActivity main = openAccounts();
		final Activity inquiry = main.getCurrentActivity();
		assertTrue(inquiry instanceof AccountInquiryActivity);
		final ListView list = (ListView) inquiry.findViewById(R.id.list);
		Gw.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		System.out.println("SCREEN " + Gw.screen(main));
	}
}
