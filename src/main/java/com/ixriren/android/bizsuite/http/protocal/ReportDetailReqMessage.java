package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.report.data.ReportBoxType;
import com.ixriren.android.bizsuite.report.data.ReportListInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 신고함 상세 요청 메시지
 */
public class ReportDetailReqMessage extends HttpReqMessageHeader {

	private static final String	TAG					= ReportDetailReqMessage.class.getSimpleName();

	private CompanyList			companyList;															// 회사 아이디, 회사 이름이 저장된 객체
	private ReportBoxType		reportBoxType;														// 상세 신고함 리스트 종류
	private String				reportId;																// 조회하고자 하는 reportId

	/**
	 * 
	 * @param _context
	 *            context
	 * @param _sessionData
	 *            {@link SessionData}
	 * @param _boxType
	 *            상세 신고함 리스트 종류
	 * @param _reportId
	 *            조회하고자 하는 reportId
	 */
	public ReportDetailReqMessage(Context _context, SessionData _sessionData, ReportBoxType _boxType, String _reportId) {
		super(_context, _sessionData);

		// Only the box type is checked. A null reportId is accepted and later sent as "0", and an
		// empty one is sent as "".
		if (_boxType == null)
			throw new NullPointerException("reportBoxType is null~!!");

		// The company is captured from the session at construction time.
		companyList = _sessionData.getSelectCompanyList();

		reportBoxType = _boxType;
		reportId = _reportId;
	}

	/**
	 * 
	 * @param _context
	 *            context
	 * @param _sessionData
	 *            {@link SessionData}
	 * @param _boxType
	 *            상세 신고함 리스트 종류
	 * @param _listInfo
	 *            조회하고자 하는 reportId
	 */
	public ReportDetailReqMessage(Context _context, SessionData _sessionData, ReportBoxType _boxType, ReportListInfo _listInfo) {
		// _listInfo must not be null. Its report id is passed through to the main constructor.
		this(_context, _sessionData, _boxType, _listInfo.getReportId());
	}

	@Override
	public int getType() {
		return HttpMessageCode.REPORT_DETAIL_CODE;
	}

	@Override
	public void readToHttp(JSONObject _jsonObj) throws JSONException {
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObj = new JSONObject();

		try {
			// With no selected company, "CompanyInfo" is sent as an empty string instead of an
			// object.
			jsonObj.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			jsonObj.put("reportKind", reportBoxType.getValue());
			// A null id is sent as "0" here, unlike the other requests, which send "".
			jsonObj.put("reportId", reportId == null ? "0" : reportId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(jsonObj).toString();
	}

	@Override
	public String getSperatorCode() {
		return "P060";
	}

}
