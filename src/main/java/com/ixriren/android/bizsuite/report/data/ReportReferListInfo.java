/*
 * Describes one referenced person on a report by company id, user id and name, built directly,
 * from server JSON or from a parcel. getJSONObject writes the three fields back out for sending,
 * with null replaced by the empty string. writeToParcel and the parcel constructor share one fixed
 * field order.
 */
package com.ixriren.android.bizsuite.report.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportReferListInfo implements Parcelable {

	private String refCoId;		// 참조자 법인 Id
	private String refUserId;	// 참조자 개인 Id
	private String refUserNm;	// 참조자 이름
	
	public ReportReferListInfo(String refCoId, String refUserId, String refUserNm) { 
		this.refCoId 	= refCoId; 
		this.refUserId 	= refUserId; 
		this.refUserNm 	= refUserNm; 
	}
	public ReportReferListInfo(JSONObject obj) throws JSONException { 
		setJSONObject(obj);
	}
	public ReportReferListInfo(Parcel in) { 
        // The order must match writeToParcel, which writes company id, user id, then name.
        refCoId 	= in.readString();
        refUserId 	= in.readString();
        refUserNm 	= in.readString();
	}
	/**
	 * Only keys that JsonUtils.isJsonValue accepts are copied, so missing keys leave the current
	 * values in place.
	 */
	public void setJSONObject(JSONObject obj) throws JSONException {
		if (JsonUtils.isJsonValue(obj, "refCoId")) {
			this.refCoId = obj.getString("refCoId");
		}
		if (JsonUtils.isJsonValue(obj, "refUserId")) {
			this.refUserId = obj.getString("refUserId");
		}
		if (JsonUtils.isJsonValue(obj, "refUserNm")) {
			this.refUserNm = obj.getString("refUserNm");
		}
	}
	/**
	 * Every key is always present in the output; a field that was never set is sent as "" rather
	 * than omitted or null.
	 */
	public JSONObject getJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("refCoId", (this.refCoId == null) ? ""	: this.refCoId);
		obj.put("refUserId", (this.refUserId == null) ? ""	: this.refUserId);
		obj.put("refUserNm", (this.refUserNm == null) ? ""	: this.refUserNm);
		return obj;
	}
	
	public String getRefCoId() {
		return refCoId;
	}
	public String getRefUserId() {
		return refUserId;
	}
	public String getRefUserNm() {
		return refUserNm;
	}


	// Parcelable Creator
	public static final Parcelable.Creator<ReportReferListInfo> CREATOR = new Parcelable.Creator<ReportReferListInfo>() {
		public ReportReferListInfo createFromParcel(Parcel in) {
			return new ReportReferListInfo(in);
		}
		public ReportReferListInfo[] newArray(int size) {
			return new ReportReferListInfo[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * 순서 및 객수 변경 금지
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.refCoId);
		dest.writeString(this.refUserId);
		dest.writeString(this.refUserNm);
	}
}
