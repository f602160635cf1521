/*
 * Holds one memo attachment's metadata as strings. It can be built from a Parcel, a database
 * cursor row, a JSON object, a local File or another attachment descriptor, and can be written
 * back out as JSON or to a Parcel. A null fileSeq marks the attachment as local, and that choice
 * steers getFileData, getSaveFile and getMapKey between the stored path and a file in the download
 * cache directory named by getUniqueFname. fileData and uniqueFname are computed lazily and
 * cached, and reset does not clear them, so they keep the values from before any later
 * setJSONObject or setLocalFile call.
 */
package com.ixriren.android.bizsuite.memo.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoAttatchFileInfo implements Parcelable {
	
	/**
	 * Lets Parcel rebuild instances by delegating to the Parcel constructor.
	 */
	public static final Parcelable.Creator<MemoAttatchFileInfo> CREATOR = new Parcelable.Creator<MemoAttatchFileInfo>() {
		public MemoAttatchFileInfo createFromParcel(Parcel source) {
			return new MemoAttatchFileInfo(source);
		}
		
		public MemoAttatchFileInfo[] newArray(int size) {
			return new MemoAttatchFileInfo[size];
		}
	};
	
	private String id;
	private String memoUid;
	private String memoId;
	/**
	 * A null value is what isLocalFile treats as a local, not yet uploaded, attachment.
	 */
	private String fileSeq;
	private String fileNm;
	private String fileExt;
	private String fileSize;
	private String filePath;
	
	/**
	 * Cached by getFileData; it is neither parceled, cloned nor cleared by reset.
	 */
	protected File fileData;
	
	private String uniqueFname;
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so both must change
	 * together; the cached fields are not carried.
	 */
	public MemoAttatchFileInfo(Parcel source) {
		this.id = source.readString();
		this.memoUid = source.readString();
		this.memoId = source.readString();
		this.fileSeq = source.readString();
		this.fileNm = source.readString();
		this.fileExt = source.readString();
		this.fileSize = source.readString();
		this.filePath = source.readString();
	}
	
	public MemoAttatchFileInfo(String _memo_uid, String _memo_id, String _file_seq, String _file_name, String _file_ext,
			String _file_size, String _file_path) {
		this(null, _memo_uid, _memo_id, _file_seq, _file_name, _file_ext, _file_size, _file_path);
	}
	
	/**
	 * Copies only the name, extension, size and path; the ids and fileSeq stay null, so the result
	 * counts as a local file.
	 */
	public MemoAttatchFileInfo(AttatchFileInfo _AttatchFileInfo) {
		this(null, null, null, null, _AttatchFileInfo.getFileName(), 
				_AttatchFileInfo.getFileExt(), _AttatchFileInfo.getFileSize(), _AttatchFileInfo.getFilePath());
	}
	
	public MemoAttatchFileInfo(String _id, String _memo_uid, String _memo_id, String _file_seq, String _file_name, String _file_ext,
			String _file_size, String _file_path) {
		this.id = _id;
		this.memoUid = _memo_uid;
		this.memoId = _memo_id;
		this.fileSeq = _file_seq;
		this.fileNm = _file_name;
		this.fileExt = _file_ext;
		this.fileSize = _file_size;
		this.filePath = _file_path;
	}
	
	public MemoAttatchFileInfo( File _file ) {
		this.setLocalFile(_file);
	}
	
	public MemoAttatchFileInfo(JSONObject _object) throws JSONException {
		this.setJSONObject(_object);
	}
	
	public MemoAttatchFileInfo(Cursor _cursor) {
		this(
			_cursor.getString(_cursor.getColumnIndex("_id")),
			_cursor.getString(_cursor.getColumnIndex("noteUid")),
			_cursor.getString(_cursor.getColumnIndex("noteId")),
			_cursor.getString(_cursor.getColumnIndex("fileSeq")),
			_cursor.getString(_cursor.getColumnIndex("fileNm")),
			_cursor.getString(_cursor.getColumnIndex("fileExt")),
			_cursor.getString(_cursor.getColumnIndex("fileSize")),
			_cursor.getString(_cursor.getColumnIndex("filePath"))
		);
	}
	
	/**
	 * Clears only the eight persisted fields; the cached fileData and uniqueFname survive.
	 */
	public void reset() {
		this.id = null;
		this.memoUid = null;
		this.memoId = null;
		this.fileSeq = null;
		this.fileNm = null;
		this.fileExt = null;
		this.fileSize = null;
		this.filePath = null;
	}
	
	/**
	 * Starts from reset so absent keys leave fields null; "noteUid" is never read, so memoUid
	 * always ends up null here, and an empty "id" is stored as null. "fileNm" wins over "fileName"
	 * when both are present.
	 */
	public void setJSONObject(JSONObject _object) throws JSONException {
		this.reset();
		
		if (JsonUtils.isJsonValue(_object, "id")) {
			this.id = _object.getString("id");
			if (this.id.length() == 0) {
				this.id = null;
			}
		}
		
		if (JsonUtils.isJsonValue(_object, "noteId")) {
			this.setMemoId(_object.getString("noteId"));
		}
		if (JsonUtils.isJsonValue(_object, "fileSeq")) {
			this.setFileSeq(_object.getString("fileSeq"));
		}
		if (JsonUtils.isJsonValue(_object, "fileNm")) {
			this.setFileName(_object.getString("fileNm"));
		} else if (JsonUtils.isJsonValue(_object, "fileName")) {
			this.setFileName(_object.getString("fileName"));
		}
		if (JsonUtils.isJsonValue(_object, "fileExt")) {
			this.setFileExt(_object.getString("fileExt"));
		}
		if (JsonUtils.isJsonValue(_object, "fileSize")) {
			this.setFileSize(_object.getString("fileSize"));
		}
		if (JsonUtils.isJsonValue(_object, "filePath")) {
			this.setFilePath(_object.getString("filePath"));
		}
	}
	
	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		
		// Nulls become empty strings; the name goes under "fileName", which setJSONObject accepts
		// as a fallback, so a round trip keeps the name but drops noteUid.
		json.put("id", this.id != null ? this.id : "");
		json.put("noteUid", this.memoUid	!= null ? this.memoUid : "");
		json.put("noteId", this.memoId != null ? this.memoId : "");
		json.put("fileSeq", this.fileSeq != null ? this.fileSeq : "");
		json.put("fileName", this.fileNm != null ? this.fileNm : "");
		json.put("fileExt", this.fileExt != null ? this.fileExt : "");
		// A null or empty size is written as "0", matching getFileSize.
		json.put("fileSize", this.fileSize != null && this.fileSize.length() != 0 	? this.fileSize : "0");
		json.put("filePath", this.filePath != null ? this.filePath : "");
		return json;
	}
	
	public boolean isLocalFile() {
		return (this.fileSeq != null) ? false : true;
	}
	
	/**
	 * Throws NullPointerException on null, then derives every field from the File; ids and fileSeq
	 * stay null, so the object is local.
	 */
	public void setLocalFile(File _file) {
		if (_file == null) {
			throw new NullPointerException("file is null~!!");
		}
		
		this.reset();
		
		this.fileNm = _file.getName();
		// File.getName() yields an empty string for a path such as "/", in which case only the
		// empty name is kept.
		if (this.fileNm == null || this.fileNm.length() <= 0) {
			this.fileExt = null;
			this.fileSize = null;
			this.filePath = null;
			return;
		}
		
		// Extension is the text after the last dot: "report.final.pdf" gives "pdf", "README" gives
		// "".
		int pos = this.fileNm.lastIndexOf(".");
		this.fileExt = ((pos != -1) ? this.fileNm.substring(pos + 1) : "");
		// File.length() returns 0 for a missing file, so the size is then "0".
		this.fileSize = String.valueOf(_file.length());
		this.filePath = _file.getAbsolutePath();
	}
	
	/**
	 * The File is built once and cached; later changes to the path or fileSeq do not update it. A
	 * local entry with no path returns null and is retried on the next call.
	 */
	public File getFileData(final Context _context) {
		if (this.fileData == null) {
			if (this.isLocalFile()) {
				if (this.filePath != null && this.filePath.length() > 0) {
					this.fileData = new File(this.filePath);
				}
			} else {
				this.fileData = new File(BizBoxSuiteApp.getExternalCacheDir(_context, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD), this.getUniqueFname());
			}
		}
		return this.fileData;
	}
	
	/**
	 * Computed once and cached. If fileNm is null, it is itself overwritten with the current
	 * millisecond time.
	 */
	public String getUniqueFname() {
		if (this.uniqueFname == null) {
			if (this.fileNm == null) {
				this.fileNm = String.valueOf(System.currentTimeMillis());
			}
			
			// getName() strips directory parts, so "dir/b.txt" becomes "b.txt"; the id is reduced
			// the same way below.
			String fname = new File(this.fileNm).getName();
			if (fname.length() == 0 || fname.equals(".") || fname.equals("..")) {
				fname = String.valueOf(System.currentTimeMillis());
			}
			
			if (this.id == null) {
				this.uniqueFname = fname;
			} else {
				String fid = new File(this.id).getName();
				// The id is inserted before the last dot: "photo.jpg" with id "42" gives
				// "photo_42.jpg", "notes" gives "notes_42", and ".bashrc" gives "_42.bashrc".
				int pos = fname.lastIndexOf(".");
				if (pos > -1 && pos < fname.length()) {
					String name = fname.substring(0, pos);
					String ext = fname.substring(pos);
					this.uniqueFname = String.format("%s_%s%s",	name, fid, ext);
				} else {
					this.uniqueFname = String.format("%s_%s", fname,
							fid);
				}
			}
		}
		return this.uniqueFname;
	}
	
	/**
	 * Unlike getFileData, this builds a fresh File on every call and returns null for a remote
	 * entry with no file name.
	 */
	public File getSaveFile(final Context _context) {
		File file = null;
		
		if (this.isLocalFile()) {
			String filepath = this.getFilePath();
			if (filepath != null && filepath.length() > 0) {
				file = new File(this.filePath);
			}
		} else {
			String filename = this.getFileName();
			if (filename != null && filename.length() > 0) {
				file = new File(BizBoxSuiteApp.getExternalCacheDir(_context, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD), this.getUniqueFname());
			}
		}
		
		return file;
	}
	
	/**
	 * Keys combine local/remote prefix, path and size, e.g. "L:/sdcard/a.txt_1024"; entries with
	 * the same path and size share a key.
	 */
	public String getMapKey() {
		String key = "";
		if (this.isLocalFile()) {
			key = "L:" + this.getFilePath() + "_" + this.getFileSize();
		} else {
			key = "R:" + this.getFilePath() + "_" + this.getFileSize();
		}
		return key;
	}
	
	public String getFileSeq() {
		return fileSeq;
	}

	public void setFileSeq(String fileSeq) {
		this.fileSeq = fileSeq;
	}

	public String getMemoUid() {
		return memoUid;
	}

	public void setMemoUid(String memoUid) {
		this.memoUid = memoUid;
	}

	public String getMemoId() {
		return memoId;
	}

	public void setMemoId(String memoId) {
		this.memoId = memoId;
	}

	public String getFileName() {
		return fileNm;
	}

	public void setFileName(String fileNm) {
		this.fileNm = fileNm;
	}

	public String getFileSize() {
		// Null or empty sizes read as "0".
		return (this.fileSize == null || this.fileSize.length() == 0) ?  "0" : this.fileSize;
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
	
	/**
	 * Order must match the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.memoUid);
		dest.writeString(this.memoId);
		dest.writeString(this.fileSeq);
		dest.writeString(this.fileNm);
		dest.writeString(this.fileExt);
		dest.writeString(this.fileSize);
		dest.writeString(this.filePath);
	}
	
	/**
	 * Builds a new instance from the persisted fields only, so the copy recomputes fileData and
	 * uniqueFname on demand.
	 */
	@Override
	protected Object clone() {
		return new MemoAttatchFileInfo(
			this.id, this.memoUid, this.memoId, this.fileSeq,
			this.fileNm, this.fileExt, this.fileSize, this.filePath
		);
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("this.id : ").append(this.id).append("\n");
		buf.append("this.memoUid : ").append(this.memoUid).append("\n");
		buf.append("this.memoId : ").append(this.memoId).append("\n");
		buf.append("this.fileSeq : ").append(this.fileSeq).append("\n");
		buf.append("this.fileName : ").append(this.fileNm).append("\n");
		buf.append("this.fileExt : ").append(this.fileExt).append("\n");
		buf.append("this.fileSize : ").append(this.fileSize).append("\n");
		buf.append("this.filePath : ").append(this.filePath).append("\n");
		return buf.toString();
	}
}
