package com.ixriren.android.uc.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.ixriren.android.uc.common.mygroup.MygroupHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 주소록(조직도) 데이터베이스 헬퍼.
 * 
 * COMP, PART, EMPLOYEE, PROFILE, PROFILE_MULTI 테이블과 각 *_TEMP 테이블, GROUP_COMP, 내그룹(mygroup, mymember) 테이블을 관리한다.
 * 조직도 다운로드는 *_TEMP 테이블에 적재되고 changeOrgFromTempTableToOriginalTable 로 원본 테이블에 반영된다.
 */
public class UcDataBaseHelper {

    public static final String TAG = "UcDataBaseHelper";

    private static final String DATABASE_NAME = "uc_organization.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TEMP = "_TEMP";

    private static final String[] ORG_TABLES = { "COMP", "PART", "EMPLOYEE", "PROFILE", "PROFILE_MULTI" };
    private static final String[] MYGROUP_TABLES = { MygroupHelper.TABLE_GROUP, MygroupHelper.TABLE_MEMBER };

    private static final String COMPANY_COLUMNS = "cid, cname";
    private static final String PART_COLUMNS = "cid, pid, pname, parent, member, ptype, path, path_nm";
    private static final String EMPLOYEE_COLUMNS = "ekey, eid, cid, pid, path, pname, tname, ename, position, duty, bmark, path_nm, main_dept_yn";
    private static final String PROFILE_COLUMNS = "eid, email, phone, tel, fax, address, charbiz, birthday, entrance";
    private static final String PROFILE_MULTI_COLUMNS = "cid, pid, " + PROFILE_COLUMNS;

    private static UcDataBaseHelper mInstance = null;

    private Context mContext;
    private OpenHelper mOpenHelper;
    private SQLiteDatabase mDatabase;
    private MygroupHelper mMygroupHelper;

    private UcDataBaseHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mOpenHelper = new OpenHelper(mContext);
        mMygroupHelper = new MygroupHelper();
    }

    public static synchronized UcDataBaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UcDataBaseHelper(context);
        }
        return mInstance;
    }

    private class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // 원본 테이블은 조직도를 받기 전에도 조회되므로 처음부터 만든다.
            db.execSQL(companyTableSql("COMP"));
            db.execSQL(partTableSql("PART"));
            db.execSQL(employeeTableSql("EMPLOYEE"));
            db.execSQL(profileTableSql("PROFILE"));
            db.execSQL(profileMultiTableSql("PROFILE_MULTI"));
            db.execSQL("CREATE TABLE IF NOT EXISTS GROUP_COMP (cid TEXT PRIMARY KEY)");
            db.execSQL(MygroupHelper.groupTableSql(MygroupHelper.TABLE_GROUP));
            db.execSQL(MygroupHelper.memberTableSql(MygroupHelper.TABLE_MEMBER));
            NoteDBHelper.createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // ------------------------------------------------------------------ lifecycle

    public synchronized boolean isOpen() {
        return mDatabase != null && mDatabase.isOpen();
    }

    public synchronized void open() {
        if (!isOpen()) {
            mDatabase = mOpenHelper.getWritableDatabase();
        }
    }

    public synchronized void close() {
        mOpenHelper.close();
        mDatabase = null;
    }

    /**
     * 열려 있지 않으면 연다.
     */
    public synchronized SQLiteDatabase getDatabase() {
        open();
        return mDatabase;
    }

    public SQLiteDatabase getNoteDB() {
        return getDatabase();
    }

    public MygroupHelper getMyGroup() {
        return mMygroupHelper;
    }

    public boolean isUseProfileMultiTable() {
        return UcDataBaseSharedPreferences.getInstance(mContext).isUseProfileMultiTable();
    }

    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getDatabase().endTransaction();
    }

    /**
     * @return cursor, 오류시 null
     */
    public Cursor rawQuery(String sql) {
        return query(sql, null);
    }

    public SQLiteStatement getSQLiteStatement(String sql) {
        return getDatabase().compileStatement(sql);
    }

    private Cursor query(String sql, String[] args) {
        try {
            return getDatabase().rawQuery(sql, args);
        } catch (Exception e) {
            Log.e(TAG, "query fail : " + sql, e);
            return null;
        }
    }

    // ------------------------------------------------------------------ tables

    public boolean isExsitTable(String tableName) {
        Cursor c = query("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[] { tableName });
        try {
            return c != null && c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static String companyTableSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (cid TEXT, cname TEXT)";
    }

    private static String partTableSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName
                + " (cid TEXT, pid TEXT, pname TEXT, parent TEXT, member INTEGER DEFAULT 0, ptype INTEGER DEFAULT 0, path TEXT, path_nm TEXT)";
    }

    private static String employeeTableSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName
                + " (ekey TEXT, eid TEXT, cid TEXT, pid TEXT, path TEXT, pname TEXT, tname TEXT, ename TEXT, position TEXT,"
                + " duty TEXT, bmark INTEGER DEFAULT 0, path_nm TEXT, main_dept_yn TEXT)";
    }

    private static String profileTableSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName
                + " (eid TEXT, email TEXT, phone TEXT, tel TEXT, fax TEXT, address TEXT, charbiz TEXT, birthday TEXT, entrance TEXT)";
    }

    private static String profileMultiTableSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName
                + " (cid TEXT, pid TEXT, eid TEXT, email TEXT, phone TEXT, tel TEXT, fax TEXT, address TEXT, charbiz TEXT, birthday TEXT, entrance TEXT)";
    }

    public void createCompanyTable(String tableName) {
        getDatabase().execSQL(companyTableSql(tableName));
    }

    public void createPartTable(String tableName) {
        getDatabase().execSQL(partTableSql(tableName));
    }

    public void createEmployeeTable(String tableName) {
        getDatabase().execSQL(employeeTableSql(tableName));
    }

    public void createProfileTable(String tableName) {
        getDatabase().execSQL(profileTableSql(tableName));
    }

    public void createProfileMultiTable(String tableName) {
        getDatabase().execSQL(profileMultiTableSql(tableName));
    }

    public void deleteTable(String tableName) {
        getDatabase().execSQL("DELETE FROM " + tableName);
    }

    private void deleteAll(String tableName) {
        try {
            deleteTable(tableName);
        } catch (Exception e) {
            Log.e(TAG, "delete fail : " + tableName, e);
        }
    }

    public void deleteAllCompany() {
        deleteAll("COMP");
    }

    public void deleteAllPart() {
        deleteAll("PART");
    }

    public void deleteAllEmployee() {
        deleteAll("EMPLOYEE");
    }

    public void deleteAllProfile() {
        deleteAll("PROFILE");
    }

    public void deleteAllProfileMulti() {
        deleteAll("PROFILE_MULTI");
    }

    public void deleteAllGroupCompany() {
        deleteAll("GROUP_COMP");
    }

    /**
     * 모든 임시 테이블(조직도, 내그룹)을 지운다.
     */
    public void dropTemporaryTable() {
        SQLiteDatabase db = getDatabase();
        for (String table : ORG_TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table + TEMP);
        }
        for (String table : MYGROUP_TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table + TEMP);
        }
    }

    /**
     * 임시 테이블이 있는 것만 원본 테이블로 옮기고 임시 테이블은 지운다.
     */
    private boolean changeFromTempTable(String[] tables, boolean isOrganization) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (String table : tables) {
                if (isExsitTable(table + TEMP)) {
                    db.execSQL("DELETE FROM " + table);
                    db.execSQL("INSERT INTO " + table + " SELECT * FROM " + table + TEMP);
                    db.execSQL("DROP TABLE " + table + TEMP);
                }
            }
            if (isOrganization) {
                // 받은 조직도의 회사가 조회 대상 그룹 회사가 된다.
                db.execSQL("DELETE FROM GROUP_COMP");
                db.execSQL("INSERT OR IGNORE INTO GROUP_COMP (cid) SELECT cid FROM COMP WHERE cid IS NOT NULL");
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "change temp table fail", e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public boolean changeOrgFromTempTableToOriginalTable() {
        return changeFromTempTable(ORG_TABLES, true);
    }

    public boolean changeMyGroupFromTempTableToOriginalTable() {
        return changeFromTempTable(MYGROUP_TABLES, false);
    }

    // ------------------------------------------------------------------ insert

    public static String getInsertCompanyQuery(String tableName) {
        return insertQuery(tableName, COMPANY_COLUMNS);
    }

    public static String getInsertPartQuery(String tableName) {
        return insertQuery(tableName, PART_COLUMNS);
    }

    public static String getInsertEmployeeQuery(String tableName) {
        return insertQuery(tableName, EMPLOYEE_COLUMNS);
    }

    public static String getInsertProfileQuery(String tableName) {
        return insertQuery(tableName, PROFILE_COLUMNS);
    }

    public static String getInsertProfileMultiQuery(String tableName) {
        return insertQuery(tableName, PROFILE_MULTI_COLUMNS);
    }

    private static String insertQuery(String tableName, String columns) {
        StringBuilder values = new StringBuilder();
        for (int i = columns.split(",").length; i > 0; i--) {
            values.append(values.length() > 0 ? ", ?" : "?");
        }
        return "INSERT INTO " + tableName + " (" + columns + ") VALUES (" + values + ")";
    }

    /**
     * 컬럼 순서대로 json 값을 바인드하고 실행한다. 없는 값은 null, 정수 컬럼은 숫자로 바인드한다.
     * 
     * @param required
     *            반드시 있어야 하는 키 (없으면 JSONException)
     */
    private static boolean insertRow(SQLiteStatement insert, JSONObject row, String columns, String required,
            String... intColumns) throws JSONException {
        row.getString(required);
        insert.clearBindings();
        String[] names = columns.split(",");
        for (int i = 0; i < names.length; i++) {
            String name = names[i].trim();
            if (row.isNull(name)) {
                insert.bindNull(i + 1);
                continue;
            }
            boolean isInt = false;
            for (String intColumn : intColumns) {
                isInt |= intColumn.equals(name);
            }
            if (isInt) {
                try {
                    insert.bindLong(i + 1, Long.parseLong(row.getString(name).trim()));
                } catch (NumberFormatException e) {
                    insert.bindLong(i + 1, 0);
                }
            } else {
                insert.bindString(i + 1, row.getString(name));
            }
        }
        return insert.executeInsert() != -1;
    }

    public boolean insertCompanyInfo(SQLiteStatement insert, JSONObject row) throws JSONException {
        return insertRow(insert, row, COMPANY_COLUMNS, "cid");
    }

    public boolean insertPartInfo(SQLiteStatement insert, JSONObject row) throws JSONException {
        return insertRow(insert, row, PART_COLUMNS, "pid", "member", "ptype");
    }

    public boolean insertEmployeeInfo(SQLiteStatement insert, JSONObject row) throws JSONException {
        return insertRow(insert, row, EMPLOYEE_COLUMNS, "eid", "bmark");
    }

    public boolean insertProfileInfo(SQLiteStatement insert, JSONObject row) throws JSONException {
        return insertRow(insert, row, PROFILE_COLUMNS, "eid");
    }

    public boolean insertProfileMultiInfo(SQLiteStatement insert, JSONObject row) throws JSONException {
        return insertRow(insert, row, PROFILE_MULTI_COLUMNS, "eid");
    }

    // ------------------------------------------------------------------ search

    private static String inClause(int count) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(")").toString();
    }

    private static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    /**
     * @param isOnlyBookMark
     *            true 이면 즐겨찾기된 직원만
     * @return eid, bmark
     */
    public Cursor searchAllEmployeeOfBookMark(boolean isOnlyBookMark) {
        return query("SELECT eid, bmark FROM EMPLOYEE" + (isOnlyBookMark ? " WHERE bmark <> 0" : ""), null);
    }

    /**
     * 직원 정보 (주부서 먼저)
     */
    public Cursor searchEmployee(String eid) {
        return query("SELECT * FROM EMPLOYEE WHERE eid=? ORDER BY main_dept_yn DESC", new String[] { eid });
    }

    public Cursor searchEmployee(String[] eids) {
        if (eids == null || eids.length == 0) {
            return null;
        }
        // 한 사람에 한 행 (주부서 행)
        return query("SELECT *, MAX(main_dept_yn) FROM EMPLOYEE WHERE eid IN " + inClause(eids.length) + " GROUP BY eid", eids);
    }

    /**
     * @param eids
     *            "," 로 구분된 사용자 아이디들
     */
    public Cursor searchEmployee(String cid, String pid, String eids) {
        if (eids == null) {
            return null;
        }
        List<String> args = new ArrayList<String>();
        for (String eid : eids.split(",")) {
            if (eid.trim().length() > 0) {
                args.add(eid.trim());
            }
        }
        if (args.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder("SELECT * FROM EMPLOYEE WHERE eid IN ").append(inClause(args.size()));
        if (isNotEmpty(cid)) {
            sb.append(" AND cid=?");
            args.add(cid);
        }
        if (isNotEmpty(pid)) {
            sb.append(" AND pid=?");
            args.add(pid);
        }
        sb.append(" ORDER BY main_dept_yn DESC");
        return query(sb.toString(), args.toArray(new String[args.size()]));
    }

    public Cursor searchEmployeeInDepartment(String pid) {
        return query("SELECT * FROM EMPLOYEE WHERE pid=? ORDER BY ename ASC", new String[] { pid });
    }

    /**
     * 이름 또는 전화번호(휴대폰, 회사전화; '-' 제외)로 직원을 찾는다.
     * 
     * @param isContains
     *            true 이면 keyword 를 포함하는, false 이면 keyword 로 시작하는 값
     * @param isOnlyBookMark
     *            true 이면 즐겨찾기된 직원만
     */
    public Cursor searchEmployeeNameInEmployee(String cid, String keyword, boolean isContains, boolean isOnlyBookMark) {
        String like = (isContains ? "%" : "") + (keyword == null ? "" : keyword) + "%";
        List<String> args = new ArrayList<String>();
        String profile = isUseProfileMultiTable() ? "PROFILE_MULTI P ON P.eid = E.eid AND P.pid = E.pid" : "PROFILE P ON P.eid = E.eid";
        StringBuilder sb = new StringBuilder("SELECT E.* FROM EMPLOYEE E JOIN GROUP_COMP G ON E.cid = G.cid LEFT JOIN ")
                .append(profile)
                .append(" WHERE (E.ename LIKE ? OR REPLACE(P.phone, '-', '') LIKE ? OR REPLACE(P.tel, '-', '') LIKE ?)");
        args.add(like);
        args.add(like);
        args.add(like);
        if (isNotEmpty(cid)) {
            sb.append(" AND E.cid=?");
            args.add(cid);
        }
        if (isOnlyBookMark) {
            sb.append(" AND E.bmark <> 0");
        }
        sb.append(" GROUP BY E.eid, E.pid ORDER BY E.ename ASC");
        return query(sb.toString(), args.toArray(new String[args.size()]));
    }

    /**
     * 하위 부서 목록
     */
    public Cursor searchDepartment(String cid, String parentPid) {
        List<String> args = new ArrayList<String>();
        StringBuilder sb = new StringBuilder("SELECT * FROM PART WHERE parent=?");
        args.add(parentPid == null ? "" : parentPid);
        if (isNotEmpty(cid)) {
            sb.append(" AND cid=?");
            args.add(cid);
        }
        return query(sb.toString(), args.toArray(new String[args.size()]));
    }

    public Cursor searchInfoDepartment(String pid) {
        return query("SELECT * FROM PART WHERE pid=?", new String[] { pid });
    }

    /**
     * 회사의 최상위 부서 (상위 부서가 없는 부서)
     */
    public Cursor searchRootDepartment(String cid) {
        return query("SELECT * FROM PART WHERE cid=? AND (parent IS NULL OR parent='')", new String[] { cid });
    }

    public Cursor searchDepartmentFromPartName(String cid, String keyword) {
        List<String> args = new ArrayList<String>();
        StringBuilder sb = new StringBuilder("SELECT PART.* FROM PART JOIN GROUP_COMP ON PART.cid = GROUP_COMP.cid WHERE PART.pname LIKE ?");
        args.add("%" + (keyword == null ? "" : keyword) + "%");
        if (isNotEmpty(cid)) {
            sb.append(" AND PART.cid=?");
            args.add(cid);
        }
        sb.append(" ORDER BY PART.pname ASC");
        return query(sb.toString(), args.toArray(new String[args.size()]));
    }

    public int getChildPartCount(String cid, String pid) {
        Cursor c = isNotEmpty(cid) ? query("SELECT count(*) FROM PART WHERE cid=? AND parent=?", new String[] { cid, pid == null ? "" : pid })
                : query("SELECT count(*) FROM PART WHERE parent=?", new String[] { pid == null ? "" : pid });
        try {
            return c != null && c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 프로필 (멀티 테이블이면 회사, 부서별 프로필)
     */
    public Cursor searchProfile(String cid, String pid, String eid) {
        if (isUseProfileMultiTable()) {
            List<String> args = new ArrayList<String>();
            StringBuilder sb = new StringBuilder("SELECT * FROM PROFILE_MULTI WHERE eid=?");
            args.add(eid);
            if (isNotEmpty(cid)) {
                sb.append(" AND cid=?");
                args.add(cid);
            }
            if (isNotEmpty(pid)) {
                sb.append(" AND pid=?");
                args.add(pid);
            }
            return query(sb.toString(), args.toArray(new String[args.size()]));
        }
        return query("SELECT * FROM PROFILE WHERE eid=?", new String[] { eid });
    }

    /**
     * @return eid, email (멀티 테이블이면 cid, pid 포함)
     */
    public Cursor searchProfileInfoFromEmail(String[] emails) {
        if (emails == null || emails.length == 0) {
            return null;
        }
        String columns = isUseProfileMultiTable() ? "cid, pid, eid, email FROM PROFILE_MULTI" : "eid, email FROM PROFILE";
        return query("SELECT " + columns + " WHERE email IN " + inClause(emails.length), emails);
    }
}
