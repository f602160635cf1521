/*
 * Pairs an access level (AuthType) with a company id and an organisation target, which is a user,
 * a department or a company. Both enums are stored and exchanged as short codes, through Parcels
 * and JSON alike, and their lookup methods map the codes back to constants. The NotePerson
 * constructor picks the kind of target from the person record.
 */
package com.ixriren.android.bizsuite.diary.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryAuthInfo implements Parcelable {

	public static Parcelable.Creator<DiaryAuthInfo> CREATOR = new Parcelable.Creator<DiaryAuthInfo>() {
		
		public DiaryAuthInfo createFromParcel(Parcel source) {
			return new DiaryAuthInfo(source);
		}
		
		public DiaryAuthInfo[] newArray(int size) {
			return new DiaryAuthInfo[size];
		}
	};
	
	private final String KEY_AUTHDIV = "authDiv";
	private final String KEY_COID = "coId";
	private final String KEY_ORGDIV = "orgDiv";
	private final String KEY_ORGID = "orgId";
	
	private AuthType mAuthDiv;
	private String mCoId;
	private OrgType mOrgType;
	private String mOrgTypeId;
	
	/**
	 * The read order is auth code, company id, org code, org id, matching writeToParcel; a code
	 * that neither enum knows becomes a null field.
	 */
	public DiaryAuthInfo(Parcel source) {
		mAuthDiv = AuthType.stringToAuthType(source.readString());
		mCoId = source.readString();
		mOrgType = OrgType.stringToOrgType(source.readString());
		mOrgTypeId = source.readString();
	}
	
	/**
	 * The checks run in order: an employee record targets USER with userId, otherwise a part
	 * record targets DEPT with deptId, and anything else targets COMP with the company id itself.
	 */
	public DiaryAuthInfo(AuthType authDiv, NotePerson person) {
		mAuthDiv = authDiv;
		mCoId = person.compId;
		if(person.isEmployeeInfo()) {
			mOrgType = OrgType.USER;
			mOrgTypeId = person.userId;
		} else if(person.isPartInfo()){
			mOrgType = OrgType.DEPT;
			mOrgTypeId = person.deptId;
		} else {
			mOrgType = OrgType.COMP;
			mOrgTypeId = person.compId;
		}
	}
	
	public DiaryAuthInfo(JSONObject json) throws JSONException {
		setJSONObject(json);
	}

	public AuthType getAuthType() {
		return mAuthDiv;
	}
	public String getCompId() {
		return mCoId;
	}
	public OrgType getOrgType() {
		return mOrgType;
	}
	public String getOrgTypeId() {
		return mOrgTypeId;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAuthDiv.getValue());
		dest.writeString(mCoId);
		dest.writeString(mOrgType.getValue());
		dest.writeString(mOrgTypeId);
	}

	/**
	 * Enum values are written as their codes, so PROXY_MEM with DEPT gives authDiv "30" and orgDiv
	 * "D"; null ids become empty strings.
	 */
	public JSONObject getJSONObject() throws JSONException {
		
		JSONObject ret = new JSONObject();
		ret.put(KEY_AUTHDIV, mAuthDiv.getValue());
		ret.put(KEY_COID, mCoId==null ? "" : mCoId);
		ret.put(KEY_ORGDIV, mOrgType.getValue());
		ret.put(KEY_ORGID, mOrgTypeId==null ? "" : mOrgTypeId);
		return ret;
	}

	/**
	 * A key that JsonUtils.isJsonValue rejects leaves its field untouched, and a code not listed
	 * in the enum sets the field to null.
	 */
	public void setJSONObject(JSONObject json) throws JSONException {
		if(JsonUtils.isJsonValue(json, KEY_AUTHDIV)) {
			mAuthDiv = AuthType.stringToAuthType(json.getString(KEY_AUTHDIV));
		}
		if(JsonUtils.isJsonValue(json, KEY_COID)) {
			mCoId = json.getString(KEY_COID);
		}
		if(JsonUtils.isJsonValue(json, KEY_ORGDIV)) {
			mOrgType = OrgType.stringToOrgType(json.getString(KEY_ORGDIV));
		}
		if(JsonUtils.isJsonValue(json, KEY_ORGID)) {
			mOrgTypeId = json.getString(KEY_ORGID);
		}
	}
	
	public static enum AuthType {
		SHOW_ONLY("10"												/* 조회전용								*/ ), 
		INNER_MEM_ONLY("20"											/* ERP 내부 직원만 오픈 					*/ ), 
		PROXY_MEM("30"												/* 특정 직원/사업장/그룹사만 오픈 				*/ );
		
		private String mTypeCode;
		private AuthType(String typeCode) {
			mTypeCode = typeCode;
		}
		public String getValue() {
			return mTypeCode;
		}
		
		/**
		 * Scans the three constants in order; null or an unlisted code such as "40" returns null.
		 */
		public static AuthType stringToAuthType(String typeCode) {
			
			AuthType[] values = AuthType.values();
			for(AuthType item : values) {
				if(item.getValue().equals(typeCode)) {
					return item;
				}
			}
			return null;
		}
	}
	
	
	public static enum OrgType {
		USER("U"													/* 개인										*/ ), 
		DEPT("D"													/* 부서										*/ ), 
		COMP("C");													/* 사업장									*/
		
		private String mTypeCode;
		private OrgType(String typeCode) {
			mTypeCode = typeCode;
		}
		public String getValue() {
			return mTypeCode;
		}
		
		/**
		 * Works the same way as the AuthType lookup: "U", "D" or "C" map to a constant, and
		 * anything else maps to null.
		 */
		public static OrgType stringToOrgType(String typeCode) {
			
			OrgType[] values = OrgType.values();
			for(OrgType item : values) {
				if(item.getValue().equals(typeCode)) {
					return item;
				}
			}
			return null;
		}
	}
}
