package com.ixriren.android.bizsuite.hotline;

import android.app.Activity;
import android.os.Bundle;

/**
 * <p>
 * 핫라인 음성 녹음/전송 화면. (최소 구현: 쪽지 화면이 부르는 자리만 둔다. 녹음/전송은 핫라인 작업에서 채운다.)
 * </p>
 * extra: mode_select(10: 쪽지), eid_select(받는 사람 사번 목록), from_note. 결과: send_complete_mid, eid_select.
 */
public class HotlineRecorderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
