/*
 * Changes the login password. The user enters the old password and the new one twice, and goDone
 * checks them locally before sending a PasswordEditReqMessage with the old and new values. On
 * success the new password replaces the one in SettingSharedPreferences, and a confirmation dialog
 * closes the screen when dismissed. On failure only the progress overlay is hidden, so the entered
 * text stays for another try.
 */
package com.ixriren.android.bizsuite.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.PasswordEditReqMessage;
import com.ixriren.android.bizsuite.http.protocal.PasswordEditResMessage;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.utils.KeyboardUtils;
import com.ixriren.android.common.util.StringUtils;

public class SettingPasswordActivity extends CommonActivity {
    
    private static final String TAG = StringUtils.getTag(SettingPasswordActivity.class);
    
    private SettingSharedPreferences mPreferences;
    private EditText mOldText;
    private EditText mNewText;
    private EditText mConfirmText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.sessionData == null) {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }
        
        super.setGWTitle(R.string.setting_password);
        super.setGWContent(R.layout.activity_setting_password);
        super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_done);
        
        // mPreferences holds the stored login password, which checkPassword compares against and a
        // successful change overwrites.
        mPreferences = SettingSharedPreferences.getInstance(this);
        mOldText = (EditText) findViewById(R.id.setting_password_old);
        mNewText = (EditText) findViewById(R.id.setting_password_new);
        mConfirmText = (EditText) findViewById(R.id.setting_password_confirm);
    }
    
    /**
     * Runs the checks in a fixed order and stops at the first failure, each with its own message.
     * The order is: old password filled in, old password equal to the stored one, new password
     * filled in, confirmation filled in, confirmation equal to the new one. For example, a wrong
     * old password reports the mismatch even when both new fields are empty.
     */
    private boolean checkPassword() {
        String oldPW = mOldText.getText().toString();
        String newPW = mNewText.getText().toString();
        String confirmPW = mConfirmText.getText().toString();
        
        if (!StringUtils.isNotNullString(oldPW)) {
            showConfirmAlertDialog(R.string.error_setting_pw);
            return false;
        } else if (!oldPW.equals(mPreferences.getLoginPassword())) {
            showConfirmAlertDialog(R.string.error_setting_pw_nomatch);
            return false;
        } else if (!StringUtils.isNotNullString(newPW)) {
            showConfirmAlertDialog(R.string.error_setting_new_pw);
            return false;
        } else if (!StringUtils.isNotNullString(confirmPW)) {
            showConfirmAlertDialog(R.string.error_setting_new_pw_confirm);
            return false;
        } else if (!confirmPW.equals(newPW)) {
            showConfirmAlertDialog(R.string.error_setting_new_pw_confirm_nomatch);
            return false;
        }
        
        return true;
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
        
        // The new password is read from the field again when the response arrives, not kept from
        // the request. So the stored value is whatever the field holds at that moment.
        String newPW = mNewText.getText().toString();
        mPreferences.setLoginPassword(newPW);
        
        // The screen closes only after the confirmation dialog is dismissed.
        showToastTypeAlertDialog(R.string.message_password_change_ok).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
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
    
    /**
     * Nothing is sent unless every check in checkPassword passes. The soft keyboard is hidden
     * before the request starts.
     */
    public void goDone(View v) {
        if (checkPassword()) {
            // 키보드 숨기기
            KeyboardUtils.softKeyboardLuncher(getWindow(), false);
            requestData(new PasswordEditReqMessage(this, sessionData, mOldText.getText().toString(), mNewText.getText().toString()), new PasswordEditResMessage());
        }
    }
}
