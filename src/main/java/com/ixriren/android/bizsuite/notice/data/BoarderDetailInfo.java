/*
 * Holds the full detail of one board document, filled from a server JSON object and carried
 * between Android components as a Parcelable. The JSON constructor delegates to setJsonObject,
 * which sets a field only when JsonUtils.isJsonValue accepts its key and turns the publicList,
 * attachList and commentList arrays into typed lists. Counts and Y/N flags stay in their string
 * form and are converted only when read: counts become ints with 0 as the fallback, and flags
 * become booleans by comparing them with YES. Two enum fields travel through the Parcel as their
 * getValue() strings. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.ixriren.android.bizsuite.notice.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.data.AlramInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoarderDetailInfo implements Parcelable {
	
	/**
	 * Flag fields keep the server's raw strings, and every is...() method here returns true only
	 * for an exact match with YES, so null, NO or any other text reads as false.
	 */
	public static final String YES = "Y";
	public static final String NO = "N";
	
	// 부모노드 번호
	private String topDocId;
	// 상세목록에서 사용 : 작성자
	private String createUser;
	// 문서 고유번호
	private String docId;
	// 상세목록에서 사용 : 게시판ID
	private String boxId;
	// 상세목록에서 사용 : 게시판 이름
	private String boxNm;
	// 상세목록에서 사용 : 게시판 타입
	private BoarderBoxType boxType;
	// 문서 계층구조 상위 문서번호
	private String parDocId;
	// 문서 계층구조 깊이
	private String docDepth;
	// 문서 제목
	private String subject;
	// 공지사항 팝업 설정 유무
	private String popupNoticeYn;
	// 읽은 사람 수
	private String readCnt;
	// 첨부파일 갯수
	private String attachCnt;
	// 댓글 갯수
	private String commentCnt;
	// 작성자 회사 ID
	private String createdCoId;
	// 문서 작성자
	private String createdUserId;
	// 신규문서 여부
	private String newYn;
	// 상세 조회여부
	private String readYn;
	// 문서 삭제권한
	private String delYn;
	// 문서 수정권한
	private String editYn;
	// 문서 답글권한
	private String replyYn;
	// 문서 댓글권한
	private String commentYn;
	// 작성일
	private String createdDt;
	// 상단 노출 유무
	private String topNoticeYn;
	// 인쇄가능 여부
	private String printYn;
	// 내용
	private String content;
	// 알림 설정 값
	private AlramInfo alramInfo;
	/**
	 * Alarm setting parsed from the separate cmtAlramInfo key, built the same way as alramInfo.
	 */
	private AlramInfo cmtAlramInfo;
	// 댓글 알림 공개설정
	private CommentAlramPublicType cmtAlramPublic;
	// 검색어
	private String keyWord;
	// 공개설정 목록
	private ArrayList<BoarderPublicList> listBoarderPublic;
	// 첨부파일 목록정보
	private ArrayList<BoarderAttachInfo> listBoarderAttachInfo;
	// 댓글목록
	private ArrayList<BoarderCommentInfo> listBoarderCommentInfo;
	
	
	/**
	 * Any field whose key is absent or rejected by JsonUtils.isJsonValue stays null, and each list
	 * stays null until its array has at least one element.
	 */
	public BoarderDetailInfo(JSONObject data) throws JSONException {
		setJsonObject(data);
	}
	
	/**
	 * Can be called again on an existing instance: only accepted keys overwrite fields and the
	 * rest keep their earlier values. A JSONException from a getter or a child constructor stops
	 * the method midway, and the fields set before that point stay changed.
	 */
	public void setJsonObject(JSONObject data) throws JSONException {
		
		if (JsonUtils.isJsonValue(data, "publicList")) {
			JSONArray array = data.getJSONArray("publicList");
			
			// A non-empty array reuses the existing list after clearing it, so a list reference
			// handed out earlier shows the new contents. A present but empty array sets the field
			// to null instead, and the old list keeps its items. For example, three items and then
			// two leave one list holding two items; three items and then [] leave the getter
			// returning null.
			if (array != null && array.length() > 0) {
				
				if (listBoarderPublic == null) {
					listBoarderPublic = new ArrayList<BoarderPublicList>();
				} else {
					listBoarderPublic.clear();
				}
				
				BoarderPublicList derivativeData;
				JSONObject object;
				// Each element must be a JSON object. If getJSONObject throws, the list has
				// already been cleared and holds only the elements added before the failure.
				for (int i = 0, size = array.length(); i < size; i++) {
					object = array.getJSONObject(i);
					derivativeData = new BoarderPublicList(object);
					listBoarderPublic.add(derivativeData);
				}
				
			} else {
				listBoarderPublic = null;
			}
		}
		// Same rebuild rules as publicList: the existing list is reused when the array is
		// non-empty, and the field is set to null when the array is empty.
		if (JsonUtils.isJsonValue(data, "attachList")) {
			JSONArray array = data.getJSONArray("attachList");
			
			if (array != null && array.length() > 0) {
				
				if (listBoarderAttachInfo == null) {
					listBoarderAttachInfo = new ArrayList<BoarderAttachInfo>();
				} else {
					listBoarderAttachInfo.clear();
				}
				
				BoarderAttachInfo derivativeData;
				JSONObject object;
				for (int i = 0, size = array.length(); i < size; i++) {
					object = array.getJSONObject(i);
					derivativeData = new BoarderAttachInfo(object);
					listBoarderAttachInfo.add(derivativeData);
				}
				
			} else {
				listBoarderAttachInfo = null;
			}
		}
		// Same rebuild rules as publicList, this time for comments.
		if (JsonUtils.isJsonValue(data, "commentList")) {
			JSONArray array = data.getJSONArray("commentList");
			
			if (array != null && array.length() > 0) {
				
				if (listBoarderCommentInfo == null) {
					listBoarderCommentInfo = new ArrayList<BoarderCommentInfo>();
				} else {
					listBoarderCommentInfo.clear();
				}
				
				BoarderCommentInfo derivativeData;
				JSONObject object;
				for (int i = 0, size = array.length(); i < size; i++) {
					object = array.getJSONObject(i);
					derivativeData = new BoarderCommentInfo(object);
					listBoarderCommentInfo.add(derivativeData);
				}
				
			} else {
				listBoarderCommentInfo = null;
			}
		}
		if (JsonUtils.isJsonValue(data, "createUser")) {
			createUser = data.getString("createUser");
		}
		if (JsonUtils.isJsonValue(data, "docId")) {
			docId = data.getString("docId");
		}
		if (JsonUtils.isJsonValue(data, "topDocId")) {
			topDocId = data.getString("topDocId");
		}
		if (JsonUtils.isJsonValue(data, "boxId")) {
			boxId = data.getString("boxId");
		}
		if (JsonUtils.isJsonValue(data, "boxNm")) {
			boxNm = data.getString("boxNm");
		}
		// Stored as the enum returned by stringToBoarderBoxType. writeToParcel writes
		// boxType.getValue(), and the Parcel constructor converts that text back through the same
		// method.
		if (JsonUtils.isJsonValue(data, "boxType")) {
			boxType = BoarderBoxType.stringToBoarderBoxType(data.getString("boxType"));
		}
		if (JsonUtils.isJsonValue(data, "parDocId")) {
			parDocId = data.getString("parDocId");
		}
		if (JsonUtils.isJsonValue(data, "docDepth")) {
			docDepth = data.getString("docDepth");
		}
		if (JsonUtils.isJsonValue(data, "subject")) {
			subject = data.getString("subject");
		}
		if (JsonUtils.isJsonValue(data, "popupNoticeYn")) {
			popupNoticeYn = data.getString("popupNoticeYn");
		}
		if (JsonUtils.isJsonValue(data, "readCnt")) {
			readCnt = data.getString("readCnt");
		}
		if (JsonUtils.isJsonValue(data, "attachCnt")) {
			attachCnt = data.getString("attachCnt");
		}
		if (JsonUtils.isJsonValue(data, "commentCnt")) {
			commentCnt = data.getString("commentCnt");
		}
		if (JsonUtils.isJsonValue(data, "createdCoId")) {
			createdCoId = data.getString("createdCoId");
		}
		if (JsonUtils.isJsonValue(data, "createdUserId")) {
			createdUserId = data.getString("createdUserId");
		}
		if (JsonUtils.isJsonValue(data, "newYn")) {
			newYn = data.getString("newYn");
		}
		if (JsonUtils.isJsonValue(data, "readYn")) {
			readYn = data.getString("readYn");
		}
		if (JsonUtils.isJsonValue(data, "delYn")) {
			delYn = data.getString("delYn");
		}
		if (JsonUtils.isJsonValue(data, "editYn")) {
			editYn = data.getString("editYn");
		}
		if (JsonUtils.isJsonValue(data, "replyYn")) {
			replyYn = data.getString("replyYn");
		}
		if (JsonUtils.isJsonValue(data, "commentYn")) {
			commentYn = data.getString("commentYn");
		}
		if (JsonUtils.isJsonValue(data, "createdDt")) {
			createdDt = data.getString("createdDt");
		}
		if (JsonUtils.isJsonValue(data, "topNoticeYn")) {
			topNoticeYn = data.getString("topNoticeYn");
		}
		if (JsonUtils.isJsonValue(data, "printYn")) {
			printYn = data.getString("printYn");
		}
		if (JsonUtils.isJsonValue(data, "content")) {
			content = data.getString("content");
		}
		if (JsonUtils.isJsonValue(data, "alramInfo")) {
			// getJSONObject throws JSONException when the value is not a nested object, and that
			// exception leaves setJsonObject.
			alramInfo = new AlramInfo(data.getJSONObject("alramInfo"));
		}
		if (JsonUtils.isJsonValue(data, "cmtAlramInfo")) {
			cmtAlramInfo = new AlramInfo(data.getJSONObject("cmtAlramInfo"));
		}
		if (JsonUtils.isJsonValue(data, "cmtAlramPublic")) {
			cmtAlramPublic = CommentAlramPublicType.stringToCommentAlramPublicType(data.getString("cmtAlramPublic"));
		}
		if (JsonUtils.isJsonValue(data, "keyWord")) {
			keyWord = data.getString("keyWord");
		}
	}
	
	public String getCreateUser() {
		return createUser;
	}
	
	public String getDocId() {
		return docId;
	}
	
	public String getTopDocId() {
		return topDocId;
	}
	
	public String getBoxId() {
		return boxId;
	}
	
	public String getBoxName() {
		return boxNm;
	}
	
	public BoarderBoxType getBoxType() {
		return boxType;
	}
	
	public String getParDocId() {
		return parDocId;
	}
	
	/**
	 * Integer.parseInt throws for null and for non-numeric text, so both cases print a stack trace
	 * and return 0. For example, "2" gives 2 and a missing depth gives 0.
	 * BoarderListInfo.getDocDepth returns -1 in these cases.
	 */
	public int getDocDepth() {
		int parDocDepth = 0;
		
		try {
			parDocDepth = Integer.parseInt(docDepth);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return parDocDepth;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public String getPopupNoticeYn() {
		return popupNoticeYn;
	}
	
	/**
	 * getPopupNoticeYn returns the raw string, while this method reduces it to true only for YES.
	 */
	public boolean isPopupNoticeYn() {
		return popupNoticeYn != null && popupNoticeYn.equals(YES);
	}
	
	/**
	 * A missing or non-numeric count gives 0, so it cannot be told apart from a real zero.
	 * getAttachCnt and getCommentCnt follow the same rule.
	 */
	public int getReadCnt() {
		int parReadCnt = 0;
		
		try {
			parReadCnt = Integer.parseInt(readCnt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return parReadCnt;
	}
	
	public int getAttachCnt() {
		int parAttachCnt = 0;
		
		try {
			parAttachCnt = Integer.parseInt(attachCnt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return parAttachCnt;
	}
	
	public int getCommentCnt() {
		int parCommentCnt = 0;
		
		try {
			parCommentCnt = Integer.parseInt(commentCnt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return parCommentCnt;
	}
	
	public String getCreatedCoId() {
		return createdCoId;
	}
	
	public String getCreatedUserId() {
		return createdUserId;
	}
	
	public boolean isNewYn() {
		return newYn != null && newYn.equals(YES);
	}
	
	public boolean isReadYn() {
		return readYn != null && readYn.equals(YES);
	}
	
	public boolean isDelYn() {
		return delYn != null && delYn.equals(YES);
	}
	
	public boolean isEditYn() {
		return editYn != null && editYn.equals(YES);
	}
	
	public boolean isReplyYn() {
		return replyYn != null && replyYn.equals(YES);
	}
	
	public boolean isCommentYn() {
		return commentYn != null && commentYn.equals(YES);
	}
	
	public String getCreatedDt() {
		return createdDt;
	}
	
	public boolean isTopNoticeYn() {
		return topNoticeYn != null && topNoticeYn.equals(YES);
	}
	
	public boolean isPrintYn() {
		return printYn != null && printYn.equals(YES);
	}
	
	public String getContent() {
		return content;
	}
	
	public AlramInfo getAlramInfo() {
		return alramInfo;
	}
	
	public AlramInfo getCmtAlramInfo() {
		return cmtAlramInfo;
	}
	
	public CommentAlramPublicType getCmtAlramPublic() {
		return cmtAlramPublic;
	}
	
	public String getKeyWord() {
		return keyWord;
	}
	
	public ArrayList<BoarderPublicList> getListBoarderPublic() {
		return listBoarderPublic;
	}
	
	public ArrayList<BoarderAttachInfo> getListBoarderAttachInfo() {
		return listBoarderAttachInfo;
	}
	
	public ArrayList<BoarderCommentInfo> getListBoarderCommentInfo() {
		return listBoarderCommentInfo;
	}
	
	/**
	 * Reads every field in the same order writeToParcel writes it, so a new field must be added at
	 * the same position in both methods. Otherwise every later read gets the wrong value.
	 */
	public BoarderDetailInfo(Parcel in) {
		super();
		createUser = in.readString();
		docId = in.readString();
		topDocId = in.readString();
		boxId = in.readString();
		boxNm = in.readString();
		boxType = BoarderBoxType.stringToBoarderBoxType(in.readString());
		parDocId = in.readString();
		docDepth = in.readString();
		subject = in.readString();
		popupNoticeYn = in.readString();
		readCnt = in.readString();
		attachCnt = in.readString();
		commentCnt = in.readString();
		createdCoId = in.readString();
		createdUserId = in.readString();
		newYn = in.readString();
		readYn = in.readString();
		delYn = in.readString();
		editYn = in.readString();
		replyYn = in.readString();
		commentYn = in.readString();
		createdDt = in.readString();
		topNoticeYn = in.readString();
		printYn = in.readString();
		content = in.readString();
		// Reads what writeParcelable stored, using AlramInfo's class loader. A null written on the
		// other side comes back as null.
		alramInfo = in.readParcelable(AlramInfo.class.getClassLoader());
		cmtAlramInfo = in.readParcelable(AlramInfo.class.getClassLoader());
		cmtAlramPublic = CommentAlramPublicType.stringToCommentAlramPublicType(in.readString());
		keyWord = in.readString();
		// After unparceling, the three lists are never null, even when setJsonObject had left them
		// null, because writeToParcel writes empty lists in that case.
		listBoarderPublic = new ArrayList<BoarderPublicList>();
		in.readList(listBoarderPublic, BoarderPublicList.class.getClassLoader());
		listBoarderAttachInfo = new ArrayList<BoarderAttachInfo>();
		in.readList(listBoarderAttachInfo, BoarderAttachInfo.class.getClassLoader());
		listBoarderCommentInfo = new ArrayList<BoarderCommentInfo>();
		in.readList(listBoarderCommentInfo, BoarderCommentInfo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Android locates this field by the name CREATOR to rebuild instances from a Parcel, and
	 * createFromParcel delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<BoarderDetailInfo> CREATOR = new Creator<BoarderDetailInfo>() {
		@Override
		public BoarderDetailInfo[] newArray(int size) {
			return new BoarderDetailInfo[size];
		}
		
		@Override
		public BoarderDetailInfo createFromParcel(Parcel source) {
			return new BoarderDetailInfo(source);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(createUser);
		dest.writeString(docId);
		dest.writeString(topDocId);
		dest.writeString(boxId);
		dest.writeString(boxNm);
		// A null enum is written as a null string, so the reader always finds a string slot at
		// this position.
		dest.writeString(boxType == null ? null : boxType.getValue());
		dest.writeString(parDocId);
		dest.writeString(docDepth);
		dest.writeString(subject);
		dest.writeString(popupNoticeYn);
		dest.writeString(readCnt);
		dest.writeString(attachCnt);
		dest.writeString(commentCnt);
		dest.writeString(createdCoId);
		dest.writeString(createdUserId);
		dest.writeString(newYn);
		dest.writeString(readYn);
		dest.writeString(delYn);
		dest.writeString(editYn);
		dest.writeString(replyYn);
		dest.writeString(commentYn);
		dest.writeString(createdDt);
		dest.writeString(topNoticeYn);
		dest.writeString(printYn);
		dest.writeString(content);
		dest.writeParcelable(alramInfo, 0);
		dest.writeParcelable(cmtAlramInfo, 0);
		dest.writeString(cmtAlramPublic == null ? null : cmtAlramPublic.getValue());
		dest.writeString(keyWord);
		// Replaces a null list field with an empty list on this object itself, so after parceling
		// the getter returns an empty list instead of null.
		if (listBoarderPublic == null) {
			listBoarderPublic = new ArrayList<BoarderPublicList>();
		}
		// writeList writes each element with Parcel.writeValue. readList in the Parcel constructor
		// rebuilds the elements using BoarderPublicList's class loader.
		dest.writeList(listBoarderPublic);
		if (listBoarderAttachInfo == null) {
			listBoarderAttachInfo = new ArrayList<BoarderAttachInfo>();
		}
		dest.writeList(listBoarderAttachInfo);
		if (listBoarderCommentInfo == null) {
			listBoarderCommentInfo = new ArrayList<BoarderCommentInfo>();
		}
		dest.writeList(listBoarderCommentInfo);
	}
}
