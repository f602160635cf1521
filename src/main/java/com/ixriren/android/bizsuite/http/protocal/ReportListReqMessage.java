package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;
import android.text.format.DateFormat;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.report.data.ReportBoxType;
import com.ixriren.android.bizsuite.report.data.ReportReadType;
import com.ixriren.android.bizsuite.report.data.ReportStatusType;
import com.ixriren.android.bizsuite.report.data.ReportType;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ReportListReqMessage.
 */
public class ReportListReqMessage extends HttpReqMessageHeader {
	/** The basic report id. */
	public static final String BASIC_REPORT_ID = "0";
	
	/** The date format. */
	public static final String DATE_FORMAT = "yyyyMMdd";
	
	/** The company list. */
	private CompanyList companyList;
	
	/** The report id. */
	private String reportId;
	
	/** The report box type. */
	private ReportBoxType reportBoxType;
	
	/** The l search from date. */
	private long lSearchFromDate;
	
	/** The l search to date. */
	private long lSearchToDate;
	
	/** The search user name. */
	private String searchUserName;
	
	/** The search title. */
	private String searchTitle;
	
	/** The report type. */
	private ReportType reportType;
	
	/** The report read type. */
	private ReportReadType reportReadType;
	
	/** The report status type. */
	private ReportStatusType reportStatusType;
	
	/** The page no. */
	private int pageNo;
	 
	/** The page size. */
	private int pageSize;

	/**
	 * Instantiates a new report list req message.
	 *
	 * @param context the context
	 * @param _sessionData the session data
	 * @param _reportBoxType the report box type
	 * @param _reportType the report type
	 * @param _lSearchFromDate the l search from date
	 * @param _lSearchToDate the l search to date
	 * @param _pageNo the page no
	 * @param _pageSize the page size
	 */
	public ReportListReqMessage(Context context, SessionData _sessionData, ReportBoxType _reportBoxType, ReportType _reportType, long _lSearchFromDate, long _lSearchToDate, int _pageNo, int _pageSize) {
		// Fills in BASIC_REPORT_ID ("0") as the report id. User name, title, read type and status
		// type are left null, so getRequestUrl sends empty strings and the TOTAL constants for
		// them.
		this(context, _sessionData, _reportBoxType, _reportType, BASIC_REPORT_ID, _lSearchFromDate, _lSearchToDate, _pageNo, _pageSize);
	}
	
	/**
	 * Instantiates a new report list req message.
	 *
	 * @param context the context
	 * @param _sessionData the session data
	 * @param _reportBoxType the report box type
	 * @param _reportType the report type
	 * @param _reportId the report id
	 * @param _lSearchFromDate the l search from date
	 * @param _lSearchToDate the l search to date
	 * @param _pageNo the page no
	 * @param _pageSize the page size
	 */
	public ReportListReqMessage(Context context, SessionData _sessionData, ReportBoxType _reportBoxType, ReportType _reportType, String _reportId, long _lSearchFromDate, long _lSearchToDate, int _pageNo, int _pageSize) {
		// Note the argument order. The full constructor takes reportId before reportBoxType, while
		// this one takes them the other way round.
		this(context, _sessionData, _reportId, _reportBoxType, _lSearchFromDate, _lSearchToDate, null, null, _reportType, null, null, _pageNo, _pageSize);
	}
	
	/**
	 * Instantiates a new report list req message.
	 *
	 * @param context the context
	 * @param _sessionData the session data
	 * @param _reportId the report id
	 * @param _reportBoxType the report box type
	 * @param _lSearchFromDate the l search from date
	 * @param _lSearchToDate the l search to date
	 * @param _searchUserName the search user name
	 * @param _searchTitle the search title
	 * @param _reportType the report type
	 * @param _reportReadType the report read type
	 * @param _reportStatusType the report status type
	 * @param _pageNo the page no
	 * @param _pageSize the page size
	 */
	public ReportListReqMessage(Context context, SessionData _sessionData, String _reportId, ReportBoxType _reportBoxType,
			long _lSearchFromDate, long _lSearchToDate,
			String _searchUserName, String _searchTitle, ReportType _reportType, ReportReadType _reportReadType, ReportStatusType _reportStatusType,
			int _pageNo, int _pageSize) {
		// Setters run in order, so a null box type, or a page number or size of zero, throws here
		// before any request can be built.
		super(context, _sessionData);
		
		// May be null. getRequestUrl then sends an empty JSON object as CompanyInfo. This
		// reference is read once here, and the session is not asked again.
		companyList = _sessionData.getSelectCompanyList(); 
		setReportId(_reportId);
		setReportBoxType(_reportBoxType);
		setSearchPeriodDate(_lSearchFromDate, _lSearchToDate);
		setSearchUserName(_searchUserName);
		setSearchTitle(_searchTitle);
		setReportType(_reportType);
		setReportReadType(_reportReadType);
		setReportStatusType(_reportStatusType);
		setPageNo(_pageNo);
		setPageSize(_pageSize);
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

	}

	/**
	 * Gets the request url.
	 *
	 * @return the request url
	 * @throws UnsupportedEncodingException the unsupported encoding exception
	 * @throws URISyntaxException the uRI syntax exception
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		// All checks run before any JSON is built, so bad state throws instead of producing a
		// partial request.
		if(reportBoxType == null) {
			throw new NullPointerException("reportBoxType is null~!!");
		}
		// setPageNo and setPageSize reject only zero, so negative values are first stopped here.
		if(pageNo <= 0) {
			throw new IllegalArgumentException("pageNo is wrong~! (pageNo : " + pageNo + ")");
		}
		if(pageSize <= 0) {
			throw new IllegalArgumentException("pageSize is wrong~! (pageSize : " + pageSize + ")");
		}
		
		JSONObject reqJsonObject = new JSONObject();
		// Both dates are millisecond times and must be positive. Their order relative to each
		// other is not checked.
		if(lSearchToDate <= 0) {
			throw new IllegalArgumentException("lSearchToDate is wrong~! (lSearchToDate : " + lSearchToDate + ")");
		}
		if(lSearchFromDate <= 0) {
			throw new IllegalArgumentException("lSearchFromDate is wrong~! (lSearchFromDate : " + lSearchFromDate + ")");
		}
		try {
			JSONObject companyInfo = new JSONObject();
			if(companyList != null){
				companyInfo = companyList.getJSONObject();
			}
			reqJsonObject.put("CompanyInfo", companyInfo);
			// A null or empty id is sent as "0", the same as BASIC_REPORT_ID.
			reqJsonObject.put("reportId", (reportId == null || reportId.length() == 0) ? BASIC_REPORT_ID : reportId);
			// Formats the time in the device's default time zone as eight digits: four for the
			// year, then two each for month and day.
			reqJsonObject.put("fromDt", DateFormat.format(DATE_FORMAT, lSearchFromDate).toString());
			reqJsonObject.put("toDt", DateFormat.format(DATE_FORMAT, lSearchToDate).toString());
			reqJsonObject.put("reportKind", reportBoxType.getValue());
			reqJsonObject.put("searchUserNm", (searchUserName == null) ? "" : searchUserName);
			reqJsonObject.put("searchTitle", searchTitle == null ? "" : searchTitle);
			// A null filter falls back to the matching TOTAL constant, so these three keys are
			// always present.
			reqJsonObject.put("reportType", (reportType == null ? ReportType.TOTAL_TYPE : reportType).getValue());
			reqJsonObject.put("readYn", (reportReadType == null ? ReportReadType.TOTAL_TYPE : reportReadType).getValue());
			reqJsonObject.put("reportStatus", (reportStatusType == null ? ReportStatusType.TOTAL_STATUS_TYPE : reportStatusType).getValue());
			reqJsonObject.put("pageNo", pageNo);
			reqJsonObject.put("pageSize", pageSize);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The base class wraps the body in its common request envelope, and that envelope is what
		// gets sent.
		return super.getRequestJsonFormat(reqJsonObject).toString();
	}

	/**
	 * Gets the report id.
	 *
	 * @return the report id
	 */
	public String getReportId() {
		return reportId;
	}

	/**
	 * Sets the report id.
	 *
	 * @param _reportId the new report id
	 */
	public void setReportId(String _reportId) {
		this.reportId = _reportId;
	}
	
	/**
	 * Sets the search period date.
	 *
	 * @param _lSearchFromDate the l search from date
	 * @param _lSearchToDate the l search to date
	 */
	public void setSearchPeriodDate(long _lSearchFromDate, long _lSearchToDate) {
		lSearchFromDate = _lSearchFromDate;
		lSearchToDate = _lSearchToDate;
	}

	/**
	 * Gets the search from date.
	 *
	 * @return the search from date
	 */
	public long getSearchFromDate() {
		return lSearchFromDate;
	}

	/**
	 * Gets the search to date.
	 *
	 * @return the search to date
	 */
	public long getSearchToDate() {
		return lSearchToDate;
	}
	
	/**
	 * Gets the report box type.
	 *
	 * @return the report box type
	 */
	public ReportBoxType getReportBoxType() {
		return reportBoxType;
	}

	/**
	 * Sets the report box type.
	 *
	 * @param _reportBoxType the new report box type
	 */
	public void setReportBoxType(ReportBoxType _reportBoxType) {
		if(_reportBoxType == null) {
			throw new NullPointerException("reportBoxType is null~!!");
		}
		this.reportBoxType = _reportBoxType;
	}
	
	/**
	 * Gets the search user name.
	 *
	 * @return the search user name
	 */
	public String getSearchUserName() {
		return searchUserName;
	}

	/**
	 * Sets the search user name.
	 *
	 * @param _searchUserName the new search user name
	 */
	public void setSearchUserName(String _searchUserName) {
		this.searchUserName = _searchUserName;
	}

	/**
	 * Gets the search title.
	 *
	 * @return the search title
	 */
	public String getSearchTitle() {
		return searchTitle;
	}

	/**
	 * Sets the search title.
	 *
	 * @param _searchTitle the new search title
	 */
	public void setSearchTitle(String _searchTitle) {
		this.searchTitle = _searchTitle;
	}

	/**
	 * Gets the report type.
	 *
	 * @return the report type
	 */
	public ReportType getReportType() {
		return reportType;
	}

	/**
	 * Sets the report type.
	 *
	 * @param _reportType the new report type
	 */
	public void setReportType(ReportType _reportType) {
		this.reportType = _reportType;
	}

	/**
	 * Gets the report read type.
	 *
	 * @return the report read type
	 */
	public ReportReadType getReportReadType() {
		return reportReadType;
	}

	/**
	 * Sets the report read type.
	 *
	 * @param _reportReadType the new report read type
	 */
	public void setReportReadType(ReportReadType _reportReadType) {
		this.reportReadType = _reportReadType;
	}

	/**
	 * Gets the report status type.
	 *
	 * @return the report status type
	 */
	public ReportStatusType getReportStatusType() {
		return reportStatusType;
	}

	/**
	 * Sets the report status type.
	 *
	 * @param _reportStatusType the new report status type
	 */
	public void setReportStatusType(ReportStatusType _reportStatusType) {
		this.reportStatusType = _reportStatusType;
	}
	
	/**
	 * Gets the page no.
	 *
	 * @return the page no
	 */
	public int getPageNo() {
		return pageNo;
	}

	/**
	 * Sets the page no.
	 *
	 * @param _pageNo the new page no
	 */
	public void setPageNo(int _pageNo) {
		// Only zero is rejected here. A negative page passes until getRequestUrl.
		if(_pageNo == 0) {
			throw new IllegalArgumentException("pageNo is wrong~!! (pageNo : " + _pageNo + ")");
		}
		
		this.pageNo = _pageNo;
	}

	/**
	 * Gets the page size.
	 *
	 * @return the page size
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Sets the page size.
	 *
	 * @param _pageSize the new page size
	 */
	public void setPageSize(int _pageSize) {
		// Only zero is rejected here. A negative size passes until getRequestUrl.
		if(_pageSize == 0) {
			throw new IllegalArgumentException("pageSize is wrong~!! (pageSize : " + _pageSize + ")");
		}
		
		this.pageSize = _pageSize;
	}
	
	/* (non-Javadoc)
	 * @see com.ixriren.android.bizsuite.http.HttpReqMessageHeader#getSperatorCode()
	 */
	@Override
	public String getSperatorCode() {
		// Separator code for the list request. The send request uses "P061".
		return "P059";
	}
}
