/*
 * Describes one added diary item: its id, name, whether it is required, and its ItemType. The type
 * also carries its own extra settings taken from the same JSON. A Parcel carries the whole item as
 * one JSON string, so writeToParcel and the Parcel constructor both go through getJSONObject and
 * setJSONObject.
 */
package com.ixriren.android.bizsuite.diary.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 설명 : 추가 항목에 대한 정보저장소.
 * </pre>
 */
public class DiaryAddItemInfo implements Parcelable {

    private ItemType mItemType = null; // 추가항목 타입, 필수 조회 속성
    private String mAddItemId = null; // 추가 항목 아이디, 필수 조회 속성
    private String mAddItemName = null; // 추가 항목 명, 필수 조회 속성
    /**
     * Set only from the "essentialYn" JSON value and written back as "Y" or "N".
     */
    private boolean mEssentialYn = false; // 필수 여부(Java에선 필수 여부 확인용도 상태변수)

    /**********************************************************
    * JSON IO 사용 키
    **********************************************************/

    private String KEY_ID = "itemId";
    private String KEY_NAME = "itemNm";
    private String KEY_ESSENTIAL = "essentialYn";
    private String KEY_TYPE = "itemType";

    /**
     * @param parcel
     */
    public DiaryAddItemInfo(Parcel parcel) {
        // If the parcelled string is not valid JSON, the exception is printed and every field
        // keeps its default: null, and false for essential.
        try {
            setJSONObject(new JSONObject(parcel.readString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param json - 추가 항목 정보
     * @throws JSONException
     */
    public DiaryAddItemInfo(JSONObject json) throws JSONException {
        setJSONObject(json);
    }

    public String getItemId() {
        return mAddItemId;
    }

    public String getItemName() {
        return mAddItemName;
    }

    public boolean isEssentialItem() {
        return mEssentialYn;
    }

    public ItemType getItemType() {
        return mItemType;
    }

    /**
     * Reads only the keys that JsonUtils.isJsonValue accepts; absent keys keep their current
     * values. Essential is true only for the exact string "Y", so "y" or "N" both give false.
     */
    public void setJSONObject(JSONObject json) throws JSONException {

        if (JsonUtils.isJsonValue(json, KEY_ID)) {
            mAddItemId = json.getString(KEY_ID);
        }
        if (JsonUtils.isJsonValue(json, KEY_NAME)) {
            mAddItemName = json.getString(KEY_NAME);
        }
        if (JsonUtils.isJsonValue(json, KEY_ESSENTIAL)) {
            mEssentialYn = "Y".equals(json.getString(KEY_ESSENTIAL));
        }
        if (JsonUtils.isJsonValue(json, KEY_TYPE)) {
            // The resolved type also receives the whole JSON object, so its extra settings come
            // from the same record as the id and name.
            mItemType = ItemType.stringToItemType(json.getString(KEY_TYPE));
            mItemType.setInfo(json);
        }
    }

    public JSONObject getJSONObject() throws JSONException {
        // Output starts from the type's own JSON, then the common keys are added on top. A null id
        // or name is written as an empty string.
        JSONObject json = mItemType.getJsonInfo();
        json.put(KEY_ID, mAddItemId == null ? "" : mAddItemId);
        json.put(KEY_NAME, mAddItemName == null ? "" : mAddItemName);
        json.put(KEY_ESSENTIAL, mEssentialYn ? "Y" : "N");
        json.put(KEY_TYPE, mItemType.getValue());
        return json;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        try {
            parcel.writeString(this.getJSONObject().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static Parcelable.Creator<DiaryAddItemInfo> CREATOR = new Parcelable.Creator<DiaryAddItemInfo>() {
        @Override
        public DiaryAddItemInfo createFromParcel(Parcel in) {
            return new DiaryAddItemInfo(in);
        }

        @Override
        public DiaryAddItemInfo[] newArray(int size) {
            return new DiaryAddItemInfo[size];
        }
    };

}
