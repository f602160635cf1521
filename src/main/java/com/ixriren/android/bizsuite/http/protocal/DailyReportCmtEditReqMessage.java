/*
 * Builds the request that registers, edits or deletes a daily report comment. The constructor
 * keeps the session's selected company and a DailyReportSendCommentInfo. getRequestUrl puts the
 * company under "CompanyInfo" and passes the object to that info's getJSONObject. The JSON it
 * returns is wrapped by getRequestJsonFormat and tagged P104.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.dailyreport.data.DailyReportSendCommentInfo;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 요청 메세지 [P104]
 * 일보 댓글 등록/수정/삭제를 위한 Request 정보를 클래스입니다.
 *
 */
public class DailyReportCmtEditReqMessage  extends HttpReqMessageHeader {

	private static final String TAG = DailyReportCmtEditReqMessage.class.getSimpleName();
	/**
	 * 등록 댓글은 0
	 */
	public static final String REG_COMMENT_ID= "0";
	
	private CompanyList companyList;
	
	private DailyReportSendCommentInfo dailyReportSendCommentInfo;
	
	public DailyReportCmtEditReqMessage(Context context, SessionData sessionData, DailyReportSendCommentInfo dailyReportSendCommentInfo) {
		super(context, sessionData);

		companyList = sessionData.getSelectCompanyList();
		this.dailyReportSendCommentInfo = dailyReportSendCommentInfo;
	}

	@Override
	public int getType() {
		return HttpMessageCode.DAILY_REPORT_COMMENT_EDIT_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject json = new JSONObject();
		try {
			json.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			// CompanyInfo is put before this call so it is inside the object handed to
			// getJSONObject; json is then reassigned to whatever that method returns, and that is
			// what gets wrapped and sent.
			json = dailyReportSendCommentInfo.getJSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(json).toString();
		
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
	}

	@Override
	public String getSperatorCode() {
		return  "P104";
	}
}
