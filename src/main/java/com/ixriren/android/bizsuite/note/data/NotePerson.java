/*
 * Holds one note recipient, which may be an employee, a department, a company or a person known
 * only by email, and turns it into the string and JSON forms used when sending. It can be built
 * from a database cursor row, from an EmployeeInfo, from JSON or from a Parcel, and each path
 * fills a different subset of fields. The is* predicates sort a recipient by which ids and email
 * are set. Parcel writing and reading must stay in the same field order, and position is not
 * carried across a Parcel.
 */
package com.ixriren.android.bizsuite.note.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.ProfileInfo;
import com.ixriren.android.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotePerson implements Parcelable {

	/**
	 * Display name. It is null for the email-only constructor, and it decides whether an email
	 * recipient counts as a contact or as email-only.
	 */
	public String name;
	public String getName() { return name; }
	public String compId;
	public String deptId;
	public String userId;
	public String position;
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String email;
	/**
	 * Creation time in milliseconds. Only the Parcel path keeps an earlier value; all other
	 * constructors stamp the current time, and a null EmployeeInfo leaves it at 0.
	 */
	public long makeTime = 0L;
	/**
	 * Picks one encoding by priority: a user id first, then email, then the department form, which
	 * is also used when only compId is set. For example, compId "C1", deptId "D2" and userId "7"
	 * give "U|C1|D2|7", while the same ids without a user or email give "D|C1|D2|" with a trailing
	 * pipe.
	 */
	public String getValue() {
		StringBuilder sb = new StringBuilder();
		if (StringUtils.isNotNullString(userId)) { // 사원 정보
			sb.append("U")
			.append("|")
			.append(compId)
			.append("|")
			.append(deptId)
			.append("|")
			.append(userId);
		} else if (StringUtils.isNotNullString(email)) { // 개인 정보
			sb.append(email);
		} else { // 부서 정보
			sb.append("D")
			.append("|")
			.append(compId)
			.append("|")
			.append(deptId)
			.append("|");
		}
		return sb.toString();
	}
	/** 회사인가. **/
	public boolean isComInfo() {
		// Requires userId and deptId to be null, so empty strings in those fields stop the object
		// counting as a company.
		return (userId == null && deptId == null && compId != null && compId.length() > 0);
	}
	/** 부서인가. **/
	public boolean isPartInfo() {
		// compId is not checked, so a department needs only a non-empty deptId and no user id.
		return (userId == null && deptId != null && deptId.length() > 0);
	}
	/** 사원인가. **/
	public boolean isEmployeeInfo() {
		return (userId != null && userId.length() > 0 && compId != null && compId.length() > 0);
	}
	/** 개인인가. **/
	public boolean isContactInfo() {
		// Name and email must both be non-empty, and department and employee recipients are
		// excluded even if they carry an email.
		return (email != null && email.length() > 0 &&
				name != null && name.length() > 0 &&
				!isPartInfo() && !isEmployeeInfo());
	}
	/** 회사아이디. **/
	public String getCompanyId() {
		return compId;
	}
	/** 부서아이디. **/
	public String getDeptId() {
		return deptId;
	}
	/** 사원아이디. **/
	public String getUserId() {
		return userId;
	}
	/**
	 * True when an email is present but nothing else classifies the recipient, which in practice
	 * means the name is null or empty.
	 */
	public boolean isOnlyEmail() {
		return (email != null && email.length() > 0 &&
				!isPartInfo() && !isEmployeeInfo() && !isContactInfo());
	}
	
	public NotePerson(String email) {
		name = null;
		this.email = email;
		makeTime = System.currentTimeMillis();
	}
	
	public NotePerson(String name, String email) {
		this.name = name;
		this.email = email;
		makeTime = System.currentTimeMillis();
	}
	
	public NotePerson(String name, String compId, String deptId,
			String userId) {
		this.name = name;
		this.compId = compId;
		this.deptId = deptId;
		this.userId = userId;
		makeTime = System.currentTimeMillis();
	}
	
	public NotePerson(String name, String compId, String deptId) {
		this(name, compId, deptId, null);
	}

	/**
	 * Reads the columns ename, cid, pid, eid and position from the cursor's current row. Email is
	 * not read, so getValue encodes these rows as employee or department.
	 */
	public NotePerson(Cursor cursor) {
		name = cursor.getString(cursor.getColumnIndex("ename"));
		compId = cursor.getString(cursor.getColumnIndex("cid"));
		deptId = cursor.getString(cursor.getColumnIndex("pid"));
		userId = cursor.getString(cursor.getColumnIndex("eid"));
		position = cursor.getString(cursor.getColumnIndex("position"));
		makeTime = System.currentTimeMillis();
	}

	public NotePerson(EmployeeInfo employeeInfo) {
		// With a null argument every field stays null and makeTime stays 0.
		if (employeeInfo == null) return;
		this.name = employeeInfo.getEname();
		this.compId = employeeInfo.getCid();
		this.deptId = employeeInfo.getPid();
		this.userId = employeeInfo.getEid();
		ProfileInfo profile = employeeInfo.getmProfile();
		if (profile != null) this.email = profile.getEmail();
		position = employeeInfo.getPosition();
		makeTime = System.currentTimeMillis();
	}

	public final static String KEY_NAME = "name";
	public final static String KEY_COID = "compID";
	public final static String KEY_DEPTID = "deptID";
	public final static String KEY_USERID = "userID";
	public final static String KEY_EMAIL = "email";
	public final static String KEY_VALUE = "value";

    /**
     * A missing name or id key reads back as null. Email is optional. Position
     * is not read, and makeTime restarts at the current time.
     */
    public NotePerson(JSONObject objJSON) throws JSONException {
    	this.name = objJSON.has(KEY_NAME) ? (String) objJSON.get(KEY_NAME) : null;
    	this.compId = objJSON.has(KEY_COID) ? (String) objJSON.get(KEY_COID) : null;
    	this.deptId = objJSON.has(KEY_DEPTID) ? (String) objJSON.get(KEY_DEPTID) : null;
    	this.userId = objJSON.has(KEY_USERID) ? (String) objJSON.get(KEY_USERID) : null;
		if (objJSON.has(KEY_EMAIL)) this.email = (String) objJSON.get(KEY_EMAIL);
		makeTime = System.currentTimeMillis();
	}
	
	/**
	 * org.json's put with a null value removes the key, so null name or id fields are left out.
	 * The JSON constructor then reads them back as null.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject objJSON = new JSONObject();
		objJSON.put(KEY_NAME, this.name);
		objJSON.put(KEY_COID, this.compId);
		objJSON.put(KEY_DEPTID, this.deptId);
		objJSON.put(KEY_USERID, this.userId);
		if (StringUtils.isNotNullString(this.email))
			objJSON.put(KEY_EMAIL, this.email);
		
		return objJSON;
	}
	
	/**
	 * Writes six values whose order must match NotePerson(Parcel). The position field is not
	 * written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(compId);
		dest.writeString(deptId);
		dest.writeString(userId);
		dest.writeString(email);
		dest.writeLong(makeTime);
	}
	
	public static final Parcelable.Creator<NotePerson> CREATOR
			= new Parcelable.Creator<NotePerson>() {
				public NotePerson createFromParcel(Parcel in) {
					return new NotePerson(in);
				}

				public NotePerson[] newArray(int size) {
					return new NotePerson[size];
				}
			};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them, keeping the original makeTime.
	 * Position is left null.
	 */
	public NotePerson(Parcel source) {
		name = source.readString();
		compId = source.readString();
		deptId = source.readString();
		userId = source.readString();
		email = source.readString();
		makeTime = source.readLong();
	}
}
