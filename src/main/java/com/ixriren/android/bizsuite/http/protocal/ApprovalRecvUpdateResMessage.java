/*
 * Reads the reply to a receive-change request and keeps the receive division the caller passed in,
 * so whoever handles the reply can tell which change it asked for. readToHttp runs the base
 * parsing and stops on an error code other than "0" or a missing result; it stores nothing from
 * the JSON.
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
 * ApprovalRecvUpdateResMessage.java
 * Description : 문서 수신 변경 응답
 * </pre> 
 * 
 * ClassName			: ApprovalRecvUpdateResMessage
 * ProjectName 		: BizSuite
 * PackageName			: com.ixriren.android.bizsuite.http.protocal
 * FileName			: ApprovalRecvUpdateResMessage.java
 */
public class ApprovalRecvUpdateResMessage extends HttpResMessageHeader {

	/**
	 * Set only by the constructor and never taken from the server reply.
	 */
	private String recvDiv;	// 수신구분
	
	public ApprovalRecvUpdateResMessage(String recvDiv) {
		this.recvDiv = recvDiv;
	}
	
	public String getRecvDiv() {
		return recvDiv;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		return null;
	}

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_RECV_UPDATE_CODE;
	}

	@Override
	public void readToHttp(JSONObject jsonObject) throws JSONException {
    		super.readToHttp(jsonObject);
    		if (!getErrorCode().equals("0")) return;
    		
    		JSONObject responseJsonObject = getResultObject();
    		if (responseJsonObject == null) return;
	}
}
