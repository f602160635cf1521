package com.ixriren.android.bizsuite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.Manifest;

public class C2dmActivity extends Activity {
	
	/* ======================================================
	 * PUSH 요청 처리 Activity
	 * 1. 강제 스티커모드로 시작
	 * 2. extra문에 따라 메인 화면 중 하나를 호출
	 * 3. 종료
	 * 실제 페이지 호출은 메인에서 Broadcasting으로 받아서 처리
	 * ======================================================
	 */
	
	/**
	 * 페이지 구분값
	 */
	
	public static final String EXTRA_PUSH_SEPERATOR = "EXTRA_PUSH_SEPERATOR";
	public static final String EXTRA_PUSH_BOXCODE = "EXTRA_PUSH_BOXCODE";
	public static final String EXTRA_PUSH_DOC_ID = "EXTRA_PUSH_DOC_ID";
	public static final String EXTRA_PUSH_MSG_ID = "EXTRA_PUSH_MSG_ID";
	public static final String EXTRA_PUSH_IS_COMMENT = "EXTRA_PUSH_IS_COMMENT";
	/**
	 * This activity never shows UI. Every path ends in finish().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		// 화면 강제 스티커모드 설정
		BizBoxSuiteApp.settingStickMode();
		
		// intent null일 경우는 바로 종료
		Intent intent = getIntent();
		if(intent == null) {
			finish();
			return;
		}
		
		// 무조건 메인에서 처리하도록 Broadcasting으로 처리함.
		String pushSeperator = intent.getStringExtra(EXTRA_PUSH_SEPERATOR);
		String pushBoxCode = intent.getStringExtra(EXTRA_PUSH_BOXCODE);
		String pushDocId = intent.getStringExtra(EXTRA_PUSH_DOC_ID);
		String pushMsgId = intent.getStringExtra(EXTRA_PUSH_MSG_ID);
		boolean isComment = intent.getBooleanExtra(EXTRA_PUSH_IS_COMMENT, false);
		// Without a separator there is nothing to route, so the activity finishes without
		// broadcasting. The other extras may be null and are forwarded as they are.
		if(pushSeperator == null || pushSeperator.length() == 0) this.finish();
		else {
			Intent pushMove = new Intent("com.ixriren.android.bizsuite.PUSH_MOVE_NOTIFICATION");
			// These keys must match what the PUSH_MOVE_NOTIFICATION receiver reads. They differ
			// from the EXTRA_PUSH_* keys this activity accepts.
			pushMove.putExtra("extra_separator", pushSeperator);
			pushMove.putExtra("extra_boxcode", pushBoxCode);
			pushMove.putExtra("extra_doc_id", pushDocId);
			pushMove.putExtra("extra_msg_id", pushMsgId);
			pushMove.putExtra("extra_is_comment", isComment);
			// permission 전달
			this.sendBroadcast(pushMove, Manifest.permission.manifestReceiver);
			finish();
		}
		
	}
}
