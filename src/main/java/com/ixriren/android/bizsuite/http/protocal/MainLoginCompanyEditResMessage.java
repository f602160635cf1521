/*
 * Response side of the login company change. The constructor receives the chosen company, and
 * readToHttp reads only the header through the superclass. No body field is parsed.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainLoginCompanyEditResMessage extends HttpResMessageHeader {

	private CompanyList defaultCompanyInfo;
	
	/**
	 * Whoever builds the response passes in the company that was requested. This keeps it
	 * available to the code that handles the reply.
	 */
	public MainLoginCompanyEditResMessage(CompanyList defaultCompanyInfo) {
		super();
		this.defaultCompanyInfo = defaultCompanyInfo;
	}

	@Override
	public int getType() {
		return HttpMessageCode.MAIN_LOGIN_COMPANY_EDIT_MESSAGE_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

	@Override
	public void readToHttp(JSONObject in) throws JSONException {
		super.readToHttp(in);
		if (!getErrorCode().equals("0")) {
			return;
		}
	}

	/**
	 * Returns the constructor argument unchanged, whatever error code the server returned. Callers
	 * should check getErrorCode before treating it as the new default.
	 */
	public CompanyList getDefaultCompanyInfo() {
		return defaultCompanyInfo;
	}

}
