/*
 * Holds the server's reply to an account-edit request, tagged with ACCOUNT_EDIT_CODE. Reading
 * stops after the shared header and a result-object check, so no edit details are kept and success
 * is judged from the header's error code alone.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 내계좌 수정 결과 MessageClass
 */
public class AccountEditResMessage extends HttpResMessageHeader {

	/**
	 * Constructor of AccountEditResMessage
	 */
	public AccountEditResMessage() {
	}

	@Override
	public int getType() {
		return HttpMessageCode.ACCOUNT_EDIT_CODE;
	}

	@Override
	public void readToHttp(JSONObject jsonRequestObject) throws JSONException {
		super.readToHttp(jsonRequestObject);

		// A non-"0" error code returns before the result object is fetched.
		if (!getErrorCode().equals("0")) {
			return;
		}
		JSONObject jsonResultObject = getResultObject();
		if (jsonResultObject == null)
			return;
	}

	/**
	 * 응답 메시지이므로 요청 문자열이 없음
	 * 
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}
}
