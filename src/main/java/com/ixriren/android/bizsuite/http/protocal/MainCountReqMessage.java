/*
 * Builds the request for message type MAIN_COUNT_MESSAGE_CODE, which asks the server for the main
 * screen's counts. getRequestUrl reads the session's selected company and two values stored in
 * SettingSharedPreferences: the last received message id and the last org chart date. It puts them
 * in a JSON object, passes that to the inherited getRequestJsonFormat, and returns the result as a
 * string. The matching MainCountResMessage parses the reply.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainCountReqMessage extends HttpReqMessageHeader{

	public MainCountReqMessage(Context applicationContext, SessionData sessionData) {
		super(applicationContext,sessionData);
	}

	@Override
	public int getType() {
		return HttpMessageCode.MAIN_COUNT_MESSAGE_CODE;
	}
	
	@Override
	public String getSperatorCode() {
		return "P003";
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,URISyntaxException {
		// Each call reads the session and preferences fresh, so the body reflects the values
		// current when it is built, not when the object was made.
		SessionData sessionData = getSessionData();
		CompanyList comPanyList = sessionData.getSelectCompanyList();
		
		SettingSharedPreferences instance = SettingSharedPreferences.getInstance(getContext());
		String lastMsgId = instance.getLastRecvMessageId();
		String orderChartDt = instance.getLastorderdt();
		
		JSONObject jsonObject = new JSONObject();

		// Null or empty preference values are sent as "", and a missing company as an empty
		// object, so all three keys are always present. If a put throws, the exception is printed
		// and whatever was already added is still sent.
		try {
			jsonObject.put("company", comPanyList==null? new JSONObject():comPanyList.getJSONObject());
			jsonObject.put("lastMsgId", lastMsgId == null || lastMsgId.length() == 0 ? "" : lastMsgId);
			jsonObject.put("orgChartDt", orderChartDt == null || orderChartDt.length() == 0 ? "" : orderChartDt);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(jsonObject).toString();
	}

	@Override
	public void readToHttp(JSONObject in) throws JSONException {
		
		
	}

}
