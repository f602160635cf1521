/*
 * Builds the request that opens an Mt2 terminal, sending the device id given at construction under
 * the key devId. getRequestUrl puts it in a params object and wraps it with the inherited
 * getRequestJsonFormat. readToHttp is empty, and the separator code is P015.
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
 * MoA Terminal 접두로 관련 메시지 - 단말기 오픈(세션 생성)
 * */
public class Mt2OpenReqMessage extends HttpReqMessageHeader {

	private static final String TAG = Mt2OpenReqMessage.class.getSimpleName();
	
	/**
	 * MoA Terminal 앱설치된 주기기
	 */
	private String deviceId;
	
	public Mt2OpenReqMessage(Context context, SessionData sessionData, String deviceId) {
		super(context, sessionData);
		this.deviceId = deviceId;
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.MT2_OPEN_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		
		JSONObject params = new JSONObject();
		
		try {
			// A null device id is sent as "", so devId is always present in the request.
			params.put("devId",				(deviceId == null ? "" : deviceId)		);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return getRequestJsonFormat(params).toString();
	}
	
	@Override
	public void readToHttp(JSONObject result) throws JSONException {

	}

	@Override
	public String getSperatorCode() {
		return "P015";
	}

	
}
