/*
 * Describes one diary attachment, built from a local File or path, from explicit values, from JSON
 * or from a Parcel. A null fileSeq is what marks an entry as local, so setLocalFile clears it and
 * setJSONObject sets it only when that key is present. getSaveFile turns either kind into a File:
 * the stored path for local entries, or a file named after fileName inside the download cache
 * directory for the others. Fields travel through Parcels in the fixed order seq, name, ext, size,
 * path.
 */
package com.ixriren.android.bizsuite.diary.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryAttachFileInfo implements Parcelable {

	
	public static final Parcelable.Creator<DiaryAttachFileInfo> CREATOR = new Parcelable.Creator<DiaryAttachFileInfo>() {
		
		public DiaryAttachFileInfo createFromParcel(Parcel source) {
			return new DiaryAttachFileInfo(source);
		}
		
		public DiaryAttachFileInfo[] newArray(int size) {
			return new DiaryAttachFileInfo[size];
		}
	};
	
	private String fileSeq;
	private String fileName;
	private String fileSize;
	private String fileExt;
	private String filePath;
	
	
	
	/**
	 * Constructor
	 * 
	 * @param localFilePath path of a local file
	 * @throws IllegalArgumentException if the path is null or empty
	 */
	public DiaryAttachFileInfo(String localFilePath) {
		
		if(localFilePath == null || localFilePath.length() == 0) {
			throw new IllegalArgumentException("localFilePath wrong~!! (localFilePath:"+ localFilePath+")");
		}
		// Only null and the empty string are rejected here; a path with no file behind it still
		// yields an entry, with the size taken from File.length.
		setLocalFile(new File(localFilePath));
	}
	
	
	public DiaryAttachFileInfo(File localFile) {
		setLocalFile(localFile);
	}
	
	public DiaryAttachFileInfo(String fileSeq, String fileName, String fileExt, String fileSize, String filepath) {
		this.fileSeq = fileSeq;
		this.fileName = fileName;
		this.fileExt = fileExt;
		this.fileSize = fileSize;
		this.filePath = filepath;
	}
	
	public DiaryAttachFileInfo(JSONObject obj) throws JSONException {
		setJSONObject(obj);
	}
	
	/**
	 * The read order (seq, name, ext, size, path) must match writeToParcel, and it differs from
	 * the order in which the fields are declared.
	 */
	public DiaryAttachFileInfo(Parcel source) {
		fileSeq = source.readString();
		fileName = source.readString();
		fileExt = source.readString();
		fileSize = source.readString();
		filePath = source.readString();
	}
	
	/**
	 * The extension is the text after the last dot, so "report.v2.pdf" gives "pdf" and "README"
	 * gives "". When getName returns an empty name, as for a root path, the extension, size and
	 * path are all set to null while fileName stays empty.
	 */
	private void setLocalFile(File localFile) {
		
		if(localFile == null) {
			throw new NullPointerException("file is null~!!");
		}
		fileSeq = null;
		fileName = localFile.getName();
		if(fileName != null && fileName.length() > 0) {
			int lastPos = fileName.lastIndexOf(".");
			if(lastPos != -1) {
				fileExt = fileName.substring(lastPos + 1);
			} else {
				fileExt = "";
			}
			fileSize = String.valueOf(localFile.length());
			filePath = localFile.getAbsolutePath();
		} else {
			fileExt = null;
			fileSize = null;
			filePath = null;
		}
	}
	
	public boolean isLocalFile() {
		return fileSeq == null;
	}
	
	public void setJSONObject(JSONObject obj) throws JSONException {
		
		if(JsonUtils.isJsonValue(obj, "fileSeq")) setSeq(obj.getString("fileSeq"));
		if(JsonUtils.isJsonValue(obj, "fileNm")) setFileName(obj.getString("fileNm"));
		if(JsonUtils.isJsonValue(obj, "fileSize")) setFileSize(obj.getString("fileSize"));
		if(JsonUtils.isJsonValue(obj, "fileExt")) setFileExt(obj.getString("fileExt"));
		if(JsonUtils.isJsonValue(obj, "filePath")) setFilePath(obj.getString("filePath"));
	}
	
	/**
	 * Returns null when the needed path or name is empty, or when a non-local name would resolve
	 * outside the download cache directory; a name such as "../x" fails that check.
	 */
	public File getSaveFile(Context context) {
		
		File result = null;
		if(isLocalFile()) {
			String filePath = getFilePath();
			if(filePath != null && filePath.length() > 0) {
				result = new File(this.filePath);
			}
		} else {
			String fileName = getFileName();
			if(fileName != null && fileName.length() > 0) {
				File cacheDir = BizBoxSuiteApp.getExternalCacheDir(context, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD);
				File candidate = new File(cacheDir, fileName);
				if(isInsideDir(cacheDir != null ? cacheDir : new File(""), candidate)) {
					result = candidate;
				}
			}
		}
		return result;
	}
	
	/**
	 * Compares canonical paths, so ".." segments are resolved before the prefix test. The trailing
	 * separator keeps a sibling such as "/cache/dl2/a" from matching the directory "/cache/dl".
	 * Any IOException while resolving counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			if(!dirPath.endsWith(File.separator)) {
				dirPath += File.separator;
			}
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}
	
	
	public String getSeq() {
		return fileSeq;
	}
	public void setSeq(String fileSeq) {
		this.fileSeq = fileSeq;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileSize() {
		return fileSize;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public String getFileExt() {
		return fileExt;
	}
	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	/**
	 * Combines origin, path and size: a local entry with path /sdcard/a.txt and size 120 gives
	 * "L:/sdcard/a.txt_120", and a null path or size appears as the text null.
	 */
	public String getMapKey() {
		String ret = isLocalFile() ? "L" : "R"; 
		ret += ":"+getFilePath()+"_"+getFileSize();
		return ret;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileSeq);
		dest.writeString(fileName);
		dest.writeString(fileExt);
		dest.writeString(fileSize);
		dest.writeString(filePath);
	}
}
