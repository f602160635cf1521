/*
 * Builds the request that submits a post. The BoarderSendInfo supplies the JSON body through
 * getJSONdata, the session's selected company is added to it under "CompanyInfo", and
 * getRequestJsonFormat wraps the result, tagged P051. BoardSendResponse, sharing BOARD_SEND_CODE,
 * reads the returned document id.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.notice.data.BoarderSendInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class BoardSendRequest extends HttpReqMessageHeader {
	private CompanyList mCompanyInfo;
	private BoarderSendInfo mInfoSet;

	public BoardSendRequest(Context context, SessionData session, BoarderSendInfo infoSet) {
		super(context, session);
		
		mCompanyInfo = session.getSelectCompanyList();
		mInfoSet = infoSet;
	}
	@Override
	public int getType() {
		return HttpMessageCode.BOARD_SEND_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject url = null;
		try {
			// The company entry is added onto the object returned by getJSONdata rather than onto
			// a new object, as the other request classes here do.
			url = mInfoSet.getJSONdata();
			url.put("CompanyInfo", mCompanyInfo.getJSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getRequestJsonFormat(url).toString();
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {}

	@Override
	public String getSperatorCode() {
		return "P051";
	}

}
