/*
 * Holds the settings that web command handling shares: a required
 * OnDefaultWebCommandPerformerListener, a web root path and a file download root path. The
 * listener can never be stored as null, because the constructor goes through the setter, which
 * throws NullPointerException for null. The path getters return the raw strings, while getWebRoot
 * and getFileDownloadRoot wrap them in File objects and return null when a path is unset or empty.
 */
package com.ixriren.android.nexts;

import java.io.File;

public class DefaultWebCommandBaseData {
	
	private OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener;

	private String webRootPath;
	
	private String fileDownloadRootPath;
	
	public DefaultWebCommandBaseData(OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener) {
		setOnDefaultWebCommandPerformerListener(onDefaultWebCommandPerformerListener);
	}
	
	/**
	 * 설정
	 * @param onDefaultWebCommandPerformerListener
	 */
	public void setOnDefaultWebCommandPerformerListener(OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener) {
		if(onDefaultWebCommandPerformerListener == null) {throw new NullPointerException("OnDefaultWebCommandPerformerListener is null~!");}
		this.onDefaultWebCommandPerformerListener = onDefaultWebCommandPerformerListener;
	}
	/**
	 * 취득
	 * @return
	 */
	public OnDefaultWebCommandPerformerListener getOnDefaultWebCommandPerformerListener() {
		return onDefaultWebCommandPerformerListener;
	}

	/**
	 * 설정
	 * @param webRootPath
	 */
	public void setWebRootPath(String webRootPath) {
		this.webRootPath = webRootPath;
	}

	/**
	 * 취득
	 * @return
	 */
	public String getWebRootPath() {
		return webRootPath;
	}

	/**
	 * 취득
	 * @return
	 */
	public File getWebRoot() {
		// Returns null instead of a File for a null or empty path, so callers can detect an unset
		// root.
		if(webRootPath == null || webRootPath.length() == 0) {return null;}
		return new File(webRootPath);
	}
	/**
	 * 설정
	 * @param fileDownloadRootPath
	 */
	public void setFileDownloadRootPath(String fileDownloadRootPath) {
		this.fileDownloadRootPath = fileDownloadRootPath;
	}

	/**
	 * 취득
	 * @return
	 */
	public String getFileDownloadRootPath() {
		return fileDownloadRootPath;
	}
	
	/**
	 * 취득
	 * @return
	 */
	public File getFileDownloadRoot() {
		if(fileDownloadRootPath == null || fileDownloadRootPath.length() == 0) {return null;}
		return new File(fileDownloadRootPath);
	}
	
}
