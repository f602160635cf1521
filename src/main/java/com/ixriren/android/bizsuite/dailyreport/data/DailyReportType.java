package com.ixriren.android.bizsuite.dailyreport.data;

/**
 * enum명 : 일일업무보고 type 값<br>
 * 기능 : 일일업무보고 type을 정의하는 enum
 *
 */
public enum DailyReportType {

	// ------------------------------------------------------------------------
	//
	// 일일업무보고 type을 정의한다.
	//
	// ------------------------------------------------------------------------

																	/**
																	 * 전체
																	 */
	TOTAL_TYPE("")													,

																	/**
																	 * 일일 type
																	 */
	DAILY_TYPE("1")													,

																	/**
																	 * 정기 type
																	 */
	REGULAR_TYPE("2")												,

																	/**
																	 * 미열람 type
																	 */
	UNREAD_TYPE("")													;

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
	private DailyReportType(String valueStr) {

		// TOTAL_TYPE and UNREAD_TYPE share the empty code, so the code alone cannot tell them
		// apart.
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
	public static DailyReportType stringToReportType(String code) {

		DailyReportType reportType = null;

		// The loop keeps the last match, so "" decodes to UNREAD_TYPE, never TOTAL_TYPE.
		for (DailyReportType value : DailyReportType.values()) {

			if (value.getValue().equals(code)) reportType = value;
		}

		// Null and unknown codes throw IllegalArgumentException.
		if (reportType == null)
			throw new IllegalArgumentException("DailyReportType wrong~! (reportType:" + code + ")");

		return reportType;
	}
}
