/*
 * Exposes the memo and memo_file tables to other components through content URIs, using its own
 * MemoSQLiteOpenHelper. URI_MATCHER maps each path to a code, and every operation switches on that
 * code. Queries accept all four patterns. Inserts accept memo and memo_file/#, while updates and
 * deletes accept only memo and memo/#; any other URI throws. Changes are announced through the
 * ContentResolver, and query cursors are registered for notifications on their URI.
 */
package com.ixriren.android.bizsuite.memo.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.ixriren.android.common.util.StringUtils;

public class MemoProvider extends ContentProvider {

	private static final String TAG = MemoProvider.class.getSimpleName();
	private static final int METHOD_BASE = 0;
	private static final int METHOD_MEMO = 1;
	private static final int METHOD_MEMO_ID = 2;
	private static final int METHOD_MEMO_FILES = 3;
	private static final int METHOD_MEMO_FILE_ID = 4;
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// The codes are 1 for the whole memo table, 2 for one memo by _id, 3 for the files of one
		// note, and 4 for one file within a note; # matches a numeric segment.
		URI_MATCHER.addURI("com.ixriren.android.bizsuite.provider.memo", "memo/", METHOD_MEMO);
		URI_MATCHER.addURI("com.ixriren.android.bizsuite.provider.memo", "memo/#", METHOD_MEMO_ID);
		URI_MATCHER.addURI("com.ixriren.android.bizsuite.provider.memo", "memo_file/#",
				METHOD_MEMO_FILES);
		URI_MATCHER.addURI("com.ixriren.android.bizsuite.provider.memo", "memo_file/#/#",
				METHOD_MEMO_FILE_ID);
	}

	private SQLiteOpenHelper mOpenHelper = null;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		SQLiteDatabase sqlDB = mOpenHelper.getWritableDatabase();
		int count = 0;
		switch (URI_MATCHER.match(uri)) {
		case METHOD_MEMO:
			count = sqlDB
			.delete("memo", selection, selectionArgs);
			break;
		case METHOD_MEMO_ID:
			// For memo/5 the filter becomes _id=5, and when a selection is given it becomes _id=5
			// AND (selection).
			StringBuilder where = new StringBuilder();
			where.append("_id").append("=")
					.append(uri.getPathSegments().get(1));
			if (StringUtils.isNotNullString(selection)) {
				where.append(" AND (").append(selection).append(')');
			}
			count = sqlDB.delete("memo", where.toString(),
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + uri);

		}

		// Called even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {

		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		final int type = URI_MATCHER.match(uri);
		// An empty ContentValues is used when none is given, so the insert still receives a values
		// object.
		if (values == null) {
			values = new ContentValues();
		}

		long rowId;
		SQLiteDatabase sqlDB = mOpenHelper.getWritableDatabase();
		switch (type) {
		// INSERT INTO memo(...) values(...);
		case METHOD_MEMO:
			rowId = sqlDB.insert("memo", null, values);
			Uri newUri = null;
			if (rowId > 0) {
				newUri = ContentUris.withAppendedId(MemoStore.Memo
						.getContentUri(), rowId);
			}
			Log.i(TAG, "insert: result newUri=" + newUri);
			return newUri;
		// INSERT INTO memo_file(...) values(...);
		case METHOD_MEMO_FILES:
			rowId = sqlDB.insert("memo_file", null, values);
			Uri newUri2 = null;
			if (rowId > 0) {
				// The returned URI is built from the noteId in the inserted values. When the
				// insert fails (rowId -1), null is returned instead.
				newUri2 = ContentUris.withAppendedId(MemoStore.MFile
						.getContentUri(values.getAsLong("noteId")), rowId);
			}
			Log.i(TAG, "insert: result newUri=" + newUri2);
			return newUri2;
		}

		throw new IllegalArgumentException("Cannot insert into URL" + uri);
	}

	@Override
	public boolean onCreate() {

		mOpenHelper = new MemoSQLiteOpenHelper(getContext());
		// Opening the database is deferred until the first operation calls getWritableDatabase or
		// getReadableDatabase.
		return mOpenHelper != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		switch (URI_MATCHER.match(uri)) {
		case METHOD_MEMO:
			builder.setTables("memo");
			break;

		case METHOD_MEMO_ID:
			builder.setTables("memo");
			// Path segment 0 is the table name, so get(1) is the id. For memo/5 this adds _id = 5.
			builder.appendWhere("_id" + " = " + uri.getPathSegments().get(1));
			break;

		case METHOD_MEMO_FILES:
			builder.setTables("memo_file");
			builder.appendWhere("noteId = " + uri.getPathSegments().get(1));
			break;

		case METHOD_MEMO_FILE_ID:
			builder.setTables("memo_file");
			builder.appendWhere("noteId = " + uri.getPathSegments().get(1));
			// appendWhere joins both pieces, so memo_file/7/3 yields noteId = 7 AND _id = 3.
			builder.appendWhere(" AND " + "_id" + " = " + uri.getPathSegments().get(2));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		Cursor c = builder.query(mOpenHelper
				.getReadableDatabase(), projection, selection, selectionArgs,
				null, null, sortOrder);
		if (c != null) {
			// The cursor is registered on this URI so it receives the change notifications that
			// update and delete send.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}

	// 메모테이블의 update를 담당함..
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		Log.i(TAG, "update: uri=" + uri + ", selection=" + selection);
		SQLiteDatabase sqlDB = mOpenHelper.getWritableDatabase();
		int count = 0;
		switch (URI_MATCHER.match(uri)) {
		case METHOD_MEMO:
			count = sqlDB
					.update("memo", values, selection, selectionArgs);
			break;

		case METHOD_MEMO_ID:
			StringBuilder where = new StringBuilder();
			where.append("_id").append("=").append(uri.getPathSegments().get(1));
			if (StringUtils.isNotNullString(selection)) {
				where.append(" AND (").append(selection).append(")");
			}

			count = sqlDB.update("memo", values,
					where.toString(), selectionArgs);
			break;

		default:
			throw new UnsupportedOperationException("Cannot update URI: " + uri);
		}
		Log.i(TAG, "update: count" + count);
		// Unlike delete, observers are notified only when at least one row changed.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
}
