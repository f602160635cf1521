/*
 * Maps the send operation codes "I" for register, "U" for edit and "D" for delete to constants;
 * getValue gives the code that ReportSendInfo puts in the request's type field and writes to
 * parcels.
 */
package com.ixriren.android.bizsuite.report.data;

public enum SendReportType {
	SEND_REG_TYPE("I"),		// 보고서 전송 등록(Insert)
	SEND_EDIT_TYPE("U"),	// 보고서 전송 수정(Update)
	SEND_DELETE_TYPE("D");	// 보고서 전송 삭제(Delete)

	private String mTypeCode;

	private SendReportType(String typeCode) {
		this.mTypeCode = typeCode;
	}

	public String getValue() {
		return this.mTypeCode;
	}

	/**
	 * The match is exact and case-sensitive, so null, "" or "i" throw IllegalArgumentException.
	 */
	public static SendReportType stringToSendReportType(final String sendReportType) {
		SendReportType reportTypeObject = null;

	    for (SendReportType loopSendReportType : SendReportType.values()) {
	        if (loopSendReportType.getValue().equals(sendReportType))
	        	reportTypeObject = loopSendReportType;
	    }

	    if (reportTypeObject == null) {
	    	throw new IllegalArgumentException("SendReportType wrong~! (sendReportType:" + sendReportType + ")");
	    }

	    return reportTypeObject;
	}
}
