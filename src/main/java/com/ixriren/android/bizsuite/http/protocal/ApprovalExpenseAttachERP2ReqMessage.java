/*
 * Builds the second attachment list request for an expense document, keyed by document number and
 * line number, plus company info. getRequestUrl puts the three values into a JSON object with
 * nulls sent as empty strings. The object is then wrapped through the inherited
 * getRequestJsonFormat.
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

public class ApprovalExpenseAttachERP2ReqMessage extends HttpReqMessageHeader {

	@SuppressWarnings("unused")
	private static final String TAG = ApprovalExpenseAttachERP2ReqMessage.class.getSimpleName();

	private CompanyList companyList;
	private String docId;
	private String lineNo;
	
	/**
	 * 첨부화일 리스트 2차 요청 생성자(null-safety)
	 * @param context
	 * @param sessionData
	 * @param companyList 회사 정보
	 * @param docId 문서번호
	 * @param lineNo 라인 순번
	 */
	public ApprovalExpenseAttachERP2ReqMessage(Context context, SessionData sessionData, CompanyList companyList, String docId, String lineNo) { 

		// Values are stored as given; null checks happen when the JSON is built.
		super(context, sessionData);

		this.companyList = companyList;
		this.docId = docId;
        this.lineNo = lineNo;

	}

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_EXPENSE_ATTACH_ERP2_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObject = new JSONObject();

        // A JSONException is printed and swallowed, so the request is built from whatever keys
        // were added before it.
        try {
        	jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
            jsonObject.put("docId", docId == null ? "" : docId);
            // lineNo is sent as a string, so a null line number becomes "" rather than 0.
            jsonObject.put("lineNo", lineNo == null ? "" : lineNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getRequestJsonFormat(jsonObject).toString();
    }

	/**
	 * Fixed code for the second attachment request, different from the first stage's code.
	 */
	@Override
	public String getSperatorCode() {
		return "P033";
	}
	
	@Override
	public void readToHttp(JSONObject resJsonObject) throws JSONException {
	}

}
