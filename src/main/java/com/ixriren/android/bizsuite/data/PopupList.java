/*
 * Holds four string fields of a popup entry (boxId, docId, subject, boxKind). They can be filled
 * from a JSON object or through setters, and the object is passed between Android components as a
 * Parcelable through CREATOR. writeToParcel and the Parcel constructor must keep the same field
 * order, because the strings are read back by position, not by name.
 */
package com.ixriren.android.bizsuite.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupList implements Parcelable {


	private String boxId;
	private String docId;
	private String subject;
	private String boxKind;





	/**
	 * Reads the strings in the exact order writeToParcel wrote them; reordering either side would
	 * silently swap field values.
	 */
	public PopupList(Parcel in) {
		boxId = in.readString();
		docId = in.readString();
		subject = in.readString();
		boxKind = in.readString();
	}

	public PopupList(JSONObject object) throws JSONException {
		setJSONObject(object);
	}

	/**
	 * Sets only the fields whose key passes JsonUtils.isJsonValue; any other field keeps its prior
	 * value, which is null on a fresh object. A JSONException from getString leaves the earlier
	 * fields already set.
	 */
	public void setJSONObject(JSONObject object) throws JSONException {
		if (JsonUtils.isJsonValue(object, "boxId")) {
			setBoxId(object.getString("boxId"));
		}
		if (JsonUtils.isJsonValue(object, "docId")) {
			setDocId(object.getString("docId"));
		}
		if (JsonUtils.isJsonValue(object, "subject")) {
			setSubject(object.getString("subject"));
		}
		if (JsonUtils.isJsonValue(object, "boxKind")) {
			setBoxKind(object.getString("boxKind"));
		}
	}


	public String getBoxId() {
		return boxId;
	}

	public void setBoxId(String boxId) {
		this.boxId = boxId;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBoxKind() {
		return boxKind;
	}

	public void setBoxKind(String boxKind) {
		this.boxKind = boxKind;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(boxId);
		dest.writeString(docId);
		dest.writeString(subject);
		dest.writeString(boxKind);
	}

	@Override
	public String toString() {
		// Debug text with one "name : value" line per field; a null field prints as "null".
		return new StringBuffer()
			.append("boxId : ").append(boxId).append("\n")
			.append("docId : ").append(docId).append("\n")
			.append("subject : ").append(subject).append("\n")
			.append("boxKind : ").append(boxKind).append("\n")
			.toString();
	}

	public static final Creator<PopupList> CREATOR = new Creator<PopupList>() {
		public PopupList createFromParcel(Parcel in) {
			return new PopupList(in);
		}

		public PopupList[] newArray(int size) {
			return new PopupList[size];
		}
	};

}
