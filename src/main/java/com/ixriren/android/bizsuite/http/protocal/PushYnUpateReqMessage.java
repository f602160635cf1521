/*
 * Builds the request that turns push notifications on or off for one function. It reads a function
 * code and a Y/N flag from the session's PushEnableData when getRequestUrl runs. It sends them as
 * "funcCd" and "pushYn" in a JSON object, which is wrapped by the inherited getRequestJsonFormat.
 * getSperatorCode returns "P004".
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.PushEnableData;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushYnUpateReqMessage extends HttpReqMessageHeader {

	public PushYnUpateReqMessage(Context _context, SessionData _sessionData) {
		super(_context, _sessionData);
	}

	@Override
	public int getType() {
		return HttpMessageCode.PUSH_YN_UPDATE_MESSAGE_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {

		JSONObject jsonObj;
		
	    // The session is read at build time, not at construction, so the request reflects whatever
	    // push setting was staged most recently.
	    PushEnableData pushAllowData = getSessionData().getPushEnableData();
		// Index 0 is taken as the function code and index 1 as the flag, so a non-null array needs
		// at least two entries or indexing throws ArrayIndexOutOfBoundsException.
		String[] values = pushAllowData == null ? null : pushAllowData.getRequestPushEnableUpate();
		String funcCd = values == null ? "" : values[0];
		String pushYn = values == null ? "" : values[1];
		
		jsonObj = new JSONObject();
		try {
			// Each element may still be null on its own, and each is sent as "" in that case.
			jsonObj.put("funcCd", funcCd == null ? "" : funcCd);
			jsonObj.put("pushYn", pushYn == null ? "" : pushYn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return getRequestJsonFormat(jsonObj).toString();
	}

	@Override
	public void readToHttp(JSONObject _jsonObj) throws JSONException {
	}

	@Override
	public String getSperatorCode() {
		return "P004";
	}

}
