/*
 * Handles the move response. It runs the inherited header check, which stops on an error code
 * other than "0" or a null result object, and parses nothing more. It only carries the target box
 * name given at construction.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

// 메일함 이동
public class MailMoveResMessage extends HttpResMessageHeader {	
	
	// 이동한 메일함 이름
	private String moveBoxName = "";
	
	/**
	 * The name comes from the caller, not from the response. A null argument replaces the ""
	 * default with null.
	 */
	public MailMoveResMessage(String moveBoxName) {
		this.moveBoxName = moveBoxName;
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.MAIL_MOVE_CODE;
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
	
	public String getMoveBoxName() {
		return this.moveBoxName;
	}

}
