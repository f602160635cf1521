package com.ixriren.android.bizsuite.memo.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.memo.database.MemoDatabase;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메모 정보 VO
 */
public class MemoInfo implements Parcelable {
	
	public static final Parcelable.Creator<MemoInfo> CREATOR = new Parcelable.Creator<MemoInfo>() {
		public MemoInfo createFromParcel(Parcel source) {
			return new MemoInfo(source);
		}
		public MemoInfo[] newArray(int size) {
			return new MemoInfo[size];
		}
	};
	
	private String memoUid;
	private String memoId;
	private String title;
	private String contents;
	private String createDt;
	private String modifyDt;
	private String syncDt;
	private String coId;
	private String userId;
	private String useYn;
	private String attachCnt;
	private String uploadYn;
	
	private ArrayList<MemoAttatchFileInfo> attachList;
	
	/**
	 * Field order must match writeToParcel, with the attachment list between attachCnt and
	 * uploadYn. After unparceling, attachList is an empty list, never null.
	 */
	public MemoInfo(Parcel source) {
		this.memoUid = source.readString();
		this.memoId = source.readString();
		this.title = source.readString();
		this.contents = source.readString();
		this.createDt = source.readString();
		this.modifyDt = source.readString();
		this.syncDt = source.readString();
		this.coId = source.readString();
		this.userId = source.readString();
		this.useYn = source.readString();
		this.attachCnt = source.readString();
		this.attachList = new ArrayList<MemoAttatchFileInfo>();
		// The class loader lets readList recreate the MemoAttatchFileInfo elements.
		source.readList(this.attachList, MemoAttatchFileInfo.class.getClassLoader());
		this.uploadYn = source.readString();
	}

	/**
	 * Loads the memo row from the cursor, then its attachments through a second query. Any
	 * exception is printed and swallowed, so fields read before the failure stay set and later
	 * ones stay null.
	 */
	public MemoInfo(Context _context, Cursor _cursor) {
		
		MemoDatabase memodatabase = MemoDatabase.getInstance(_context);
		Cursor mfileCursor = null;
		try {
			this.memoUid 	= _cursor.getString(_cursor.getColumnIndex("_id"));
			this.memoId 	= _cursor.getString(_cursor.getColumnIndex("noteId"));
			this.title 		= _cursor.getString(_cursor.getColumnIndex("title"));
			this.contents 	= _cursor.getString(_cursor.getColumnIndex("content"));
			// Stored dates use kk (hour 1-24). They are turned into a display string with an AM/PM
			// marker and 12-hour clock, so createDt and modifyDt here differ in format from the
			// JSON constructor's.
			this.createDt 	= MemoDatabase.getChangeDateFormat(_cursor.getString(_cursor.getColumnIndex("createDt")), "yyyyMMddkkmmss", "yyyy-MM-dd a hh:mm:ss");
			this.modifyDt 	= MemoDatabase.getChangeDateFormat(_cursor.getString(_cursor.getColumnIndex("modifyDt")), "yyyyMMddkkmmss", "yyyy-MM-dd a hh:mm:ss");
			this.syncDt 	= _cursor.getString(_cursor.getColumnIndex("syncDt"));
			this.coId 		= _cursor.getString(_cursor.getColumnIndex("coId"));
			this.userId 	= _cursor.getString(_cursor.getColumnIndex("userId"));
			this.useYn 		= _cursor.getString(_cursor.getColumnIndex("useYn"));
			this.attachCnt 	= _cursor.getString(_cursor.getColumnIndex("memo_file_count"));
			this.uploadYn 	= _cursor.getString(_cursor.getColumnIndex("uploadYn"));
			
			if ( attachList == null ) attachList = new ArrayList<MemoAttatchFileInfo>();
			else attachList.clear();
			
			// 삭제되지 않은 첨부 파일만 조회
			mfileCursor = memodatabase.memoFileQuery("noteUid" + "='" + this.memoUid + "' and " + 
					"syncDelYn" + "='" + "N" + "'");
			if (mfileCursor != null && mfileCursor.moveToFirst()) {
				do {
					attachList.add(new MemoAttatchFileInfo(mfileCursor));
				} while (mfileCursor.moveToNext());
			} else {
				// No attachment rows leaves the list null rather than empty. Use
				// getAttatchFilesSize() for a count.
				attachList = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The file cursor and the database are closed even when reading fails. The caller's
			// cursor is left open.
			if (mfileCursor != null) {
				mfileCursor.close();
			}
			memodatabase.closeDatabase();
		}
	}
	
	/**
	 * Only keys present in the JSON are set. memoUid and uploadYn are never set here. A
	 * JSONException stops parsing, keeping the fields already read.
	 */
	public MemoInfo(JSONObject _object) {
		try {
			if (JsonUtils.isJsonValue(_object, "noteId")) {
				this.memoId = _object.getString("noteId");
			}
			if (JsonUtils.isJsonValue(_object, "title")) {
				this.title = _object.getString("title");
			}
			if (JsonUtils.isJsonValue(_object, "contents")) {
				this.contents = _object.getString("contents");
			}
			if (JsonUtils.isJsonValue(_object, "createDt")) {
				this.createDt = _object.getString("createDt");
			}
			if (JsonUtils.isJsonValue(_object, "modifyDt")) {
				this.modifyDt = _object.getString("modifyDt");
			}
			if (JsonUtils.isJsonValue(_object, "syncDt")) {
				this.syncDt = _object.getString("syncDt");
			}
			if (JsonUtils.isJsonValue(_object, "coId")) {
				this.coId = _object.getString("coId");
			}
			if (JsonUtils.isJsonValue(_object, "userId")) {
				this.userId = _object.getString("userId");
			}
			if (JsonUtils.isJsonValue(_object, "useYn")) {
				this.useYn = _object.getString("useYn");
			}
			if (JsonUtils.isJsonValue(_object, "attachCnt")) {
				this.attachCnt = _object.getString("attachCnt");
			}
			if (JsonUtils.isJsonValue(_object, "attachList")) {
				JSONArray fileArray = _object.getJSONArray("attachList");
				
				// An empty attachList array leaves the list null. One bad element aborts the rest
				// of the list.
				if (fileArray != null && fileArray.length() > 0) {
					if (this.attachList == null) {
						this.attachList = new ArrayList<MemoAttatchFileInfo>();
					} else {
						this.attachList.clear(); 
					}
					int len = fileArray.length();
					for (int ii = 0; ii < len; ii++) {
						MemoAttatchFileInfo info = new MemoAttatchFileInfo( fileArray.getJSONObject(ii) );
						this.attachList.add( info );
					}
				} else {
					this.attachList = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 메모 시스템 번호를 반환한다.
	 * @return String memoUid 메모 시스템 번호를 반환한다.
	 */
	public String getMemoUid() {
		return memoUid;
	}

	/**
	 * 메모 시스템 번호를 저장한다.
	 * @param memoUid 시스템번호
	 */
	public void setMemoUid(String memoUid) {
		this.memoUid = memoUid;
	}

	/**
	 * 서버 메모 ID를 반환한다.
	 * @return String memoId 메모 서버 ID를 반환한다.
	 */
	public String getMemoId() {
		return memoId;
	}

	/**
	 * 메모 서버 ID를 저장한다.
	 * @param memoId 서버 메모 ID
	 */
	public void setMemoId(String memoId) {
		this.memoId = memoId;
	}

	/**
	 * 메모 타이틀을 반환한다.
	 * @return String string title 메모 타이틀
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 메모 타이틀을 저장한다.
	 * @param title 메모 타이틀
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 메모 내용을 반환한다.
	 * @return String contents 메모 내용
	 */
	public String getContent() {
		return contents;
	}

	/**
	 * 메모 내용을 저장한다.
	 * @param contents 메모 내용
	 */
	public void setContent(String contents) {
		this.contents = contents;
	}

	/**
	 * 메모 생성일을 저장한다.
	 * @param createDt 메모 생성일
	 */
	public void setCreateDate(String createDt) {
		this.createDt = createDt;
	}

	/**
	 * 메모 생성일을 반환한다.
	 * @return String createDt 메모 생성일
	 */
	public String getCreateDate() {
		return createDt;
	}

	/**
	 * 메모 수정일을 저장한다.
	 * @param modifyDt 메모 수정일
	 */
	public void setModifyDate(String modifyDt) {
		this.modifyDt = modifyDt;
	}

	/**
	 * 메모 수정일을 반환한다.
	 * @return String modifyDt 메모 수정일
	 */
	public String getModifyDate() {
		return modifyDt;
	}

	/**
	 * 메모 동기화 일을 저장한다.
	 * @param syncDt 메모 동기화 일
	 */
	public void setSyncDate(String syncDt) {
		this.syncDt = syncDt;
	}

	/**
	 * 메모 동기화 일을 반환한다.
	 * @return String syncDt 메모 동기화 일
	 */
	public String getSyncDate() {
		return syncDt;
	}

	/**
	 * 회사 아이디를 저장한다.
	 * @param coId 회사 아이디
	 */
	public void setCoId(String coId) {
		this.coId = coId;
	}

	/**
	 * 회사 아이디를 반환한다.
	 * @return String coId 회사 아이디
	 */
	public String getCoId() {
		return coId;
	}

	/**
	 * 사용자 아이디를 저장한다.
	 * @param userId 사용자 아이디
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 사용자 아이디를 반환한다.
	 * @return String userId 사용자 아이디
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * 사용 여부를 저장한다.
	 * @param useYn 사용 여부
	 */
	public void setUseYn(String useYn) {
		this.useYn = useYn;
	}

	/**
	 * 사용 여부를 반환한다.
	 * @return String useYn 사용 여부
	 */
	public String getUseYn() {
		return useYn;
	}

	/**
	 * 메모 첨부 파일 갯수를 저장한다.
	 * @param attachCnt 첨부 파일 갯수
	 */
	public void setAttachFileCnt(String attachCnt) {
		this.attachCnt = attachCnt;
	}

	/**
	 * 메모 첨부 파일 갯수를 반환한다.
	 * @return String attachCnt 첨부 파일 갯수
	 */
	public String getAttachFileCnt() {
		return attachCnt;
	}
	
	public boolean isUploadYN() {
		// Counts as uploaded unless the value is null, "" or exactly "N". The comparison is case
		// sensitive, so "n" counts as uploaded.
		return (this.uploadYn == null || this.uploadYn.equals("") || this.uploadYn.equals("N")) ? false : true;
	}
	
	/**
	 * 메모 첨부 파일 리스트를 반환한다.
	 * @return attachList 메모 첨부 파일 리스트
	 */
	public ArrayList<MemoAttatchFileInfo> getAttachFileList() {
		return attachList;
	}
	
	/**
	 * 메모 첨부 파일 리스트수를 반환한다.
	 * @return int 메모 첨부 파일 수
	 */
	public int getAttatchFilesSize(){
		// A null list counts as zero attachments.
		if(attachList == null){
			return 0;
		} else {
			return attachList.size();
		}
	}
	
	/**
	 * 로컬 메모 데이터 구분을 위한 판별 조건 :
	 * 서버에서 정상 수신된 데이터는 항상 메모코드와 시스템코드가 있는데
	 * 오프라인 모드에서 작성된 데이터는 백그라운드 서버 동기화 되기전에는 메모/시스템 코드가 없음
	 * @return 로컬 데이터 여부
	 */
	public boolean isLocalData() {
		if (this.memoUid == null || this.memoUid.equals("") || this.memoUid.equals("0")) {
			return false;
		}
		// A memo with a local key but no server id (null, "" or "0") is treated as local data.
		if (this.memoId == null || this.memoId.equals("") || this.memoId.equals("0")) {
			return true;
		}
		return false;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.memoUid);
		dest.writeString(this.memoId);
		dest.writeString(this.title);
		dest.writeString(this.contents);
		dest.writeString(this.createDt);
		dest.writeString(this.modifyDt);
		dest.writeString(this.syncDt);
		dest.writeString(this.coId);
		dest.writeString(this.userId);
		dest.writeString(this.useYn);
		dest.writeString(this.attachCnt);
		
		// Replaces a null list with an empty one on this object, so the reader always finds a list
		// to read.
		if (this.attachList == null) {
			this.attachList = new ArrayList<MemoAttatchFileInfo>();
		}
		// Each element is written through its own writeToParcel.
		dest.writeList(this.attachList);
		
		dest.writeString(this.uploadYn);
	}
}
