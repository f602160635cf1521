/*
 * Shows employees in an expandable list with one group per NameSet, and each group header shows
 * that set's first character. Each child row shows the name, position and department path. In
 * selection types other than 0 and 4, a row also shows a three-state checkbox whose state is read
 * from the shared selection map in OrganizationMainActivity. The checkbox is disabled when the
 * employee's company or a parent department is already selected. Tapping a row toggles the
 * checkbox when it is shown and otherwise opens the profile screen; a long press always opens the
 * profile.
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
import android.widget.Toast;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.OrganizationMainActivity;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.NameSet;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox;

import java.util.ArrayList;
import java.util.List;

public class MygroupListAdapter extends BaseExpandableListAdapter implements OnOrganizeCheckListener {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * Each entry is one group, and its list holds that group's children. getChild,
	 * getChildrenCount and getGroupCount all index into this list.
	 */
	private List<NameSet<EmployeeInfo>> mList;
	private int mResId;

	private OnOrganizeListener<EmployeeInfo> mOnOrganizeListener;

	private int mSelectType = 0;
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
	private boolean mFromOrg = false;

	public MygroupListAdapter(Context context, int resId, List<NameSet<EmployeeInfo>> list) {
		mContext = context;
		mList = list;
		mResId = resId;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent) {
		EmployeeInfo member = getChild(groupPosition, childPosition);
		if (member == null) {
			return null;
		}
		if (member instanceof EmployeeInfo) {
			final EmployeeInfo item = member;
			// A new view is inflated for every child, so no state from an earlier row carries
			// over.
			v = mLayoutInflater.inflate(mResId, null);
			// Hides the divider under the last child of each group except the final group. With
			// three groups of four children, child 3 of groups 0 and 1 loses its line while group
			// 2 keeps it.
			if (groupPosition < getGroupCount() - 1 && childPosition == getChildrenCount(groupPosition) - 1) {
				v.findViewById(R.id.view_w_line).setVisibility(View.GONE);
			}
			View view = v.findViewById(R.id.organize_member_layout);
			TextView tv = (TextView) view.findViewById(R.id.organize_list_name);
			tv.setText(item.getEname() + " " + item.getPosition());
			tv = (TextView) view.findViewById(R.id.organize_list_part);
			tv.setText(item.getPath_nm());
			
			Common3StateCheckBox cb = (Common3StateCheckBox) view.findViewById(R.id.organize_list_check);
			if (mSelectType != 0 && mSelectType != 4) {
				cb.setVisibility(View.VISIBLE);
				// The listener is cleared before the enabled and checked state change, so no stale
				// handler reacts to these setup calls.
				cb.setOnCheckedChangeListener(null);
				cb.setEnabled(true);
				if (item == null) {
					cb.setVisibility(View.GONE);
				} else {
					boolean isExist = false;
					// Looks up the employee's company, then the employee's department and that
					// department's parents. A selected company or ancestor department already
					// covers this person.
					CompInfo parentInfo = OrganizationUtils.getCompInfo(mContext, item.getCid());
					if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(parentInfo))) {
						// 상위에 회사 체크 있음
						isExist = true;
					} else {
						PartInfo parentPart = OrganizationUtils.getDepartmentInfo(mContext, item.getPid());
						List<PartInfo> parentPartList = OrganizationUtils.getDepartmentParentList(mContext, parentPart.getCid(), parentPart);
						for (PartInfo data : parentPartList) {
							if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(data))) {
								isExist = true;
								break;
							}
						}
					}
					// A covered employee gets a disabled box whose checked state is left
					// unchanged. Otherwise the box mirrors whether the person is in the map.
					if (isExist) {
						cb.setEnabled(false);
					} else if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(item))) {
						cb.setChecked(true);
					} else {
						cb.setChecked(false);
					}
					// The listener reads the employee from the tag rather than from the captured
					// item, and it ignores a box that has no tag.
					cb.setTag(item);
					cb.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(Common3StateCheckBox checkBox, boolean isChecked) {
							Object o = checkBox.getTag(); 
							if (o == null) {
								return;
							}
							EmployeeInfo eInfo = (EmployeeInfo) o;
							if (mOnOrganizeListener != null) {
								mOnOrganizeListener.onCheckMode(eInfo, mSelectType, mSelectMode, isChecked);
								notifyDataSetChanged();
							}
						}
					});
				}
				cb.setPadding(cb.getPaddingLeft(), cb.getPaddingTop(), 0, cb.getPaddingBottom());
				view.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
			}

			// The click target is the member record fetched again by employee id. If that lookup
			// yields null, taps show an error toast instead.
			setOrgTypeClickListener(v, OrganizationUtils.getMember(mContext, item.getEid()));
			view.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).getList().size();
	}

	@Override
	public NameSet<EmployeeInfo> getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	/**
	 * Returns each group's first character in group order, one entry per group.
	 */
	public List<String> getGroupChars() {
		List<String> chars = new ArrayList<String>();
		for (NameSet<EmployeeInfo> e : mList) {
			chars.add(e.getFirstChar());
		}
		return chars;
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.view_list_row_organize_div, null);
		}
		TextView tv = (TextView) view.findViewById(R.id.organize_div_name);
		tv.setText(getGroup(groupPosition).getFirstChar());
		return view;
	}

	/**
	 * Only collapsed groups are expanded; groups that are already open are left as they are.
	 */
	public void notifyListViewExpand(ExpandableListView expandableListView) {
		int count = getGroupCount();
		for (int position = 0; position < count; position++)
			if (!expandableListView.isGroupExpanded(position))
				expandableListView.expandGroup(position);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		return OrganizationMainActivity.getCheckNotePerson();
	}

	public void setSelectType(int type) {
		mSelectType = type;
	}

	public void setSelectMode(int mode) {
		mSelectMode = mode;
	}

	public void setFromOrg(boolean fromOrg) {
		mFromOrg = fromOrg;
	}

	/**
	 * A plain tap sets the new checked state from the shared map, not from the box. Setting it
	 * fires the box listener, which reports onCheckMode and redraws. When the box is hidden, the
	 * tap opens the profile instead.
	 */
	private void setOrgTypeClickListener(View view, final EmployeeInfo firstEmpInfo) {
		View memberLayout = view.findViewById(R.id.organize_member_layout);
		memberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (firstEmpInfo == null) {
					Toast.makeText(mContext, mContext.getString(R.string.error_not_getmember), Toast.LENGTH_LONG).show();
				} else {
					Common3StateCheckBox cb = (Common3StateCheckBox) v.findViewById(R.id.organize_list_check);
					if (cb.getVisibility() == View.VISIBLE) {
						if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(firstEmpInfo))) {
							cb.setChecked(false);
						} else {
							cb.setChecked(true);
						}
					} else {
						goDetail(firstEmpInfo);
					}
				}
			}
		});
		memberLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (firstEmpInfo == null) {
					Toast.makeText(mContext, mContext.getString(R.string.error_not_getmember), Toast.LENGTH_LONG).show();
				} else {
					goDetail(firstEmpInfo);
				}
				// Returning true consumes the long press so the plain click does not also fire.
				return true;
			}
		});
	}

	/**
	 * Fetches the profile and informs the listener. It then opens the organization info screen
	 * carrying the employee, the select settings and the currently checked persons.
	 */
	private void goDetail(EmployeeInfo item) {
		OrganizationUtils.getProfile(mContext, item);
		if (mOnOrganizeListener != null) {
			mOnOrganizeListener.onListClick(item);
		}
		Intent intentProfile = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_INFO");
		intentProfile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentProfile.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intentProfile.putExtra("data", item);
		intentProfile.putExtra("select_type", mSelectType);
		intentProfile.putExtra("select_mode", mSelectMode);
		intentProfile.putExtra("from_org", mFromOrg);
		intentProfile.putParcelableArrayListExtra("select_recipient_info", OrganizationMainActivity.getCheckNotePerson());
		// Outside the organization screen the context must be an Activity, because it is cast for
		// startActivityForResult with ACTIVITY_RESULT_SUBGROUP_CODE.
		if (mFromOrg) {
			mContext.startActivity(intentProfile);
		} else {
			((Activity) mContext).startActivityForResult(intentProfile, OrganizationMainActivity.ACTIVITY_RESULT_SUBGROUP_CODE);
		}
	}
}
