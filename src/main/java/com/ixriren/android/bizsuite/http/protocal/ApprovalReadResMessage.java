/*
 * Handles the reply to an approval read request, matched by APPROVAL_READ_CODE. It builds no
 * request body of its own, and readToHttp only passes the JSON to the base class and then stops on
 * an error code other than "0" or a missing result object, so nothing from the reply is stored
 * here.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <pre>
 * ApprovalReadResMessage.java
 * Description : 미구현
 * </pre> 
 * 
 * ClassName			: ApprovalReadResMessage
 * ProjectName 		: BizSuite
 * PackageName			: com.ixriren.android.bizsuite.http.protocal
 * FileName			: ApprovalReadResMessage.java
 */
public class ApprovalReadResMessage extends HttpResMessageHeader {
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		// Null because this class only reads a reply and never builds a request.
		return null;
	}

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_READ_CODE;
	}

	@Override
	public void readToHttp(JSONObject jsonObject) throws JSONException {
    		super.readToHttp(jsonObject);
    		if (!getErrorCode().equals("0")) return;
    		
    		JSONObject responseJsonObject = getResultObject();
    		if (responseJsonObject == null) return;
    		
    		// .. json 안에 쓸만한 내용이 없네...
    		
    	}
}
