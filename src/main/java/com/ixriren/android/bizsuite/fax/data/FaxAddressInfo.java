/*
 * Holds one fax address-book entry (group, address name, company, fax number) and moves it between
 * three forms: built directly, filled from a server JSON object, or passed through an Android
 * Parcel. writeToParcel and the Parcel constructor must keep the same four-string order, because
 * Parcel reads are positional and have no keys. getFaxRemoteNumberInfoInstance turns the entry
 * into a FaxRemoteNumberInfo.
 */
package com.ixriren.android.bizsuite.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FaxAddressInfo implements Parcelable {

	private String grpNm;
	private String addrNm;
	private String company;
	private String faxNum;

	public FaxAddressInfo(String grpNm, String addrNm, String company, String faxNum) {
		this.grpNm = grpNm;
		this.addrNm = addrNm;
		this.company = company;
		this.faxNum = faxNum;
	}

	public FaxAddressInfo(JSONObject json) throws JSONException {
		// Fields whose key JsonUtils.isJsonValue rejects stay null here, since nothing assigned
		// them before this call.
		setJSONObject(json);
	}

	public FaxAddressInfo(Parcel in) { 
		grpNm = in.readString();
		addrNm = in.readString();
		company = in.readString();
		faxNum = in.readString();
	}

	/**
	 * Can be called again on an existing object; a key that fails the check leaves the current
	 * value in place rather than clearing it.
	 */
	public void setJSONObject(JSONObject json) throws JSONException {
		if (JsonUtils.isJsonValue(json, "grpNm")) {
			this.grpNm = json.getString("grpNm");
		}
		if (JsonUtils.isJsonValue(json, "addrNm")) {
			this.addrNm = json.getString("addrNm");
		}
		if (JsonUtils.isJsonValue(json, "company")) {
			this.company = json.getString("company");
		}
		if (JsonUtils.isJsonValue(json, "faxNum")) {
			this.faxNum = json.getString("faxNum");
		}
	}

	public String getGrpNm() {
		return grpNm;
	}

	public String getAddrNm() {
		return addrNm;
	}

	public String getCompany() {
		return company;
	}

	public String getFaxNum() {
		return faxNum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(grpNm);
		dest.writeString(addrNm);
		dest.writeString(company);
		dest.writeString(faxNum);
	}

	public static final Parcelable.Creator<FaxAddressInfo> CREATOR = new Parcelable.Creator<FaxAddressInfo>() {
		public FaxAddressInfo createFromParcel(Parcel in) {
			return new FaxAddressInfo(in);
		}

		public FaxAddressInfo[] newArray(int size) {
			return new FaxAddressInfo[size];
		}
	};

	public FaxRemoteNumberInfo getFaxRemoteNumberInfoInstance() {
		// Passes only company, group and fax number; the address name is not carried over.
		return new FaxRemoteNumberInfo(this.company, this.grpNm,this.faxNum);
	}
}
