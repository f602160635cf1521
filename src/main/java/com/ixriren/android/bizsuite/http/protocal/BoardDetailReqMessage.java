/*
 * Builds the request body that asks for one post's details, identified by board id and post id.
 * The constructor captures the session's selected company. getRequestUrl writes CompanyInfo, boxId
 * and docId into a JSON object that getRequestJsonFormat wraps, and getSperatorCode labels it
 * P020. BoardDetailResMessage, with the same BOARD_DETAIL_CODE type, reads the reply.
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
 * 요청 메세지 [P020]
 * 등록된 게시물의 상세보기 정보를 요청할때 전송하는 Request 정보 클래스입니다.
 *
 */
public class BoardDetailReqMessage extends HttpReqMessageHeader {

	private static final String TAG = BoardDetailReqMessage.class.getSimpleName();
	
	private CompanyList companyList;
	
	//게시판 ID
	private String boxId;
	
	/**
	 * 게시물 Id
	 */
	private String docId;
	
	public BoardDetailReqMessage(Context context, SessionData sessionData, String boxId, String docId) {
		super(context, sessionData);

		companyList = sessionData.getSelectCompanyList();
		this.boxId = boxId;
		this.docId = docId;
	}

	@Override
	public int getType() {
		return HttpMessageCode.BOARD_DETAIL_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject json = new JSONObject();
		try {
			// A null company or id is sent as an empty string, so all three keys are always
			// present. A JSONException is printed, and the partly filled object is still wrapped
			// and returned.
			json.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			json.put("boxId", boxId == null ? "" : boxId);
			json.put("docId", docId == null ? "" : docId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(json).toString();
		
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
	}

	@Override
	public String getSperatorCode() {
		return  "P020";
	}
}
