/*
 * Holds one attached file's name and path, set directly, from server JSON, or from a Parcel read
 * in the two-string order that writeToParcel writes. FaxDetailInfo builds a list of these from its
 * "fileList" array and parcels them with writeList.
 */
package com.ixriren.android.bizsuite.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FaxFileUrlInfo implements Parcelable {

	private String fileNm;
	private String filePath;

	public FaxFileUrlInfo(String fileNm, String filePath) {
		this.fileNm = fileNm;
		this.filePath = filePath;
	}

	public FaxFileUrlInfo(JSONObject json) throws JSONException {
		setJSONObject(json);
	}

	public FaxFileUrlInfo(Parcel in) {
		fileNm = in.readString();
		filePath = in.readString();
	}

	/**
	 * Keys that JsonUtils.isJsonValue rejects leave the field unchanged, which is null after the
	 * JSON constructor.
	 */
	public void setJSONObject(JSONObject json) throws JSONException {
		if (JsonUtils.isJsonValue(json, "fileNm")) {
			this.fileNm = json.getString("fileNm");
		}
		if (JsonUtils.isJsonValue(json, "filePath")) {
			this.filePath = json.getString("filePath");
		}
	}

	public String getFileNm() {
		return fileNm;
	}

	public String getFilePath() {
		return filePath;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileNm);
		dest.writeString(filePath);
	}

	public static final Parcelable.Creator<FaxFileUrlInfo> CREATOR = new Parcelable.Creator<FaxFileUrlInfo>() {
		public FaxFileUrlInfo createFromParcel(Parcel in) {
			return new FaxFileUrlInfo(in);
		}

		public FaxFileUrlInfo[] newArray(int size) {
			return new FaxFileUrlInfo[size];
		}
	};
}
