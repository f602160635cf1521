/*
 * Records whether one feature, named by a code such as the KEY_ constants, is enabled. The flag is
 * kept as a "Y"/"N" style string. Values come from the JSON keys functionCd and enableYn, from
 * explicit arguments, or from a Parcel. isEnable reads the flag case-insensitively. writeToParcel
 * and the Parcel constructor pass both strings in the same order.
 */
package com.ixriren.android.bizsuite.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FuctionInfo implements Parcelable {
    public static final String ENABLE_YES = "Y";
    public static final String ENABLE_NO = "N";

    public static final String KEY_FAX = "FAX";
    public static final String KEY_MAIL = "MAIL";
    public static final String KEY_ORG = "ORG";
    public static final String KEY_EAPP = "EAPP";
    public static final String KEY_CAL = "CAL";
    public static final String KEY_MSG = "MSG";
    public static final String KEY_MYGRP = "MYGRP";
    public static final String KEY_ACC = "ACC";
    public static final String KEY_BRD = "BRD";
    public static final String KEY_RPT = "RPT";
    public static final String KEY_RPT2 = "RPT2";
    public static final String KEY_MEMO = "NOTE";

    private String functionCd;
    private String enableYn;

    /**
     * A missing key leaves that field null, which isEnable treats as disabled.
     */
    public FuctionInfo(JSONObject jObj) throws JSONException {
        setJSONObject(jObj);
    }

    public FuctionInfo(String functionCd, String enableYn) {
        this.setFunctionCd(functionCd);
        this.setEnableYn(enableYn);
    }

    public void setJSONObject(JSONObject jObj) throws JSONException {
        if (JsonUtils.isJsonValue(jObj, "functionCd")) {
            this.setFunctionCd(jObj.getString("functionCd"));
        }
        if (JsonUtils.isJsonValue(jObj, "enableYn")) {
            this.setEnableYn(jObj.getString("enableYn"));
        }
    }

    /**
     * Clears both fields, after which isEnable returns false until enableYn is set again.
     */
    public void reset() {
        functionCd = null;
        enableYn = null;
    }

    /**
     * Private, so the code can only be set through a constructor or setJSONObject.
     */
    private void setFunctionCd(String functionCd) {
        this.functionCd = functionCd;
    }

    public String getFunctionCd() {
        return functionCd;
    }

    public void setEnableYn(String enableYn) {
        this.enableYn = enableYn;
    }

    /**
     * Maps true to "Y" and false to "N".
     */
    public void setEnableYn(boolean enableYn) {
        this.enableYn = enableYn ? ENABLE_YES : ENABLE_NO;
    }

    /**
     * null or empty means disabled, and the comparison ignores case. For example, "y" or "Y" is
     * enabled, while "N", "yes" or any other value is not.
     */
    public boolean isEnable() {
        if ((null == this.enableYn) || (0 == this.enableYn.length()))
            return false;

        return ENABLE_YES.equals(this.enableYn.toUpperCase());
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("-").append("functionCd").append(" : ").append(functionCd)
                .append("\n");
        sb.append("-").append("enableYn").append(" : ").append(enableYn)
                .append("\n");
        return sb.toString();
    }




    public static final Parcelable.Creator<FuctionInfo> CREATOR = new Parcelable.Creator<FuctionInfo>() {


        @Override
        public FuctionInfo createFromParcel(Parcel source) {
            return new FuctionInfo(source);
        }

        @Override
        public FuctionInfo[] newArray(int size) {
            return new FuctionInfo[size];
        }


    };

    /**
     * Reads in the same order writeToParcel writes: code first, then flag.
     */
    public FuctionInfo(Parcel in) {
        functionCd = in.readString();
        enableYn = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(functionCd);
        out.writeString(enableYn);
    }
}
