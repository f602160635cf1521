/*
 * Reads the reply to a password-edit request. readToHttp passes the JSON to the base class, which
 * fills the common header fields such as the error code and the result object. getType returns the
 * password-edit message code, and getRequestUrl returns null because this object is only read,
 * never sent.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordEditResMessage extends HttpResMessageHeader {

	@Override
	public int getType() {
		return HttpMessageCode.PASSWORD_EDIT_CODE;
	}

	@Override
	public void readToHttp(JSONObject _jsonObj) throws JSONException {
		// The base class must run first, because getErrorCode and getResultObject only return what
		// it has just parsed.
		super.readToHttp(_jsonObj);

		if (!getErrorCode().equals("0")) {
		} else {
			JSONObject jsonResultObj = getResultObject();
			if (jsonResultObj != null) {
			}
		}
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

}
