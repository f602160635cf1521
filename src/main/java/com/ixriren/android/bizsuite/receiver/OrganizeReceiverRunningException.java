/*
 * Checked exception that OrganizeReceiver gives its listener when a trigger arrives while a run is
 * still flagged; each constructor simply passes its arguments to Exception.
 */
package com.ixriren.android.bizsuite.receiver;

public class OrganizeReceiverRunningException extends Exception {

	private static final long serialVersionUID = -5790793789587462380L;

	public OrganizeReceiverRunningException() {
		this("");
	}

	public OrganizeReceiverRunningException(String detailMessage) {
		super(detailMessage);
	}

	public OrganizeReceiverRunningException(Throwable throwable) {
		super(throwable);
	}

	public OrganizeReceiverRunningException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}
}
