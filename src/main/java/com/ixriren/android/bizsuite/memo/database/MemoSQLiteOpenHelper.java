/*
 * Creates and migrates the local memo SQLite database file Memo.db. SQLiteOpenHelper calls
 * onCreate when the file has no schema yet, and calls onUpgrade when the stored version is below
 * DB_VERSION, running each one inside a transaction. Both paths use createTable, which already
 * includes the syncDelYn column, so a fresh install and a rebuild both reach the current layout
 * without the ALTER step. A database at version 3 or lower is dropped and rebuilt and loses its
 * local rows, while version 4 only gains the new attachment column.
 */
package com.ixriren.android.bizsuite.memo.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;

/**
 * APP 저장 폴더 내에 있는 로컬 메모 DB 파일 Initialize Class
 */

public class MemoSQLiteOpenHelper extends SQLiteOpenHelper {
    // ************************** Static Field ************************** //
    private static final String TAG = MemoSQLiteOpenHelper.class.getSimpleName();

    // ************************** Static Constant ************************** //

    /** 메모 데이터베이스 파일 명 */
    public static final String DB_FILE_NAME            = "Memo.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, and raising it triggers
     * onUpgrade, so any new value needs its own branch there.
     */
    private static final int   DB_VERSION              = 5;

    // ************************** Field ************************** //
    private Context            mContext;

    // ************************** Constructor ************************** //

    /**
     * Initialize.
     * 
     * @param context
     */
    public MemoSQLiteOpenHelper(Context context) {
        super(context, DB_FILE_NAME, null, DB_VERSION);
        // Kept for onUpgrade, which needs a Context to reach SettingSharedPreferences.
        mContext = context;
    }

    // ************************** Override ************************** //

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // 테이블 생성
            createTable(db);
        } catch (SQLException e) {
            Log.e(TAG, "couldn't create table in database");
            // Rethrown so that opening the helper fails and the framework's transaction around
            // onCreate rolls back, instead of leaving a database at the current version with no
            // tables.
            throw e;
        }
    }

    /**
     * Only two source ranges are handled: 1 to 3 rebuild and 4 adds a column. For example, 3→5
     * drops and recreates, 4→5 runs addSyncDelYnFileTable, and anything newer does nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DB 버전 3 이하에서 업그레이드일 경우 동기화 시간 초기화 후 테이블 재생성
        if (oldVersion <= 3) {
            // Cleared because the memo rows this sync time described are dropped on the next line.
            SettingSharedPreferences.getInstance(mContext).setMemoListSyncTime("");
            // Dropping first matters because createTable uses IF NOT EXISTS, so without it the old
            // table layouts would be kept.
            dropTable(db);
            createTable(db);
        }
        // DB 버전 4에서 업그레이드일 경우 syncDelYn 칼럼 추가.
        else if (oldVersion <= 4) {
            // The else keeps this off the rebuild path, where createTable has already added
            // syncDelYn and this ALTER would fail with a duplicate column.
            addSyncDelYnFileTable(db);
        }
    }

    // ************************** Private ************************** //
    // 테이블 삭제
    private void dropTable(SQLiteDatabase db) {
        try {
            // 메모 DB 삭제
            db.execSQL("DROP TABLE IF EXISTS " + MemoStore.Memo.DB_TABLE_NAME);

            // 첨부파일 DB 삭제
            db.execSQL("DROP TABLE IF EXISTS " + MemoStore.MFile.DB_TABLE_NAME);

            // 트리거 삭제
            db.execSQL("DROP TRIGGER IF EXISTS " + MemoStore.Memo.DB_TRIGGER_NAME);
        } catch (SQLException e) {
            throw e;
        }
    }

    // 테이블 생성
    private void createTable(SQLiteDatabase db) {
        // 메모 DB
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MemoStore.Memo.DB_TABLE_NAME + " (" + MemoStore.Memo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MemoStore.Memo.MEMO_ID + " INTEGER," + MemoStore.Memo.TITLE + " TEXT," + MemoStore.Memo.TEXT + " TEXT," + MemoStore.Memo.DATE_ADDED + " TEXT ,"
                + MemoStore.Memo.DATE_MODIFIED + " TEXT ," + MemoStore.Memo.SYNC_TIME + " TEXT," + MemoStore.Memo.CO_ID + " TEXT," + MemoStore.Memo.USER_ID + " TEXT,"
                + MemoStore.Memo.USE_YN    + " TEXT DEFAULT 'Y'," + MemoStore.Memo.UPLOAD_YN + " TEXT DEFAULT 'N' ," + MemoStore.Memo.FILE_COUNT + " TEXT"
                + ")" + ";");

        // 메모 DB INDEX
        db.execSQL("CREATE INDEX IF NOT EXISTS " + MemoStore.Memo.MEMO_ID + "_index ON " + MemoStore.Memo.DB_TABLE_NAME + "("
                + MemoStore.Memo.MEMO_ID + ");");

        // 첨부파일 DB
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MemoStore.MFile.DB_TABLE_NAME + " (" + MemoStore.MFile._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MemoStore.MFile.MEMO_UID + " INTEGER," + MemoStore.MFile.MEMO_ID + " INTEGER," + MemoStore.MFile.FILE_SEQ + " TEXT,"
                + MemoStore.MFile.NAME + " TEXT," + MemoStore.MFile.EXT + " TEXT," + MemoStore.MFile.SIZE + " INTEGER,"
                + MemoStore.MFile.PATH + " TEXT ," + MemoStore.MFile.SYNC_DEL_YN + " TEXT DEFAULT 'N'" + ")" + ";");

        // 첨부파일 DB INDEX
        db.execSQL("CREATE INDEX IF NOT EXISTS " + MemoStore.Memo.MEMO_ID + "_index ON " + MemoStore.MFile.DB_TABLE_NAME + "("
                + MemoStore.MFile.MEMO_UID + "," + MemoStore.MFile.MEMO_ID + ");");

        // 메모 DB 에서 삭제시 첨부파일 삭제
        db.execSQL("CREATE TRIGGER IF NOT EXISTS " + MemoStore.Memo.DB_TRIGGER_NAME + " DELETE ON " + MemoStore.Memo.DB_TABLE_NAME + " " + " BEGIN "
                + " DELETE FROM " + MemoStore.MFile.DB_TABLE_NAME + " WHERE " + MemoStore.MFile.MEMO_UID + " = old._id;" + " END");
    }

    /**
     * 첨부파일 테이블에 syncDelYn 칼럼 추가.
     * 
     * @param db
     */
    public void addSyncDelYnFileTable(SQLiteDatabase db) {
        // SQLite fills the new column with the default 'N' for existing rows, and the statement
        // fails if the column already exists, so it suits only a version 4 table.
        StringBuffer sb = new StringBuffer();
        sb.append("ALTER TABLE ").append(MemoStore.MFile.DB_TABLE_NAME).append(" ADD COLUMN ")
                .append(MemoStore.MFile.SYNC_DEL_YN).append(" TEXT DEFAULT 'N'")
                .append(";");
        db.execSQL(sb.toString());
    }

}
