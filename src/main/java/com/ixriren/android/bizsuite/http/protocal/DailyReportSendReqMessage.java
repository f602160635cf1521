/*
 * Builds the save or send request for a daily report. The company is captured from the session at
 * construction. getRequestUrl puts it under "CompanyInfo", then passes the object to
 * DailyReportSendInfo.getJSONObject, whose return value becomes the body before wrapping. The
 * message is typed DAILY_REPORT_EDIT_CODE with code "P103".
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.dailyreport.data.DailyReportSendInfo;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 일보 발송/저장 요청을 위한 HttpReqMessageHeader 객체
 *
 */
public class DailyReportSendReqMessage extends HttpReqMessageHeader {
	private static final String TAG = DailyReportSendReqMessage.class.getSimpleName();
	
	/** 회사정보 */
	private CompanyList companyList;
	/** 보낼 메시지 정보 */
	private DailyReportSendInfo dailyReportSendInfo;
	
	/**
	 * 생성자
	 * 
	 * @param context 어플리케이션 context
	 * @param session SessionData객체
	 * @param dailyReportSendInfo 보내고자 하는 메시지 정보
	 */
	public DailyReportSendReqMessage(Context context, SessionData session, DailyReportSendInfo dailyReportSendInfo) {
		super(context, session);
		
		companyList = session.getSelectCompanyList();
		
		this.dailyReportSendInfo = dailyReportSendInfo;
	}
	
	public int getType(){
		return HttpMessageCode.DAILY_REPORT_EDIT_CODE;
	}

	public void readToHttp(JSONObject messageHeader) throws JSONException {
	}
	
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject obj = new JSONObject();
		try {
			obj.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			// CompanyInfo is put first so the send info receives an object that already holds it.
			// The returned object, not necessarily the same instance, replaces obj as the body.
			obj = dailyReportSendInfo.getJSONObject(obj);
			
		} catch (JSONException e) {
			// On a JSON failure the stack trace is printed and whatever obj holds at that point is
			// wrapped and sent.
			e.printStackTrace();
		}
		return getRequestJsonFormat(obj).toString();
	}
	
	@Override
	public String getSperatorCode() {
		return "P103";
	}
}
