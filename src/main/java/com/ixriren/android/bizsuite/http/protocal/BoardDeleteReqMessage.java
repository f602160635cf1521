/*
 * Builds the JSON body for deleting a post. The constructor captures the session's selected
 * company along with the board id, post id and delete kind. getRequestUrl writes these under fixed
 * keys and wraps them with the base header's getRequestJsonFormat, and getSperatorCode tags the
 * request as P021. readToHttp does nothing here, since BoardDeleteResMessage, with the same
 * BOARD_DELETE_CODE type, reads the reply.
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
 * 요청 메세지 [P021]
 * 게시물 삭제를 위한 Request 정보
 *
 */
public class BoardDeleteReqMessage extends HttpReqMessageHeader {

	private static final String TAG = BoardDeleteReqMessage.class.getSimpleName();
	
	/**
	 * Read from the session when the message is built; a null value is sent as an empty string.
	 */
	private CompanyList companyList;
	
	//게시판 ID
	private String boxId;
	
	//게시물 ID
	private String docId;
	
	//삭제 종류
	private String delKind;
	
	//삭제하기
	public static final String DELETE_ONLY_BOARD = "0";
	//보관함에서 삭제하기
	public static final String DELETE_ALL = "1";
	
	public BoardDeleteReqMessage(Context context, SessionData sessionData, String boxId, String docId, String delKind) {
		super(context, sessionData);

		companyList = sessionData.getSelectCompanyList();
		this.boxId = boxId;
		this.docId = docId;
		this.delKind = delKind;
	}

	@Override
	public int getType() {
		return HttpMessageCode.BOARD_DELETE_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject json = new JSONObject();
		try {
			// Null fields are sent as empty strings rather than left out, so every key is always
			// present; delKind is expected to be "0" or "1", matching the two constants above. A
			// JSONException is only printed, and the object built so far is still wrapped and
			// returned.
			json.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			json.put("boxId", boxId == null ? "" : boxId);
			json.put("docId", docId == null ? "" : docId);
			json.put("delKind", delKind == null ? "" : delKind);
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
		return  "P021";
	}
}
