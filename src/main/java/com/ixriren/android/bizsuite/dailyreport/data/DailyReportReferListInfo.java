/*
 * Holds three reference strings (refCoId, refUserId, refUserNm) and converts them to and from a
 * JSONObject and an Android Parcel. The JSON constructor fills fields through setJSONObject, and
 * getJSONObject writes them back out. The Parcel constructor and writeToParcel must keep the same
 * field order, and CREATOR rebuilds instances through the Parcel constructor.
 */
package com.ixriren.android.bizsuite.dailyreport.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyReportReferListInfo implements Parcelable {

    private String refCoId;
    private String refUserId;
    private String refUserNm;

    public DailyReportReferListInfo(String refCoId, String refUserId, String refUserNm) {
        this.refCoId = refCoId;
        this.refUserId = refUserId;
        this.refUserNm = refUserNm;
    }

    /**
     * Fields whose key is rejected by JsonUtils.isJsonValue stay null, because nothing else
     * assigns them here.
     */
    public DailyReportReferListInfo(JSONObject jsonObject) throws JSONException {
        setJSONObject(jsonObject);
    }

    /**
     * Reads the three strings in the exact order writeToParcel writes them; swapping either side
     * would shift values between fields.
     */
    public DailyReportReferListInfo(Parcel in) {
        this.refCoId = in.readString();
        this.refUserId = in.readString();
        this.refUserNm = in.readString();
    }

    /**
     * Can also be called on an existing instance: a key that fails the check keeps the field's
     * current value instead of clearing it.
     */
    public void setJSONObject(JSONObject jsonObject) throws JSONException {
        if (JsonUtils.isJsonValue(jsonObject, "refCoId"))
            this.refCoId = jsonObject.getString("refCoId");
        if (JsonUtils.isJsonValue(jsonObject, "refUserId"))
            this.refUserId = jsonObject.getString("refUserId");
        if (JsonUtils.isJsonValue(jsonObject, "refUserNm"))
            this.refUserNm = jsonObject.getString("refUserNm");
    }

    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Null fields are written as "" so every key is always present in the output object.
        jsonObject.put("refCoId", (this.refCoId == null) ? "" : this.refCoId);
        jsonObject.put("refUserId", (this.refUserId == null) ? "" : this.refUserId);
        jsonObject.put("refUserNm", (this.refUserNm == null) ? "" : this.refUserNm);
        return jsonObject;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.refCoId);
        dest.writeString(this.refUserId);
        dest.writeString(this.refUserNm);
    }

    public static final Parcelable.Creator<DailyReportReferListInfo> CREATOR = new Parcelable.Creator<DailyReportReferListInfo>() {
        public DailyReportReferListInfo createFromParcel(Parcel in) {
            return new DailyReportReferListInfo(in);
        }

        public DailyReportReferListInfo[] newArray(int size) {
            return new DailyReportReferListInfo[size];
        }
    };
}
