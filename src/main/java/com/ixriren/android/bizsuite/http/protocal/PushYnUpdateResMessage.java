/*
 * Reads the reply to the push on/off update. Parsing of the header and error code is left to the
 * base class, and the message code matches the one used by the request.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushYnUpdateResMessage extends HttpResMessageHeader {

	public PushYnUpdateResMessage() {
	}

	@Override
	public int getType() {
		return HttpMessageCode.PUSH_YN_UPDATE_MESSAGE_CODE;
	}

	@Override
	public void readToHttp(JSONObject _jsonObj) throws JSONException {
		// Only this base-class call has an effect; callers check getErrorCode themselves.
		super.readToHttp(_jsonObj);
		if (!getErrorCode().equals("0")) {
		}
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

}
