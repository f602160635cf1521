/*
 * Holds one employee row of the organization data, built either from a database cursor or from a
 * Parcel, and written back with writeToParcel. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. The nested ProfileInfo travels as a Parcelable after the plain
 * fields. Only ename and the profile have setters; every other field is fixed once built.
 */
package com.ixriren.android.bizsuite.organize.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class EmployeeInfo implements Parcelable {
	
	private String ekey;
	private String eid;
	private String cid;
	private String pid;
	private String path;
	private String pname;
	private String tname;
	private String ename;
	private String position;
	private String duty;
	private int bmark;

	private String path_nm;
	private String main_dept_yn;
	// - 프로필 정보
	private ProfileInfo mProfile;

	/**
	 * Field order must match writeToParcel one for one. Moving a read shifts every later value
	 * into the wrong field, and bmark is the only int among them.
	 */
	public EmployeeInfo(Parcel in) {

		this.ekey = in.readString();
		this.eid = in.readString();
		this.cid = in.readString();
		this.pid = in.readString();
		this.path = in.readString();
		this.pname = in.readString();
		this.tname = in.readString();
		this.ename = in.readString();
		this.position = in.readString();
		this.duty = in.readString();
		this.bmark = in.readInt();
		this.path_nm = in.readString();
		this.main_dept_yn = in.readString();
		// - 현 객체가 가지고 있은 다른 객체를 읽어 오기 위해서
		this.mProfile = in.readParcelable(ProfileInfo.class.getClassLoader());

	}

	/**
	 * The cursor must sit on a row that has all thirteen named columns. The profile is not read
	 * here and stays null until setmProfile is called.
	 */
	public EmployeeInfo(Cursor cursor) {

		this.bmark = cursor.getInt(cursor.getColumnIndex("bmark"));
		this.cid = cursor.getString(cursor.getColumnIndex("cid"));
		this.duty = cursor.getString(cursor.getColumnIndex("duty"));
		this.eid = cursor.getString(cursor.getColumnIndex("eid"));
		this.ekey = cursor.getString(cursor.getColumnIndex("ekey"));
		this.ename = cursor.getString(cursor.getColumnIndex("ename"));
		this.path = cursor.getString(cursor.getColumnIndex("path"));
		this.pid = cursor.getString(cursor.getColumnIndex("pid"));
		this.pname = cursor.getString(cursor.getColumnIndex("pname"));
		this.position = cursor.getString(cursor.getColumnIndex("position"));
		this.tname = cursor.getString(cursor.getColumnIndex("tname"));
		this.path_nm = cursor.getString(cursor.getColumnIndex("path_nm"));
		this.main_dept_yn = cursor.getString(cursor.getColumnIndex("main_dept_yn"));
	}

	/**
	 * Lets Android rebuild EmployeeInfo objects and arrays from a Parcel through the Parcel
	 * constructor.
	 */
	public static final Creator<EmployeeInfo> CREATOR = new Creator<EmployeeInfo>() {
		@Override
		public EmployeeInfo createFromParcel(Parcel in) {
			return new EmployeeInfo(in);
		}

		@Override
		public EmployeeInfo[] newArray(int size) {
			return new EmployeeInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.ekey);
		dest.writeString(this.eid);
		dest.writeString(this.cid);
		dest.writeString(this.pid);
		dest.writeString(this.path);
		dest.writeString(this.pname);
		dest.writeString(this.tname);
		dest.writeString(this.ename);
		dest.writeString(this.position);
		dest.writeString(this.duty);
		dest.writeInt(this.bmark);
		dest.writeString(this.path_nm);
		dest.writeString(this.main_dept_yn);
		// Written last with flags 0, matching the final readParcelable in the Parcel constructor.
		dest.writeParcelable(this.mProfile, 0);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public String getEkey() {
		return ekey;
	}

	public String getEid() {
		return eid;
	}

	public String getCid() {
		return cid;
	}

	public String getPid() {
		return pid;
	}

	public String getPath() {
		return path;
	}

	public String getPname() {
		return pname;
	}

	public String getTname() {
		return tname;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getEname() {
		return this.ename;
	}

	public String getPosition() {
		return position;
	}

	public String getDuty() {
		return duty;
	}
	
	public int getBmark() {
		return bmark;
	}

	public String getPath_nm() {
		return path_nm;
	}

	public String getMainDeptYn() {
		return main_dept_yn;
	}

	public void setmProfile(ProfileInfo mProfile) {
		this.mProfile = mProfile;
	}

	public ProfileInfo getmProfile() {
		return mProfile;
	}

	@Override
	public String toString() {
		// Builds a multi-line dump of the plain fields for logging; the profile is left out.
		StringBuilder b = new StringBuilder();

		b.append("=================================\n").append("- bmark : ").append(this.bmark).append("\n").append("- cid : ").append(this.cid).append("\n")
		.append("- duty : ").append(this.duty).append("\n").append("- eid : ").append(this.eid).append("\n").append("- ekey : ").append(this.ekey).append("\n")
		.append("- ename : ").append(this.ename).append("\n").append("- path : ").append(this.path).append("\n").append("- pid : ").append(this.pid).append("\n")
		.append("- pname : ").append(this.pname).append("\n").append("- position : ").append(this.position).append("\n").append("- tname : ").append(this.tname).append("\n")
		.append("- path_nm : ").append(this.path_nm).append("\n").append("- main_dept_yn : ").append(this.main_dept_yn).append("\n").append("=================================\n");
		return b.toString();
	}
}
