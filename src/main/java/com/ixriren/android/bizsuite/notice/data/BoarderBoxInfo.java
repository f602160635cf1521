/*
 * Holds the settings and counts of one board box received from the server: Y/N permission flags,
 * ids, counts, type, depth, name, and two AlramInfo notification settings. The box can be passed
 * on as a Parcelable. Flags and counts stay as raw strings; the is* methods and the numeric
 * getters interpret them on each call. The type is kept as a BoarderBoxType and is turned back
 * into its code for a Parcel. The JSON constructor parses the JSON first and then installs copies
 * of the two AlramInfo arguments. Because of that order, any alarm settings inside that JSON are
 * replaced; only a later call to setJSONObject keeps them.
 */
package com.ixriren.android.bizsuite.notice.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.data.AlramInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BoarderBoxInfo implements Parcelable {
    /**
     * Values used by the flag fields; the is* getters compare against the literal "Y".
     */
    public static final String YES = "Y";
    public static final String NO = "N";

    private String writeYn;
    private String publicYn;
    private String replyYn;
    private String commentYn;
    private String topNoticeYn;
    private String mainPopupYn;
    private String editorTypeYn;
    private String printYn;
    private String attachYn;
    private String boxId;
    private String parBoxId;
    private String newCnt;
    private String allCnt;
    private BoarderBoxType boxType;
    private String boxDepth;
    private String boxNm;
    private String subBoxYn;
    private AlramInfo alramInfo;
    private AlramInfo commentAlramInfo;

    /**
     * Must read in exactly the order writeToParcel writes. The box type comes back from its code,
     * and a null or unknown code yields a null type.
     */
    public BoarderBoxInfo(Parcel in) {
        writeYn = in.readString();
        publicYn = in.readString();
        replyYn = in.readString();
        commentYn = in.readString();
        topNoticeYn = in.readString();
        mainPopupYn = in.readString();
        editorTypeYn = in.readString();
        printYn = in.readString();
        attachYn = in.readString();
        boxId = in.readString();
        parBoxId = in.readString();
        newCnt = in.readString();
        allCnt = in.readString();
        boxType = BoarderBoxType.stringToBoarderBoxType(in.readString());
        boxDepth = in.readString();
        boxNm = in.readString();
        subBoxYn = in.readString();
        alramInfo = in.readParcelable(AlramInfo.class.getClassLoader());
        commentAlramInfo = in.readParcelable(AlramInfo.class.getClassLoader());
    }

    /**
     * Both alarm arguments are checked for null before any JSON is read, so a null argument fails
     * without a partially filled object.
     */
    public BoarderBoxInfo(JSONObject jObj, AlramInfo alramInfo, AlramInfo commentAlramInfo) throws JSONException {
        if(alramInfo == null)
            throw new NullPointerException("alramInfo is null~!!");

        if(commentAlramInfo == null)
            throw new NullPointerException("commentAlramInfo is null~!!");

        setJSONObject(jObj);

        // These copies overwrite anything setJSONObject took from "alramInfo" or "cmtAlramInfo"
        // just above.
        this.alramInfo = new AlramInfo(alramInfo);
        this.commentAlramInfo = new AlramInfo(commentAlramInfo);
    }

    /**
     * Only keys that pass JsonUtils.isJsonValue update a field, so a partial JSON object refreshes
     * just those fields of an existing box.
     */
    public void setJSONObject(JSONObject jObj) throws JSONException {
        if (JsonUtils.isJsonValue(jObj, "writeYn")) {
            writeYn = jObj.getString("writeYn");
        }
        if (JsonUtils.isJsonValue(jObj, "publicYn")) {
            publicYn = jObj.getString("publicYn");
        }
        if (JsonUtils.isJsonValue(jObj, "replyYn")) {
            replyYn = jObj.getString("replyYn");
        }
        if (JsonUtils.isJsonValue(jObj, "commentYn")) {
            commentYn = jObj.getString("commentYn");
        }
        if (JsonUtils.isJsonValue(jObj, "topNoticeYn")) {
            topNoticeYn = jObj.getString("topNoticeYn");
        }
        if (JsonUtils.isJsonValue(jObj, "mainPopupYn")) {
            mainPopupYn = jObj.getString("mainPopupYn");
        }
        if (JsonUtils.isJsonValue(jObj, "editorTypeYn")) {
            editorTypeYn = jObj.getString("editorTypeYn");
        }
        if (JsonUtils.isJsonValue(jObj, "printYn")) {
            printYn = jObj.getString("printYn");
        }
        if (JsonUtils.isJsonValue(jObj, "attachYn")) {
            attachYn = jObj.getString("attachYn");
        }
        if (JsonUtils.isJsonValue(jObj, "boxId")) {
            boxId = jObj.getString("boxId");
        }
        if (JsonUtils.isJsonValue(jObj, "parBoxId")) {
            parBoxId = jObj.getString("parBoxId");
        }
        if (JsonUtils.isJsonValue(jObj, "newCnt")) {
            newCnt = jObj.getString("newCnt");
        }
        if (JsonUtils.isJsonValue(jObj, "allCnt")) {
            allCnt = jObj.getString("allCnt");
        }
        // A code that matches no BoarderBoxType sets boxType to null, replacing any earlier type.
        if (JsonUtils.isJsonValue(jObj, "boxType")) {
            boxType = BoarderBoxType.stringToBoarderBoxType(jObj.getString("boxType"));
        }
        if (JsonUtils.isJsonValue(jObj, "boxDepth")) {
            boxDepth = jObj.getString("boxDepth");
        }
        if (JsonUtils.isJsonValue(jObj, "boxNm")) {
            boxNm = jObj.getString("boxNm");
        }
        if (JsonUtils.isJsonValue(jObj, "subBoxYn")) {
            subBoxYn = jObj.getString("subBoxYn");
        }

        if (JsonUtils.isJsonValue(jObj, "alramInfo")) {
            alramInfo = new AlramInfo(jObj.getJSONObject("alramInfo"));
        }

        // The JSON key "cmtAlramInfo" differs from the field name commentAlramInfo.
        if (JsonUtils.isJsonValue(jObj, "cmtAlramInfo")) {
            commentAlramInfo = new AlramInfo(jObj.getJSONObject("cmtAlramInfo"));
        }
    }

    /**
     * Every flag getter is true only for exactly "Y"; null, "N", "" and lowercase "y" all give
     * false.
     */
    public boolean isWriteYn() {
        return writeYn != null && writeYn.equals("Y");
    }

    public boolean isPublicYn() {
        return publicYn != null && publicYn.equals("Y");
    }

    public boolean isReplyYn() {
        return replyYn != null && replyYn.equals("Y");
    }

    public boolean isCommentYn() {
        return commentYn != null && commentYn.equals("Y");
    }

    public boolean isTopNoticeYn() {
        return topNoticeYn != null && topNoticeYn.equals("Y");
    }

    public boolean isMainPopupYn() {
        return mainPopupYn != null && mainPopupYn.equals("Y");
    }

    public boolean isEditorTypeYn() {
        return editorTypeYn != null && editorTypeYn.equals("Y");
    }

    public boolean isPrintYn() {
        return printYn != null && printYn.equals("Y");
    }

    public boolean isAttachYn() {
        return attachYn != null && attachYn.equals("Y");
    }

    public String getBoxId() {
        return boxId;
    }

    public String getParBoxId() {
        return parBoxId;
    }

    /**
     * Returns -1 for a missing or non-integer value. "3.5" gives -1, and so does "3000000000",
     * because it overflows int and Integer.parseInt throws.
     */
    public int getNewCnt() {
        int result;
        try {
            result = Integer.parseInt(newCnt);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * Same rule as getNewCnt: -1 when the total is missing, not an integer or outside the int
     * range.
     */
    public int getAllCnt() {
        int result;
        try {
            result = Integer.parseInt(allCnt);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    public BoarderBoxType getBoxType() {
        return boxType;
    }

    /**
     * Same parse rule as the counts, so -1 also stands for a depth that is missing or unreadable.
     */
    public int getBoxDepth() {
        int result;
        try {
            result = Integer.parseInt(boxDepth);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    public String getBoxNm() {
        return boxNm;
    }

    public boolean isSubBoxYn() {
        return subBoxYn != null && subBoxYn.equals("Y");
    }

    /**
     * Returns the held instance itself, not a copy like the ones the constructor makes.
     */
    public AlramInfo getAlramInfo() {
        return alramInfo;
    }

    public AlramInfo getCommentAlramInfo() {
        return commentAlramInfo;
    }

    public static final Parcelable.Creator<BoarderBoxInfo> CREATOR = new Parcelable.Creator<BoarderBoxInfo>() {
        @Override
        public BoarderBoxInfo createFromParcel(Parcel source) {
            return new BoarderBoxInfo(source);
        }

        @Override
        public BoarderBoxInfo[] newArray(int size) {
            return new BoarderBoxInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(writeYn);
        dest.writeString(publicYn);
        dest.writeString(replyYn);
        dest.writeString(commentYn);
        dest.writeString(topNoticeYn);
        dest.writeString(mainPopupYn);
        dest.writeString(editorTypeYn);
        dest.writeString(printYn);
        dest.writeString(attachYn);
        dest.writeString(boxId);
        dest.writeString(parBoxId);
        dest.writeString(newCnt);
        dest.writeString(allCnt);
        dest.writeString(boxType == null ? null : boxType.getValue());
        dest.writeString(boxDepth);
        dest.writeString(boxNm);
        dest.writeString(subBoxYn);
        // Written as nested Parcelables, which the reader restores with AlramInfo's class loader.
        dest.writeParcelable(alramInfo, 0);
        dest.writeParcelable(commentAlramInfo, 0);
    }
}
