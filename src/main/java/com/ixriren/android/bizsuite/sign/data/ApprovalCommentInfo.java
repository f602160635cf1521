/*
 * Holds one comment on an approval document, filled from a server JSON object or restored from a
 * Parcel. Values stay as raw strings. The delete and edit permission flags become booleans that
 * are true only for "Y". The comment kind is returned unparsed, to be compared with the TYPE_
 * codes. The Parcel constructor and writeToParcel copy the nine fields in the same fixed order.
 */
package com.ixriren.android.bizsuite.sign.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 코멘트 정보(1개의 정보) */
public class ApprovalCommentInfo implements Parcelable {
    /** 코멘트 작성/수정/삭제 권한 : 있음 */
    public static final String YES = "Y";
    /** 코멘트 작성/수정/삭제 권한 : 없음 */
    public static final String NO = "N";

    /** 코멘트 구분 코드 값 : 기본 코멘트 */
    public static final String TYPE_NORMAL = "10";
    /** 코멘트 구분 코드 값 : 승인 코멘트 */
    public static final String TYPE_APPROVAL = "20";
    /** 코멘트 구분 코드 값 : 반려 코멘트 */
    public static final String TYPE_REFUSAL = "30";

    /**
     * The nine fields are read and written in this declaration order when parceling. Changing the
     * order in only one place would shift values into the wrong fields.
     */
    private String seq;
    private String cmtDiv;
    private String cmtDt;
    private String coId;
    private String content;
    private String delYn;
    private String editYn;
    private String userId;
    private String userNm;

    public ApprovalCommentInfo(Parcel in) {
        seq = in.readString();
        cmtDiv = in.readString();
        cmtDt = in.readString();
        coId = in.readString();
        content = in.readString();
        delYn = in.readString();
        editYn = in.readString();
        userId = in.readString();
        userNm = in.readString();
    }

    public ApprovalCommentInfo(JSONObject json) throws JSONException {
        setJSONObject(json);
    }

    /**
     * A key that JsonUtils.isJsonValue rejects leaves its field unchanged, so on a new object that
     * field stays null and its getter returns null.
     */
    public void setJSONObject(JSONObject json) throws JSONException {
        if (JsonUtils.isJsonValue(json, "seq")) {
            this.seq = json.getString("seq");
        }
        if (JsonUtils.isJsonValue(json, "cmtDiv")) {
            this.cmtDiv = json.getString("cmtDiv");
        }
        if (JsonUtils.isJsonValue(json, "cmtDt")) {
            this.cmtDt = json.getString("cmtDt");
        }
        if (JsonUtils.isJsonValue(json, "coId")) {
            this.coId = json.getString("coId");
        }
        if (JsonUtils.isJsonValue(json, "content")) {
            this.content = json.getString("content");
        }
        if (JsonUtils.isJsonValue(json, "delYn")) {
            this.delYn = json.getString("delYn");
        }
        if (JsonUtils.isJsonValue(json, "editYn")) {
            this.editYn = json.getString("editYn");
        }
        if (JsonUtils.isJsonValue(json, "userId")) {
            this.userId = json.getString("userId");
        }
        if (JsonUtils.isJsonValue(json, "userNm")) {
            this.userNm = json.getString("userNm");
        }
    }

    public String getSeq() {
        return seq;
    }

    /**
     * Returns the raw code, for example "30" for a refusal comment, so compare it with
     * TYPE_NORMAL, TYPE_APPROVAL or TYPE_REFUSAL as a string.
     */
    public String getCmtDiv() {
        return cmtDiv;
    }

    public String getCmtDt() {
        return cmtDt;
    }

    public String getCoId() {
        return coId;
    }

    public String getContent() {
        return content;
    }

    public boolean isDelYn() {
        // Only exactly "Y" grants delete permission; null, "N" or any other value gives false.
        return delYn != null && delYn.equals(YES);
    }

    /**
     * Follows the same rule as isDelYn, applied to edit permission.
     */
    public boolean isEditYn() {
        return editYn != null && editYn.equals(YES);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNm() {
        return userNm;
    }


    /* **************************************************************
 * Parcelable method
 ************************************************************* */
    /** Parcelable Creator */
    public static final Creator<ApprovalCommentInfo> CREATOR = new Creator<ApprovalCommentInfo>() {
        // Rebuilds the comment through the Parcel constructor, whose read order mirrors
        // writeToParcel.
        @Override
        public ApprovalCommentInfo createFromParcel(Parcel in) {
            return new ApprovalCommentInfo(in);
        }

        @Override
        public ApprovalCommentInfo[] newArray(int size) {
            return new ApprovalCommentInfo[size];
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
        // writeString accepts null, so missing values come back as null through the Parcel
        // constructor.
        dest.writeString(seq);
        dest.writeString(cmtDiv);
        dest.writeString(cmtDt);
        dest.writeString(coId);
        dest.writeString(content);
        dest.writeString(delYn);
        dest.writeString(editYn);
        dest.writeString(userId);
        dest.writeString(userNm);
    }
}
