/*
 * Holds one memo's fields and attachment state so it can be sent to the server as JSON, passed
 * between Android components as a Parcelable, or built from a received note, a MemoInfo or a
 * database cursor row. Constructors fill the string fields, then either copy attachments from the
 * source or query the memo file table through setAttachInfo, which sorts each file row into the
 * upload list or the delete map by its syncDelYn column. Attachments added to the list or the
 * delete map are stored as clones, so later changes to the caller's objects do not reach this
 * instance. getJSONdata builds the request body from the fields and the delete map, and
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.ixriren.android.bizsuite.memo.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.memo.database.MemoDatabase;
import com.ixriren.android.bizsuite.note.data.NoteInfo;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 메모 전송 JSon 형식을 만들기 위한 데이터
 */
public class MemoSendInfo implements Parcelable {

	private String memoUid;
	private String memoId;
	private String title;
	private String contents;
	private String syncTime;
	private String attachMid; // m_id,...,...
	private String attachDid; // d_id,d_id,...
	private String attachUid; // uid,uid,...
	// 첨부파일 삭제 지원
	private HashMap<String, MemoAttatchFileInfo> mapDeleteFiles;
	/**
	 * Attachments to keep or upload, stored as clones and matched against each other by their map
	 * key.
	 */
	private ArrayList<MemoAttatchFileInfo> listAttatchFiles;

	public MemoSendInfo() {
		// Both collections start empty, so the getters and add methods see non-null containers
		// after this constructor.
		if (null == listAttatchFiles) {
			listAttatchFiles = new ArrayList<MemoAttatchFileInfo>();
		} else {
			listAttatchFiles.clear();
		}
		if (null == mapDeleteFiles) {
			mapDeleteFiles = new HashMap<String, MemoAttatchFileInfo>();
		} else {
			mapDeleteFiles.clear();
		}
	}

	public MemoSendInfo(Parcel p) {
		memoUid = p.readString();
		memoId = p.readString();
		title = p.readString();
		contents = p.readString();
		syncTime = p.readString();
		attachMid = p.readString();
		attachDid = p.readString();
		attachUid = p.readString();

		// The MemoAttatchFileInfo class loader is needed so the bundle's parcelable values can be
		// unmarshalled. The read order (eight strings, bundle, list) must mirror writeToParcel.
		Bundle bundle = p.readBundle(MemoAttatchFileInfo.class.getClassLoader());
		if (null == mapDeleteFiles) {
			mapDeleteFiles = new HashMap<String, MemoAttatchFileInfo>();
		} else {
			mapDeleteFiles.clear();
		}
		if (null != bundle && !bundle.isEmpty()) {
			Object obj = null;
			// Bundle keys are the delete-map keys written by writeToParcel, and null keys are
			// skipped.
			for (String key : bundle.keySet()) {
				if (null == key) {
					continue;
				}
				obj = bundle.getParcelable(key);
				mapDeleteFiles.put(key, (MemoAttatchFileInfo) obj);
			}
		}
		listAttatchFiles = new ArrayList<MemoAttatchFileInfo>();
		p.readList(listAttatchFiles, MemoAttatchFileInfo.class.getClassLoader());
	}

	/**
	 * 받은 메모의 정보에서 desc 정보만 가져온다.
	 */
	public MemoSendInfo(NoteInfo note) {

		if (null == listAttatchFiles) {
			listAttatchFiles = new ArrayList<MemoAttatchFileInfo>();
		} else {
			listAttatchFiles.clear();
		}
		if (null == mapDeleteFiles) {
			mapDeleteFiles = new HashMap<String, MemoAttatchFileInfo>();
		} else {
			mapDeleteFiles.clear();
		}

		StringBuilder desc = new StringBuilder();
		desc.append("\n=========================\n");
		// Message type "2" gets a sender and received-time header, and "1" gets a recipient list
		// and sent time. Any other type leaves only the two separator lines around the content.
		// getMsgType must not return null.
		if (note.getMsgType().equals("2")) {
			desc.append("보낸 사람").append(" : ").append(note.getUserName()).append("\n");
			desc.append("받은 시간").append(" : ").append(note.getCustomDate());
		} else if (note.getMsgType().equals("1")) {
			StringBuilder names = new StringBuilder();
			int cnt = 0;
			String chattingName = null;
			// Recipient names are split on "|" and rejoined with ",", stopping after 10. Example:
			// 12 names give the first 10 followed by "...", while exactly 10 give no "...".
			StringTokenizer names_token = new StringTokenizer(note.getRecvName(), "|");
			while (names_token.hasMoreTokens()) {
				chattingName = names_token.nextToken();
				if (cnt != 0) {
					names.append(",");
				}
				names.append(chattingName);
				cnt++;
				if (cnt >= 10) {
					if (names_token.hasMoreTokens()) {
						names.append("...");
					}
					break;
				}
			}
			desc.append("받는 사람").append(" : ").append(names).append("\n");
			desc.append("보낸 시간").append(" : ").append(note.getCustomDate());
		}
		desc.append("\n=========================\n");
		desc.append(note.getContent());

		// The title is the first 15 characters of the content, or the default when the content
		// check fails. Example: 40-character content gives its first 15 characters, and
		// 8-character content gives all 8.
		String noteTitle = "제목없음";
		if (StringUtils.isNotNullString(note.getContent())) {
			int toLength = 15;
			if (null != note && null != note.getContent()) {
				toLength = note.getContent().length() <= 15 ? note.getContent().length() : 15;
			}
			noteTitle = note.getContent().substring(0, toLength);
		}
		this.title = noteTitle;
		this.contents = desc.toString();

		// Without attachments the attach fields stay null, and getJSONdata later sends them as "".
		final ArrayList<AttatchFileInfo> listAttachFile = note.getListAttachFileInfo();
		if (null == listAttachFile || listAttachFile.isEmpty()) {
			return;
		}
		StringBuffer stringBuffer = new StringBuffer();
		for (AttatchFileInfo fileInfo : listAttachFile) {
			if (stringBuffer.length() > 0) {
				stringBuffer.append("|");
			}
			stringBuffer.append(fileInfo.getFileName());
		}
		// attachMid is fixed to "-1", attachDid carries the note's message id, and attachUid joins
		// the file names with "|".
		this.attachMid = "-1";
		this.attachDid = "" + note.getMsgId();
		this.attachUid = stringBuffer.toString();
	}

	public MemoSendInfo(MemoInfo data) {
		// With a null context, a memo whose isUploadYN is true gets no attachments, because the
		// database is never queried.
		this(null, data);
	}

	public MemoSendInfo(Context context, MemoInfo data) {
		if (null == listAttatchFiles) {
			listAttatchFiles = new ArrayList<MemoAttatchFileInfo>();
		} else {
			listAttatchFiles.clear();
		}
		if (null == mapDeleteFiles) {
			mapDeleteFiles = new HashMap<String, MemoAttatchFileInfo>();
		} else {
			mapDeleteFiles.clear();
		}

		this.memoUid = data.getMemoUid();
		this.memoId = data.getMemoId();
		this.title = data.getTitle();
		this.contents = data.getContent();
		this.syncTime = data.getSyncDate();

		// Uploaded memos load attachments from the database by local uid, and others copy the
		// memo's own attachment list.
		if (data.isUploadYN()) {
			if (null != context) {
				setAttachInfo(context, memoUid);
			}
		} else {
			if (null != data.getAttachFileList()) {
				setAttachFiles(data.getAttachFileList());
			}
		}
	}

	/**
	 * 커서의 현재 행에서 메모 정보와 첨부파일 정보를 읽는다.
	 * 
	 * @param context
	 * @param data
	 */
	public MemoSendInfo(Context context, Cursor data) {
		// Reads the cursor's current row. Any exception, including a missing column, is printed
		// and construction goes on with the fields already set. If it fails before setAttachInfo,
		// both collections stay null, which the null-guarded methods tolerate.
		try {
			this.memoUid = data.getString(data.getColumnIndex("_id"));
			this.memoId = data.getString(data.getColumnIndex("noteId"));
			this.title = data.getString(data.getColumnIndex("title"));
			this.contents = data.getString(data.getColumnIndex("content"));
			this.syncTime = data.getString(data.getColumnIndex("syncDt"));
			setAttachInfo(context, memoUid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears both collections, then rebuilds them from the file rows whose noteUid matches uid.
	 */
	private void setAttachInfo(Context context, String uid) {
		if (null == listAttatchFiles) {
			listAttatchFiles = new ArrayList<MemoAttatchFileInfo>();
		} else {
			listAttatchFiles.clear();
		}
		if (null == mapDeleteFiles) {
			mapDeleteFiles = new HashMap<String, MemoAttatchFileInfo>();
		} else {
			mapDeleteFiles.clear();
		}

		// 작은따옴표를 이스케이프하여 쿼리 문자열이 깨지지 않도록 함
		final String query = "noteUid" + "='" + String.valueOf(uid).replace("'", "''") + "'";
		Cursor cursor = null;
		// The database is closed in finally after the cursor, on success and on failure.
		MemoDatabase db = MemoDatabase.getInstance(context);
		MemoAttatchFileInfo memoAttatchFileInfo = null;
		try {
			cursor = db.memoFileQuery(query);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					memoAttatchFileInfo = new MemoAttatchFileInfo(cursor);
					// Rows with syncDelYn "Y" go to the delete map (which drops local files and
					// null keys), and all others go to the upload list. A null value throws inside
					// equals, and the catch keeps the rows already read.
					final String syncDelYN = cursor.getString(cursor.getColumnIndex("syncDelYn"));
					if (syncDelYN.equals("Y")) {
						addAttachDelelteFile(memoAttatchFileInfo);
					} else {
						addAttachFile(memoAttatchFileInfo);
					}
				} while (cursor.moveToNext());
			} else {
				// No matching rows leaves both collections empty.
				if (null != listAttatchFiles) {
					listAttatchFiles.clear();
				}
				if (null != mapDeleteFiles) {
					mapDeleteFiles.clear();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			db.closeDatabase();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int i) {
		p.writeString(memoUid);
		p.writeString(memoId);
		p.writeString(title);
		p.writeString(contents);
		p.writeString(syncTime);
		p.writeString(attachMid);
		p.writeString(attachDid);
		p.writeString(attachUid);
		// 첨부파일 삭제 지원
		Bundle bundle = new Bundle();
		if (null != mapDeleteFiles && !mapDeleteFiles.isEmpty()) {
			Iterator<String> iterator = mapDeleteFiles.keySet().iterator();
			String key = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				if (null == key) {
					continue;
				}
				bundle.putParcelable(key, mapDeleteFiles.get(key));
			}
		}
		p.writeBundle(bundle);
		// A null list is replaced with an empty one so that an empty list is written, matching
		// readList on the other side.
		if (null == listAttatchFiles) {
			listAttatchFiles = new ArrayList<MemoAttatchFileInfo>();
		}
		p.writeList(listAttatchFiles);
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

	/**
	 * 로컬 아이디만 있고 서버 아이디가 없는 데이터인지 여부
	 * 
	 * @return
	 */
	public boolean isLocalData() {
		// Returns true only when memoUid is set (not null, "" or "0") and memoId is unset.
		// Example: uid "12" with id "0" gives true, and uid "12" with id "55" gives false.
		if (null == this.memoUid || this.memoUid.equals("") || this.memoUid.equals("0")) {
			return false;
		}
		if (!(null == this.memoId || this.memoId.equals("") || this.memoId.equals("0"))) {
			return false;
		}
		return true;
	}

	/**
	 * 로컬 아이디와 서버 아이디가 모두 없는 새 데이터인지 여부
	 * 
	 * @return
	 */
	public boolean isNewData() {
		// Returns true only when both memoUid and memoId are null, "" or "0".
		if (null == this.memoUid || this.memoUid.equals("") || this.memoUid.equals("0")) {
			if (null == this.memoId || this.memoId.equals("") || this.memoId.equals("0")) {
				return true;
			}
		}
		return false;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return contents;
	}

	public void setContent(String content) {
		this.contents = content;
	}

	public String getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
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

	public String getAttachUid() {
		return attachUid;
	}

	public void setAttachUid(String attachUid) {
		this.attachUid = attachUid;
	}

	public HashMap<String, MemoAttatchFileInfo> getAttachDelFiles() {
		return mapDeleteFiles;
	}

	/**
	 * Returns false and records nothing for a null file, a null map key or a local file. A second
	 * file with the same key replaces the first.
	 */
	public boolean addAttachDelelteFile(MemoAttatchFileInfo fileInfo) {
		if (null == mapDeleteFiles) {
			mapDeleteFiles = new HashMap<String, MemoAttatchFileInfo>();
		}
		if (null == fileInfo) {
			return false;
		}
		final String mapKey = fileInfo.getMapKey();
		if (null == mapKey) {
			return false;
		}
		if (fileInfo.isLocalFile()) {
			return false;
		}
		mapDeleteFiles.put(mapKey, (MemoAttatchFileInfo) fileInfo.clone());
		return true;
	}

	public boolean isAttachDeleteFiles(MemoAttatchFileInfo fileInfo) {
		if (null == mapDeleteFiles) {
			return false;
		}
		if (null == fileInfo) {
			return false;
		}
		// Membership is decided by map key, not by object identity.
		return mapDeleteFiles.containsKey(fileInfo.getMapKey());
	}

	public boolean isAttachDeleteFiles() {
		if (null == mapDeleteFiles || mapDeleteFiles.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * The argument's keys are ignored. Each value is re-added through addAttachDelelteFile, so it
	 * is cloned, re-keyed and filtered.
	 */
	public void setAttachDeleteFiles(HashMap<String, MemoAttatchFileInfo> mapDeleteFiles) {
		if (null == this.mapDeleteFiles) {
			this.mapDeleteFiles = new HashMap<String, MemoAttatchFileInfo>();
		} else {
			this.mapDeleteFiles.clear();
		}

		if (null == mapDeleteFiles || mapDeleteFiles.isEmpty()) {
			return;
		}

		for (MemoAttatchFileInfo fileInfo : mapDeleteFiles.values()) {
			addAttachDelelteFile(fileInfo);
		}
	}

	public void setAttachFileInfo(String mid, String did, String uid) {
		this.attachMid = mid;
		this.attachDid = did;
		this.attachUid = uid;
	}

	/**
	 * 첨부된 파일수 리턴
	 * 
	 * @return
	 */
	public int getAttatchFilesSize() {
		if (null == this.listAttatchFiles) {
			return 0;
		}
		return this.listAttatchFiles.size();
	}

	/**
	 * 첨부파일 정보 모두 리턴
	 */
	public ArrayList<MemoAttatchFileInfo> getAttatchFiles() {
		return this.listAttatchFiles;
	}

	/**
	 * 마지막에 추가..
	 * 
	 * @param fileInfo
	 */
	public void addAttachFile(MemoAttatchFileInfo fileInfo) {
		addAttachFile(-1, fileInfo);
	}

	/**
	 * 인덱스 번호에 추가..
	 * 
	 * @param fileInfo
	 */
	public void addAttachFile(int index, MemoAttatchFileInfo fileInfo) {
		if (null == listAttatchFiles) {
			listAttatchFiles = new ArrayList<MemoAttatchFileInfo>();
		}
		if (null == fileInfo) {
			return;
		}
		// An index outside the list, including the -1 passed by addAttachFile(fileInfo), appends.
		// Example: with size 3, index 1 inserts at position 1, while index 3 or -1 appends.
		if (0 <= index && index < listAttatchFiles.size()) {
			listAttatchFiles.add(index, (MemoAttatchFileInfo) fileInfo.clone());
		} else {
			listAttatchFiles.add((MemoAttatchFileInfo) fileInfo.clone());
		}
	}

	/**
	 * Finds the first entry whose map key equals the argument's key and returns its position from
	 * indexOf. Returns -1 for a null argument, an empty list or no match.
	 */
	public int getAttachFileIndex(final MemoAttatchFileInfo findFileInfo) {
		if (null == findFileInfo) {
			return -1;
		}
		if (null == this.listAttatchFiles || this.listAttatchFiles.isEmpty()) {
			return -1;
		}
		MemoAttatchFileInfo selectedFileInfo = null;
		String findMapKey = findFileInfo.getMapKey();
		for (MemoAttatchFileInfo fileInfo : this.listAttatchFiles) {
			if (null == fileInfo) {
				continue;
			}
			// "break find" leaves only the labeled block and moves to the next entry, while the
			// plain break below ends the whole loop on the first match.
			find: {
				String mapKey = fileInfo.getMapKey();
				if (null == mapKey) {
					break find;
				}
				if (mapKey.equals(findMapKey)) {
					selectedFileInfo = fileInfo;
					break;
				}
			}
		}
		int index = -1;
		if (null != selectedFileInfo) {
			index = this.listAttatchFiles.indexOf(selectedFileInfo);
		}
		return index;
	}
	
	public MemoAttatchFileInfo removeAttachFile(int index) {
		// Throws IndexOutOfBoundsException when the index is outside the list.
		return this.listAttatchFiles.remove(index);
	}

	/**
	 * Uses the same map-key match as getAttachFileIndex, removes only the first match and returns
	 * whether anything was removed.
	 */
	public boolean removeAttachFile(final MemoAttatchFileInfo findFileInfo) {
		if (null == findFileInfo) {
			return false;
		}
		if (null == this.listAttatchFiles || this.listAttatchFiles.isEmpty()) {
			return false;
		}
		MemoAttatchFileInfo selectedFileInfo = null;
		String findMapKey = findFileInfo.getMapKey();
		for (MemoAttatchFileInfo fileInfo : this.listAttatchFiles) {
			if (null == fileInfo) {
				continue;
			}
			find: {
				String mapKey = fileInfo.getMapKey();
				if (null == mapKey) {
					break find;
				}
				if (mapKey.equals(findMapKey)) {
					selectedFileInfo = fileInfo;
					break;
				}
			}
		}
		if (null == selectedFileInfo) {
			return false;
		}
		this.listAttatchFiles.remove(selectedFileInfo);
		return true;
	}

	/**
	 * 첨부파일 리셋
	 */
	public void setAttachFiles(ArrayList<MemoAttatchFileInfo> attatchFiles) {
		// Replaces the list contents with clones of the given files, skipping null entries, and
		// clears the list when the argument is null or empty.
		if (null == this.listAttatchFiles) {
			this.listAttatchFiles = new ArrayList<MemoAttatchFileInfo>();
		} else {
			this.listAttatchFiles.clear();
		}
		if (null == attatchFiles || attatchFiles.isEmpty()) {
			return;
		}
		for (MemoAttatchFileInfo fileInfo : attatchFiles) {
			if (null == fileInfo) {
				continue;
			}
			addAttachFile(fileInfo);
		}
	}

	/**
	 * 첨부파일 리셋
	 */
	public void clearAttatchFiles() {
		if (null == this.listAttatchFiles) {
			return;
		}
		this.listAttatchFiles.clear();
	}

	/**
	 * @desc JSONObject로 반환함.
	 * 
	 * @return
	 * @throws JSONException
	 */
	public JSONObject getJSONdata() throws JSONException {
		// A null memoId is sent as "0" and other null fields as "". memoUid is not sent.
		JSONObject obj = new JSONObject();
		obj.put("noteId", (this.memoId == null) ? "0" : this.memoId);
		obj.put("title", (this.title == null) ? "" : this.title);
		obj.put("contents", (this.contents == null) ? "" : this.contents);
		obj.put("syncTime", (this.syncTime == null) ? "" : this.syncTime);
		obj.put("attachMid", (this.attachMid == null) ? "" : this.attachMid);
		obj.put("attachDid", (this.attachDid == null) ? "" : this.attachDid);
		obj.put("attachUid", (this.attachUid == null) ? "" : this.attachUid);
		// 첨부파일 삭제 지원
		StringBuffer deleteFileNames = new StringBuffer();
		if (null != mapDeleteFiles && !mapDeleteFiles.isEmpty()) {
			for (MemoAttatchFileInfo deleteFile : mapDeleteFiles.values()) {
				if (null == deleteFile) {
					continue;
				}
				if (deleteFile.isLocalFile()) {
					continue;
				}
				if (deleteFileNames.length() > 0) {
					deleteFileNames.append("|");
				}
				deleteFileNames.append(deleteFile.getFileName());
			}
		}
		obj.put("attachDelList", deleteFileNames.toString());

		return obj;
	}

	/**
	 * The delete request carries only noteId and syncTime.
	 */
	public JSONObject getDeleteJSONdata() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("noteId", (this.memoId == null) ? "0" : this.memoId);
		obj.put("syncTime", (this.syncTime == null) ? "" : this.syncTime);
		return obj;
	}

	public static final Parcelable.Creator<MemoSendInfo> CREATOR = new Parcelable.Creator<MemoSendInfo>() {
		@Override
		public MemoSendInfo createFromParcel(Parcel source) {
			return new MemoSendInfo(source);
		}

		@Override
		public MemoSendInfo[] newArray(int size) {
			return new MemoSendInfo[size];
		}
	};
}
