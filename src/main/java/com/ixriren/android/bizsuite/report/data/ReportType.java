/*
 * Maps report kind codes to constants, "1" for daily and "2" for regular plus TOTAL_TYPE with an
 * empty code; stringToReportType looks a code up again.
 */
package com.ixriren.android.bizsuite.report.data;

/**
 * 보고서 구분 코드
 */
public enum ReportType {
	TOTAL_TYPE(""),
	DAILY_TYPE("1"),	// #1. 일일보고
	REGULAR_TYPE("2");	// #2. 정기보고

	private String mTypeCode;

	private ReportType(String typeCode) {
		this.mTypeCode = typeCode;
	}

	public String getValue() {
		return this.mTypeCode;
	}

	/**
	 * Null or unmatched codes throw IllegalArgumentException, and "" gives TOTAL_TYPE.
	 */
	public static ReportType stringToReportType(final String reportType) {
	    ReportType reportTypeObject = null;
	    
	    for (ReportType loopReportType : ReportType.values()) {
	        if (loopReportType.getValue().equals(reportType))
	        	reportTypeObject = loopReportType;
	    }
	    
	    if (reportTypeObject == null) {
	    	throw new IllegalArgumentException("ReportType wrong~! (reportType:" + reportType + ")");
	    }
	    
	    return reportTypeObject;
	}
}
