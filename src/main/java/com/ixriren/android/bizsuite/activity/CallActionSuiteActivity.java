/*
 * Entry activity that reads a code from EXTRA_CALL_ACTIVITY, routes to a screen and then finishes.
 * With no session it opens the login action and forwards the code. With a session, each known code
 * maps to a redirect action through IntentActionConfig.goMainRedirect, and unknown codes open the
 * main action. uriToPath is a separate helper that turns a content or file URI into a path.
 */
package com.ixriren.android.bizsuite.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.common.util.IntentBuilder;

/**
 * 해당 Application의 Action에 대응하는 Activity
 * 각자 상이한 Action 정의하고, 메익엑티비티 혹은 로그인창을 호출하는 역할
 * 
 * */
public class CallActionSuiteActivity extends Activity {


	public static final String EXTRA_CALL_ACTIVITY = "EXTRA_CALL_ACTIVITY";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The app-wide stick mode is set before routing, as C2dmActivity also does.
		BizBoxSuiteApp.settingStickMode();
		
		
		Intent intent = getIntent();
		if(intent != null) {
			// Without the extra, nothing is launched and the activity simply finishes.
			if(intent.hasExtra(EXTRA_CALL_ACTIVITY)) {
				String callActivity = intent.getStringExtra(EXTRA_CALL_ACTIVITY);
				
				SessionData sessionData = BizBoxSuiteApp.getSessionData();
				if(sessionData == null){ // 세션데이터가 존재하지 않으면, 로그인화면 호출
					Intent launchIntent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.LOGIN");
					// SINGLE_TOP with CLEAR_TOP brings an existing login activity to the front
					// instead of stacking a new one.
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The code is passed under the push separator key, the same key C2dmActivity
					// reads.
					launchIntent.putExtra(C2dmActivity.EXTRA_PUSH_SEPERATOR, callActivity);
					startActivity(launchIntent);
					
				}else{ //각각의 애플리케이션별 진입화면 호출
					if(callActivity.equals("01")){ // 쪽지
						IntentActionConfig.goMainRedirect(this, "com.ixriren.android.bizsuite.NOTE_GROUP_LIST", null);
					}else if(callActivity.equals("04")){ // 전자결재 전체
						IntentActionConfig.goMainRedirect(this, "com.ixriren.android.bizsuite.SIGN_MAIN_LIST", null);
					}else if(callActivity.equals("06")){ // 메일
						IntentActionConfig.goMainRedirect(this, "com.ixriren.android.bizsuite.MAIL_BOX_LIST", null);
					}else if(callActivity.equals("101")){ // FAX
						IntentActionConfig.goMainRedirect(this, "com.ixriren.android.bizsuite.FAX_MAIN_LIST", null);
					}else if(callActivity.equals("05") || callActivity.equals("50")){ // 게시판 / SNS 소식
						IntentActionConfig.goMainRedirect(this, "com.ixriren.android.bizsuite.NOTICE_MAIN_GROUP", null);
					}else if(callActivity.equals("03")){ // 보고서
						IntentActionConfig.goMainRedirect(this, "com.ixriren.android.bizsuite.REPORT_MAIN", null);
					}else if(callActivity.equals("30")){ // 일일보고서
						IntentActionConfig.goMainRedirect(this, "com.ixriren.android.bizsuite.DAILY_REPORT_MAIN", null);
					}else if(callActivity.equals("102")){ // 일지
						IntentActionConfig.goMainRedirect(this, "com.ixriren.android.bizsuite.DIARY_MAIN_GROUP", null);
					}else if(callActivity.equals("103")){ // 설정
						IntentActionConfig.goMainRedirect(this, "com.ixriren.android.bizsuite.SETTING_MAIN", null);
					}else{
						// 예외사항이므로 메인 화면으로 이동
						goMain();
					}
					
				}
			}
		}
		
		// Reached on every path, so this activity never stays on screen.
		finish();
	}
	
	
	public void goMain() {
		Intent intent = new Intent("com.ixriren.android.bizsuite.Main");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * A content URI is resolved through the MediaStore DATA column of its first row, and a file
	 * URI through its path; any other scheme returns null.
	 */
	public String uriToPath(Uri uri) {
		if(uri == null) {
			return null;
		}
		
		String path = null;
		
		if(uri.getScheme().equalsIgnoreCase("content")) {
			final String[] proj     = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
			
			try {
				// An empty result leaves path null.
				if(cursor.getCount() > 0) {
					cursor.moveToFirst();
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} finally {
				// Closes the cursor even if the column lookup throws.
				cursor.close();
			}
		} else if(uri.getScheme().equalsIgnoreCase("file")) {
			path = uri.getPath();
		}
		
		return path;
	}
}
