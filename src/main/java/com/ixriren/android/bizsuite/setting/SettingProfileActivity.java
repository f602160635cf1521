/*
 * Shows the signed-in user's own profile. onCreate sets up the screen, then init looks up the
 * employee record by the session's user id and the profile linked to it. init fills a header with
 * the picture, name and position, an id taken from the email, and the team. It then binds seven
 * label/value rows through ProfileInfoAdapter. If there is no session, no user id or no matching
 * employee, init leaves the views as the layout defines them.
 */
package com.ixriren.android.bizsuite.setting;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.ProfileInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.bizsuite.view.WebImageView;

import java.util.ArrayList;

public class SettingProfileActivity extends CommonActivity {
	private static final String TAG = SettingProfileActivity.class.getSimpleName();

	/**
	 * Pairs a localized row label with its value; the value is null when the profile record is
	 * missing, and the row then shows empty text.
	 */
	private class ProfileValue {
		private String label = null;
		private String value = null;
		
		ProfileValue(String label, String value) {
			this.label = label;
			this.value = value;
		}
		
		public String getLabel() {
			return label;
		}
		
		public String getValue() {
			return value;
		}
	}
	
	/**
	 * Binds each ProfileValue to the row layout's label and value TextViews; onDrawListView
	 * receives the row view v already inflated from the resource passed in.
	 */
	private class ProfileInfoAdapter extends ListArrayAdapter<ProfileValue> {
		private Context mContext = null;
		
		public ProfileInfoAdapter(Context context, int resource, ArrayList<ProfileValue> objects) {
			super(context, resource, objects);
			this.mContext = context;
		}
		
		@Override
		public void onDrawListView(int position, ProfileValue item, View v) {
			TextView tvLabel = (TextView) v.findViewById(R.id.profile_list_label);
			TextView tvValue = (TextView) v.findViewById(R.id.profile_list_value);
			tvLabel.setText(item.getLabel());
			tvValue.setText(item.getValue());
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a session the activity returns before any title or content is set, so init never
		// runs.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		super.setGWTitle(R.string.setting_profile);
		super.setGWContent(R.layout.activity_setting_profile);
		
		// When applyOrganizationDbTable reports true the session's update flag is cleared; this
		// runs before init, which reads the member and profile through OrganizationUtils.
		if (BizBoxSuiteApp.applyOrganizationDbTable(this) == true) {
			sessionData.setUpdateOrg(false);
		}
		init();
	}
	
	private void init() {
		String userId = (sessionData == null) ? null : sessionData.getUserId();
		
		if (userId == null) {
			return;
		}
		
		// A null member leaves every view untouched, including the list, which then has no
		// adapter.
		EmployeeInfo eInfo = OrganizationUtils.getMember(this, userId);
		if (eInfo != null) {
			ProfileInfo pInfo = OrganizationUtils.getProfile(this, eInfo);
			WebImageView picture = (WebImageView) findViewById(R.id.organize_info_picture);
			picture.requestImageDownload(eInfo.getEid());
			
			TextView tvName = (TextView) findViewById(R.id.organize_info_name);
			tvName.setText(eInfo.getEname()+" "+eInfo.getPosition());
			
			String id = null;
			// A null profile, a null email or an email of only whitespace all give a null id, so
			// the id view is cleared.
			if (pInfo == null || pInfo.getEmail() == null || pInfo.getEmail().trim().length() == 0) {
				id = null;
			} else {
				id = pInfo.getEmail().trim();
			}
			// 이메일의 '@' 앞부분만 아이디로 표시
			if (id != null && id.indexOf('@') >= 0) {
				id = id.substring(0, id.indexOf('@', 0));
			}
			// Only a non-empty id is wrapped, e.g. "a.b" shows as "(a.b)"; an empty string is
			// shown as it is.
			if (id != null && id.length() > 0) {
				id = "("+id+")";
			}
			TextView tvId = (TextView) findViewById(R.id.organize_info_id);
			tvId.setText(id);
			
			TextView tvTeam = (TextView) findViewById(R.id.organize_info_team);
			String pName = eInfo.getPname();
			tvTeam.setText(pName);
			
			
			// The rows keep this fixed order; five values come from the profile and turn null
			// without one, while the department path and duty come from the employee record.
			ArrayList<ProfileValue> list = new ArrayList<ProfileValue>();
			list.add(new ProfileValue(getString(R.string.org_cellphone), (pInfo == null) ? null : pInfo.getPhone()));
			list.add(new ProfileValue(getString(R.string.org_phone), (pInfo == null) ? null : pInfo.getTel()));
			list.add(new ProfileValue(getString(R.string.org_email), (pInfo == null) ? null : pInfo.getEmail()));
			list.add(new ProfileValue(getString(R.string.org_become_date), (pInfo == null) ? null : pInfo.getEntrance()));
			list.add(new ProfileValue(getString(R.string.org_part), eInfo.getPath_nm()));
			list.add(new ProfileValue(getString(R.string.org_company_address), (pInfo == null) ? null : pInfo.getAddress()));
			list.add(new ProfileValue(getString(R.string.org_job), eInfo.getDuty()));
			
			ProfileInfoAdapter adapter = new ProfileInfoAdapter(this, R.layout.view_list_row_setting_profile, list);
			ListView lv = (ListView) findViewById(R.id.list);
			
			lv.setAdapter(adapter);
		}
	}

}
