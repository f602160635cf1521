/*
 * Shows a company's employees as an expandable list grouped by first character, with a side index
 * bar for jumping between groups, and lets the user pick people inside a tabbed selection screen.
 * onCreate reads the selection options from the intent. onResume rebuilds the adapter and reloads
 * data only when the session's selected organization company changes. Tab refreshes reload either
 * the full list or a keyword search into the same backing list. Check events go to
 * OrganizationMainActivity's shared selection, and in single-select mode they confirm through the
 * group listener.
 */
package com.ixriren.android.bizsuite.organize;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;

import com.ixriren.android.bizsuite.CommonTabActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.adapter.NameListAdapter;
import com.ixriren.android.bizsuite.organize.adapter.OnOrganizeCheckListener;
import com.ixriren.android.bizsuite.organize.adapter.OnOrganizeListener;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.NameSet;
import com.ixriren.android.bizsuite.view.IndexScrollBar;

import java.util.ArrayList;
import java.util.List;

public class OrganizationNameActivity extends CommonTabActivity implements
		OnOrganizeCheckListener {

	private static final String TAG = OrganizationNameActivity.class.getSimpleName();

	private int mSelectType = 0;

	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;

	private boolean mFromOrg = false;

	private String mCId;

	private NameListAdapter mListAdapter;

	private ExpandableListView mListView;

	private List<NameSet<EmployeeInfo>> mNameSetArrays = null;

	private IndexScrollBar mIndexBar;
	/**
	 * Tells the index bar which letter each NameSet group belongs to, so touching a letter can
	 * locate the matching group in the list.
	 */
	private IndexScrollBar.OnIndexCharParser indexCharParser = new IndexScrollBar.OnIndexCharParser() {
		public String getIndexString(Object object) {
			NameSet<?> data = (NameSet<?>) object;
			return data.getFirstChar();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without session data the layout is never set and mListView stays null, which onResume
		// checks for.
		if (this.sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		this.setContentView(R.layout.activity_organize_name);

		Intent i = this.getIntent();
		if (i != null) {
			// The intent values are copied before initData, which passes them to the adapter.
			this.mSelectType = i.getIntExtra("select_type", 0);
			this.mSelectMode = i.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
			this.mFromOrg = i.getBooleanExtra("from_org", false);
		}

		this.mListView = (ExpandableListView) this.findViewById(R.id.list);
		this.mListView.setVerticalFadingEdgeEnabled(false);

		this.mIndexBar = (IndexScrollBar) this.findViewById(R.id.sideIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (this.sessionData == null || this.mListView == null) {
			return;
		}
		String cId = this.sessionData.getOrgSelectCompanyId();

		// mCId starts null, so the first resume with a company id always loads, and later resumes
		// reload only after the company changes.
		if (!cId.equals(this.mCId)) {
			this.mCId = cId;
			this.initData();
			this.dataLoading();
		}
	}

	private void initData() {

		// The list is created once and shared with each new adapter, so dataLoading can refill it
		// in place and the adapter sees the new rows.
		if (this.mNameSetArrays == null) {
			this.mNameSetArrays = new ArrayList<NameSet<EmployeeInfo>>();
		}
		this.mListAdapter = new NameListAdapter(this,
				R.layout.view_list_row_organize_member, this.mNameSetArrays);

		this.mListAdapter
				.setOnOrganizeListener(new OnOrganizeListener<EmployeeInfo>() {

					@Override
					public void onListClick(EmployeeInfo data) {

					}

					@Override
					public void onCheckMode(EmployeeInfo data, int nameSetPos,
							int listPos, boolean isChecked) {
						OrganizationMainActivity.checkSelectData(
								OrganizationNameActivity.this, data,
								nameSetPos, mSelectMode, isChecked);

						// In this mode a selection is handed straight back to the group
						if (mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
							if (OrganizationMainActivity.HM_SELECT_PERSONS
									.isEmpty()) {
								return;
							}
							if (onTabCallActivityGroupListener != null)
								onTabCallActivityGroupListener
										.callProcessLogic(
												OrganizationMainActivity.CALL_PROCESS_CONFIRM,
												null);
						}
					}

				});
		this.mListAdapter.setSelectType(this.mSelectType);
		this.mListAdapter.setSelectMode(this.mSelectMode);
		this.mListAdapter.setFromOrg(mFromOrg);
		this.mListAdapter.setIndexScrollBar(this.mIndexBar);

		this.mListView.setAdapter(this.mListAdapter);
		// Expansion is redone here and after every reload, so the groups are shown open.
		this.mListAdapter.notifyListViewExpand(this.mListView);

		this.mIndexBar.setBinding(this.mListView, indexCharParser);

	}

	private void dataLoading() {
		this.dataLoading(null);
	}

	private void dataLoading(String filter) {
		List<NameSet<EmployeeInfo>> set = null;
		// An empty or null filter lists every employee of the current company, while any other
		// text runs a name search.
		if (filter == null || filter.length() == 0) {
			set = OrganizationUtils.getAllEmployee(this, this.mCId);
		} else {
			set = OrganizationUtils.getSearchEmployeeNameSet(this, null, filter);
		}

		// A null result leaves the previous rows on screen, and a non-null one replaces them.
		if (set != null) {
			this.mNameSetArrays.clear();
			this.mNameSetArrays.addAll(set);
			this.mListAdapter.notifyDataSetChanged();
			// After new data arrives, the groups are expanded again and the index bar is rebound
			// so its letters match the new groups.
			this.mListAdapter.notifyListViewExpand(this.mListView);
			this.mIndexBar.setBinding(this.mListView, indexCharParser);
		}
	}

	@Override
	public void onTapRefreshListener(Bundle extras) {
		// The keys are checked in order, so "is_new" wins if several are present, and a bundle
		// with none of them changes nothing.
		if (extras.containsKey("is_new")) {
			this.dataLoading();
		} else if (extras.containsKey("keyword")) {
			String filter = extras.getString("keyword");
			this.dataLoading(filter);
		} else if (extras.containsKey("keyword_delete")) {
			this.dataLoading();
		}
	}

	public boolean onTapBackPressed() {
		return false;
	}

	public List<NotePerson> onOrganizeCheckPersons() {
		// This relies on initData having run, since the adapter is only created there.
		return this.mListAdapter.onOrganizeCheckPersons();
	}

	public void callTabSelect() {
		if (this.mListAdapter != null) {
			this.mListAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A sub-screen started with this request code that returns RESULT_OK confirms the
		// selection for the whole group.
		if (requestCode == OrganizationMainActivity.ACTIVITY_RESULT_SUBGROUP_CODE
				&& resultCode == RESULT_OK) {
			if (onTabCallActivityGroupListener != null)
				onTabCallActivityGroupListener.callProcessLogic(
						OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
		}
	}

}
