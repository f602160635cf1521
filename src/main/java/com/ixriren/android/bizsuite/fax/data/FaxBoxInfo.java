/*
 * Describes one fax box from the server list: its code, parent code, receive/send type, depth,
 * name and message counts. JSON fills it through setJSONObject, and the Parcel constructor
 * rebuilds what writeToParcel wrote, reading seven values in the same order. The box type travels
 * as its code string in both forms and is turned back into a FaxBoxType by stringToFaxBoxType,
 * which throws on unknown codes.
 */
package com.ixriren.android.bizsuite.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 목록 데이터.
 *
 */
public class FaxBoxInfo implements Parcelable {

	/**
	 * Fax box type data
	 *
	 */
	public static enum FaxBoxType {
		RECEIVE_TYPE("1") // 수신
		, SEND_TYPE("2") // 발신
		;

		/**
		 * The code string that JSON and Parcel data carry for this type.
		 */
		private String mTypeCode = "";

		FaxBoxType(String typeCode) {
			mTypeCode = typeCode;
		}

		public String getValue() {
			return mTypeCode;
		}

		/**
		 * Scans every constant and returns the one whose code equals faxType; for example "2"
		 * gives SEND_TYPE, while "3" or null matches nothing and throws IllegalArgumentException
		 * instead of returning null.
		 */
		public static FaxBoxType stringToFaxBoxType(String faxType) {

			FaxBoxType retFaxBoxType = null;

			FaxBoxType[] arrFaxBoxType = FaxBoxType.values();
			for (FaxBoxType faxBoxType : arrFaxBoxType) {
				if (faxBoxType.getValue().equals(faxType))
					retFaxBoxType = faxBoxType;
			}

			if (retFaxBoxType == null) {
				throw new IllegalArgumentException("faxBoxType wrong~! (faxType:" + faxType + ")");
			}

			return retFaxBoxType;
		}
	};

	private String boxCode;
	private String parBoxCode;
	private FaxBoxType boxType;
	private String boxDepth;
	private String boxNm;
	private int unReadCnt;
	private int cnt;

	public FaxBoxInfo(Parcel in) {
		boxCode = in.readString();
		parBoxCode = in.readString();
		String typeCode = in.readString();
		// A null code, written when boxType was unset, maps back to null instead of going to
		// stringToFaxBoxType, which would throw.
		boxType = typeCode == null ? null : FaxBoxType.stringToFaxBoxType(typeCode);
		boxDepth = in.readString();
		boxNm = in.readString();
		unReadCnt = in.readInt();
		cnt = in.readInt();
	}

	public FaxBoxInfo(JSONObject json) throws JSONException {
		setJSONObject(json);
	}

	public void setJSONObject(JSONObject json) throws JSONException {

		if (JsonUtils.isJsonValue(json, "boxCode")) {
			this.boxCode = json.getString("boxCode");
		}

		if (JsonUtils.isJsonValue(json, "parBoxCode")) {
			this.parBoxCode = json.getString("parBoxCode");
		}

		if (JsonUtils.isJsonValue(json, "boxType")) {
			// An unknown code throws IllegalArgumentException, which is not a JSONException, so it
			// passes out of setJSONObject and the constructor as an unchecked exception.
			this.boxType = FaxBoxType.stringToFaxBoxType(json.getString("boxType"));
		}

		if (JsonUtils.isJsonValue(json, "boxDepth")) {
			this.boxDepth = json.getString("boxDepth");
		}

		if (JsonUtils.isJsonValue(json, "boxNm")) {
			this.boxNm = json.getString("boxNm");
		}

		if (JsonUtils.isJsonValue(json, "unReadCnt")) {
			this.unReadCnt = json.getInt("unReadCnt");
		}
		if (JsonUtils.isJsonValue(json, "cnt")) {
			this.cnt = json.getInt("cnt");
		}
	}

	public String getBoxCode() {
		return boxCode;
	}

	public String getParBoxCode() {
		return parBoxCode;
	}

	public FaxBoxType getBoxType() {
		return boxType;
	}

	/**
	 * Depth is stored as text and parsed on each call: "2" gives 2, while null, "" or non-numeric
	 * text such as "x" gives 0, with the parse error caught and printed.
	 */
	public int getBoxDepth() {
		int dethp = 0;
		if (boxDepth != null && boxDepth.length() != 0) {
			try {
				dethp = Integer.parseInt(boxDepth);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return dethp;
	}

	public String getBoxNm() {
		return boxNm;
	}

	public int getUnReadCnt() {
		return unReadCnt;
	}

	public int getCnt() {
		return cnt;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(boxCode);
		dest.writeString(parBoxCode);
		// boxType's code is written as the third string, or null when boxType is unset.
		dest.writeString(boxType == null ? null : boxType.getValue());
		dest.writeString(boxDepth);
		dest.writeString(boxNm);
		dest.writeInt(unReadCnt);
		dest.writeInt(cnt);
	}

	public static final Parcelable.Creator<FaxBoxInfo> CREATOR = new Parcelable.Creator<FaxBoxInfo>() {
		public FaxBoxInfo createFromParcel(Parcel in) {
			return new FaxBoxInfo(in);
		}

		public FaxBoxInfo[] newArray(int size) {
			return new FaxBoxInfo[size];
		}
	};
}
