/*
 * Reads the reply to a single approval action and keeps the line state the caller sent, so the
 * handler knows which action was done. readToHttp runs the base parsing and stops on an error code
 * other than "0" or a missing result, storing nothing from the JSON.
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
 * ApprovalSignResMessage.java
 * Description : 결재 응답 메시지 처리
 * </pre> 
 * 
 * ClassName			: ApprovalSignResMessage
 * ProjectName 		: BizSuite
 * PackageName			: com.ixriren.android.bizsuite.http.protocal
 * FileName			: ApprovalSignResMessage.java
 */
public class ApprovalSignResMessage extends HttpResMessageHeader {
	
    /**
     * Set only from the constructor; the reply never changes it.
     */
    private String 	docLineState;	// 결재상태
    
    public ApprovalSignResMessage(String docLineState) {
		this.docLineState = docLineState;
	}
    
    public String getDocLineState() {
		return docLineState;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		// Null because this class only reads a reply.
		return null;
	}

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_SIGN_CODE;
	}

	@Override
	public void readToHttp(JSONObject jsonObject) throws JSONException {
    		super.readToHttp(jsonObject);
    		if (!getErrorCode().equals("0")) return;
    		
    		JSONObject responseJsonObject = getResultObject();
    		if (responseJsonObject == null) return;
    		
    		// .. 처리할 내용이 없다.
	}
}
