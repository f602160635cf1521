/*
 * Holds an alarm time's division code and name, and moves them between Android Parcels and JSON
 * objects. The Parcel constructor reads the two strings in the same order that writeToParcel
 * writes them, while the JSON path uses the keys timeDiv and timeNm.
 */
package com.ixriren.android.bizsuite.diary.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryAlarmTimeInfo implements Parcelable {

	
	public static Parcelable.Creator<DiaryAlarmTimeInfo> CREATOR = new Parcelable.Creator<DiaryAlarmTimeInfo>() {
		
		public DiaryAlarmTimeInfo createFromParcel(Parcel source) {
			return new DiaryAlarmTimeInfo(source);
		}
		
		public DiaryAlarmTimeInfo[] newArray(int size) {
			return new DiaryAlarmTimeInfo[size];
		}
	};
	
	private final String KEY_TIMEDIV = "timeDiv";
	private final String KEY_TIMENAME = "timeNm";
	
	private String mTimeDiv;
	private String mTimeName;
	
	public DiaryAlarmTimeInfo(Parcel source) {
		mTimeDiv = source.readString();
		mTimeName = source.readString();
	}
	
	public DiaryAlarmTimeInfo(String timeDiv, String timeNm) {
		mTimeDiv = timeDiv;
		mTimeName = timeNm;
	}
	
	public DiaryAlarmTimeInfo(JSONObject json) throws JSONException {
		setJSONObject(json);
	}
	
	public String getTimeDiv() {
		return mTimeDiv;
	}
	public String getTimeName() {
		return mTimeName;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTimeDiv);
		dest.writeString(mTimeName);
	}

	/**
	 * Null fields are written as empty strings, so the result always has both keys, and a round
	 * trip through setJSONObject turns null into "".
	 */
	public JSONObject getJSONObject() throws JSONException {
		JSONObject ret = new JSONObject();
		ret.put(KEY_TIMEDIV, mTimeDiv==null ? "" : mTimeDiv);
		ret.put(KEY_TIMENAME, mTimeName==null ? "" : mTimeName);
		return ret;
	}
	
	/**
	 * A field is copied only when JsonUtils.isJsonValue accepts its key, so an absent key leaves
	 * the field as it was; called from the JSON constructor, that is null.
	 */
	public void setJSONObject(JSONObject json) throws JSONException {
		if(JsonUtils.isJsonValue(json, KEY_TIMEDIV)) {
			this.mTimeDiv = json.getString(KEY_TIMEDIV);
		}
		if(JsonUtils.isJsonValue(json, KEY_TIMENAME)) {
			this.mTimeName = json.getString(KEY_TIMENAME);
		}
	}

}
