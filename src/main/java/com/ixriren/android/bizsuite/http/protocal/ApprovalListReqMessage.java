/*
 * Builds a paged request for the documents in one approval box, with an optional search word. The
 * constructor takes the box id from the ApprovalBoxList and fixes the document id at "0".
 * setSearchWord can change the search word before the next getRequestUrl call, so one instance can
 * serve several searches. getRequestUrl writes company info, box id, document id, search word and
 * the two paging numbers into JSON, then wraps it through getRequestJsonFormat.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.sign.data.ApprovalBoxList;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalListReqMessage extends HttpReqMessageHeader {

	@SuppressWarnings("unused")
	private static final String TAG = ApprovalListReqMessage.class.getSimpleName();

	private CompanyList companyList;
	private String boxId;
	private String searchWord;
	private String docId;
	private int pageNo;
	private int pageSize;
	
	/**
	 * 결재문서 목록 정보 요청 생성자 (null-safety)
	 * @param context
	 * @param sessionData
	 * @param companyList 회사 정보
	 * @param approvalBoxList 결재문서 박스 정보 (결재 문서 목록을 가져올 박스 정보)
	 * @param searchWord 검색어
	 * @param pageNo 페이지 번호
	 * @param pageSize 페이지 글 수
	 */
	public ApprovalListReqMessage(Context context, SessionData sessionData, CompanyList companyList, ApprovalBoxList approvalBoxList, String searchWord, int pageNo, int pageSize) { 
		
		super(context, sessionData);

		this.companyList = companyList;
		// approvalBoxList must not be null, since its box id is read here; only the id is kept,
		// not the box object.
		this.boxId = approvalBoxList.getBoxId();
		this.searchWord = searchWord;
		// The document id always starts as "0", and no method here changes it.
		this.docId = "0";
		this.pageNo = pageNo;
		this.pageSize = pageSize;

	}
	
	/**
	 * 목록 검색
	 * @param searchWord 검색어
	 */
	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_LIST_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			jsonObject.put("boxId", boxId == null ? "" : boxId);
			jsonObject.put("docId", docId == null ? "" : docId);
			jsonObject.put("searchWord", searchWord == null ? "" : searchWord);
			// pageNo and pageSize go out as JSON numbers, unlike the string fields. They are sent
			// as given, with no range check, so 0 or negative values pass through unchanged.
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pageSize", pageSize);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(jsonObject).toString();
	}

	/**
	 * Request type code for the list query, distinct from the other approval requests.
	 */
	@Override
	public String getSperatorCode() {
		return "P024";
	}

	@Override
	public void readToHttp(JSONObject resJsonObject) throws JSONException {
	}

}
