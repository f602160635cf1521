/*
 * Lets the user switch push notifications on or off per category and, before Android 8.0, also the
 * light, sound and vibration of notifications, then saves the choice on the server. onCreate sets
 * each toggle button's selected state from the session's PushEnableData, so the buttons hold the
 * working copy while the screen is open. goDone copies the button states back into that session
 * data and sends a PushYnUpateReqMessage built from it. The CommonActivity callbacks then either
 * persist the result to SettingSharedPreferences and close the screen, or restore the session data
 * from those preferences.
 */
package com.ixriren.android.bizsuite.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.PushEnableData;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.PushYnUpateReqMessage;
import com.ixriren.android.bizsuite.http.protocal.PushYnUpdateResMessage;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences.NotiInfo;
import com.ixriren.android.common.util.StringUtils;

public class SettingAlarmActivity extends CommonActivity {
    
    private static final String TAG = StringUtils.getTag(SettingAlarmActivity.class);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without session data the content layout is never set, so the screen is left blank.
        if (this.sessionData == null) {
            return;
        }
        
        super.setGWTitle(R.string.setting_alarm_detail);
        super.setGWContent(R.layout.activity_setting_alarm);
        super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_done);
        
        Button btnNote = (Button) findViewById(R.id.setting_push_note);
        Button btnSign = (Button) findViewById(R.id.setting_push_sign);
        Button btnNotice = (Button) findViewById(R.id.setting_push_notice);
        Button btnBoard = (Button) findViewById(R.id.setting_push_board);
        Button btnCal = (Button) findViewById(R.id.setting_push_cal);
        Button btnMail = (Button) findViewById(R.id.setting_push_mail);
        Button btnReport = (Button) findViewById(R.id.setting_push_report);
        Button btnFax = (Button) findViewById(R.id.setting_push_fax);
        
        Button btnSystemNote = (Button) findViewById(R.id.setting_push_note_system);
        Button btnPreviewNote = (Button) findViewById(R.id.setting_push_note_preview);
        
        // Each button maps to one server category key, and a category shows as on only when its
        // value is exactly "Y"; any other value, null included, shows as off.
        PushEnableData enableData = this.sessionData.getPushEnableData();
        btnNote.setSelected("Y".equals(enableData.getPushYn("MSG")));
        btnSign.setSelected("Y".equals(enableData.getPushYn("EAPP")));
        btnNotice.setSelected("Y".equals(enableData.getPushYn("NTC")));
        btnBoard.setSelected("Y".equals(enableData.getPushYn("FREE")));
        btnCal.setSelected("Y".equals(enableData.getPushYn("CAL")));
        btnMail.setSelected("Y".equals(enableData.getPushYn("MAIL")));
        btnReport.setSelected("Y".equals(enableData.getPushYn("RPT")));
        btnFax.setSelected("Y".equals(enableData.getPushYn("FAX")));
        btnSystemNote.setSelected("Y".equals(enableData.getPushYn("SYSTEM_NOTE")));
        btnPreviewNote.setSelected("Y".equals(enableData.getPushYn("PREVIEW_NOTE")));
        
        View beforeView = findViewById(R.id.layout_before_oreo_set_alram);
        View afterView = findViewById(R.id.layout_after_oreo_set_alram);
        
        // From Android 8.0 (API 26) the system controls light, sound and vibration per
        // notification channel. So the three toggles are hidden, and this button opens the system
        // settings page for the app's common FCM channel instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            beforeView.setVisibility(View.GONE);
            afterView.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_move_alram_channel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, BizboxGCMReceiver.FCM_COMMON_CHANNEL_ID);
                    startActivity(intent);
                }
            });
        } else {
            beforeView.setVisibility(View.VISIBLE);
            afterView.setVisibility(View.GONE);
            // Before 8.0 the three device-level toggles are read from the NotiInfo kept in
            // SettingSharedPreferences, not from the session data, and they are written back there
            // in onDataResponseSucess.
            NotiInfo info = SettingSharedPreferences.getInstance(this).getNotiInfo();
            Button btnLight = (Button) findViewById(R.id.setting_push_backright);
            Button btnSound = (Button) findViewById(R.id.setting_push_sound);
            Button btnVibration = (Button) findViewById(R.id.setting_push_vibration);
            btnLight.setSelected(info.isLight);
            btnSound.setSelected(info.isSound);
            btnVibration.setSelected(info.isVibration);
        }
        
        // The report row and its divider, and the fax row, appear only when the matching menu is
        // enabled. Their buttons still exist when hidden, so goDone sends their current state
        // either way.
        findViewById(R.id.layout_setting_push_report).setVisibility(BizBoxSuiteApp.isEnableMenu("RPT") ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_setting_push_report_line).setVisibility(BizBoxSuiteApp.isEnableMenu("RPT") ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_setting_push_fax).setVisibility(BizBoxSuiteApp.isEnableMenu("FAX") ? View.VISIBLE : View.GONE);
        
    }

    /**
     * Click handler for the toggle buttons. The note toggle is the parent of the system-note and
     * preview-note toggles: turning it off also deselects both. For example, note, system and
     * preview all on become all off after one tap, and turning note back on leaves the other two
     * off. Each other listed id flips only its own state, and unknown ids are ignored. Nothing is
     * saved here; goDone reads the states later.
     */
    public void onPushSetClick(View v) {
        boolean isSelected = v.isSelected();
        switch (v.getId()) {
            case R.id.setting_push_note:
                isSelected = !isSelected;
                v.setSelected(isSelected);
                if (isSelected == false) {
                    findViewById(R.id.setting_push_note_system).setSelected(false);
                    findViewById(R.id.setting_push_note_preview).setSelected(false);
                }
                break;
            case R.id.setting_push_sign:
            case R.id.setting_push_notice:
            case R.id.setting_push_board:
            case R.id.setting_push_cal:
            case R.id.setting_push_mail:
            case R.id.setting_push_report:
            case R.id.setting_push_fax:
            case R.id.setting_push_backright:
            case R.id.setting_push_sound:
            case R.id.setting_push_vibration:
            case R.id.setting_push_note_system:
            case R.id.setting_push_note_preview:
                v.setSelected(!isSelected);
                break;
            default:
                break;
        }
    }
    
    public void goDone(View v) {
        Button btnNote = (Button) findViewById(R.id.setting_push_note);
        Button btnSign = (Button) findViewById(R.id.setting_push_sign);
        Button btnNotice = (Button) findViewById(R.id.setting_push_notice);
        Button btnBoard = (Button) findViewById(R.id.setting_push_board);
        Button btnCal = (Button) findViewById(R.id.setting_push_cal);
        Button btnMail = (Button) findViewById(R.id.setting_push_mail);
        Button btnReport = (Button) findViewById(R.id.setting_push_report);
        Button btnFax = (Button) findViewById(R.id.setting_push_fax);
        
        Button btnSystemNote = (Button) findViewById(R.id.setting_push_note_system);
        Button btnPreviewNote = (Button) findViewById(R.id.setting_push_note_preview);
        
        // The session's PushEnableData is changed before the request is sent, so the request
        // message built from sessionData carries the new values. If the request fails, the error
        // and exception callbacks put back the values stored in preferences.
        PushEnableData enableData = this.sessionData.getPushEnableData();
        enableData.setPushYn("MSG", btnNote.isSelected());
        enableData.setPushYn("EAPP", btnSign.isSelected());
        enableData.setPushYn("NTC", btnNotice.isSelected());
        enableData.setPushYn("FREE", btnBoard.isSelected());
        enableData.setPushYn("CAL", btnCal.isSelected());
        enableData.setPushYn("MAIL", btnMail.isSelected());
        enableData.setPushYn("RPT", btnReport.isSelected());
        enableData.setPushYn("FAX", btnFax.isSelected());
        enableData.setPushYn("SYSTEM_NOTE", btnSystemNote.isSelected());
        enableData.setPushYn("PREVIEW_NOTE", btnPreviewNote.isSelected());
        
        // 서버에 설정 정보 전송 요청 
        requestData(new PushYnUpateReqMessage(this, this.sessionData), new PushYnUpdateResMessage());
    }
    
    /**
     * Shows or hides the view_progresss overlay. onDataStart turns it on, and each of the three
     * end callbacks turns it off.
     */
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
        
        // 설정 정보를 SharedPreferences, 세션 정보에 저장한다.
        SettingSharedPreferences pref = SettingSharedPreferences.getInstance(this);
        NotiInfo notiInfo = pref.getNotiInfo();
        // On 8.0 and later the device toggles are hidden and not read, so the stored light, sound
        // and vibration values are kept unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notiInfo.isLight = ((Button) findViewById(R.id.setting_push_backright)).isSelected();
            notiInfo.isSound = ((Button) findViewById(R.id.setting_push_sound)).isSelected();
            notiInfo.isVibration = ((Button) findViewById(R.id.setting_push_vibration)).isSelected();
        }
        // Saves the push categories that were just sent together with the device settings. This
        // makes them the fallback used by the error paths; the screen then closes.
        pref.setNotiInfo(this.sessionData.getPushEnableData(), notiInfo);
        
        this.finish();
    }
    
    @Override
    protected void onDataResponseError(HttpResMessageHeader resData) {
        super.onDataResponseError(resData);
        showProgress(false);
        
        // SharedPreference 에서 받아오기
        SettingSharedPreferences pref = SettingSharedPreferences.getInstance(this);
        NotiInfo notiInfo = pref.getNotiInfo();
        // Undoes the changes goDone made to the session by reloading the last saved push
        // categories. The screen stays open and the buttons still show the user's unsaved choice,
        // so tapping done again resends it.
        this.sessionData.setPushEnableData(notiInfo.getPushEnableData());
    }
    
    @Override
    protected void onDataException(Exception ex) {
        super.onDataException(ex);
        showProgress(false);
        
        // SharedPreference 에서 받아오기
        SettingSharedPreferences pref = SettingSharedPreferences.getInstance(this);
        NotiInfo notiInfo = pref.getNotiInfo();
        // Same rollback as for an error response, used when the request throws an exception
        // instead of returning a response.
        this.sessionData.setPushEnableData(notiInfo.getPushEnableData());
    }
}
