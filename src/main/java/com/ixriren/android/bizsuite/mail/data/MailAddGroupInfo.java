/*
 * Holds one address-book group key, a group sequence paired with a group name, filled from
 * constructor arguments, a Parcel or a JSON object. equals and hashCode both use exactly these two
 * fields, so instances built from the same values compare equal and can serve as map or set keys.
 * The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.ixriren.android.bizsuite.mail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MailAddGroupInfo implements Parcelable {

	private String groupSeq;
	private String groupName;

	public MailAddGroupInfo(String groupSeq, String groupName) {
		this.groupSeq = groupSeq;
		this.groupName = groupName;
	}

	/**
	 * Reads groupSeq and then groupName, the order writeToParcel writes them. Swapping either side
	 * would swap the two values.
	 */
	public MailAddGroupInfo(Parcel parcel) {
		this.groupSeq = parcel.readString();
		this.groupName = parcel.readString();
	}

	public MailAddGroupInfo(JSONObject obj) throws JSONException {
		setJSONObject(obj);
	}

	/**
	 * Each key is copied only when JsonUtils.isJsonValue accepts it. Otherwise the field keeps its
	 * current value, which is null for an object built by the JSON constructor.
	 */
	public void setJSONObject(JSONObject obj) throws JSONException {
		if (JsonUtils.isJsonValue(obj, "groupSeq")) {
			groupSeq = obj.getString("groupSeq");
		}

		if (JsonUtils.isJsonValue(obj, "groupName")) {
			groupName = obj.getString("groupName");
		}
	}

	public String getGroupSeq() {
		return groupSeq;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * Folds both fields with multiplier 31, and a null field contributes 0. With both fields null
	 * the result is 31 * (31 * 1 + 0) + 0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((groupName == null) ? 0 : groupName.hashCode());
		result = prime * result
				+ ((groupSeq == null) ? 0 : groupSeq.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because the classes must match exactly, a subclass instance never equals a
		// MailAddGroupInfo.
		if (getClass() != obj.getClass())
			return false;
		MailAddGroupInfo other = (MailAddGroupInfo) obj;
		if (groupName == null) {
			if (other.groupName != null)
				return false;
		} else if (!groupName.equals(other.groupName))
			return false;
		if (groupSeq == null) {
			if (other.groupSeq != null)
				return false;
		} else if (!groupSeq.equals(other.groupSeq))
			return false;
		return true;
	}

	/**************************************************/
	// Parcelable interface
	/**************************************************/
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupSeq);
		dest.writeString(groupName);
	}

	public static final Parcelable.Creator<MailAddGroupInfo> CREATOR = new Parcelable.Creator<MailAddGroupInfo>() {
		@Override
		public MailAddGroupInfo createFromParcel(Parcel source) {
			return new MailAddGroupInfo(source);
		}

		@Override
		public MailAddGroupInfo[] newArray(int size) {
			return new MailAddGroupInfo[size];
		}
	};

}
