/*
 * Shows the list of referenced draft documents passed in by the launching intent, and opens a
 * document's detail screen when its row is tapped. onCreate reads the parcelable list from the
 * EXTRA_SIGN_REFDOC extra and hands it to RefDocListAdapter. For each row, onDrawListView fills in
 * the title and stores the row's ApprovalRefDocList as the touch layout's tag. The click listener
 * reads that tag back to build the detail intent.
 */
package com.ixriren.android.bizsuite.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.sign.data.ApprovalRefDocList;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 관련기안서 리스트 화면
 */

public class SignRefDocListActivity extends CommonActivity {

	private static final String TAG = SignRefDocListActivity.class.getSimpleName();

	/* 참조문서 리스트 */
	public final static String EXTRA_SIGN_REFDOC = "ext_refdoc";

	/**
	 * Filled only when the launching intent carries EXTRA_SIGN_REFDOC; otherwise it stays null and
	 * no adapter is attached to the list.
	 */
	private ArrayList<ApprovalRefDocList> listRefDocs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without session data the screen returns before setting either a title or the content
		// layout.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		super.setGWTitle(R.string.sign_refdoc_list);
		super.setGWContent(R.layout.view_list);

		Intent intent = getIntent();
		if (intent.hasExtra(EXTRA_SIGN_REFDOC) == true) {

			listRefDocs = intent.getParcelableArrayListExtra(EXTRA_SIGN_REFDOC);
			ListView listView = (ListView) findViewById(R.id.list);
			RefDocListAdapter listAdapter = new RefDocListAdapter(this,
					R.layout.view_list_row_sign_refdoc, listRefDocs);
			listView.setAdapter(listAdapter);

		}
	}

	class RefDocListAdapter extends ListArrayAdapter<ApprovalRefDocList> {

		public RefDocListAdapter(Context context, int layoutId, List<ApprovalRefDocList> list) {
			super(context, layoutId, list);
		}

		/**
		 * List 형식으로 결과를 보여 줄때 사용합니다. List 의 각 Row의 Data 를 생성할 때 사용 됩니다.
		 * 
		 * @param position
		 *            : List 의 index 입니다. index = 0, 1, 2...
		 * @param data
		 *            : List 의 row 에 해당하는 참조문서 값 입니다.
		 * @param rowView
		 *            : List 의 row 에 해당하는 뷰 입니다.
		 */
		@Override
		public void onDrawListView(int position, ApprovalRefDocList data, View rowView) {

			final View touchLayout = rowView.findViewById(R.id.view_touch_layout);

			TextView tvDocTitle = (TextView) touchLayout.findViewById(R.id.tv_sign_refdoc_title);
			tvDocTitle.setText(data.getDocTittle());

			// Storing the row's data as the tag lets the click handler read the document from the
			// clicked view itself, and it returns quietly when no tag is present.
			touchLayout.setTag(data);
			touchLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Object obj = v.getTag();
					if (obj == null) {
						return;
					}
					ApprovalRefDocList approvalRefDoc = (ApprovalRefDocList) obj;
					// The detail screen is started by an implicit action, and the box and doc ids
					// go under extra keys that the receiving screen must read.
					Intent detailIntent = new Intent("com.ixriren.android.bizsuite.SIGN_VIEW");
					detailIntent.putExtra("extra_box_data_id", approvalRefDoc.getBoxId());
					detailIntent.putExtra("extra_doc_data_id", approvalRefDoc.getDocId());
					SignRefDocListActivity.this.startActivity(detailIntent);
				}

			});
		}
	}
}
