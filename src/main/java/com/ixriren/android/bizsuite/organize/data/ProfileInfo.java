/*
 * Holds one employee profile, built either from a database cursor row or from a Parcel. The cursor
 * constructor reads the same eight profile columns by name from the current row for both table
 * kinds. A column holding null gives a null field. The Parcel constructor and writeToParcel use
 * one fixed field order, so any new field must go at the same position in both methods.
 */
package com.ixriren.android.bizsuite.organize.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 직원 프로필 (PROFILE 또는 PROFILE_MULTI 테이블 한 행)
 */
public class ProfileInfo implements Parcelable {

	private String email;
	// - 휴대폰
	private String phone;
	private String tel;
	private String fax;
	private String address;
	// - 담당업무
	private String charBiz;
	// - yyyyMMdd
	private String birthday;
	// - 입사일
	private String entrance;

	public ProfileInfo() {
	}

	/**
	 * 두 테이블의 프로필 컬럼은 같고, 멀티 테이블은 cid, pid 를 더 가진다.
	 */
	public ProfileInfo(Cursor cursor, boolean isMultiTable) {
		this.email = cursor.getString(cursor.getColumnIndex("email"));
		this.phone = cursor.getString(cursor.getColumnIndex("phone"));
		this.tel = cursor.getString(cursor.getColumnIndex("tel"));
		this.fax = cursor.getString(cursor.getColumnIndex("fax"));
		this.address = cursor.getString(cursor.getColumnIndex("address"));
		this.charBiz = cursor.getString(cursor.getColumnIndex("charbiz"));
		this.birthday = cursor.getString(cursor.getColumnIndex("birthday"));
		this.entrance = cursor.getString(cursor.getColumnIndex("entrance"));
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. If the two orders differ,
	 * values land in the wrong fields.
	 */
	public ProfileInfo(Parcel in) {
		this.email = in.readString();
		this.phone = in.readString();
		this.tel = in.readString();
		this.fax = in.readString();
		this.address = in.readString();
		this.charBiz = in.readString();
		this.birthday = in.readString();
		this.entrance = in.readString();
	}

	public static final Creator<ProfileInfo> CREATOR = new Creator<ProfileInfo>() {
		@Override
		public ProfileInfo createFromParcel(Parcel in) {
			return new ProfileInfo(in);
		}

		@Override
		public ProfileInfo[] newArray(int size) {
			return new ProfileInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.email);
		dest.writeString(this.phone);
		dest.writeString(this.tel);
		dest.writeString(this.fax);
		dest.writeString(this.address);
		dest.writeString(this.charBiz);
		dest.writeString(this.birthday);
		dest.writeString(this.entrance);
	}

	@Override
	public int describeContents() {
		// 0 because only strings are written and there are no file descriptors.
		return 0;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getTel() {
		return tel;
	}

	public String getFax() {
		return fax;
	}

	public String getAddress() {
		return address;
	}

	public String getCharBiz() {
		return charBiz;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getEntrance() {
		return entrance;
	}
}
