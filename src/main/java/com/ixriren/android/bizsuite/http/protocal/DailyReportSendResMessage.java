package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.dailyreport.data.SendDailyReportType;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response to a send or save. The body is not parsed beyond the header error code.
 */
public class DailyReportSendResMessage  extends HttpResMessageHeader {
	
	/** 임시저장 여부 */
	private boolean isSaveRequest;
	/** 요청한 메시지 타입 */
	private SendDailyReportType reqSendDailyReportType;
	/**
	 * 생성자
	 * 
	 * @param isSaveRequest 임시저장으로 요청했는지 여부
	 * @param reqSendDailyReportType 요청한 메시지 타입 정보
	 */
	public DailyReportSendResMessage(boolean isSaveRequest, SendDailyReportType reqSendDailyReportType) {
		// Both values come from the caller, not the server, so the caller can tell a save from a
		// send and which type was requested.
		this.isSaveRequest = isSaveRequest;
		this.reqSendDailyReportType = reqSendDailyReportType;
	}
	
	public int getType() {
		return HttpMessageCode.DAILY_REPORT_EDIT_CODE;
	}

	public void readToHttp(JSONObject messageHeader) throws JSONException {
		super.readToHttp(messageHeader);
		if(!getErrorCode().equals("0")){
			return;
		}

		// The result object is fetched but not kept. Success is known only from the error code.
		JSONObject resultJsonObject = getResultObject();
		if(resultJsonObject==null){
			return;
		}
	}

	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}
	
	/**
	 * 요청한 메시지 타입을 리턴한다.
	 * 
	 * @return
	 */
	public SendDailyReportType getRequestSendDailyReportType() {
		return reqSendDailyReportType;
	}
	
	/**
	 * 저장 요청했는지 여부를 리턴한다.
	 * 
	 * @return 임시저장 요청했는지 여부
	 */
	public boolean isSaveRequest() {
		return isSaveRequest;
	}
}
