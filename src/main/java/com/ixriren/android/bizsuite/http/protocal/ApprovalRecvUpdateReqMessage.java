/*
 * Builds the request that changes how an approval document is received. The constructor stores the
 * company, document id, receive division and a list of receive settings, and getRequestUrl turns
 * them into one JSON object that getRequestJsonFormat wraps before it is serialized.
 * ApprovalRecvUpdateResMessage reads the reply under the same APPROVAL_RECV_UPDATE_CODE.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.sign.data.ApprovalRecvSetList;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <pre>
 * ApprovalRecvUpdateReqMessage.java
 * Description : 문서 수신 변경 요청
 * </pre> 
 * 
 * ClassName			: ApprovalRecvUpdateReqMessage
 * ProjectName 		: BizSuite
 * PackageName			: com.ixriren.android.bizsuite.http.protocal
 * FileName			: ApprovalRecvUpdateReqMessage.java
 */
public class ApprovalRecvUpdateReqMessage extends HttpReqMessageHeader {

	private static final String TAG = ApprovalRecvUpdateReqMessage.class.getSimpleName();
    private CompanyList companyList;
    private String 						docId;			// 문서ID
    private String 						recvDiv;		// 수신구분
    private ArrayList<ApprovalRecvSetList> 	listRecvSet;	// 상세
    
    public ApprovalRecvUpdateReqMessage(Context context, SessionData sessionData, CompanyList companyList, String docId, String recvDiv, ArrayList<ApprovalRecvSetList> listRecvSet) {
		super(context, sessionData);
		
		this.companyList = companyList;
		this.docId = docId;
		this.recvDiv = recvDiv;
		this.listRecvSet = listRecvSet;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		JSONObject jsonObject = new JSONObject();
		try {
			// Each null field is written as an empty string, so every key is always present; a
			// null companyList makes CompanyInfo a string instead of an object.
			jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			jsonObject.put("docId", docId == null ? "" : docId);
			jsonObject.put("recvDiv", recvDiv == null ? "" : recvDiv);
			
			JSONArray jsonArray = new JSONArray();
			// A null or empty list still sends recvSetList as an empty array; null entries are
			// skipped, so a list of two items with one null sends one element.
			if (listRecvSet != null && !listRecvSet.isEmpty()) {
				for (ApprovalRecvSetList recvSet : listRecvSet) {
					if (recvSet == null) continue;
					jsonArray.put(recvSet.getJSONObject());
				}
			}
			
			jsonObject.put("recvSetList", jsonArray);
			
		} catch (JSONException e) {
			// The stack trace is printed and the partly filled object is still wrapped and
			// returned.
			e.printStackTrace();
		}
		
		return getRequestJsonFormat(jsonObject).toString();
	};

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_RECV_UPDATE_CODE;
	}

	@Override
	public String getSperatorCode() {
		return "P029";
	}

	/**
	 * Empty because replies to this request are read by ApprovalRecvUpdateResMessage.
	 */
	@Override
	public void readToHttp(JSONObject jsonObject) throws JSONException {
	}
}
