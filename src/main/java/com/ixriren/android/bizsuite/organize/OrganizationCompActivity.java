/*
 * Lets the user pick which company's organization chart to browse. onCreate reads the currently
 * selected company id from the session, fills a list from OrganizationUtils.getCompList through a
 * CompanyAdapter, and scrolls to the current company. Tapping a row writes that company's id back
 * into the session, sets RESULT_OK and closes; the result carries no data, so callers read the
 * choice from the session.
 */
package com.ixriren.android.bizsuite.organize;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.organize.adapter.CompanyAdapter;
import com.ixriren.android.bizsuite.organize.adapter.OnOrganizeListener;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.common.util.StringUtils;

import java.util.List;

/**
 * 조직도 회사를 선택하는 페이지
 */
public class OrganizationCompActivity extends CommonActivity {
	
	private final String TAG = StringUtils.getTag(OrganizationCompActivity.class);

	private String mCId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without a session nothing is set up and the list is never built.
		if(sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		
		this.setGWTitle(R.string.org_select_comp);
		this.setGWContent(R.layout.view_list);
		this.setGWTitleButton(R.id.btn_title_left_back, 0);
	
		initData();
	}
	
	
	private void initData() {		
		this.mCId = sessionData.getOrgSelectCompanyId();
		
		initCompList();
	}
	
	
	private void initCompList() {
		ListView listView = (ListView)findViewById(R.id.list);
		List<CompInfo> mList = OrganizationUtils.getCompList(this);
		CompanyAdapter adapter = new CompanyAdapter(this, R.layout.view_list_row_organize_com, mList);
		adapter.setOnOrganizeListener(new OnOrganizeListener<CompInfo>() {
			
			@Override
			public void onListClick(CompInfo model) {

				// The session is updated before finishing, so the caller sees the new id once it
				// receives the result.
				sessionData.setOrgSelectCompanyId(model.getCid());
				setResult(RESULT_OK);
				finish();
			}	

			// Check mode is not used on this screen, so this callback does nothing.
			@Override
			public void onCheckMode(CompInfo model, int visibility,
							int checkCount, boolean allCheck) {
			}

		});			
		// 현재 선택된 회사의 위치를 찾는다
		int pos = 0;
		// Counts rows until the current company is found: for companies X, Y, Z and mCId Y, pos
		// ends at 1; with no match it ends at the list size.
		for (CompInfo item : mList) {							
			if (mCId.equals(item.getCid())) {
				break;
			}
			pos++;						
		}
		
		adapter.setCompanyId(mCId);

		listView.setAdapter(adapter);
		// Scrolls so the currently selected company is in view when the screen opens.
		listView.setSelection(pos);
	}
	
	
	

}
