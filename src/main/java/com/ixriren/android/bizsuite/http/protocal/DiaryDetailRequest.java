/*
 * Builds the JSON body for fetching one diary entry's details. It combines the session's selected
 * company, captured at construction, with the box id and the entry id. Nulls are replaced so every
 * key is sent, and the object is wrapped by getRequestJsonFormat. readToHttp is empty.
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

public class DiaryDetailRequest extends HttpReqMessageHeader {

	private CompanyList mCompanyInfo;
	
	private String mBoxId = "";
	private String mSchDid = "";
	
	
	public DiaryDetailRequest(Context context, SessionData sessionData, String boxId, String schDid) {
		super(context, sessionData);
		mCompanyInfo	= sessionData.getSelectCompanyList();
		mBoxId 			= boxId;
		mSchDid			= schDid;
	}

	@Override
	public int getType() {
		return HttpMessageCode.DIARY_DETAIL_CODE;
	}

	@Override
	public String getSperatorCode() {
		return "P037";
	}

	@Override
	public void readToHttp(JSONObject paramJo) throws JSONException {
		// 해당 클래스는 해당사항 없음.
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jo = new JSONObject();
		try {
			// A null company is sent as the string "{}", not as an object.
			jo.put("CompanyInfo", mCompanyInfo == null ? "{}" : mCompanyInfo.getJSONObject());
			jo.put("boxId", mBoxId == null ? "" : mBoxId);
			// The key "schDId" matches the key DiaryDetailResponse reads the entry id back from.
			jo.put("schDId", mSchDid == null ? "" : mSchDid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(jo).toString();
	}
}
