/*
 * Parses the reply to a multi-approval request into a list of ApprovalSignResult objects, one per
 * element of eappSignResultList, which getListApprovalSignResult returns. The same list object is
 * reused across calls to readToHttp and reset at the start of each one.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.sign.data.ApprovalSignResult;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <pre>
 * ApprovalSignMultiResMessage.java
 * Description : 멀티 전송 결과 처리 
 * </pre> 
 * 
 * ClassName			: ApprovalSignMultiResMessage
 * ProjectName 		: BizSuite
 * PackageName			: com.ixriren.android.bizsuite.http.protocal
 * FileName			: ApprovalSignMultiResMessage.java
 */
public class ApprovalSignMultiResMessage extends HttpResMessageHeader {
	
	private List<ApprovalSignResult>	listApprovalSignResult;

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		return null;
	}

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_SIGN_MULTI_CODE;
	}

	@Override
	public void readToHttp(JSONObject jsonObject) throws JSONException {
    		super.readToHttp(jsonObject);
    		
    		// Reset before the error check, so after any readToHttp call the getter returns a
    		// non-null list holding no results from an earlier reply, empty when the error code is
    		// not "0"; before the first call it returns null.
    		if(listApprovalSignResult == null){
    			listApprovalSignResult = new ArrayList<ApprovalSignResult>();
    		}
    		else{
    			listApprovalSignResult.clear();
    		}
    		
    		if (!getErrorCode().equals("0")) return;
    		
    		JSONObject responseJsonObject = getResultObject();
    		if (responseJsonObject == null) return;
    		
    		// .. 결과 처리
    		if (JsonUtils.isJsonValue(responseJsonObject, "eappSignResultList")) {
    			// A missing key or an empty array leaves the list empty; otherwise elements are
    			// added in array order, e.g. three entries give a list of size three.
    			JSONArray jsonArray = responseJsonObject.getJSONArray("eappSignResultList");
    			
    			int length = jsonArray.length();
    			if (length == 0) return;
            		
    			for (int idx = 0 ; idx < length; idx++) {
    				listApprovalSignResult.add(new ApprovalSignResult(jsonArray.getJSONObject(idx)));
    			}
    		}
    		
	}

	public List<ApprovalSignResult> getListApprovalSignResult() {
		return listApprovalSignResult;
	}
	
}
