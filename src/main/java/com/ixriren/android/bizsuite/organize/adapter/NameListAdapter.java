/*
 * Shows employees in an expandable list, grouped under header rows that show each NameSet's first
 * character. Each group is one NameSet in mList, and each child row is one of its EmployeeInfo
 * items. A row shows a checkbox only when the select type is not 0 or 4. The box's state is read
 * from the shared static OrganizationMainActivity.HM_SELECT_PERSONS map on every bind. Checkbox
 * changes go to the OnOrganizeListener, and then the whole list is redrawn. Set the select type,
 * select mode and from-org flag before the list draws, because every bind and every detail launch
 * reads them.
 */
package com.ixriren.android.bizsuite.organize.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.OrganizationMainActivity;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.NameSet;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox;
import com.ixriren.android.bizsuite.view.IndexScrollBar;

import java.util.ArrayList;
import java.util.List;

public class NameListAdapter extends BaseExpandableListAdapter implements
		OnOrganizeCheckListener {
	private Context mContext;

	/**
	 * Group position is the index into this list, and child position is the index into that
	 * group's NameSet list.
	 */
	private List<NameSet<EmployeeInfo>> mList;

	private LayoutInflater mLayoutInflater = null;

	/**
	 * Layout inflated for every child row; it must contain view_w_line, organize_member_layout and
	 * the name, part, check and arrow views looked up in getChildView.
	 */
	private int mResId;

	private OnOrganizeListener<EmployeeInfo> mOnOrganizeListener;

	/**
	 * The bar's width becomes the minimum right padding of checkbox rows.
	 */
	private IndexScrollBar mIndexBar = null;
	/**
	 * Types 0 and 4 give arrow rows with no checkbox; any other value gives checkbox rows.
	 */
	private int mSelectType = 0;
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
	private boolean mFromOrg = false;

	public NameListAdapter(Context context, int resId,
			List<NameSet<EmployeeInfo>> list) {
		mContext = context;
		mList = list;
		mResId = resId;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * notifyDataSetChanged is posted to the bar's queue so rows rebind after the bar is laid out,
	 * when getWidth returns its real width instead of 0.
	 */
	public void setIndexScrollBar(IndexScrollBar indexBar) {
		mIndexBar = indexBar;
		if (mIndexBar == null)
			return;
		mIndexBar.post(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	public void setOnOrganizeListener(OnOrganizeListener<EmployeeInfo> listener) {
		mOnOrganizeListener = listener;
	}

	@Override
	public EmployeeInfo getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getListItem(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final EmployeeInfo employee = getChild(groupPosition, childPosition);
		// A missing child yields no row view.
		if (employee == null)
			return null;

		if (employee instanceof EmployeeInfo) {
			// A new row is inflated on each call, so nothing carries over from a recycled view.
			convertView = mLayoutInflater.inflate(mResId, null);

			// Hides the divider under the last child of every group except the last group; with
			// three groups, group 0's last child loses its line, but group 2's last child keeps
			// it.
			if (groupPosition < (getGroupCount() - 1)
					&& childPosition == (getChildrenCount(groupPosition) - 1)) {
				convertView.findViewById(R.id.view_w_line).setVisibility(
						View.GONE);
			}

			View memberLayout = convertView
					.findViewById(R.id.organize_member_layout);

			/* 이름 */
			TextView temp = (TextView) memberLayout
					.findViewById(R.id.organize_list_name);
			temp.setText(employee.getEname() + " " + employee.getPosition());

			/* 부서 이름 */
			temp = (TextView) memberLayout
					.findViewById(R.id.organize_list_part);
			temp.setText(employee.getPath_nm());

			Common3StateCheckBox box = (Common3StateCheckBox) memberLayout
					.findViewById(R.id.organize_list_check);
			View arrowView = memberLayout
					.findViewById(R.id.organize_list_arrow);
			if (mSelectType == 0
					|| mSelectType == 4) {
				// For types 0 and 4, only the arrow's right padding changes, to 21dp converted to
				// pixels for the Activity.
				arrowView.setPadding(arrowView.getPaddingLeft(),
						arrowView.getPaddingTop(), BizBoxSuiteApp
								.getApplyPixcelFromDPI((Activity) mContext, 21),
						arrowView.getPaddingBottom());
			} else {
				/* 멀티 개인인경우 스크롤 탭위치를 위해 해당 패딩처리 */
				if (mIndexBar != null) {
					int padding;
					// The right padding becomes the larger of the current padding and the bar
					// width; with padding 10 and bar width 30 it becomes 30, so text does not run
					// under the bar, and rebinding never makes it grow further.
					if (memberLayout.getPaddingRight() > mIndexBar.getWidth()) {
						padding = memberLayout.getPaddingRight();
					} else {
						padding = mIndexBar.getWidth();
					}
					memberLayout.setPadding(memberLayout.getPaddingLeft(),
							memberLayout.getPaddingTop(), padding,
							memberLayout.getPaddingBottom());
				}

				/* 선택 설정 */
				box.setVisibility(View.VISIBLE);
				arrowView.setVisibility(View.GONE);
				// Clearing the listener first keeps the state restored below from calling
				// onCheckMode.
				box.setOnCheckedChangeListener(null);
				box.setEnabled(true);
				
				// 기 선택된 경우 하위 요소가 있는 지 확인
				boolean isChildSelect = false;
				// The box is disabled when the employee's whole company is already in the map, or
				// when any department in the list returned for the employee's department is there,
				// because then the employee is already covered.
				CompInfo compInfo = OrganizationUtils.getCompInfo(mContext, employee.getCid());
				if(!OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(compInfo))){
					PartInfo part = OrganizationUtils.getDepartmentInfo(mContext, employee.getPid());
					List<PartInfo> partParentList = OrganizationUtils.getDepartmentParentList(mContext, part.getCid(), part);
					for(PartInfo pInfo: partParentList){
						if(OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(pInfo))){
							isChildSelect = true;
							break;
						}
					}
				}else{
					isChildSelect = true;
				}
				
				// A disabled box has no checked state set, so it keeps the layout default.
				if(isChildSelect){
					box.setEnabled(false);
				}else{
					if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity
							.getSelectPersonMapKey(employee))) {
						box.setChecked(true);
					} else {
						box.setChecked(false);
					}
				}
				

				// The listener is set only after the state is restored; with no
				// OnOrganizeListener, a change neither reports nor redraws.
				box.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									Common3StateCheckBox checkBox,
									boolean isChecked) {
								if (mOnOrganizeListener != null) {
									mOnOrganizeListener.onCheckMode(employee,
											mSelectType, mSelectMode, isChecked);

									notifyDataSetChanged();
								}
							}
						});
				// The box takes the arrow's left, top and bottom padding with a 21dp right
				// padding, so it sits where the hidden arrow was.
				box.setPadding(arrowView.getPaddingLeft(),
						arrowView.getPaddingTop(), BizBoxSuiteApp
								.getApplyPixcelFromDPI((Activity) mContext, 21),
						arrowView.getPaddingBottom());
				memberLayout.findViewById(R.id.organize_list_arrow)
						.setVisibility(View.GONE);
			}

			/* 클릭 설정 */
			setOrgTypeClickListener(convertView, employee);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Must agree with the NameSet's getListItem used in getChild.
		return getGroup(groupPosition).getList().size();
	}

	@Override
	public NameSet<EmployeeInfo> getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	/**
	 * Returns one character per group, in group order, with duplicates kept, which matches group
	 * positions one to one.
	 */
	public List<String> getGroupChars() {
		List<String> result = new ArrayList<String>();
		for (NameSet<EmployeeInfo> object : mList) {
			result.add(object.getFirstChar());
		}
		return result;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Unlike child rows, header rows reuse convertView, since only their text changes.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.view_list_row_organize_div, null);
		}
		((TextView) convertView.findViewById(R.id.organize_div_name))
				.setText(getGroup(groupPosition).getFirstChar());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Expands every collapsed group; call it again after groups are added, because new groups
	 * start collapsed.
	 */
	public void notifyListViewExpand(ExpandableListView listView) {
		int gCnt = getGroupCount();
		for (int i = 0; i < gCnt; i++) {
			if (!listView.isGroupExpanded(i)) {
				listView.expandGroup(i);
			}
		}
	}

	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		return OrganizationMainActivity.getCheckNotePerson();
	}

	public void setSelectType(int selectType) {
		mSelectType = selectType;
	}

	public void setSelectMode(int selectMode) {
		this.mSelectMode = selectMode;
	}

	public void setFromOrg(boolean mFromOrg) {
		this.mFromOrg = mFromOrg;
	}

	/**
	 * When the checkbox is visible, a click flips the box against the map entry instead of calling
	 * the listener here; rows without a box open the detail screen.
	 */
	private void setOrgTypeClickListener(View convertView,
			final EmployeeInfo firstEmpInfo) {
		// 개인 정보 리스트
		View memberLayout = convertView
				.findViewById(R.id.organize_member_layout);

		memberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common3StateCheckBox box = (Common3StateCheckBox) v
						.findViewById(R.id.organize_list_check);
				if (box.getVisibility() == View.VISIBLE) {
					if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity
							.getSelectPersonMapKey(firstEmpInfo))) {
						box.setChecked(false);
					} else {
						box.setChecked(true);
					}
					
				} else {
					goDetail(firstEmpInfo);
				}
			}
		});

		// A long click opens the detail screen in every select type, and returning true consumes
		// the event.
		memberLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				goDetail(firstEmpInfo);
				return true;
			}
		});

	}

	/**
	 * First notifies the listener and loads the profile, then opens the info screen. The current
	 * selection goes along as select_recipient_info. Outside the org screen it starts for a result
	 * with ACTIVITY_RESULT_SUBGROUP_CODE, so mContext must be an Activity there.
	 */
	private void goDetail(EmployeeInfo employee) {

		if (mOnOrganizeListener != null) {
			mOnOrganizeListener.onListClick(employee);
		}

		OrganizationUtils.getProfile(mContext, employee);
		Intent intent = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_INFO");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intent.putExtra("data", employee);
		intent.putExtra("select_type", mSelectType);
		intent.putExtra("select_mode", mSelectMode);
		intent.putExtra("from_org", mFromOrg);
		intent.putParcelableArrayListExtra(
				"select_recipient_info", OrganizationMainActivity.getCheckNotePerson());
		if (mFromOrg) {
			mContext.startActivity(intent);
		} else {
			((Activity) mContext).startActivityForResult(intent, OrganizationMainActivity.ACTIVITY_RESULT_SUBGROUP_CODE);
		}

	}
}
