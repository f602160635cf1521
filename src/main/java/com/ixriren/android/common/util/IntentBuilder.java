package com.ixriren.android.common.util;

import android.content.Intent;
import android.net.Uri;

/**
 * 화면 이동, 전화, 웹 보기용 Intent 를 만든다.
 */
public class IntentBuilder {

	/**
	 * action 으로 화면을 여는 Intent. The activities are declared on their actions in the
	 * manifest. Callers pass true mostly for screens started for a result within a module and
	 * false for other screens; the flag's meaning is not known and the Intent is the same for
	 * both. Callers add their own flags.
	 */
	public static Intent gotoAction(boolean isInner, String action) {
		return new Intent(action);
	}

	/**
	 * 전화 걸기 Intent (tel: URI, ACTION_CALL). Callers check the CALL_PHONE permission first.
	 */
	public static Intent getCallIntent(String phoneNumber) {
		return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
	}

	/**
	 * url 보기 Intent (ACTION_VIEW).
	 */
	public static Intent getUrlView(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}
}
