/*
 * Holds one row of a fax box listing: box code, fax ID, date text, fax number, subject or memo,
 * send state and a read flag. Values come from server JSON through setJSONObject or from a Parcel
 * written by writeToParcel, and both Parcel methods use the same seven-string order. The read flag
 * is kept as the text "Y" or "N" and exposed as a boolean through setReadYn and isReadYn.
 */
package com.ixriren.android.bizsuite.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FaxContentInfo implements Parcelable {

	public static final String YES = "Y";
	public static final String NO = "N";

	/**
	 * In SimpleDateFormat syntax, kk is the hour of day counted from 1 to 24.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd kk:mm";

	private String boxCode;
	private String faxId;
	/**
	 * Kept as the raw string from the server; it is not parsed here.
	 */
	private String date;
	private String faxNum;
	private String subjectOrMemo;
	private String sendState;
	private String readYn;

	public FaxContentInfo(JSONObject json) throws JSONException {
		setJSONObject(json);
	}

	public FaxContentInfo(Parcel in) {

		boxCode = in.readString();
		faxId = in.readString();
		date = in.readString();
		faxNum = in.readString();
		subjectOrMemo = in.readString();
		sendState = in.readString();
		readYn = in.readString();
	}

	/**
	 * Each key is copied only when JsonUtils.isJsonValue accepts it; otherwise the field keeps its
	 * previous value.
	 */
	public void setJSONObject(JSONObject json) throws JSONException {

		if (JsonUtils.isJsonValue(json, "boxCode")) {
			this.boxCode = json.getString("boxCode");
		}

		if (JsonUtils.isJsonValue(json, "faxId")) {
			this.faxId = json.getString("faxId");
		}

		if (JsonUtils.isJsonValue(json, "date")) {
			this.date = json.getString("date");
		}

		if (JsonUtils.isJsonValue(json, "faxNum")) {
			this.faxNum = json.getString("faxNum");
		}

		if (JsonUtils.isJsonValue(json, "subjectOrMemo")) {
			this.subjectOrMemo = json.getString("subjectOrMemo");
		}

		if (JsonUtils.isJsonValue(json, "sendState")) {
			this.sendState = json.getString("sendState");
		}

		if (JsonUtils.isJsonValue(json, "readYn")) {
			this.readYn = json.getString("readYn");
		}

	}

	public String getBoxCode() {
		return boxCode;
	}

	public String getFaxId() {
		return faxId;
	}

	public String getDate() {
		return date;
	}

	public String getFaxNum() {
		return faxNum;
	}

	public String getSubjectOrMemo() {
		return subjectOrMemo;
	}

	public String getSendState() {
		return sendState;
	}

	public void setReadYn(boolean mReadYn) {
		if (mReadYn) {
			readYn = YES;
		} else {
			readYn = NO;
		}
	}

	public boolean isReadYn() {
		// Only the exact text "Y" counts as read; null, "N" or another value such as "y" give
		// false.
		return (readYn != null && readYn.equals(YES));
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(boxCode);
		dest.writeString(faxId);
		dest.writeString(date);
		dest.writeString(faxNum);
		dest.writeString(subjectOrMemo);
		dest.writeString(sendState);
		dest.writeString(readYn);
	}

	public static final Parcelable.Creator<FaxContentInfo> CREATOR = new Parcelable.Creator<FaxContentInfo>() {
		public FaxContentInfo createFromParcel(Parcel in) {
			return new FaxContentInfo(in);
		}

		public FaxContentInfo[] newArray(int size) {
			return new FaxContentInfo[size];
		}
	};
}
