/*
 * Holds a code and name pair read from JSON with "code" and "name" keys. The pair can be written
 * back to JSON and passed through a Parcel as two strings in that order.
 */
package com.ixriren.android.bizsuite.diary.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 설명 : Json코드와 이름 데이터 저장소.
 * </pre>
 */
public class CodeListInfo implements Parcelable {

    private String mCode;
    private String mName;

    /**
     * @param jsonObject
     * @throws JSONException
     */
    public CodeListInfo(JSONObject jsonObject) throws JSONException {
        setJSONObject(jsonObject);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, code then name.
     */
    public CodeListInfo(Parcel parcel) {
        mCode = parcel.readString();
        mName = parcel.readString();
    }

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    /**
     * A key that JsonUtils.isJsonValue rejects leaves its field unchanged, so on a new object that
     * field stays null.
     */
    public void setJSONObject(JSONObject json) throws JSONException {
        if (JsonUtils.isJsonValue(json, "code")) {
            mCode = json.getString("code");
        }
        if (JsonUtils.isJsonValue(json, "name")) {
            mName = json.getString("name");
        }
    }

    /**
     * org.json drops a key whose put value is null, so a null code or name is simply missing from
     * the output.
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("code", mCode);
        json.put("name", mName);

        return json;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mCode);
        parcel.writeString(mName);
    }

    public static Parcelable.Creator<CodeListInfo> CREATOR = new Parcelable.Creator<CodeListInfo>() {
        @Override
        public CodeListInfo createFromParcel(Parcel in) {
            return new CodeListInfo(in);
        }

        @Override
        public CodeListInfo[] newArray(int size) {
            return new CodeListInfo[size];
        }
    };

}
