/*
 * Keeps per-channel notification switches as a map from channel key to a "Y"/"N" string, and
 * converts that map to and from JSON and an Android Parcel. The five key constants are the
 * channels that getJSONObject always writes and setJSONObject reads. setAlramYn can store any
 * other key as well; such keys survive parceling and copying but are left out of JSON. Every
 * constructor fills the one hmAlramData map that all the query methods read.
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

public class AlramInfo implements Parcelable{

	/**
	 * Channel keys serve as both map keys and JSON field names; getJSONObject and setJSONObject
	 * handle exactly these five.
	 */
	public static final String KEY_ALRAM_MESSAGE = "message";			// 쪽지
	public static final String KEY_ALRAM_ALERT = "alert";				// 알림
	public static final String KEY_ALRAM_MAIL = "mail";					// 메일
	public static final String KEY_ALRAM_INTERNALCOMM = "internalComm";	// 내부메신저
	public static final String KEY_ALRAM_SMS = "sms";					// SMS 문자알림
	
	/**
	 * Only the exact string "Y" counts as on in isUse and isAlramYn; any other value, including
	 * "y", is treated as off.
	 */
	public static final String ALRAM_YES = "Y";
	public static final String ALRAM_NO = "N";
	
	/**
	 * Maps channel key to "Y" or "N". Every constructor creates it before any getter can run, and
	 * setJSONObject clears and refills it.
	 */
	private HashMap<String, String> hmAlramData;
	public AlramInfo() {
		this.hmAlramData = new HashMap<String, String>();
		try {
			// Round-trips an empty map through JSON: getJSONObject fills all five keys with "N",
			// and setJSONObject stores whichever of them JsonUtils.isJsonValue accepts.
			setJSONObject(getJSONObject());
		} catch (JSONException e) { e.printStackTrace(); }
	}
	
	public AlramInfo(JSONObject jsonObj) throws JSONException {
		setJSONObject(jsonObj);
	}
	
	public AlramInfo(Parcel source) {
		if(this.hmAlramData == null) {
			this.hmAlramData = new HashMap<String, String>();
		} else {
			this.hmAlramData.clear();
		}
		
		// Reads the Bundle written by writeToParcel and takes each entry back as a String, so the
		// map matches what was parceled, extra keys included.
		final Bundle bundle = source.readBundle();
		if(bundle != null && !bundle.isEmpty()) {
			for(String key : bundle.keySet()) {
				if(key == null) { continue; }
				
				String value = bundle.getString(key);
				this.hmAlramData.put(key, value);
			}
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	public static final Parcelable.Creator<AlramInfo> CREATOR = new Parcelable.Creator<AlramInfo>() {
		public AlramInfo createFromParcel(Parcel p) {
			return new AlramInfo(p);
		}
		public AlramInfo[] newArray(int size) {
			return new AlramInfo[size];
		}
	};
	
	// 다른 AlramInfo 의 알림 값을 별도의 hmAlramData 로 복사함
	public AlramInfo(AlramInfo alramInfo) {
		// Starts from the default state, so a channel missing from the source keeps whatever the
		// no-argument constructor stored.
		this();

		if(alramInfo == null) { return; }
		
		final Set<String> keySet = alramInfo.getSetKeys();
		// getSetKeys returns null rather than an empty set when the source map is empty, hence
		// this check.
		if(keySet == null) { return; }
		for(String key : keySet) {
			if(key == null) { continue; }
			
			String value = alramInfo.getAlramYn(key);
			// A null or empty value in the source is copied as "N".
			if(value == null || value.length() == 0) {
				value = ALRAM_NO;
			}
			
			this.hmAlramData.put(key, value);
		}
	}
	
	/**
	 * 값이 Y 인 알림 항목이 하나라도 있으면 TRUE
	 * @return Y 인 항목이 있는지 여부
	 */
	public boolean isUse() {
		// Example: {mail=Y, sms=N} returns true, while {mail=N} or an empty map returns false.
		if(this.hmAlramData != null && !this.hmAlramData.isEmpty()) {
			for(String key : this.hmAlramData.keySet()) {
				if(key != null && key.length() != 0) {
					String value = this.hmAlramData.get(key);
					if(value != null && value.length() != 0 && ALRAM_YES.equals(value)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jsonAllObj = new JSONObject();
		
		// Always writes all five channels. A channel absent from the map is written as "N", and
		// keys outside these five are not written.
		jsonAllObj.put(KEY_ALRAM_MESSAGE,		(this.hmAlramData != null && this.hmAlramData.containsKey(KEY_ALRAM_MESSAGE))			? this.hmAlramData.get(KEY_ALRAM_MESSAGE) : ALRAM_NO);
		jsonAllObj.put(KEY_ALRAM_ALERT,			(this.hmAlramData != null && this.hmAlramData.containsKey(KEY_ALRAM_ALERT))				? this.hmAlramData.get(KEY_ALRAM_ALERT) : ALRAM_NO);
		jsonAllObj.put(KEY_ALRAM_MAIL,			(this.hmAlramData != null && this.hmAlramData.containsKey(KEY_ALRAM_MAIL))				? this.hmAlramData.get(KEY_ALRAM_MAIL) : ALRAM_NO);
		jsonAllObj.put(KEY_ALRAM_INTERNALCOMM,	(this.hmAlramData != null && this.hmAlramData.containsKey(KEY_ALRAM_INTERNALCOMM))	? this.hmAlramData.get(KEY_ALRAM_INTERNALCOMM) : ALRAM_NO);
		jsonAllObj.put(KEY_ALRAM_SMS,		(this.hmAlramData != null && this.hmAlramData.containsKey(KEY_ALRAM_SMS))			? this.hmAlramData.get(KEY_ALRAM_SMS) : ALRAM_NO);
		 
 		return jsonAllObj;
	}
	
	public void setJSONObject(JSONObject jsonAllObj) throws JSONException {
		if(this.hmAlramData == null) {
			this.hmAlramData = new HashMap<String, String>();
		} else {
			// Clearing first drops earlier entries, including extra keys from setAlramYn. A
			// channel absent from the JSON then stays absent, so getAlramYn returns null for it.
			this.hmAlramData.clear();
		}
		
 		if(JsonUtils.isJsonValue(jsonAllObj, KEY_ALRAM_MESSAGE)) 		this.hmAlramData.put(KEY_ALRAM_MESSAGE, jsonAllObj.getString(KEY_ALRAM_MESSAGE));
 		if(JsonUtils.isJsonValue(jsonAllObj, KEY_ALRAM_ALERT)) 			this.hmAlramData.put(KEY_ALRAM_ALERT,	jsonAllObj.getString(KEY_ALRAM_ALERT));
 		if(JsonUtils.isJsonValue(jsonAllObj, KEY_ALRAM_MAIL)) 			this.hmAlramData.put(KEY_ALRAM_MAIL, 	jsonAllObj.getString(KEY_ALRAM_MAIL));
 		if(JsonUtils.isJsonValue(jsonAllObj, KEY_ALRAM_INTERNALCOMM)) 	this.hmAlramData.put(KEY_ALRAM_INTERNALCOMM, 	jsonAllObj.getString(KEY_ALRAM_INTERNALCOMM));
 		if(JsonUtils.isJsonValue(jsonAllObj, KEY_ALRAM_SMS)) 	this.hmAlramData.put(KEY_ALRAM_SMS,	jsonAllObj.getString(KEY_ALRAM_SMS));
	}
	
	/**
	 * key 값에 맞는 알림여부 값을 리턴함<br>
	 *  - 값이 없는 경우 리턴은 null<br>
	 * @param key
	 * @return 알림여부 값 (Y/N)
	 */
	public String getAlramYn(String key) {
		return (this.hmAlramData == null || this.hmAlramData.isEmpty() || !this.hmAlramData.containsKey(key)) ? null : this.hmAlramData.get(key);
	}
	
	/**
	 * 해당 값이 있고..Y 인 경우만 TRUE
	 * @param key
	 * @return 해당 값이 있고..Y 인 경우만 TRUE
	 */
	public boolean isAlramYn(String key) {
		// Unlike getAlramYn, this reads the map without checks; an absent key yields null and so
		// false.
		String yn = this.hmAlramData.get(key);
		return yn == null ? false : yn.equals(ALRAM_YES);
	}

	public void setAlramYn(String key, boolean yn) {
		final String ynStr = yn ? ALRAM_YES : ALRAM_NO;
		// Any key is accepted, not only the five constants; such keys appear in parcels and copies
		// but not in getJSONObject.
		this.hmAlramData.put(key, ynStr);
	}
	
	/**
	 * Key 값에 해당하는 카테고리 정보가 있는지 확인함<br>
	 *  - 카테고리 Key 값에 해당하는 정보가 없으면 FALSE
	 * @param key
	 * @return Key 값에 해당하는 카테고리 정보가 있는지 확인함<br><br> - 카테고리 Key 값에 해당하는 정보가 없으면 FALSE
	 */
	public boolean isKey(String key) {
		return (this.hmAlramData == null || this.hmAlramData.isEmpty() || !this.hmAlramData.containsKey(key)) ? false : true;
	}
	
	public Set<String> getSetKeys() {
		// Returns the map's live key view, so later puts show up in it. Returns null instead of an
		// empty set when nothing is stored.
		return (this.hmAlramData == null || this.hmAlramData.isEmpty()) ? null : this.hmAlramData.keySet();
	}

	public String toString() {
		final StringBuffer sb = new StringBuffer();
		
		if(this.hmAlramData != null && !this.hmAlramData.isEmpty()) {
			// Line order follows HashMap iteration and is not fixed.
			final Iterator<String> iterator = this.hmAlramData.keySet().iterator();
			while(iterator.hasNext()) {
				final String key = iterator.next();
				sb.append("-key : "+key+", "+"value"+this.hmAlramData.get(key));
				sb.append("\n");
			}
		} else {
			sb.append("this.hmAlramData data empty~! (this.hmAlramData : "+this.hmAlramData+")");
			sb.append("\n");
		}
		
		return sb.toString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Values go into a Bundle keyed by channel, so the Parcel constructor can restore any key,
		// not only the five constants.
		final Bundle bundle = new Bundle();
		
		if(this.hmAlramData != null && !this.hmAlramData.isEmpty()) {
			for(String key : this.hmAlramData.keySet()) {
				if(key == null) { continue; }
				bundle.putString(key, this.hmAlramData.get(key));
			}
		}
		dest.writeBundle(bundle);
	}
}
