/*
 * Shows the user's recent contacts in a flat list inside the tabbed selection screen, with an
 * empty-state view when there are none. onResume rebuilds the adapter from
 * OrganizationUtils.getRecentContact whenever the session's selected company changes, and an
 * "is_new" tab refresh rebuilds it again. Tapping a row opens a contact info screen and passes it
 * the current selection. Checking a row updates OrganizationMainActivity's shared selection, and
 * in single-select mode it confirms straight away through the group listener.
 */
package com.ixriren.android.bizsuite.organize;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.ixriren.android.bizsuite.CommonTabActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.adapter.OnOrganizeCheckListener;
import com.ixriren.android.bizsuite.organize.adapter.OnOrganizeListener;
import com.ixriren.android.bizsuite.organize.adapter.RecentContactListAdapter;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;

import java.util.List;

public class OrganizationRecentContactActivity extends CommonTabActivity
		implements OnOrganizeCheckListener {

	private String mCId;

	private int mSelectType = 0;

	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;

	private boolean mFromOrg = false;

	private static final String TAG = OrganizationRecentContactActivity.class
			.getSimpleName();

	private RecentContactListAdapter mListAdapter;

	private ListView mListView;

	private View mEmptyView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		this.setContentView(R.layout.activity_organize_contact);

		Intent i = this.getIntent();
		// These options are forwarded both to the adapter and to the info screen opened from a
		// row.
		if (i != null) {
			this.mSelectType = i.getIntExtra("select_type", 0);
			this.mSelectMode = i.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
			this.mFromOrg = i.getBooleanExtra("from_org", false);
		}

		this.mEmptyView = this.findViewById(R.id.organize_empty);
		this.mListView = (ListView) this.findViewById(R.id.list);
		this.mListView.setVerticalFadingEdgeEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.sessionData == null) {
			return;
		}
		// Unlike the name list, this tab keys on getSelectCompanyId, so it reloads when that id
		// changes.
		String cId = this.sessionData.getSelectCompanyId();

		if (!cId.equals(this.mCId)) {
			this.mCId = cId;
			this.initData();
		}
	}

	private void initData() {
		// The adapter is rebuilt with a fresh contact list on each call, rather than refilling an
		// existing one.
		this.mListAdapter = new RecentContactListAdapter(this,
				R.layout.view_list_row_organize_contact,
				OrganizationUtils.getRecentContact(this));

		this.mListAdapter
				.setOnOrganizeListener(new OnOrganizeListener<EmployeeInfo>() {

					@Override
					public void onListClick(EmployeeInfo data) {
						Intent i = new Intent(
								"com.ixriren.android.bizsuite.ORGANIZATION_INFO");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						// The info screen receives the tapped contact, the selection options and
						// the people checked so far, so it can show their checked state.
						i.putExtra("data", data);
						i.putExtra("select_type", mSelectType);
						i.putExtra("select_mode", mSelectMode);
						i.putExtra("from_org", mFromOrg);
						i.putParcelableArrayListExtra(
								"select_recipient_info",
								OrganizationMainActivity.getCheckNotePerson());
						// When mFromOrg is false the result is awaited, and onActivityResult turns
						// an OK result into a confirm.
						if (mFromOrg) {
							OrganizationRecentContactActivity.this.startActivity(i);
						} else {
							OrganizationRecentContactActivity.this.startActivityForResult(
									i, OrganizationMainActivity.ACTIVITY_RESULT_SUBGROUP_CODE);
						}
					}

					@Override
					public void onCheckMode(EmployeeInfo data, int groupPos,
							int childPos, boolean isChecked) {
						OrganizationMainActivity.checkSelectData(
								OrganizationRecentContactActivity.this, data,
								groupPos, mSelectMode, isChecked);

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

		this.mListView.setAdapter(this.mListAdapter);

		// Scrolls past any header views so the first contact row is at the top.
		this.mListView.setSelection(this.mListView.getHeaderViewsCount());

		// Exactly one of the empty view and the list is visible, decided by whether any recent
		// contacts were loaded.
		if (this.mListAdapter.getCount() > 0) {
			this.mEmptyView.setVisibility(View.GONE);
			this.mListView.setVisibility(View.VISIBLE);
		} else {
			this.mEmptyView.setVisibility(View.VISIBLE);
			this.mListView.setVisibility(View.GONE);
		}
	}

	public void onTapRefreshListener(Bundle extra) {
		// Only "is_new" triggers a rebuild, and this tab ignores the keyword extras that the name
		// tab handles.
		if (extra.containsKey("is_new")) {
			this.initData();
		}
	}

	public boolean onTapBackPressed() {
		return false;
	}

	public List<NotePerson> onOrganizeCheckPersons() {
		return this.mListAdapter.onOrganizeCheckPersons();
	}

	public void callTabSelect() {
		if (this.mListAdapter != null) {
			// Redraws the rows when the tab is selected so check marks changed on another tab show
			// up here.
			this.mListAdapter.notifyDataSetChanged();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Completes the startActivityForResult path from onListClick: an OK result from the info
		// screen confirms the selection.
		if(requestCode == OrganizationMainActivity.ACTIVITY_RESULT_SUBGROUP_CODE && resultCode == RESULT_OK){
			if(onTabCallActivityGroupListener != null)
        		onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
		}
	}
}
