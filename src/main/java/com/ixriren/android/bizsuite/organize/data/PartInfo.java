/*
 * Holds one department of the organization data, built from a cursor row through init, from
 * explicit values, or from a Parcel. The cursor and explicit-value constructors both ask
 * UcDataBaseHelper for the number of child departments, while the Parcel constructor takes that
 * count from the Parcel instead of querying. parentName and isSelected are set after construction
 * and are not part of the Parcel, so a parceled copy has parentName null and isSelected false.
 */
package com.ixriren.android.bizsuite.organize.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.uc.common.database.UcDataBaseHelper;

public class PartInfo implements Parcelable {

	private String cid = null;
	private String pid = null;
	private String pname = null;
	private String parent = null;
	private String parentName = null;
	private int member = 0;
	private int ptype = 0;
	private String path = null;
	private String pathName = null;
	private int childPartCount = 0;
	private boolean isSelected = false;

	public PartInfo (Context context, Cursor crs) {

		init(context, crs);
		// Set after init so a cursor-built part starts with no parent name; init itself does not
		// touch it.
		this.parentName = null;

	}

	public PartInfo (Context context, Cursor crs, String parentName) {

		init(context, crs);
		this.parentName = parentName;

	}

	public PartInfo (Context context, String cid, String pid, String pname, String parent, int member, int ptype) {

		this.cid = cid;
		this.pid = pid;
		this.pname = pname;
		this.parent = parent;
		this.member = member;
		this.ptype = ptype;

		// Queries the database at construction for the child count by company and department id.
		// path and pathName stay null in this form.
		childPartCount = UcDataBaseHelper.getInstance(context).getChildPartCount(this.cid, this.pid);

	}

	public PartInfo (Context context, String cid, String pid, String pname, int member, int ptype) {

		// Delegates with a null parent id.
		this(context, cid, pid, pname, null, member, ptype);

	}

	public PartInfo (Parcel in) {

		this.cid = in.readString();
		this.pid = in.readString();
		this.pname = in.readString();
		this.parent = in.readString();
		this.member = in.readInt();
		this.ptype = in.readInt();
		this.path = in.readString();
		this.pathName = in.readString();
		// The count is taken as stored, so no database access happens while unparceling.
		this.childPartCount = in.readInt();

	}

	public static final Creator<PartInfo> CREATOR = new Creator<PartInfo>() {
		@Override
		public PartInfo createFromParcel(Parcel in) {

			return new PartInfo(in);

		}

		@Override
		public PartInfo[] newArray(int size) {

			return new PartInfo[size];

		}

	};

	/**
	 * The cursor must be on a row with the eight named columns, with path_nm filling pathName.
	 * Calling init again re-reads all of them and repeats the child-count query.
	 */
	public void init (Context context, Cursor crs) {

		this.cid = crs.getString(crs.getColumnIndex("cid"));
		this.parent = crs.getString(crs.getColumnIndex("parent"));
		this.pid = crs.getString(crs.getColumnIndex("pid"));
		this.pname = crs.getString(crs.getColumnIndex("pname"));
		this.member = crs.getInt(crs.getColumnIndex("member"));
		this.ptype = crs.getInt(crs.getColumnIndex("ptype"));
		this.path = crs.getString(crs.getColumnIndex("path"));
		this.pathName = crs.getString(crs.getColumnIndex("path_nm"));

		childPartCount = UcDataBaseHelper.getInstance(context).getChildPartCount(this.cid, this.pid);

	}

	public String getPid () { return pid; }
	public String getCid () { return cid; }
	public String getPname () { return this.pname; }
	public int getPtype () { return this.ptype; }
	public String getParent() { return this.parent; }
	public String getParentName() { return this.parentName; }
	public void setParentName(String parentName) { this.parentName = parentName; }
	public int getMember() { return this.member; }
	public int getChildPartCount () { return childPartCount; }
	public String getPath() { return this.path; }
	public String getPathName() { return this.pathName; }

	public boolean isSelected() { return isSelected; }
	public void setSelected(boolean isSelected) { this.isSelected = isSelected; }

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Writes nine values in the same order the Parcel constructor reads them; moving one
		// shifts every later value.
		dest.writeString(this.cid);
		dest.writeString(this.pid);
		dest.writeString(this.pname);
		dest.writeString(this.parent);
		dest.writeInt(this.member);
		dest.writeInt(this.ptype);
		dest.writeString(this.path);
		dest.writeString(this.pathName);
		dest.writeInt(this.childPartCount);

	}

	@Override
	public String toString () {

		StringBuilder b = new StringBuilder();

		b.append("=================================\n")
		.append("- cid : ").append(this.cid).append("\n")
		.append("- member : ").append(this.member).append("\n")
		.append("- parent : ").append(this.parent).append("\n")
		.append("- pid : ").append(this.pid).append("\n")
		.append("- pname : ").append(this.pname).append("\n")
		.append("- ptype : ").append(this.ptype).append("\n")
		.append("- path : ").append(this.path).append("\n")
		.append("- pathName : ").append(this.pathName).append("\n")
		.append("- childPartCount : ").append(this.childPartCount)
		.append("\n=================================\n");

		return b.toString();

	}

}
