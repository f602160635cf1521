/*
 * Holds one row of a board list, parsed from a JSON object and carried between components as a
 * Parcelable. setJSONObject overwrites only the keys that JsonUtils.isJsonValue accepts. Counts
 * and depth are parsed when read and fall back to -1, unlike the 0 fallback in BoarderDetailInfo.
 * setCommentCnt and setReadYn update the row in place and store values in the same string form as
 * parsed data, so the getters and the Parcel keep working on them.
 */
package com.ixriren.android.bizsuite.notice.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BoarderListInfo implements Parcelable {
	
	public static final String YES = "Y";
	public static final String NO = "N";
	
	// 문서 작성자
	private String createUser;
	// 신규문서 여부
	private String newYn;
	// 상단 노출 유무
	private String topNoticeYn;
	// 첨부파일 갯수
	private String attachCnt;
	// 문서 계층구조 깊이
	private String docDepth;
	// 댓글 갯수
	private String commentCnt;
	// 문서 고유번호
	private String docId;
	// 작성일
	private String createdDt;
	// 상세 조회여부
	private String readYn;
	// 문서 제목
	private String subject;
	
	
	/**
	 * The read order follows writeToParcel, starting with subject, not the order the fields are
	 * declared in. Both methods must change together.
	 */
	public BoarderListInfo(Parcel in) {
		super();
		subject = in.readString();
		newYn = in.readString();
		topNoticeYn = in.readString();
		attachCnt = in.readString();
		createUser = in.readString();
		docDepth = in.readString();
		commentCnt = in.readString();
		docId = in.readString();
		createdDt = in.readString();
		readYn = in.readString();
	}

	public BoarderListInfo(JSONObject data) throws JSONException {
		setJSONObject(data);
	}
	
	/**
	 * Keys that are absent or rejected leave the current value unchanged, so calling this again
	 * only updates the fields present in the new data.
	 */
	public void setJSONObject(JSONObject data) throws JSONException {
		if (JsonUtils.isJsonValue(data, "subject")) {
			subject = data.getString("subject");
		}
		if (JsonUtils.isJsonValue(data, "newYn")) {
			newYn = data.getString("newYn");
		}
		if (JsonUtils.isJsonValue(data, "topNoticeYn")) {
			topNoticeYn = data.getString("topNoticeYn");
		}
		if (JsonUtils.isJsonValue(data, "attachCnt")) {
			attachCnt = data.getString("attachCnt");
		}
		if (JsonUtils.isJsonValue(data, "createUser")) {
			createUser = data.getString("createUser");
		}
		if (JsonUtils.isJsonValue(data, "docDepth")) {
			docDepth = data.getString("docDepth");
		}
		if (JsonUtils.isJsonValue(data, "commentCnt")) {
			commentCnt = data.getString("commentCnt");
		}
		if (JsonUtils.isJsonValue(data, "docId")) {
			docId = data.getString("docId");
		}
		if (JsonUtils.isJsonValue(data, "createdDt")) {
			createdDt = data.getString("createdDt");
		}
		if (JsonUtils.isJsonValue(data, "readYn")) {
			readYn = data.getString("readYn");
		}
	}
	
	public String getSubject() {
		return subject;
	}
	
	public boolean isNewYn() {
		return newYn != null && newYn.equals(YES);
	}
	
	public boolean isTopNoticeYn() {
		return topNoticeYn != null && topNoticeYn.equals(YES);
	}
	
	public int getAttachCnt() {
		// The -1 fallback lets callers tell a missing or non-numeric count apart from a real zero.
		int parseCnt = -1;
		
		try {
			parseCnt = Integer.parseInt(attachCnt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return parseCnt;
	}
	
	public String getCreateUser() {
		return createUser;
	}
	
	/**
	 * 계층구조상 깊이값 반환 (값이 없거나 숫자가 아니면 -1)
	 */
	public int getDocDepth() {
		int parseDepth = -1;
		
		try {
			parseDepth = Integer.parseInt(docDepth);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return parseDepth;
	}
	
	/**
	 * Stored as a decimal string so that getCommentCnt and writeToParcel handle it like server
	 * data. For example, 5 becomes "5", and getCommentCnt returns 5.
	 */
	public void setCommentCnt(int commentCnt) {
		this.commentCnt = String.valueOf(commentCnt);
	}
	
	public int getCommentCnt() {
		int parseCnt = -1;
		
		try {
			parseCnt = Integer.parseInt(commentCnt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return parseCnt;
	}
	/**
	 * 문서 고유번호 반환
	 */
	public String getDocId() {
		return docId;
	}
	
	/**
	 * Calling equals on the constant handles a null readYn and gives false.
	 */
	public boolean isReadYn() {
		return YES.equals(readYn);
	}
	
	/**
	 * Always stores YES or NO, so readYn is no longer null after this call.
	 */
	public void setReadYn(boolean isRead) {
		this.readYn = isRead ? YES : NO;
	}
	
	public String getCreatedDt() {
		return createdDt;
	}
	
	/**
	 * Reads the first eight characters as three groups of 4, 2 and 2 and joins them with dashes.
	 * For example, "12345678xx" gives "1234-56-78", and anything after the eighth character is
	 * dropped.
	 */
	public String getCustomDate() {
		StringBuilder result = new StringBuilder();
		try {
			result.append(createdDt.substring(0, 4));
			result.append("-");
			result.append(createdDt.substring(4, 6));
			result.append("-");
			result.append(createdDt.substring(6, 8));
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			// Discards the partly built text before falling back to the raw value. For example,
			// with "12345", "1234-" has already been appended when substring(4, 6) fails, and the
			// result is "12345".
			result.setLength(0);
			result.append(createdDt);
		}
		return result.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<BoarderListInfo> CREATOR = new Creator<BoarderListInfo>() {
		@Override
		public BoarderListInfo[] newArray(int size) {
			return new BoarderListInfo[size];
		}
		
		@Override
		public BoarderListInfo createFromParcel(Parcel source) {
			return new BoarderListInfo(source);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor exactly, starting with subject.
		dest.writeString(subject);
		dest.writeString(newYn);
		dest.writeString(topNoticeYn);
		dest.writeString(attachCnt);
		dest.writeString(createUser);
		dest.writeString(docDepth);
		dest.writeString(commentCnt);
		dest.writeString(docId);
		dest.writeString(createdDt);
		dest.writeString(readYn);
	}
}
