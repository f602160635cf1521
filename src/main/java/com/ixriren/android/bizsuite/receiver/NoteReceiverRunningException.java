package com.ixriren.android.bizsuite.receiver;

/**
 * 쪽지 수신 중 또 다시 중복 수신 요청 시 발생하는 에러
 * 
 */
public class NoteReceiverRunningException extends Exception {
	private static final long serialVersionUID = -9552783139784348L;

	/**
	 * NoteReceiver passes this to onNoteReceiverError when a request arrives while another is
	 * still running.
	 */
	public NoteReceiverRunningException() {
		this("");
	}

	public NoteReceiverRunningException(String detailMessage) {
		super(detailMessage);
	}
	
	public NoteReceiverRunningException(Throwable throwable) {
		super(throwable);
	}
	
	public NoteReceiverRunningException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
