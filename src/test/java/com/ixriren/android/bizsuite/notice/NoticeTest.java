package com.ixriren.android.bizsuite.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.HomeActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	/** login → home → 게시판 tile: the board screen with its default box (공지사항 > 전사 공지) listed. */
	static NoticeMainGroupActivity openBoard() {
		HomeActivity home = Gw.login();
		home.findViewById(R.id.btn_notice).performClick();
		final NoticeMainGroupActivity main = (NoticeMainGroupActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_MAIN_GROUP_LIST));
		Gw.waitFor(() -> Gw.screen(main).contains("사내 보안 점검"));
		return main;
	}

	/** Taps the box of this name in the left tree. */
	static void pickBox(NoticeMainGroupActivity main, String name) {
		ExpandableListView tree = main.findViewById(R.id.boxlist);
		for (int g = 0; g < tree.getExpandableListAdapter().getGroupCount(); g++) {
			for (int c = 0; c < tree.getExpandableListAdapter().getChildrenCount(g); c++) {
				View row = tree.getExpandableListAdapter().getChildView(g, c, false, null, tree);
				if (Gw.texts(row).contains(name)) {
					row.findViewById(R.id.view_touch_layout).performClick();
					Gw.idle();
					return;
				}
			}
		}
		throw new AssertionError("no box " + name);
	}

	/** The row of the list whose texts hold this text. */
	static View row(android.app.Activity activity, String text) {
		ListView list = activity.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (Gw.texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row " + text + " in " + Gw.screen(activity));
	}

	static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.message)).getText().toString() : null;
	}

	/** Presses the confirm button of the dialog on top. */
	static void confirmDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		View group = d.findViewById(R.id.btn_group_confirm_cancel);
		if (group.getVisibility() != View.VISIBLE) {
			group = d.findViewById(R.id.btn_group_confirm);
		}
		group.findViewById(R.id.btn_confirm).performClick();
		Gw.idle();
	}

	@Test
	public void boardTreeListsPostsOfTheChosenBoxAndSubBoxes() {
		final NoticeMainGroupActivity main = openBoard();
		assertTrue(Gw.screen(main).contains("전사 공지"));
		assertTrue(Gw.screen(main).contains("2027년 시무식 안내"));
		pickBox(main, "동호회");
		Gw.waitFor(() -> Gw.screen(main).contains("등산 동호회"));
		assertFalse(Gw.screen(main).contains("사내 보안 점검"));
		row(main, "등산 동호회").findViewById(R.id.layout_box_view).performClick();
		final NoticeContentListActivity sub = (NoticeContentListActivity) Gw.launch(Gw.awaitStarted(IntentActionConfig.NOTICE_CONTENT_LIST));
		Gw.waitFor(() -> Gw.screen(sub).contains("이번 주 산행"));
	}
}
