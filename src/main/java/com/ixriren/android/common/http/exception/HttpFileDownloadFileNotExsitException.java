package com.ixriren.android.common.http.exception;

/**
 * Http file download시 downlad할 대상이 없을 경우 Exception
 * 
 *
 */
public class HttpFileDownloadFileNotExsitException extends Exception {

	/**
	 * Checked exception, so callers must catch or declare it.
	 */
	public HttpFileDownloadFileNotExsitException() {
		super();
	}
	
	public HttpFileDownloadFileNotExsitException(String detailMessage) {
		super(detailMessage);
	}
	
}
