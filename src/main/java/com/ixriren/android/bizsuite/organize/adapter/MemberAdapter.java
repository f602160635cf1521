/*
 * Draws employee rows that show the name with the position and the department path. In selection
 * types other than 0 and 4, each row also gets a checkbox tied to the shared selection map in
 * OrganizationMainActivity. Checking a box reports the change to the listener and redraws the
 * list. Tapping a row fetches the profile, notifies the listener and opens the organization info
 * screen with the current selection. The caller sets the select type, mode and origin flag before
 * drawing, and all three travel in that screen's intent.
 */
package com.ixriren.android.bizsuite.organize.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.OrganizationMainActivity;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.util.List;

public class MemberAdapter extends ListArrayAdapter<EmployeeInfo> implements OnOrganizeCheckListener {
	private OnOrganizeListener<EmployeeInfo> mOnOrganizeListener;
	private int mSelectType = 0;
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
	private boolean mFromOrg = false;

	public MemberAdapter(Context context, int row, List<EmployeeInfo> items) {
		super(context, row, items);
	}

	@Override
	public void onDrawListView(int position, final EmployeeInfo item, View row) {
		View view = row.findViewById(R.id.organize_member_layout);

		TextView tv = (TextView) view.findViewById(R.id.organize_list_name);
		tv.setText(item.getEname() + " " + item.getPosition());
		tv = (TextView) view.findViewById(R.id.organize_list_part);
		tv.setText(item.getPath_nm());

		CheckBox cb = (CheckBox) view.findViewById(R.id.organize_list_check);
		// Types 0 and 4 leave the checkbox and the arrow as the layout defines them. Other types
		// show the box and hide the arrow.
		if (mSelectType != 0 && mSelectType != 4) {
			cb.setVisibility(View.VISIBLE);
			// Rows are reused, so the old listener is detached first. Otherwise setting the
			// checked state from the map would fire a listener bound to a different employee.
			cb.setOnCheckedChangeListener(null);
			// The checked state comes from the shared map, not from the view, so it survives
			// scrolling and redraws.
			if (OrganizationMainActivity.HM_SELECT_PERSONS.containsKey(OrganizationMainActivity.getSelectPersonMapKey(item))) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
			cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Without a listener the change is not recorded and no redraw happens.
					if (mOnOrganizeListener != null) {
						mOnOrganizeListener.onCheckMode(item, mSelectType, mSelectMode, isChecked);
						notifyDataSetChanged();
					}
				}
			});
			view.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
		}

		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OrganizationUtils.getProfile(getContext(), item);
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
				// When opened from the organization screen, the profile starts plainly. Otherwise
				// the context must be an Activity, and the result comes back under
				// ACTIVITY_RESULT_SUBGROUP_CODE.
				if (mFromOrg) {
					getContext().startActivity(intentProfile);
				} else {
					((Activity) getContext()).startActivityForResult(intentProfile, OrganizationMainActivity.ACTIVITY_RESULT_SUBGROUP_CODE);
				}
			}
		});
	}

	public void setOnOrganizeListener(OnOrganizeListener<EmployeeInfo> listener) {
		mOnOrganizeListener = listener;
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
}
