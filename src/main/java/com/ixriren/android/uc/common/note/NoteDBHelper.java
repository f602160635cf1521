package com.ixriren.android.uc.common.note;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 쪽지(NOTE_DATA), 대화그룹(NOTE_GROUP), 첨부파일(NOTE_FILE), 최근 수신자(RECENT_CONTACT) 테이블 처리.
 * 테이블은 UcDataBaseHelper 의 데이타베이스 안에 있으며, 없으면 만든다 (createTables).
 */
public class NoteDBHelper {

	private static final String TABLE_NOTE_DATA = "NOTE_DATA";
	private static final String TABLE_NOTE_GROUP = "NOTE_GROUP";
	private static final String TABLE_NOTE_FILE = "NOTE_FILE";
	private static final String TABLE_RECENT = "RECENT_CONTACT";

	/** 아이디 구분자 */
	private static final String SEPARATOR = "|";

	/**
	 * 쪽지 테이블들을 만든다 (이미 있으면 그대로 둔다).
	 * 
	 * @param db
	 */
	public static void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS NOTE_DATA (uId INTEGER PRIMARY KEY AUTOINCREMENT, status TEXT DEFAULT '0', "
				+ "mId TEXT, type TEXT, mText TEXT, senderId TEXT, senderName TEXT, num TEXT, sDate TEXT, sTime TEXT, "
				+ "receiverName TEXT, receiverId TEXT, frecYn TEXT DEFAULT 'N', secuYn TEXT DEFAULT 'N', fileYn TEXT DEFAULT 'N', "
				+ "groupId TEXT, flag INTEGER DEFAULT 0, revDetail TEXT DEFAULT '0', fMid TEXT DEFAULT '0', fDid TEXT DEFAULT '0', "
				+ "docLinkYn TEXT DEFAULT 'N', passwordYn TEXT, readYn TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS NOTE_GROUP (eids TEXT PRIMARY KEY, eNames TEXT, mText TEXT, mid TEXT, "
				+ "updateDate TEXT, fileYn TEXT, type TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS NOTE_FILE (fId INTEGER PRIMARY KEY AUTOINCREMENT, uId INTEGER, fInfo TEXT, "
				+ "fName TEXT, fPath TEXT, fType TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS RECENT_CONTACT (rId INTEGER PRIMARY KEY AUTOINCREMENT, eid TEXT UNIQUE, "
				+ "eName TEXT, date TEXT)");
	}

	/**
	 * 서버 쪽지 한 건(NoteReceiver 의 DB 입력 키)을 NOTE_DATA 에 넣고, 대화그룹(NOTE_GROUP)을 갱신한다.
	 * 이미 있는 쪽지(mId, type 같음)는 서버 값으로 고친다.
	 * 
	 * @return 입력(수정)된 행의 uId, 실패하면 -1
	 */
	public static long insertNoteListData(Context context, SQLiteDatabase db, String userId, JSONObject row, int typeCode, int subCode, boolean isSend) throws JSONException {
		createTables(db);
		String type = row.optString("type", isSend ? "1" : "0");
		String mid = row.getString("mid");
		String senderId = row.optString("senderid", "");
		String senderName = row.optString("person", "");
		String receiverId = row.optString("subscriberid", "");
		String receiverName = row.optString("subscriber", "");

		ContentValues values = new ContentValues();
		values.put("mId", mid);
		values.put("type", type);
		values.put("mText", row.optString("mtext", ""));
		values.put("senderId", senderId);
		values.put("senderName", senderName);
		values.put("num", row.optString("num", ""));
		values.put("sDate", row.optString("sdate", ""));
		values.put("sTime", row.optString("stime", ""));
		values.put("receiverName", receiverName);
		values.put("receiverId", receiverId);
		values.put("frecYn", row.optString("recYn", "N"));
		values.put("secuYn", row.optString("secu_Yn", "N"));
		values.put("fileYn", row.optString("fileYn", "N"));
		values.put("docLinkYn", row.optString("docLinkYn", "N"));
		values.put("passwordYn", row.optString("passwordYn", ""));
		values.put("readYn", row.optString("readYn", "0"));
		// 보낸쪽지는 읽음, 받은쪽지는 서버의 읽음 여부
		values.put("status", "1".equals(type) ? "1" : row.optString("readYn", "0"));

		// 대화 상대: 보낸 사람과 받는 사람들 중 나를 뺀 나머지
		String memberIds = receiverId;
		String memberNames = receiverName;
		if (!"1".equals(type)) {
			memberIds = senderId + SEPARATOR + receiverId;
			memberNames = senderName + SEPARATOR + receiverName;
		}
		String[] keys = getStringParsingKey(getHashMapParsingKey(userId, memberIds, memberNames), userId);
		String groupId = keys == null ? userId : keys[0];
		String groupNames = keys == null ? "" : keys[1];
		values.put("groupId", groupId);

		long uid = -1;
		Cursor c = db.query(TABLE_NOTE_DATA, new String[] { "uId" }, "mId=? and type=?", new String[] { mid, type }, null, null, null);
		try {
			if (c.moveToFirst()) {
				uid = c.getLong(0);
			}
		} finally {
			c.close();
		}
		if (uid >= 0) {
			db.update(TABLE_NOTE_DATA, values, "uId=?", new String[] { String.valueOf(uid) });
		} else {
			uid = db.insert(TABLE_NOTE_DATA, null, values);
		}
		if (uid < 0) {
			return uid;
		}

		// 그룹의 마지막 쪽지 갱신 (더 최근 쪽지일 때만)
		String updateDate = values.getAsString("sDate") + values.getAsString("sTime");
		ContentValues group = new ContentValues();
		group.put("eNames", groupNames);
		group.put("mText", values.getAsString("mText"));
		group.put("mid", mid);
		group.put("updateDate", updateDate);
		group.put("fileYn", values.getAsString("fileYn"));
		group.put("type", type);
		c = db.query(TABLE_NOTE_GROUP, new String[] { "updateDate", "mid" }, "eids=?", new String[] { groupId }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				group.put("eids", groupId);
				db.insert(TABLE_NOTE_GROUP, null, group);
			} else if (isNewer(updateDate, mid, c.getString(0), c.getString(1))) {
				db.update(TABLE_NOTE_GROUP, group, "eids=?", new String[] { groupId });
			}
		} finally {
			c.close();
		}
		return uid;
	}

	private static boolean isNewer(String date, String mid, String oldDate, String oldMid) {
		int cmp = date.compareTo(oldDate == null ? "" : oldDate);
		if (cmp != 0) {
			return cmp > 0;
		}
		try {
			return Long.parseLong(mid) >= Long.parseLong(oldMid);
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * 아이디 목록("a|b|")과 이름 목록을 아이디 순으로 정리한다. 빈 아이디는 빼고, 같은 아이디는 한 번만 넣는다.
	 * 
	 * @param userId 로그인 사용자 아이디
	 * @param ids '|' 또는 ',' 로 구분된 아이디
	 * @param names ids 와 같은 순서의 이름 (null 가능)
	 * @return 아이디 -> 이름
	 */
	public static HashMap<String, String> getHashMapParsingKey(String userId, String ids, String names) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (ids == null) {
			return map;
		}
		String[] arrIds = ids.split("[|,]");
		String[] arrNames = names == null ? new String[0] : names.split("[|,]", -1);
		for (int i = 0; i < arrIds.length; i++) {
			String id = arrIds[i].trim();
			if (id.length() == 0 || map.containsKey(id)) {
				continue;
			}
			map.put(id, i < arrNames.length ? arrNames[i].trim() : "");
		}
		return map;
	}

	/**
	 * 대화그룹 키를 만든다.
	 * 
	 * @param map getHashMapParsingKey 의 결과
	 * @param userId 뺄 아이디 (로그인 사용자)
	 * @return [0] 그룹 아이디 ("a|b", 아이디 순), [1] 같은 순서의 이름. 상대가 없으면 null
	 */
	public static String[] getStringParsingKey(HashMap<String, String> map, String userId) {
		if (map == null) {
			return null;
		}
		TreeMap<String, String> sorted = new TreeMap<String, String>(map);
		if (userId != null) {
			sorted.remove(userId);
		}
		if (sorted.isEmpty()) {
			return null;
		}
		StringBuilder sbIds = new StringBuilder();
		StringBuilder sbNames = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			if (sbIds.length() > 0) {
				sbIds.append(SEPARATOR);
				sbNames.append(SEPARATOR);
			}
			sbIds.append(entry.getKey());
			sbNames.append(entry.getValue());
		}
		return new String[] { sbIds.toString(), sbNames.toString() };
	}

	/** 읽지 않은 받은쪽지 (mId) */
	public static Cursor searchUnReadNoteList(SQLiteDatabase db) {
		createTables(db);
		return db.query(TABLE_NOTE_DATA, null, "type='0' and status='0'", null, null, null, "CAST(mId AS INTEGER)");
	}

	/** 그룹의 읽지 않은 받은쪽지 (mId) */
	public static Cursor searchUnReadNoteInGroupId(SQLiteDatabase db, String groupId) {
		createTables(db);
		return db.query(TABLE_NOTE_DATA, null, "type='0' and status='0' and groupId=?", new String[] { groupId }, null, null, "CAST(mId AS INTEGER)");
	}

	/** 그룹의 쪽지 (mId 순) */
	public static Cursor searchNoteInGroupId(SQLiteDatabase db, String groupId, boolean isDesc, String limit) {
		createTables(db);
		return db.query(TABLE_NOTE_DATA, null, "groupId=?", new String[] { groupId }, null, null,
				"CAST(mId AS INTEGER) " + (isDesc ? "desc" : "asc") + ", uId " + (isDesc ? "desc" : "asc"), limit);
	}

	/** 쪽지의 첨부파일 목록 */
	public static Cursor searchNoteFileList(SQLiteDatabase db, long noteUid) {
		createTables(db);
		return db.query(TABLE_NOTE_FILE, null, "uId=?", new String[] { String.valueOf(noteUid) }, null, null, "fId");
	}

	/** mId 들의 쪽지를 고친다 */
	public static int updateNoteData(SQLiteDatabase db, ContentValues values, String[] mIds) {
		if (mIds == null || mIds.length == 0) {
			return 0;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mIds.length; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return db.update(TABLE_NOTE_DATA, values, "mId IN (" + sb + ")", mIds);
	}

	/** uId 쪽지를 고친다 */
	public static int updateNoteData(SQLiteDatabase db, ContentValues values, long uid) {
		return db.update(TABLE_NOTE_DATA, values, "uId=?", new String[] { String.valueOf(uid) });
	}

	/** 대화그룹의 마지막 쪽지 정보를 고친다 */
	public static int updateNoteGroup(Context context, SQLiteDatabase db, String groupId, ContentValues values) {
		return db.update(TABLE_NOTE_GROUP, values, "eids=?", new String[] { groupId });
	}

	/** 쪽지 한 건과 그 첨부파일을 지운다 */
	public static int deleteNote(SQLiteDatabase db, long uid) {
		deleteAllNoteFile(db, uid);
		return db.delete(TABLE_NOTE_DATA, "uId=?", new String[] { String.valueOf(uid) });
	}

	/** 쪽지 여러 건을 지운다 */
	public static int deleteNote(SQLiteDatabase db, Long[] uids) {
		int count = 0;
		for (Long uid : uids) {
			count += deleteNote(db, uid);
		}
		return count;
	}

	/** 대화그룹과 그 쪽지들을 지운다 */
	public static int deleteNoteGroup(SQLiteDatabase db, String groupId) {
		String[] args = new String[] { groupId };
		db.delete(TABLE_NOTE_FILE, "uId IN (select uId from NOTE_DATA where groupId=?)", args);
		db.delete(TABLE_NOTE_DATA, "groupId=?", args);
		return db.delete(TABLE_NOTE_GROUP, "eids=?", args);
	}

	/** 쪽지의 첨부파일 정보를 모두 지운다 */
	public static int deleteAllNoteFile(SQLiteDatabase db, long uid) {
		createTables(db);
		return db.delete(TABLE_NOTE_FILE, "uId=?", new String[] { String.valueOf(uid) });
	}

	/** 첨부파일 정보 {finfo, fname, fpath, ftype} 를 넣는다 */
	public static long insertNoteFile(SQLiteDatabase db, JSONObject file, long uid) {
		ContentValues values = new ContentValues();
		values.put("uId", uid);
		values.put("fInfo", file.optString("finfo"));
		values.put("fName", file.optString("fname"));
		values.put("fPath", file.optString("fpath"));
		values.put("fType", file.optString("ftype"));
		return db.insert(TABLE_NOTE_FILE, null, values);
	}

	/** 모든 쪽지 정보를 지운다 */
	public static void deleteAllNotes(SQLiteDatabase db) {
		createTables(db);
		db.delete(TABLE_NOTE_FILE, null, null);
		db.delete(TABLE_NOTE_DATA, null, null);
		db.delete(TABLE_NOTE_GROUP, null, null);
	}

	/** 최근 수신자를 모두 지운다 */
	public static void deleteAllRecent(SQLiteDatabase db) {
		createTables(db);
		db.delete(TABLE_RECENT, null, null);
	}

	/**
	 * 최근 수신자 목록에 넣는다. 한 명이면 eid 는 그 아이디, 여럿이면 "|a|b|".
	 * 같은 수신자 묶음이면 날짜만 고친다.
	 * 
	 * @param contacts 아이디 -> 이름
	 * @param date yyyyMMddkkmmss
	 */
	public static long insertRecentContact(Context context, SQLiteDatabase db, HashMap<String, String> contacts, String date) {
		if (contacts == null || contacts.isEmpty()) {
			return -1;
		}
		createTables(db);
		TreeMap<String, String> sorted = new TreeMap<String, String>(contacts);
		StringBuilder sbIds = new StringBuilder();
		StringBuilder sbNames = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			sbIds.append(SEPARATOR).append(entry.getKey());
			sbNames.append(SEPARATOR).append(entry.getValue());
		}
		String eid = sorted.size() == 1 ? sorted.firstKey() : sbIds.append(SEPARATOR).toString();
		ContentValues values = new ContentValues();
		values.put("eid", eid);
		values.put("eName", sbNames.substring(1));
		values.put("date", date);
		return db.insertWithOnConflict(TABLE_RECENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 최근 수신자 목록 (eid) */
	public static Cursor searchRecenteContact(SQLiteDatabase db, boolean isDesc) {
		createTables(db);
		return db.query(TABLE_RECENT, null, null, null, null, null, "date " + (isDesc ? "desc" : "asc"));
	}

	/**
	 * 대화그룹의 마지막 쪽지 정보 (NOTE_GROUP 의 mText, fileYn, type, updateDate)
	 */
	public static class GroupKeyInfo {
		private String mtext;
		private String fileYn;
		private String type;
		private String updateDate;

		public String getMtext() {
			return mtext;
		}

		public void setMtext(String mtext) {
			this.mtext = mtext;
		}

		public String getFileYn() {
			return fileYn;
		}

		public void setFileYn(String fileYn) {
			this.fileYn = fileYn;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getUpdateDate() {
			return updateDate;
		}

		public void setUpdateDate(String updateDate) {
			this.updateDate = updateDate;
		}
	}
}
