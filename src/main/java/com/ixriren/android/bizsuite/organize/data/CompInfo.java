/*
 * Reads the cid and cname columns from the cursor's current row, and the getters return them
 * unchanged.
 */
package com.ixriren.android.bizsuite.organize.data;

import android.database.Cursor;

/**
 * 회사 정보 (COMP 테이블 한 행)
 */
public class CompInfo {

	private String cid;
	private String cname;

	public CompInfo(Cursor cursor) {
		this.cid = cursor.getString(cursor.getColumnIndex("cid"));
		this.cname = cursor.getString(cursor.getColumnIndex("cname"));
	}

	public String getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}
}
