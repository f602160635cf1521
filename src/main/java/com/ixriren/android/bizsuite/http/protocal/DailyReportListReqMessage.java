package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;
import android.text.format.DateFormat;

import com.ixriren.android.bizsuite.dailyreport.data.DailyReportBoxType;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportReadType;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportStatusType;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportType;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 일보 목록을 요청하기 위한 HttpReqMessageHeader 객체
 *
 */
public class DailyReportListReqMessage extends HttpReqMessageHeader {
	
	/** 회사정보 */
	private CompanyList companyList;
	/** 요청한 박스 타입 */
    private DailyReportBoxType mDailyReportBoxType;
    /** 일보 구분자 */
    private DailyReportType mDailyReportType;
    /** 일보 읽음구분자 */
    private DailyReportReadType mDailyReportReadType;
    /** 일보 결재구분자 */
    private DailyReportStatusType mDailyReportStatusType;
    /** 상세보고서 ID  */
	private String mDailyReportId;
	/** 조회하고자 하는 기간의 날짜(from) */
	private long mlSearchFromDate;
    /** 조회하고자 하는 기간의 날짜(to) */
    private long mlSearchToDate;
    /** 조회하고자 하는 사용자 닉네임 */
    private String mSearchUserName;
    /** 조회하고자 하는 제목 */
    private String mSearchTitle;
    /** 요청된 page */
    private int mPageNo;
    /** 페이지 당 요청 건수 */
    private int mPageSize;
    
    /** 기본보고서 */
    public static final String BASIC_REPORT_ID = "0";
	/** 요청한 날짜 형식 ("yyyyMMdd") */
	public static final String DATE_FORMAT = "yyyyMMdd";
    
	/**
	 * 일반적인 보고서 목록 정보 요청하기 위한 생성자
	 * 
	 * @param context 어플리케이션 context
	 * @param session SessionData객체
	 * @param reportBoxType 보고서 박스 타입
	 * @param dailyReportType 요청하고자 하는 일보 타입
	 * @param lSearchFromDate 요청하고자 하는 시작 일자
	 * @param lSearchToDate 요청하고자 하는 마지막 일자
	 * @param pageNo 요청하고자 하는 페이지 번호
	 * @param pageSize 요청하고자 하는 페이지 사이즈
	 */
    public DailyReportListReqMessage(Context context, SessionData session, DailyReportBoxType reportBoxType, DailyReportType dailyReportType,
    								 long lSearchFromDate, long lSearchToDate, int pageNo, int pageSize) {
    	
    	this(context, session, reportBoxType, dailyReportType, BASIC_REPORT_ID, lSearchFromDate, lSearchToDate, pageNo, pageSize);
    }
	
	/**
	 * 하위 보고서 목록 정보 요청하기 위한 생성자
	 * 
	 * @param context 어플리케이션 context
	 * @param session SessionData객체
	 * @param reportBoxType 보고서 박스 타입
	 * @param dailyReportType 요청하고자 하는 일보 타입
	 * @param reportId 검색하고자 하는 상세보고서 ID
	 * @param lSearchFromDate 요청하고자 하는 시작 일자
	 * @param lSearchToDate 요청하고자 하는 마지막 일자
	 * @param pageNo 요청하고자 하는 페이지 번호
	 * @param pageSize 요청하고자 하는 페이지 사이즈
	 */
    public DailyReportListReqMessage(Context context, SessionData session, DailyReportBoxType reportBoxType, DailyReportType dailyReportType,
    		 						 String reportId, long lSearchFromDate, long lSearchToDate, int pageNo, int pageSize) {
		
    	// Name and title searches, read filter and status filter are passed as null. getRequestUrl
    	// then sends empty strings and the TOTAL values.
    	this(context, session, reportId, reportBoxType, lSearchFromDate, lSearchToDate, null, null, dailyReportType, null, null, pageNo, pageSize);
	}

	/**
	 * 리스트 조회 생성자
	 * 
	 * @param context 어플리케이션 context
	 * @param session SessionData객체
	 * @param reportId 상세보고서 ID
	 * @param reportBoxType 보고서 박스 타입
	 * @param lSearchFromDate 요청하고자 하는 시작 일자
	 * @param lSearchToDate 요청하고자 하는 마지막 일자
	 * @param searchUserNickname 조회하고자 하는 사용자 닉네임
	 * @param searchTitle 조회하고자 하는 제목
	 * @param dailyReportType 요청하고자 하는 일보 타입
	 * @param dailyReportReadType 조회하고자 하는 읽음구분자
	 * @param dailyReportStatus 조회하고자 하는 결재구분자
	 * @param pageNo 요청하고자 하는 페이지 번호
	 * @param pageSize 요청하고자 하는 페이지 사이즈
	 */
	public DailyReportListReqMessage(Context context, SessionData session, String reportId, DailyReportBoxType reportBoxType,
									 long lSearchFromDate, long lSearchToDate,
									 String searchUserNickname, String searchTitle,
			 						 DailyReportType dailyReportType, DailyReportReadType dailyReportReadType, DailyReportStatusType dailyReportStatus,
			 						 int pageNo, int pageSize) {
		super(context, session);
		
		companyList = session.getSelectCompanyList();
		
		setDailyReportId(reportId);
		// Throws NullPointerException for a null box type, so a bad box fails at construction
		// rather than at send time.
		setDailyReportBoxType(reportBoxType);
		setSearchPeriodDate(lSearchFromDate, lSearchToDate);
		setSearchUserName(searchUserNickname);
		setSearchTitle(searchTitle);
		setDailyReportType(dailyReportType);
		// The unread report type overrides the read filter argument: the read filter is always
		// UNREAD_TYPE in this case.
		if (dailyReportType == DailyReportType.UNREAD_TYPE) {
			setDailyReportReadType(DailyReportReadType.UNREAD_TYPE);
		} else {
			setDailyReportReadType(dailyReportReadType);
		}
		setDailyReportStatusType(dailyReportStatus);
		// These setters reject only zero. Negative values are stored and rejected later in
		// getRequestUrl.
		setPageNo(pageNo);
		setPageSize(pageSize);
	}

	public int getType(){
		return HttpMessageCode.DAILY_REPORT_LIST_CODE;
	}

	public void readToHttp(JSONObject messageHeader) throws JSONException {
	}

	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		if (mDailyReportBoxType == null) {
			throw new NullPointerException("reportBoxType is null~!!");
		}
		
		// Pages start at 1. Zero and negatives are refused before anything is built.
		if (mPageNo <= 0) {
			throw new IllegalArgumentException("pageNo is wrong~! (pageNo : " + mPageNo + ")");
		}
		
		if (mPageSize <= 0) {
			throw new IllegalArgumentException("pageSize is wrong~! (pageSize : " + mPageSize + ")");
		}
		
		JSONObject obj = new JSONObject();
		// Both dates are epoch milliseconds and must be positive. The order of from and to is not
		// checked.
		if (mlSearchToDate <= 0L) {
			throw new IllegalArgumentException("lSearchToDate is wrong~! (lSearchToDate : " + mlSearchToDate + ")");
		}
		
		if (mlSearchFromDate <= 0L) {
			throw new IllegalArgumentException("lSearchFromDate is wrong~! (lSearchFromDate : " + mlSearchFromDate + ")");
		}
		
		try {
			// With no selected company, an empty JSON object is sent, unlike the empty string used
			// by the other requests here.
			obj.put("CompanyInfo", companyList == null ? new JSONObject() : companyList.getJSONObject());   // 회사정보
			// A null or empty ID falls back to the basic report ID "0".
			obj.put("reportId", (mDailyReportId == null || mDailyReportId.length() == 0) ? BASIC_REPORT_ID : mDailyReportId);	// 상세보고서 ID
			// DateFormat.format renders the millis in the device's default time zone as eight
			// digits "yyyyMMdd". The day sent can therefore differ between zones for the same
			// instant.
			obj.put("fromDt", DateFormat.format(DATE_FORMAT, mlSearchFromDate).toString()); // 조회시작날짜
			obj.put("toDt", DateFormat.format(DATE_FORMAT, mlSearchToDate).toString());     // 조회종료날짜
			obj.put("reportKind", mDailyReportBoxType.getValue());       					// 리스트종류
			obj.put("searchUserNm", mSearchUserName == null ? "" : mSearchUserName); 		// 검색어 (닉네임)
			obj.put("searchTitle", mSearchTitle == null ? "" : mSearchTitle);	         	// 검색어 (제목)
			// Null filters are sent as the TOTAL values, so leaving a filter unset means no
			// filtering on that field.
			obj.put("reportType", (mDailyReportType == null ? DailyReportType.TOTAL_TYPE : mDailyReportType).getValue());                              // 일보타입
			obj.put("readYn", (mDailyReportReadType == null ? DailyReportReadType.TOTAL_TYPE : mDailyReportReadType).getValue());                                // 확인여부
			obj.put("reportStatus", (mDailyReportStatusType == null ? DailyReportStatusType.TOTAL_STATUS_TYPE : mDailyReportStatusType).getValue());            // 결재여부
			obj.put("pageNo", mPageNo); // 요청페이지
			obj.put("pageSize", mPageSize); // 페이지크기
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getRequestJsonFormat(obj).toString();
	}
	
	/**
	 * 상세보고서 ID 리턴
	 * 
	 * @return mDailyReportId 상세보고서 ID
	 */
	public String getDailyReportId() {
		return mDailyReportId;
	}
	
	/**
	 * 상세보고서 ID 설정
	 * 
	 * @param mDailyReportId
	 */
	public void setDailyReportId(String mDailyReportId) {
		this.mDailyReportId = mDailyReportId;
	}
	
	/**
	 * 요청한 검색 시작 날짜 및 마지막 날짜 설정.<br/>
	 * 
	 * @param lSearchFromDate 요청하는 시작 일자 (요청 시 DateFormat으로 "yyyyMMdd" 변환)
	 * @param lSearchToDate 요청하는 마지막 일자 (요청 시 DateFormat으로 "yyyyMMdd" 변환)
	 */
	public void setSearchPeriodDate(long lSearchFromDate, long lSearchToDate) {
		mlSearchFromDate = lSearchFromDate;
		mlSearchToDate = lSearchToDate;
	}
	
	public long getSearchFromDate() {
		return mlSearchFromDate;
	}
	
	public long getSearchToDate() {
		return mlSearchToDate;
	}
	
	public DailyReportBoxType getReportBoxType() {
		return mDailyReportBoxType;
	}
	
	/**
	 * 요청한 박스 타입 설정
	 * 
	 * @param dailyReportBoxType 요청한 박스 타입
	 */
	public void setDailyReportBoxType(DailyReportBoxType dailyReportBoxType) {
		if (dailyReportBoxType == null) {
			throw new NullPointerException("dialyReportBoxType is null~!!");
		}
		this.mDailyReportBoxType = dailyReportBoxType;
	}

	public String getSearchUserName() {
		return mSearchUserName;
	}

	/**
	 * 검색하고자 하는 user name 설정.
	 * 
	 * @param searchUserName 검색하고자 하는 username
	 * 						 null이면 ""로 요청
	 */
	public void setSearchUserName(String searchUserName) {
		this.mSearchUserName = searchUserName;
	}

	public String getSearchTitle() {
		return mSearchTitle;
	}

	/**
	 * 검색하고자 하는 제목 설정
	 * 
	 * @param searchTitle 검색하고자 하는 제목<br/>
	 * 					  null이면 ""로 요청
	 */
	public void setSearchTitle(String searchTitle) {
		this.mSearchTitle = searchTitle;
	}

	public DailyReportType getDailyReportType() {
		return mDailyReportType;
	}

	/**
	 * 보고서 종류 설정.<br/>
	 * 
	 * @param dailyReportType 일보종류<br/>
	 * 						  null이면 전체 종류
	 */
	public void setDailyReportType(DailyReportType dailyReportType) {
		this.mDailyReportType = dailyReportType;
	}

	public DailyReportReadType getDailyReportReadType() {
		return mDailyReportReadType;
	}

	/**
	 * 보고서를 읽었는지 여부에 대한 설정.
	 * 
	 * @param dailyReportReadType 읽은 보고서 인지 여부<br/>
	 * 						null이면 전부 조회
	 */
	public void setDailyReportReadType(DailyReportReadType dailyReportReadType) {
		this.mDailyReportReadType = dailyReportReadType;
	}

	public DailyReportStatusType getDailyReportStatusType() {
		return mDailyReportStatusType;
	}

	/**
	 * 요청하고자 하는 상태 타입 설정<br/>
	 * 
	 * @param dailyReportStatusType 일보결재상태 정보<br/>
	 * 							null이면 전체 상태로 조회
	 */
	public void setDailyReportStatusType(DailyReportStatusType dailyReportStatusType) {
		this.mDailyReportStatusType = dailyReportStatusType;
	}
	
	public int getPageNo() {
		return mPageNo;
	}
	
	public void setPageNo(int pageNo) {
		// Only zero is refused. A negative page number passes here and fails in getRequestUrl.
		if (pageNo == 0) {
			throw new IllegalArgumentException("pageNo is wrong~!! (pageNo : " + pageNo + ")");
		}
		this.mPageNo = pageNo;
	}
	
	public int getPageSize() {
		return mPageSize;
	}
	
	public void setPageSize(int pageSize) {
		// Only zero is refused. A negative size passes here and fails in getRequestUrl.
		if (pageSize == 0) {
			throw new IllegalArgumentException("pageSize is wrong~!! (pageSize : " + pageSize + ")");
		}
		this.mPageSize = pageSize;
	}

	/**
	 * 요청 구분 코드 리턴.
	 * 
	 * @return 요청 구분 코드
	 */
	@Override
	public String getSperatorCode() {
		return "P101";
	}
}
