/*
 * Builds the request for MAIN_LOGIN_COMPANY_EDIT_MESSAGE_CODE. It carries the id of the company
 * chosen to replace the login's default company. The CompanyList given to the constructor is held
 * until getRequestUrl puts its company id under "coId" and returns the string of
 * getRequestJsonFormat's result.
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
 * 로그인 회사 정보 변경.
 */
public class MainLoginCompanyEditReqMessage extends HttpReqMessageHeader {

	/**
	 * Despite its name, this field holds the whole CompanyList. Only its company id is sent.
	 */
	private CompanyList newDefaultCompanyId; // 변경 회사 정보.
	
	public MainLoginCompanyEditReqMessage(Context applicationContext, SessionData sessionData, CompanyList companyList) {
		super(applicationContext, sessionData);
		this.newDefaultCompanyId = companyList; 
	}

	@Override
	public int getType() {
		return HttpMessageCode.MAIN_LOGIN_COMPANY_EDIT_MESSAGE_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObject = new JSONObject();
		try {
			// If the list or its id is null, "" is sent, so the "coId" key is always present.
			jsonObject.put("coId", this.newDefaultCompanyId != null &&  this.newDefaultCompanyId.getCompanyId() != null ? this.newDefaultCompanyId.getCompanyId() : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getRequestJsonFormat(jsonObject).toString();
	}
	
	@Override
	public String getSperatorCode() {
		return "P041";
	}

	@Override
	public void readToHttp(JSONObject in) throws JSONException {

	}

}
