/*
 * Stores the value entered for one added item, together with its id and ItemType. It moves to and
 * from JSON under "itemId", "itemValue" and "itemType", and through a Parcel as three strings. The
 * Parcel constructor reads those strings in the same order writeToParcel writes them: id, value,
 * then the type's getValue().
 */
package com.ixriren.android.bizsuite.diary.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 설명 : 추가 항목에 대한 값 저장소.
 * </pre>
 */
public class DiaryAddItemValue implements Parcelable {
    private String mAddItemId = null; // 추가 항목 아이디
    private String mAddItemValue = null; // 추가 항목 값
    private ItemType mItemType = null; // 추가항목 타입

    /**********************************************************
    * JSON IO 사용 키
    **********************************************************/

    private String KEY_ID = "itemId";
    private String KEY_VALUE = "itemValue";
    private String KEY_TYPE = "itemType";

    /**
     * @param parcel
     */
    public DiaryAddItemValue(Parcel parcel) {
        // The read order must match writeToParcel exactly, or the id, value and type end up in the
        // wrong fields.
        mAddItemId = parcel.readString();
        mAddItemValue = parcel.readString();
        // The type comes back through ItemType.stringToItemType, from the string that
        // writeToParcel produced with getValue().
        mItemType = ItemType.stringToItemType(parcel.readString());
    }

    /**
     * @param itemType
     * @param id
     * @param value
     */
    public DiaryAddItemValue(ItemType itemType, String id, String value) {
        this.mItemType = itemType;
        this.mAddItemId = id;
        this.mAddItemValue = value;
    }

    /**
     * @param json - 추가 항목 값 정보
     * @throws JSONException
     */
    public DiaryAddItemValue(JSONObject json) throws JSONException {
        setJSONObject(json);
    }

    public String getItemId() {
        return mAddItemId;
    }

    public String getItemValue() {
        return mAddItemValue;
    }

    public ItemType getItemType() {
        return mItemType;
    }

    /**
     * Null fields are written as empty strings. A null type becomes "" and is not passed to
     * getValue().
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_ID, mAddItemId == null ? "" : mAddItemId);
        json.put(KEY_VALUE, mAddItemValue == null ? "" : mAddItemValue);
        json.put(KEY_TYPE, mItemType == null ? "" : mItemType.getValue());
        return json;
    }

    /**
     * Only keys that JsonUtils.isJsonValue accepts are read; any other field keeps its current
     * value.
     */
    public void setJSONObject(JSONObject json) throws JSONException {
        if (JsonUtils.isJsonValue(json, KEY_ID)) {
            mAddItemId = json.getString(KEY_ID);
        }
        if (JsonUtils.isJsonValue(json, KEY_VALUE)) {
            mAddItemValue = json.getString(KEY_VALUE);
        }
        if (JsonUtils.isJsonValue(json, KEY_TYPE)) {
            mItemType = ItemType.stringToItemType(json.getString(KEY_TYPE));
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The type is written as its getValue() string, which the Parcel constructor turns back into
     * an ItemType.
     */
    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mAddItemId);
        parcel.writeString(mAddItemValue);
        parcel.writeString(mItemType.getValue());
    }

    public static Parcelable.Creator<DiaryAddItemValue> CREATOR = new Parcelable.Creator<DiaryAddItemValue>() {
        @Override
        public DiaryAddItemValue createFromParcel(Parcel in) {
            return new DiaryAddItemValue(in);
        }

        @Override
        public DiaryAddItemValue[] newArray(int size) {
            return new DiaryAddItemValue[size];
        }
    };
}
