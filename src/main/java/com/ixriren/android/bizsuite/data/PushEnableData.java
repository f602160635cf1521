/*
 * Keeps per-category push on/off flags in one map from a category key, such as MSG or MAIL, to "Y"
 * or "N". The map is filled from a JSON object, from a Bundle read out of a Parcel, or by
 * setPushYn, and is read by getPushYn and isPushYn. getRequestPushEnableUpate flattens it into a
 * pipe-joined key string and a matching value string. writeToParcel and the Parcel constructor
 * both go through a Bundle of string entries, and an empty map travels as a null Bundle.
 */
package com.ixriren.android.bizsuite.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push On/Off 설정 정보.
 * 
 */
public class PushEnableData implements Parcelable {

	/** Push On/Off YN-String-Key :메시지 */
	public static final String KEY_PUSH_MSG = "MSG";
	/** Push On/Off YN-String-Key :전자결재 */
	public static final String KEY_PUSH_EAPP = "EAPP";
	/** Push On/Off YN-String-Key :업무요청 */
	public static final String KEY_PUSH_FREE = "FREE";
	/** Push On/Off YN-String-Key :일정 */
	public static final String KEY_PUSH_CAL = "CAL";
	/** Push On/Off YN-String-Key :메일 */
	public static final String KEY_PUSH_MAIL = "MAIL";
	/** Push On/Off YN-String-Key :업무보고 */
	public static final String KEY_PUSH_REPORT = "RPT";
	/** Push On/Off YN-String-Key :팩스 */
	public static final String KEY_PUSH_FAX = "FAX";
	/** Push On/Off YN-String-Key :공지 */
	public static final String KEY_PUSH_NTC = "NTC";
	/** Push On/Off YN-String-Key :시스템 쪽지 */
	public static final String KEY_PUSH_SYSTEM_NOTE = "SYSTEM_NOTE";
	/** Push On/Off YN-String-Key : 예약 쪽지 - 미리보기 쪽지. */
	public static final String KEY_PUSH_PREVIEW_NOTE = "PREVIEW_NOTE";
	/** Push 허용 */
	public static final String ENABLE_YES = "Y";
	/** Push 거절 */
	public static final String ENABLE_NO = "N";
	
	/**
	 * Holds only keys that were actually set; an absent category yields null from getPushYn and
	 * false from isPushYn.
	 */
	private HashMap<String, String> hmPushData = new HashMap<String, String>();
	
	public PushEnableData() {
		
	}
	
	/**
	 * Copies every non-null Bundle key with its string value. A null or empty Bundle, which
	 * writeToParcel writes for an empty map, leaves the map empty.
	 */
	public PushEnableData(Parcel in) {
		if(hmPushData == null) {
			hmPushData = new HashMap<String, String>();
		} else {
			hmPushData.clear();
		}
		
		Bundle bundle = in.readBundle();
		if (bundle == null || bundle.isEmpty()) {
			return;
		}
		
		Set<String> keys = bundle.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if(key == null) {
				continue;
			}
			String value = bundle.getString(key);
			hmPushData.put(key, value);
		}
	}
	
	public PushEnableData(JSONObject object) throws JSONException {
		setJSONObject(object);
	}
	
	/**
	 * Clears the map first, so the result reflects only this JSON. Of the ten known keys, those
	 * passing JsonUtils.isJsonValue are copied as strings, and any other key in the object is
	 * ignored. A JSONException from getString leaves the map partly filled.
	 */
	public void setJSONObject(JSONObject object) throws JSONException {
		if(hmPushData == null) {
			hmPushData = new HashMap<String, String>();
		} else {
			hmPushData.clear();
		}
		
		if (JsonUtils.isJsonValue(object, KEY_PUSH_MSG)) {
			hmPushData.put(KEY_PUSH_MSG, object.getString(KEY_PUSH_MSG));
		}
		if (JsonUtils.isJsonValue(object, KEY_PUSH_EAPP)) {
			hmPushData.put(KEY_PUSH_EAPP, object.getString(KEY_PUSH_EAPP));
		}
		if (JsonUtils.isJsonValue(object, KEY_PUSH_NTC)) {
			hmPushData.put(KEY_PUSH_NTC, object.getString(KEY_PUSH_NTC));
		}
		if (JsonUtils.isJsonValue(object, KEY_PUSH_FREE)) {
			hmPushData.put(KEY_PUSH_FREE, object.getString(KEY_PUSH_FREE));
		}
		if (JsonUtils.isJsonValue(object, KEY_PUSH_CAL)) {
			hmPushData.put(KEY_PUSH_CAL, object.getString(KEY_PUSH_CAL));
		}
		if (JsonUtils.isJsonValue(object, KEY_PUSH_MAIL)) {
			hmPushData.put(KEY_PUSH_MAIL, object.getString(KEY_PUSH_MAIL));
		}
		if (JsonUtils.isJsonValue(object, KEY_PUSH_REPORT)) {
			hmPushData.put(KEY_PUSH_REPORT, object.getString(KEY_PUSH_REPORT));
		}
		if (JsonUtils.isJsonValue(object, KEY_PUSH_FAX)) {
			hmPushData.put(KEY_PUSH_FAX, object.getString(KEY_PUSH_FAX));
		}
		if(JsonUtils.isJsonValue(object, KEY_PUSH_SYSTEM_NOTE)) {
			hmPushData.put(KEY_PUSH_SYSTEM_NOTE, object.getString(KEY_PUSH_SYSTEM_NOTE));
		}
		if(JsonUtils.isJsonValue(object, KEY_PUSH_PREVIEW_NOTE)) {
			hmPushData.put(KEY_PUSH_PREVIEW_NOTE, object.getString(KEY_PUSH_PREVIEW_NOTE));
		}
	}
	
	/**
	 * Returns the raw stored string, or null when the map is empty or lacks the key, so callers
	 * can tell an unset category from an explicit "N".
	 */
	public String getPushYn(final String key) {
		if(hmPushData == null || hmPushData.isEmpty()) {
			return null;
		}
		
		if(!hmPushData.containsKey(key)) {
			return null;
		}
		
		return hmPushData.get(key);
	}
	
	/**
	 * Case-sensitive match against "Y": "Y" gives true, while "N", "y" or an unset key give false.
	 */
	public boolean isPushYn(final String key) {
		String yn = hmPushData.get(key);
		if(yn == null) {
			return false;
		}
		return yn.equals(ENABLE_YES);
	}
	
	/**
	 * Always stores "Y" or "N", adding the key when it is absent; any key string is accepted, not
	 * only the listed constants.
	 */
	public void setPushYn(final String key, boolean bPushYn) {
		String yn;
		if(bPushYn) {
			yn = ENABLE_YES;
		} else {
			yn = ENABLE_NO;
		}
		
		hmPushData.put(key, yn);
	}
	
	/**
	 * Returns two strings, keys then values, each joined by "|" with no trailing separator. Both
	 * follow the map's iteration order, so position i in one matches position i in the other. For
	 * example, MSG=Y and MAIL=N give {"MSG|MAIL","Y|N"} or {"MAIL|MSG","N|Y"}, and an empty map
	 * gives two empty strings.
	 */
	public String[] getRequestPushEnableUpate() {
		if(hmPushData == null || hmPushData.isEmpty()) {
			return new String[]{ "" , "" };
		}
		
		StringBuffer sbTypes = new StringBuffer();
		StringBuffer sbValues = new StringBuffer();
		
		Iterator<String> iterator = hmPushData.keySet().iterator();
		while(iterator.hasNext()) {
			String key = iterator.next();
			String value = hmPushData.get(key);
			
			sbTypes.append(key);
			sbValues.append(value);
			
			if(iterator.hasNext()) {
				sbTypes.append("|");
				sbValues.append("|");
			}
		}
		
		return new String[]{ sbTypes.toString() , sbValues.toString() };
	}

	@Override
	public String toString() {
		// Debug text listing each entry on its own line, or a note that includes the map itself
		// when it is null or empty.
		StringBuffer sb = new StringBuffer();
		if(hmPushData == null || hmPushData.isEmpty()) {
			sb.append("this.hmPushData data empty~! (this.hmPushData : ")
				.append(hmPushData)
				.append(")")
				.append("\n");
			return sb.toString();
		}
		
		Iterator<String> iterator = hmPushData.keySet().iterator();
		String key = null;
		
		while(iterator.hasNext()) {
			key = iterator.next();
			sb.append("-key : ").append(key).append(", ");
			sb.append("value").append(hmPushData.get(key))
				.append("\n");
		}
		
		return sb.toString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if(hmPushData == null || hmPushData.isEmpty()) {
			// the reader always reads a bundle, so write a null one
			dest.writeBundle(null);
			return;
		}
		Bundle bundle = new Bundle();
		
		Iterator<String> iterator = hmPushData.keySet().iterator();
		String key = null;
		while(iterator.hasNext()) {
			key = iterator.next();
			// Null keys are skipped here, just as the Parcel constructor skips them when reading.
			if(key == null) {
				continue;
			}
			bundle.putString(key, hmPushData.get(key));
		}
		dest.writeBundle(bundle);
	}

	public static final Creator<PushEnableData> CREATOR = new Creator<PushEnableData>() {
		public PushEnableData createFromParcel(Parcel in) {
			return new PushEnableData(in);
		}

		public PushEnableData[] newArray(int size) {
			return new PushEnableData[size];
		}
	};
	
}
