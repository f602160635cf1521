/*
 * Carries which action buttons are enabled for an approval document in its current state, filled
 * from a server JSON object or restored from a Parcel. Each of the eleven flags is stored as its
 * raw string. Each is exposed only through an is* method that returns true for exactly "1" (YES).
 * Parceling writes and reads the eleven strings in one fixed order.
 */
package com.ixriren.android.bizsuite.sign.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 결재문서 상태에 따른 버튼 정보 (버튼 ON/OFF 여부를 갖는다) */
public class ApprovalButtonInfo implements Parcelable {
    /** 버튼 상태값 : 버튼 ON 여부값 */
    public static final String YES = "1";
    /** 버튼 상태값 : 버튼 OFF 여부값 */
    public static final String NO = "0";

    /**
     * The flags stay raw strings, so an absent key leaves null. The Parcel constructor and
     * writeToParcel both follow this declaration order, so a new flag must be inserted at the same
     * position in both.
     */
    private String btnApproval;
    private String btnArbitray;
    private String btnReturn;
    private String btnHold;
    private String btnSendReturn;
    private String btnRecvReturn;
    private String btnEditRecv;
    private String btnEditOper;
    private String btnCancel;
    private String btnOper;
    private String btnComment;

    public ApprovalButtonInfo(Parcel in) {
        btnApproval = in.readString();
        btnArbitray = in.readString();
        btnReturn = in.readString();
        btnHold = in.readString();
        btnSendReturn = in.readString();
        btnRecvReturn = in.readString();
        btnEditRecv = in.readString();
        btnEditOper = in.readString();
        btnCancel = in.readString();
        btnOper = in.readString();
        btnComment = in.readString();
    }

    public ApprovalButtonInfo(JSONObject json) throws JSONException {
        setJSONObject(json);
    }

    /**
     * Each key is copied only when JsonUtils.isJsonValue accepts it, and the other flags keep
     * their current value, so calling this on an existing object updates just the keys present.
     * getString reads a JSON number 1 as "1", so both the number and the string form enable a
     * button.
     */
    public void setJSONObject(JSONObject json) throws JSONException {
        if (JsonUtils.isJsonValue(json, "btnApproval")) {
            this.btnApproval = json.getString("btnApproval");
        }
        if (JsonUtils.isJsonValue(json, "btnArbitray")) {
            this.btnArbitray = json.getString("btnArbitray");
        }
        if (JsonUtils.isJsonValue(json, "btnReturn")) {
            this.btnReturn = json.getString("btnReturn");
        }
        if (JsonUtils.isJsonValue(json, "btnHold")) {
            this.btnHold = json.getString("btnHold");
        }
        if (JsonUtils.isJsonValue(json, "btnSendReturn")) {
            this.btnSendReturn = json.getString("btnSendReturn");
        }
        if (JsonUtils.isJsonValue(json, "btnRecvReturn")) {
            this.btnRecvReturn = json.getString("btnRecvReturn");
        }
        if (JsonUtils.isJsonValue(json, "btnEditRecv")) {
            this.btnEditRecv = json.getString("btnEditRecv");
        }
        if (JsonUtils.isJsonValue(json, "btnEditOper")) {
            this.btnEditOper = json.getString("btnEditOper");
        }
        if (JsonUtils.isJsonValue(json, "btnCancel")) {
            this.btnCancel = json.getString("btnCancel");
        }
        if (JsonUtils.isJsonValue(json, "btnOper")) {
            this.btnOper = json.getString("btnOper");
        }
        if (JsonUtils.isJsonValue(json, "btnComment")) {
            this.btnComment = json.getString("btnComment");
        }
    }

    public boolean isBtnApproval() {
        // These flags use "1"/"0" rather than "Y"/"N": "1" enables the button, while "0", null,
        // "Y" or any other text leaves it off.
        return btnApproval != null && btnApproval.equals(YES);
    }

    /**
     * The key read in setJSONObject is the literal "btnArbitray", so this flag is set only when
     * the JSON uses that exact spelling.
     */
    public boolean isBtnArbitray() {
        return btnArbitray != null && btnArbitray.equals(YES);
    }

    public boolean isBtnReturn() {
        return btnReturn != null && btnReturn.equals(YES);
    }

    public boolean isBtnHold() {
        return btnHold != null && btnHold.equals(YES);
    }

    public boolean isBtnSendReturn() {
        return btnSendReturn != null && btnSendReturn.equals(YES);
    }

    public boolean isBtnRecvReturn() {
        return btnRecvReturn != null && btnRecvReturn.equals(YES);
    }

    public boolean isBtnEditRecv() {
        return btnEditRecv != null && btnEditRecv.equals(YES);
    }

    public boolean isBtnEditOper() {
        return btnEditOper != null && btnEditOper.equals(YES);
    }

    public boolean isBtnCancel() {
        return btnCancel != null && btnCancel.equals(YES);
    }

    public boolean isBtnOper() {
        return btnOper != null && btnOper.equals(YES);
    }

    public boolean isBtnComment() {
        return btnComment != null && btnComment.equals(YES);
    }

    /* **************************************************************
 * Parcelable method
 ************************************************************* */
    /** Parcelable Creator */
    public static final Creator<ApprovalButtonInfo> CREATOR = new Creator<ApprovalButtonInfo>() {
        // Delegates to the Parcel constructor, which reads the eleven flags in the order
        // writeToParcel wrote them.
        @Override
        public ApprovalButtonInfo createFromParcel(Parcel in) {
            return new ApprovalButtonInfo(in);
        }

        @Override
        public ApprovalButtonInfo[] newArray(int size) {
            return new ApprovalButtonInfo[size];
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
        // writeString accepts null and readString returns it as null, so unset flags stay off
        // after a round trip.
        dest.writeString(btnApproval);
        dest.writeString(btnArbitray);
        dest.writeString(btnReturn);
        dest.writeString(btnHold);
        dest.writeString(btnSendReturn);
        dest.writeString(btnRecvReturn);
        dest.writeString(btnEditRecv);
        dest.writeString(btnEditOper);
        dest.writeString(btnCancel);
        dest.writeString(btnOper);
        dest.writeString(btnComment);
    }

}
