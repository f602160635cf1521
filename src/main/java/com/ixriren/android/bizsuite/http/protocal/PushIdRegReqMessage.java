/*
 * Builds the request that registers a push id with the server. The id passed to the constructor is
 * put into a JSON object under "pushRegId", and that object is passed to the inherited
 * getRequestJsonFormat, whose string form is returned. getSperatorCode gives the fixed code
 * "P017".
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushIdRegReqMessage extends HttpReqMessageHeader {

	private String	pushRegId	= null;

	public PushIdRegReqMessage(Context _context, SessionData _sessionData, String _pushRegId) {
		super(_context, _sessionData);
		pushRegId = _pushRegId;
	}

	@Override
	public int getType() {
		return HttpMessageCode.PUSH_REG_MESSAGE_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {

		JSONObject jsonObj;
		
		jsonObj = new JSONObject();
		try {
			// A null id is sent as "", so the key is always present.
			jsonObj.put("pushRegId", pushRegId == null ? "" : pushRegId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return getRequestJsonFormat(jsonObj).toString();
	}

	@Override
	public void readToHttp(JSONObject _jsonObj) throws JSONException {
	}

	/**
	 * Returns the value as given to the constructor, null included, not the "" that is sent.
	 */
	public String getPushRegId() {
		return pushRegId;
	}

	@Override
	public String getSperatorCode() {
		return "P017";
	}

}
