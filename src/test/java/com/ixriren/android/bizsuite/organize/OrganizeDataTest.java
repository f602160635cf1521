/*
 * Loads org-chart JSON through the temp-table converters and the swap into the live tables, then
 * reads the result back through raw SQL and the lookup utilities, with a second load replacing the
 * first. The receiver test sets the static running flag before a start request and clears it
 * afterwards, so the flag does not carry into other tests.
 */
package com.ixriren.android.bizsuite.organize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.RecentContactSet;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiver;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiverRunningException;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.database.UcDbInsertConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Gw;

/** The rules the org chart load rests on: full-snapshot loads that keep bookmarks, the temp-table swap, one run at a time. */
@RunWith(RobolectricTestRunner.class)
public class OrganizeDataTest {

	/**
	 * Companies go into the temp tables before employees, and the swap into the live tables must
	 * report success. The JSON strings use the lenient syntax org.json accepts, with single quotes
	 * and unquoted keys.
	 */
	static void load(String employees, String comps) throws JSONException {
		UcDbInsertConverter.processCompanyTempDbConverter(Gw.app(), new JSONArray(comps), null);
		UcDbInsertConverter.processEmployeeTempDbConverter(Gw.app(), new JSONArray(employees), null);
		assertTrue(UcDataBaseHelper.getInstance(Gw.app()).changeOrgFromTempTableToOriginalTable());
	}

	@Test
	public void reloadReplacesRowsSkipsRowsWithoutIdAndKeepsBookmarks() throws JSONException {
		UcDataBaseHelper db = UcDataBaseHelper.getInstance(Gw.app());
		load("[{eid:'E1',cid:'C',pid:'P',ename:'가',bmark:'1'},{eid:'E2',cid:'C',pid:'P',ename:'나'}]", "[{cid:'C',cname:'회사'}]");
		// The second load leaves out E2 and the bookmark flag, includes a row with no eid, adds E3
		// and carries no companies.
		load("[{eid:'E1',cid:'C',pid:'P',ename:'가'},{ename:'아이디 없음'},{eid:'E3',cid:'C',pid:'P',ename:'다'}]", "[]");
		Cursor c = db.rawQuery("SELECT eid, bmark FROM EMPLOYEE ORDER BY eid");
		// Only E1 and E3 remain: E2 is not in the new snapshot and the id-less row is skipped. E1
		// keeps its bookmark of 1 from the first load, and the new E3 starts at 0.
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("E1", c.getString(0));
		assertEquals(1, c.getInt(1));
		c.moveToNext();
		assertEquals("E3", c.getString(0));
		assertEquals(0, c.getInt(1));
		c.close();
		// the empty company array left the companies, which the lookups join through GROUP_COMP
		EmployeeInfo e = OrganizationUtils.getMember(Gw.app(), "E3");
		assertEquals("다", e.getEname());
		assertEquals("회사", OrganizationUtils.getCompInfo(Gw.app(), "C").getCname());
		assertNull(OrganizationUtils.getMember(Gw.app(), "E2"));
	}

	@Test
	public void contactAddedToANewRecentSetNamesIt() throws JSONException {
		load("[{eid:'E1',cid:'C',pid:'P',ename:'가'}]", "[{cid:'C',cname:'회사'}]");
		RecentContactSet set = new RecentContactSet();
		set.add(OrganizationUtils.getMember(Gw.app(), "E1"));
		// The set holds one contact, and its title starts with that contact's name followed by a
		// space.
		assertEquals(1, set.getCount());
		assertTrue(set.getTitle(), set.getTitle().startsWith("가 "));
	}

	@Test
	public void secondTriggerDuringARunIsRejected() {
		// The error is kept in a one-slot array so that the anonymous listener can set it.
		final Exception[] error = new Exception[1];
		OrganizeReceiver.setUpdateRunning(true);
		OrganizeReceiver.setOrganizeReceiverListener(new OrganizeReceiver.OrganizeReceiverListener() {
			public void onOrganizeUpdateStart() {
			}

			public void onOrganizeUpdateSuccess(String lastDate, String seqNumber) {
			}

			public void onOrganizeUpdateError(Exception exception) {
				error[0] = exception;
			}
		});
		// The start request arrives while the flag says a run is in progress, so the listener
		// receives an OrganizeReceiverRunningException instead of a new run starting.
		OrganizeReceiver.startOrganizeReceiver(Gw.app(), new SessionData(Gw.app(), "ixr", "kim", "1111"), OrganizeReceiver.UPDATE_ORGANIZE_ALL);
		Gw.idle();
		OrganizeReceiver.setUpdateRunning(false);
		assertTrue(error[0] instanceof OrganizeReceiverRunningException);
		assertTrue(BizBoxSuiteApp.applyOrganizationDbTable(Gw.app()));
	}
}
