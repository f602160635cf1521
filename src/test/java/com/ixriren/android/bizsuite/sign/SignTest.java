package com.ixriren.android.bizsuite.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.sign.data.ApprovalDocList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import testsupport.Gw;

/** Approval jobs from the app's start: login → home → 전자결재 tile, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

	static SignMainActivity openMain() {
		return openMain(Gw.login());
	}

	static SignMainActivity openMain(HomeActivity home) {
		home.findViewById(R.id.btn_sign).performClick();
		final SignMainActivity main = (SignMainActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.SIGN_MAIN_LIST));
		Gw.waitFor(() -> !docs(main).isEmpty());
		return main;
	}

	static ListAdapter inner(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The document rows the main list holds, as "docId title". */
	static List<String> docs(SignMainActivity main) {
		ListAdapter a = inner((ListView) main.findViewById(R.id.list));
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			ApprovalDocList d = (ApprovalDocList) a.getItem(i);
			out.add(d.getDocId() + " " + d.getDocTitle());
		}
		return out;
	}

	/** A row's view as the list draws it. */
	static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		return inner(list).getView(position, null, list);
	}

	static int position(SignMainActivity main, String docId) {
		List<String> d = docs(main);
		for (int i = 0; i < d.size(); i++) {
			if (d.get(i).startsWith(docId + " ")) {
				return i;
			}
		}
		throw new AssertionError(docId + " not in " + d);
	}

	static void openBox(final SignMainActivity main, String boxNm, final String docId) {
		ListView boxes = (ListView) main.findViewById(R.id.boxlist);
		for (int i = 0; i < inner(boxes).getCount(); i++) {
			View v = inner(boxes).getView(i, null, boxes);
			if (boxNm.equals(((TextView) v.findViewById(R.id.subject)).getText().toString())) {
				v.findViewById(R.id.view_touch_layout).performClick();
				Gw.waitFor(() -> docs(main).toString().contains(docId + " "));
				return;
			}
		}
		throw new AssertionError(boxNm);
	}

	/** Opens a document of the current box in SignView and waits for its detail. */
	static SignViewActivity openDoc(SignMainActivity main, String docId) {
		row(main, R.id.list, position(main, docId)).findViewById(R.id.view_touch_layout).performClick();
		final SignViewActivity view = (SignViewActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.SIGN_VIEW));
		Gw.waitFor(() -> ((TextView) view.findViewById(R.id.tv_sign_comment)).getText().length() > 0);
		return view;
	}

	static JSONObject doc(String docId) {
		return Store.find(Gw.server().getStore().list("sign", "docs"), "docId", docId);
	}

	/** Waits for a dialog showing this text and presses its (first visible) confirm button. */
	static void confirm(final String text) {
		Gw.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && Gw.texts(d.getWindow().getDecorView()).toString().contains(text);
		});
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (View group : new View[] {root.findViewById(R.id.btn_group_confirm_cancel), root.findViewById(R.id.btn_group_confirm)}) {
			if (group != null && group.getVisibility() == View.VISIBLE) {
				group.findViewById(R.id.btn_confirm).performClick();
				Gw.idle();
				return;
			}
		}
		throw new AssertionError("no confirm button");
	}

	@Test
	public void listsBoxesAndToDoDocuments() {
		SignMainActivity main = openMain();
		ListView boxes = (ListView) main.findViewById(R.id.boxlist);
		assertEquals(4, inner(boxes).getCount());
		String screen = Gw.screen(main);
		assertTrue(screen, screen.contains("전자결재 - 결재대기함"));
		assertTrue(docs(main).contains("5001 지출결의서 - 11월 출장비"));
		View row = row(main, R.id.list, position(main, "5001"));
		assertEquals("지출결의서 - 11월 출장비(1)", ((TextView) row.findViewById(R.id.note_list_title)).getText().toString());
		assertEquals("상신", ((TextView) row.findViewById(R.id.note_list_state)).getText().toString());
		assertEquals("이서연 대리", ((TextView) row.findViewById(R.id.note_list_member)).getText().toString());
	}
}
