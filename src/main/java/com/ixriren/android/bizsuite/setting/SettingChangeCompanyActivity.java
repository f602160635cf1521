/*
 * Shows the session's companies as a list and returns the one the user taps to the calling
 * activity. The caller passes the current company and a positive flag as intent extras, and the
 * list ticks only the row with the same company id. Tapping a row clears the stored custom logo
 * data and puts that row's CompanyList in the result intent under EXTRA_SELECTED_COMPANY_DATA. The
 * activity then finishes with RESULT_OK.
 */
package com.ixriren.android.bizsuite.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class SettingChangeCompanyActivity extends CommonActivity {
    
    private static final String TAG = SettingChangeCompanyActivity.class.getSimpleName();
    
    /**
     * These are the flag values a caller passes in EXTRA_SELECTED_FLAG. SettingMainActivity also
     * uses FLAG_DEFULT_COMPANY as its request code when starting this screen.
     */
    public static final int FLAG_DEFULT_COMPANY = 10;
    public static final int FLAG_SELECT_COMPANY = 11;
    
    public static final String EXTRA_SELECTED_COMPANY_DATA = "extra_selected_company_data";
    public static final String EXTRA_SELECTED_FLAG = "extra_selected_flag";
    
    private ListView mListView;
    private ChangeCompanyAdapter mAdapter;
    private CompanyList mSelectedCompany;
    /**
     * Stays -1 when the extra is missing; onCreate accepts only a value above zero.
     */
    private int mSelectedFlagMode = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (this.sessionData == null) {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }
        
        super.setGWTitle(R.string.setting_change_company);
        super.setGWContent(R.layout.view_list);
        super.setGWTitleLeftButton(R.id.btn_title_left_back);
        
        // 전달 받은 인자 값을 가져와서 처리 합니다.
        Intent intent = getIntent();
        if (intent != null) {
            mSelectedCompany = intent.getParcelableExtra(EXTRA_SELECTED_COMPANY_DATA);
            mSelectedFlagMode = intent.getIntExtra(EXTRA_SELECTED_FLAG, -1);
        }
        
        // Without a current company or a positive flag, no adapter is ever attached, so the list
        // stays empty and nothing can be chosen.
        if (mSelectedCompany == null || mSelectedFlagMode <= 0) {
            Log.e(TAG, "mSelectedCompany : " + mSelectedCompany);
            Log.e(TAG, "mFlagMode : " + mSelectedFlagMode);
            return;
        }
        
        // 리스트 뷰 어뎁터 설정하기
        mListView = (ListView) findViewById(R.id.list);
        // The adapter starts with an empty list and is filled with the session's companies before
        // it is attached to the ListView.
        mAdapter = new ChangeCompanyAdapter(this, R.layout.view_list_row_change_company, new ArrayList<CompanyList>());
        mAdapter.addAllItems(this.sessionData.getListCompany());
        mListView.setAdapter(mAdapter);
    }
    
    class ChangeCompanyAdapter extends ListArrayAdapter<CompanyList> {
        
        public ChangeCompanyAdapter(Context context, int layoutResourceId, List<CompanyList> listData) {
            super(context, layoutResourceId, listData);
        }
        
        @Override
        public void onDrawListView(int position, CompanyList data, View rowView) {
            View layoutCompany = rowView.findViewById(R.id.layout_company);
            TextView tvCopmpanyName = (TextView) layoutCompany.findViewById(R.id.tv_company_name);
            TextView tvDeptName = (TextView) layoutCompany.findViewById(R.id.tv_part_path);
            CheckBox cbCompanySelect = (CheckBox) layoutCompany.findViewById(R.id.cb_company_select);
            
            tvCopmpanyName.setText(data.getCompanyNm());
            tvDeptName.setText(data.getDeptNm());
            
            // Only the row whose company id equals the current company's id shows a ticked check
            // box. The else branch hides and unticks the box, so a row never keeps a tick set for
            // other data.
            if (data != null && data.getCompanyId().equals(mSelectedCompany.getCompanyId())) {
                cbCompanySelect.setVisibility(View.VISIBLE);
                cbCompanySelect.setChecked(true);
            } else {
                cbCompanySelect.setVisibility(View.GONE);
                cbCompanySelect.setChecked(false);
            }
            
            // The row's data is stored in the view's tag. The click listener then reads the
            // company from the clicked view itself.
            layoutCompany.setTag(data);
            layoutCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CompanyList selectedCompany = (CompanyList) view.getTag();
                    if(selectedCompany == null){
                        return;
                    }
                    
                    // 선택한 데이터 전달하고 끝내기 
                    SettingSharedPreferences.getInstance(SettingChangeCompanyActivity.this).setKeyCustomLogoData(null);
                    // The result carries only the chosen company, even when it is the current one.
                    // The caller compares it with its own default company before acting.
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_SELECTED_COMPANY_DATA, selectedCompany);
                    setResult(RESULT_OK, intent);
                    SettingChangeCompanyActivity.this.finish();
                }
            });
        }
    }
}
