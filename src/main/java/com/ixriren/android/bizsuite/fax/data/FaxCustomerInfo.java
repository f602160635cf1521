/*
 * Holds a customer fax entry (customer name, person name, fax number) that can be built directly,
 * filled from server JSON, or passed through a Parcel in the three-string order that writeToParcel
 * uses. getFaxRemoteNumberInfoInstance turns it into a FaxRemoteNumberInfo.
 */
package com.ixriren.android.bizsuite.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FaxCustomerInfo implements Parcelable {

	private String custNm;
	private String personNm;
	private String faxNum;

	public FaxCustomerInfo(String custNm, String personNm, String faxNum) {
		this.custNm = custNm;
		this.personNm = personNm;
		this.faxNum = faxNum;
	}

	public FaxCustomerInfo(JSONObject json) throws JSONException {
		setJSONObject(json);
	}

	/**
	 * Reads must follow writeToParcel's order exactly, because Parcel values have no keys.
	 */
	public FaxCustomerInfo(Parcel in) {
		custNm = in.readString();
		personNm = in.readString();
		faxNum = in.readString();
	}

	/**
	 * Only keys that JsonUtils.isJsonValue accepts are copied; others keep their earlier value,
	 * which is null after the JSON constructor.
	 */
	public void setJSONObject(JSONObject json) throws JSONException {
		if (JsonUtils.isJsonValue(json, "custNm")) {
			this.custNm = json.getString("custNm");
		}
		if (JsonUtils.isJsonValue(json, "personNm")) {
			this.personNm = json.getString("personNm");
		}
		if (JsonUtils.isJsonValue(json, "faxNum")) {
			this.faxNum = json.getString("faxNum");
		}
	}

	public String getCustNm() {
		return custNm;
	}

	public String getPersonNm() {
		return personNm;
	}

	public String getFaxNum() {
		return faxNum;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(custNm);
		dest.writeString(personNm);
		dest.writeString(faxNum);
	}

	public static final Parcelable.Creator<FaxCustomerInfo> CREATOR = new Parcelable.Creator<FaxCustomerInfo>() {
		public FaxCustomerInfo createFromParcel(Parcel in) {
			return new FaxCustomerInfo(in);
		}

		public FaxCustomerInfo[] newArray(int size) {
			return new FaxCustomerInfo[size];
		}
	};

	public FaxRemoteNumberInfo getFaxRemoteNumberInfoInstance() {
		// Only the customer name and fax number are passed on; the person name is left out.
		return new FaxRemoteNumberInfo(this.custNm, this.faxNum);
	}
}
