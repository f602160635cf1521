/*
 * Builds CREATE statements for the group and member schemas from a given table name, so the same
 * columns serve the main tables and their _TEMP copies, and reads or clears the main tables.
 */
package com.ixriren.android.uc.common.mygroup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixriren.android.uc.common.vo.MygroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 내그룹 테이블(mygroup, mymember) 조회/삭제
 */
public class MygroupHelper {

    public static final String TABLE_GROUP = "mygroup";
    public static final String TABLE_MEMBER = "mymember";

    /**
     * IF NOT EXISTS makes the statement harmless to repeat; the table name is joined into the SQL
     * unquoted.
     */
    public static String groupTableSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (gid TEXT, gname TEXT)";
    }

    public static String memberTableSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName
                + " (gid TEXT, cid TEXT, pid TEXT, eid TEXT, ename TEXT, position TEXT)";
    }

    /**
     * 저장된 순서대로 내그룹 목록을 반환한다.
     */
    public List<MygroupInfo> getMyGroups(SQLiteDatabase db) {
        List<MygroupInfo> result = new ArrayList<MygroupInfo>();
        Cursor c = null;
        try {
            // Ordering by rowid lists the groups in the order they were inserted.
            c = db.query(TABLE_GROUP, new String[] { "gid", "gname" }, null, null, null, null, "rowid ASC");
            while (c.moveToNext()) {
                MygroupInfo info = new MygroupInfo();
                info.setGid(c.getString(0));
                info.setGname(c.getString(1));
                result.add(info);
            }
        } catch (Exception e) {
            // Failures, such as a missing table, are only logged, and the rows read so far are
            // returned.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    public void deleteAllGroup(SQLiteDatabase db) {
        // Creating the table first stops delete from throwing where the table was never made.
        db.execSQL(groupTableSql(TABLE_GROUP));
        db.delete(TABLE_GROUP, null, null);
    }

    public void deleteAllMember(SQLiteDatabase db) {
        db.execSQL(memberTableSql(TABLE_MEMBER));
        db.delete(TABLE_MEMBER, null, null);
    }
}
