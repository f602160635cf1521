/*
 * Holds one folder of the draft box list, filled from a server JSON object or restored from a
 * Parcel. All eight values are kept as raw strings. getBoxLevel parses the level on demand, and
 * the three is* methods turn "Y"/"N" flags into booleans, treating anything but exactly YES as
 * false. The Parcel constructor and writeToParcel copy the strings in one shared fixed order.
 */
package com.ixriren.android.bizsuite.sign.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 기안함 목록, 1개의 폴더 정보를 저장할 객체 */
public class ApprovalBoxList implements Parcelable {
    /** 읽기 표시상태 값 : 표시 */
    public static final String YES = "Y";
    /** 읽기 표시상태 값 : 표시안함 */
    public static final String NO = "N";

    /**
     * The Parcel constructor reads these fields and writeToParcel writes them in this declaration
     * order. The two lists must stay in step, or values shift into the wrong fields.
     */
    private String docCnt;
    private String boxId;
    private String parBoxId;
    private String boxLevel;
    private String boxNm;
    private String readBoxYn;
    private String appYn;
    private String operYn;

    public ApprovalBoxList(Parcel in) {
        docCnt = in.readString();
        boxId = in.readString();
        parBoxId = in.readString();
        boxLevel = in.readString();
        boxNm = in.readString();
        readBoxYn = in.readString();
        appYn = in.readString();
        operYn = in.readString();
    }

    public ApprovalBoxList(JSONObject json) throws JSONException {
        setJSONObject(json);
    }

    /**
     * A key that JsonUtils.isJsonValue rejects leaves its field as it was, which is null for a
     * newly built object.
     */
    public void setJSONObject(JSONObject json) throws JSONException {
        if (JsonUtils.isJsonValue(json, "docCnt")) {
            this.docCnt = json.getString("docCnt");
        }
        if (JsonUtils.isJsonValue(json, "boxId")) {
            this.boxId = json.getString("boxId");
        }
        if (JsonUtils.isJsonValue(json, "parBoxId")) {
            this.parBoxId = json.getString("parBoxId");
        }
        if (JsonUtils.isJsonValue(json, "boxLevel")) {
            this.boxLevel = json.getString("boxLevel");
        }
        if (JsonUtils.isJsonValue(json, "boxNm")) {
            this.boxNm = json.getString("boxNm");
        }
        if (JsonUtils.isJsonValue(json, "readBoxYn")) {
            this.readBoxYn = json.getString("readBoxYn");
        }
        if (JsonUtils.isJsonValue(json, "appYn")) {
            this.appYn = json.getString("appYn");
        }
        if (JsonUtils.isJsonValue(json, "operYn")) {
            this.operYn = json.getString("operYn");
        }
    }

    public String getDocCnt() {
        return docCnt;
    }

    public String getBoxId() {
        return boxId;
    }

    public String getParBoxId() {
        return parBoxId;
    }

    public int getBoxLevel() {
        // A null or non-numeric level makes parseInt throw, and the exception is printed and 0
        // returned. So "3" gives 3, but null or "" also gives 0, which cannot be told apart from a
        // real level 0.
        int ret = 0;
        try {
            ret = Integer.parseInt(boxLevel);
        } catch (Exception  e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getBoxNm() {
        return boxNm;
    }

    public boolean isReadBoxYn() {
        // Only exactly "Y" counts: null, "N" and lowercase "y" all give false, and the same rule
        // holds for isAppYn and isOperYn.
        return readBoxYn != null && readBoxYn.equals(YES);
    }

    public boolean isAppYn() {
        return appYn != null && appYn.equals(YES);
    }

    public boolean isOperYn() {
        return operYn != null && operYn.equals(YES);
    }

    /* **************************************************************
	 * Parcelable method
	 ************************************************************* */
    /** Parcelable Creator */
    public static final Creator<ApprovalBoxList> CREATOR = new Creator<ApprovalBoxList>() {
        @Override
        public ApprovalBoxList createFromParcel(Parcel in) {
            return new ApprovalBoxList(in);
        }

        @Override
        public ApprovalBoxList[] newArray(int size) {
            return new ApprovalBoxList[size];
        }
    };

    /** 특수 객체를 포함하지 않으므로 0 을 리턴한다. */
    @Override
    public int describeContents() {
        return 0;
    }

    /** 파셀 객체로 데이터를 바인딩 한다. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor.
        dest.writeString(docCnt);
        dest.writeString(boxId);
        dest.writeString(parBoxId);
        dest.writeString(boxLevel);
        dest.writeString(boxNm);
        dest.writeString(readBoxYn);
        dest.writeString(appYn);
        dest.writeString(operYn);
    }
}
