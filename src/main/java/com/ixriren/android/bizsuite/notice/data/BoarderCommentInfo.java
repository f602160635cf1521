/*
 * Holds one comment on a board document, filled from a JSON object and passed as a Parcelable. All
 * fields are kept as strings. getSeq parses on demand and returns -1 when the value is missing or
 * not numeric. The delete and edit flags count as set only for "1", not for the "Y" of the YES
 * constant declared here.
 */
package com.ixriren.android.bizsuite.notice.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BoarderCommentInfo implements Parcelable {
	public static final String YES = "Y";
	public static final String NO = "N";

    private String docId;
    private String seq;
    private String userId;
    private String userNm;
    private String createdDt;
    private String delYn;
    private String editYn;
    private String content;

    /**
     * Reads in the same order writeToParcel writes; changing either method requires changing the
     * other.
     */
    public BoarderCommentInfo(Parcel in) {
        docId = in.readString();
        seq = in.readString();
        userId = in.readString();
        userNm = in.readString();
        createdDt = in.readString();
        delYn = in.readString();
        editYn = in.readString();
        content = in.readString();
    }

    public BoarderCommentInfo(JSONObject jObj) throws JSONException {
        setJSONObject(jObj);
    }

    /**
     * Keys that fail JsonUtils.isJsonValue leave their field as it was, so a repeated call updates
     * only the fields present.
     */
    public void setJSONObject(JSONObject jObj) throws JSONException {
        if (JsonUtils.isJsonValue(jObj, "docId")) {
            docId = jObj.getString("docId");
        }

        if (JsonUtils.isJsonValue(jObj, "seq")) {
            seq = jObj.getString("seq");
        }

        if (JsonUtils.isJsonValue(jObj, "userId")) {
            userId = jObj.getString("userId");
        }

        if (JsonUtils.isJsonValue(jObj, "userNm")) {
            userNm = jObj.getString("userNm");
        }

        if (JsonUtils.isJsonValue(jObj, "createdDt")) {
            createdDt = jObj.getString("createdDt");
        }

        if (JsonUtils.isJsonValue(jObj, "delYn")) {
            delYn = jObj.getString("delYn");
        }

        if (JsonUtils.isJsonValue(jObj, "editYn")) {
            editYn = jObj.getString("editYn");
        }

        if (JsonUtils.isJsonValue(jObj, "content")) {
            content = jObj.getString("content");
        }
    }

    public String getDocId() {
        return docId;
    }

    /**
     * Returns -1 when seq is null or not a whole number; for example, "abc" gives -1.
     */
    public long getSeq() {
        long result;
        try {
            result = Long.parseLong(seq);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNm() {
        return userNm;
    }

    public String getCreatedDt() {
        return createdDt;
    }

    /**
     * True only when delYn is exactly "1"; "Y", "0" and null all give false.
     */
    public boolean isDelYn() {
        return delYn != null && delYn.equals("1");
    }

    /**
     * Same rule as isDelYn: only "1" counts as true.
     */
    public boolean isEditYn() {
        return editYn != null && editYn.equals("1");
    }

    public String getContent() {
        return content;
    }

    public static final Parcelable.Creator<BoarderCommentInfo> CREATOR = new Parcelable.Creator<BoarderCommentInfo>() {
        @Override
        public BoarderCommentInfo createFromParcel(Parcel source) {
            return new BoarderCommentInfo(source);
        }

        @Override
        public BoarderCommentInfo[] newArray(int size) {
            return new BoarderCommentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order defines the Parcel layout and must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(docId);
        dest.writeString(seq);
        dest.writeString(userId);
        dest.writeString(userNm);
        dest.writeString(createdDt);
        dest.writeString(delYn);
        dest.writeString(editYn);
        dest.writeString(content);
    }
}
