/*
 * Uploads a list of local files to one URL in fixed-size blocks, sending each block as its own
 * multipart/form-data POST on a background thread. The constructor captures the form fields and
 * headers from the session. execUpload builds the connection wrapper and starts run(), which hands
 * those fields to executeMultiPartPost. That method walks the files and then their parts, rebuilds
 * the form for each part with the current file and part numbers, and reports progress and errors
 * through the FileUploadListener. An UploadFileInfo passed to setRetryUploadFileInfo before
 * execUpload resumes from its stored file and part index, and the stored info is cleared when a
 * run ends.
 */
package com.ixriren.android.bizsuite.http.uploader;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;
import com.ixriren.android.bizsuite.http.uploader.exception.UploadFailException;
import com.ixriren.android.common.http.HttpConnection;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MultiPartUploader implements Runnable {
	
	/**
	 * The URLConnection wrapper puts this into the Content-Type header, and every request body
	 * uses it as the delimiter, so the two must stay the same string.
	 */
	public static final String STR_BOUNDARY = "----WebKitFormBoundary4YdmS2WHmYAq9m4z";
	public static final String DEFAULT_ENCODING_TYPE = "UTF-8";
	private URLConnection httpUrlConn;
	/**
	 * Built once in the constructor, so the cookie and token in effect at that moment are sent
	 * with every part.
	 */
	private HashMap<String, String> userDefineHttpHeaders;
	private ArrayList<File> attachFiles;
	
	/**
	 * URL-encoded form fields; executeMultiPartPost parses them back into pairs for each run.
	 */
	private String parameter;
	/**
	 * Null for a fresh upload; a non-null value set by setRetryUploadFileInfo switches the next
	 * run into resume mode.
	 */
	private UploadFileInfo uploadFileInfo; 
	
	private String uid;
	private String blockSize;
	
	private FileUploadListener fileUploadListener;
	
	public MultiPartUploader(SessionData sessionData, String attachedFileUID, String blockSize, List<File> fileList) {
		// uid and blockSize must be assigned before getParameter runs, because it reads these
		// fields to build the form.
		uid = attachedFileUID;
		this.blockSize = blockSize;
		
		if(attachFiles == null){
			attachFiles = new ArrayList<File>();
		}else{
			attachFiles.clear();
		}
		if(fileList != null && !fileList.isEmpty()){
			for (File file : fileList) {
				// Directories and missing paths are dropped, so attachFiles can end up shorter
				// than fileList, or empty.
				if (!file.isFile()) {
					continue;
				}
				attachFiles.add(file);
			}
		}
		parameter = getParameter(sessionData);
		userDefineHttpHeaders = getUserDefineHttpHeaders(sessionData);	
		uploadFileInfo = null;
	}
	
	private String getParameter(SessionData sessionData) {	
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("companyId", sessionData.getLoginCompanyCode()));
		parms.add(new BasicNameValuePair("userId", sessionData.getLoginUserId()));
		// fileNum and partNum are placeholders; executeMultiPartPost writes the 1-based file and
		// part numbers of each request in their place.
		parms.add(new BasicNameValuePair("fileNum", "1"));
		parms.add(new BasicNameValuePair("partNum", "1"));
		parms.add(new BasicNameValuePair("blockSize", blockSize));
		parms.add(new BasicNameValuePair("uid", uid));		
		return URLEncodedUtils.format(parms, DEFAULT_ENCODING_TYPE);
	}
	
	public void setOnFileUploadListener(FileUploadListener fileUploadListener) {
		this.fileUploadListener = fileUploadListener;
	}
	
	public HashMap<String, String> getUserDefineHttpHeaders(SessionData sessionData) {
		HashMap<String, String> userDefinedHttpHeaders = new HashMap<String, String>();
		String cookieValue = HttpConnection.getCookieValue();
		// The cookie is added only when HttpConnection returns one, and the token only when it is
		// non-empty.
		if (cookieValue != null) {
			userDefinedHttpHeaders.put("Cookie", cookieValue);
		}
		userDefinedHttpHeaders.put("URL_DEVICEID", sessionData.getDeviceId());
		if (sessionData != null) {
			String token = sessionData.getToken();
			if (token != null && token.length() > 0) {
				userDefinedHttpHeaders.put("URL_TOKEN", token);
			}
		}
		return userDefinedHttpHeaders;
	}

	/**
	 * Returns at once; the upload and every listener callback run on the new thread. To resume,
	 * call setRetryUploadFileInfo before this.
	 */
	public void execUpload(String url) {
		URI uploadUrlString = URI.create(url);
		try {
			httpUrlConn = new URLConnection(uploadUrlString, STR_BOUNDARY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		(new Thread(this)).start();
	}
	
	public void setRetryUploadFileInfo(UploadFileInfo uploadFileInfo){
		this.uploadFileInfo = uploadFileInfo;
	}
	
	private void executeMultiPartPost(URLConnection urlConn, HashMap<String, String> httpHeaders, String parms, UploadFileInfo uploadFileInfo) {
		if(urlConn == null){
			throw new NullPointerException("urlConn is null~!!");
		}	
		URLConnection uploadConn = null;
		InputStream responseIs = null;
		DataOutputStream dos = null;
		FileInputStream fis = null;	
		int fileTotalCount = attachFiles.size();
		boolean isRetryMode = uploadFileInfo != null;
		List<NameValuePair> parmList = makeKeyValueList(parms);
		// Fallback used only when the form has no blockSize field; otherwise that field's value,
		// parsed as an int, sets both the part count and the read buffer size.
		int blockSize = 1024768;
		for (int j = 0; j < parmList.size(); j++) {
			if (parmList.get(j).getName().equals("blockSize")) {
				blockSize = Integer.parseInt(parmList.get(j).getValue());
				break;
			}
		}
		// In retry mode the given UploadFileInfo keeps its file and part indexes, which the loops
		// below read to skip work already done.
		if(!isRetryMode){
			uploadFileInfo = new UploadFileInfo();
		}
		if(!isRetryMode){
			uploadFileInfo.setBlockSize(blockSize);
			uploadFileInfo.setTotalFileCount(fileTotalCount);
		}
		try {
			long totalFileSizes = 0;
			long sentFileSizes = 0;
			// An empty file list fails with code -100 before onUploadBegin is called;
			// onUploadFinish still runs afterwards.
			if (attachFiles == null || attachFiles.size() == 0) {
				throw new UploadFailException(-100, uploadFileInfo);
			}
			for (int f = 0; f < attachFiles.size(); f++) {
				totalFileSizes += attachFiles.get(f).length();
			}	
			if(fileUploadListener != null){
				fileUploadListener.onUploadBegin(uploadFileInfo);
			}
			for (int i = 0; i < fileTotalCount; i++) {
				// Files before the saved index are not opened, but their sizes are added to
				// sentFileSizes so the percentage stays relative to the whole set.
				if(isRetryMode && i < uploadFileInfo.getFileIndex()){
					sentFileSizes += attachFiles.get(i).length();
					continue;
				}
				if (fis != null) {
					fis.close();
				}
				fis = new FileInputStream(attachFiles.get(i).getPath());	
				int fileSize = fis.available();
				// Example: a 2,500,000-byte file with blockSize 1,000,000 gives 2.5, rounded up to
				// 3 parts; an empty file gives 0 parts and sends no request.
				double fileBlock = fileSize / Double.parseDouble(String.valueOf(blockSize));
				int totalPart = (int) Math.ceil(fileBlock);
				
				uploadFileInfo.setFileIndex(i);
				uploadFileInfo.setCurrentFile(attachFiles.get(i));
				uploadFileInfo.setTotalFilePartCount(totalPart);			
				
				if(fileUploadListener != null){
					fileUploadListener.onFileUploadStart(uploadFileInfo);
				}
				
				for (int t = 0; t < totalPart; t++) {
					// Each skipped part counts as a full block, and the file position moves
					// forward by blockSize, so the next read starts at the resumed part.
					if(isRetryMode && t < uploadFileInfo.getFilePartIndex()){
						fis.skip(blockSize);
						sentFileSizes += blockSize;
						continue;
					}
					uploadFileInfo.setFilePartIndex(t);
					if(fileUploadListener != null){
						fileUploadListener.onFilePartUploadStart(uploadFileInfo);
					}
					
					StringBuffer partParam = new StringBuffer();
					// Each part opens a new connection, because an HttpURLConnection carries only
					// one request.
					uploadConn = urlConn.getConnection(true);
					if (httpHeaders != null && !httpHeaders.isEmpty()) {
						Set<String> keys = httpHeaders.keySet();
						for (String key : keys) {
							// Content-Type is skipped because the wrapper already set the
							// multipart type with the boundary.
							if (key != null && (!key.equals("Content-Type"))) {
								uploadConn.setRequestProperty(key, httpHeaders.get(key));
							}
						}
					}				
					dos = new DataOutputStream(uploadConn.getOutputStream());
					partParam.append("--");
					partParam.append(STR_BOUNDARY);
					partParam.append("\r\n");				
					// Each form field becomes its own section; fileNum and partNum take i + 1 and
					// t + 1, so the second part of the first file sends fileNum 1 and partNum 2.
					for (int k = 0; k < parmList.size(); k++) {				
						partParam.append("Content-Disposition: form-data; name=\"");
						partParam.append(parmList.get(k).getName());
						partParam.append("\"");
						partParam.append("\r\n");
						partParam.append("\r\n");
						if (parmList.get(k).getName().equals("fileNum")) {
							partParam.append(i + 1);
						} else if (parmList.get(k).getName().equals("partNum")) {
							partParam.append(t + 1);
						} else {
							partParam.append(parmList.get(k).getValue());
						}
						partParam.append("\r\n");
						partParam.append("--");
						partParam.append(STR_BOUNDARY);
						partParam.append("\r\n");
					}
					partParam.append("Content-Disposition: form-data; name=\"userfile\"; filename=\"");
					partParam.append(attachFiles.get(i).getName());
					partParam.append("\"");
					partParam.append("\r\n");
					partParam.append("Content-Type: Application/octet-stream");
					partParam.append("\r\n");
					partParam.append("\r\n");
					dos.write(partParam.toString().getBytes(DEFAULT_ENCODING_TYPE));
					// each part carries a single read of up to one block
					byte[] buffer = new byte[blockSize];
					int bytesRead = fis.read(buffer);
					if (bytesRead > 0) {
						dos.write(buffer, 0, bytesRead);
						sentFileSizes += bytesRead;
					}
					// Example: 1,000,000 of 3,000,000 bytes sent gives 100,000,000 / 3,000,000 =
					// 33; the multiplication is done in long.
					int percent = (int) ((sentFileSizes * 100) / totalFileSizes);
					if(fileUploadListener != null){
						fileUploadListener.onProgress(percent);
					}
					partParam.setLength(0);
					String lastBoundaryString = partParam.append("\r\n").append("--").append(STR_BOUNDARY).append("--").append("\r\n").toString();
					dos.write(lastBoundaryString.getBytes(DEFAULT_ENCODING_TYPE));
					dos.flush();
					dos.close();
					dos = null;
					responseIs = uploadConn.getInputStream();
					StringBuffer responseSb = new StringBuffer();
					if (responseIs.available() >= 0) {
						int readCount = 0;
						// The block buffer is reused to read the response body.
						while ((readCount = responseIs.read(buffer)) > 0) {
							responseSb.append(new String(buffer, 0, readCount, DEFAULT_ENCODING_TYPE));
						}
						responseIs.close();
					} else {
						throw new IOException("Response Read Fail");
					}
					// The status is checked only after the body has been read; any status other
					// than 200 fails with -101.
					if (uploadConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new UploadFailException(-101, uploadFileInfo);
					}			
					JSONObject responseJson = new JSONObject(responseSb.toString());
					// A missing resultCode counts as success; any value other than "0" fails with
					// -104 and carries the server's code and message.
					if(responseJson.has("resultCode")){
						if(!responseJson.getString("resultCode").equals("0")){	
							throw new UploadFailException(-104, responseJson.getString("resultCode"), responseJson.getString("resultMessage"), uploadFileInfo);
						}
					}
					uploadConn.disconnect();				
					uploadConn = null;		
					if(fileUploadListener != null){
						fileUploadListener.onFilePartUploadEnd(uploadFileInfo);
					}
				}	
				// Resume applies only to the first file processed; later files start at part 0.
				isRetryMode = false;
				if(fileUploadListener != null){
					fileUploadListener.onFileUploadEnd(uploadFileInfo);
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
			if(fileUploadListener != null){
				// Failures map to codes: an UploadFailException passes through unchanged, an
				// IOException becomes -102, and anything else becomes -103.
				if(e instanceof UploadFailException){
					fileUploadListener.onFileUploadError((UploadFailException)e);
				}else if (e instanceof IOException) {
					fileUploadListener.onFileUploadError(new UploadFailException(-102, uploadFileInfo));
				} else {
					fileUploadListener.onFileUploadError(new UploadFailException(-103, uploadFileInfo));
				}			
			}
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (responseIs != null) {
				try {
					responseIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (uploadConn != null) {
				uploadConn.disconnect();
			}	
		}	
		// onUploadFinish is called after both success and failure, once the streams are closed.
		try {
			if(fileUploadListener != null){
				fileUploadListener.onUploadFinish(uploadFileInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clearing the field means the next execUpload starts fresh unless setRetryUploadFileInfo
		// is called again.
		this.uploadFileInfo = null;
	}
		
	private List<NameValuePair> makeKeyValueList(String parms) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// Everything up to a '?' is ignored. A pair without a value gets an empty value. Values
		// are not URL-decoded.
		int findIdx = parms.indexOf("?");
		if (findIdx != -1) {
			parms = parms.substring(findIdx + 1);
		}				
		String[] parmArr = parms.split("&");
		String[] kvArr;
		for (int i = 0; i < parmArr.length; i++) {
			// The limit of 2 keeps any later '=' in the value, so "a=b=c" gives name a and value
			// "b=c".
			kvArr = parmArr[i].split("=", 2);
			paramList.add(new BasicNameValuePair(kvArr[0], kvArr.length > 1 ? kvArr[1] : ""));
		}	
		return paramList;
	}	
		
	/**
	 * Drops the connection most recently opened through the wrapper; does nothing if execUpload
	 * has not created a wrapper.
	 */
	public void disconnect(){
		if(httpUrlConn != null){
			httpUrlConn.disconnect();
		}
	}
	
	@Override
	public void run() {
		// A null uploadFileInfo here means a fresh upload.
		executeMultiPartPost(httpUrlConn, userDefineHttpHeaders, parameter, uploadFileInfo);		
	}

}
