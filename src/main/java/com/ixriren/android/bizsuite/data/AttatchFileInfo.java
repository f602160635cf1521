/*
 * Describes one attachment that is either a local file, marked by an absolute path starting with
 * "/", or a file held on the server. It carries that description between JSON, a database Cursor
 * row, a Parcel and plain fields. For a server file it picks a place in the app's download cache
 * directory, named by getUniqueFname so that files with the same name but different ids stay
 * apart. getFileData caches the File it resolves, while getSaveFile resolves a fresh one on each
 * call.
 */
package com.ixriren.android.bizsuite.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AttatchFileInfo implements Parcelable{
	
	private String attachMid;	// 첨부파일 NO
	private String attachDid;	// 본타입 NO
	private String fileName;	// 파일명
	private String fileSize;	// 파일용량
	private String fileExt;		// 파일타입
	private String filePath;	// 파일경로 (parcel 저장값)
	/**
	 * Set only from a Cursor row or a Parcel. It is not part of the JSON form, yet it changes the
	 * name chosen by getUniqueFname.
	 */
	private String id;
	/**
	 * Filled lazily by getFileData and not parceled, so an instance rebuilt from a Parcel resolves
	 * it again.
	 */
	protected File fileData;
	
	/**
	 * Computed once by getUniqueFname, then reused even if fileName or id change later.
	 */
	private String uniqueFname;
	
	/**
	 * Only keys that JsonUtils.isJsonValue accepts are copied, and the other fields keep their
	 * current values; id is never read from JSON.
	 */
	public void setJSONObject(JSONObject json) throws JSONException {
		if(JsonUtils.isJsonValue(json, "attachMid"))	setAttachMid(json.getString("attachMid"));
		if(JsonUtils.isJsonValue(json, "attachDid"))	setAttachDid(json.getString("attachDid"));
		if(JsonUtils.isJsonValue(json, "fileName"))		setFileName(json.getString("fileName"));
		if(JsonUtils.isJsonValue(json, "fileSize"))		setFileSize(json.getString("fileSize"));
		if(JsonUtils.isJsonValue(json, "fileExt"))		setFileExt(json.getString("fileExt"));
		if(JsonUtils.isJsonValue(json, "filePath"))		setFilePath(json.getString("filePath"));
	}
	
	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		
		// Missing ids and size become "0" and missing text fields become "", so the result always
		// has all six keys.
		json.put("attachMid",	(this.attachMid == null || this.attachMid.length() == 0)	? "0" : this.attachMid);
		json.put("attachDid",	(this.attachDid == null || this.attachDid.length() == 0)	? "0" : this.attachDid);
		json.put("fileName",	(this.fileName	== null)									? "" : this.fileName);
		json.put("fileSize",	(this.fileSize	== null || this.fileSize.length() == 0)		? "0" : this.fileSize);
		json.put("fileExt",		(this.fileExt	== null)									? "" : this.fileExt);
		json.put("filePath",	(this.filePath	== null)									? "" : this.filePath);
		
		return json;
	}
	
	public AttatchFileInfo(File file) {
		this(null, null, file);
	}

	public AttatchFileInfo(String mid, String did, File file) {
		this.attachMid = mid;
		this.attachDid = did;
		// Derives name, extension, size and path from the file; throws NullPointerException when
		// file is null.
		this.setLocalFile(file);
	}

	public AttatchFileInfo(String mid, String did, String fileSize, String fileName, String filePath, String fileExt) {
		this.attachMid = mid;
		this.attachDid = did;
		this.fileSize = fileSize;
		this.fileName = fileName;
		this.filePath = filePath;
		this.fileExt = fileExt;
	}
	
	public AttatchFileInfo(JSONObject json) throws JSONException {
		this.setJSONObject(json);
	}
	
	public AttatchFileInfo(Cursor c) {
		this(null, null, c);
	}
	
	public AttatchFileInfo(String mid, String did, Cursor c) {
		this.attachMid = mid;
		this.attachDid = did;
		// Reads the row the cursor currently points at; column fInfo holds the size and fType the
		// extension.
		this.fileSize = c.getString(c.getColumnIndex("fInfo"));
		this.fileName = c.getString(c.getColumnIndex("fName"));
		this.filePath = c.getString(c.getColumnIndex("fPath"));
		this.fileExt = c.getString(c.getColumnIndex("fType"));
		this.id = c.getString(c.getColumnIndex("fId"));
	}
	
	public AttatchFileInfo(Parcel source) {
		// Read order must match writeToParcel: mid, did, name, size, ext, path, id.
		this.attachMid = source.readString();
		this.attachDid = source.readString();
		this.fileName = source.readString();
		this.fileSize = source.readString();
		this.fileExt = source.readString();
		this.filePath = source.readString();
		this.id = source.readString();
	}
	
	/**
	 * <h1>로컬파일 여부 </h1>
	 * <p>
	 *   true: 로컬파일.
	 *		false : 서버파일 
	 * </p>
	 */
	public boolean isLocalFile() {
		// A null path, or a relative one such as "files/a.txt", counts as a server file.
		return filePath != null && filePath.startsWith("/");
	}
	
	/**
	 * <h1>로컬 파일을 설정 </h1>
	 * @param file
	 */
	private void setLocalFile(File file) {
		if(file == null) {
			throw new NullPointerException("file is null~!!");
		}
		this.fileName = file.getName();
		if(fileName != null && fileName.length() > 0) {
			// The extension is the text after the last dot: "report.tar.gz" gives "gz", "README"
			// gives "", and "a." gives "".
			int point = this.fileName.lastIndexOf(".");
			if(point != -1) {
				fileExt = this.fileName.substring(point+1); 
			} else {
				fileExt = "";
			}
			this.fileSize = String.valueOf(file.length());
			this.filePath = file.getAbsolutePath();
		} else {
			// An empty name, as File.getName() returns for a root path, leaves size, extension and
			// path null.
			this.fileSize = null;
			this.fileExt = null;
			this.filePath = null;
		}
	}
	
	public File getFileData(Context context) {
		if(this.fileData == null) {
			if(isLocalFile()) {
				if(this.filePath != null && this.filePath.length() > 0) {
					this.fileData = new File(this.filePath);
				}
			} else {
				// Server files resolve into the download cache directory. Once set, later changes
				// to the path do not alter the returned File.
				this.fileData = new File(BizBoxSuiteApp.getExternalCacheDir(context, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD), getUniqueFname());
			}
		}

		return this.fileData;
	}
	

	
	public String getUniqueFname() {
		if(this.uniqueFname == null) {
			if(this.fileName == null) {
				// Writes a timestamp into fileName itself, so getFileName returns that value
				// afterward.
				this.fileName = String.valueOf(System.currentTimeMillis());
			}
			
			if(this.id == null) {
				this.uniqueFname = this.fileName;
			} else {
				// Inserts the id before the last dot: fileName "report.pdf" with id "42" gives
				// "report_42.pdf", while "README" gives "README_42".
				int point = this.fileName.lastIndexOf(".");
				if(point > -1 && point < this.fileName.length()) {
					String name = this.fileName.substring(0, point);
					String ext = this.fileName.substring(point);
					this.uniqueFname = String.format("%s_%s%s", name, this.id, ext);
				} else {
					this.uniqueFname = String.format("%s_%s", this.fileName, this.id);
				}
			}
			// Slashes become underscores so the name stays inside the cache directory; "." or ".."
			// become "_" or "__".
			this.uniqueFname = this.uniqueFname.replace('/', '_');
			if(".".equals(this.uniqueFname) || "..".equals(this.uniqueFname)) {
				this.uniqueFname = this.uniqueFname.replace('.', '_');
			}
		}

		return this.uniqueFname;
	}
	
	/**
	 * <h1>저장하기 위한 파일을 가져옴 </h1>
	 * 
	 */
	public File getSaveFile(Context context) {
		File file = null;
		if(isLocalFile()) {
			String filePath = getFilePath();
			if(filePath != null && filePath.length() > 0) {
				file = new File(this.filePath);
			}
		} else {
			String fileName = getFileName();
			// Unlike getFileData, a server file with no name yields null here, and the result is
			// not cached.
			if(fileName != null && fileName.length() > 0) {
				file = new File(BizBoxSuiteApp.getExternalCacheDir(context, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD), this.getUniqueFname());
			}
		}
		
		return file;
	}
	
	public String getMapKey() {
		// Example: local path "/sdcard/a.txt" of size 1024 gives "L:/sdcard/a.txt_1024". An empty
		// size ends the key in "_0", because getFileSize reports it as "0".
		return this.isLocalFile() ? "L:"+this.getFilePath()+"_"+this.getFileSize() : "R:"+this.getFilePath()+"_"+this.getFileSize();
	}

	public String getAttachMid() {
		return attachMid;
	}

	public void setAttachMid(String attachMid) {
		this.attachMid = attachMid;
	}

	public String getAttachDid() {
		return attachDid;
	}

	public void setAttachDid(String attachDid) {
		this.attachDid = attachDid;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		// A null or empty size is reported as "0", though the field itself keeps the original
		// value.
		return (this.fileSize == null || this.fileSize.length() == 0) ? "0" : this.fileSize;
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

	public String getId() {
		return id;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor.
		dest.writeString(attachMid);
		dest.writeString(attachDid);
		dest.writeString(fileName);
		dest.writeString(fileSize);
		dest.writeString(fileExt);
		dest.writeString(filePath);
		dest.writeString(id);
	}
	
	public static final Creator<AttatchFileInfo> CREATOR = new Creator<AttatchFileInfo>() {
		public AttatchFileInfo createFromParcel(Parcel source) {
			return new AttatchFileInfo(source);
		}
		
		public AttatchFileInfo[] newArray(int size) {
			return new AttatchFileInfo[size];
		}
	};
	
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		
		sb.append("this.attachMid : "+attachMid+"\n");
		sb.append("this.attachDid : "+attachDid+"\n");
		sb.append("this.fileName : "+fileName+"\n");			// 파일명
		sb.append("this.fileSize : "+fileSize+"\n");			// 파일용량
		sb.append("this.fileExt : "+fileExt+"\n");				// 파일타입
		sb.append("this.filePath : "+filePath+"\n");			// 파일경로 (parcel 저장값)
		sb.append("this.id : "+id);
		
		return sb.toString();
	}
}
