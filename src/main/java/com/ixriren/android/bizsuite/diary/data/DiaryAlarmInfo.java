/*
 * Holds five on/off alarm channels: message, alert, mail, internal communication and SMS. Each is
 * stored in JSON as "Y" or "N" under its own key. A Parcel carries the object as its JSON string,
 * so the Parcel constructor and writeToParcel go through setJSONObject and getJSONObject. The
 * setters let a screen turn channels on or off before the object is written out again.
 */
package com.ixriren.android.bizsuite.diary.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryAlarmInfo implements Parcelable {

    private final String KEY_MSG = "message";
    private final String KEY_ALERT = "alert";
    private final String KEY_MAIL = "mail";
    private final String KEY_INCOMM = "internalComm";
    private final String KEY_SMS = "sms";

    // 짧은 메시지
    private boolean mMessageYn = false;
    // 내부 알림
    private boolean mAlertYn = false;
    // 메일
    private boolean mMailYn = false;
    // 내부 소통
    private boolean mInternalCommYn = false;
    // 문자
    private boolean mSmsYn = false;

    /**
     * Every channel starts disabled until a setter or setJSONObject changes it.
     */
    public DiaryAlarmInfo() {}

    /**
     * @param parcel
     */
    public DiaryAlarmInfo(Parcel parcel) {
        // Invalid JSON in the Parcel is printed and all five channels keep their default false.
        try {
            setJSONObject(new JSONObject(parcel.readString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param jsonObject
     * @throws JSONException
     */
    public DiaryAlarmInfo(JSONObject jsonObject) throws JSONException {
        setJSONObject(jsonObject);
    }

    public boolean isMessageAlarmEnable() {
        return mMessageYn;
    }

    public void setMessageAlarmEnable(boolean isEnable) {
        this.mMessageYn = isEnable;
    }

    public boolean isAlertAlarmEnable() {
        return mAlertYn;
    }

    public void setAlertAlarmEnable(boolean isEnable) {
        this.mAlertYn = isEnable;
    }

    public boolean isMailAlarmEnable() {
        return mMailYn;
    }

    public void setMailAlarmEnable(boolean isEnable) {
        this.mMailYn = isEnable;
    }
    
    public boolean isInCommAlarmEnable() {
        return mInternalCommYn;
    }

    public void setInCommAlarmEnable(boolean isEnable) {
        this.mInternalCommYn = isEnable;
    }
    
    public boolean isSmsAlarmEnable() {
        return mSmsYn;
    }

    public void setSmsAlarmEnable(boolean isEnable) {
        this.mSmsYn = isEnable;
    }

    /**
     * Every channel is always written, as "Y" when enabled and "N" otherwise, so the output has
     * all five keys.
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_MSG, mMessageYn ? "Y" : "N");
        json.put(KEY_ALERT, mAlertYn ? "Y" : "N");
        json.put(KEY_MAIL, mMailYn ? "Y" : "N");
        json.put(KEY_INCOMM, mInternalCommYn ? "Y" : "N");
        json.put(KEY_SMS, mSmsYn ? "Y" : "N");
        return json;
    }

    /**
     * A channel is enabled only by the exact string "Y". Any other value disables it, and a key
     * that JsonUtils.isJsonValue rejects leaves that channel as it was.
     */
    public void setJSONObject(JSONObject json) throws JSONException {
        if (JsonUtils.isJsonValue(json, KEY_MSG)) {
            mMessageYn = "Y".equals(json.getString(KEY_MSG));
        }
        if (JsonUtils.isJsonValue(json, KEY_ALERT)) {
            mAlertYn = "Y".equals(json.getString(KEY_ALERT));
        }
        if (JsonUtils.isJsonValue(json, KEY_MAIL)) {
            mMailYn = "Y".equals(json.getString(KEY_MAIL));
        }
        if (JsonUtils.isJsonValue(json, KEY_INCOMM)) {
            mInternalCommYn = "Y".equals(json.getString(KEY_INCOMM));
        }
        if (JsonUtils.isJsonValue(json, KEY_SMS)) {
            mSmsYn = "Y".equals(json.getString(KEY_SMS));
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The object is written as its JSON text. If building that JSON fails, the exception is
     * printed and no string is written.
     */
    @Override public void writeToParcel(Parcel parcel, int flags) {
        try {
            parcel.writeString(this.getJSONObject().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static Parcelable.Creator<DiaryAlarmInfo> CREATOR = new Parcelable.Creator<DiaryAlarmInfo>() {
        @Override
        public DiaryAlarmInfo createFromParcel(Parcel in) {
            return new DiaryAlarmInfo(in);
        }

        @Override
        public DiaryAlarmInfo[] newArray(int size) {
            return new DiaryAlarmInfo[size];
        }
    };

}
