/*
 * Builds the request for the Mt2 default call, sending the device's Wi-Fi MAC address together
 * with the terminal code given at construction. getRequestUrl URL-encodes the address from
 * SystemUtils.getWifiMacAddress, puts both values into a params object and wraps it with the
 * inherited getRequestJsonFormat.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.common.util.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * MoA Terminal 접두로 관련 메시지
 * */
public class Mt2DefaultReqMessage extends HttpReqMessageHeader {

	private static final String TAG = Mt2DefaultReqMessage.class.getSimpleName();
	
	/**
	 * 단말기 구분 코드
	 */
	private String terminalCd;
	
	public Mt2DefaultReqMessage(Context context, SessionData sessionData, String terminalCd) {
		super(context, sessionData);
		this.terminalCd = terminalCd;
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.MT2_DEFAULT_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {

		// URL encoding escapes the colons in a MAC address, so a raw "aa:bb" is sent as "aa%3Abb".
		String macAddr = URLEncoder.encode(SystemUtils.getWifiMacAddress(getContext()));
		
		macAddr = (macAddr == null ? "" : macAddr);
		
		JSONObject params = new JSONObject();
		
		try {
			params.put("macAddr",				macAddr);
			// A null terminal code is sent as "", so the key is always present.
			params.put("terminalCd",			(terminalCd == null ? "" : terminalCd)		);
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
		return "P016";
	}

	
}
