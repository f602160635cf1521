/*
 * Holds one address-book entry: its group sequence and name, a mail sequence, its own sequence, a
 * display title and an email address. Objects come from constructor arguments, a Parcel, or a JSON
 * object whose keys match the field names. getMailAddGroupInfo derives a fresh group key from the
 * two group fields, so entries of the same group yield equal MailAddGroupInfo keys.
 */
package com.ixriren.android.bizsuite.mail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메일 주소록 정보를 나타내는 클래스입니다.
 */
public class MailAddListInfo implements Parcelable {

	private String groupSeq;
	private String groupName;
	private String mailSeq;
	private String seq;
	private String title;
	private String email;

	/**
	 * Creates an entry with only a title and an email. The four sequence and group fields stay
	 * null, so getMailAddGroupInfo gives a key equal to any other key whose two fields are both
	 * null.
	 */
	public MailAddListInfo(String title, String email) {
		this(null, null, null, null, title, email);
	}
	
	public MailAddListInfo(String groupSeq, String groupName,
			String mailSeq, String seq, String title, String email) {
		this.groupSeq = groupSeq;
		this.groupName = groupName;
		this.mailSeq = mailSeq;
		this.seq = seq;
		this.title = title;
		this.email = email;
	}
	
	/**
	 * The read order must match writeToParcel exactly: groupSeq, groupName, mailSeq, seq, title,
	 * email.
	 */
	public MailAddListInfo(Parcel parcel) {
		this.groupSeq = parcel.readString();
		this.groupName = parcel.readString();
		this.mailSeq = parcel.readString();
		this.seq = parcel.readString();
		this.title = parcel.readString();
		this.email = parcel.readString();
	}
	
	public MailAddListInfo(JSONObject obj) throws JSONException {
		setJSONObject(obj);
	}
	
	/**
	 * A key that is missing or rejected by JsonUtils.isJsonValue leaves its field unchanged, so a
	 * reused object can mix old and new values.
	 */
	public void setJSONObject(JSONObject obj) throws JSONException {
		if (JsonUtils.isJsonValue(obj, "groupSeq")) {
			groupSeq = obj.getString("groupSeq");
		}

		if (JsonUtils.isJsonValue(obj, "groupName")) {
			groupName = obj.getString("groupName");
		}
		
		if (JsonUtils.isJsonValue(obj, "mailSeq")) {
			mailSeq = obj.getString("mailSeq");
		}
		
		if (JsonUtils.isJsonValue(obj, "seq")) {
			seq = obj.getString("seq");
		}
		
		if (JsonUtils.isJsonValue(obj, "title")) {
			title = obj.getString("title");
		}
		
		if (JsonUtils.isJsonValue(obj, "email")) {
			email = obj.getString("email");
		}
	}

	public String getGroupSeq() {
		return groupSeq;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getMailSeq() {
		return mailSeq;
	}

	public String getSeq() {
		return seq;
	}

	public String getTitle() {
		return title;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Builds a new object on every call. Two entries with equal groupSeq and groupName give keys
	 * that are equal and share a hash code.
	 */
	public MailAddGroupInfo getMailAddGroupInfo() {
		return new MailAddGroupInfo(groupSeq, groupName);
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
		dest.writeString(mailSeq);
		dest.writeString(seq);
		dest.writeString(title);
		dest.writeString(email);
	}

	public static final Parcelable.Creator<MailAddListInfo> CREATOR = new Parcelable.Creator<MailAddListInfo>() {
		public MailAddListInfo createFromParcel(Parcel source) {
			return new MailAddListInfo(source);
		}

		public MailAddListInfo[] newArray(int size) {
			return new MailAddListInfo[size];
		}
	};

}
