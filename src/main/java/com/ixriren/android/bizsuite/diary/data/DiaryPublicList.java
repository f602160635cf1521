/*
 * Describes one target a diary is disclosed to: a company, department or user, marked by orgDiv C,
 * D or U with the matching ID in orgId. Instances come from a NotePerson, from server JSON or from
 * a Parcel. They go back out as JSON through getJSONObject or as a Parcel through writeToParcel,
 * and the Parcel constructor reads the four strings in the same order writeToParcel writes them.
 */
package com.ixriren.android.bizsuite.diary.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryPublicList implements Parcelable {
	public static final String COMPANY = "C";
	public static final String DEPARTMENT = "D";
	public static final String USER = "U";

	private String authDiv;
	private String coId;
	private String orgDiv;
	private String orgId;

	public DiaryPublicList(final Parcel in) {
		authDiv = in.readString();
		coId = in.readString();
		orgDiv = in.readString();
		orgId = in.readString();
	}

	/**
	 * Picks the narrowest level the person describes. An employee becomes U with userId; otherwise
	 * a department becomes D with deptId; otherwise the company becomes C with compId as both coId
	 * and orgId. authDiv is set to an empty string.
	 */
	public DiaryPublicList(final NotePerson person) {
		authDiv = "";

		coId = person.compId;

		if (person.isEmployeeInfo()) {
			orgDiv = USER;
			orgId = person.userId;
		} else if (person.isPartInfo()) {
			orgDiv = DEPARTMENT;
			orgId = person.deptId;
		} else {
			orgDiv = COMPANY;
			orgId = person.compId;
		}
	}

	public DiaryPublicList(final JSONObject jsonObject) throws JSONException {
		setJSONObject(jsonObject);
	}

	public static final Parcelable.Creator<DiaryPublicList> CREATOR = new Parcelable.Creator<DiaryPublicList>() {

		@Override
		public DiaryPublicList createFromParcel(final Parcel in) {
			return new DiaryPublicList(in);
		}

		@Override
		public DiaryPublicList[] newArray(final int size) {
			return new DiaryPublicList[size];
		}
	};

	/**
	 * Writes every key and replaces null fields with empty strings, so the result always has all
	 * four keys.
	 */
	public JSONObject getJSONObject() throws JSONException {
		final JSONObject jsonObject = new JSONObject();

		jsonObject.put("authDiv", authDiv != null ? authDiv : "");
		jsonObject.put("coId", coId != null ? coId : "");
		jsonObject.put("orgDiv", orgDiv != null ? orgDiv : "");
		jsonObject.put("orgId", orgId != null ? orgId : "");

		return jsonObject;
	}

	/**
	 * Overwrites only the keys JsonUtils.isJsonValue accepts; an absent key leaves its field as it
	 * was.
	 */
	public void setJSONObject(final JSONObject jsonObject) throws JSONException {
		if (JsonUtils.isJsonValue(jsonObject, "authDiv")) {
			authDiv = jsonObject.getString("authDiv");
		}

		if (JsonUtils.isJsonValue(jsonObject, "coId")) {
			coId = jsonObject.getString("coId");
		}

		if (JsonUtils.isJsonValue(jsonObject, "orgDiv")) {
			orgDiv = jsonObject.getString("orgDiv");
		}

		if (JsonUtils.isJsonValue(jsonObject, "orgId")) {
			orgId = jsonObject.getString("orgId");
		}

	}

	public String getAuthDiv() {
		return authDiv;
	}

	/**
	 * @return 회사 아이디
	 */
	public String getCoId() {
		return coId;
	}

	/**
	 * @return 조직 구분[C:회사, D:부서, U:개인]
	 */
	public String getOrgDiv() {
		return orgDiv;
	}

	/**
	 * @return 조직 ID -> 회사 구분시는 회사 아이디
	 */
	public String getOrgId() {
		return orgId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(authDiv);
		dest.writeString(coId);
		dest.writeString(orgDiv);
		dest.writeString(orgId);
	}

	@Override
	public String toString() {
		// Puts all fields on one line with no separator between them, each prefixed by a dash.
		StringBuffer sb = new StringBuffer();
		sb.append("-authDiv : ").append(authDiv);
		sb.append("-coId : ").append(coId);
		sb.append("-orgDiv : ").append(orgDiv);
		sb.append("-orgId : ").append(orgId);

		return sb.toString();
	}
}
