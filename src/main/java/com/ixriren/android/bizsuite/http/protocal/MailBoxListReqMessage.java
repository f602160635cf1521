/*
 * Builds the request for the mailbox list, sending only the company selected in the session under
 * "CompanyInfo", with separator code "P042". The JSON is wrapped by getRequestJsonFormat.
 * readToHttp is empty because MailBoxListResMessage parses the reply.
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

public class MailBoxListReqMessage extends HttpReqMessageHeader {
	private static final String TAG = MailBoxListReqMessage.class.getSimpleName();
	
	public MailBoxListReqMessage(Context context, SessionData sessionData) {
		super(context,sessionData);
		companyList = sessionData.getSelectCompanyList();
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.MAIL_BOX_LIST_CODE;
	}
	
	@Override
	public String getSperatorCode() {
		//메일함 조회
		return "P042";
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObject = new JSONObject();
		try {
			// With no selected company, an empty string is sent as the value rather than an
			// object. A JSONException is only printed, and the request is still built.
			jsonObject.put("CompanyInfo", 	companyList == null ? "" : companyList.getJSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getRequestJsonFormat(jsonObject).toString();
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		
	}
	
	private CompanyList companyList;
	
}
