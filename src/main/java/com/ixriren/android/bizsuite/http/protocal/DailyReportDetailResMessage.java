/*
 * Holds the parsed reply to the detail request. readToHttp lets the parent parse the header first.
 * Only when the error code is "0" and a result object exists does it build a DailyReportDetailInfo
 * from that object. The push flag is set at construction and only returned, so callers can tell a
 * push-triggered load from a normal one.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.dailyreport.data.DailyReportDetailInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyReportDetailResMessage extends HttpResMessageHeader {

	/** 상세보고서정보 */
	private DailyReportDetailInfo dailyReportDetailInfo;
	
	private boolean isPushRequest;
	
	public DailyReportDetailResMessage(boolean isPushRequest) {
		this.isPushRequest = isPushRequest;
	}
	
	public int getType() {
		return HttpMessageCode.DAILY_REPORT_DETAIL_CODE;
	}

	public void readToHttp(JSONObject messageHeader) throws JSONException {
		super.readToHttp(messageHeader);
		// On any other code, or with no result object, the detail stays null and
		// getDailyReportDetailInfo returns null.
		if(!getErrorCode().equals("0")){
			return;
		}

		JSONObject resultJsonObject = getResultObject();
		if(resultJsonObject==null){
			return;
		}

		dailyReportDetailInfo = new DailyReportDetailInfo(resultJsonObject);
		
	}
	
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

	/**
	 * 상세보고서정보 리턴.
	 * 
	 * @return
	 */
	public DailyReportDetailInfo getDailyReportDetailInfo() {
		return dailyReportDetailInfo;
	}
	
	/**
	 * 푸시 요청에 의한 것인지 여부 리턴.
	 * 
	 * @return
	 */
	public boolean isPushRequest() {
		return isPushRequest;
	}
}
