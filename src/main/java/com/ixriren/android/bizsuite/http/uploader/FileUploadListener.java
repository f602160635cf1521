/*
 * Callbacks for a chunked upload run: a begin/finish pair around the whole run, a start/end pair
 * for each file and for each part, a percentage after each part, and an error callback carrying an
 * UploadFailException.
 */
package com.ixriren.android.bizsuite.http.uploader;

import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;
import com.ixriren.android.bizsuite.http.uploader.exception.UploadFailException;

public interface FileUploadListener {
	
	void onUploadBegin(UploadFileInfo uploadFileInfo);
	void onUploadFinish(UploadFileInfo uploadFileInfo);
	
	void onFileUploadStart(UploadFileInfo uploadFileInfo);
	void onFileUploadEnd(UploadFileInfo uploadFileInfo);
	
	void onFileUploadError(UploadFailException fileUploadFailException);
	void onProgress(int percent);
	
	void onFilePartUploadStart(UploadFileInfo uploadFileInfo);
	void onFilePartUploadEnd(UploadFileInfo uploadFileInfo);
	
}
