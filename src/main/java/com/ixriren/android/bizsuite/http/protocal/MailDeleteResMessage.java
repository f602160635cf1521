/*
 * Handles the delete response. It runs the inherited header parsing and stops on any error code
 * other than "0" or on a null result object. It keeps no fields, so callers learn the outcome from
 * the inherited error code alone.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

// 메일삭제
public class MailDeleteResMessage extends HttpResMessageHeader {
	
	
	@Override
	public int getType() {
		return HttpMessageCode.MAIL_DELETE_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

	@Override
	public void readToHttp(JSONObject jsonData) throws JSONException {
		super.readToHttp(jsonData);
		
		if (!getErrorCode().equals("0")) {
			return;
		}
		JSONObject resultData = getResultObject();
		if(resultData == null) {
			return;
		}
		
	}

}
