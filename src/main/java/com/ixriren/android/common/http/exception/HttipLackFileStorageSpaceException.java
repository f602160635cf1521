package com.ixriren.android.common.http.exception;

/**
 * File 저장을 위한 공간 부족 Exception
 * 
 *
 */
public class HttipLackFileStorageSpaceException extends Exception {

	/**
	 * Checked exception, so callers must catch or declare it.
	 */
	public HttipLackFileStorageSpaceException() {
		super();
	}

	public HttipLackFileStorageSpaceException(String message) {
		super(message);
	}

}
