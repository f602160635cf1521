/*
 * Builds the request that reports the names and sizes of files to be attached, plus a mail flag
 * sent as "Y" or "N". getRequestUrl walks the given paths, skips empty ones and those that are not
 * regular files, and joins the remaining names and byte sizes into two pipe-separated strings in
 * the same order. AttachFileInfoResMessage parses the reply.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;
import android.util.Log;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <pre>
 * AttachFileInfoReqMessage.java
 * Description : 첨부파일 정보 전송 요청
 * </pre> 
 * 
 * ClassName			: AttachFileInfoReqMessage
 * ProjectName 		: BizSuite
 * PackageName			: com.ixriren.android.bizsuite.http.protocal
 * FileName			: AttachFileInfoReqMessage.java
 */
public class AttachFileInfoReqMessage extends HttpReqMessageHeader {

	private static final String 	TAG = AttachFileInfoReqMessage.class.getSimpleName();
    private ArrayList<String> 	attachFiles;
    private boolean 				isMailYn;
    
    public AttachFileInfoReqMessage(Context context, SessionData sessionData, ArrayList<String> attachFiles, boolean isMailYn) {
		super(context, sessionData);
		
		this.attachFiles = attachFiles;
		this.isMailYn = isMailYn;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		
		JSONObject jsonObject = new JSONObject();
		StringBuffer names = new StringBuffer();
		StringBuffer sizes = new StringBuffer();
		try {
			
			if (attachFiles != null && !attachFiles.isEmpty()) {
				
				File file;
				Iterator<String> iterator = attachFiles.iterator();
				while (iterator.hasNext()) {
					String path = iterator.next();
					// Null or empty paths are skipped silently; paths that are not an existing
					// regular file are logged and skipped.
					if (path == null || path.length() == 0) continue;
					
					file = new File(path);
					if (!file.isFile()) {
						Log.e(TAG, "file not exsit~! (file : " + file.getAbsolutePath() + ")");
						continue;
					}
					
					// The separator goes before every entry except the first; sizes is tested
					// because each added file appends at least one digit to it. For a.txt of 10
					// bytes and b.pdf of 2048 bytes the result is "a.txt|b.pdf" and "10|2048".
					if (sizes.length() > 0) {
						names.append("|");
						sizes.append("|");
					}
					
					names.append(file.getName());
					sizes.append(file.length());
				}
			}
			
			// With no usable files both strings are empty, but the keys are still sent.
			jsonObject.put("fileName", names.toString());
			jsonObject.put("fileSize", sizes.toString());
			jsonObject.put("mailYn", isMailYn ? "Y" : "N");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return getRequestJsonFormat(jsonObject).toString();
	}

	@Override
	public int getType() {
		return HttpMessageCode.ATTACH_FILE_INFO_CODE;
	}

	@Override
	public String getSperatorCode() {
		return "P005";
	}

	@Override
	public void readToHttp(JSONObject jsonObject) throws JSONException {
	}
}
