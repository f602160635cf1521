package com.ixriren.android.bizsuite.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.memo.data.MemoInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Gw;

/** Memo jobs from the app's start: login → home → 메모 tile, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MemoTest {

	static MemoListActivity openList() {
		Gw.login().findViewById(R.id.btn_memo).performClick();
		final MemoListActivity list = (MemoListActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.MEMO_LIST));
		Gw.waitFor(() -> list.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
		return list;
	}

	/** The memos the list shows, as their titles. */
	static List<String> titles(MemoListActivity list) {
		ListAdapter a = ((ListView) list.findViewById(R.id.list)).getAdapter();
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(((MemoInfo) a.getItem(i)).getTitle());
		}
		return out;
	}

	@Test
	public void listSyncsTheUsersMemosNewestFirst() {
		MemoListActivity list = openList();
		List<String> t = titles(list);
		assertTrue(t.toString(), t.indexOf("출장 준비물") >= 0 && t.indexOf("출장 준비물") < t.indexOf("주간 회의 준비"));
		assertTrue(t.toString(), !t.contains("이서연 개인 메모"));
	}
}
