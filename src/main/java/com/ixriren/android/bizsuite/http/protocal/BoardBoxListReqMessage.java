/*
 * Builds the request for the board box list of one box kind under a parent box, sending company
 * info, box type and parent id wrapped by getRequestJsonFormat under BOARD_BOX_LIST_CODE.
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
 * BoardBoxListReqMessage.java
 * Description : 공지사항 게시판 박스 목록 요청
 * </pre> 
 *
 * ClassName			: BoardBoxListReqMessage
 * ProjectName 		: BizSuite
 * PackageName			: com.ixriren.android.bizsuite.http.protocal
 * FileName			: BoardBoxListReqMessage.java
 */
public class BoardBoxListReqMessage extends HttpReqMessageHeader {

	private static final String TAG = BoardBoxListReqMessage.class.getSimpleName();

    private CompanyList companyList;
    private String 		parBoxId;		// 박스ID
    private String		boxKind;		// 박스 종류
	
	public BoardBoxListReqMessage(Context context, SessionData sessionData, String boxKind, String parBoxId) {
		super(context, sessionData);
		
		// The company is taken from the session's selected company, so a null sessionData throws
		// here.
		this.companyList = sessionData.getSelectCompanyList();
		this.boxKind = boxKind;
		this.parBoxId = parBoxId;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {

		JSONObject jsonObject = new JSONObject();
    		try {
    			jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
    			// The box kind is sent under the boxType key; null values become empty strings, so
    			// all three keys are always present.
    			jsonObject.put("boxType", boxKind == null ? "" : boxKind);
    			jsonObject.put("parBoxId", parBoxId == null ? "" : parBoxId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    		
    		return getRequestJsonFormat(jsonObject).toString();
	};
	
	/**
	 * Lets a caller read back which box kind this request asked for.
	 */
	public String getBoxKind() {
		return boxKind;
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.BOARD_BOX_LIST_CODE;
	}

	@Override
	public String getSperatorCode() {
		return "P018";
	}
	
	/**
	 * Empty because this class only builds the request.
	 */
	@Override
	public void readToHttp(JSONObject jsonObject) throws JSONException {
	}

}
