/*
 * Handles the read-state response. The constructor copies the requested read flag from the
 * matching request. readToHttp only runs the inherited header parsing and stops on an error code
 * other than "0" or a null result object, so isReadStatus reports what was requested, not a value
 * from the server.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

// 읽음/안읽음 상태
public class MailReadStateResMessage extends HttpResMessageHeader {
	
	// 읽음 상태 여부 (true:읽음, false:안읽음)
	private boolean isReadStatus = false;
	
	
	public MailReadStateResMessage(MailReadStateReqMessage mailReadStateReqMessage) {
		// A null request is rejected at once with a NullPointerException.
		if(mailReadStateReqMessage == null){
			throw new NullPointerException("mailReadStateReqMessage is null~!!");
		}
		this.isReadStatus = mailReadStateReqMessage.isReadStatus();
	}

	@Override
	public int getType() {
		return HttpMessageCode.MAIL_READ_CODE;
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
	
	public boolean isReadStatus() {
		return this.isReadStatus;
	}

}
