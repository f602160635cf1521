/*
 * Holds one diary schedule list entry and moves it between three forms: a server JSON object read
 * by setJSONObject, an Android Parcel written by writeToParcel and read back by the Parcel
 * constructor through CREATOR, and a multi-line text dump from toString. Getters expose the fields
 * read-only, and only JSON loading changes them after construction. The Parcel constructor must
 * read the fields in exactly the order writeToParcel writes them, nine strings then one int, or
 * values land in the wrong fields.
 */
package com.ixriren.android.bizsuite.diary.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryListInfo implements Parcelable {
	private String mSchMid; // 일련번호
	private String mSchDid; // 상세 일련번호
	private String mSchBoxId;
	private String mCoId; // 회사 아이디
	private String mUserId; // 사용자 아이디
	private String mUserName; // 사용자 이름
	private String mSchName; // 일정명
	private String mStartDate;
	private String mEndDate;
	/**
	 * Stays 0 when the JSON has no usable attachCnt or gives it as an empty string.
	 */
	private int mAttachCount = 0;

	public DiaryListInfo() {
	}

	public DiaryListInfo(Parcel in) {
		mSchMid = in.readString();
		mSchDid = in.readString();
		mSchBoxId = in.readString();
		mCoId = in.readString();
		mUserId = in.readString();
		mUserName = in.readString();
		mSchName = in.readString();
		mStartDate = in.readString();
		mEndDate = in.readString();
		mAttachCount = in.readInt();
	}

	public DiaryListInfo(JSONObject jsonObject) throws JSONException {
		setJSONObject(jsonObject);
	}

	/**
	 * Copies each key only when JsonUtils.isJsonValue accepts it, so a missing key keeps whatever
	 * the field already held. Calling this again on an existing object merges the new values over
	 * the old ones. JSON key names differ from field names; for example, userNm fills mUserName.
	 */
	public void setJSONObject(JSONObject jsonObject) throws JSONException {
		if (JsonUtils.isJsonValue(jsonObject, "schMId")) {
			mSchMid = jsonObject.getString("schMId");
		}
		if (JsonUtils.isJsonValue(jsonObject, "schDId")) {
			mSchDid = jsonObject.getString("schDId");
		}
		if (JsonUtils.isJsonValue(jsonObject, "boxId")) {
			mSchBoxId = jsonObject.getString("boxId");
		}
		if (JsonUtils.isJsonValue(jsonObject, "coId")) {
			mCoId = jsonObject.getString("coId");
		}
		if (JsonUtils.isJsonValue(jsonObject, "userId")) {
			mUserId = jsonObject.getString("userId");
		}
		if (JsonUtils.isJsonValue(jsonObject, "userNm")) {
			mUserName = jsonObject.getString("userNm");
		}
		if (JsonUtils.isJsonValue(jsonObject, "schNm")) {
			mSchName = jsonObject.getString("schNm");
		}
		if (JsonUtils.isJsonValue(jsonObject, "startDt")) {
			mStartDate = jsonObject.getString("startDt");
		}
		if (JsonUtils.isJsonValue(jsonObject, "endDt")) {
			mEndDate = jsonObject.getString("endDt");
		}
		if (JsonUtils.isJsonValue(jsonObject, "attachCnt")) {
			// The count arrives as a string. Integer.valueOf turns "3" into 3, an empty string is
			// skipped, and non-digits such as "3a" throw NumberFormatException, which this method
			// does not catch.
			String attCntStr = jsonObject.getString("attachCnt");
			if (!(attCntStr == null || attCntStr.length() == 0)) {
				mAttachCount = Integer.valueOf(attCntStr);
			}

		}
	}

	/**
	 * Used by Android to rebuild instances, and arrays of them, from a Parcel.
	 */
	public static Parcelable.Creator<DiaryListInfo> CREATOR = new Parcelable.Creator<DiaryListInfo>() {

		@Override
		public DiaryListInfo createFromParcel(Parcel in) {
			return new DiaryListInfo(in);
		}

		@Override
		public DiaryListInfo[] newArray(int size) {
			return new DiaryListInfo[size];
		}
	};

	public String getMId() {
		return mSchMid;
	}

	public String getDId() {
		return mSchDid;
	}

	public String getBoxId() {
		return mSchBoxId;
	}

	public String getCompanyId() {
		return mCoId;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getScheduleName() {
		return mSchName;
	}

	public String getStartDate() {
		return mStartDate;
	}

	public String getEndDate() {
		return mEndDate;
	}

	public int getAttachCount() {
		return mAttachCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSchMid);
		dest.writeString(mSchDid);
		dest.writeString(mSchBoxId);
		dest.writeString(mCoId);
		dest.writeString(mUserId);
		dest.writeString(mUserName);
		dest.writeString(mSchName);
		dest.writeString(mStartDate);
		dest.writeString(mEndDate);
		dest.writeInt(mAttachCount);
	}

	@Override
	public String toString() {
		// Each field goes on its own line, with no newline after the count; null fields print as
		// the text null.
		StringBuffer sb = new StringBuffer();
		sb.append("mSchMid : " + mSchMid + "\n");
		sb.append("mSchDid : " + mSchDid + "\n");
		sb.append("mSchBoxId : " + mSchBoxId + "\n");
		sb.append("mCoId : " + mCoId + "\n");
		sb.append("mUserId : " + mUserId + "\n");
		sb.append("mUserName : " + mUserName + "\n");
		sb.append("mSchName : " + mSchName + "\n");
		sb.append("mStartDate : " + mStartDate + "\n");
		sb.append("mEndDate : " + mEndDate + "\n");
		sb.append("mAttachCount : " + mAttachCount);
		return sb.toString();
	}
}
