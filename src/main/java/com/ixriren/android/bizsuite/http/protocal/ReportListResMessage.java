package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.report.data.ReportBoxType;
import com.ixriren.android.bizsuite.report.data.ReportListInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ReportListResMessage.
 */
public class ReportListResMessage extends HttpResMessageHeader {

	/** The reqested report box type. */
	private ReportBoxType reportBoxType = null;
	
	/** The reqested page. */
	private int requestPage = 0;
	
	/** The report list. */
	private ArrayList<ReportListInfo> reportList;
	
	/**
	 * Instantiates a new report list res message.
	 *
	 * @param _reportBoxType the report box type
	 * @param _requestPage the request page
	 */
	public ReportListResMessage(ReportBoxType _reportBoxType, int _requestPage) {
		// Both values come from the request, not the response. Every parsed item is given this box
		// type.
		this.reportBoxType = _reportBoxType;
		this.requestPage = _requestPage;
	}

	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	@Override
	public int getType() {
		return HttpMessageCode.REPORT_LIST_CODE;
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
		// On any error code other than "0", reportList keeps its earlier value, which is null on a
		// new instance.
		if(!getErrorCode().equals("0")) {
			return;
		}

		JSONObject resultObject = getResultObject();
		if(resultObject == null) {
			return;
		}
		// reportList
		if (JsonUtils.isJsonValue(resultObject, "reportList")) {
			JSONArray reportListObject = resultObject.getJSONArray("reportList");
			// An empty or missing array sets reportList to null rather than an empty list, so
			// callers must check for null.
			if(reportListObject != null && reportListObject.length() > 0) {
				if(reportList == null) {
					reportList = new ArrayList<ReportListInfo>();
				} else {
					// Clearing makes a repeated read replace the entries instead of appending to
					// them.
					reportList.clear();
				}

				int requestReportCount = reportListObject.length();
				for(int i=0;i<requestReportCount;i++) {
					reportList.add(new ReportListInfo(reportBoxType, reportListObject.getJSONObject(i)));
				}
			} else {
				reportList = null;
			}
		}
	}
	
	/**
	 * Gets the requested report box type.
	 *
	 * @return the requested report box type
	 */
	public ReportBoxType getRequestReportBoxType() {
		return reportBoxType;
	}
	
	/**
	 * Gets the requested page no.
	 *
	 * @return the requested page no
	 */
	public int getRequestPage() {
		return requestPage;
	}

	
	/**
	 * Gets the list of ReportListInfo.
	 *
	 * @return the report list
	 */
	public ArrayList<ReportListInfo> getReportList() {
		return reportList;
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
