/*
 * Builds the request for the org chart download, sending the last update time kept in
 * SettingSharedPreferences under lastUpdateDt. getRequestUrl reads the preference each time it is
 * called, so it sends whatever value is stored at that moment. It wraps the params with the
 * inherited getRequestJsonFormat, and the separator code is P008.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 조직도 관련 메시지 - 조직도 파일 다운로드
 * */
public class OrgChartDownReqMessage extends HttpReqMessageHeader {

	private static final String TAG = OrgChartDownReqMessage.class.getSimpleName();
	
	
	public OrgChartDownReqMessage(Context context, SessionData sessionData) {
		super(context, sessionData);
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.ORG_CHART_DOWN_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		SettingSharedPreferences pref = SettingSharedPreferences.getInstance(getContext());
		
		JSONObject params = new JSONObject();
		
		try {
			// When no value is stored and the getter returns null, an empty lastUpdateDt is sent
			// so the key is still present.
			String item = pref.getLastorderdt();
			params.put("lastUpdateDt",			(item == null ? "" : item)				);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return getRequestJsonFormat(params).toString();
	}
	
	@Override
	public void readToHttp(JSONObject result) throws JSONException {

	}

	@Override
	public String getSperatorCode() {
		return "P008";
	}

	
}
