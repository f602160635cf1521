/*
 * Copies group or member lists into the mygroup_TEMP and mymember_TEMP tables of the shared
 * database, replacing their contents, and reports progress to an optional listener. Each method
 * runs one transaction that creates the temp table if needed, clears it and inserts the rows
 * through one compiled statement, with bind mapping null fields to SQL NULL. The listener gets
 * dbInsertStart with the count, then one rowInsertting or rowInsertError per row, then dbInsertEnd
 * after the commit.
 */
package com.ixriren.android.uc.common.mygroup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.database.UcDbInsertConverter.UcDbInsertConverterListener;
import com.ixriren.android.uc.common.vo.MyMemberInfo;
import com.ixriren.android.uc.common.vo.MygroupInfo;

import java.util.ArrayList;

/**
 * 내그룹 업데이트시 임시 테이블(mygroup_TEMP, mymember_TEMP)에 데이터를 넣는 공용 클래스.
 * UcDbInsertConverter 와 같이 목록이 비어 있으면 테이블을 건드리지 않는다.
 */
public class MygroupInsertConverter {

    public static final String TAG = "MygroupInsertConverter";

    public static void processMyGroupTempDbConverter(Context context, ArrayList<MygroupInfo> groupList,
            UcDbInsertConverterListener listener) {
        // An empty or null list leaves the temp table holding its old rows and makes no listener
        // calls.
        if (groupList == null || groupList.isEmpty()) {
            return;
        }
        String table = MygroupHelper.TABLE_GROUP + "_TEMP";
        SQLiteDatabase db = UcDataBaseHelper.getInstance(context).getDatabase();
        if (listener != null) {
            listener.dbInsertStart(groupList.size());
        }
        // The clear and the inserts are committed together; an exception escaping the try rolls
        // all of them back, skips dbInsertEnd and reaches the caller.
        db.beginTransaction();
        try {
            db.execSQL(MygroupHelper.groupTableSql(table));
            db.delete(table, null, null);
            SQLiteStatement insert = db.compileStatement("INSERT INTO " + table + " (gid, gname) VALUES (?, ?)");
            for (int i = 0; i < groupList.size(); i++) {
                MygroupInfo info = groupList.get(i);
                // A failing row is caught here so it only reports rowInsertError, and the
                // remaining rows are still inserted and committed.
                try {
                    bind(insert, 1, info.getGid());
                    bind(insert, 2, info.getGname());
                    // executeInsert returns -1 when the row is not inserted, which is passed on as
                    // false rather than thrown.
                    boolean isInsert = insert.executeInsert() != -1;
                    if (listener != null) {
                        // The index is zero-based: for three groups the listener gets 0, 1 and 2,
                        // each with total 3.
                        listener.rowInsertting(isInsert, null, i, groupList.size());
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.rowInsertError(e, null);
                    }
                    Log.e(TAG, "group insert fail : " + info.getGid(), e);
                }
            }
            insert.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // dbInsertEnd runs after endTransaction, so the rows are already committed when it is
        // called.
        if (listener != null) {
            listener.dbInsertEnd();
        }
    }

    public static void processMyMemberTempDbConverter(Context context, ArrayList<MyMemberInfo> memberList,
            UcDbInsertConverterListener listener) {
        if (memberList == null || memberList.isEmpty()) {
            return;
        }
        String table = MygroupHelper.TABLE_MEMBER + "_TEMP";
        SQLiteDatabase db = UcDataBaseHelper.getInstance(context).getDatabase();
        if (listener != null) {
            listener.dbInsertStart(memberList.size());
        }
        db.beginTransaction();
        try {
            db.execSQL(MygroupHelper.memberTableSql(table));
            db.delete(table, null, null);
            SQLiteStatement insert = db.compileStatement("INSERT INTO " + table
                    + " (gid, cid, pid, eid, ename, position) VALUES (?, ?, ?, ?, ?, ?)");
            for (int i = 0; i < memberList.size(); i++) {
                MyMemberInfo info = memberList.get(i);
                try {
                    // All six parameters are bound on every pass, so no value from the previous
                    // member carries over.
                    bind(insert, 1, info.getGid());
                    bind(insert, 2, info.getCid());
                    bind(insert, 3, info.getPid());
                    bind(insert, 4, info.getEid());
                    bind(insert, 5, info.getEname());
                    bind(insert, 6, info.getPosition());
                    boolean isInsert = insert.executeInsert() != -1;
                    if (listener != null) {
                        listener.rowInsertting(isInsert, null, i, memberList.size());
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.rowInsertError(e, null);
                    }
                    Log.e(TAG, "member insert fail : " + info.getEid(), e);
                }
            }
            insert.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (listener != null) {
            listener.dbInsertEnd();
        }
    }

    /**
     * bindString throws on null, so null fields are bound as SQL NULL instead.
     */
    private static void bind(SQLiteStatement insert, int index, String value) {
        if (value == null) {
            insert.bindNull(index);
        } else {
            insert.bindString(index, value);
        }
    }
}
