/*
 * Builds a request whose body holds only the company selected in the session when the object was
 * created. getRequestUrl wraps that body through getRequestJsonFormat, and the message is typed
 * DAILY_REPORT_RECENT_RECV_CODE with code "P105". readToHttp does nothing for this message.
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

public class DailyReportRecentRecvReqMessage  extends HttpReqMessageHeader {
	private static final String TAG = DailyReportRecentRecvReqMessage.class.getSimpleName();
	
	/** 회사정보 */
	private CompanyList companyList;
	
	/**
	 * 생성자
	 * 
	 * @param context 어플리케이션 context
	 * @param session SessionData객체
	 */
	public DailyReportRecentRecvReqMessage(Context context, SessionData session) {
		super(context, session);
		companyList = session.getSelectCompanyList();
	}
	
	public int getType(){
		return HttpMessageCode.DAILY_REPORT_RECENT_RECV_CODE;
	}

	public void readToHttp(JSONObject messageHeader) throws JSONException {
	}
	
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject obj = new JSONObject();
		try {
			// With no selected company the key holds an empty string instead of a JSON object.
			obj.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			
		} catch (JSONException e) {
			// A JSON failure is only printed, and the body is still wrapped and returned.
			e.printStackTrace();
		}
		return getRequestJsonFormat(obj).toString();
	}
	
	@Override
	public String getSperatorCode() {
		return "P105";
	}

}
