/*
 * Reads the server's reply to an account-delete request, tagged with ACCOUNT_DEL_CODE. After the
 * shared header is parsed, no result fields are kept, so callers judge the outcome from the
 * header's error code alone; getRequestUrl returns null.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDeleteResMessage extends HttpResMessageHeader {

	/**
	 * Constructor of AccountDeleteResMessage
	 */
	public AccountDeleteResMessage() {
	}

	@Override
	public int getType() {
		return HttpMessageCode.ACCOUNT_DEL_CODE;
	}

	@Override
	public void readToHttp(JSONObject jsonRequestObject) throws JSONException {
		super.readToHttp(jsonRequestObject);

		// Any error code other than "0" ends reading right after the header.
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
