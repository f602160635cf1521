/*
 * Builds the P058 fax send request. The constructor keeps the session's selected company and the
 * FaxSendInfo to send. getRequestUrl adds the company under "CompanyInfo", lets FaxSendInfo fill
 * in the fax fields, then formats the body with getRequestJsonFormat and returns it as a string.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.fax.data.FaxSendInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class FaxSendReqMessage extends HttpReqMessageHeader {

	private static final String TAG = FaxSendReqMessage.class.getSimpleName();

	private CompanyList companyList;

	private FaxSendInfo faxSendInfo;

	public FaxSendReqMessage(Context ctx, SessionData sessionData, FaxSendInfo faxSendInfo) {
		super(ctx, sessionData);

		this.companyList = sessionData.getSelectCompanyList();
		this.faxSendInfo = faxSendInfo;
	}

	@Override
	public int getType() {
		return HttpMessageCode.FAX_SEND_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			// The body becomes whatever object this call returns. Unlike companyList, faxSendInfo
			// is used without a null check, so the constructor must be given a non-null value.
			jsonObject = faxSendInfo.getJSONObject(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonObject = getRequestJsonFormat(jsonObject);

		return jsonObject.toString();
	}

	@Override
	public String getSperatorCode() {
		return "P058";
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		// 해당 responseMessage는 파싱이 필요없습니다.
	}
}
