/*
 * Lists the four board types, each tied to a one-character code string, and maps a code back to
 * its type.
 */
package com.ixriren.android.bizsuite.dailyreport.data;

/** 게시판 유형
 *
 */
public enum DailyReportBoxType {
	SEND_TYPE("0"),
	RECV_TYPE("1"),
	REFERENCE_TYPE("2"),
	PUBLIC_TYPE("3");
	
	private String mTypeCode;
	
	private DailyReportBoxType(String typeCode) {
		mTypeCode = typeCode;
	}
	
	public String getValue() {
		return mTypeCode;
	}
	
	public static DailyReportBoxType stringToReportBoxType(String typeStr) {
		DailyReportBoxType boxType = null;
		DailyReportBoxType[] boxTypes = DailyReportBoxType.values();
		// Scans every constant, so "2" yields REFERENCE_TYPE. Null or any unlisted code ends in
		// IllegalArgumentException, so the result is never null.
		for ( DailyReportBoxType tmpType : boxTypes ) {
			if ( tmpType.getValue().equals(typeStr) ) {
				boxType = tmpType;
			}
		}
		
		if ( boxType == null ) {
			throw new IllegalArgumentException("DailyReportBoxType wrong~! (reportBoxType:" + typeStr + ")");
		}
		
		return boxType;
	}
}
