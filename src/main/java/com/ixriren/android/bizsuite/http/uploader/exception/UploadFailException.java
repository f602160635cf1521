/*
 * Signals a failed upload with a numeric code and, depending on the constructor, the upload state
 * at the moment of failure and an error code reported by the server. The codes are the negative
 * constants, and NO_ERROR is zero. The message-only constructor sets the code to UNKNOWN_ERROR and
 * leaves the file info and server code null.
 */
package com.ixriren.android.bizsuite.http.uploader.exception;

import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;

public class UploadFailException extends Exception {

	private static final long serialVersionUID = -8523357912628500981L;

	public final static int NO_ERROR = 0;
	public final static int FILE_LIST_NOT_FOUND = -100;
	public final static int INVALID_RESOPNSE = -101;
	public final static int NETWORK_ERROR = -102;
	public final static int UNKNOWN_ERROR = -103;
	public final static int SERVER_RESOPNSE_ERROR = -104;

	private UploadFileInfo mInfo;
	private int mCode;
	private String mServerErrorCode;

	public UploadFailException(String pDescription) {
		super(pDescription);
		mCode = UNKNOWN_ERROR;
	}

	/**
	 * The message is built from the current file's name, or an empty string if there is none, plus
	 * the code. For example, a.txt with NETWORK_ERROR gives "a.txt - upload fail( -102 )".
	 * pFileInfo is dereferenced here, so it must not be null.
	 */
	public UploadFailException(int pCode, UploadFileInfo pFileInfo) {
		super(String.format("%s - upload fail( %d )",
				pFileInfo.getCurrentFile() != null ? pFileInfo.getCurrentFile().getName() : "" ,
				pCode));
		mInfo = pFileInfo;
		mCode = pCode;
	}

	public UploadFailException(int pCode, String pServerErrorCode, String pDescription, UploadFileInfo pFileInfo) {
		super(pDescription);
		mInfo = pFileInfo;
		mCode = pCode;
		mServerErrorCode = pServerErrorCode;
	}

	public int getErrorCode() {
		return mCode;
	}
	
	public UploadFileInfo getFileInfo() {
		return mInfo;
	}

	public String getServerErrorCode() {
		return mServerErrorCode;
	}

	@Override
	public void printStackTrace() {
		super.printStackTrace();
	}
}
