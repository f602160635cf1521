/*
 * Holds one group member's user id, company id, duty and name. Values come from explicit
 * arguments, from JSON through setJSONObject, or from a Parcel whose read order matches
 * writeToParcel.
 */
package com.ixriren.android.bizsuite.organize.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 나의 그룹정보 
 */
public class MyUserList implements Parcelable {

	private String userId;	 			//사용자 ID
	private String companyId; 			//회사
	private String duty; 				//직책
	private String name; 				//이름

	public MyUserList(String userId, String companyId, String duty, String name) {
		setUserId(userId);
		setCompanyId(companyId);
		setDuty(duty);
		setName(name);
	}

	/**
	 * Reads the four strings in the order writeToParcel writes them: userId, companyId, duty,
	 * name.
	 */
	public MyUserList(Parcel in) {
		this.userId = in.readString();
		this.companyId = in.readString();
		this.duty = in.readString();
		this.name = in.readString();
	}

	public MyUserList(JSONObject _json) throws JSONException {
		setJSONObject(_json);
	}


	/**
	 * Only keys that JsonUtils.isJsonValue accepts are copied, and other fields keep their current
	 * values. Calling this again on an existing object therefore updates just the keys present;
	 * for example, JSON with only name leaves userId unchanged.
	 */
	public void setJSONObject(JSONObject _json) throws JSONException {

		if (JsonUtils.isJsonValue(_json, "userId")) {
			setUserId(_json.getString("userId"));
		}
		if (JsonUtils.isJsonValue(_json, "companyId")) {
			setCompanyId(_json.getString("companyId"));
		}
		if (JsonUtils.isJsonValue(_json, "duty")) {
			setDuty(_json.getString("duty"));
		}
		if (JsonUtils.isJsonValue(_json, "name")) {
			setName(_json.getString("name"));
		}
	}



	public String getUserId() {
		return userId;
	}
	public String getCompanyId() {
		return companyId;
	}
	public String getDuty() {
		return duty;
	}
	public String getName() {
		return name;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public void setName(String name) {
		this.name = name;
	}


	public static final Parcelable.Creator<MyUserList> CREATOR = new Parcelable.Creator<MyUserList>() {
		public MyUserList createFromParcel(Parcel parcel) {
			return new MyUserList(parcel);
		}

		public MyUserList[] newArray(int size) {
			return new MyUserList[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel _parcel, int _flag) {
		_parcel.writeString(userId);
		_parcel.writeString(companyId);
		_parcel.writeString(duty);
		_parcel.writeString(name);
	}

}
