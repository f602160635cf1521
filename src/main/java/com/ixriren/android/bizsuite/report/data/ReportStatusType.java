/*
 * Maps report status codes to constants: "10" for temporary save, "20" for report and the empty
 * string for TOTAL_STATUS_TYPE; stringToReportStatusType turns a code back into its constant.
 */
package com.ixriren.android.bizsuite.report.data;

public enum ReportStatusType {
	TOTAL_STATUS_TYPE(""),
	SAVE_STATUS_TYPE("10"),		// "임시저장"
	REPORT_STATUS_TYPE("20");	// "보고"

	private String mTypeCode;

	private ReportStatusType(String typeCode) {
		this.mTypeCode = typeCode;
	}

	public String getValue() {
		return this.mTypeCode;
	}

	/**
	 * Looks for an exact match over every constant; null or an unknown code such as "30" throws
	 * IllegalArgumentException.
	 */
	public static ReportStatusType stringToReportStatusType(final String reportStatusType) {
	    ReportStatusType statusType = null;
	    
	    for (ReportStatusType loopStatusType : ReportStatusType.values()) {
	        if (loopStatusType.getValue().equals(reportStatusType)) {
	        	statusType = loopStatusType;
	        }
	    }
	    
	    if (statusType == null) {
	    	throw new IllegalArgumentException("ReportStatusType wrong~! (reportStatusType:" + reportStatusType + ")");
	    }
	    
	    return statusType;
	}
}
