package com.ixriren.android.uc.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 주소록 업데이트시 데이터 업데이트를 하기 위한 공용 클래스
 * 
 */
public class UcDbInsertConverter {

    public static final String TAG = "UcDbInsertConverter";

    /**
     * 업체정보테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param companyJSONArray
     *            업체정보 JSONArray
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processCompanyDbConverter(Context context, JSONArray companyJSONArray,
            UcDbInsertConverterListener listener) {
        // Loads rows into the COMP table.
        processCompanyDbConverter(context, "COMP", companyJSONArray, listener);
    }

    /**
     * 임시 업체정보테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param companyJSONArray
     *            업체정보 JSONArray
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processCompanyTempDbConverter(Context context, JSONArray companyJSONArray,
            UcDbInsertConverterListener listener) {
        // Loads rows into COMP_TEMP. The flow is the same as for COMP, only the table name
        // differs.
        processCompanyDbConverter(context, "COMP_TEMP", companyJSONArray, listener);
    }

    /**
     * 업체정보테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param tableName
     *            업체정보테이블의 name.
     * @param companyJSONArray
     *            업체정보 JSONArray
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processCompanyDbConverter(Context context, String tableName, JSONArray companyJSONArray,
            UcDbInsertConverterListener listener) {
        // This is the full-replace loader that every company call uses. It opens the DB if needed,
        // ensures the table exists, deletes all its rows, then inserts every array element inside
        // one transaction.
        UcDataBaseHelper db = UcDataBaseHelper.getInstance(context);

        // A null or empty array returns before any listener callback and leaves the table's
        // existing rows in place. An empty array never clears the table.
        if (companyJSONArray == null || companyJSONArray.length() == 0) {
            return;
        }

        if (listener != null) {
            listener.dbInsertStart(companyJSONArray.length());
        }

        // Remembers whether the DB was already open, so that only a connection opened here is
        // closed at the end.
        boolean isOpened = db.isOpen();
        if (!isOpened) {
            // db open
            db.open();
        }
        // start transaction
        db.beginTransaction();

        // create table
        if (!db.isExsitTable(tableName)) {
            // The table is created on demand so that the delete and insert below always have a
            // target.
            db.createCompanyTable(tableName);
        }
        // all delete in table
        db.deleteTable(tableName);

        // One compiled statement is reused for every row and closed after the loop.
        SQLiteStatement insert = db.getSQLiteStatement(UcDataBaseHelper.getInsertCompanyQuery(tableName));
        // insert start
        JSONObject rowElement = null;
        // A failing row is reported through rowInsertError, logged and skipped, and the loop
        // continues. One bad element never stops the others.
        for (int i = 0; i < companyJSONArray.length(); i++) {
            try {
                rowElement = null;
                rowElement = companyJSONArray.getJSONObject(i);
                if (rowElement != null) {
                    boolean isInsert = db.insertCompanyInfo(insert, rowElement);
                    if (listener != null) {
                        // i is the zero-based index, so the last call receives length - 1 with
                        // length as the total.
                        listener.rowInsertting(isInsert, rowElement, i, companyJSONArray.length());
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.rowInsertError(e, rowElement);
                }
                if (rowElement != null) {
                    Log.e(TAG, rowElement.toString());
                } else {
                    Log.e(TAG, "rowElement is null");
                }
                e.printStackTrace();
            }
        }
        if (insert != null) {
            insert.close();
        }
        // The transaction is marked successful whenever the loop finishes. Rows that failed are
        // simply absent, and the rows that succeeded are committed.
        db.setTransactionSuccessful();
        db.endTransaction();
        if (!isOpened) {
            db.close();
        }

        // dbInsertEnd is reached only after the commit. The early return for an empty array skips
        // it and dbInsertStart alike.
        if (listener != null) {
            listener.dbInsertEnd();
        }
    }

    /**
     * 부서정보테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param partJSONArray
     *            부서정보테이블 JSONArray
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processPartDbConverter(Context context, JSONArray partJSONArray,
            UcDbInsertConverterListener listener) {
        // Loads rows into the PART table.
        processPartDbConverter(context, "PART", partJSONArray, listener);
    }

    /**
     * 임시 부서정보테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param partJSONArray
     *            부서정보테이블 JSONArray
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processPartTempDbConverter(Context context, JSONArray partJSONArray,
            UcDbInsertConverterListener listener) {
        // Loads rows into PART_TEMP.
        processPartDbConverter(context, "PART_TEMP", partJSONArray, listener);
    }

    /**
     * 부서정보테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param tableName
     *            부서정보테이블의 name.
     * @param partJSONArray
     *            부서정보테이블 JSONArray
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processPartDbConverter(Context context, String tableName, JSONArray partJSONArray,
            UcDbInsertConverterListener listener) {
        // Uses the same full-replace flow as the company loader, applied to part tables.
        UcDataBaseHelper db = UcDataBaseHelper.getInstance(context);

        // A null or empty array leaves the existing rows untouched and fires no callbacks.
        if (partJSONArray == null || partJSONArray.length() == 0) {
            return;
        }

        if (listener != null) {
            listener.dbInsertStart(partJSONArray.length());
        }

        // The DB is closed at the end only if it was opened here.
        boolean isOpened = db.isOpen();
        if (!isOpened) {
            // db open
            db.open();
        }
        // start transaction
        db.beginTransaction();

        // create table
        if (!db.isExsitTable(tableName)) {
            db.createPartTable(tableName);
        }
        // all delete in table
        db.deleteTable(tableName);

        SQLiteStatement insert = db.getSQLiteStatement(UcDataBaseHelper.getInsertPartQuery(tableName));
        // insert start
        JSONObject rowElement = null;
        // A failing row is reported, logged and skipped, and the remaining rows are still inserted
        // and committed.
        for (int i = 0; i < partJSONArray.length(); i++) {
            try {
                rowElement = null;
                rowElement = partJSONArray.getJSONObject(i);
                if (rowElement != null) {
                    boolean isInsert = db.insertPartInfo(insert, rowElement);
                    if (listener != null) {
                        listener.rowInsertting(isInsert, rowElement, i, partJSONArray.length());
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.rowInsertError(e, rowElement);
                }
                if (rowElement != null) {
                    Log.e(TAG, rowElement.toString());
                } else {
                    Log.e(TAG, "rowElement is null");
                }
                e.printStackTrace();
            }
        }
        if (insert != null) {
            insert.close();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        if (!isOpened) {
            db.close();
        }
        if (listener != null) {
            listener.dbInsertEnd();
        }
    }

    /**
     * 대표직원정보테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param employeeJSONArray
     *            직원정보테이블의 JSONArray.
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processEmployeeDbConverter(Context context, JSONArray employeeJSONArray,
            UcDbInsertConverterListener listener) {
        // Loads rows into the EMPLOYEE table.
        processEmployeeDbConverter(context, "EMPLOYEE", employeeJSONArray, listener);
    }

    /**
     * 임시 대표직원정보테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param employeeJSONArray
     *            직원정보테이블의 JSONArray.
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processEmployeeTempDbConverter(Context context, JSONArray employeeJSONArray,
            UcDbInsertConverterListener listener) {
        // Loads rows into EMPLOYEE_TEMP.
        processEmployeeDbConverter(context, "EMPLOYEE_TEMP", employeeJSONArray, listener);
    }

    /**
     * 대표직원정보테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param tableName
     *            대표직원정보테이블의 name.
     * @param employeeJSONArray
     *            직원정보테이블의 JSONArray.
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processEmployeeDbConverter(Context context, String tableName, JSONArray employeeJSONArray,
            UcDbInsertConverterListener listener) {
        // Uses the same full-replace flow as the other loaders, but first saves the bookmark
        // values by eid so a reload does not lose them.
        UcDataBaseHelper db = UcDataBaseHelper.getInstance(context);

        if (employeeJSONArray == null || employeeJSONArray.length() == 0) {
            return;
        }

        if (listener != null) {
            listener.dbInsertStart(employeeJSONArray.length());
        }

        boolean isOpened = db.isOpen();
        if (!isOpened) {
            // db open
            db.open();
        }

        // keep existing bookmark values (eid -> bmark) so they survive the table reload
        HashMap<String, String> bookMarkData = new HashMap<String, String>();
        // The bookmarks must be read before the transaction begins and before the table is
        // cleared, or they would already be gone. If an eid appears more than once in the cursor,
        // the last value wins.
        Cursor cursor = db.searchAllEmployeeOfBookMark(true);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    bookMarkData.put(cursor.getString(cursor.getColumnIndex("eid")),
                            cursor.getString(cursor.getColumnIndex("bmark")));
                } while (cursor.moveToNext());
            }
        }
        // The cursor is closed before the transaction begins.
        if (cursor != null) {
            cursor.close();
        }

        // start transaction
        db.beginTransaction();

        // create table
        if (!db.isExsitTable(tableName)) {
            db.createEmployeeTable(tableName);
        }
        // all delete in table
        db.deleteTable(tableName);

        SQLiteStatement insert = db.getSQLiteStatement(UcDataBaseHelper.getInsertEmployeeQuery(tableName));
        // insert start
        JSONObject rowElement = null;
        for (int i = 0; i < employeeJSONArray.length(); i++) {
            try {
                rowElement = null;
                rowElement = employeeJSONArray.getJSONObject(i);
                if (rowElement != null) {
                    // A row without bmark gets "0", so every inserted row carries a bookmark
                    // value.
                    if (!rowElement.has("bmark")) {
                        rowElement.put("bmark", "0");
                    }

                    // getString throws if eid is missing, and such a row is handled as a row error
                    // and skipped.
                    String eid = rowElement.getString("eid");
                    // A saved value overrides both the default and any incoming bmark. For
                    // example, if eid "E1" was saved with "1" and arrives with no bmark, it is
                    // inserted with "1" rather than "0".
                    if (bookMarkData.containsKey(eid)) {
                        rowElement.remove("bmark");
                        rowElement.put("bmark", bookMarkData.get(eid));
                    }

                    boolean isInsert = db.insertEmployeeInfo(insert, rowElement);
                    if (listener != null) {
                        listener.rowInsertting(isInsert, rowElement, i, employeeJSONArray.length());
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.rowInsertError(e, rowElement);
                }
                if (rowElement != null) {
                    Log.e(TAG, rowElement.toString());
                } else {
                    Log.e(TAG, "rowElement is null");
                }
                e.printStackTrace();
            }
        }

        // The saved bookmarks are needed only for this load.
        bookMarkData.clear();

        if (insert != null) {
            insert.close();
        }
        // The commit happens even if some rows failed, so the table holds only the rows that were
        // inserted.
        db.setTransactionSuccessful();
        db.endTransaction();
        if (!isOpened) {
            // db close
            db.close();
        }
        if (listener != null) {
            listener.dbInsertEnd();
        }
    }

    /**
     * 프로파일 테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param profileJSONArray
     *            프로파일테이블의 JSONArray.
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processProfileDbConverter(Context context, JSONArray profileJSONArray,
            UcDbInsertConverterListener listener) {
        processProfileDbConverter(context, "PROFILE", profileJSONArray, listener);
    }

    /**
     * 임시 프로파일 테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param profileJSONArray
     *            프로파일테이블의 JSONArray.
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processProfileTempDbConverter(Context context, JSONArray profileJSONArray,
            UcDbInsertConverterListener listener) {
        processProfileDbConverter(context, "PROFILE_TEMP", profileJSONArray, listener);
    }

    /**
     * 프로파일 테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param tableName
     *            프로파일테이블의 name.
     * @param profileJSONArray
     *            프로파일테이블의 JSONArray.
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processProfileDbConverter(Context context, String tableName, JSONArray profileJSONArray,
            UcDbInsertConverterListener listener) {
        // Uses the same full-replace flow as the company loader, applied to profile tables.
        UcDataBaseHelper db = UcDataBaseHelper.getInstance(context);

        // A null or empty array leaves the existing rows untouched and fires no callbacks.
        if (profileJSONArray == null || profileJSONArray.length() == 0) {
            return;
        }

        if (listener != null) {
            listener.dbInsertStart(profileJSONArray.length());
        }

        boolean isOpened = db.isOpen();
        if (!isOpened) {
            // db open
            db.open();
        }
        // start transaction
        db.beginTransaction();

        // create table
        if (!db.isExsitTable(tableName)) {
            db.createProfileTable(tableName);
        }
        // all delete in table
        db.deleteTable(tableName);

        SQLiteStatement insert = db.getSQLiteStatement(UcDataBaseHelper.getInsertProfileQuery(tableName));
        // insert start
        JSONObject rowElement = null;
        // A failing row is reported, logged and skipped, and the rest are inserted and committed.
        for (int i = 0; i < profileJSONArray.length(); i++) {
            try {
                rowElement = null;
                rowElement = profileJSONArray.getJSONObject(i);
                if (rowElement != null) {
                    boolean isInsert = db.insertProfileInfo(insert, rowElement);
                    if (listener != null) {
                        listener.rowInsertting(isInsert, rowElement, i, profileJSONArray.length());
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.rowInsertError(e, rowElement);
                }
                if (rowElement != null) {
                    Log.e(TAG, rowElement.toString());
                } else {
                    Log.e(TAG, "rowElement is null");
                }
                e.printStackTrace();
            }
        }
        if (insert != null) {
            insert.close();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        if (!isOpened) {
            db.close();
        }
        if (listener != null) {
            listener.dbInsertEnd();
        }
    }

    /**
     * 프로파일 멀티 테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param profileMultiJSONArray
     *            프로파일테이블의 JSONArray.
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processProfileMultiDbConverter(Context context, JSONArray profileMultiJSONArray,
            UcDbInsertConverterListener listener) {
        // Loads rows into the PROFILE_MULTI table.
        processProfileMultiDbConverter(context, "PROFILE_MULTI", profileMultiJSONArray,
                listener);
    }

    /**
     * 임시 프로파일 멀티 테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param profileMultiJSONArray
     *            프로파일테이블의 JSONArray.
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processProfileMultiTempDbConverter(Context context, JSONArray profileMultiJSONArray,
            UcDbInsertConverterListener listener) {
        // Loads rows into PROFILE_MULTI_TEMP.
        processProfileMultiDbConverter(context, "PROFILE_MULTI_TEMP",
                profileMultiJSONArray, listener);
    }

    /**
     * 프로파일 멀티 테이블에 실제 데이터를 인서트하는 기능을 제공하는 메소드
     * 
     * @param context
     *            application context.
     * @param tableName
     *            프로파일 멀티테이블의 name.
     * @param profileMultiJSONArray
     *            프로파일테이블의 JSONArray.
     * @param listener
     *            insert 데이터의 설정이 기록되는 테이블 리스너.
     */
    public static void processProfileMultiDbConverter(Context context, String tableName, JSONArray profileMultiJSONArray,
            UcDbInsertConverterListener listener) {
        // Uses the same full-replace flow as the company loader, applied to profile multi tables.
        UcDataBaseHelper db = UcDataBaseHelper.getInstance(context);

        // A null or empty array leaves the existing rows untouched and fires no callbacks.
        if (profileMultiJSONArray == null || profileMultiJSONArray.length() == 0) {
            return;
        }

        if (listener != null) {
            listener.dbInsertStart(profileMultiJSONArray.length());
        }

        boolean isOpened = db.isOpen();
        if (!isOpened) {
            // db open
            db.open();
        }
        // start transaction
        db.beginTransaction();

        // create table
        if (!db.isExsitTable(tableName)) {
            db.createProfileMultiTable(tableName);
        }
        // all delete in table
        db.deleteTable(tableName);

        SQLiteStatement insert = db.getSQLiteStatement(UcDataBaseHelper.getInsertProfileMultiQuery(tableName));
        // insert start
        JSONObject rowElement = null;
        // A failing row is reported, logged and skipped, and the rest are inserted and committed.
        for (int i = 0; i < profileMultiJSONArray.length(); i++) {
            try {
                rowElement = null;
                rowElement = profileMultiJSONArray.getJSONObject(i);
                if (rowElement != null) {
                    boolean isInsert = db.insertProfileMultiInfo(insert, rowElement);
                    if (listener != null) {
                        listener.rowInsertting(isInsert, rowElement, i, profileMultiJSONArray.length());
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.rowInsertError(e, rowElement);
                }
                if (rowElement != null) {
                    Log.e(TAG, rowElement.toString());
                } else {
                    Log.e(TAG, "rowElement is null");
                }
                e.printStackTrace();
            }
        }
        if (insert != null) {
            insert.close();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        // The DB is closed only if this method opened it. A connection that was already open stays
        // open for its owner.
        if (!isOpened) {
            db.close();
        }
        if (listener != null) {
            listener.dbInsertEnd();
        }
    }

    /**
     * DB 컨버터 이벤트 리스너 인터페이스 객체
     */
    public interface UcDbInsertConverterListener {

        /**
         * db 입력 시작 이벤트 메소드
         * 
         * @param dataRowCount
         *            입력 처리해야할 데이터 갯수
         */
        public void dbInsertStart(int dataRowCount);

        /**
         * db 입력중 이벤트 메소드
         * 
         * @param isInsert
         *            true : 해당 row의 insert 성공, false : insert 실패
         * @param rowElement
         *            현재 row의 json object. 만약 null이면 row데이터에 대한 어떤 값도 파싱하지 않은 것임.
         * @param currentRow
         *            현재 처리된 row번호.
         * @param totalRowCount
         *            전체 row개수.
         */
        public void rowInsertting(boolean isInsert, JSONObject rowElement, int currentRow, int totalRowCount);

        /**
         * db 입력중 에러 이벤트 메소드
         * 
         * @param e
         *            예외객체
         * @param rowElement
         *            현재 row의 json object.
         */
        public void rowInsertError(Exception e, JSONObject rowElement);

        /**
         * db 입력이 끝났을때 이벤트 메소드 에러등이 발생되었어도, 정상적으로 try,catch 구문(루프)을 벗어났다면, 호출된다.
         */
        public void dbInsertEnd();
    }
}
