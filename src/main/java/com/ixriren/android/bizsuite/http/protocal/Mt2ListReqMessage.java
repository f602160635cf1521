/*
 * Builds the request for the Mt2 terminal list, which has no parameters of its own. getRequestUrl
 * wraps an empty JSON object with the inherited getRequestJsonFormat. The type MT2_LIST_CODE and
 * separator code P014 tell it apart from the other requests.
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

/***
 * MoA Terminal 접두로 관련 메시지
 * */
public class Mt2ListReqMessage extends HttpReqMessageHeader {

	private static final String TAG = Mt2ListReqMessage.class.getSimpleName();
	
	public Mt2ListReqMessage(Context context, SessionData sessionData) {
		super(context, sessionData);
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.MT2_LIST_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {

		JSONObject params = new JSONObject();

		return getRequestJsonFormat(params).toString();
	}
	
	@Override
	public void readToHttp(JSONObject result) throws JSONException {

	}

	@Override
	public String getSperatorCode() {
		return "P014";
	}

}
