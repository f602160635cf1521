/*
 * Carries a protocol's id, request URL and display name, and is passed between Android components
 * through CREATOR. It can be built from explicit values, a JSON object or a Parcel. The Parcel
 * constructor reads the strings in the same order writeToParcel writes them. The id setter is
 * private, so after construction the id changes only through setJSONObject or reset.
 */
package com.ixriren.android.bizsuite.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 프로토콜 데이터 객체.
 * 
 */
public class ProtocolInfo implements Parcelable {

	/**
	 * 프로토콜 ID
	 */
	private String protocolId;
	
	/**
	 * 요청 URL
	 */
	private String protocolUrl;
	
	/**
	 * 표시 이름.
	 */
	private String protocolNm;

	/**
	 * Reads the strings in writeToParcel's order (id, URL, name); changing the order on one side
	 * only would swap values.
	 */
	public ProtocolInfo(Parcel in) {
		protocolId = in.readString();
		protocolUrl = in.readString();
		protocolNm = in.readString();
	}
	
	public ProtocolInfo(JSONObject object) throws JSONException {
		setJSONObject(object);
	}
	
	public ProtocolInfo(String protocolId, String protocolUrl, String protocolNm) {
		setProtocolId(protocolId);
		setProtocolUrl(protocolUrl);
		setProtocolNm(protocolNm);
	}
	
	/**
	 * Does not clear first, so a key that fails JsonUtils.isJsonValue leaves the old value in
	 * place. Call reset beforehand to avoid mixing fields from two JSON objects. A JSONException
	 * partway through leaves the earlier fields updated.
	 */
	public void setJSONObject(JSONObject object) throws JSONException {
		if (JsonUtils.isJsonValue(object, "protocolId")) {
			setProtocolId(object.getString("protocolId"));
		}
		if (JsonUtils.isJsonValue(object, "protocolUrl")) {
			setProtocolUrl(object.getString("protocolUrl"));
		}
		if (JsonUtils.isJsonValue(object, "protocolNm")) {
			setProtocolNm(object.getString("protocolNm"));
		}
	}
	
	/**
	 * Nulls all three fields; a later writeToParcel then writes null strings, which the Parcel
	 * constructor reads back as null.
	 */
	public void reset() {
		protocolId = null;
		protocolUrl = null;
		protocolNm = null;
	}
	
	private void setProtocolId(String protocolId) {
		this.protocolId = protocolId;
	}
	
	public String getProtocolId() {
		return protocolId;
	}
	
	public void setProtocolUrl(String protocolUrl) {
		this.protocolUrl = protocolUrl;	
	}
	
	public String getProtocolUrl() {
		return protocolUrl;
	}

	public void setProtocolNm(String protocolNm) {
		this.protocolNm = protocolNm;	
	}
	
	public String getProtocolNm() {
		return protocolNm;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(protocolId);
		dest.writeString(protocolUrl);
		dest.writeString(protocolNm);
	}
	
	@Override
	public String toString() {
		// Debug text with one "-name : value" line per field; a null field prints as "null".
		return new StringBuffer()
			.append("-protocolId : ").append(protocolId).append("\n")
			.append("-protocolUrl : ").append(protocolUrl).append("\n")
			.append("-protocolNm : ").append(protocolNm).append("\n")
			.toString();
	}

	public static final Creator<ProtocolInfo> CREATOR = new Creator<ProtocolInfo>() {
		public ProtocolInfo createFromParcel(Parcel in) {
			return new ProtocolInfo(in);
		}

		public ProtocolInfo[] newArray(int size) {
			return new ProtocolInfo[size];
		}
	};

}
