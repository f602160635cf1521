/*
 * Decides whether the company logo for one display type must be downloaded, then saves it as
 * <dir>/<companyCode>.png. The String overload builds a LocalSaveLogoData from the session and
 * company id and delegates to the synchronized overload. That overload compares the locally saved
 * version with the version of the first matching server entry. If the file exists and the versions
 * match, it reports downloadingEnd at once. Otherwise it deletes the old file and hands off to the
 * inner LogoDownloadProcess, whose DownloadFile callbacks are relayed to mListener together with
 * the LogoData and target file.
 */
package com.ixriren.android.bizsuite;

import android.content.Context;
import android.util.Log;

import com.ixriren.android.bizsuite.data.LocalSaveLogoData;
import com.ixriren.android.bizsuite.data.LogoData;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.DownloadFile;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 로고 이미지 업데이트 관련 프로세스 클래스
 */
public class CustomLogoUpdateProcess {

	/**
	 * Log tag used by the inner download class when the URL is missing.
	 */
	private static final String TAG = CustomLogoUpdateProcess.class.getSimpleName();

	/**
	 * Shared by the outer and inner class; it may be null, so every callback is guarded, and it
	 * can be replaced at any time.
	 */
	private OnCustomLogoUpdateProcessListener mListener;
	
	private Context context;
	private SessionData sessionData;
	
	/**
	 * Returns null if either argument is null or empty; for example, "/data/logo" and "A01" give
	 * "/data/logo/A01.png".
	 */
	public static final String getCustomLogoSaveFilePath(String downloadDirPath, String companyCode) {
		if(downloadDirPath == null || downloadDirPath.length() == 0 
				|| companyCode == null || companyCode.length() == 0) {
			return null;
		}
		
		return downloadDirPath + File.separator + companyCode + ".png";
	}
	
	public CustomLogoUpdateProcess(Context context, SessionData sessionData, OnCustomLogoUpdateProcessListener listener) {
		this.context = context;
		this.sessionData = sessionData;
		
		setOnCustomLogoUpdateProcessListener(listener);
	}
	
	/*
	 * 로고 이미지 업데이트 관련 작업 처리에 대한 리스너 구현 객체 설정
	 */
	public void setOnCustomLogoUpdateProcessListener(OnCustomLogoUpdateProcessListener listener) {
		mListener = listener;
	}
	
	/**
	 * 기존 저장된 로고데이터를 생성하여 전체메소드로 다운로드 작업처리
	 * 
	 * @param displayType 로고데이터를 표현할 형식
	 * @param downloadDirPath 다운로드 경로
	 * @param companyId 회사 식별값
	 * @param arrLogoData 로고데이터리스트
	 */
	public void execCustomLogoUpdateProcess(String displayType, String downloadDirPath, String companyId, List<LogoData> arrLogoData) {
		execCustomLogoUpdateProcess(displayType, downloadDirPath, new LocalSaveLogoData(sessionData, companyId), arrLogoData);
	}
	
	/**
	 * 전체메소드로 기존 저장된값과 서버에서 가져온 값(버전)을 비교하여 다운로드 작업처리
	 * 
	 * @param displayType 로고데이터를 표현할 형식
	 * @param downloadDirPath 다운로드 경로 
	 * @param localLogoData 기존 설정된 로고이미지 다운로드관련 데이터
	 * @param arrLogoData 로고데이터리스트
	 */
	public synchronized void execCustomLogoUpdateProcess(String displayType, String downloadDirPath, LocalSaveLogoData localLogoData, List<LogoData> arrLogoData) {
		
		// An empty directory is treated as a caller error and throws, whereas missing display
		// type, logo list or company code only end the call silently.
		if(downloadDirPath == null || downloadDirPath.length() == 0) {
			throw new IllegalArgumentException("mDownloadDirPath wrong~! (downloadDirPath : " + downloadDirPath + ")");
		}
		
		if(displayType == null || displayType.length() == 0) {
			return;
		}
		
		if(arrLogoData == null || arrLogoData.isEmpty()) {
			return;
		}
		
		//로그인 회사코드 확인
		String loginCompanyCode = sessionData.getLoginCompanyCode();
		if(loginCompanyCode == null || loginCompanyCode.length() == 0) 
			return;
		
		// Versions are compared as strings, with "-1" standing for "none". If both local and
		// remote versions are missing, both become "-1" and count as equal.
		String localVersion = "-1";
		
		if(localLogoData != null) {
			// The saved version is used only when it belongs to the same login company and display
			// type; otherwise "-1" forces a download when the remote version differs.
			if(loginCompanyCode.equals(localLogoData.getCompanyId()) && displayType.equals(localLogoData.getDisplayType())) {
				localVersion = localLogoData.getVersion();
			}
		}
		
		if(localVersion == null || localVersion.length() == 0) {
			localVersion = "-1";
		}
		
		LogoData remoteLogoData = null;
		
		if(arrLogoData != null && !arrLogoData.isEmpty()) {
			Iterator<LogoData> iterator = arrLogoData.iterator();
			// The first entry whose display type matches wins; later duplicates are ignored.
			while (iterator.hasNext()) {
				LogoData logoData = iterator.next();
				String itemDisplayType  = logoData.getDisplayType();
				if(displayType.equals(itemDisplayType)) {
					remoteLogoData = logoData;
					break;
				}
			}
		}
		
		//다운로드할 로고정보가 없다면, 로고는 없는 경우. 다운로드 처리 종료
		if(remoteLogoData == null) {
			return;
		}
		
		String remoteLogoVersion = remoteLogoData.getVersion();
		
		if(remoteLogoVersion == null || remoteLogoVersion.length() == 0) {
			remoteLogoVersion = "-1";
		}
		
		File fDownloadDirPath = new File(downloadDirPath);
		// Never null here, because loginCompanyCode and the absolute path are both non-empty.
		File fLogoSaveFilePath = new File(getCustomLogoSaveFilePath(fDownloadDirPath.getAbsolutePath(), loginCompanyCode));
		
		if(!fDownloadDirPath.exists() || !fDownloadDirPath.isDirectory()) {
			// Creates the directory so the download has a place to write the file.
			fDownloadDirPath.mkdirs();
		}
		
		// Example: local "3" and remote "3" with the file present means no download; local "-1"
		// and remote "3" goes to the delete-and-download branch.
		if(fLogoSaveFilePath.exists() && fLogoSaveFilePath.isFile() && localVersion.equals(remoteLogoVersion)) {
			//로컬설정된 버전값과 서버에서 가져온 버전값이 동일하면 다운로드 처리 중지
			if(mListener != null) {
				// Also fired when nothing was downloaded, so listeners get the existing file
				// through the same callback.
				mListener.downloadingEnd(remoteLogoData, fLogoSaveFilePath);
			}
			return;
		} else {
			if(fLogoSaveFilePath.exists() && fLogoSaveFilePath.isFile()) {
				if(!fLogoSaveFilePath.delete()) {
					// If the old file cannot be deleted now, removal is scheduled for VM exit, and
					// the download still targets the same path.
					fLogoSaveFilePath.deleteOnExit();
				}
			}
		}
		
		LogoDownloadProcess logoDownloadProcess = new LogoDownloadProcess(context, remoteLogoData, fLogoSaveFilePath);
		logoDownloadProcess.execDownloadLogo();
	}
	
	/**
	 * 로고 이미지 업데이트 관련 작업 처리에 대한 리스너 구현 메소드
	 */
	public interface OnCustomLogoUpdateProcessListener {
		public void downloadingStart(LogoData logoData, File fLocalLogoFilePath);
		public void downloadingEnd(LogoData logoData, File fLocalLogoFilePath);
		/**
		 * current is the downloaded amount and total the file size; the inner class swaps
		 * DownloadFile's argument order to fit this.
		 */
		public void downloading(LogoData logoData, File fLocalLogoFilePath, int current, int total);
		public void downloadError(LogoData logoData, File fLocalLogoFilePath, Exception e);
	}
	
	/**
	 * 로고 다운로드 프로세스 클래스
	 */
	class LogoDownloadProcess {
		
		private Context context;
		private LogoData remoteLogoData;
		private File fLocalFilePath;
		
		/**
		 * The context is required because the error callback reads a string resource from it.
		 */
		LogoDownloadProcess(Context context, LogoData remoteLogoData, File fLocalFilePath) {
			if(context == null) {
				throw new NullPointerException("context is null~!");
			}
			
			this.context = context;
			this.remoteLogoData = remoteLogoData;
			this.fLocalFilePath = fLocalFilePath;
		}
		
		public void execDownloadLogo() {
			
			// With no LogoData or URL, the method logs and returns without calling any listener
			// method.
			String remoteDownloadUrl = (remoteLogoData == null) ? null : remoteLogoData.getUrl();
			
			if(remoteDownloadUrl == null || remoteDownloadUrl.length() == 0) {
				Log.e(TAG, "remoteDownloadUrl is wrong~!! (remoteDownloadUrl : " + remoteDownloadUrl + ")");
				return;
			}
			
			if(fLocalFilePath == null) {
				return;
			}
			
			DownloadFile downloadFile = new DownloadFile();
			downloadFile.setDownloadProcessListener(new DownloadFile.DownloadProcessListener() {
				
				@Override
				public void downloadingStart(String fileUrl, int fileSize, int downloadSize) {
					if(mListener != null) {
						mListener.downloadingStart(remoteLogoData, fLocalFilePath);
					}
				}
				
				@Override
				public void downloadingEnd(String fileUrl) {
					if(mListener != null) {
						mListener.downloadingEnd(remoteLogoData, fLocalFilePath);
					}
				}
				
				@Override
				public void downloading(String fileUrl, int fileSize, int downloadSize) {
					if(mListener != null) {
						// DownloadFile reports (fileSize, downloadSize); these are passed on as
						// current=downloadSize and total=fileSize.
						mListener.downloading(remoteLogoData, fLocalFilePath, downloadSize, fileSize);
					}
				}
				
				@Override
				public void downloadError(String fileUrl, Exception e) {
					if(mListener != null) {
						String errorDownloadUrl = (remoteLogoData == null) ? null : remoteLogoData.getUrl();
						// The message is the localized download-failure text followed by the logo
						// URL in parentheses.
						errorDownloadUrl = context.getString(R.string.error_download_fail) + "(" + errorDownloadUrl + ")";
						mListener.downloadError(remoteLogoData, fLocalFilePath, new IllegalArgumentException(errorDownloadUrl));
					}
				}
			});
			downloadFile.requestDownload(remoteDownloadUrl, fLocalFilePath.getAbsolutePath());
		}
	}
}
