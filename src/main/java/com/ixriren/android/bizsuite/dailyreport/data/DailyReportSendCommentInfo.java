/*
 * Builds the request to register, edit or delete a comment on a daily report and tracks that
 * comment's attachments. setType picks the mode and reloads comment id, content and attachment
 * list from a DailyReportCommentListInfo; getJSONObject checks cmtId against the mode and
 * serializes the request. Current attachments live in listAttachFileDatas, server-side ones
 * dropped by setModifyAttachFile collect in removeListRemoteAttachFileInfo, and attachMid/Did/Uid
 * hold upload ids. Any change to the attachment list resets those ids, so isServerUploadState and
 * getUploadList report local files to upload again.
 */
package com.ixriren.android.bizsuite.dailyreport.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyReportSendCommentInfo implements Parcelable {

    /**
     * Initial attachment ids; besides being defaults they mark "no upload recorded", which
     * isServerUploadState tests for.
     */
    private String INIT_MID = "0";
    private String INIT_DID = "0";
    private String INIT_UID = "";

    private SendDailyReportType type; // 요청 타입
    private String mDailyReportId; // Report ID
    private String cmtId; // 댓글 ID
    private String content; // 댓글 내용

    private String attachMid; // 파일 업로드된 mid
    private String attachDid; // 파일 업로드된 did
    private String attachUid; // 파일 업로드된 uid

    private ArrayList<DailyReportAttachListInfo> listAttachFileDatas = null; // 첨부파일들
    private ArrayList<DailyReportAttachListInfo> removeListRemoteAttachFileInfo = null; // 삭제 할 첨부파일들

    public DailyReportSendCommentInfo(SendDailyReportType type, String dailyReportId) {
        this(type, dailyReportId, null);
    }

    public DailyReportSendCommentInfo(SendDailyReportType type, String dailyReportId, DailyReportCommentListInfo dailyReportCommentListInfo) {
        // setReportId runs first and rejects a null or empty id; setType must follow, since
        // setCmtId switches on this.type and would fail while it is still null.
        setReportId(dailyReportId);
        setType(type, dailyReportCommentListInfo);
    }

    public DailyReportSendCommentInfo(Parcel in) {
        // Fields are read in the order writeToParcel writes them; both lists are always present in
        // the parcel because writeToParcel creates empty ones for null fields.
        this.type = SendDailyReportType.stringToSendReportType(in.readString());
        this.mDailyReportId = in.readString();
        this.cmtId = in.readString();
        this.content = in.readString();
        this.attachMid = in.readString();
        this.attachDid = in.readString();
        this.attachUid = in.readString();
        this.listAttachFileDatas = new ArrayList<>();
        in.readList(this.listAttachFileDatas, DailyReportAttachListInfo.class.getClassLoader());
        this.removeListRemoteAttachFileInfo = new ArrayList<>();
        in.readList(this.removeListRemoteAttachFileInfo, DailyReportAttachListInfo.class.getClassLoader());
    }

    /**
     * 서버로 전송할 데이터 Json Object로 변환.
     *
     * @return
     * @throws JSONException
     */
    public JSONObject getJSONObject() throws JSONException {
        return getJSONObject(null);
    }

    /**
     * 서버로 전송할 데이터 Json Object로 변환.
     *
     * @param jsonObject(or null) JSON Object(null이면 새로 생성)
     * @return JSON Object
     * @throws JSONException
     */
    public JSONObject getJSONObject(JSONObject jsonObject) throws JSONException {
        // Same cmtId rule as setCmtId: registering needs exactly "0", editing or deleting needs
        // anything but "0".
        if (this.type == null)
            throw new NullPointerException();
        switch (this.type) {
            case SEND_REG_TYPE:
                if (!"0".equals(this.cmtId))
                    throw new IllegalArgumentException("cmtId is wrong~! (cmtId:" + this.cmtId + ")");
                break;
            case SEND_EDIT_TYPE:
            case SEND_DELETE_TYPE:
                if ("0".equals(this.cmtId))
                    throw new IllegalArgumentException("cmtId is wrong~! (cmtId:" + this.cmtId + ")");
                break;
        }
        // A caller-supplied object is reused, so its existing keys with the same names are
        // overwritten and other keys are kept.
        if (jsonObject == null)
            jsonObject = new JSONObject();

        jsonObject.put("type", this.type.getValue());
        jsonObject.put("reportId", (this.mDailyReportId == null) ? "" : this.mDailyReportId);
        // A null or empty cmtId is sent as "0".
        jsonObject.put("cmtId", (this.cmtId == null || this.cmtId.length() == 0) ? "0" : this.cmtId);
        jsonObject.put("content", (this.content == null) ? "" : this.content);
        jsonObject.put("attachMid", (this.attachMid == null) ? INIT_MID : this.attachMid);
        jsonObject.put("attachDid", (this.attachDid == null) ? INIT_DID : this.attachDid);
        jsonObject.put("attachUid", (this.attachUid == null) ? INIT_UID : this.attachUid);

        // 삭제된 첨부파일 데이터가 있으면
        jsonObject.put("attachDelList", (this.removeListRemoteAttachFileInfo == null) ? "" : this.getRemoveAttachFileNames());

        return jsonObject;
    }

    /**
     * 요청 타입 가져오기
     *
     * @return
     */
    public SendDailyReportType getType() {
        return type;
    }

    /**
     * 요청 타입 설정하기
     *
     * @param type
     * @param dailyReportCommentListInfo SendDailyReportType.SEND_REG_TYPE는 null로 넘겨주면 되지만, SEND_DELETE_TYPE, SEND_EDIT_TYPE일 때에는 반드시 DailyReportCommentListInfo 객체를 넘겨주어야 함.
     */
    public void setType(SendDailyReportType type, DailyReportCommentListInfo dailyReportCommentListInfo) {
        // Repeating the current type skips the reload so edits in progress survive: always for
        // SEND_REG_TYPE, and for edit/delete only when the passed info has the same cmtId. For
        // example, setType(SEND_EDIT_TYPE, info with cmtId "15") while already editing "15"
        // returns immediately.
        if (type == null)
            throw new NullPointerException();

        if (this.type == type) { // 같은 애가 들어오면 작업 필요 없다.
            if (type == SendDailyReportType.SEND_REG_TYPE) // 등록 타입이면 그냥 무조건 작업이 필요없다.
                return;
            else if (getCmtId() != null && getCmtId().equals((dailyReportCommentListInfo == null) ? null : dailyReportCommentListInfo.getCmtId())) // 같은 Comment Id여야 작업이 필요없다.
                return;
        }
        // The type is stored before setCmtId is called, because setCmtId validates against
        // this.type.
        this.type = type;
        setAttachInfo(INIT_MID, INIT_DID, INIT_UID);
        switch (this.type) {
            // Registering starts empty: cmtId "0", no content, and a null attachment list.
            case SEND_REG_TYPE:
                setCmtId("0");
                setCmtContent("");
                setInitAttachFile(null);
                break;
            case SEND_EDIT_TYPE:
                if (dailyReportCommentListInfo == null)
                    throw new IllegalArgumentException("SendDailyReportType.SEND_EDIT_TYPE, dailyReportCommentListInfo is null~!!");
                // setInitAttachFile stores the list reference returned by getAttachList, so later
                // add and clear calls here act on that same list object.
                setCmtId(dailyReportCommentListInfo.getCmtId());
                setCmtContent(dailyReportCommentListInfo.getContent());
                setInitAttachFile(dailyReportCommentListInfo.getAttachList());
                break;
            // Deleting keeps the comment's attachments but blanks the content.
            case SEND_DELETE_TYPE:
                if (dailyReportCommentListInfo == null)
                    throw new IllegalArgumentException("SendDailyReportType.SEND_DELETE_TYPE, dailyReportCommentListInfo is null~!!");
                setCmtId(dailyReportCommentListInfo.getCmtId());
                setCmtContent("");
                setInitAttachFile(dailyReportCommentListInfo.getAttachList());
                break;
        }
    }

    // ---------------------------------------------------------
    // Report ID
    // ---------------------------------------------------------

    /**
     * Report ID 가져오기
     *
     * @return
     */
    public String getReportId() {
        return mDailyReportId;
    }

    /**
     * Report ID 설정하기
     *
     * @param dailyReportId
     */
    public void setReportId(String dailyReportId) {
        // Rejects null and "" so the request always carries a report id.
        if (dailyReportId == null || dailyReportId.length() == 0)
            throw new IllegalArgumentException("dailyReportId is wrong~! (dailyReportId:" + dailyReportId + ")");
        this.mDailyReportId = dailyReportId;
    }

    // ---------------------------------------------------------
    // Comment ID
    // ---------------------------------------------------------

    /**
     * 댓글 ID 가져오기
     *
     * @return
     */
    public String getCmtId() {
        return cmtId;
    }

    /**
     * 댓글 ID 설정하기
     *
     * @param cmtId
     */
    public void setCmtId(String cmtId) {
        // Throws NullPointerException if no type has been set yet.
        switch (this.type) {
            case SEND_REG_TYPE:
                if (!"0".equals(cmtId))
                    throw new IllegalArgumentException("Type is wrong~! (this.type:" + this.type.getValue() + ", cmtId:" + cmtId + ")");
                break;
            case SEND_EDIT_TYPE:
            case SEND_DELETE_TYPE:
                if ("0".equals(cmtId))
                    throw new IllegalArgumentException("Type is wrong~! (this.type:" + this.type.getValue() + ", cmtId:" + cmtId + ")");
                break;
        }
        this.cmtId = cmtId;
    }

    // ---------------------------------------------------------
    // COMMENT
    // ---------------------------------------------------------

    /**
     * 댓글 내용 가져오기
     *
     * @return
     */
    public String getCmtContent() {
        return content;
    }

    /**
     * 댓글 내용 설정하기
     *
     * @param content
     */
    public void setCmtContent(String content) {
        this.content = content;
    }

    /**
     * 댓글 내용이 있는지 여부
     *
     * @return
     */
    public boolean isCmtContent() {
        return (content != null && content.length() > 0);
    }

    // ---------------------------------------------------------
    // File Info
    // ---------------------------------------------------------

    /**
     * 파일 attach 정보 등록하기
     *
     * @param attachMid
     * @param attachDid
     * @param attachUid
     */
    public void setAttachInfo(String attachMid, String attachDid, String attachUid) {
        // Mid and did fall back to their initial values when null or empty, uid only when null; an
        // empty uid already equals INIT_UID.
        this.attachMid = (attachMid == null || attachMid.length() == 0) ? INIT_MID : attachMid;
        this.attachDid = (attachDid == null || attachDid.length() == 0) ? INIT_DID : attachDid;
        this.attachUid = (attachUid == null) ? INIT_UID : attachUid;
    }

    /**
     * 서버로 Upload 해야하는 상태인지 확인하기
     *
     * @return true : Upload 해야함, false : Upload 하지 않아도 됨
     */
    public boolean isServerUploadState() {
        // True only when there are attachments and no upload ids have been recorded since the last
        // change. After setAttachInfo("12", "34", "u") this returns false; adding a new file
        // through addAddAttachFile resets the ids and makes it true again.
        return (this.listAttachFileDatas != null && !this.listAttachFileDatas.isEmpty()) &&
                (INIT_MID.equals(this.attachMid) && INIT_DID.equals(this.attachDid) && INIT_UID.equals(this.attachUid));
    }

    /**
     * 파일 attachMid 정보 가져오기
     *
     * @return
     */
    public String getAttachMid() {
        return attachMid;
    }

    /**
     * 파일 attachDid 정보 가져오기
     *
     * @return
     */
    public String getAttachDid() {
        return attachDid;
    }

    /**
     * 파일 attachUid 정보 가져오기
     *
     * @return
     */
    public String getAttachUid() {
        return attachUid;
    }

    /**
     * 기존 첨부파일 정보를 설정
     *
     * @param listRemoteAttachFileInfo
     */
    private void setInitAttachFile(ArrayList<DailyReportAttachListInfo> listRemoteAttachFileInfo) {
        // Loading a new attachment set also clears pending removals, so files dropped from a
        // previous comment are not sent with this one.
        this.listAttachFileDatas = listRemoteAttachFileInfo;
        setAttachInfo(INIT_MID, INIT_DID, INIT_UID);
        if (this.removeListRemoteAttachFileInfo != null)
            this.removeListRemoteAttachFileInfo.clear();
    }

    /**
     * 첨부된 파일 리스트 가져오기
     *
     * @return 첨부파일 목록
     */
    public ArrayList<DailyReportAttachListInfo> getAttachFile() {
        return listAttachFileDatas;
    }

    /**
     * 첨부파일이 있는 상태인지?
     *
     * @return
     */
    public boolean isAttachFile() {
        return (this.listAttachFileDatas != null && !this.listAttachFileDatas.isEmpty());
    }

    /**
     * 첨부파일 목록에 파일 추가하기 (같은 MapKey의 파일이 이미 있으면 추가하지 않음)
     *
     * @param attachListInfo 추가할 첨부파일
     */
    public void addAddAttachFile(DailyReportAttachListInfo attachListInfo) {
        // A null argument is ignored.
        if (attachListInfo == null)
            return;

        if (this.listAttachFileDatas == null)
            this.listAttachFileDatas = new ArrayList<>();

        boolean isAdd = true;
        for (DailyReportAttachListInfo info : this.listAttachFileDatas) {
            // Entries are matched by getMapKey; null entries in the list are skipped.
            if (info == null || !info.getMapKey().equals(attachListInfo.getMapKey()))
                continue;

            isAdd = false;
            break;
        }

        // Upload ids are reset only when a file is actually added, so a duplicate leaves a
        // finished upload state untouched.
        if (isAdd) {
            setAttachInfo(INIT_MID, INIT_DID, INIT_UID);
            this.listAttachFileDatas.add(attachListInfo);
        }
    }

    /**
     * 삭제된 첨부파일 목록 정보 가져오기
     *
     * @return 파일명|파일명|파일명... 형태로 반환 함
     */
    public String getRemoveAttachFileNames() {
        // Example: removal entries [remote "A.jpg", a local file, remote "B.png"] give
        // "A.jpg|B.png"; local and unnamed entries are skipped.
        StringBuilder sbFileNames = new StringBuilder();
        if (this.removeListRemoteAttachFileInfo == null || this.removeListRemoteAttachFileInfo.isEmpty())
            return sbFileNames.toString();
        for (DailyReportAttachListInfo attachListInfo : this.removeListRemoteAttachFileInfo) {
            if (attachListInfo == null || attachListInfo.isLocalFile() || attachListInfo.getFileNm() == null || attachListInfo.getFileNm().length() == 0)
                continue;
            if (sbFileNames.length() > 0)
                sbFileNames.append("|");
            sbFileNames.append(attachListInfo.getFileNm());
        }
        return sbFileNames.toString();
    }

    /**
     * 수정된 첨부파일 설정하기
     *
     * @param listModifyAttachFile null일 경우 기존 첨부파일은 모두 삭제
     */
    public void setModifyAttachFile(Bundle listModifyAttachFile) {
        // The Bundle maps getMapKey values to DailyReportAttachListInfo parcelables and becomes
        // the new full attachment list. Example: current [remote R1, remote R2, local L1] with
        // bundle keys {R1, L2} puts R2 in the removal list and leaves the list as [R1, L2]. Local
        // L1 is dropped without being recorded.
        setAttachInfo(INIT_MID, INIT_DID, INIT_UID);
        if (this.listAttachFileDatas != null) {
            for (DailyReportAttachListInfo curInfo : this.listAttachFileDatas) {
                if (curInfo == null || curInfo.isLocalFile()) // 서버에서 내려받은 첨부 파일 정보가 아니면 다음으로
                    continue;
                if (listModifyAttachFile != null && listModifyAttachFile.containsKey(curInfo.getMapKey())) {
                    continue;
                }
                // 기존 첨부파일에 리스트에 없는 파일이면 서버로 날려서 지울 List에 저장
                // listModifyAttachFile에 없거나 listModifyAttachFile가 null일 경우 여기에 들어옴.
                if (this.removeListRemoteAttachFileInfo == null)
                    this.removeListRemoteAttachFileInfo = new ArrayList<>();
                // The removal list accumulates across calls until setInitAttachFile clears it; an
                // entry removed once is no longer in listAttachFileDatas, so a later call cannot
                // add it again.
                this.removeListRemoteAttachFileInfo.add(curInfo);
            }
            // clear() empties the existing list object in place rather than replacing it.
            this.listAttachFileDatas.clear();
        } else {
            this.listAttachFileDatas = new ArrayList<>();
        }
        if (listModifyAttachFile != null) {
            // The rebuilt list follows Bundle keySet order, not the previous attachment order.
            for (String key : listModifyAttachFile.keySet()) {
                if (key == null)
                    continue;
                DailyReportAttachListInfo tempAttachListInfo = listModifyAttachFile.getParcelable(key);
                if (tempAttachListInfo == null)
                    continue;
                this.listAttachFileDatas.add(tempAttachListInfo);
            }
        }
    }

    /**
     * 서버로 전송해야하는 파일 목록을 가져온다.
     *
     * @param context Context
     * @return 업로드해야 하는 상태가 아니면 null, 그 외에는 목록이 없을 경우에도 ArrayList를 생성해서 반환한다.
     */
    public ArrayList<String> getUploadList(Context context) {
        // Returns null when there is nothing to upload or upload ids are already set.
        if (!isServerUploadState())
            return null;
        ArrayList<String> listFile = new ArrayList<>();
        for (DailyReportAttachListInfo curAttachListInfo : this.listAttachFileDatas) {
            // Only local entries whose saved file exists are returned, so the list can be empty
            // when every attachment is already on the server.
            if (curAttachListInfo == null || !curAttachListInfo.isLocalFile())
                continue;
            File tempFile = curAttachListInfo.getSaveFile(context);
            if (tempFile == null || !tempFile.exists())
                continue;
            listFile.add(tempFile.getAbsolutePath());
        }
        return listFile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: type value, report id, cmtId, content, the
        // three attach ids, then the two lists.
        dest.writeString(this.type.getValue());
        dest.writeString(this.mDailyReportId);
        dest.writeString(this.cmtId);
        dest.writeString(this.content);
        dest.writeString(this.attachMid);
        dest.writeString(this.attachDid);
        dest.writeString(this.attachUid);
        // Null lists are replaced with empty ones here, which also changes this object's fields,
        // so the reader can always read two lists.
        if (this.listAttachFileDatas == null)
            this.listAttachFileDatas = new ArrayList<>();
        dest.writeList(this.listAttachFileDatas);
        if (this.removeListRemoteAttachFileInfo == null)
            this.removeListRemoteAttachFileInfo = new ArrayList<>();
        dest.writeList(this.removeListRemoteAttachFileInfo);
    }

    public static final Parcelable.Creator<DailyReportSendCommentInfo> CREATOR = new Parcelable.Creator<DailyReportSendCommentInfo>() {
        public DailyReportSendCommentInfo createFromParcel(Parcel in) {
            return new DailyReportSendCommentInfo(in);
        }

        public DailyReportSendCommentInfo[] newArray(int size) {
            return new DailyReportSendCommentInfo[size];
        }
    };
}
