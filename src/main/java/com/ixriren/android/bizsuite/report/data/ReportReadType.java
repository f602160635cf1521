/*
 * Maps read-filter codes to constants: "Y" for read, "N" for unread and the empty string for
 * TOTAL_TYPE; stringToReportReadType turns a code back into its constant.
 */
package com.ixriren.android.bizsuite.report.data;

public enum ReportReadType {
	TOTAL_TYPE(""),		//고려해야 할지 검토필요!!!
	READ_TYPE("Y"),		// 읽음
	UNREAD_TYPE("N");	// 읽지않음

	private String mTypeCode;

	private ReportReadType(String typeCode) {
		this.mTypeCode = typeCode;
	}

	public String getValue() {
		return this.mTypeCode;
	}

	/**
	 * Checks every constant for an exact code match; null or an unknown code such as "X" throws
	 * IllegalArgumentException instead of returning null.
	 */
	public static ReportReadType stringToReportReadType(final String reportReadType) {
	    ReportReadType readType = null;

	    for (ReportReadType loopReportReadType : ReportReadType.values()) {
	        if (loopReportReadType.getValue().equals(reportReadType)) {
	            readType = loopReportReadType;
	        }
	    }

	    if (readType == null) {
	    	throw new IllegalArgumentException("ReportReadType wrong~! (reportReadType:" + reportReadType + ")");
	    }

	    return readType;
	}
}
