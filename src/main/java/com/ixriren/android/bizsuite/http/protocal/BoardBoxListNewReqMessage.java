/*
 * Builds the request for the notice board box list under one parent box, sending the company info
 * and parBoxId wrapped by getRequestJsonFormat. BoardBoxListNewResMessage reads the reply under
 * the same BOARD_BOX_LIST_NEW_CODE.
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
 * BoardBoxListNewReqMessage.java
 * Description : 공지사항 게시판 박스 목록 요청
 * </pre> 
 *
 * ClassName			: BoardBoxListNewReqMessage
 * ProjectName 		: BizSuite
 * PackageName			: com.ixriren.android.bizsuite.http.protocal
 * FileName			: BoardBoxListNewReqMessage.java
 */
public class BoardBoxListNewReqMessage extends HttpReqMessageHeader {

	private static final String TAG = BoardBoxListNewReqMessage.class.getSimpleName();

    private CompanyList companyList;
    private String 		parBoxId;		// 박스ID
    
	public BoardBoxListNewReqMessage(Context context, SessionData sessionData, String parBoxId) {
		super(context, sessionData);
		
		// The company comes from the session's selected company rather than a parameter, so
		// sessionData must not be null or this line throws a NullPointerException.
		this.companyList = sessionData.getSelectCompanyList();
		this.parBoxId = parBoxId;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {

		JSONObject jsonObject = new JSONObject();
    		try {
    			// A null company or box id is sent as an empty string, so both keys are always
    			// present.
    			jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
    			jsonObject.put("parBoxId", parBoxId == null ? "" : parBoxId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    		
    		return getRequestJsonFormat(jsonObject).toString();
	};
	
	@Override
	public int getType() {
		return HttpMessageCode.BOARD_BOX_LIST_NEW_CODE;
	}

	@Override
	public String getSperatorCode() {
		return "P016";
	}
	
	/**
	 * Empty because the response class parses the reply.
	 */
	@Override
	public void readToHttp(JSONObject jsonObject) throws JSONException {
	}

}
