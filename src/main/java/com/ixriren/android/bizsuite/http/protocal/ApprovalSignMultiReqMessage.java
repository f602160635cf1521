/*
 * Builds one request that sends several approval actions at once with a shared comment.
 * getRequestUrl turns each non-null ApprovalSign into a JSON object in the eappSignList array,
 * adds the company info and comment, and passes the result through getRequestJsonFormat.
 * ApprovalSignMultiResMessage reads the reply under the same APPROVAL_SIGN_MULTI_CODE.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.sign.data.ApprovalSign;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <pre>
 * ApprovalSignMultiReqMessage.java
 * Description : 결재 멀티 전송 요청
 * </pre> 
 * 
 * ClassName			: ApprovalSignMultiReqMessage
 * ProjectName 		: BizSuite
 * PackageName			: com.ixriren.android.bizsuite.http.protocal
 * FileName			: ApprovalSignMultiReqMessage.java
 */
public class ApprovalSignMultiReqMessage extends HttpReqMessageHeader {

	private static final String TAG = ApprovalSignMultiReqMessage.class.getSimpleName();
    private CompanyList companyList;
    private String 				comment;
    private List<ApprovalSign> listAppSigns;
    
    public ApprovalSignMultiReqMessage(Context context, SessionData sessionData, CompanyList companyList, List<ApprovalSign> listAppSigns, String comment) {
		super(context, sessionData);
		
		this.companyList = companyList;
		this.listAppSigns = listAppSigns;
		this.comment = comment;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			// A null list sends an empty eappSignList; null items are skipped, so the array can be
			// shorter than the list, e.g. three items with one null give two elements.
			if (listAppSigns != null) {
				for (ApprovalSign item : listAppSigns) {
					if (item == null) continue;
					jsonArray.put(item.getJSONObject());
				}
			}
			// A null company or comment becomes an empty string so both keys are always sent.
			jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			jsonObject.put("eappSignList", jsonArray);
			jsonObject.put("comment", comment == null ? "" : comment);
			
		} catch (JSONException e) {
			// The stack trace is printed and whatever was put so far is still returned.
			e.printStackTrace();
		}
		
		return getRequestJsonFormat(jsonObject).toString();
	}

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_SIGN_MULTI_CODE;
	}

	@Override
	public String getSperatorCode() {
		return "P050";
	}

	@Override
	public void readToHttp(JSONObject jsonObject) throws JSONException {
	}
}
