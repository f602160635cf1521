/*
 * Holds a download's URL, the file name cut from it, and the bytes done against the total, which
 * toString renders as "progress/total".
 */
package com.ixriren.android.common.http;

public class ProgressInfo
{
	private long totalLength;
	private long progressLength;	
	
	private String downloadFileUrl;
	private String fileName	;
	
	public ProgressInfo(String fileUrl, long totalLength) {
		
		downloadFileUrl = fileUrl;
		if(downloadFileUrl == null) {
			downloadFileUrl = "";
		}
		
		// Example: "a/b.zip" gives "/b.zip" from the last slash, then "b.zip" once slashes are
		// removed. A URL with no slash gives "", and a null or empty URL leaves fileName null.
		if(downloadFileUrl.length() > 0) {
			int fileNameIndex = downloadFileUrl.lastIndexOf("/");
			if(fileNameIndex >= 0) {
				fileName = downloadFileUrl.substring(fileNameIndex);
				fileName = fileName.replaceAll("/", "");
			} else {
				fileName = "";
			}
		}
		
		setTotalLength(totalLength);
	} 
	
	
	public long getTotalLength() {
		return totalLength;
	}
	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}
	public long getProgressLength() {
		return progressLength;
	}
	public void setProgressLength(long progressLength) {
		this.progressLength = progressLength;
	}

	
	@Override
	public String toString() {
		return progressLength + "/" +totalLength;
	}


	public String getDownloadFileUrl() {
		return downloadFileUrl;
	}


	public String getFileName() {
		return fileName;
	}	
	
}
