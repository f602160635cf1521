/*
 * Holds one board post being sent as a new post, an edit or a reply, and turns it into a JSON
 * request body with getJSONdata and back with setJSONObject. Three constructors prepare it: from a
 * box for a new post, from a box plus a post detail for an edit, or from a bare box id. Yes/no
 * flags are kept as "Y"/"N" strings behind boolean accessors, and dates as "yyyy-MM-dd" strings
 * with millisecond helpers. The two board-level alarm settings stay out of the JSON and are only
 * queried through isUseAlramInfo and isUseCommentAlramInfo. A Parcel carries them ahead of a
 * single JSON string that holds everything else.
 */
package com.ixriren.android.bizsuite.notice.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.ixriren.android.bizsuite.data.AlramInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoarderSendInfo implements Parcelable {
	/**
	 * Used both to parse stored dates through StringUtils.getCalendar and to format millisecond
	 * values through DateFormat.format, so a date string round-trips between the two forms.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	/* 게시 등록/수정/댓글 종류 */
	public static final String SEND_TYPE_NEW = "0";//신규글 등록
	public static final String SEND_TYPE_EDIT = "1";//수정
	public static final String SEND_TYPE_REPLY = "2";//답변 등록
	/**
	 * getJSONdata also falls back to this value for "docId" whenever mDocId is null.
	 */
	public static final String NEW_DOC_ID = "0";//신규글 등록시 docId를 이 0으로 설정
	/* 게시물 */
	private ArrayList<BoarderPublicList> mListBoarderPublic = null;//공개대상정보 리스트
	/**
	 * Written under the JSON key "kind"; a null value is sent as SEND_TYPE_NEW.
	 */
	private String mSendTypte = SEND_TYPE_NEW;//게시 전송유형
	private String mBoxId = null;//게시판 ID
	private String mDocId = NEW_DOC_ID;//게시물 ID
	public static final String YES = "Y";
	public static final String NO = "N";
	/**
	 * The flags are stored as the strings YES/NO so they can be put into JSON as they are; the
	 * boolean getters treat null or any value other than exactly "Y" as false.
	 */
	private String mPrintYn = NO;//인쇄허용여부(모든요청시 보냄)
	private AlramInfo mAlramInfo = null;//알림정보(모든요청시 보냄)
	private String mCommentYn = NO;//댓글허용여부(모든요청시 보냄)
	private CommentAlramPublicType mCommentAlarmPublic = CommentAlramPublicType.ADMIN; //댓글알림 공개 종류
	private AlramInfo mCommentAlarmInfo = null;//댓글알림 정보(모든요청시 보냄)
	private String mSubject = null;//제목(수정시 필수)
	private String mContent = null;//내용(수정시 필수)
	private String mKeyword = null;//태그(수정시 필수)
	public static final String SHOW_TYPE_WRITER = "10";//게시 작성자
	public static final String SHOW_TYPE_ANONYMOUS = "20";//게시 작성자 익명
	public static final String SHOW_TYPE_DEPT = "30";//게시 작성자 부서
	private String mWriterShowType = SHOW_TYPE_WRITER;//게시 작성자 보임 종류
	public static final String POPUP_YES = "Y";
	public static final String POPUP_NO = "N";
	public static final String MAIN_POPUP_NOTICE_YES = "Y";
	public static final String MAIN_POPUP_NOTICE_NO = "N";
	private String mPopupNoticeYn = POPUP_NO;//전면팝업 공지 여부
	private String mPopupNoticeFromDt = null;//전면팝업 공지 시작일
	private String mPopupNoticeToDt = null;//전면팝업 공지 종료일
	private String mTopNoticeYn = NO;//탑 공지 여부
	private String mTopNoticeDt = null;//탑 공지 날짜(YYYY-MM-DD)
	/* 에디터 및 첨부파일 */
	private String mAttachMid = null;//예디터 관리 ID
	private String mAttachDid = null;//에디터 문서 ID
	private String mAttachUid = null;//에디터 유저 ID
	private ArrayList<String> mAttachDelList = null;//첨부파일 삭제 리스트
	
	/**
	 * Board-level settings, kept apart from mAlramInfo and mCommentAlarmInfo, which belong to the
	 * post itself; they are not in the JSON and travel through a Parcel as separate parcelables.
	 */
	private AlramInfo useAlramInfo = null;//해당 게시판에서 사용하는 알림 정보(내부에서 사용)
	private AlramInfo useCommentAlramInfo = null;//해당 게시판에서 사용하는 댓글 알림 정보(내부에서 사용)
	
	/** 추가 신규용 코드
	 * 
	 * @param boxInfo
	 */
	public BoarderSendInfo(BoarderBoxInfo boxInfo) {
		// setBoxId throws NullPointerException on a null id, so a box without an id cannot start a
		// new post.
		setBoxId(boxInfo.getBoxId());
		
		// New AlramInfo objects are built from the box's settings, so later changes through this
		// object do not go through the box's own instances.
		this.useAlramInfo = new AlramInfo(boxInfo.getAlramInfo());
		this.useCommentAlramInfo = new AlramInfo(boxInfo.getCommentAlramInfo());
		
		// The post's own alarm settings and audience list start empty rather than null, so callers
		// can fill them in without null checks.
		mAlramInfo = new AlramInfo();
		mCommentAlarmInfo = new AlramInfo();
		mListBoarderPublic = new ArrayList<BoarderPublicList>();
	}
	
	/** 수정용 생성자
	 */
	public BoarderSendInfo(BoarderBoxInfo boxInfo, BoarderDetailInfo detailInfo) {
		this.useAlramInfo = new AlramInfo(boxInfo.getAlramInfo());
		this.useCommentAlramInfo = new AlramInfo(boxInfo.getCommentAlramInfo());
		
		// Marks the request as an edit; the doc id copied below identifies which post the server
		// changes.
		setSendType(BoarderSendInfo.SEND_TYPE_EDIT);
		
		// mListBoarderPublic is still null here, so the setter creates a new list and copies the
		// entries; a null list from the detail throws from ArrayList.addAll.
		setListBoarderPublic(detailInfo.getListBoarderPublic());
		// The box id is taken from the detail, not from boxInfo, and setBoxId throws if it is
		// null.
		setBoxId(detailInfo.getBoxId());
		setDocId(detailInfo.getDocId());
		setPrintYn(detailInfo.isPrintYn());
		setAlramInfo(detailInfo.getAlramInfo());
		setCommentYn(detailInfo.isCommentYn());
		setCommentAlarmPublic(detailInfo.getCmtAlramPublic());
		setCommentAlarmInfo(detailInfo.getCmtAlramInfo());
		setSubject(detailInfo.getSubject());
		setContent(detailInfo.getContent());
		setKeyword(detailInfo.getKeyWord());
		// Writer show type, popup dates, top notice date and attachment ids are not copied and
		// keep their field defaults until set.
		setMainPopupNoticeYn(detailInfo.isPopupNoticeYn());
		setTopNoticeYn(detailInfo.isTopNoticeYn());
	}
	
	public BoarderSendInfo(String boxId) {
		setBoxId(boxId);
		
		// With only an id there are no board settings to read, so both board-level alarm infos are
		// default AlramInfo objects and the isUse... checks answer whatever a default AlramInfo
		// gives.
		this.useAlramInfo = new AlramInfo();
		this.useCommentAlramInfo = new AlramInfo();
		
		mAlramInfo = new AlramInfo();
		mCommentAlarmInfo = new AlramInfo();
		mListBoarderPublic = new ArrayList<BoarderPublicList>();
	}
	
	//1. 공개대상-------------------------------------------------------------------------------
	public ArrayList<BoarderPublicList> getListBoarderPublic() {
		return mListBoarderPublic;
	}
	
	/**
	 * Replaces the contents instead of keeping the caller's list, so later changes to the caller's
	 * list do not reach this object; the entries themselves are shared.
	 */
	public void setListBoarderPublic(ArrayList<BoarderPublicList> mListBoarderPublic) {
		
		if (this.mListBoarderPublic == null) {
			this.mListBoarderPublic = new ArrayList<BoarderPublicList>();
		} else {
			this.mListBoarderPublic.clear();
		}
		this.mListBoarderPublic.addAll(mListBoarderPublic);
	}
	
	/**
	 * The list is created even when the entry is null; a null entry is dropped and nothing else
	 * happens.
	 */
	public void addListBoarderPublic(BoarderPublicList listBoarderPublic) {
		if (this.mListBoarderPublic == null) {
			this.mListBoarderPublic = new ArrayList<BoarderPublicList>();
		}
		
		if (listBoarderPublic == null) {
			return;
		}
		this.mListBoarderPublic.add(listBoarderPublic);
	}
	//---2.게시 전송타입------------------------------------------------------------------------
	public String getSendType() {
		return mSendTypte;
	}
	
	public void setSendType(String mSendTypte) {
		this.mSendTypte = mSendTypte;
	}
	//---3.게시판 ID-----------------------------------------------------------------------------
	public String getBoxId() {
		return mBoxId;
	}

	/**
	 * The field is assigned before the check, so a null id leaves mBoxId null and then throws.
	 */
	public void setBoxId(String mBoxId) {
		this.mBoxId = mBoxId;
		
		if (this.mBoxId == null) {
			throw new NullPointerException("boxId is null~!!");
		}
	}
	//---4.게시물 ID-----------------------------------------------------------------------------
	public String getDocId() {
		return mDocId;
	}

	public void setDocId(String mDocId) {
		this.mDocId = mDocId;
	}
	//---5.인쇄 허용 여부------------------------------------------------------------------------
	public boolean isPrintYn() {
		return (mPrintYn != null && mPrintYn.equals(YES)) ? true : false;
	}

	public void setPrintYn(boolean isPriceYn) {
		this.mPrintYn = isPriceYn ? YES : NO;
	}
	//---6.알람이용 정보-------------------------------------------------------------------------
	public AlramInfo getAlramInfo() {
		return mAlramInfo;
	}

	/**
	 * A null argument is replaced with an empty AlramInfo, so getAlramInfo returns non-null after
	 * this call.
	 */
	public void setAlramInfo(AlramInfo mAlramInfo) {
		this.mAlramInfo = mAlramInfo;
		
		if (this.mAlramInfo == null) {
			this.mAlramInfo = new AlramInfo();
		}
	}
	
	/**
	 * Answers from the board's settings, not from the post's mAlramInfo; the type string is passed
	 * to AlramInfo.isAlramYn, and false is returned when no board settings exist.
	 */
	public boolean isUseAlramInfo(String type) {
		if (this.useAlramInfo == null) {
			return false;
		} else {
			return this.useAlramInfo.isAlramYn(type);
		}
	}
	
	/**
	 * Same as isUseAlramInfo but against the board's comment alarm settings.
	 */
	public boolean isUseCommentAlramInfo(String type) {
		if (this.useCommentAlramInfo == null) {
			return false;
		} else {
			return this.useCommentAlramInfo.isAlramYn(type);
		}
	}
	
	//---7.댓글허용여부-----------------------------------------------------------------------
	public boolean isCommentYn() {
		return (mCommentYn != null && mCommentYn.equals(YES)) ? true : false;
	}

	public void setCommentYn(boolean isCommentYn) {
		this.mCommentYn = isCommentYn ? YES : NO;
	}
	
	//---8.댓글 알림 공개----------------------------------------------------------------------
	public CommentAlramPublicType getCommentAlarmPublic() {
		return mCommentAlarmPublic;
	}

	/**
	 * Null is accepted here; getJSONdata sends CommentAlramPublicType.ADMIN in its place.
	 */
	public void setCommentAlarmPublic(CommentAlramPublicType type) {
		this.mCommentAlarmPublic = type;
	}
	
	//---9.댓글 알림 허용-----------------------------------------------------------------------
	public AlramInfo getCommentAlarmInfo() {
		return mCommentAlarmInfo;
	}

	/**
	 * As with setAlramInfo, null becomes an empty AlramInfo so the getter returns non-null
	 * afterwards.
	 */
	public void setCommentAlarmInfo(AlramInfo commentAlarmInfo) {
		this.mCommentAlarmInfo = commentAlarmInfo;
		
		if (this.mCommentAlarmInfo == null) {
			this.mCommentAlarmInfo = new AlramInfo();
		}
	}
	
	//---10.제목--------------------------------------------------------------------------------
	public String getSubject() {
		return mSubject;
	}

	public void setSubject(String subject) {
		this.mSubject = subject;
	}
	
	//---11.내용--------------------------------------------------------------------------------
	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		this.mContent = content;
	}
	
	//---12.태그--------------------------------------------------------------------------------
	public String getKeyword() {
		return mKeyword;
	}

	public void setKeyword(String keyword) {
		this.mKeyword = keyword;
	}
	
	//---11.게시글 표시 유형--------------------------------------------------------------------
	public String getWriterShowType() {
		return mWriterShowType;
	}

	public void setWriterShowType(String showType) {
		this.mWriterShowType = showType;
	}

	//---12.전면팝업 공지여부--------------------------------------------------------------------
	public boolean isMainPopupNoticeYn() {
		return (mPopupNoticeYn != null && mPopupNoticeYn.equals(POPUP_YES)) ? true : false;
	}

	public void setMainPopupNoticeYn(boolean isMainPopupNoticeYn) {
		this.mPopupNoticeYn = isMainPopupNoticeYn ? POPUP_YES : POPUP_NO;
	}
	
	//---13.전면팝업 공지 시작일------------------------------------------------------------------
	public String getMainPopupNoticeFromDt() {
		return mPopupNoticeFromDt;
	}
	
	/**
	 * Parses the start date and clears the time fields, giving local midnight at the start of that
	 * day in milliseconds; when StringUtils.getCalendar returns null the result is 0.
	 */
	public long getMainPopupNoticeFromLongDate() {
		Calendar tempDate = StringUtils.getCalendar(DATE_FORMAT, mPopupNoticeFromDt);
		if (tempDate != null) {
			tempDate.set(Calendar.HOUR_OF_DAY, 0);
			tempDate.set(Calendar.MINUTE, 0);
			tempDate.set(Calendar.SECOND, 0);
			tempDate.set(Calendar.MILLISECOND, 0);
		}
		
		return tempDate == null ? 0 : tempDate.getTimeInMillis();
	}

	public void setMainPopupNoticeFromDt(String mainPopupNoticeFromDt) {
		this.mPopupNoticeFromDt = mainPopupNoticeFromDt;
	}
	
	/**
	 * A time of 0 or less clears the date; otherwise only the local calendar day is kept, so the
	 * millisecond value from getMainPopupNoticeFromLongDate formats back to the same date string.
	 */
	public void setMainPopupNoticeFromDt(long time) {
		if (time <= 0) {
			mPopupNoticeFromDt = null;
		} else {
			mPopupNoticeFromDt = DateFormat.format(DATE_FORMAT,time).toString();
		}
	}
	
	//---14.전면팝업 공지 종료일------------------------------------------------------------------
	public String getMainPopupNoticeToDt() {
		return mPopupNoticeToDt;
	}
	
	/**
	 * The end date is pushed to 23:59:59.999 so a range check against it includes the whole last
	 * day; for example, a one-day popup has a from value at 00:00:00.000 and a to value at
	 * 23:59:59.999 of the same day.
	 */
	public long getMainPopupNoticeToLongDate() {
		Calendar tempDate = StringUtils.getCalendar(DATE_FORMAT, mPopupNoticeToDt);
		if (tempDate != null) {
			tempDate.set(Calendar.HOUR_OF_DAY, 23);
			tempDate.set(Calendar.MINUTE, 59);
			tempDate.set(Calendar.SECOND, 59);
			tempDate.set(Calendar.MILLISECOND, 999);
		}
		
		return tempDate == null ? 0 : tempDate.getTimeInMillis();
	}

	public void setMainPopupNoticeToDt(String mainPopupNoticeToDt) {
		this.mPopupNoticeToDt = mainPopupNoticeToDt;
	}
	
	/**
	 * Same rule as the start-date setter: non-positive time clears the date, and any time of day
	 * is dropped when formatted.
	 */
	public void setMainPopupNoticeToDt(long time) {
		if (time <= 0) {
			mPopupNoticeToDt = null;
		} else {
			mPopupNoticeToDt = DateFormat.format(DATE_FORMAT,time).toString();
		}
	}
	
	//---15.탑공지 여부---------------------------------------------------------------------------
	public boolean isTopNoticeYn() {
		return (mTopNoticeYn != null && mTopNoticeYn.equals(YES)) ? true : false;
	}

	public void setTopNoticeYn(boolean isTopNoticeYn) {
		this.mTopNoticeYn = isTopNoticeYn ? YES : NO;
	}
	
	//---16.탑 공지 날짜--------------------------------------------------------------------------
	public String getTopNoticeDt() {
		return mTopNoticeDt;
	}
	
	/**
	 * Like the popup end date, the top notice date resolves to the last millisecond of its day, or
	 * 0 when the string cannot be parsed.
	 */
	public long getTopNoticeLongDate() {
		Calendar tempDate = StringUtils.getCalendar(DATE_FORMAT, mTopNoticeDt);
		if (tempDate != null) {
			tempDate.set(Calendar.HOUR_OF_DAY, 23);
			tempDate.set(Calendar.MINUTE, 59);
			tempDate.set(Calendar.SECOND, 59);
			tempDate.set(Calendar.MILLISECOND, 999);
		}
		
		return tempDate == null ? 0 : tempDate.getTimeInMillis();
	}

	public void setTopNoticeDt(String topNoticeDt) {
		this.mTopNoticeDt = topNoticeDt;
	}
	
	/**
	 * Non-positive time clears the top notice date; otherwise it is stored as a "yyyy-MM-dd"
	 * string in local time.
	 */
	public void setTopNoticeDt(long time) {
		if (time <= 0) {
			mTopNoticeDt = null;
		} else {
			mTopNoticeDt = DateFormat.format(DATE_FORMAT,time).toString();
		}
	}
	//---17,18,19 에디터 파일 ID-----------------------------------------------------------------
	public void setAttachFileInfo(String attachMid, String attachDid, String attachUid) {
		setAttachMid(attachMid);
		setAttachDid(attachDid);
		setAttachUid(attachUid);
	}
	
	public String getAttachMid() {
		return mAttachMid;
	}

	public void setAttachMid(String mAttachMid) {
		this.mAttachMid = mAttachMid;
	}

	public String getAttachDid() {
		return mAttachDid;
	}

	public void setAttachDid(String mAttachDid) {
		this.mAttachDid = mAttachDid;
	}

	public String getAttachUid() {
		return mAttachUid;
	}

	public void setAttachUid(String mAttachUid) {
		this.mAttachUid = mAttachUid;
	}
	
	//---20.삭제할 파일 리스트(수정시)---------------------------------------------
	public ArrayList<String> getAttachDelList() {
		return mAttachDelList;
	}
	
	/**
	 * 		삭제할 파일 리스트(수정시) 추가, 단, "|"로 구분해서 넣어주면 됨. 직접접근 지양
	 * @param mAttachDelStrList
	 */
	public void setAttachDelList(String mAttachDelStrList) {
		// The list is reset before parsing, so a null or empty string leaves an empty, non-null
		// list.
		if (this.mAttachDelList == null) {
			this.mAttachDelList = new ArrayList<String>();
		} else {
			this.mAttachDelList.clear();
		}
		
		if (mAttachDelStrList !=null && mAttachDelStrList.length() > 0) {
			// The pipe is escaped because split takes a regex; "a.png||b.png|a.png" splits into
			// four pieces, the empty one is skipped and addAttachDelList rejects the second
			// "a.png", leaving [a.png, b.png].
			String[] strSplit = mAttachDelStrList.split("\\|");
			
			for (String fileName : strSplit) {
				if (fileName == null || fileName.length() == 0) {
					continue;
				}
				addAttachDelList(fileName);
			}
		}
		
	}
	
	/**
	 * Unlike the string form, this copies entries as given, with no filtering of empty names or
	 * duplicates; a null list throws from addAll.
	 */
	public void setAttachDelList(ArrayList<String> mAttachDelList) {
		if (this.mAttachDelList == null) {
			this.mAttachDelList = new ArrayList<String>();
		} else {
			this.mAttachDelList.clear();
		}
		this.mAttachDelList.addAll(mAttachDelList);
	}
	
	public boolean addAttachDelList(String delImageName) {		
		if (mAttachDelList == null) {
			mAttachDelList = new ArrayList<String>();
		}
		
		// Returns true only when the name was actually added; null, empty or already-listed names
		// return false and leave the list unchanged.
		return (delImageName != null && delImageName.length() != 0 && !this.mAttachDelList.contains(delImageName)) ?
				this.mAttachDelList.add(delImageName) : false;
	}
	
	/**
	 * Every key is always written, with nulls replaced by defaults, so the request body has a
	 * fixed set of keys; a JSONException is printed and the object is returned with whatever keys
	 * were put before it.
	 */
	public JSONObject getJSONdata() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			JSONArray jsonArray = new JSONArray();
			
			if (mListBoarderPublic != null) {
				for (BoarderPublicList list: mListBoarderPublic) {
					jsonArray.put(list.getJSONObject());
				}
			}
			
			jsonObject.put("publicList", jsonArray);
			jsonObject.put("kind", (mSendTypte == null) ? SEND_TYPE_NEW : mSendTypte);
			jsonObject.put("boxId", (mBoxId == null) ? "" : mBoxId);
			jsonObject.put("docId", (mDocId == null) ? NEW_DOC_ID : mDocId);
			// A null print flag is sent as YES.
			jsonObject.put("printYn", (mPrintYn == null) ? YES : mPrintYn);
			//---
			AlramInfo alramInfo = mAlramInfo;
			if (alramInfo == null) {
				alramInfo = new AlramInfo();
			}
			jsonObject.put("alarmInfo", alramInfo.getJSONObject());
			//---
			jsonObject.put("cmtYn", (mCommentYn == null) ? NO : mCommentYn);
			CommentAlramPublicType type = mCommentAlarmPublic;
			if (type == null) {
				type = CommentAlramPublicType.ADMIN;
			}
			jsonObject.put("cmtAlarmPublic", type.getValue());
			//---
			alramInfo = mCommentAlarmInfo;
			if (alramInfo == null) {
				alramInfo = new AlramInfo();
			}
			jsonObject.put("cmtAlarmInfo", alramInfo.getJSONObject());
			//---
			jsonObject.put("subject", (mSubject == null) ? "" : mSubject);
			jsonObject.put("content", (mContent == null) ? "" : mContent);
			jsonObject.put("keyword", (mKeyword == null) ? "" : mKeyword);
			jsonObject.put("writerShowType", (mWriterShowType == null) ? SHOW_TYPE_WRITER : mWriterShowType);
			//---
			jsonObject.put("popupNoticeYn", (mPopupNoticeYn == null) ? POPUP_NO : mPopupNoticeYn);
			jsonObject.put("popupNoticeFrDt", (mPopupNoticeFromDt == null) ? "" : mPopupNoticeFromDt);
			jsonObject.put("popupNoticeToDt", (mPopupNoticeToDt == null) ? "" : mPopupNoticeToDt);
			jsonObject.put("topNoticeYn", (mTopNoticeYn == null) ? NO : mTopNoticeYn);
			jsonObject.put("topNoticeDt", (mTopNoticeDt == null) ? "" : mTopNoticeDt);
			//---
			jsonObject.put("attachMid", (mAttachMid == null) ? "" : mAttachMid);
			jsonObject.put("attachDid", (mAttachDid == null) ? "" : mAttachDid);
			jsonObject.put("attachUid", (mAttachUid == null) ? "" : mAttachUid);
			//---
			StringBuilder textBuilder = new StringBuilder();
			if (mAttachDelList != null) {
				for (String fileName : mAttachDelList) {
					if (textBuilder.length() > 0) {
						textBuilder.append("|");
					}
					textBuilder.append(fileName);
				}
			}
			jsonObject.put("attachDelList", textBuilder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		return jsonObject;
	}
	
	/**
	 * Reads each key only when JsonUtils.isJsonValue reports a value and otherwise sets a default;
	 * missing "printYn" or "cmtYn" give YES, missing "topNoticeYn" gives NO, and most strings
	 * become null. The board-level alarm infos are left untouched.
	 */
	public void setJSONObject(JSONObject jsonObject) throws JSONException {
		if (mListBoarderPublic == null) {
			this.mListBoarderPublic = new ArrayList<BoarderPublicList>();
		} else {
			this.mListBoarderPublic.clear();
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"publicList")) {
			JSONArray jsonArray = jsonObject.getJSONArray("publicList");
			
			if (jsonArray != null || jsonArray.length() > 0) {
				for (int index=0; index < jsonArray.length(); index++) {
					mListBoarderPublic.add(new BoarderPublicList(jsonArray.getJSONObject(index)));
				}
			}
		}
		// A missing "kind" makes the request a new post.
		if (JsonUtils.isJsonValue(jsonObject,"kind")) {
			mSendTypte = jsonObject.getString("kind");
		} else {
			mSendTypte = SEND_TYPE_NEW;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"boxId")) {
			// Assigned directly rather than through setBoxId, so a missing "boxId" leaves mBoxId
			// null without an exception.
			mBoxId = jsonObject.getString("boxId");
		} else {
			mBoxId = null;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"docId")) {
			mDocId = jsonObject.getString("docId");
		} else {
			// A null doc id is sent back by getJSONdata as NEW_DOC_ID.
			mDocId = null;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"printYn")) {
			mPrintYn = jsonObject.getString("printYn");
		} else {
			mPrintYn = YES;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"alarmInfo")) {
			mAlramInfo = new AlramInfo(jsonObject.getJSONObject("alarmInfo"));
		} else {
			mAlramInfo = new AlramInfo();
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"cmtYn")) {
			mCommentYn = jsonObject.getString("cmtYn");
		} else {
			mCommentYn = YES;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"cmtAlarmPublic")) {
			// The string is mapped through CommentAlramPublicType.stringToCommentAlramPublicType;
			// ADMIN is used only when the key is missing.
			mCommentAlarmPublic = CommentAlramPublicType.stringToCommentAlramPublicType(jsonObject.getString("cmtAlarmPublic"));
		} else {
			mCommentAlarmPublic = CommentAlramPublicType.ADMIN;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"cmtAlarmInfo")) {
			mCommentAlarmInfo = new AlramInfo(jsonObject.getJSONObject("cmtAlarmInfo"));
		} else {
			mCommentAlarmInfo = new AlramInfo();
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"subject")) {
			mSubject = jsonObject.getString("subject");
		} else {
			mSubject = null;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"content")) {
			mContent = jsonObject.getString("content");
		} else {
			mContent = null;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"keyword")) {
			mKeyword = jsonObject.getString("keyword");
		} else {
			mKeyword = null;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"writerShowType")) {
			mWriterShowType = jsonObject.getString("writerShowType");
		} else {
			mWriterShowType = SHOW_TYPE_WRITER;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"popupNoticeYn")) {
			mPopupNoticeYn = jsonObject.getString("popupNoticeYn");
		} else {
			mPopupNoticeYn = POPUP_NO;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"popupNoticeFrDt")) {
			mPopupNoticeFromDt = jsonObject.getString("popupNoticeFrDt");
		} else {
			mPopupNoticeFromDt = null;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"popupNoticeToDt")) {
			mPopupNoticeToDt = jsonObject.getString("popupNoticeToDt");
		} else {
			mPopupNoticeToDt = null;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"topNoticeYn")) {
			mTopNoticeYn = jsonObject.getString("topNoticeYn");
		} else {
			mTopNoticeYn = NO;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"topNoticeDt")) {
			mTopNoticeDt = jsonObject.getString("topNoticeDt");
		} else {
			mTopNoticeDt = null;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"attachMid")) {
			mAttachMid = jsonObject.getString("attachMid");
		} else {
			mAttachMid = null;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"attachDid")) {
			mAttachDid = jsonObject.getString("attachDid");
		} else {
			mAttachDid = null;
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"attachUid")) {
			mAttachUid = jsonObject.getString("attachUid");
		} else {
			mAttachUid = null;
		}
		
		
		
		// The delete list is rebuilt from the single pipe-joined string; empty pieces are dropped,
		// but duplicates are kept because entries are added directly instead of through
		// addAttachDelList.
		if (this.mAttachDelList == null) {
			this.mAttachDelList = new ArrayList<String>();
		} else {
			this.mAttachDelList.clear();
		}
		
		if (JsonUtils.isJsonValue(jsonObject,"attachDelList")) {			
			String[] strSplit = jsonObject.getString("attachDelList").split("\\|");
			
			for (String fileName : strSplit) {
				if (fileName != null && fileName.length() != 0) {
					mAttachDelList.add(fileName);
				}
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("--------------- mListBoarderPublic start --------------");
		if (mListBoarderPublic != null || !mListBoarderPublic.isEmpty()) {
			for (BoarderPublicList boarderPublicList : mListBoarderPublic) {
				if (boarderPublicList == null) {
					continue;
				}
				sb.append("\t*");
				sb.append(boarderPublicList.toString());
			}
		}
		sb.append("--------------- mListBoarderPublic end --------------");
		sb.append("-mSendTypte : ");
		sb.append(mSendTypte);
		
		sb.append("-mBoxId : ");
		sb.append(mBoxId);
		
		sb.append("-mDocId : ");
		sb.append(mDocId);
		
		sb.append("-mPrintYn : ");
		sb.append(mPrintYn);
		
		sb.append("-mAlramInfo : ");
		sb.append(mAlramInfo == null ? "null" : mAlramInfo.toString());
		
		sb.append("-mCmtYn : ");
		sb.append(mCommentYn);
		
		sb.append("-mCmtAlarmPublic : ");
		// StringBuffer.append of a null reference writes "null", same as the explicit "null" used
		// for the alarm infos.
		sb.append(mCommentAlarmPublic == null ? null : mCommentAlarmPublic.getValue());
		
		sb.append("-mCmtAlarmInfo : ");
		sb.append(mCommentAlarmInfo == null ? "null" : mCommentAlarmInfo.toString());
		
		sb.append("-mSubject : ");
		sb.append(mSubject);
		
		sb.append("-mContent : ");
		sb.append(mContent);
		
		sb.append("-mKeyword : ");
		sb.append(mKeyword);
		
		sb.append("-mWriterShowType : ");
		sb.append(mWriterShowType);
		
		sb.append("-mPopupNoticeYn : ");
		sb.append(mPopupNoticeYn);
		
		sb.append("-mPopupNoticeFromDt : ");
		sb.append(mPopupNoticeFromDt);
		
		sb.append("-mPopupNoticeToDt : ");
		sb.append(mPopupNoticeToDt);
		
		sb.append("-mTopNoticeYn : ");
		sb.append(mTopNoticeYn);
		
		sb.append("-mTopNoticeDt : ");
		sb.append(mTopNoticeDt);
		
		sb.append("-mAttachMid : ");
		sb.append(mAttachMid);
		
		sb.append("-mAttachDid : ");
		sb.append(mAttachDid);
		
		sb.append("-mAttachUid : ");
		sb.append(mAttachUid);
		
		sb.append("--------------- mAttachDelList start --------------");
		if (mAttachDelList != null && !mAttachDelList.isEmpty()) {
			for (String attachDelInfo : mAttachDelList) {
				sb.append("\t*");
				sb.append(attachDelInfo);
			}
		}
		sb.append("--------------- mAttachDelList end --------------");
		
		return sb.toString();
	}
	
	/**
	 * Reads in the order writeToParcel writes: the two board-level alarm infos, then the JSON
	 * string for all other fields. If the string cannot be parsed, the error is printed and the
	 * remaining fields keep their declared initial values.
	 */
	public BoarderSendInfo(Parcel from) {
		useAlramInfo = (AlramInfo)from.readParcelable(AlramInfo.class.getClassLoader());
		useCommentAlramInfo = (AlramInfo)from.readParcelable(AlramInfo.class.getClassLoader());
		//---
		String value = from.readString();
		try {
			setJSONObject(new JSONObject(value));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes must match the reads in the Parcel constructor.
		dest.writeParcelable(useAlramInfo, 0);
		dest.writeParcelable(useCommentAlramInfo, 0);
		// All other state goes through getJSONdata, so a field not handled by both getJSONdata and
		// setJSONObject is lost when the object crosses a Parcel.
		dest.writeString(getJSONdata().toString());
	}
	
	/**
	 * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<BoarderSendInfo> CREATOR = 
			new Parcelable.Creator<BoarderSendInfo>() {
		
		@Override
		public BoarderSendInfo createFromParcel(Parcel source) {
			return new BoarderSendInfo(source);
		}

		@Override
		public BoarderSendInfo[] newArray(int size) {
			return new BoarderSendInfo[size];
		}
	};
}
