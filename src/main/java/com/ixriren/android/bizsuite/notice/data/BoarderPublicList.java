/*
 * Holds one board permission entry: a company id, a kind code (user, company or department) and
 * the id of that user, department or company. An entry is built from a NotePerson, which picks the
 * kind, from a JSON object, or from a Parcel. getJSONObject and setJSONObject carry it through
 * JSON, and writeToParcel with the Parcel constructor carries it between Android components. The
 * Parcel write order and read order must stay the same.
 */
package com.ixriren.android.bizsuite.notice.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 게시판의 권한 정보를 담는 클레스
 */
public class BoarderPublicList implements Parcelable {

	/**
	 * Values stored in orgDiv; getOrgDiv returns one of these codes when the entry was built from
	 * a NotePerson.
	 */
	public final static String COMPANY = "C";
	public final static String DEPARTMENT = "D";
	public final static String USER = "U";

	private String coId;		// 회사ID
	private String orgDiv;		// 부서구분 (U-사원, C-대표부서, D-부서)
	private String orgId;		// 사원번호,부서ID,회사ID

	
	/**
	 * Reads the three strings in the order writeToParcel writes them; reordering either side would
	 * swap field values.
	 */
	public BoarderPublicList(Parcel in) {
		coId = in.readString();
		orgDiv = in.readString();
		orgId = in.readString();
	}
	
	public BoarderPublicList(NotePerson notePerson) {
		coId = notePerson.compId;
		
		// The employee check comes first, so a person that is an employee is stored as a user
		// entry even if other checks would also pass.
		if(notePerson.isEmployeeInfo() == true) {		// 사용자인 경우
			orgDiv = USER;
			orgId = notePerson.userId;
			
		} else if (notePerson.isPartInfo() == true) {	// 부서인 경우
			// A department whose id equals the company id counts as the company's own entry: with
			// compId "A", deptId "A" gives C/"A", while deptId "B" gives D/"B".
			if(notePerson.deptId.equals(coId) == true) {
				orgDiv = COMPANY;
				orgId = notePerson.deptId;
			} else {
				orgDiv = DEPARTMENT;
				orgId = notePerson.deptId;
			}
		} else {										// 회사인 경우
			orgDiv = COMPANY;
			orgId = notePerson.compId;
		}
	}
	
	/**
	 * Fields whose keys are absent from jb stay null.
	 */
	public BoarderPublicList(JSONObject jb) throws JSONException {
		setJSONObject(jb);
	}
	
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		// A null field is written as an empty string, so the three keys are always present in the
		// output.
		jb.put("coId", (coId == null) ? "" : coId);
		jb.put("orgDiv", (orgDiv == null) ? "" : orgDiv);
		jb.put("orgId", (orgId == null) ? "" : orgId);
		
		return jb;
	}
	
	/**
	 * Only keys accepted by JsonUtils.isJsonValue overwrite a field; any other field keeps its
	 * current value.
	 */
	public void setJSONObject(JSONObject jb) throws JSONException {
		if (JsonUtils.isJsonValue(jb, "coId"))
			this.coId = jb.getString("coId");

		if (JsonUtils.isJsonValue(jb, "orgDiv"))
			this.orgDiv = jb.getString("orgDiv");
		
		if (JsonUtils.isJsonValue(jb, "orgId"))
			this.orgId = jb.getString("orgId");
	}
	

	public String getCoId() {
		return coId;
	}

	public String getOrgDiv() {
		return orgDiv;
	}

	public String getOrgId() {
		return orgId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(coId);
		out.writeString(orgDiv);
		out.writeString(orgId);
	}

	public static final Parcelable.Creator<BoarderPublicList> CREATOR = new Parcelable.Creator<BoarderPublicList>() {
		@Override
		public BoarderPublicList createFromParcel(Parcel in) {
			return new BoarderPublicList(in);
		}

		@Override
		public BoarderPublicList[] newArray(int size) {
			return new BoarderPublicList[size];
		}
	};
	
	@Override
	public String toString()
	{
		// Joins the labeled fields with no separator, e.g. "-coId : A-orgDiv : C-orgId : A".
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("-coId : "+coId);
		strBuf.append("-orgDiv : "+orgDiv);
		strBuf.append("-orgId : "+orgId);
		return strBuf.toString();
	}
	

}
