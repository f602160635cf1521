/*
 * Groups four string values, mid, did, uid and blockSize, and passes them between Android
 * components as a Parcelable. They are set together by the four-argument constructor, from a JSON
 * object, or through setters. blockSize is kept as a string and is not parsed here. The Parcel
 * constructor reads the strings in the order writeToParcel writes them.
 */
package com.ixriren.android.bizsuite.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendAttachFileInfo implements Parcelable {

	private String mid;
	
	private String did;
	
	private String uid;
	
	private String blockSize;
	
	public SendAttachFileInfo(String mid, String did, String uid, String blockSize) {
		this.mid = mid;
		this.did = did;
		this.uid = uid;
		this.blockSize = blockSize;
	}
	
	/**
	 * Reads mid, did, uid, blockSize in writeToParcel's order; both sides must change together.
	 */
	public SendAttachFileInfo(Parcel in) {
		mid = in.readString();
		did = in.readString();
		uid = in.readString();
		blockSize = in.readString();
	}
	
	public SendAttachFileInfo(JSONObject object) throws JSONException {
		setJSONObject(object);
	}

	/**
	 * Sets only the keys that pass JsonUtils.isJsonValue and never clears. When called from the
	 * JSON constructor, fields for absent keys stay null, and a JSONException leaves the earlier
	 * fields set.
	 */
	public void setJSONObject(JSONObject object) throws JSONException {
		if(JsonUtils.isJsonValue(object, "mid")) {
			setMid(object.getString("mid"));
		}
		if(JsonUtils.isJsonValue(object, "did")) {
			setDid(object.getString("did"));
		}
		if(JsonUtils.isJsonValue(object, "uid")) {
			setUid(object.getString("uid"));
		}
		if(JsonUtils.isJsonValue(object, "blockSize")) {
			setBlockSize(object.getString("blockSize"));
		}
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(String blockSize) {
		this.blockSize = blockSize;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mid);
		dest.writeString(did);
		dest.writeString(uid);
		dest.writeString(blockSize);
	}
	
	public static final Creator<SendAttachFileInfo> CREATOR = new Creator<SendAttachFileInfo>() {
		public SendAttachFileInfo createFromParcel(Parcel in) {
			return new SendAttachFileInfo(in);
		}

		public SendAttachFileInfo[] newArray(int size) {
			return new SendAttachFileInfo[size];
		}
	};
}
