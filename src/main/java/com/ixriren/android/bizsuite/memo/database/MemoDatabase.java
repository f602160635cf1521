/*
 * Stores memos and their attachment rows in two SQLite tables, memo and memo_file, through one
 * shared instance that holds a single writable handle. Most public methods call openDatabase
 * first, then read or write; memo_file rows point back to their memo through noteUid (the memo's
 * local _id) and noteId. Memos arriving as JSON have their date fields converted from
 * DATE_FORMAT_ORG to DATE_FORMAT_CONVERT before storage. The MemoSendInfo update runs inside
 * beginTransaction, setTransactionSuccessful and endTransaction, so its row changes commit
 * together or not at all.
 */
package com.ixriren.android.bizsuite.memo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixriren.android.bizsuite.memo.data.MemoAttatchFileInfo;
import com.ixriren.android.bizsuite.memo.data.MemoSendInfo;
import com.ixriren.android.bizsuite.receiver.MemoReceiver;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemoDatabase {

	/**
	 * Date, then an am/pm marker, then a 12-hour clock time; parsed in getChangeDateFormat with
	 * Locale.KOREA, so the marker must use that locale's am/pm text.
	 */
	public static final String DATE_FORMAT_ORG = "yyyy-MM-dd a hh:mm:ss";

	/**
	 * Fourteen digits with no separators; kk counts hours 1 to 24, so midnight is written as 24,
	 * not 00.
	 */
	public static final String DATE_FORMAT_CONVERT = "yyyyMMddkkmmss";

	/**
	 * Created on the first getInstance call; later calls return it whatever Context they pass.
	 */
	private static MemoDatabase memoDatabase;

	private MemoSQLiteOpenHelper dbHelper;

	/**
	 * Reused across calls; openDatabase replaces it only when it is null or has been closed.
	 */
	private SQLiteDatabase database;

	private MemoDatabase(Context context) {

		dbHelper = new MemoSQLiteOpenHelper(context);
	}

	// 메모데이터베이스 싱글톤..
	public static MemoDatabase getInstance(Context sContext) {

		if (memoDatabase == null) {

			memoDatabase = new MemoDatabase(sContext);
		}
		return memoDatabase;
	}

	public void openDatabase() throws SQLException {

		if (database == null || !database.isOpen()) {

			database = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * Skipped entirely while MemoReceiver reports an update running, so that work keeps its
	 * connection. Closing the helper closes the handle, and the next openDatabase sees it is not
	 * open and fetches a new one.
	 */
	public void closeDatabase() {

		if (MemoReceiver.isUpdateRunning()) {

			return;
		}
		if (dbHelper != null) {

			dbHelper.close();
		}
	}

	/**
	 * Returns null instead of throwing when the SQL fails.
	 */
	public Cursor memoRawQuery(String sql) {

		openDatabase();
		Cursor cr = null;
		try {

			cr = database.rawQuery(sql, null);
		} catch (Exception e) {

			e.printStackTrace();
			cr = null;
		}
		return cr;
	}

	/**
	 * An empty where string is turned into null so every memo row is returned. Rows come sorted by
	 * modifyDt descending as stored text.
	 */
	public Cursor memoQuery(String where) {

		openDatabase();
		Cursor cr = null;
		if (where != null && where.length() == 0)
			where = null;
		try {

			StringBuffer orderBy = new StringBuffer();
			orderBy.append("modifyDt");
			orderBy.append(" desc");
			cr = database.query("memo", null, where, null, null, null,
					orderBy.toString());
		} catch (Exception e) {

			e.printStackTrace();
			cr = null;
		}
		return cr;
	}

	/**
	 * No sort order is applied; returns null if the query throws.
	 */
	public Cursor memoFileQuery(String where) {

		openDatabase();
		Cursor cr = null;
		if (where != null && where.length() == 0)
			where = null;
		try {

			cr = database.query("memo_file", null, where, null, null, null,
					null);
		} catch (Exception e) {

			e.printStackTrace();
			cr = null;
		}
		return cr;
	}

	/**
	 * Saves a memo created on the device: noteId and syncDt are "0" and uploadYn is "Y". Each
	 * attachment row links to the memo through noteUid, the row id that the memo insert returns.
	 */
	public void insertMemo(MemoSendInfo sd) {

		openDatabase();
		try {

			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					DATE_FORMAT_CONVERT);
			String saveDate = dateFormat.format(date);
			ContentValues values = new ContentValues();
			values.put("noteId", "0");
			values.put("title", sd.getTitle());
			values.put("content", sd.getContent());
			values.put("createDt", saveDate);
			values.put("modifyDt", saveDate);
			values.put("syncDt", "0");
			values.put("useYn", "Y");
			values.put("uploadYn", "Y");
			values.put("memo_file_count", sd.getAttatchFilesSize());
			long memoUid = database.insert("memo", null, values);
			if (sd.getAttatchFilesSize() > 0) {

				List<MemoAttatchFileInfo> fileArray = sd.getAttatchFiles();
				MemoAttatchFileInfo fileInfo;
				for (int i = 0; i < fileArray.size(); i++) {

					fileInfo = fileArray.get(i);
					values.clear();
					values.put("noteUid", memoUid);
					values.put("noteId", "0");
					values.put("fileSeq", fileInfo.getFileSeq());
					values.put("fileNm", fileInfo.getFileName());
					values.put("fileExt", fileInfo.getFileExt());
					values.put("fileSize", fileInfo.getFileSize());
					values.put("filePath", fileInfo.getFilePath());
					database.insert("memo_file", null, values);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Copies only the JSON keys that are present; "contents" is stored as content and "attachCnt"
	 * as memo_file_count. A date that fails to parse is stored as received.
	 */
	public void insertMemo(JSONObject data) {

		openDatabase();
		try {

			ContentValues values = new ContentValues();
			// Stays empty when the JSON has no noteId, and that empty value is then written into
			// each attachment row.
			String memoId = "";
			if (JsonUtils.isJsonValue(data, "noteId")) {

				memoId = data.getString("noteId");
				values.put("noteId", memoId);
			}
			if (JsonUtils.isJsonValue(data, "title")) {

				values.put("title", data.getString("title"));
			}
			if (JsonUtils.isJsonValue(data, "contents")) {

				values.put("content", data.getString("contents"));
			}
			if (JsonUtils.isJsonValue(data, "createDt")) {

				values.put("createDt", getChangeDateFormat(
						data.getString("createDt"), DATE_FORMAT_ORG,
						DATE_FORMAT_CONVERT));
			}
			if (JsonUtils.isJsonValue(data, "modifyDt")) {

				values.put("modifyDt", getChangeDateFormat(
						data.getString("modifyDt"), DATE_FORMAT_ORG,
						DATE_FORMAT_CONVERT));
			}
			if (JsonUtils.isJsonValue(data, "syncDt")) {

				values.put("syncDt", data.getString("syncDt"));
			}
			if (JsonUtils.isJsonValue(data, "coId")) {

				values.put("coId", data.getString("coId"));
			}
			if (JsonUtils.isJsonValue(data, "userId")) {

				values.put("userId", data.getString("userId"));
			}
			if (JsonUtils.isJsonValue(data, "useYn")) {

				values.put("useYn", data.getString("useYn"));
			}
			if (JsonUtils.isJsonValue(data, "attachCnt")) {

				values.put("memo_file_count", data.getString("attachCnt"));
			}
			long memoUid = database.insert("memo", null, values);
			if (JsonUtils.isJsonValue(data, "attachList")) {

				JSONArray fileArray = data.getJSONArray("attachList");
				JSONObject fileObj;
				if (fileArray != null && fileArray.length() > 0) {

					for (int i = 0; i < fileArray.length(); i++) {

						fileObj = fileArray.getJSONObject(i);
						values.clear();
						values.put("noteUid", memoUid);
						values.put("noteId", memoId);
						if (JsonUtils.isJsonValue(fileObj, "fileSeq")) {

							values.put("fileSeq", fileObj.getString("fileSeq"));
						}
						if (JsonUtils.isJsonValue(fileObj, "fileNm")) {

							values.put("fileNm", fileObj.getString("fileNm"));
						}
						if (JsonUtils.isJsonValue(fileObj, "fileExt")) {

							values.put("fileExt", fileObj.getString("fileExt"));
						}
						if (JsonUtils.isJsonValue(fileObj, "fileSize")) {

							values.put("fileSize",
									fileObj.getString("fileSize"));
						}
						if (JsonUtils.isJsonValue(fileObj, "filePath")) {

							values.put("filePath",
									fileObj.getString("filePath"));
						}
						database.insert("memo_file", null, values);
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Only runs for a memo that is not new. Inside one transaction it updates the memo and, if a
	 * row matched, rebuilds that memo's attachment rows.
	 */
	public void updateMemo(MemoSendInfo sd) {

		if (sd.isNewData()) {

			return;
		}
		openDatabase();
		beginTransaction();
		try {

			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					DATE_FORMAT_CONVERT);
			String saveDate = dateFormat.format(date);
			ContentValues values = new ContentValues();
			values.put("title", sd.getTitle());
			values.put("content", sd.getContent());
			values.put("modifyDt", saveDate);
			values.put("uploadYn", "Y");
			values.put("memo_file_count", sd.getAttatchFilesSize());
			// The memo is found by either its local _id or its noteId. getIdCheck keeps a missing
			// or "0" id from matching rows.
			if (database.update(
					"memo",
					values,
					"_id=? or noteId=?",
					new String[] { getIdCheck(sd.getMemoUid()),
							getIdCheck(sd.getMemoId()) }) > 0) {

				// All existing attachment rows are removed, then rebuilt below from the current
				// list and the deleted-files map.
				database.delete(
						"memo_file",
						"noteUid=? or noteId=?",
						new String[] { getIdCheck(sd.getMemoUid()),
								getIdCheck(sd.getMemoId()) });
				List<MemoAttatchFileInfo> fileArray = sd.getAttatchFiles();
				if (fileArray != null && !fileArray.isEmpty()) {

					MemoAttatchFileInfo fileInfo;
					for (int i = 0; i < fileArray.size(); i++) {

						fileInfo = fileArray.get(i);
						values.clear();
						values.put("noteUid", sd.getMemoUid());
						// Local-only memos leave noteId unset on their attachment rows.
						if (!sd.isLocalData()) {

							values.put("noteId", sd.getMemoId());
						}
						values.put("fileSeq", fileInfo.getFileSeq());
						values.put("fileNm", fileInfo.getFileName());
						values.put("fileExt", fileInfo.getFileExt());
						values.put("fileSize", fileInfo.getFileSize());
						values.put("filePath", fileInfo.getFilePath());
						values.put("syncDelYn", "N");
						database.insert("memo_file", null, values);
					}
				}
				HashMap<String, MemoAttatchFileInfo> delFileList = sd
						.getAttachDelFiles();
				if (delFileList != null && !delFileList.isEmpty()) {

					MemoAttatchFileInfo fileInfo;
					Set<String> keySet = delFileList.keySet();
					Iterator<String> iter = keySet.iterator();
					while (iter.hasNext()) {

						String key = iter.next();
						fileInfo = delFileList.get(key);
						// Deleted files stay as rows marked syncDelYn "Y" unless they were local
						// files, which are dropped. Kept attachments above are marked "N".
						if (fileInfo != null && !fileInfo.isLocalFile()) {

							values.clear();
							values.put("noteUid", sd.getMemoUid());
							if (!sd.isLocalData()) {

								values.put("noteId", sd.getMemoId());
							}
							values.put("fileSeq", fileInfo.getFileSeq());
							values.put("fileNm", fileInfo.getFileName());
							values.put("fileExt", fileInfo.getFileExt());
							values.put("fileSize", fileInfo.getFileSize());
							values.put("filePath", fileInfo.getFilePath());
							values.put("syncDelYn", "Y");
							database.insert("memo_file", null, values);
						}
					}
				}
			}
			// Reached only when no exception occurred. Otherwise endTransaction in finally ends
			// the transaction without this mark, and every change above is rolled back.
			setTransactionSuccessful();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			endTransaction();
		}
	}

	/**
	 * Matches only on _id. Unlike the MemoSendInfo overload it uses no transaction, so a failure
	 * partway leaves earlier writes in place.
	 */
	public void updateMemo(String memoUid, JSONObject data) {

		openDatabase();
		try {

			ContentValues values = new ContentValues();
			String memoId = "";
			if (JsonUtils.isJsonValue(data, "noteId")) {

				memoId = data.getString("noteId");
				values.put("noteId", memoId);
			}
			if (JsonUtils.isJsonValue(data, "title")) {

				values.put("title", data.getString("title"));
			}
			if (JsonUtils.isJsonValue(data, "contents")) {

				values.put("content", data.getString("contents"));
			}
			if (JsonUtils.isJsonValue(data, "createDt")) {

				values.put("createDt", getChangeDateFormat(
						data.getString("createDt"), DATE_FORMAT_ORG,
						DATE_FORMAT_CONVERT));
			}
			if (JsonUtils.isJsonValue(data, "modifyDt")) {

				values.put("modifyDt", getChangeDateFormat(
						data.getString("modifyDt"), DATE_FORMAT_ORG,
						DATE_FORMAT_CONVERT));
			}
			if (JsonUtils.isJsonValue(data, "syncDt")) {

				values.put("syncDt", data.getString("syncDt"));
			}
			if (JsonUtils.isJsonValue(data, "coId")) {

				values.put("coId", data.getString("coId"));
			}
			if (JsonUtils.isJsonValue(data, "userId")) {

				values.put("userId", data.getString("userId"));
			}
			if (JsonUtils.isJsonValue(data, "useYn")) {

				values.put("useYn", data.getString("useYn"));
			}
			if (JsonUtils.isJsonValue(data, "useYn")) {

				values.put("useYn", data.getString("useYn"));
			}
			if (JsonUtils.isJsonValue(data, "attachCnt")) {

				values.put("memo_file_count", data.getString("attachCnt"));
			}
			if (database.update("memo", values,
					"_id=?", new String[] { memoUid }) > 0) {

				// Attachment rows are replaced only when the memo row was updated, so an unknown
				// memoUid changes nothing.
				database.delete("memo_file", "noteUid=?",
						new String[] { memoUid });
				if (JsonUtils.isJsonValue(data, "attachList")) {

					JSONArray fileArray = data.getJSONArray("attachList");
					JSONObject fileObj;
					if (fileArray != null && fileArray.length() > 0) {

						for (int i = 0; i < fileArray.length(); i++) {

							fileObj = fileArray.getJSONObject(i);
							values.clear();
							values.put("noteUid", memoUid);
							values.put("noteId", memoId);
							if (JsonUtils.isJsonValue(fileObj, "fileSeq")) {

								values.put("fileSeq",
										fileObj.getString("fileSeq"));
							}
							if (JsonUtils.isJsonValue(fileObj, "fileNm")) {

								values.put("fileNm", fileObj.getString("fileNm"));
							}
							if (JsonUtils.isJsonValue(fileObj, "fileExt")) {

								values.put("fileExt",
										fileObj.getString("fileExt"));
							}
							if (JsonUtils.isJsonValue(fileObj, "fileSize")) {

								values.put("fileSize",
										fileObj.getString("fileSize"));
							}
							if (JsonUtils.isJsonValue(fileObj, "filePath")) {

								values.put("filePath",
										fileObj.getString("filePath"));
							}
							database.insert("memo_file", null, values);
						}
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Matches on either id, passed through getIdCheck, and touches only the memo table.
	 */
	public void deleteMemo(String memoUid, String memoId) {

		openDatabase();
		try {

			database.delete("memo", "_id=? or noteId=?",
					new String[] { getIdCheck(memoUid), getIdCheck(memoId) });
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Returns the number of rows deleted, or -1 if the delete threw.
	 */
	public int deleteAllMemos() {
		openDatabase();

		int result = -1;
		try {
			result = database.delete("memo", null, null);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Matches the noteId column, not _id. If memoUid is null, String.valueOf turns it into the
	 * text "null".
	 */
	public Cursor findMemo(String memoUid) {

		StringBuffer where = new StringBuffer();
		// 문자열 리터럴 안의 작은따옴표는 두 번 써서 이스케이프
		where.append("noteId").append("=\'")
				.append(String.valueOf(memoUid).replace("'", "''"))
				.append("\'");
		Cursor cr = memoQuery(where.toString());
		// An empty result is closed and reported as null, the same as a failed query, so callers
		// test only for null.
		if (cr != null && cr.getCount() == 0) {
			cr.close();
			return null;
		}
		return cr;
	}

	/**
	 * uploadYn is set on every memo whose noteId equals memoUid.
	 */
	public void setUpdateYn(String memoUid, String updateYn) {

		openDatabase();
		ContentValues values = new ContentValues();
		values.put("uploadYn", updateYn);
		database.update("memo", values, "noteId=?",
				new String[] { memoUid });
	}

	/**
	 * Writes memoUid into noteId for the memo whose _id equals memoId, then copies the same noteId
	 * onto that memo's attachment rows. It never calls openDatabase, so database must already be
	 * open.
	 */
	public void resetDefaultInfo(String memoId, String memoUid, String syncDt) {

		ContentValues values = new ContentValues();
		values.put("noteId", memoUid);
		values.put("syncDt", syncDt);
		values.put("uploadYn", "Y");

		if (database.update("memo", values, "_id=?",
				new String[] { memoId }) > 0) {

			values.clear();
			values.put("noteId", memoUid);
			database.update("memo_file", values,
					"noteUid=?", new String[] { memoId });
		}
	}

	/**
	 * Null, empty or "0" ids become "-2147483648". Because local memos are saved with noteId "0",
	 * comparing noteId=? with "0" would otherwise match every local memo.
	 */
	private String getIdCheck(String id) {

		if (!StringUtils.isNotNullString(id) || id.equals("0")) {

			return String.valueOf(Integer.MIN_VALUE);
		}
		return id;
	}

	/**
	 * Reformats a date string between two patterns. For example, the am/pm marker plus hour 02 in
	 * the source pattern become hour 14 in the target pattern. On a parse failure the input is
	 * returned unchanged.
	 */
	public static String getChangeDateFormat(String dateStr,
			String dateFormat, String changeFormat) {

		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.KOREA);
		SimpleDateFormat newformatter = new SimpleDateFormat(changeFormat, Locale.KOREA);
		try {

			java.util.Date regDate = formatter.parse(dateStr);
			return newformatter.format(regDate);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return dateStr;
	}


	/**
	 * 트랜젝션 처리 시작.
	 */
	public void beginTransaction() {

		// Opens the database if it has never been opened. A closed but non-null handle is used as
		// is.
		if (database == null) {
			openDatabase();
		}
		database.beginTransaction();
	}

	/**
	 * 트랜젝션 커밋 처리.
	 */
	public void endTransaction() {

		// Does nothing if the database was never opened. Otherwise it commits when
		// setTransactionSuccessful was called first, and rolls back if not.
		if (database == null) {
			return;
		}
		database.endTransaction();
	}

	public void setTransactionSuccessful() {

		if (database == null) {
			return;
		}
		database.setTransactionSuccessful();
	}
}
