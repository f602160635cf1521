/*
 * Holds a fax receipt number and its send state, which can be filled from direct values, from a
 * JSON object or from a Parcel, and are written back to a Parcel as two strings.
 */
package com.ixriren.android.bizsuite.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FAX 접수 정보 클래스
 * 
 */
public class FaxRecvInfo implements Parcelable {
	private String recvNum; // 접수번호
	private String sendState; // 발송상태
	
	public FaxRecvInfo(String recvNum, String sendState) {
		this.recvNum = recvNum;
		this.sendState = sendState;
	}
	
	public FaxRecvInfo(JSONObject jsonObject) throws JSONException {
		setJSONObject(jsonObject);
	}
	
	/**
	 * Reads the strings in the same order that writeToParcel writes them; changing either order
	 * swaps the two fields.
	 */
	public FaxRecvInfo(Parcel in) {
		recvNum = in.readString();
		sendState = in.readString();
	}
	
	/**
	 * Only keys that JsonUtils.isJsonValue accepts are copied, so a missing key leaves the field
	 * as it was, which is null for an object built from JSON.
	 */
	public void setJSONObject(JSONObject jsonObject) throws JSONException {
		if (JsonUtils.isJsonValue(jsonObject, "recvNum")) { // 접수번호
			recvNum = jsonObject.getString("recvNum");
		}
		
		if (JsonUtils.isJsonValue(jsonObject, "sendState")) { // 발송상태
			sendState = jsonObject.getString("sendState");
		}
	}
	
	public String getRecvNumber() {
		return recvNum;
	}
	
	public String getSendState() {
		return sendState;
	}
	
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(recvNum);
		out.writeString(sendState);
	}
	
	public static final Parcelable.Creator<FaxRecvInfo> CREATOR = new Parcelable.Creator<FaxRecvInfo>() {
		public FaxRecvInfo createFromParcel(Parcel in) {
			return new FaxRecvInfo(in);
		}
		
		public FaxRecvInfo[] newArray(int size) {
			return new FaxRecvInfo[size];
		}
	};
}
