package com.ixriren.android.bizsuite.report.data;

public enum ReportBoxType {

	/** 보낸보고함 */
	SEND_TYPE("0"),

	/** 받은보고함 */
	RECV_TYPE("1"),

	/** 참조보고함 */
	REFERENCE_TYPE("2"),

	/** 전사보고함 */
	PUBLIC_TYPE("3");

	private String mTypeCode;

	private ReportBoxType(final String typeCode) {
		mTypeCode = typeCode;
	}

	public String getValue() {
		return mTypeCode;
	}

	/**
	 * String값을 ReportBoxType Enum값으로 변환<br>
	 * 
	 * @param reportBoxType String타입의 ReportBoxType Code값<br>
	 * @return 변환된 ReportBoxType
	 */
	public static ReportBoxType stringToReportBoxType(final String reportBoxType) {
		// Every value is scanned and the last match wins, so codes must stay unique. A null input
		// matches nothing and throws.
		ReportBoxType retValue = null;
		final ReportBoxType[] typeList = ReportBoxType.values();
		for (ReportBoxType value : typeList) {
			if (value.getValue().equals(reportBoxType)) {
				retValue = value;
			}
		}
		// 작업 결과 체크
		if (retValue == null) {
			throw new IllegalArgumentException("ReportBoxType wrong~! (reportBoxType:" + reportBoxType + ")");
		}
		return retValue;
	}

}
