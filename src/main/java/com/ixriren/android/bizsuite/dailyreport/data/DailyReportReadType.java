/*
 * Read-state filter codes: "" for all reports, "Y" for read and "N" for unread, with a lookup from
 * a code back to its constant.
 */
package com.ixriren.android.bizsuite.dailyreport.data;

public enum DailyReportReadType {
	
	// 읽음 유무 구분 ("":전체, Y:읽음, N:미읽음)
	TOTAL_TYPE(""), 
	READ_TYPE("Y"), 
	UNREAD_TYPE("N");

	private String mTypeCode;

	DailyReportReadType(String string) {
		mTypeCode = string;
	}

	public String getValue() {
		return this.mTypeCode;
	}

	/**
	 * Scans every constant and keeps the last match. Null or any code other than "", "Y" or "N"
	 * throws IllegalArgumentException.
	 */
	public static DailyReportReadType stringToReportReadType(String mTypeCode) {
		DailyReportReadType result = null;

		DailyReportReadType[] numbers = DailyReportReadType.values();
		for (DailyReportReadType number : numbers) {
			if (number.getValue().equals(mTypeCode)) {
				result = number;
			}
		}

		if (result == null) {
			throw new IllegalArgumentException("ReportReadType wrong~! (reportReadType:" + mTypeCode + ")");
		}

		return result;
	}
}
