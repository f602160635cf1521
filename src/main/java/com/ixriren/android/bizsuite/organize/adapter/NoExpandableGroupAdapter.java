/*
 * Shows one flat list that mixes department rows (PartInfo) and employee rows (EmployeeInfo). Any
 * other item type, PartSet included, gets no row view. Department rows show the name and a
 * zero-padded member count, found by searching employees by the department path. Their checkbox
 * depends on the select type: a three-state box for types 1 and 2, or a plain box for type 4.
 * Checked state always comes from the shared static OrganizationMainActivity.HM_SELECT_PERSONS
 * map. Changes go to separate employee and department listeners, and then the list is redrawn.
 * getListIndex finds an item's position by its ID.
 */
package com.ixriren.android.bizsuite.organize.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.OrganizationMainActivity;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.bizsuite.organize.data.PartSet;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox;

import java.util.ArrayList;
import java.util.List;

/*
 * 일반적인 리스트를 위한 Adapter클래스, 부서, 개인을 함께 노출한다.
 */
public class NoExpandableGroupAdapter extends BaseAdapter implements
		OnOrganizeCheckListener {
	/**
	 * Pads counts to at least two digits: 5 becomes "05", and 123 stays "123".
	 */
	public static String COUNT_FORMAT = "%02d";

	private LayoutInflater vi;
	private Context context;
	/**
	 * The caller's list is used directly: clear and add change it, and getDataSet returns this
	 * same reference.
	 */
	private ArrayList<Object> items;
	private ListView listView;

	private boolean bVisible = true;

	private OnOrganizeListener<EmployeeInfo> mOnEmployeeOrganizeListener;
	private OnOrganizeListener<PartInfo> mOnPartOrganizeListener;
	private int mSelectType = 0;
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
	private boolean mFromOrg = false;
	
	public NoExpandableGroupAdapter(Context context, ArrayList<Object> items,
			ListView listView) {
		this.context = context;
		this.listView = listView;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	/**
	 * 리스틍의 개인이 클릭될 경우 콜백 발생
	 * 
	 * @param listener
	 */
	public void setOnEmployeeOrganizeListener(
			OnOrganizeListener<EmployeeInfo> listener) {
		mOnEmployeeOrganizeListener = listener;
	}

	public void setOnPartOrganizeListener(OnOrganizeListener<PartInfo> listener) {
		mOnPartOrganizeListener = listener;
	}

	public ArrayList<Object> getDataSet() {
		return items;
	}

	/**
	 * 리스트 표시 여부
	 * 
	 * @param visible
	 *            : visible == VISIBLE
	 */
	public void setItemVisiblity(boolean visible) {
		bVisible = visible;
		// GONE hides the whole ListView and frees its layout space, not just the rows.
		listView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
	}

	private void settingPartInfoRow(final View v, final PartInfo info) {
		View groupLayout = v.findViewById(R.id.organize_group_layout);
		// Searched again on every bind; its size drives both the count text and the three-state
		// result below.
		List<EmployeeInfo> memberList = OrganizationUtils
				.getSearchEmployeeListFromPath(context, info.getPath());

		/* 부서 이름 */
		TextView temp = (TextView) groupLayout
				.findViewById(R.id.organize_list_name);
		temp.setText(info.getPname());

		/* 부서 (인원 수) */
		temp = (TextView) groupLayout.findViewById(R.id.organize_list_part);
		temp.setText(String.format(COUNT_FORMAT, memberList.size()));

		groupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnPartOrganizeListener != null) {
					mOnPartOrganizeListener.onListClick(info);
				}
			}
		});

		CheckBox orgCheckBox = (CheckBox) groupLayout
				.findViewById(R.id.organize_list_check_org);
		// Both boxes start hidden, and only the matching select-type branch reveals one; types
		// other than 1, 2 and 4 keep the arrow.
		orgCheckBox.setVisibility(View.GONE);
		
		Common3StateCheckBox partCheckBox = (Common3StateCheckBox) groupLayout
				.findViewById(R.id.organize_list_check);
		partCheckBox.setVisibility(View.GONE);
		
		
		View arrowView = groupLayout.findViewById(R.id.organize_list_arrow);

		/* 선택설정 */
		if (mSelectType == 1
				|| mSelectType == 2) {

			partCheckBox.setVisibility(View.VISIBLE);
			partCheckBox.setEnabled(true);
			partCheckBox.setChecked(false);

			arrowView.setVisibility(View.GONE);
			partCheckBox.setOnCheckedChangeListener(null);

			// 부서 선택 갯수
			int checkIndex = 0;

			// 기선택한 사원 수 확인
			for (EmployeeInfo obj : memberList) {
				if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(
						OrganizationMainActivity.getSelectPersonMapKey(obj))) {
					checkIndex++;
				}

			}
				
			// The state comes from the count of selected members: with 5 members, 2 selected gives
			// HALFCHECKED and 5 gives CHECKED; 0 members gives NONE even though the count equals
			// the size.
			if(checkIndex > 0 && checkIndex < memberList.size()){
				partCheckBox.setChecked(Common3StateCheckBox.CheckState.HALFCHECKED);
			}else if( memberList.size() == checkIndex && memberList.size() > 0){
				partCheckBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
			}else{
				partCheckBox.setChecked(Common3StateCheckBox.CheckState.NONE);
			}

			// Attached after the state is set, so restoring it does not call onCheckMode.
			partCheckBox
					.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								Common3StateCheckBox checkBox, boolean isChecked) {
							if (mOnPartOrganizeListener != null) {
								mOnPartOrganizeListener.onCheckMode(info,
										mSelectType, mSelectMode, isChecked);
								notifyDataSetChanged();
							}
						}
					});
		} else if (mSelectType == 4) {

			orgCheckBox.setVisibility(View.VISIBLE);
			orgCheckBox.setEnabled(true);
			orgCheckBox.setChecked(false);

			arrowView.setVisibility(View.GONE);
			orgCheckBox.setOnCheckedChangeListener(null);

			// 부서 선택하기 한 부서의 하위 부서에서는 동작못하게 해야한다.

			for (NotePerson object : OrganizationMainActivity.HM_SELECT_PERSONS.values()) {
				if (!object.isPartInfo())
					continue;

				PartInfo part = OrganizationUtils.getDepartmentInfo(context,
						object.deptId);
				if (part == null)
					continue;

				String targetPath = info.getPath();
				String person = part.getPath();
				if (!targetPath.startsWith(person))
					continue;
				if (person.length() == targetPath.length()) {
					orgCheckBox.setChecked(true);
				} else {
					orgCheckBox.setEnabled(false);
				}
				break;
			}

			// The final checked state comes from whether this department's own key is in the map,
			// replacing any tick set in the loop.
			if (OrganizationMainActivity.HM_SELECT_PERSONS
					.containsKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
				orgCheckBox.setChecked(true);
			} else {
				orgCheckBox.setChecked(false);
			}

			orgCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							if (mOnPartOrganizeListener != null) {
								mOnPartOrganizeListener.onCheckMode(info,
										mSelectType, mSelectMode, isChecked);
								notifyDataSetChanged();
							}
						}
					});
		}

	}

	private void settingEmployeeInfoRow(View v, final EmployeeInfo info) {
		if (v == null)
			return;

		View memberLayout = v.findViewById(R.id.organize_member_layout);
		/* 이름/직급 */
		TextView temp = (TextView) memberLayout
				.findViewById(R.id.organize_list_name);
		temp.setText(info.getEname() + " " + info.getPosition());

		/* 부서 */
		temp = (TextView) memberLayout.findViewById(R.id.organize_list_part);
		temp.setText(info.getPath_nm());

		/* 사용 하지 않으므로 삭제 */
		temp = (TextView) memberLayout
				.findViewById(R.id.organize_list_part_cnt);
		// The part-count view exists in the member layout but is always hidden here.
		temp.setVisibility(View.GONE);
		final Common3StateCheckBox box = (Common3StateCheckBox) memberLayout
				.findViewById(R.id.organize_list_check);

		/* 선택 설정 */
		if (mSelectType != 0
				&& mSelectType != 4) {
			box.setVisibility(View.VISIBLE);
			box.setOnCheckedChangeListener(null);
			if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
				box.setChecked(true);
			} else {
				box.setChecked(false);
			}

			box.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(Common3StateCheckBox checkBox,
						boolean isChecked) {
					if (mOnEmployeeOrganizeListener != null) {
						mOnEmployeeOrganizeListener.onCheckMode(info,
								mSelectType, mSelectMode, isChecked);
						notifyDataSetChanged();
					}
				}
			});
			memberLayout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
		}
		// Unlike the expandable name list, a click here always opens the info screen, even when a
		// checkbox is shown. When not from the org screen, the context must be an Activity.
		memberLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrganizationUtils.getProfile(context, info);
				if (mOnEmployeeOrganizeListener != null) {
					mOnEmployeeOrganizeListener.onListClick(info);
				}
				Intent intent = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_INFO");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.putExtra("data", info);
				intent.putExtra("select_type", mSelectType);
				intent.putExtra("select_mode", mSelectMode);
				intent.putExtra("from_org", mFromOrg);
				intent.putParcelableArrayListExtra(
						"select_recipient_info",
						OrganizationMainActivity.getCheckNotePerson());
				if (mFromOrg) {
					context.startActivity(intent);
				} else {
					((Activity) context).startActivityForResult(intent, OrganizationMainActivity.ACTIVITY_RESULT_SUBGROUP_CODE);
				}

			}
		});
	}

	public void clear() {
		if (items == null)
			return;

		items.clear();
	}

	public void add(Object object) {
		if (items == null)
			return;

		// Duplicates are judged by equals, with a linear scan, so add costs time proportional to
		// the list size.
		if (!items.contains(object))
			items.add(object);
	}

	/**
	 * An employee is matched by eid against EmployeeInfo items only. A PartInfo or PartSet is
	 * matched by department ID against both PartInfo and PartSet items, so a PartSet can find a
	 * PartInfo with the same ID. Returns -1 when nothing matches.
	 */
	public int getListIndex(Object object) {
		int index = 0;
		String value = null;
		boolean isEmployee = false;
		if (object instanceof PartSet) {
			value = ((PartSet) object).getPartId();
		} else if (object instanceof PartInfo) {
			value = ((PartInfo) object).getPid();
		} else if (object instanceof EmployeeInfo) {
			value = ((EmployeeInfo) object).getEid();
			isEmployee = true;
		}

		for (int i = 0; i < items.size(); i++) {
			Object content = items.get(i);
			if (content instanceof EmployeeInfo) {
				if (isEmployee) {
					if (((EmployeeInfo) content).getEid().equals(value)) {
						return index;
					}
				}
			} else if (content instanceof PartInfo) {
				if (!isEmployee) {
					if (((PartInfo) content).getPid().equals(value)) {
						return index;
					}
				}
			} else if (content instanceof PartSet) {
				if (!isEmployee) {
					if (((PartSet) content).getPartId().equals(value)) {
						return index;
					}
				}
			}
			index++;
		}

		return -1;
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

	@Override
	public int getCount() {
		if (items == null || items.isEmpty())
			return 0;
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list yields null, and getView then returns no row.
		if (items == null || items.isEmpty())
			return null;
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Object item = getItem(position);
		View row = null;

		if (item == null)
			return null;

		if (item instanceof EmployeeInfo) {
			final EmployeeInfo info = (EmployeeInfo) item;
			// Each call inflates a new row by item type; PartSet and other types leave row null.
			row = vi.inflate(R.layout.view_list_row_organize_member, null);
			settingEmployeeInfoRow(row, info);
		} else if (item instanceof PartInfo) {
			final PartInfo info = (PartInfo) item;
			row = vi.inflate(R.layout.view_list_row_organize_group, null);
			settingPartInfoRow(row, info);
		}
		return row;
	}

	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		// Reports the shared selection kept by OrganizationMainActivity, not state held in this
		// adapter.
		return OrganizationMainActivity.getCheckNotePerson();
	}
}
