/*
 * Shows the user's my-groups as an expandable list, each group with its members, inside a
 * selection tab. onCreate reads the selection options from the intent, then initList reads the
 * groups from the local database, loads each group's rows from the mymember table, turns each row
 * into an EmployeeInfo and hands the result to MygroupListAdapter. Checking a member goes through
 * OrganizationMainActivity.checkSelectData. In single-select mode, a non-empty HM_SELECT_PERSONS
 * then asks the tab host to confirm. A refresh carrying "is_new" rebuilds the list, while
 * selecting the tab only redraws it.
 */
package com.ixriren.android.bizsuite.organize;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixriren.android.bizsuite.CommonTabActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.adapter.MygroupListAdapter;
import com.ixriren.android.bizsuite.organize.adapter.OnOrganizeCheckListener;
import com.ixriren.android.bizsuite.organize.adapter.OnOrganizeListener;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.NameSet;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.mygroup.MygroupHelper;
import com.ixriren.android.uc.common.vo.MygroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 마이그룹별 구성원 목록 탭
 */
public class OrganizationMimeActivity extends CommonTabActivity implements OnOrganizeCheckListener {

	private final String TAG = OrganizationMimeActivity.class.getSimpleName();

	private ExpandableListView mListView;
	private MygroupListAdapter mListAdapter;

	private int mSelectType = 0;
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
	private boolean mFromOrg = false;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without session data the method returns before the layout and the adapter are set up, so
		// mListView and mListAdapter stay null; the null checks in callTabSelect and
		// onOrganizeCheckPersons cover this state.
		if (this.sessionData == null) {
			Log.e(this.TAG, "this.sessionData null~!!");
			return;
		}
		setContentView(R.layout.activity_organize_mime);

		// ▶▶ get intent...
		final Intent intent = getIntent();
		if (intent != null) {
			// When an extra is absent, the defaults are select type 0, multi-select mode and not
			// opened from the organization screen.
			this.mSelectType = intent.getIntExtra("select_type", 0);
			this.mSelectMode = intent.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
			this.mFromOrg = intent.getBooleanExtra("from_org", false);
		}

		// ▶▶ list view
		this.mListView = (ExpandableListView) findViewById(R.id.list);
		this.mListView.setVerticalFadingEdgeEnabled(false);
	
		// ▶▶ init view
		initList();

	}

	/**
	 * 마이그룹별 구성원 목록을 구성한다.
	 */
	private void initList() {
			
		final UcDataBaseHelper ucDbHelper = UcDataBaseHelper.getInstance(this);
		final MygroupHelper myGroupHelper = ucDbHelper.getMyGroup();
		final List<MygroupInfo> myGroupList = myGroupHelper.getMyGroups(ucDbHelper.getDatabase());

		List<EmployeeInfo> memberList;
		final List<NameSet<EmployeeInfo>> groupList = new ArrayList<NameSet<EmployeeInfo>>();

		// A group whose gid is null or empty is skipped entirely and gets no heading in the list.
		for (int i = 0; i < myGroupList.size(); i++) {
			memberList = new ArrayList<EmployeeInfo>();
			final String gid = myGroupList.get(i).getGid();
			if (gid != null && gid.length() != 0) {
				Cursor cursor = null;
				try {
					// Members are fetched per group, sorted by ename, so each group's children
					// appear in name order.
					cursor = ucDbHelper.getDatabase().query("mymember", null, "gid=?", new String[] { gid }, null, null, "ename ASC");
					if (cursor.moveToFirst()) {
						do {
							String cid = cursor.getString(cursor.getColumnIndex("cid"));
							String pid = cursor.getString(cursor.getColumnIndex("pid"));
							String eid = cursor.getString(cursor.getColumnIndex("eid"));
							EmployeeInfo mygroupMember = OrganizationUtils.getMember(OrganizationMimeActivity.this, cid, pid, eid);
							// A row that getMember cannot resolve is left out, so a group can
							// appear with fewer members than it has rows, or with none.
							if (mygroupMember != null) {
								memberList.add(mygroupMember);
							}
						} while (cursor.moveToNext());
					}

				} catch (Exception e) {
					// An exception stops reading the current group, but that group is still added
					// with the members gathered so far; finally always closes the cursor.
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				final NameSet ns = new NameSet(myGroupList.get(i).getGname(), memberList);
				groupList.add(ns);
			}
		}
	
		this.mListAdapter = new MygroupListAdapter(this, R.layout.view_list_row_organize_member, groupList);
		
		this.mListAdapter.setOnOrganizeListener(new OnOrganizeListener<EmployeeInfo>() {
			@Override
			public void onListClick(EmployeeInfo e) {
			}
			
			@Override
			public void onCheckMode(EmployeeInfo item, final int groupsLocation, final int position, final boolean checked) {
				OrganizationMainActivity.checkSelectData(OrganizationMimeActivity.this, item, groupsLocation, OrganizationMimeActivity.this.mSelectMode, checked);
				
				// 선택 모드 1000: 선택된 인원이 있으면 바로 처리 요청
				if (OrganizationMimeActivity.this.mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
					// In single mode an empty selection, for example after unchecking the only
					// chosen person, confirms nothing.
					if (OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty()) return;
					if (OrganizationMimeActivity.this.onTabCallActivityGroupListener != null) {
						OrganizationMimeActivity.this.onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
					}
				}
			}
		});

		this.mListAdapter.setSelectType(this.mSelectType);
		this.mListAdapter.setSelectMode(this.mSelectMode);
		this.mListAdapter.setFromOrg(this.mFromOrg);

		this.mListView.setAdapter(this.mListAdapter);
		// Expansion is requested only after setAdapter, because the adapter needs the list view to
		// already hold its groups.
		this.mListAdapter.notifyListViewExpand(this.mListView);
		
		// When no group survives the gid filter, the list is hidden rather than shown empty.
		if (this.mListAdapter.getGroupCount() > 0) {
			this.mListView.setVisibility(View.VISIBLE);
		} else {
			this.mListView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onTapRefreshListener(final Bundle extra) {
		boolean isNew = false;
		// Only the presence of the "is_new" key counts and its value is ignored; extra must not be
		// null here.
		if (extra.containsKey("is_new")) {
			isNew = true;
		}
		if (isNew) initList();
	}

	@Override
	public void onBackPressed() {
		// onTapBackPressed always returns false, so back always falls through to the default
		// handling.
		if ( ! onTapBackPressed() ) super.onBackPressed();
	}

	@Override
	public boolean onTapBackPressed() {
		return false;
	}

	@Override
	public void callTabSelect() {
		if(this.mListAdapter != null){
			this.mListAdapter.notifyDataSetChanged();	
		}
	}	

	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		// Callers get an empty list, never null, when the adapter has not been built.
		if (this.mListAdapter == null) {
			return new ArrayList<NotePerson>();
		}
		return this.mListAdapter.onOrganizeCheckPersons();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if(requestCode == OrganizationMainActivity.ACTIVITY_RESULT_SUBGROUP_CODE){
			// A successful return from the subgroup screen confirms the selection the same way a
			// single-mode check does.
			if(resultCode == RESULT_OK){
				if (this.onTabCallActivityGroupListener != null) {
					this.onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
				}
			}
		}
	}
}
