/*
 * Builds the first attachment list request for an expense document. It takes company info and a
 * lookup key, and getRequestUrl sends that key under the docId field. Nulls are turned into empty
 * strings when the JSON is built, and the inherited getRequestJsonFormat wraps the object.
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

public class ApprovalExpenseAttachERP1ReqMessage extends HttpReqMessageHeader {

	@SuppressWarnings("unused")
	private static final String TAG = ApprovalExpenseAttachERP1ReqMessage.class.getSimpleName();

	private CompanyList companyList;
	private String key;
	
	/**
	 * 첨부화일 리스트 1차 요청 생성자(null-safety)
	 * @param context
	 * @param sessionData
	 * @param companyList 회사 정보
	 * @param key 조회 key (docId로 전송)
	 */
	public ApprovalExpenseAttachERP1ReqMessage(Context context, SessionData sessionData, CompanyList companyList, String key) { 

		// The key is stored unchanged; getRequestUrl later maps a null key to "".
		super(context, sessionData);

		this.companyList = companyList;
		this.key = key;

	}

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_EXPENSE_ATTACH_ERP1_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
        JSONObject jsonObject = new JSONObject();

        // A failing put is only printed, so the request still carries the keys added before it.
        try {
        	jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
            // The lookup key is sent under the docId name, so the receiving side sees it as a
            // document id.
            jsonObject.put("docId", key == null ? "" : key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getRequestJsonFormat(jsonObject).toString();
	}

	/**
	 * Fixed code for this first attachment request; the second-stage request returns a different
	 * one.
	 */
	@Override
	public String getSperatorCode() {
		return "P032";
	}
	
	@Override
	public void readToHttp(JSONObject resJsonObject) throws JSONException {
	}

}
