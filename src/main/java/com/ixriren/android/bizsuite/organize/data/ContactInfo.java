/*
 * Holds a contact's display name and mail address. A null or empty name falls back to the address,
 * while the cursor constructor takes the name from display_name and the address value from the _id
 * column.
 */
package com.ixriren.android.bizsuite.organize.data;

import android.database.Cursor;

/**
 * 주소록
 */
public class ContactInfo {
	
	String name;
	String mailAddr;
	
	public ContactInfo(String name, String mailAddr) {
		if (name == null || name.length() == 0) {
			this.name = mailAddr;
		} else {
			this.name = name;
		}
		this.mailAddr = mailAddr;
	}
	
	public ContactInfo(Cursor crs) {
		this.name = crs.getString(crs.getColumnIndex("display_name"));
		this.mailAddr = crs.getString(crs.getColumnIndex("_id"));
	}
	
	public String getName() {
		return name;
	}

	public String getEmail() {
		return mailAddr;
	}

}
