/*
 * Reads the reply to the Mt2 default call. The superclass parses the common header, and on error
 * code "0" the result object is fetched but no field of it is kept, so only the header values are
 * available afterwards. getRequestUrl returns null.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * MoA Terminal 접두로 관련 메시지
 */
public class Mt2DefaultResMessage extends HttpResMessageHeader {
	
	@Override
	public int getType() {
		return HttpMessageCode.MT2_DEFAULT_CODE;
	}

	@Override
	public void readToHttp(JSONObject result) throws JSONException {
		// 공통 Header 읽기
		super.readToHttp(result);
		if (getErrorCode().equals("0") == false) return;

		JSONObject resultCodeObject = getResultObject();
		if( resultCodeObject == null ) return;

	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		return null;
	}
	
}
