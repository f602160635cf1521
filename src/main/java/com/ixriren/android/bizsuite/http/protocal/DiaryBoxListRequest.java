/*
 * Builds a request typed DIARY_BOX_LIST_CODE with code "P034". Its body holds only the company
 * selected in the session when the object was built, wrapped through getRequestJsonFormat.
 * readToHttp does nothing here.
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

public class DiaryBoxListRequest extends HttpReqMessageHeader {

	private CompanyList mCompInfo;
	
	public DiaryBoxListRequest(Context context, SessionData session) {
		super(context, session);
		
		mCompInfo = session.getSelectCompanyList();
	}

	@Override
	public int getType() {
		return HttpMessageCode.DIARY_BOX_LIST_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		JSONObject obj = new JSONObject();
		
		try {
			// Without a company the value is the string "{}", not a JSON object, so the body
			// carries it as a quoted string.
			obj.put("CompanyInfo", mCompInfo == null ? "{}" : mCompInfo.getJSONObject());
		} catch (JSONException e) {
			// Errors are only printed, and the partly built body is still returned.
			e.printStackTrace();
		}

		return getRequestJsonFormat(obj).toString();
	}

	@Override
	public void readToHttp(JSONObject messageHeader) throws JSONException {
	}

	@Override
	public String getSperatorCode() {
		return "P034";
	}
}
