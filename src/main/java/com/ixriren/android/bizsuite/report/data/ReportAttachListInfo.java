package com.ixriren.android.bizsuite.report.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 보고 > 첨부파일 정보<br>
 * Parcelable 구현<br>
 * - 로컬 파일과 서버 파일 모두 사용<br>
 * - 로컬 파일 : fileSeq값이 Null<br>
 * 생성자 :<br>
 * - 로컬 파일 : File 객체<br>
 * - 서버 파일 : JSONObject 객체<br>
 * 제공 메소드 :<br>
 * - JSONObject 설정 : setJSONObject()
 *
 *
 */
public class ReportAttachListInfo implements Parcelable {

	/** 내부 파일 순번 */
	private String fileSeq;

	/** 파일 명 */
	private String fileNm;

	/** 파일 확장자 */
	private String fileExt;

	/** 파일 크기 */
	private String fileSize;

	/** 파일 Path */
	private String filePath;

	/**
	 * 생성자 : 로컬 파일<br>
	 * 
	 * @param localFilePath 로컬 파일 Path
	 */
	public ReportAttachListInfo(final String localFilePath) {
		// A null or empty path is rejected here, so a File is never built from an empty string.
		if (localFilePath == null || localFilePath.length() == 0) {
			throw new IllegalArgumentException("localFilePath wrong~!! (localFilePath:" + localFilePath + ")");
		}
		setLocalFile(new File(localFilePath));
	}

	/**
	 * 생성자 : 로컬 파일<br>
	 * 
	 * @param file 로컬 파일
	 */
	public ReportAttachListInfo(final File file) {
		setLocalFile(file);
	}

	/**
	 * 생성자 : 서버 파일<br>
	 * 
	 * @param jsonObj 보고 첨부파일 JSONObject
	 */
	public ReportAttachListInfo(final JSONObject jsonObj) throws JSONException {
		setJSONObject(jsonObj);
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them. Changing either side alone
	 * shifts every later field.
	 */
	public ReportAttachListInfo(Parcel parcel) {
		fileSeq = parcel.readString();
		fileNm = parcel.readString();
		fileExt = parcel.readString();
		fileSize = parcel.readString();
		filePath = parcel.readString();
	}

	/**
	 * JSONObject 설정<br>
	 * 
	 * @param jsonObj 보고 첨부파일 JSONObject
	 */
	public void setJSONObject(final JSONObject jsonObj) throws JSONException {
		if (JsonUtils.isJsonValue(jsonObj, "fileSeq")) {
			fileSeq = jsonObj.getString("fileSeq");
		}
		if (JsonUtils.isJsonValue(jsonObj, "fileNm")) {
			fileNm = jsonObj.getString("fileNm");
		}
		if (JsonUtils.isJsonValue(jsonObj, "fileExt")) {
			fileExt = jsonObj.getString("fileExt");
		}
		if (JsonUtils.isJsonValue(jsonObj, "fileSize")) {
			fileSize = jsonObj.getString("fileSize");
		}
		if (JsonUtils.isJsonValue(jsonObj, "filePath")) {
			filePath = jsonObj.getString("filePath");
		}
	}

	/**
	 * fileSeq is cleared first because isLocalFile() treats a null fileSeq as the mark of a local
	 * file.
	 */
	private void setLocalFile(final File file) {
		if (file == null) {
			throw new NullPointerException("file is null~!!");
		}
		// 로컬 파일
		fileSeq = null;
		fileNm = file.getName();
		// An empty name leaves extension, size and path null. getSaveFile then returns null for
		// this entry.
		if (fileNm == null || fileNm.length() == 0) {
			fileExt = null;
			fileSize = null;
			filePath = null;
		} else {
			// Only the last dot counts, so "report.v2.pdf" gives "pdf" and ".bashrc" gives
			// "bashrc". A name with no dot gets "", not null.
			final int extPos = fileNm.lastIndexOf(".");
			if (extPos != -1) {
				fileExt = fileNm.substring(extPos + 1);
			} else {
				fileExt = "";
			}
			// The byte count is stored as text, for example 2048 becomes "2048".
			fileSize = String.valueOf(file.length());
			filePath = file.getAbsolutePath();
		}
	}

	/**
	 * 내부 파일 순번<br>
	 * - 로컬 파일 : Null
	 * 
	 * @return 내부 파일 순번
	 */
	public String getFileSeq() {
		return fileSeq;
	}

	/**
	 * 파일 명
	 * 
	 * @return 파일 명
	 */
	public String getFileNm() {
		return fileNm;
	}

	/**
	 * 파일 확장자
	 * 
	 * @return 파일 확장자
	 */
	public String getFileExt() {
		return fileExt;
	}

	/**
	 * 파일 크기
	 * 
	 * @return 파일 크기
	 */
	public String getFileSize() {
		return fileSize;
	}

	/**
	 * 파일 Path
	 * 
	 * @return 파일 Path
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * 파일 저장 및 불러올 File 얻기<br>
	 * 
	 * @return 파일 저장 및 불러올 File 얻기
	 */
	public File getSaveFile(final Context context) {
		File retFile = null;
		if (isLocalFile()) {
			// 로컬 파일
			final String tmpFilePath = getFilePath();
			if (tmpFilePath != null && tmpFilePath.length() > 0) {
				retFile = new File(filePath);
			}
		} else {
			// 서버 파일
			final String tmpFileNm = getFileNm();
			// getName() keeps only the last part of the name, so "a/b.txt" becomes "b.txt".
			// Rejecting "." and ".." keeps the result a direct child of the cache directory.
			final String saveFileNm = (tmpFileNm == null) ? null : new File(tmpFileNm).getName();
			if (saveFileNm != null && saveFileNm.length() > 0 && !".".equals(saveFileNm) && !"..".equals(saveFileNm)) {
				retFile = new File(BizBoxSuiteApp.getExternalCacheDir(context, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD), saveFileNm);
			}
		}
		return retFile;
	}

	/**
	 * 로컬 파일 여부<br>
	 * - true : 로컬 파일<br>
	 * - false : 서버 파일<br>
	 * 
	 * @return 로컬 파일 여부
	 */
	public boolean isLocalFile() {
		// A server entry whose JSON carried no fileSeq is also reported as local.
		return (fileSeq == null) ? true : false;
	}

	/**
	 * 첨부파일 MapKey<br>
	 * - 로컬 파일에 대한 Key URL 생성 : "L:" + 로컬 파일 Path + "_" + 파일 크기<br>
	 * - 서버 파일에 대한 Key URL 생성 : "R:" + 서버 파일 Path + "_" + 파일 크기<br>
	 * 
	 * @return 첨부파일 MapKey
	 */
	public String getMapKey() {
		// The "L:" or "R:" prefix keeps a local and a server entry with the same path and size
		// apart, for example "L:/sdcard/a.pdf_2048".
		return (isLocalFile()) ? "L:" + getFilePath() + "_" + getFileSize() : "R:" + getFilePath() + "_" + getFileSize();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileSeq);
		dest.writeString(fileNm);
		dest.writeString(fileExt);
		dest.writeString(fileSize);
		dest.writeString(filePath);
	}

	public static final Parcelable.Creator<ReportAttachListInfo> CREATOR = new Parcelable.Creator<ReportAttachListInfo>() {
		@Override
		public ReportAttachListInfo createFromParcel(Parcel parcel) {
			return new ReportAttachListInfo(parcel);
		}

		@Override
		public ReportAttachListInfo[] newArray(int size) {
			return new ReportAttachListInfo[size];
		}

	};

}
