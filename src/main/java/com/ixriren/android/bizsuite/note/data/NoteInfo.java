/*
 * Holds one note message, either sent or received, and converts it between four forms: a composed
 * SendNote, a server JSON object, a local database row read through a Cursor, and an Android
 * Parcel. Each constructor fills the fields from one of these sources, and setJSONObject can also
 * refresh an existing object when isUpdate is true. The database stores the message type as 0/1
 * while the object uses RECV_MESSAGE/SEND_MESSAGE, so the Cursor constructor and getGroupKeyInfo
 * translate in opposite directions. Flag setters accept only their two declared constants and
 * throw IllegalArgumentException for anything else. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order.
 */
package com.ixriren.android.bizsuite.note.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.note.NoteDBHelper;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteInfo implements Parcelable {

	private long uid;
	private String status;

	/**
	 * Holds only SEND_MESSAGE ("1") or RECV_MESSAGE ("2") after construction; the database uses a
	 * different code, see the Cursor constructor.
	 */
	private String msgType; // 1: 보낸쪽지, 2: 받은쪽지
	private long msgId;
	private String content;
	private String sendId;
	private String userName;
	private String recvCount;

	private String sDate;
	private String sTime;
	/**
	 * Kept in step with sDate and sTime: the SendNote and Cursor constructors join the two parts,
	 * and setSendDt splits a full value back into them.
	 */
	private String sendDt; // sendDt = yyyyMMddkkmmss

	private String recvName;
	private String recvId;
	private String recvCheckYn; // 상대가 내 쪽지 읽었는지 여부. Y: 읽음, N: 안읽음.
	private String secureYn;
	private String passwordYn;
	private String attachFileYn; // 첨부파일 유무.
	private String docLinkYn; // 결재정보 유무.
	private String groupId;
	private int interest; // 쪽지 즐겨찾기 여부 0 : 미설정, 1 : 설정
	/**
	 * Only the exact value REV_DETAIL_YES counts as set; getRevDetail and isRevDetail treat null
	 * or any other value as not set.
	 */
	private String revDetail; // 0 : 수신 상세 내역 미설정, 1 : 수신 상세 내역 설정. 1이면 DB에서 첨부파일 목록을 읽는다.

	/**
	 * fMid and fDid are passed to every AttatchFileInfo built from the database, and are taken
	 * from the attachment list when JSON is parsed.
	 */
	private String fMid;
	private String fDid;

	private String docLinkType;
	private String docLinkBoxId;
	private String docLinkDocId;
	
	/**
	 * May be null: the default, SendNote and JSON constructors leave it null when there are no
	 * attachments, while the Parcel constructor always creates a list.
	 */
	private ArrayList<AttatchFileInfo> listAttachFileInfo;

	public static final String UNREAD_STATUS = "0";
	public static final String READ_STATUS = "1";

	public static final String SEND_MESSAGE = "1"; // msgType
	public static final String RECV_MESSAGE = "2";

	public static final String CHECK_RECEIPT_YES = "Y"; // recvCheckYn
	public static final String CHECK_RECEIPT_NO = "N";

	public static final String ATTACH_FILE_YES = "Y"; // attachFileYn
	public static final String ATTACH_FILE_NO = "N";

	public static final String SECURITY_YES = "Y"; // secureYn
	public static final String SECURITY_NO = "N";

	/**
	 * As declared, DOC_LINK_YES holds "N" and DOC_LINK_NO holds "Y"; isDocLinkYn and the Cursor
	 * constructor work with these stored values.
	 */
	public static final String DOC_LINK_YES = "N"; // docLinkYn
	public static final String DOC_LINK_NO = "Y";

	public static final String REV_DETAIL_YES = "1"; // revDetail
	public static final String REV_DETAIL_NO = "0";

	public static final String DOC_TYPE_EA = "EA";
	public static final String DOC_TYPE_NB = "NB";
	public static final String DOC_TYPE_SO = "SO";

	public NoteInfo() {

	}

	/**
	 * Builds an outgoing note stamped with the current time. For example, a note composed on
	 * 2012-02-26 gets sDate "20120226" and sendDt "20120226" followed by the six-digit time.
	 */
	public NoteInfo(SendNote sn) {
		long timeInMillis = System.currentTimeMillis();

		this.msgType = SEND_MESSAGE; // SEND_MESSAGE;, RECV_MESSAGE;

		this.sDate = DateFormat.format("yyyyMMdd", timeInMillis).toString(); // ex.20120226
		this.sTime = DateFormat.format("kkmmss", timeInMillis).toString(); //
		this.sendDt = this.sDate + this.sTime;

		this.content = sn.getText();

		this.recvId = sn.getSubscriberid(); // ADDRESS_SEPARATOR (|)

		this.recvName = sn.getSubscriber();

		// The flag reflects only whether the SendNote carries files; no AttatchFileInfo list is
		// built here.
		if (sn.getNoteFiles() == null || sn.getNoteFiles().isEmpty()) {
			this.attachFileYn = ATTACH_FILE_NO;
		} else {
			this.attachFileYn = ATTACH_FILE_YES;
		}

		// Receiver ids arrive separated by "|" and are stored comma-separated, so "a|b" becomes
		// "a,b".
		if (this.recvId != null) {
			this.recvId = this.recvId.replace("|", ",");
		}
	}

	public NoteInfo(JSONObject jObj) throws JSONException {
		setJSONObject(jObj, false);
	}

	public NoteInfo(JSONObject jObj, boolean isUpdate) throws JSONException {
		setJSONObject(jObj, isUpdate);
	}

	/**
	 * Reads one note row by column name. The Context is only needed to open the database when the
	 * row says attachment details are stored.
	 */
	public NoteInfo(Context context, Cursor cursor) {

		this.uid = cursor.getLong(cursor.getColumnIndex("uId"));
		this.status = cursor.getString(cursor.getColumnIndex("status"));
		this.msgId = cursor.getLong(cursor.getColumnIndex("mId"));
		this.msgType = cursor.getString(cursor.getColumnIndex("type"));
		this.content = cursor.getString(cursor.getColumnIndex("mText"));
		this.sendId = cursor.getString(cursor.getColumnIndex("senderId"));
		this.userName = cursor.getString(cursor.getColumnIndex("senderName"));
		this.recvCount = cursor.getString(cursor.getColumnIndex("num"));
		this.sDate = cursor.getString(cursor.getColumnIndex("sDate"));
		this.sTime = cursor.getString(cursor.getColumnIndex("sTime"));
		this.sendDt = this.sDate + this.sTime;
		this.recvName = cursor.getString(cursor.getColumnIndex("receiverName"));
		this.recvId = cursor.getString(cursor.getColumnIndex("receiverId"));
		this.recvCheckYn = cursor.getString(cursor.getColumnIndex("frecYn"));
		this.secureYn = cursor.getString(cursor.getColumnIndex("secuYn"));
		this.attachFileYn = cursor.getString(cursor.getColumnIndex("fileYn"));
		this.groupId = cursor.getString(cursor.getColumnIndex("groupId"));
		this.interest = cursor.getInt(cursor.getColumnIndex("flag"));
		this.revDetail = cursor.getString(cursor.getColumnIndex("revDetail"));
		this.fMid = cursor.getString(cursor.getColumnIndex("fMid"));
		this.fDid = cursor.getString(cursor.getColumnIndex("fDid"));
		this.docLinkYn = cursor.getString(cursor.getColumnIndex("docLinkYn"));

		this.docLinkType = null;
		this.docLinkBoxId = null;
		this.docLinkDocId = null;

		// The database uses 0 for received and 1 for sent notes, the reverse of how the two codes
		// line up in this class; getGroupKeyInfo converts back. Any other value aborts
		// construction.
		if (this.msgType.equals("0")) {
			this.msgType = RECV_MESSAGE; // SEND_MESSAGE;, RECV_MESSAGE;
		} else if (this.msgType.equals("1")) {
			this.msgType = SEND_MESSAGE; // SEND_MESSAGE;, RECV_MESSAGE;
		} else {
			throw new IllegalArgumentException("this.msgType wrong~! (this.msgType : " + this.msgType + ")");
		}

		if (this.recvId != null) {
			this.recvId = this.recvId.replace("|", ",");
		}

		// Any value other than exactly "Y", including lower case, is normalised to the NO
		// constant.
		if (this.recvCheckYn.equals("Y")) {
			this.recvCheckYn = CHECK_RECEIPT_YES;
		} else {
			this.recvCheckYn = CHECK_RECEIPT_NO;
		}

		if (this.secureYn.equals("Y")) {
			this.secureYn = SECURITY_YES;
		} else {
			this.secureYn = SECURITY_NO;
		}

		// A database "Y" is stored as DOC_LINK_YES, whose value is "N", so isDocLinkYn later
		// returns true for it.
		if (this.docLinkYn.equals("Y")) {
			this.docLinkYn = DOC_LINK_YES;
		} else {
			this.docLinkYn = DOC_LINK_NO;
		}

		// Rows carry no password column, so every note loaded from the database gets "1".
		this.passwordYn = "1";

		if (REV_DETAIL_YES.equals(this.revDetail)) {
			Cursor attatchCursor = null;
			try {
				// Attachments are looked up by the note's uid. The cursor is closed in the finally
				// block even when building an AttatchFileInfo throws.
				attatchCursor = NoteDBHelper.searchNoteFileList(UcDataBaseHelper.getInstance(context).getDatabase(), this.uid);
				if (attatchCursor.moveToFirst()) {
					if (this.listAttachFileInfo == null) {
						this.listAttachFileInfo = new ArrayList<AttatchFileInfo>();
					}
					do {
						this.listAttachFileInfo.add(new AttatchFileInfo(this.fMid, this.fDid, attatchCursor));
					} while (attatchCursor.moveToNext());
				}
			} finally {
				if (attatchCursor != null) {
					attatchCursor.close();
				}
			}
		}
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them; adding or moving a field means
	 * changing both methods together.
	 */
	public NoteInfo(Parcel in) {
		this.uid = in.readLong();
		this.status = in.readString();
		this.msgType = in.readString();
		this.msgId = in.readLong();
		this.content = in.readString();
		this.sendId = in.readString();
		this.userName = in.readString();
		this.recvCount = in.readString();
		this.sDate = in.readString();
		this.sTime = in.readString();
		this.sendDt = in.readString();
		this.recvName = in.readString();
		this.recvId = in.readString();
		this.recvCheckYn = in.readString();
		this.secureYn = in.readString();
		this.passwordYn = in.readString();
		this.attachFileYn = in.readString();
		this.groupId = in.readString();
		this.interest = in.readInt();
		this.revDetail = in.readString();
		this.fMid = in.readString();
		this.fDid = in.readString();
		this.docLinkYn = in.readString();
		this.docLinkType = in.readString();
		this.docLinkBoxId = in.readString();
		this.docLinkDocId = in.readString();

		this.listAttachFileInfo = new ArrayList<AttatchFileInfo>();
		in.readList(this.listAttachFileInfo, AttatchFileInfo.class.getClassLoader());
	}

	/**
	 * With isUpdate false, every header field present in the JSON is copied through the validating
	 * setters; with isUpdate true, only the document link details and the attachment list are
	 * refreshed.
	 */
	public void setJSONObject(JSONObject jObj, boolean isUpdate) throws JSONException {

		if (!isUpdate) {
			if (JsonUtils.isJsonValue(jObj, "msgType")) {
				setMsgType(jObj.getString("msgType"));
			}

			// msgType must already be set, either from this JSON or earlier, because status is
			// derived from it: sent notes start as read and all others as unread.
			if (this.msgType.equals(SEND_MESSAGE)) {
				this.status = READ_STATUS; // 보낸쪽지일 경우에는 무조건 읽음처리.
			} else {
				this.status = UNREAD_STATUS; // 그 외의 경우에는 읽음 안됨.
			}

			if (JsonUtils.isJsonValue(jObj, "msgId")) {
				setMsgId(jObj.getLong("msgId"));
			}

			if (JsonUtils.isJsonValue(jObj, "content")) {
				setContent(jObj.getString("content"));
			}

			if (JsonUtils.isJsonValue(jObj, "sendId")) {
				setSendId(jObj.getString("sendId"));
			}

			if (JsonUtils.isJsonValue(jObj, "userName")) {
				setUserName(jObj.getString("userName"));
			}

			if (JsonUtils.isJsonValue(jObj, "recvCount")) {
				setRecvCount(jObj.getString("recvCount"));
			}

			if (JsonUtils.isJsonValue(jObj, "sendDt")) {
				setSendDt(jObj.getString("sendDt"));
			}

			if (JsonUtils.isJsonValue(jObj, "recvName")) {
				setRecvName(jObj.getString("recvName"));
			}

			if (JsonUtils.isJsonValue(jObj, "recvId")) {
				setRecvId(jObj.getString("recvId"));
			}

			if (JsonUtils.isJsonValue(jObj, "recvCheckYn")) {
				setRecvCheckYn(jObj.getString("recvCheckYn"));
			}

			if (JsonUtils.isJsonValue(jObj, "secureYn")) {
				setSecureYn(jObj.getString("secureYn"));
			}

			if (JsonUtils.isJsonValue(jObj, "passwordYn")) {
				setPasswordYn(jObj.getString("passwordYn"));
			}

			if (JsonUtils.isJsonValue(jObj, "attachFileYn")) {
				setAttachFileYn(jObj.getString("attachFileYn"));
			}

			if (JsonUtils.isJsonValue(jObj, "docLinkYn")) {
				setDocLinkYn(jObj.getString("docLinkYn"));
			}
		}

		// The three document link values are always overwritten; a key missing from the JSON
		// clears the old value to null.
		String dlType = null;
		String dlBoxid = null;
		String dlDocid = null;
		if (JsonUtils.isJsonValue(jObj, "docLinkType")) {
			dlType = jObj.getString("docLinkType");
		}
		if (JsonUtils.isJsonValue(jObj, "docLinkBoxId")) {
			dlBoxid = jObj.getString("docLinkBoxId");
		}
		if (JsonUtils.isJsonValue(jObj, "docLinkDocId")) {
			dlDocid = jObj.getString("docLinkDocId");
		}
		setDocLinkDetailInfo(dlType, dlBoxid, dlDocid);
		// If attachmentList is absent, the existing list, fMid, fDid and revDetail are left
		// untouched.
		if (JsonUtils.isJsonValue(jObj, "attachmentList")) {
			JSONArray jAttachArray = jObj.getJSONArray("attachmentList");

			if (jAttachArray != null && jAttachArray.length() > 0) {

				// The list is cleared before refilling so that repeated updates do not duplicate
				// attachments.
				if (this.listAttachFileInfo == null) {
					listAttachFileInfo = new ArrayList<AttatchFileInfo>();
				} else {
					listAttachFileInfo.clear();
				}

				AttatchFileInfo attatchFileInfo = null;
				int length = jAttachArray.length();
				String attachMid = "0";
				String attachDid = "0";
				// fMid and fDid take the last non-empty value other than "0" in the array. For
				// items with mids "0", "12", "0", attachMid ends as "12"; if none qualifies it
				// stays "0".
				for (int i = 0; i < length; i++) {
					attatchFileInfo = new AttatchFileInfo(jAttachArray.getJSONObject(i));
					listAttachFileInfo.add(attatchFileInfo);

					if (attatchFileInfo.getAttachMid() != null && attatchFileInfo.getAttachMid().length() > 0) {
						if (!attatchFileInfo.getAttachMid().equals("0")) {
							attachMid = attatchFileInfo.getAttachMid();
						}
					}
					if (attatchFileInfo.getAttachDid() != null && attatchFileInfo.getAttachDid().length() > 0) {
						if (!attatchFileInfo.getAttachDid().equals("0")) {
							attachDid = attatchFileInfo.getAttachDid();
						}
					}
				}

				this.fMid = attachMid;
				this.fDid = attachDid;
				this.revDetail = REV_DETAIL_YES;
			} else {
				// An empty array clears any previous attachments and resets the ids to "0" with
				// revDetail set to not stored.
				this.listAttachFileInfo = null;
				this.fMid = "0";
				this.fDid = "0";
				this.revDetail = REV_DETAIL_NO;
			}
		}
	}

	/**
	 * @return the uid
	 */
	public long getUid() {
		return uid;
	}

	/**
	 * @return the status
	 * @see UNREAD_STATUS, READ_STATUS
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return 읽음여부
	 */
	public boolean isStatus() {
		// True only when the status equals READ_STATUS ("1").
		return status.equals("1");
	}

	/**
	 * @param read the status to set
	 */
	public void setStatus(boolean read) {
		if (read) {
			this.status = READ_STATUS;
		} else {
			this.status = UNREAD_STATUS;
		}
	}

	/**
	 * @return the msgType
	 * @see SEND_MESSAGE, RECV_MESSAGE
	 */
	public String getMsgType() {
		return msgType;
	}

	/**
	 * @param msgType the msgType to set
	 */
	public void setMsgType(String msgType) {
		// Rejects any value other than the two message type constants, including null and the
		// database codes "0".
		if (RECV_MESSAGE.equals(msgType) || SEND_MESSAGE.equals(msgType)) {
			this.msgType = msgType;
		} else {
			throw new IllegalArgumentException("msgType is wrong~! (msgType : " + msgType + ")");
		}
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the recvCount
	 */
	public String getRecvCount() {
		return recvCount;
	}

	/**
	 * @param recvCount the recvCount to set
	 */
	public void setRecvCount(String recvCount) {
		this.recvCount = recvCount;
	}

	/**
	 * @return yyyyMMdd 값.
	 */
	public String getDate() {
		return sDate;
	}

	public String getTime() {
		return sTime;
	}

	/**
	 * sendDt = yyyyMMddkkmmss
	 */
	public String getSendDt() {
		return this.sendDt;
	}

	/**
	 * Expects the yyyyMMddkkmmss form; the value is parsed into a Calendar and reformatted so that
	 * getDate and getTime stay consistent with it.
	 */
	public void setSendDt(String sendDt) {
		this.sendDt = sendDt;

		Calendar calendar = StringUtils.getCalendar("yyyyMMddkkmmss", this.sendDt);
		this.sDate = DateFormat.format("yyyyMMdd", calendar).toString(); // ex.20120226
		this.sTime = DateFormat.format("kkmmss", calendar).toString(); //
	}

	/**
	 * Formats the stored parts for display, e.g. sDate "20120226" and sTime "143005" give
	 * "2012-02-26 14:30:05". If either part is too short, the raw parts joined by a space are
	 * returned instead.
	 */
	public String getCustomDate() {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(sDate.substring(0, 4));
			sb.append("-");
			sb.append(sDate.substring(4, 6));
			sb.append("-");
			sb.append(sDate.substring(6, 8));
			sb.append(" ");
			sb.append(sTime.substring(0, 2));
			sb.append(":");
			sb.append(sTime.substring(2, 4));
			sb.append(":");
			sb.append(sTime.substring(4, 6));
		} catch (IndexOutOfBoundsException e) {
			sb.append(sDate);
			sb.append(" ");
			sb.append(sTime);
		}
		return sb.toString();
	}

	public String getRecvName() {
		return recvName;
	}

	public void setRecvName(String recvName) {
		this.recvName = recvName;
	}

	public String getRecvId() {
		return recvId;
	}

	public void setRecvId(String recvId) {
		this.recvId = recvId;
	}

	/**
	 * @return the recvCheckYn
	 * @see CHECK_RECEIPT_YES, CHECK_RECEIPT_NO
	 */
	public String getRecvCheckYn() {
		return recvCheckYn;
	}

	/**
	 * @param recvCheckYn the recvCheckYn to set
	 */
	public void setRecvCheckYn(String recvCheckYn) {
		if (CHECK_RECEIPT_YES.equals(recvCheckYn) || CHECK_RECEIPT_NO.equals(recvCheckYn)) {
			this.recvCheckYn = recvCheckYn;
		} else {
			throw new IllegalArgumentException("recvCheckYn is wrong~! (recvCheckYn : " + recvCheckYn + ")");
		}
	}

	/**
	 * @return the secureYn
	 * @see SECURITY_YES, SECURITY_NO
	 */
	public String getSecureYn() {
		return secureYn;
	}

	/**
	 * @param secureYn the secureYn to set
	 */
	public void setSecureYn(String secureYn) {
		if (SECURITY_YES.equals(secureYn) || SECURITY_NO.equals(secureYn)) {
			this.secureYn = secureYn;
		} else {
			throw new IllegalArgumentException("secureYn is wrong~! (secureYn : " + secureYn + ")");
		}
	}

	/**
	 * @return the passwordYn
	 */
	public String getPasswordYn() {
		return passwordYn;
	}

	/**
	 * @param passwordYn the passwordYn to set
	 */
	public void setPasswordYn(String passwordYn) {
		this.passwordYn = passwordYn;
	}

	/**
	 * @return the attachFileYn
	 * @see ATTACH_FILE_YES, ATTACH_FILE_NO
	 */
	public String getAttachFileYn() {
		return attachFileYn;
	}

	/**
	 * @return ATTACH_FILE_YES 값같은지
	 */
	public boolean isAttachFileYn() {
		// The comparison ignores case, so "y" also counts as having attachments even though
		// setAttachFileYn would refuse it.
		if (this.attachFileYn != null && this.attachFileYn.toUpperCase().equals("Y")) {
			return true;
		}
		return false;
	}

	/**
	 * @param attachFileYn the attachFileYn to set
	 */
	public void setAttachFileYn(String attachFileYn) {
		if (ATTACH_FILE_YES.equals(attachFileYn) || ATTACH_FILE_NO.equals(attachFileYn)) {
			this.attachFileYn = attachFileYn;
		} else {
			throw new IllegalArgumentException("attachFileYn is wrong~! (attachFileYn : " + attachFileYn + ")");
		}
	}

	/**
	 * @return the docLinkYn
	 * @see DOC_LINK_YES(값 반전), DOC_LINK_NO(값 반전)
	 */
	public boolean isDocLinkYn() {
		// Tests for the stored value "N", which is the value of DOC_LINK_YES.
		if (this.docLinkYn != null && this.docLinkYn.toUpperCase().equals("N")) {
			return true;
		}
		return false;
	}

	/**
	 * @param docLinkYn the docLinkYn to set
	 */
	public void setDocLinkYn(String docLinkYn) {
		if (DOC_LINK_YES.equals(docLinkYn) || DOC_LINK_NO.equals(docLinkYn)) {
			this.docLinkYn = docLinkYn;
		} else {
			throw new IllegalArgumentException("docLinkYn is wrong~! (docLinkYn : " + docLinkYn + ")");
		}
	}

	/**
	 * Any of the three values may be null; isDocDetailInfoExsit treats the details as present if
	 * at least one is non-null.
	 */
	public void setDocLinkDetailInfo(String docLinkType, String docLinkBoxId, String docLinkDocId) {
		this.docLinkType = docLinkType;
		this.docLinkBoxId = docLinkBoxId;
		this.docLinkDocId = docLinkDocId;
	}

	/**
	 * @return the docLinkType
	 */
	public String getDocLinkType() {
		return docLinkType;
	}

	public String getDocLinkBoxId() {
		return this.docLinkBoxId;
	}

	public String getDocLinkDocId() {
		return this.docLinkDocId;
	}

	/**
	 * 문서 정보가 있는지
	 */
	public boolean isDocDetailInfoExsit() {
		// Detail values only count when the document link flag itself is set.
		if (isDocLinkYn() == false) {
			return false;
		}

		if (this.docLinkType != null || this.docLinkBoxId != null || this.docLinkDocId != null) {
			return true;
		}

		return false;
	}

	/**
	 * @return the groupId
	 */
	public String getGroupID() {
		return groupId;
	}

	/**
	 * @param groupId the groupId to set
	 */
	private void setGroupID(String groupId) {
		this.groupId = groupId;
	}

	public void setInterest(boolean isInterest) {
		this.interest = isInterest ? 1 : 0;
	}

	public int getInterest() {
		return this.interest;
	}

	/**
	 * Any non-zero flag counts as a favourite, although setInterest only ever stores 0 or 1.
	 */
	public boolean isInterest() {
		return this.interest != 0;
	}

	/**
	 * 수신 상세 내역 여부를 YES(REV_DETAIL_YES)/NO(REV_DETAIL_NO)로 설정.
	 */
	public void setRevDetail(boolean isYes) {
		if (isYes) {
			this.revDetail = REV_DETAIL_YES;
		} else {
			this.revDetail = REV_DETAIL_NO;
		}
	}

	/**
	 * @return the revDetail
	 */
	public String getRevDetail() {

		// Normalises the stored value so callers only ever see one of the two constants, never
		// null.
		if (this.revDetail == null) {
			return REV_DETAIL_NO;
		}

		if (!this.revDetail.equals(REV_DETAIL_YES)) {
			return REV_DETAIL_NO;
		}

		return REV_DETAIL_YES;
	}

	public boolean isRevDetail() {
		return this.revDetail != null && this.revDetail.equals(REV_DETAIL_YES);
	}

	public void setFmid(String fmid) {
		this.fMid = fmid;
	}

	/**
	 * @return the fmid
	 */
	public String getFmid() {
		return fMid;
	}

	public void setFdid(String fdid) {
		this.fDid = fdid;
	}

	/**
	 * @return the fdid
	 */
	public String getFdid() {
		return fDid;
	}

	public ArrayList<AttatchFileInfo> getListAttachFileInfo() {
		return this.listAttachFileInfo;
	}

	public void setListAttachFileInfo(ArrayList<AttatchFileInfo> listAttactFileInfo) {
		this.listAttachFileInfo = listAttactFileInfo;
	}

	/**
	 * Builds the key used to find this note's group in the database from its content, attachment
	 * flag, type and send time.
	 */
	public NoteDBHelper.GroupKeyInfo getGroupKeyInfo() {
		NoteDBHelper.GroupKeyInfo keyInfo = new NoteDBHelper.GroupKeyInfo();

		String mtext = getContent();
		String fileYn = getAttachFileYn();
		String tempMsgType = getMsgType();
		String sendDt = getSendDt();

		// DB의 type 값: 0 = 받은쪽지, 1 = 보낸쪽지
		String msgType;
		// Converts back to the database code used by the Cursor constructor: a received note
		// becomes "0" and a sent note "1".
		if (RECV_MESSAGE.equals(tempMsgType)) {
			msgType = 0 + "";
		} else if (SEND_MESSAGE.equals(tempMsgType)) {
			msgType = 1 + "";
		} else {
			throw new IllegalArgumentException("msgType wrong~! (msgType : " + tempMsgType + ")");
		}

		keyInfo.setMtext(mtext);
		keyInfo.setFileYn(fileYn);
		keyInfo.setType(msgType);
		keyInfo.setUpdateDate(sendDt);

		return keyInfo;
	}

	public static final Parcelable.Creator<NoteInfo> CREATOR = new Parcelable.Creator<NoteInfo>() {
		public NoteInfo createFromParcel(Parcel in) {
			return new NoteInfo(in);
		}

		public NoteInfo[] newArray(int size) {
			return new NoteInfo[size];
		}
	};

	/**
	 * The parcel contains no file descriptors, so no special content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.uid);
		dest.writeString(this.status);
		dest.writeString(this.msgType);
		dest.writeLong(this.msgId);
		dest.writeString(this.content);
		dest.writeString(this.sendId);
		dest.writeString(this.userName);
		dest.writeString(this.recvCount);
		dest.writeString(this.sDate);
		dest.writeString(this.sTime);
		dest.writeString(this.sendDt);
		dest.writeString(this.recvName);
		dest.writeString(this.recvId);
		dest.writeString(this.recvCheckYn);
		dest.writeString(this.secureYn);
		dest.writeString(this.passwordYn);
		dest.writeString(this.attachFileYn);
		dest.writeString(this.groupId);
		dest.writeInt(this.interest);
		dest.writeString(this.revDetail);
		dest.writeString(this.fMid);
		dest.writeString(this.fDid);
		dest.writeString(this.docLinkYn);
		dest.writeString(this.docLinkType);
		dest.writeString(this.docLinkBoxId);
		dest.writeString(this.docLinkDocId);

		// A null list is replaced with an empty one before writing, so the object itself no longer
		// has a null list afterwards and the reading side always gets a list.
		if (this.listAttachFileInfo == null) {
			listAttachFileInfo = new ArrayList<AttatchFileInfo>();
		}

		dest.writeList(this.listAttachFileInfo);
	}

}
