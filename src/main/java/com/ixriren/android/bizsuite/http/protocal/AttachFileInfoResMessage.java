/*
 * Reads the reply to an attachment-info request into a SendAttachFileInfo and keeps the local
 * files to upload. The constructor turns the path list into File objects using the same skip rules
 * as AttachFileInfoReqMessage, keeping them in the order in which their names and sizes were sent.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.data.SendAttachFileInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <pre>
 * AttachFileInfoResMessage.java
 * Description : 첨부 파일 전송 정보 응답 메시지 처리
 * </pre> 
 * 
 * ClassName			: AttachFileInfoResMessage
 * ProjectName 		: BizSuite
 * PackageName			: com.ixriren.android.bizsuite.http.protocal
 * FileName			: AttachFileInfoResMessage.java
 */
public class AttachFileInfoResMessage extends HttpResMessageHeader {
	
	private ArrayList<File> 	attachFiles;
	private SendAttachFileInfo 	sendAtachFileInfo;
	
	public AttachFileInfoResMessage(ArrayList<String> attachFilesPath) {
		// A null list leaves attachFiles null, which getAttachFileCount reports as 0 and
		// getAttachFileList returns as null.
		if (attachFilesPath == null) return;
		
		attachFiles = new ArrayList<File>();
		
		File file;
		for (String path : attachFilesPath) {
			if (path == null || path.length() == 0) continue;
			
			file = new File(path);
			if (!file.isFile()) continue;
			
			attachFiles.add(file);
		}
	}
	
	public SendAttachFileInfo getSendAttachFileInfo() {
		return sendAtachFileInfo;
	}
	
	public ArrayList<File> getAttachFileList() {
		return attachFiles;
	}
	
	public int getAttachFileCount() {
		return attachFiles == null ? 0 : attachFiles.size();
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		return null;
	}

	@Override
	public int getType() {
		return HttpMessageCode.ATTACH_FILE_INFO_CODE;
	}

	@Override
	public void readToHttp(JSONObject jsonObject) throws JSONException {
    		super.readToHttp(jsonObject);
    		if (!getErrorCode().equals("0")) return;
    		
    		JSONObject responseJsonObject = getResultObject();
    		if (responseJsonObject == null) return;
    		
    		// Set only when the error code is "0" and a result object exists; otherwise
    		// getSendAttachFileInfo returns null or the value from an earlier call.
    		sendAtachFileInfo = new SendAttachFileInfo(responseJsonObject);
	}
	
}
