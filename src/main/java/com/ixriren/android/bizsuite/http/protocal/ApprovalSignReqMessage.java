/*
 * Builds the request that applies one approval action to one approval line of a document. The
 * constructor stores the company, document id, form id, line sequence, line state and comment, and
 * getRequestUrl writes each under its own key before wrapping it with getRequestJsonFormat.
 * ApprovalSignResMessage reads the reply under APPROVAL_SIGN_CODE.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <pre>
 * ApprovalSignReqMessage.java
 * Description : 결재
 * </pre> 
 * 
 * ClassName			: ApprovalSignReqMessage
 * ProjectName 		: BizSuite
 * PackageName			: com.ixriren.android.bizsuite.http.protocal
 * FileName			: ApprovalSignReqMessage.java
 */
public class ApprovalSignReqMessage extends HttpReqMessageHeader {
	
    /**
     * String codes for the approval states a caller can send as docLineState; the constructor
     * accepts any string and does not check it against them.
     */
    public static final String SIGN_CANCEL 			= "0";
	public static final String SIGN_APPROVAL 		= "30";
	public static final String SIGN_RETURN 			= "50";
	public static final String SIGN_ARBITRARILY 	= "40";
	public static final String SIGN_DEFER 			= "90";
	public static final String SIGN_RECEIVE_RETURN 	= "999";
	public static final String SIGN_DISPATCH_RETURN = "888";
	
	private static final String TAG = ApprovalSignReqMessage.class.getSimpleName();
    private CompanyList 				companyList;
    private String 						docId;			// 문서ID
    private String 						actId;			// 전자결재 양식 ID
    private String 						docLineSeq;		// 결재 순번
    private String 						docLineState;	// 결재상태 ( 30 : 결재, 40 : 전결, 50 : 반려 )
    private String 						comment;		// 코멘트
    
    public ApprovalSignReqMessage(Context context, SessionData sessionData, CompanyList companyList, String docId, String actId, String docLineSeq, String docLineState, String comment) {
		super(context, sessionData);
		
		this.companyList = companyList;
		this.docId = docId;
		this.actId = actId;
		this.docLineSeq = docLineSeq;
		this.docLineState = docLineState;
		this.comment = comment;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		JSONObject jsonObject = new JSONObject();
		try {
			// Every null value is written as an empty string, so all six keys are always present;
			// a null companyList makes CompanyInfo a string rather than an object.
			jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			jsonObject.put("docId", docId == null ? "" : docId);
			jsonObject.put("actId", actId == null ? "" : actId);
			jsonObject.put("docLineSeq", docLineSeq == null ? "" : docLineSeq);
			jsonObject.put("docLineState", docLineState == null ? "" : docLineState);
			jsonObject.put("comment", comment == null ? "" : comment);
			
		} catch (JSONException e) {
			// The stack trace is printed and the partly built object is still returned.
			e.printStackTrace();
		}
		
		return getRequestJsonFormat(jsonObject).toString();
	}

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_SIGN_CODE;
	}

	@Override
	public String getSperatorCode() {
		return "P026";
	}

	/**
	 * Empty because the reply is handled by ApprovalSignResMessage.
	 */
	@Override
	public void readToHttp(JSONObject jsonObject) throws JSONException {
	}
}
