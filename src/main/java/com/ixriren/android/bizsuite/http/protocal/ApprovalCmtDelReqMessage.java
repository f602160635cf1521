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
 * 결재 댓글 삭제 요청 메세지 클래스
 */
public class ApprovalCmtDelReqMessage extends HttpReqMessageHeader {
	@SuppressWarnings("unused")
	private final static String TAG = ApprovalCmtDelReqMessage.class.getSimpleName();

	/** 회사 정보 */
	private CompanyList companyList;

	/** 문서ID */
	private String docId;

	/** 댓글 ID */
	private String cmtSeq;

	/**
	 * 생성자
	 * 
	 * @param ctx
	 *            - Application Context
	 * @param sessionData
	 *            - 세션 정보
	 * @param companyList
	 *            - 회사 정보
	 * @param docId
	 *            - 문서ID
	 * @param cmtSeq
	 *            - 댓글 ID
	 */
	public ApprovalCmtDelReqMessage(Context ctx, SessionData sessionData, CompanyList companyList, String docId,
			String cmtSeq) {
		super(ctx, sessionData);
		// The company is taken from the caller, not from the session.
		this.companyList = companyList;
		this.docId = docId;
		this.cmtSeq = cmtSeq;
	}

	/**
	 * Http Mesage Code 반환
	 */
	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_COMMENT_DEL_CODE;
	}

	/**
	 * JsonObject 를 이용해 Json String을 생성함(Request용)
	 * 
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonRequestObject = new JSONObject();

		try {
			// A null company is sent as the string "", not as an empty JSON object.
			jsonRequestObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			// A null docId is sent as "". An empty docId passes through unchanged, because only
			// null is checked here.
			jsonRequestObject.put("docId", docId == null ? "" : docId);
			// A null cmtSeq is sent as "". The key is always present, so the server sees an empty
			// value rather than a missing field.
			jsonRequestObject.put("cmtSeq", cmtSeq != null ? cmtSeq : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The returned string is the JSON body wrapped by getRequestJsonFormat, not a URL.
		return getRequestJsonFormat(jsonRequestObject).toString();
	}

	/**
	 * 거래코드 반환
	 * 
	 * @return - 코드값
	 */
	@Override
	public String getSperatorCode() {
		return "P031";
	}

	// ////////////////////////////////////////
	// implements Http Synchronization method //
	// ////////////////////////////////////////

	

	/**
	 * JSon Object를 Http 변수 타입으로 변경
	 * 
	 * @param jsonRequestObject
	 * @throws JSONException
	 */
	@Override
	public void readToHttp(JSONObject jsonRequestObject) throws JSONException {
	}
}
