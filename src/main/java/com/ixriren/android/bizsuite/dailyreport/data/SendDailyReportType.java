package com.ixriren.android.bizsuite.dailyreport.data;

/**
 * enum명 : 일일업무보고 전송 data type 값<br>
 * 기능 : 일일업무보고 전송 data type을 정의하는 enum
 *
 */
public enum SendDailyReportType {

	// ------------------------------------------------------------------------
	//
	// 일일업무보고 전송 type을 정의한다.
	//
	// ------------------------------------------------------------------------

																	/**
																	 * 등록 type
																	 */
	SEND_REG_TYPE("I")												,
	
																	/**
																	 * 수정 type
																	 */
	SEND_EDIT_TYPE("U")												,

																	/**
																	 * 삭제 type
																	 */
	SEND_DELETE_TYPE("D")											;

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
	private SendDailyReportType(String valueStr) {

		// The codes "I", "U" and "D" are sent as the JSON "type" value and written to the parcel.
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
	public static SendDailyReportType stringToSendReportType(String code) {

		SendDailyReportType sendReportType = null;

		// The codes are unique, so at most one constant matches.
		for (SendDailyReportType value : SendDailyReportType.values()) {

			if (value.getValue().equals(code)) sendReportType = value;
		}

		// Null and unknown codes, such as "X", throw IllegalArgumentException.
		if (sendReportType == null)
			throw new IllegalArgumentException("SendDailyReportType wrong~! (sendDailyReportType:" + code + ")");

		return sendReportType;
	}
}
