package com.ixriren.android.bizsuite.diary.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods entry carried either as JSON or as three parcel strings.
 */
public class DiaryGoodInfo implements Parcelable {

	private final String KEY_ID = "goodsId";
	private final String KEY_NAME = "goodsNm";
	private final String KEY_BOXID = "goodsBoxId";
	
	private String mGoodId;
	private String mGoodName;
	private String mGoodBoxId;

	/**
	 * Reads id, name and box id in the same order writeToParcel writes them. Reordering either
	 * side mixes up the fields.
	 */
	public DiaryGoodInfo(Parcel in) {
		this.mGoodId = in.readString();
		this.mGoodName = in.readString();
		this.mGoodBoxId = in.readString();
	}
	
	/**
	 * 응답 데이터를 JSON으로 변환한 후 갖고 있음
	 * 
	 * @param json
	 *            the json
	 */
	public DiaryGoodInfo(JSONObject json) throws JSONException {
		setJSONObject(json);
	}

	/**
	 * 자산 아이디
	 * 
	 * @return 자산 아이디
	 */
	public String getGoodId() {
		return mGoodId;
	}

	/**
	 * 자산 이름
	 * 
	 * @return 자산 이름
	 */
	public String getGoodName() {
		return mGoodName;
	}

	/**
	 * 자산 폴더 아이디
	 * 
	 * @return 자산 폴더 아이디
	 */
	public String getGoodBoxId() {
		return mGoodBoxId;
	}

	/**
	 * 자산 JSON 객체 얻기
	 * 
	 * @return JSONObject 자산 Json 객체
	 * @throws JSONException
	 *             json 예외 처리
	 */
	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		// Null fields are written as "", so the JSON output always has all three keys.
		json.put(KEY_ID, mGoodId == null ? "" : mGoodId);
		json.put(KEY_NAME, mGoodName == null ? "" : mGoodName);
		json.put(KEY_BOXID, mGoodBoxId == null ? "" : mGoodBoxId);
		
		return json;
	}

	/**
	 * 자산 Json 파라미터를 자산 객체 변수에 set
	 * 
	 * @param json
	 *            the json
	 * @throws JSONException
	 *             json 예외 처리
	 */
	public void setJSONObject(JSONObject json) throws JSONException {
		// Keys rejected by JsonUtils.isJsonValue leave the field unchanged, which for a new object
		// means null.
		if(JsonUtils.isJsonValue(json, KEY_ID)) {
			this.mGoodId = json.getString(KEY_ID);
		}
		if(JsonUtils.isJsonValue(json, KEY_NAME)) {
			this.mGoodName = json.getString(KEY_NAME);
		}
		if(JsonUtils.isJsonValue(json, KEY_BOXID)) {
			this.mGoodBoxId = json.getString(KEY_BOXID);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mGoodId);
		dest.writeString(mGoodName);
		dest.writeString(mGoodBoxId);
	}
	
	public static Creator<DiaryGoodInfo> CREATOR = new Creator<DiaryGoodInfo>() {
	    public DiaryGoodInfo createFromParcel(Parcel in) { return new DiaryGoodInfo(in); }
	    public DiaryGoodInfo[] newArray(int size) { return new DiaryGoodInfo[size]; }
	};
}
