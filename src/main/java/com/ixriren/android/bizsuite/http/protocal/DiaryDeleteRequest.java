/*
 * Builds the JSON body for deleting a diary entry. The constructor captures the session's selected
 * company along with the box id, the two entry ids and the delete kind. getRequestUrl puts these
 * under fixed keys, replacing nulls with defaults, and wraps the object with getRequestJsonFormat.
 * readToHttp does nothing for this type.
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

public class DiaryDeleteRequest extends HttpReqMessageHeader {
	
	/** 일정 삭제 타입 : 해당 일정만 삭제 */
	public final static String DEL_TYPE_ONLY = "0";
	/** 일정 삭제 타입 : 전체 삭제 */
	public final static String DEL_TYPE_ALL = "1";
	
	private CompanyList mCompanyInfo;
	
	private String mBoxId = "";
	private String mMid = "";
	private String mDid = "";
	/**
	 * The constructor always overwrites this initial value, and a null passed in is sent as
	 * DEL_TYPE_ALL.
	 */
	private String mDeleteKind = DEL_TYPE_ALL;
	
	
	public DiaryDeleteRequest(Context context, SessionData sessionData, String boxId, String mid, String did, String deleteKind) {
		super(context, sessionData);
		// The company is read once here, so a later change of selection in the session does not
		// affect this request.
		mCompanyInfo	= sessionData.getSelectCompanyList();
		mBoxId 			= boxId;
		mMid			= mid;
		mDid			= did;
		mDeleteKind		= deleteKind;
	}

	@Override
	public int getType() {
		return HttpMessageCode.DIARY_DELETE_CODE;
	}

	@Override
	public String getSperatorCode() {
		return "P039";
	}

	@Override
	public void readToHttp(JSONObject paramJo) throws JSONException {
		// 해당 클래스는 해당사항 없음.
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jo = new JSONObject();
		try {
			// A null company is sent as the string "{}" rather than as a JSON object. Every other
			// null becomes "" so each key is always present.
			jo.put("CompanyInfo", 	mCompanyInfo == null 	? "{}" : mCompanyInfo.getJSONObject());
			jo.put("boxId", 		mBoxId 		== null ? "" : mBoxId);
			jo.put("schmId", 		mMid		== null ? "" : mMid);
			jo.put("schdId", 		mDid 		== null ? "" : mDid);
			jo.put("delKind", 		mDeleteKind == null ? DEL_TYPE_ALL : mDeleteKind);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(jo).toString();
	}
}
