/*
 * Builds the P077 request that marks every fax in one fax box as read. The constructor takes the
 * selected company from the session along with the box code. getRequestUrl puts both into a JSON
 * object, passes it through getRequestJsonFormat, and returns the result as a string body rather
 * than a URL.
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
 * P077 - 팩스 모두 읽음 처리(개별읽음처리 아님)
 * 
 */
public class FaxReadAllReqMessage extends HttpReqMessageHeader {

	private static final String TAG = FaxReadAllReqMessage.class.getSimpleName();

	private CompanyList companyList;

	private String faxBoxCode;

	public FaxReadAllReqMessage(Context ctx, SessionData sessionData, String faxBoxCode) {
		super(ctx, sessionData);

		this.companyList = sessionData.getSelectCompanyList();
		this.faxBoxCode = faxBoxCode;
	}

	@Override
	public int getType() {
		return HttpMessageCode.FAX_READ_ALL_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObject = new JSONObject();
		try {
			// A missing company or box code is sent as an empty string instead of leaving the key
			// out. A JSONException is only printed, so the request is still formatted and
			// returned.
			jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			jsonObject.put("boxCode", faxBoxCode == null ? "" : faxBoxCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonObject = getRequestJsonFormat(jsonObject);

		return jsonObject.toString();
	}

	@Override
	public String getSperatorCode() {
		return "P077";
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		// 해당 responseMessage는 파싱이 필요없습니다.
	}
}
