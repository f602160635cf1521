/*
 * Checked exception that only passes a message, a cause or both on to Exception.
 */
package com.ixriren.android.bizsuite.receiver;

/**
 * 조직도 수신 시 서버 에러
 * 
 */
public class OrganizeReceiveServerException extends Exception {
	private static final long serialVersionUID = -8757897023810322337L;

	public OrganizeReceiveServerException() {
		// Delegates to the String constructor, so getMessage returns an empty string rather than
		// null.
		this("");
	}

	public OrganizeReceiveServerException(String detailMessage) {
		super(detailMessage);
	}
	
	public OrganizeReceiveServerException(Throwable throwable) {
		super(throwable);
	}
	
	public OrganizeReceiveServerException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
