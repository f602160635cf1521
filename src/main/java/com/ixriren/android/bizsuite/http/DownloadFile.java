/*
 * Downloads one URL to a file path through HttpConnection and reports progress to an optional
 * listener. requestDownload checks its arguments, creates the target's parent directories and
 * starts the transfer. A connection is created once, and its Handler turns start, progress,
 * success and error messages into listener calls. close releases that connection, so the next
 * request builds a fresh one.
 */
package com.ixriren.android.bizsuite.http;

import android.os.Handler;
import android.os.Message;

import com.ixriren.android.common.http.HttpConnection;
import com.ixriren.android.common.http.ProgressInfo;

import java.io.File;

/**
 * @brief File 다운로드 처리
 */
public class DownloadFile {
	
	/**
	 * @brief 다운로드 결과 Listener 등록
	 */
	public interface DownloadProcessListener {
		/**
		 * downloadingStart receives the URL, downloading receives a file name and downloadingEnd
		 * receives the saved path. Every downloadError call here passes null as the name.
		 */
		public void downloadingStart(String fileName, int percent, int max);
		public void downloading(String fileName, int percent, int max);
		public void downloadError(String fileName, Exception e);
        public void downloadingEnd(String fileName);
	}
	
	private HttpConnection httpHtmlDownloadCon = null;
	private DownloadProcessListener listener = null;
	
	public void setDownloadProcessListener(DownloadProcessListener listener) {
		this.listener = listener;
	}
	
	
	/**
	 * @brief Http 데이터 요청 / 응답
	 * @param downloadUrl	    다운로드 URL
	 * @param downloadPath	    저장되는 경로
	 */
	public void requestDownload(final String downloadUrl, final String downloadPath) {
		
		// Bad arguments are reported through downloadError and return before the file system or
		// the connection is touched.
		if (downloadUrl == null || downloadUrl.length() == 0) {
			if(listener != null) {
				listener.downloadError(null, new IllegalArgumentException("downloadUrl is wrong~! (downloadUrl : " + downloadUrl + ")"));
			}
			return;
		}
		
		if(downloadPath == null || downloadPath.length() == 0) {
			if(listener != null) {
				listener.downloadError(null, new IllegalArgumentException("downloadPath is wrong~! (downloadPath : " + downloadPath + ")"));
			}
			return;
		}
		
		File file = new File(downloadPath);
		
		try {
			// A path with no parent makes getParentFile null. The exception is printed below,
			// and the listener is told.
			if(!file.getParentFile().isDirectory()) {
				file.getParentFile().mkdirs();
			}
			
			// The connection and its Handler are reused until close. new Handler() binds to the
			// calling thread's Looper, so the first call needs a thread that has one, and listener
			// calls arrive on that thread.
			if (httpHtmlDownloadCon == null) {
				httpHtmlDownloadCon = new HttpConnection(new Handler() {
					int maxPercent = 100;
					int percent = 0;
					@Override
					public void handleMessage(Message msg) {
		            	if(msg == null) {
		            		return;
		            	}
		    			
		            	switch(msg.what) {
		            		// 다운로드 시작
		            		case HttpConnection.START:
		    					percent = 0;
		    					maxPercent = 100;
			    				if(listener != null) {
			    					listener.downloadingStart(downloadUrl, percent, maxPercent);
			    				}
		            			break;
		            			
		            		// 다운로드 진행
		            		case HttpConnection.PROGERSS:
		            			ProgressInfo info = (ProgressInfo)msg.obj;
		            			// Multiplying as a long avoids int overflow on large totals; for
		            			// example, 512000 of 2048000 gives 25. The listener hears only
		            			// changes of a whole percent.
		            			int nPercent = (int)(info.getProgressLength() * 100L / info.getTotalLength());
			    				if(percent != nPercent) {
			    					percent = nPercent;
				    				if(listener != null) {
				    					listener.downloading(info.getFileName(), percent, maxPercent);
				    				}
			    				}
		            			break;
		
		            		// 다운로드 완료
		            		case HttpConnection.SUCCEED:
		            			//file Download가 완료된 후 호출됨.
		            			String downFilePath = (String)msg.obj;
			    				// Completion is reported only when the connection supplies a
			    				// non-empty path.
			    				if(downFilePath != null && downFilePath.length() > 0) {
			    					if(listener != null) {
			    						listener.downloadingEnd(downFilePath);
			    					}	
			    				}
		            			break;
		
		            		// 다운로드 오류
		            		case HttpConnection.ERROR:
		            			Exception e = (Exception)msg.obj;
		            			e.printStackTrace();
		            			if(listener != null) {
		            				listener.downloadError(null, e);
		            			}
		            			break;
		            	}
		            	super.handleMessage(msg);
					}
				});
			}
			// The timeout is applied before every transfer, including on a reused connection.
			httpHtmlDownloadCon.setTimeout(60 * 1000);

			httpHtmlDownloadCon.file(downloadUrl, downloadPath);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			if(listener != null) {
				listener.downloadError(null, e);
			}
		}
	}
	
	/**
	 * @brief Socket 자원 종료
	 */
	public void close() {
		if (httpHtmlDownloadCon != null) {
			httpHtmlDownloadCon.close();
			// Clearing the field makes the next requestDownload create a new connection and
			// Handler.
			httpHtmlDownloadCon = null;
		}
	}

}
