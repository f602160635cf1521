/*
 * Builds the request for one daily report's detail. A constructor captures the session's selected
 * company, the box type and the report ID, and getRequestUrl later packs them into a JSON body
 * that the inherited getRequestJsonFormat wraps into the returned string. The list-item
 * constructor only pulls the ID out of the item and delegates, so both paths share the same
 * box-type check. getType and getSperatorCode tie the message to DAILY_REPORT_DETAIL_CODE and
 * "P102".
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.dailyreport.data.DailyReportBoxType;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportListInfo;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyReportDetailReqMessage extends HttpReqMessageHeader {
	private static final String TAG = DailyReportDetailReqMessage.class.getSimpleName();
	
	/** 회사정보 */
	private CompanyList companyList;
	/** 리스트 종류 */
	private DailyReportBoxType dailyReportBoxType;	// box종류
	/** 상세 보고서 ID  */
	private String reportId;

	/**
	 * 생성자
	 * 
	 * @param context 어플리케이션 context
	 * @param session SessionData객체
	 * @param dailyReportBoxType 보고서 박스 타입
	 * @param dailyReportListInfo 상세보고서 item정보
	 */
	public DailyReportDetailReqMessage(Context context, SessionData session, DailyReportBoxType dailyReportBoxType, DailyReportListInfo dailyReportListInfo) {
		this(context, session, dailyReportBoxType, dailyReportListInfo.getReportId());
	}
	
	/**
	 * 생성자
	 * 
	 * @param context 어플리케이션 context
	 * @param session SessionData객체
	 * @param dailyReportBoxType 보고서 박스 타입
	 * @param reportId 상세보고서 ID
	 */
	public DailyReportDetailReqMessage(Context context, SessionData session, DailyReportBoxType dailyReportBoxType, String reportId) {
		super(context, session);
		// The check runs here rather than later because getRequestUrl calls getValue on the box
		// type without a null guard.
		if (dailyReportBoxType == null) {
			throw new NullPointerException("dailyReportBoxType is null~!!");
		}
		
		// The company is read once at construction, so the body carries whichever company was
		// selected when this message was created.
		companyList = session.getSelectCompanyList();
		
		this.dailyReportBoxType = dailyReportBoxType;
		this.reportId = reportId;
	}
	
	public int getType(){
		return HttpMessageCode.DAILY_REPORT_DETAIL_CODE;
	}

	public void readToHttp(JSONObject messageHeader) throws JSONException {
	}
	
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject obj = new JSONObject();
		try {
			obj.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			obj.put("reportKind", dailyReportBoxType.getValue()); // 리스트종류
			// A null ID is sent as "0", the same value the list request uses as its basic report
			// ID.
			obj.put("reportId", reportId == null ? "0" : reportId);
			
		} catch (JSONException e) {
			// A JSONException only prints a stack trace, and the request is still built from
			// whatever keys were put before the failure.
			e.printStackTrace();
		}
		return getRequestJsonFormat(obj).toString();
	}
	
	@Override
	public String getSperatorCode() {
		return "P102";
	}
}
