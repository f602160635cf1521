package com.ixriren.android.bizsuite.dailyreport.data;

/**
 * enum명 : 일일업무보고 상태 타입<br>
 * 기능 : 일일업무보고 status type을 정의하는 enum
 *
 */
public enum DailyReportStatusType {

	// ------------------------------------------------------------------------
	//
	// 일일업무보고 상태 타입 정의한다.
	//
	// ------------------------------------------------------------------------

																	/**
																	 * 전체 상태
																	 */
	TOTAL_STATUS_TYPE("")											,

																	/**
																	 * 임시저장 상태
																	 */
	SAVE_STATUS_TYPE("10")											,

																	/**
																	 * 일일업무보고 상태
																	 */
	REPORT_STATUS_TYPE("20")										;

	// ------------------------------------------------------------------------
	//
	// Member variable area
	//
	// ------------------------------------------------------------------------

	private String mTypeCode;				// 타입코드 값

	// ------------------------------------------------------------------------
	//
	// Constructor area
	//
	// ------------------------------------------------------------------------

	/**
	 * enum이 써지는 시점에 기본 생성자로 호출되어 타입코드 값을 저장한다. 
	 * 
	 * @param valueStr	설정할 타입코드
	 */
	private DailyReportStatusType(String valueStr) {

		// These codes go into the JSON "reportStatus" value and the parcel. Each code is unique,
		// so "" decodes to TOTAL_STATUS_TYPE.
		this.mTypeCode = valueStr;
	}

	// ------------------------------------------------------------------------
	//
	// Working methods area
	//
	// ------------------------------------------------------------------------

	/**
	 * 타입코드 값 반환
	 * 
	 * @return			타입코드
	 */
	public String getValue() {

		return mTypeCode;
	}

	/**
	 * 인자로 받은 String 타입 파라미터(code)를 enum의 enum값으로 변환
	 * 
	 * @param code		값을 enum의 타입으로 변환할 String 타입 파라미터
	 * @return			code의 enum 값
	 */
	public static DailyReportStatusType stringToReportStatusType (String code) {

		// Every constant is compared and the last match wins, because the loop has no break.
		DailyReportStatusType reportStatusType = null;

		for (DailyReportStatusType value : DailyReportStatusType.values()) {

			if (value.getValue().equals(code)) reportStatusType = value;
		}

		// Unknown codes and null both end here, because equals(null) is false.
		if (reportStatusType == null)
			throw new IllegalArgumentException("ReportStatusType wrong~! (reportStatusType:" + code + ")");

		return reportStatusType;
	}
}
