/*
 * Builds the request to process one approval document, identified by document id and sent with
 * company info. The constructor stores both values, and getRequestUrl turns them into a JSON
 * object with nulls sent as empty strings. The inherited getRequestJsonFormat wraps the object,
 * and readToHttp here reads nothing from the reply.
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

public class ApprovalOperReqMessage extends HttpReqMessageHeader {

	@SuppressWarnings("unused")
	private static final String TAG = ApprovalOperReqMessage.class.getSimpleName();

	private CompanyList companyList;
	private String docId;

	/**
	 * 결재문서 처리 요청 생성자 (null-safety)
	 * @param context
	 * @param sessionData
	 * @param companyList 회사 정보
	 * @param docId 문서 일련번호
	 */
	public ApprovalOperReqMessage(Context context, SessionData sessionData, CompanyList companyList, String docId) {
		// Values are kept as passed; a null document id is sent later as "".
		super(context, sessionData);

		this.companyList = companyList;
		this.docId = docId;
	}

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_OPER_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObject = new JSONObject();

		// A JSONException is only printed, so the request is still produced from the keys already
		// put.
		try {
			// A null companyList yields an empty-string CompanyInfo instead of a nested object.
			jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			jsonObject.put("docId", docId == null ? "" : docId);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(jsonObject).toString();
	}

	/**
	 * Request type code for document processing, different from the other approval requests.
	 */
	@Override
	public String getSperatorCode() {
		return "P028";
	}

	@Override
	public void readToHttp(JSONObject resJsonObject) throws JSONException {
	}

}
