package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.report.data.ReportSendInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ReportSendReqMessage.
 */
public class ReportSendReqMessage extends HttpReqMessageHeader {

	/** The Constant TAG. */
	private static final String TAG = ReportSendReqMessage.class.getSimpleName();

	/** The company list. */
	private CompanyList companyList;

	/** The report send info. */
	private ReportSendInfo reportSendInfo;

	/**
	 * Instantiates a new report send req message.
	 *
	 * @param context
	 *            the context
	 * @param _sessionData
	 *            the _session data
	 * @param _reportSendInfo
	 *            the report send info
	 */
	public ReportSendReqMessage(Context context, SessionData _sessionData,
			ReportSendInfo _reportSendInfo) {
		super(context, _sessionData);
		// May be null. getRequestUrl then sends an empty string as CompanyInfo.
		companyList = _sessionData.getSelectCompanyList();

		reportSendInfo = _reportSendInfo;
	}

	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	@Override
	public int getType() {
		// Shares REPORT_EDIT_CODE with ReportSendResMessage.
		return HttpMessageCode.REPORT_EDIT_CODE;
	}

	/**
	 * Read to http.
	 *
	 * @param _jsonObject
	 *            the json object
	 * @throws JSONException
	 *             the jSON exception
	 */
	@Override
	public void readToHttp(JSONObject _jsonObject) throws JSONException {

	}

	/**
	 * Gets the request url.
	 *
	 * @return the request url
	 * @throws UnsupportedEncodingException
	 *             the unsupported encoding exception
	 * @throws URISyntaxException
	 *             the uRI syntax exception
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {

		JSONObject jsObj = new JSONObject();
		try {
			// Unlike the list request, a missing company list is sent as an empty string, not an
			// empty JSON object.
			Object comJsonObj = companyList == null ? "" : companyList
					.getJSONObject();
			jsObj.put("CompanyInfo", comJsonObj);
			// reportSendInfo receives the object with CompanyInfo already put, and its return
			// value replaces jsObj. A null reportSendInfo throws NullPointerException, which this
			// catch does not handle.
			jsObj = reportSendInfo.getJSONObject(jsObj);
		} catch (JSONException e) {
			// Only printed. The envelope is still built from jsObj as it stands.
			e.printStackTrace();
		}

		return super.getRequestJsonFormat(jsObj).toString();
	}

	@Override
	public String getSperatorCode() {
		return "P061";
	}
}
