/*
 * Represents one receiver entry of an approval document. It can be built three ways: from server
 * JSON, from a NotePerson chosen in the app, or from a Parcel. getJSONObject turns it back into
 * JSON with an empty string in place of each null, so every key is present in the output.
 */
package com.ixriren.android.bizsuite.sign.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	전자결재함 문서상세 조회시 JsonArray 파싱된 ApprovalRecvSetList[n] 수신처리 객체
 */
public class ApprovalRecvSetList implements Parcelable {
	
	/** 수신구분 : 수신참조  */
	public static final String REC_TYPE_RECEPTION_REFERENCE = "10";
	/** 수신구분 : 시행  */
	public static final String REC_TYPE_ENFORCEMENT= "40";
	
	/** 수신처 구분 : 회사 */
	public static final String ORG_TYPE_COMPANY = "C";
	/** 수신처 구분 : 부 */
	public static final String ORG_TYPE_DEPARTMENT = "D";
	/** 수신처 구분 : 사용자 */
	public static final String ORG_TYPE_USER = "U";
	
	private String recvDiv;	/** 수신구분 */
	private String orgDiv;	/** 수신처 구분 */
	private String coId;		/** 회사 ID */
	private String deptId;	/** 부서ID */
	private String orgId;		/** 수신처ID (또는 조직ID) */
	
	/**
	 * The person is checked as an employee first, then as a department. An employee gives type "U"
	 * with orgId set to the user ID. A department gives type "D" with orgId set to its deptId. If
	 * neither check passes, only recvDiv is set, and the other four fields are later sent as "".
	 */
	public ApprovalRecvSetList(String recvDiv, NotePerson person) {
		this.recvDiv = recvDiv;
		
		if(person.isEmployeeInfo()) {	// 수신처 구분 - 사용자
			orgDiv = ORG_TYPE_USER;
			coId = person.getCompanyId();
			deptId = person.getDeptId();
			orgId = person.getUserId();
		} else if(person.isPartInfo()) { // 수신처 구분 - 부
			orgDiv = ORG_TYPE_DEPARTMENT;
			coId = person.getCompanyId();
			deptId = person.getDeptId();
			orgId = person.getDeptId();
		}
	}
	
	public ApprovalRecvSetList(JSONObject jsonObj) throws JSONException {
		setJSONObject(jsonObj);
	}

	public ApprovalRecvSetList(Parcel in) {
		recvDiv = in.readString();
		orgDiv = in.readString();
		coId = in.readString();
		deptId = in.readString();
		orgId = in.readString();
	}

	/**
	 * Only keys that are present overwrite a field, matching the other parsers in this package.
	 */
	public void setJSONObject(JSONObject jsonObj) throws JSONException {
		if(JsonUtils.isJsonValue(jsonObj, "recvDiv")) 		this.recvDiv = jsonObj.getString("recvDiv");
		if(JsonUtils.isJsonValue(jsonObj, "orgDiv")) 		this.orgDiv = jsonObj.getString("orgDiv");
		if(JsonUtils.isJsonValue(jsonObj, "coId")) 			this.coId = jsonObj.getString("coId");
		if(JsonUtils.isJsonValue(jsonObj, "deptId")) 		this.deptId = jsonObj.getString("deptId");
		if(JsonUtils.isJsonValue(jsonObj, "orgId"))			this.orgId = jsonObj.getString("orgId");
	}
	
	/**
	 * @return JSON Object 
	 * @throws JSONException
	 */
	public JSONObject getJSONObject() throws JSONException {
		// For example, a department entry built from a NotePerson produces orgDiv "D", with orgId
		// and deptId holding the same ID.
		JSONObject object = new JSONObject();
		
		object.put("recvDiv", recvDiv == null ? "" : recvDiv); 
		object.put("orgDiv", orgDiv == null ? "" : orgDiv);
		object.put("coId", coId == null ? "" : coId);
		object.put("deptId", deptId == null ? "" : deptId);
		object.put("orgId", orgId == null ? "" : orgId);
		
		return object;
	}
	
	public String getRecvDiv() {
		return recvDiv;
	}
	public String getOrgDiv() {
		return orgDiv;
	}
	public String getCoId() {
		return coId;
	}
	public String getDeptId() {
		return deptId;
	}
	public String getOrgId() {
		return orgId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the same order as the Parcel constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(recvDiv);
		out.writeString(orgDiv);
		out.writeString(coId);
		out.writeString(deptId);
		out.writeString(orgId);
	}
	
	public static final Parcelable.Creator<ApprovalRecvSetList> CREATOR = new Parcelable.Creator<ApprovalRecvSetList>() {
		@Override
		public ApprovalRecvSetList createFromParcel(Parcel in) {
			return new ApprovalRecvSetList(in);
		}

		@Override
		public ApprovalRecvSetList[] newArray(int size) {
			return new ApprovalRecvSetList[size];
		}
	};
}
