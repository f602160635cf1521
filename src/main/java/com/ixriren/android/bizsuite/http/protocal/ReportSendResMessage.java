package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.report.data.SendReportType;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ReportSendResMessage.
 */
public class ReportSendResMessage extends HttpResMessageHeader {


	/** The requested send report type. */
	private SendReportType reqSendReportType;


	/**
	 * Instantiates a new report send res message.
	 *
	 * @param _reqSendReportType the req send report type
	 */
	public ReportSendResMessage(SendReportType _reqSendReportType) {
		// Kept from the request, since the response does not carry it.
		this.reqSendReportType = _reqSendReportType;
	}

	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	@Override
	public int getType() {
		return HttpMessageCode.REPORT_EDIT_CODE;
	}

	/**
	 * Read to http.
	 *
	 * @param _jsonObject the json object
	 * @throws JSONException the jSON exception
	 */
	@Override
	public void readToHttp(JSONObject _jsonObject) throws JSONException {
		super.readToHttp(_jsonObject);
		// Parsing stops on any error code other than "0". No field of the result object is stored
		// by this class.
		if(!getErrorCode().equals("0")) {
			return;
		}

		JSONObject resultObject = getResultObject();
		if(resultObject == null) {
			
		}
		
	}
	
	/**
	 * Gets the requested report type.
	 *
	 * @return the requested report type
	 */
	public SendReportType getRequestSendReportType() {
		return reqSendReportType;
	}
	
	/* (non-Javadoc)
	 * @see com.ixriren.android.bizsuite.http.HttpMessageHeader#getRequestUrl()
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		// A response builds no request, so there is no URL.
		return null;
	}
}
