/*
 * Shows the saved auto-login flag, login id and password from SettingSharedPreferences, along with
 * the session's default company and the app version. It also sends the user on to the profile,
 * password, alarm and change-company screens. Auto-login is written to preferences on each tap.
 * Changing the default company is a round trip: onChangeDefaultCompany starts
 * SettingChangeCompanyActivity for a result, and onActivityResult sends a
 * MainLoginCompanyEditReqMessage when the pick differs. onDataResponseSucess then applies the
 * company from the response to the label and the session.
 */
package com.ixriren.android.bizsuite.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.MainLoginCompanyEditReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MainLoginCompanyEditResMessage;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.util.SystemUtils;

public class SettingMainActivity extends CommonActivity {
    
    private static final String TAG = StringUtils.getTag(SettingMainActivity.class);
    
    private final int DIALOG_SELECT_COMPANY = 10;
    
    private SettingSharedPreferences mPreferences;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without session data the content layout is never set, and the default company cannot be
        // read.
        if (this.sessionData == null) {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }
        
        super.setGWTitle(R.string.setting_main);
        super.setGWContent(R.layout.activity_setting_main);
        
        mPreferences = SettingSharedPreferences.getInstance(this);
        // The toggle's selected state mirrors the stored auto-login flag; onAutoLoginClick keeps
        // the two in step.
        findViewById(R.id.setting_main_auto).setSelected(mPreferences.isAutoLogin());
        ((TextView) findViewById(R.id.setting_main_id)).setText(mPreferences.getLoginId());
        
        // 기본 소속 설정
        ((TextView) findViewById(R.id.setting_default_company)).setText(this.sessionData.getDefaultCompanyList().getCompanyNm());
        
        // 버전 정보 설정
        ((TextView) findViewById(R.id.setting_main_about)).setText(SystemUtils.getPackageVersionName(this));
        
        // 비밀 번호 설정 
        ((TextView) findViewById(R.id.setting_main_pw)).setText(mPreferences.getLoginPassword());
    }
    
    private void showProgress(boolean show) {
        View layoutProgress = findViewById(R.id.view_progresss);
        if (show)
            layoutProgress.setVisibility(View.VISIBLE);
        else
            layoutProgress.setVisibility(View.GONE);
    }
    
    @Override
    protected void onDataStart(HttpReqMessageHeader reqData) {
        super.onDataStart(reqData);
        showProgress(true);
    }
    
    @Override
    protected void onDataResponseSucess(HttpResMessageHeader resData) {
        super.onDataResponseSucess(resData);
        showProgress(false);
        
        // Only the company-edit response is handled here; its getType code tells it apart from any
        // other response delivered to this activity.
        if (HttpMessageCode.MAIN_LOGIN_COMPANY_EDIT_MESSAGE_CODE == resData.getType()) {
            
            // 2. 받아온 데이터로 세션 바꾸기
            MainLoginCompanyEditResMessage res = (MainLoginCompanyEditResMessage) resData;
            // The response was built with the picked company. Its default company becomes both the
            // default and the selected company in the session, but only now, after the server
            // accepted the change.
            CompanyList company = res.getDefaultCompanyInfo();
            
            // 3. UI 바꾸기 
            ((TextView) findViewById(R.id.setting_default_company)).setText(company.getCompanyNm());
            
            // 4. 설정에서 데이터 바꾸기
            this.sessionData.setDefaultCompanyList(company);
            this.sessionData.setSelectCompanyList(company);
        }
    }
    
    @Override
    protected void onDataResponseError(HttpResMessageHeader resData) {
        super.onDataResponseError(resData);
        showProgress(false);
    }
    
    @Override
    protected void onDataException(Exception ex) {
        super.onDataException(ex);
        showProgress(false);
    }
    
    public void onProfileClick(View v) {
        // 프로필 설정 화면으로 이동 
        startActivity(IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.SETTING_PROFILE"));
    }
    
    /**
     * Flips the toggle and saves the new value at once; this setting has no separate done step.
     */
    public void onAutoLoginClick(View v) {
        boolean isSelected = v.isSelected();
        v.setSelected(!isSelected);
        mPreferences.setAutoLogin(!isSelected);
    }
    
    public void onPasswordClick(View v) {
        // 비밀번호 설정 화면으로 이동
        startActivity(IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.SETTING_PASSWORD"));
    }
    
    public void onAlarmSettingClick(View v) {
        // 푸쉬 알림 설정 화면으로 이동 
        startActivity(IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.SETTING_ALARM"));
    }
    
    /**
     * Passes the current default company so the list can tick it. FLAG_DEFULT_COMPANY serves both
     * as the flag extra and as the request code matched in onActivityResult.
     */
    public void onChangeDefaultCompany(View v) {
        if (this.sessionData == null) {
            return;
        }
        
        // 기본 소속 변경 하기
        Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.SETTING_CHANGE_COMPANY");
        intent.putExtra(SettingChangeCompanyActivity.EXTRA_SELECTED_COMPANY_DATA, this.sessionData.getDefaultCompanyList());
        intent.putExtra(SettingChangeCompanyActivity.EXTRA_SELECTED_FLAG, SettingChangeCompanyActivity.FLAG_DEFULT_COMPANY);
        startActivityForResult(intent, SettingChangeCompanyActivity.FLAG_DEFULT_COMPANY);
    }
    
    public void onAboutClick(View v) {
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for the FLAG_DEFULT_COMPANY request is acted on. A cancelled
        // list, or a result without data or without a company, changes nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case SettingChangeCompanyActivity.FLAG_DEFULT_COMPANY:
                        if (data == null) {
                            return;
                        }
                        
                        // 기존 소속 지금 호출 한 데이터 가져오기 
                        CompanyList currentCompanyData = sessionData.getDefaultCompanyList();
                        
                        // 전달 받은 데이터 가지고 오기
                        CompanyList changeCompanyData = data.getParcelableExtra(SettingChangeCompanyActivity.EXTRA_SELECTED_COMPANY_DATA);
                        // A request is sent when there is no current default, or when either the
                        // company id or the department id differs. For example, the same company
                        // with another department still triggers an update, while picking the
                        // exact current entry reaches break without any request.
                        if (changeCompanyData == null) {
                            return;
                        }
                        
                        // 현재 소속과 같은 소속을 고르면 서버에 알리지 않는다.
                        if (currentCompanyData == null || !currentCompanyData.getCompanyId().equals(changeCompanyData.getCompanyId()) || !currentCompanyData.getDeptId().equals(changeCompanyData.getDeptId())) {
                            // 1. 서버에 updateMainLoginCompanyUrl 이용하여 변했음을 알리기
                            requestData(new MainLoginCompanyEditReqMessage(this, sessionData, changeCompanyData),
                                    new MainLoginCompanyEditResMessage(changeCompanyData));
                            return;
                        }
                        break;
                }
                break;
        }
    }
}
