package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.report.data.ReportDetailInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 신고함 상세 응답 메시지
 */
public class ReportDetailResMessage extends HttpResMessageHeader {

	private ReportDetailInfo	reportDetailInfo;
	/**
	 * Only carried back to the caller. Parsing does not depend on it.
	 */
	private boolean				isPushRequest;

	/**
	 * @param _isPushRequest
	 *            푸시로 요청된 후 응답 메시지인 경우 true, 그 외 false 값 설정해주시면 됩니다.
	 */
	public ReportDetailResMessage(boolean _isPushRequest) {
		super();
		isPushRequest = _isPushRequest;
	}

	@Override
	public int getType() {
		return HttpMessageCode.REPORT_DETAIL_CODE;
	}

	@Override
	public void readToHttp(JSONObject _jsonObj) throws JSONException {
		super.readToHttp(_jsonObj);
		// The detail is parsed only when the error code is "0".
		if (!getErrorCode().equals("0")) {
		} else {
			JSONObject jsonResultObj = getResultObject();

			// On success without a result object, reportDetailInfo keeps its previous value, which
			// is null on the first parse.
			if (jsonResultObj == null)
				return;

			reportDetailInfo = new ReportDetailInfo(jsonResultObj);
		}
	}

	/**
	 * 신고함 상세 데이터를 가져옵니다.
	 * 
	 * @return {@link ReportDetailInfo}
	 */
	public ReportDetailInfo getReportDetailInfo() {
		// Null when the error code was not "0" or the result object was missing.
		return reportDetailInfo;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

	/**
	 * 푸시응답 요청인지 유무
	 * 
	 * @return 푸시로 요청된 후 응답 메시지인 경우 true, 그 외 false
	 */
	public boolean isPushRequest() {
		return isPushRequest;
	}

}
