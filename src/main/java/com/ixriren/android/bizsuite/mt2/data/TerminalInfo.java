/*
 * Holds one terminal's code, name and remark, built from arguments, from a JSON object or from a
 * Parcel so that it can travel in Intent extras.
 */
package com.ixriren.android.bizsuite.mt2.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminalInfo implements Parcelable {
	
	private String terminalCd;	// 터미널 코드
	private String terminalNm;	// 터미널 명
	private String remark;		// 기타
	
	public TerminalInfo(String terminalCd, String terminalNm, String remark) {
		this.terminalCd = terminalCd;
		this.terminalNm = terminalNm;
		this.remark = remark;
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them, and changing one order without
	 * the other swaps values.
	 */
	public TerminalInfo(Parcel in) {
		terminalCd = in.readString();
		terminalNm = in.readString();
		remark = in.readString();
	}
	
	public TerminalInfo(JSONObject jsonObject) throws JSONException {
	    setJSONObject(jsonObject);
	}
	
	/**
	 * Copies only keys that JsonUtils.isJsonValue accepts, and a missing key leaves its field
	 * untouched, so through the JSON constructor that field stays null.
	 */
	public void setJSONObject(JSONObject jsonObject) throws JSONException {
        if (JsonUtils.isJsonValue(jsonObject, "terminalCd")) {
            setTerminalCd(jsonObject.getString("terminalCd"));
        }
        if (JsonUtils.isJsonValue(jsonObject, "terminalNm")) {
            setTerminalNm(jsonObject.getString("terminalNm"));
        }
        if (JsonUtils.isJsonValue(jsonObject, "remark")) {
            setRemark(jsonObject.getString("remark"));
        }
	}
	
	public String getTerminalCd() {
		return terminalCd;
	}

	public void setTerminalCd(String terminalCd) {
		this.terminalCd = terminalCd;
	}

	public String getTerminalNm() {
		return terminalNm;
	}

	public void setTerminalNm(String terminalNm) {
		this.terminalNm = terminalNm;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here defines the format that the Parcel constructor reads back.
		dest.writeString(terminalCd);
		dest.writeString(terminalNm);
		dest.writeString(remark);
	}
	
	/**
	 * Required by Parcelable so that getParcelableExtra and similar calls can rebuild instances.
	 */
	public static final Parcelable.Creator<TerminalInfo> CREATOR = new Parcelable.Creator<TerminalInfo>() {

		@Override
		public TerminalInfo createFromParcel(Parcel in) {
			return new TerminalInfo(in);
		}

		@Override
		public TerminalInfo[] newArray(int size) {
			return new TerminalInfo[size];
		}
	};
}
