/*
 * Handles the response to the read-all fax request. readToHttp only runs the base header parse and
 * stores no result data, so callers can check just the error code.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class FaxReadAllResMessage extends HttpResMessageHeader {

	public FaxReadAllResMessage() {
		// do nothing.
	}

	@Override
	public int getType() {
		return HttpMessageCode.FAX_READ_ALL_CODE;
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		super.readToHttp(json);

		if (getErrorCode().equals("0") == false) {
			// 에러가 있으면
			return;
		}

		JSONObject resultObject = getResultObject();
		// Both early returns leave the object in the same state as the normal end, since nothing
		// beyond the header is kept.
		if (resultObject == null) {
			return;
		}

		// 해당 데이터는 파싱 불필요.
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		// 해당 request 메시지는 사용하지 안으므로 구현 안함.
		return null;
	}
}
