/*
 * Holds a group's id, name and member list, built from a JSON object or a Parcel. The JSON
 * constructor sets only the keys that JsonUtils.isJsonValue accepts. writeToParcel always writes a
 * list, so the Parcel constructor can read it back into a fresh ArrayList.
 */
package com.ixriren.android.bizsuite.organize.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 그룹정보 
 */
public class MyGroupList implements Parcelable {

	private String groupId; 	//단체방 ID
	private String groupName;	//단체방 이름
	private ArrayList<MyUserList> userList;


	public MyGroupList(Parcel in) {
		this.groupId = in.readString();
		this.groupName = in.readString();
		// The list is created before readList fills it, so a parceled group never has a null
		// member list.
		this.userList = new ArrayList<MyUserList>();
		in.readList(userList, MyUserList.class.getClassLoader());
	}

	public MyGroupList(JSONObject _json) throws JSONException {

		if (JsonUtils.isJsonValue(_json, "groupId")) {
			setGroupId(_json.getString("groupId"));
		}
		if (JsonUtils.isJsonValue(_json, "groupName")) {
			setGroupName(_json.getString("groupName"));
		}
		if (JsonUtils.isJsonValue(_json, "userList")) {
			JSONArray arry = _json.getJSONArray("userList");
			// An empty userList array stores null rather than an empty list, and a missing key
			// leaves the list unset. For example, "userList":[] gives null, while two objects give
			// a list of two MyUserList.
			if (arry != null && arry.length() > 0) {
				ArrayList<MyUserList> list = new ArrayList<MyUserList>();
				MyUserList temp = null;
				for (int i = 0, size = arry.length(); i < size; i++) {
					temp = new MyUserList(arry.getJSONObject(i));
					list.add(temp);
				}
				setUserList(list);
			} else {
				setUserList(null);
			}
		}
	}


	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public ArrayList<MyUserList> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<MyUserList> userList) {
		this.userList = userList;
	}


	public static final Parcelable.Creator<MyGroupList> CREATOR = new Parcelable.Creator<MyGroupList>() {
		public MyGroupList createFromParcel(Parcel parcel) {
			return new MyGroupList(parcel);
		}

		public MyGroupList[] newArray(int size) {
			return new MyGroupList[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel _parcel, int _flag) {
		_parcel.writeString(groupId);
		_parcel.writeString(groupName);

		// Replaces a null list on this object before writing, so readList on the other side always
		// finds a list. For example, a group built from an empty array is read back with an empty
		// list.
		if (userList == null) {
			userList = new ArrayList<MyUserList>();
		}
		_parcel.writeList(userList);
	}	
}
