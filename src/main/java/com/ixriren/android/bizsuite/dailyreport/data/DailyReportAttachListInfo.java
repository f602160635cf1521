/*
 * Describes one daily-report attachment and passes it between Android components as a Parcelable.
 * It is built either from a local File or from a server JSON object. A null fileSeq marks a local
 * file, and isLocalFile, getSaveFile and getMapKey all branch on that. A local file keeps its own
 * absolute path. A server file resolves to its name inside the app's download cache directory, and
 * is kept only when its canonical path stays within that directory. The parcel read order and
 * write order of the five strings must match.
 */
package com.ixriren.android.bizsuite.dailyreport.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 일일업무 첨부파일 정보 객체
 *
 */
public class DailyReportAttachListInfo implements Parcelable {

	private String fileSeq;
	private String fileNm;
	private String fileExt;
	private String fileSize;
	private String filePath;


	/** 로컬 파일을 첨부파일로 추가할 경우 (생성자)
	 * @param localFilePath (로컬 파일 주소)
	 */
	public DailyReportAttachListInfo(String localFilePath) {
		// Null and empty paths are rejected with IllegalArgumentException before any File is
		// built.
		if (localFilePath == null || localFilePath.length() == 0) {
			throw new IllegalArgumentException("localFilePath wrong~!! (localFilePath:" + localFilePath + ")");
		}

		setLocalFile(new File(localFilePath));
	}
	
	/** 로컬 파일을 첨부파일로 추가할 경우 (생성자)
	 */
	public DailyReportAttachListInfo(File file) {
		setLocalFile(file);
	}

	/** REST API Result값 정보로 DailyReportAttachListInfo 객체 생성(생성자)
	 */
	public DailyReportAttachListInfo(JSONObject jobj) throws JSONException {
		setJSONObject(jobj);
	}
	
	@SuppressWarnings("unused")
	public DailyReportAttachListInfo(Parcel in) {
		// Fields are read in the same order writeToParcel writes them; reordering either side
		// shifts every value into the wrong field.
		fileSeq = in.readString();
		fileNm = in.readString();
		fileExt = in.readString();
		fileSize = in.readString();
		filePath = in.readString();
	}
	
	/**
	 * Copies each of the five keys only when JsonUtils.isJsonValue accepts it. A key it does not
	 * accept leaves that field unchanged, so a second call merges into the existing values rather
	 * than resetting them. A server object with no accepted fileSeq keeps fileSeq null and is then
	 * treated as a local file.
	 */
	public void setJSONObject(JSONObject jobj) throws JSONException {
		if (JsonUtils.isJsonValue(jobj, "fileSeq")) {
			fileSeq = jobj.getString("fileSeq");
		}
		if (JsonUtils.isJsonValue(jobj, "fileNm")) {
			fileNm = jobj.getString("fileNm");
		}
		if (JsonUtils.isJsonValue(jobj, "fileExt")) {
			fileExt = jobj.getString("fileExt");
		}
		if (JsonUtils.isJsonValue(jobj, "fileSize")) {
			fileSize = jobj.getString("fileSize");
		}
		if (JsonUtils.isJsonValue(jobj, "filePath")) {
			filePath = jobj.getString("filePath");
		}
	}

	private void setLocalFile(File file) {
		if (file == null) {
			throw new NullPointerException("file is null~!!");
		}

		// Clearing fileSeq is what makes isLocalFile report this entry as local.
		fileSeq = null;
		fileNm = file.getName();
		
		if (fileNm != null && fileNm.length() > 0) {
			// The extension is the text after the last dot, so "report.tar.gz" gives "gz". A name
			// without a dot gets an empty extension rather than null.
			int lastIndex = fileNm.lastIndexOf(".");
			if (lastIndex != -1) {
				fileExt = fileNm.substring(lastIndex + 1);
			} else {
				fileExt = "";
			}

			// The size is the byte count from File.length as a decimal string; File.length returns
			// 0 for a file that does not exist, so such a path still yields "0".
			fileSize = String.valueOf(file.length());
			filePath = file.getAbsolutePath();
		} else {
			// An empty name, as from a root path, leaves the extension, size and path null.
			fileExt = null;
			fileSize = null;
			filePath = null;
		}

	}
	
	public String getFileSeq() {
		return fileSeq;
	}

	public String getFileNm() {
		return fileNm;
	}

	public String getFileExt() {
		return fileExt;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getFilePath() {
		return filePath;
	}

	/** 파일을 저장할 File객체 반환
	 */
	public File getSaveFile(Context context) {
		// Stays null when the needed path or name is empty, or when a server name would resolve
		// outside the download directory, so callers must handle a null result.
		File saveFile = null;
		
		// 로컬파일은 filePath
		if (isLocalFile()) {
			String fPath = getFilePath();
			if (fPath != null && fPath.length() > 0) {
				saveFile = new File(filePath);
			}
		} else { // 서버파일은 fileNm
			String fNm = getFileNm();
			if (fNm != null && fNm.length() > 0) {
				File baseDir = BizBoxSuiteApp.getExternalCacheDir(context, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD);
				// A server name such as "../x" would climb out of baseDir, so the candidate is
				// checked against the canonical base before it is used.
				File candidate = new File(baseDir, fNm);
				if (isInsideDir(baseDir, candidate)) {
					saveFile = candidate;
				}
			}
		}

		return saveFile;
	}

	private static boolean isInsideDir(File baseDir, File file) {
		try {
			// A null base falls back to the canonical current working directory.
			String basePath = (baseDir != null ? baseDir : new File("")).getCanonicalPath();
			String targetPath = file.getCanonicalPath();
			// The trailing separator stops a sibling such as "/cache/dl2/a" from matching the base
			// "/cache/dl". The base directory itself also fails the check, since its own path
			// lacks that separator.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (IOException e) {
			// Any failure to canonicalize counts as outside, so no file is returned.
			return false;
		}
	}

	/** 로컬파일 여부 확인
	 */
	public boolean isLocalFile() {
		return fileSeq == null;
	}
	
	public String getMapKey() {
		// A local 1024-byte "/sdcard/a.pdf" gives "L:/sdcard/a.pdf_1024". Null fields appear as
		// the text "null".
		return (isLocalFile() ? "L:" + getFilePath()  + "_" + getFileSize() : "R:" + getFilePath()  + "_" + getFileSize());
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(fileSeq);
		out.writeString(fileNm);
		out.writeString(fileExt);
		out.writeString(fileSize);
		out.writeString(filePath);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<DailyReportAttachListInfo> CREATOR = new Parcelable.Creator<DailyReportAttachListInfo>() {
		@Override
		public DailyReportAttachListInfo createFromParcel(Parcel in) {
			return new DailyReportAttachListInfo(in);
		}

		@Override
		public DailyReportAttachListInfo[] newArray(int size) {
			return new DailyReportAttachListInfo[size];
		}
	};

}
