/*
 * Builds the request that marks a set of approval documents as read. The constructor joins the
 * given document ids into one comma-separated string. getRequestUrl sends that string with company
 * info in a JSON object, which the inherited getRequestJsonFormat wraps. The reply is not parsed
 * in this class.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalReadReqMessage extends HttpReqMessageHeader {

	private static final String TAG = ApprovalReadReqMessage.class.getSimpleName();

	private CompanyList companyList;
	private String docIdList;

	/**
	 * 결재문서의 읽음 처리 요청 생성자 (null-safety)
	 * @param context
	 * @param sessionData
	 * @param companyList 회사 정보
	 * @param docIdArr 문서 일련번호 목록(ArrayList<String>), 쉼표로 이어 전송
	 */
	public ApprovalReadReqMessage(Context context, SessionData sessionData, CompanyList companyList, ArrayList<String> docIdArr) {
		super(context, sessionData);

		this.companyList = companyList;

		// A null or empty list becomes "", so the request still carries docIdList as an empty
		// string.
		if (docIdArr == null || docIdArr.isEmpty()) {
			this.docIdList = "";

		} else {
			// The ids are joined in iteration order: ["A1","B2","C3"] gives "A1,B2,C3".
			StringBuffer stringBuffer = new StringBuffer();
			Iterator<String> iter = docIdArr.iterator();

			while (iter.hasNext()) {
				stringBuffer.append(iter.next());

				// A comma is added only when another id follows, so there is no trailing comma and
				// a single id ["A1"] gives "A1".
				if (iter.hasNext()) {
					stringBuffer.append(",");
				}
			}

			this.docIdList = stringBuffer.toString();
		}
	}

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_READ_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObject = new JSONObject();

		// If put throws, the exception is printed and the keys already added are still sent.
		try {
			jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			jsonObject.put("docIdList", docIdList == null ? "" : docIdList);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(jsonObject).toString();
	}

	/**
	 * Request type code for the read request, distinct from the other approval requests.
	 */
	@Override
	public String getSperatorCode() {
		return "P027";
	}

	@Override
	public void readToHttp(JSONObject resJsonObject) throws JSONException {
	}

}
