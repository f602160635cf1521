/*
 * Binds each recent-contact group to a row of the organization list. onDrawListView writes the
 * title and either the member count or the path. For select types other than 0 and 4 it also sets
 * up a check box whose state is read from the shared static selection map
 * OrganizationMainActivity.HM_SELECT_PERSONS. The first employee of the group represents the row
 * in the checks, clicks and detail calls. Checks and taps go to the OnOrganizeListener given
 * through setOnOrganizeListener; after each call the adapter runs notifyDataSetChanged so rows are
 * redrawn from the updated map.
 */
package com.ixriren.android.bizsuite.organize.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.OrganizationMainActivity;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.bizsuite.organize.data.RecentContactSet;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.util.List;

/**
 * 최근 리스트 어댑터
 */
public class RecentContactListAdapter extends ListArrayAdapter<RecentContactSet> implements OnOrganizeCheckListener {

	/** Context */
	private Context mContext;
	/** 조직도 리스너 */
	private OnOrganizeListener<EmployeeInfo> mOnOrganizeListener;
	/** 타입  */
	private int mSelectType = 0;
	/** 모드  */
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;

	/**
	 * Keeps the context for the company and department lookups done while binding rows.
	 */
	public RecentContactListAdapter(Context context, int rsrc, List<RecentContactSet> objects) {
		super(context, rsrc, objects);
		this.mContext = context;
	}

	/**
	 * 조직도 이벤트 리스너 설정
	 * 
	 * @param listener
	 */
	public void setOnOrganizeListener(OnOrganizeListener<EmployeeInfo> listener) {
		this.mOnOrganizeListener = listener;
	}

	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		// The answer comes from state held statically by OrganizationMainActivity, not by this
		// adapter.
		return OrganizationMainActivity.getCheckNotePerson();
	}

	/**
	 * 선택 타입  설정
	 * 
	 * @param selectType
	 */
	public void setSelectType(int selectType) {
		this.mSelectType = selectType;
	}

	/**
	 * 선택 모드 설정
	 * 
	 * @param selectMode
	 */
	public void setSelectMode(int selectMode) {
		this.mSelectMode = selectMode;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onDrawListView(int position, final RecentContactSet obj, View convertView) {

		View memberLayout = convertView.findViewById(R.id.organize_member_layout);
		TextView nameView = (TextView) memberLayout.findViewById(R.id.organize_list_name);
		nameView.setText(obj.getTitle());

		TextView partView = (TextView) memberLayout.findViewById(R.id.organize_list_part);
		TextView partCountView = (TextView) memberLayout.findViewById(R.id.organize_list_part_cnt);

		// A count above 1 shows the number instead of the path. For example, count 3 shows "3" and
		// hides the path, while count 1 (or 0) shows obj.getPath().
		if (obj.getCount() > 1) {
			partView.setVisibility(View.GONE);
			partCountView.setVisibility(View.VISIBLE);

			partCountView.setText(Integer.toString(obj.getCount()));
		} else {
			partCountView.setVisibility(View.GONE);
			partView.setVisibility(View.VISIBLE);

			partView.setText(obj.getPath());
		}

		// The row is driven by the first employee only, so the set's list must hold at least one
		// entry or get(0) throws.
		final EmployeeInfo firstEmpInfo = obj.getList().get(0);
		final Common3StateCheckBox box = (Common3StateCheckBox) memberLayout.findViewById(R.id.organize_list_check);
		// 선택 타입 0, 4 는 체크박스를 사용하지 않는다.
		if (this.mSelectType != 0 && this.mSelectType != 4) {
			
			box.setVisibility(View.VISIBLE);
			box.setEnabled(true);
			// Clearing the listener first keeps the setChecked calls below from reaching a
			// listener left on this recycled row by the item it showed before.
			box.setOnCheckedChangeListener(null);
			
			// 기업 체크 여부 출력.
			CompInfo compInfo = OrganizationUtils.getCompInfo(mContext, firstEmpInfo.getCid());
			// Returning here leaves the check box visible but without a listener, and the arrow shown.
			if(compInfo == null){
				setOrgTypeClickListener(convertView, firstEmpInfo);
				return;
			}
			
			boolean hasParentSelect = false;
			// Selection is checked from the widest scope down. A selected company key marks the
			// row as covered; otherwise each parent department of the employee's department is
			// looked up in the same map, stopping at the first hit.
			if(OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(compInfo))){
				hasParentSelect = true;
			}else{
				// 파트 체크 여부 출력.
				PartInfo partInfo = OrganizationUtils.getDepartmentInfo(mContext, firstEmpInfo.getPid());
				List<PartInfo> parentPartList = OrganizationUtils.getDepartmentParentList(mContext, partInfo.getCid(), partInfo);
				for(PartInfo upPart : parentPartList){
					if(OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(upPart))){
						hasParentSelect = true;
						break;
					}
				}
			}
			
			// When a parent is selected, the box is disabled and shown as checked.
			if(hasParentSelect){
				// 부모(group)선택 되어 있음.
				box.setChecked(true);
				box.setEnabled(false);
			}else{
				// 직원 체크 여부 출력.
				if(OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(
						OrganizationMainActivity.getSelectPersonMapKey(firstEmpInfo))){
					box.setChecked(true);
				}else{
					box.setChecked(false);
				}
			}
			
			// Attached only after the state above is applied. A user toggle reports the first
			// employee with the current type and mode, then redraws the list from the changed
			// selection. Nothing happens when no listener is set.
			box.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(Common3StateCheckBox view, boolean isChecked) {
					if (mOnOrganizeListener != null) {
						
						mOnOrganizeListener.onCheckMode(firstEmpInfo, mSelectType, mSelectMode, isChecked);
						notifyDataSetChanged();
					}
				}
			});
			
			// Drops the right padding because the arrow next to the box is hidden just below.
			box.setPadding(box.getPaddingLeft(), box.getPaddingTop(), 0, box.getPaddingBottom());
			
			// 목록 아이콘 안보이기
			View arrowView = memberLayout.findViewById(R.id.organize_list_arrow);
			arrowView.setVisibility(View.GONE);
		}

		// Reached for types 0 and 4 and after a full check-box setup; the early return above makes
		// the same call itself, so every bound row gets click handlers.
		setOrgTypeClickListener(convertView, firstEmpInfo);
	}

	/**
	 * 조직도 리스너 설정
	 * 
	 * @param convertView
	 * @param empInfo
	 */
	private void setOrgTypeClickListener(View convertView, final EmployeeInfo empInfo) {

		final View memberLayout = convertView.findViewById(R.id.organize_member_layout);

		// 클릭시
		memberLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The box's visibility decides the mode. When it is visible, selection is on and a
				// tap flips the box from the map state; when it is hidden, a tap opens the detail.
				final Common3StateCheckBox checkBox = (Common3StateCheckBox) v.findViewById(R.id.organize_list_check);

				// 선택기능이 켜져 있을때
				if (checkBox.getVisibility() == View.VISIBLE) {
					
					// The new state is the opposite of whether this employee is already in the
					// selection map. Only the box is set here; any report to the organize listener
					// comes from the box's change listener.
					if(OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(
							OrganizationMainActivity.getSelectPersonMapKey(empInfo))){
						// 선택된 상태 일 경우 선택해제
						checkBox.setChecked(false);
					}else{
						checkBox.setChecked(true);
					}

				} else {

					goDetail(empInfo);
				}
			}
		});

		// 롱 클릭시
		memberLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// 롱클릭시 무조건 상세보기로 넘어간다.
				goDetail(empInfo);
				// Returning true consumes the long click, so the normal click handler does not
				// also run.
				return true;
			}
		});
	}
	
	/**
	 * 상세로 이동한다.
	 */
	private void goDetail(EmployeeInfo empInfo){
		// Without a listener nothing happens, not even a redraw.
		if (mOnOrganizeListener != null) {

			mOnOrganizeListener.onListClick(empInfo);
			notifyDataSetChanged();
		}
	}
}
