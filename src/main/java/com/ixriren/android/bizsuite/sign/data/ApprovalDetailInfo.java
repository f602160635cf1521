/*
 * Holds the detail of one electronic approval document and carries it between Android components.
 * The document is built from a server JSON object, and it can also be rebuilt from a Parcel.
 * setJsonObject fills four child lists, the button info and ten string fields. Each is filled only
 * when JsonUtils.isJsonValue accepts its key, so calling it again on an existing instance keeps
 * earlier values for keys that are absent. writeToParcel and the Parcel constructor must move the
 * fields in the same order. Because null lists are written as empty lists, every list is non-null
 * after a Parcel round trip.
 */
package com.ixriren.android.bizsuite.sign.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	전자결재 문서 상세 정보 객체
 */
public class ApprovalDetailInfo implements Parcelable {

	private String coId;			/** 사용자 회사ID	 	*/
	private String deptId;	 	/** 사용자 부서ID		*/
	private String userId;		/** 사용자 ID			*/
	private String lineNm;		/** 결재선명 			*/
	private String content;		/** 문서 본문		*/
	private String actId;		/** 결재액션ID 		*/
	private String docLineSeq;	/** 문서결재선순번	 	*/
	private String docTitle;	/** 문서제목 			*/
	private String userNm;		/** 기안자명			*/
	private String gradeNm;		/** 기안자 직급명		*/
	
	private ArrayList<ApprovalRecvSetList> listRecvSet;	/** 수신처리리스트 */
	private ArrayList<ApprovalRefDocList> listRefDoc;	/** 관련문서리스트 */
	private ArrayList<ApprovalCommentInfo> listComment;	/** 게시된의견리스트  */
	private ArrayList<ApprovalAttachList> listAttach;	/** 첨부파일리스트 */
	
	private ApprovalButtonInfo buttonInfo;
	
	/**
	 * Any JSONException raised while parsing a child entry propagates out of this constructor, so
	 * no half-built instance reaches the caller.
	 */
	public ApprovalDetailInfo(JSONObject jsonObj) throws JSONException {
		setJsonObject(jsonObj);
	}
	
	public void setJsonObject(JSONObject jsonObj) throws JSONException {
		
		// If the list already exists, it is cleared and refilled rather than replaced, so a caller
		// holding the old reference sees the new contents. If the array is empty, the field is set
		// to null instead.
		if(JsonUtils.isJsonValue(jsonObj, "recvSetList")) {
			JSONArray jsonArray = jsonObj.getJSONArray("recvSetList");
			if(jsonArray != null && jsonArray.length() > 0) {
				if(listRecvSet == null) listRecvSet = new ArrayList<ApprovalRecvSetList>();
				else listRecvSet.clear();
				
				int size = jsonArray.length();
				// Each element must be a JSON object. Otherwise getJSONObject throws partway
				// through, and the list is left holding only the entries added so far.
				for (int i = 0; i < size; i++) {
					listRecvSet.add(new ApprovalRecvSetList(jsonArray.getJSONObject(i)));
				}
			} else {
				listRecvSet = null;
			}
		}
		if(JsonUtils.isJsonValue(jsonObj, "refDocList")) {
			JSONArray jsonArray = jsonObj.getJSONArray("refDocList");
			if(jsonArray != null && jsonArray.length() > 0) {
				if(listRefDoc == null) listRefDoc = new ArrayList<ApprovalRefDocList>();
				else listRefDoc.clear();
				
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					listRefDoc.add(new ApprovalRefDocList(jsonArray.getJSONObject(i)));
				}
			} else {
				listRefDoc = null;
			}
		}
		if(JsonUtils.isJsonValue(jsonObj, "commentList")) {
			JSONArray jsonArray = jsonObj.getJSONArray("commentList");
			if(jsonArray != null && jsonArray.length() > 0) {
				if(listComment == null) listComment = new ArrayList<ApprovalCommentInfo>();
				else listComment.clear();
				
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					listComment.add(new ApprovalCommentInfo(jsonArray.getJSONObject(i)));
				}
			} else {
				// Unlike the other three lists, an empty commentList gives an empty list, not
				// null. So getListComment is non-null whenever that key was accepted.
				listComment = new ArrayList<ApprovalCommentInfo>();
			}
		}
		if(JsonUtils.isJsonValue(jsonObj, "attachList")) {
			JSONArray jsonArray = jsonObj.getJSONArray("attachList");
			if(jsonArray != null && jsonArray.length() > 0) {
				if(listAttach == null) listAttach = new ArrayList<ApprovalAttachList>();
				else listAttach.clear();
				
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					listAttach.add(new ApprovalAttachList(jsonArray.getJSONObject(i)));
				}
			} else {
				listAttach = null;
			}
		}
		
		// A fresh ApprovalButtonInfo replaces the previous one only when the key is present.
		// Otherwise the earlier instance is kept.
		if(JsonUtils.isJsonValue(jsonObj, "buttonInfo")) {
			JSONObject buttonInfoObj = jsonObj.getJSONObject("buttonInfo");
			buttonInfo = new ApprovalButtonInfo(buttonInfoObj);
		}
		
		// Scalar fields follow the same rule: a missing key leaves the current value untouched,
		// including null on first parse.
		if(JsonUtils.isJsonValue(jsonObj, "coId")) 			this.coId = jsonObj.getString("coId");
		if(JsonUtils.isJsonValue(jsonObj, "deptId")) 		this.deptId = jsonObj.getString("deptId");
		if(JsonUtils.isJsonValue(jsonObj, "userId")) 		this.userId = jsonObj.getString("userId");
		if(JsonUtils.isJsonValue(jsonObj, "lineNm")) 		this.lineNm = jsonObj.getString("lineNm");
		if(JsonUtils.isJsonValue(jsonObj, "content")) 		this.content = jsonObj.getString("content");
		if(JsonUtils.isJsonValue(jsonObj, "actId"))			this.actId = jsonObj.getString("actId");
		if(JsonUtils.isJsonValue(jsonObj, "docLineSeq"))	this.docLineSeq = jsonObj.getString("docLineSeq");
		if(JsonUtils.isJsonValue(jsonObj, "docTitle")) 		this.docTitle = jsonObj.getString("docTitle");
		if(JsonUtils.isJsonValue(jsonObj, "userNm")) 		this.userNm = jsonObj.getString("userNm");
		if(JsonUtils.isJsonValue(jsonObj, "gradeNm")) 		this.gradeNm = jsonObj.getString("gradeNm");
	}
	
	public String getCoId() {
		return coId;
	}
	public String getDeptId() {
		return deptId;
	}
	public String getUserId() {
		return userId;
	}
	public String getLineNm() {
		return lineNm;
	}
	public String getContent() {
		return content;
	}
	public String getActId() {
		return this.actId;
	}
	public String getDocLineSeq() {
		return this.docLineSeq;
	}
	public String getDocTitle() {
		return this.docTitle;
	}
	public String getUserNm() {
		return this.userNm;
	}
	public String getGradeNm() {
		return this.gradeNm;
	}
	public ArrayList<ApprovalRecvSetList> getListRecvSet() {
		return listRecvSet;
	}
	public ArrayList<ApprovalRefDocList> getListRefDoc() {
		return listRefDoc;
	}
	public ArrayList<ApprovalCommentInfo> getListComment() {
		return listComment;
	}
	public ArrayList<ApprovalAttachList> getListAttach() {
		return listAttach;
	}
	public ApprovalButtonInfo getButtonInfo() {
		return buttonInfo;
	}

	/**
	 * Stores the given reference as is, so later changes to the caller's list show through
	 * getListComment and are parcelled.
	 */
	public void setListComment(ArrayList<ApprovalCommentInfo> arrayList) {
		this.listComment = arrayList;
	}
	
	public void setButtonInfo(ApprovalButtonInfo buttonInfo) {
		this.buttonInfo = buttonInfo;
	}
	
	/**
	 * Writes the ten strings, then the four lists, then buttonInfo. The Parcel constructor reads
	 * them back in exactly this order, so any reordering here must be repeated there.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(coId);
		out.writeString(deptId);
		out.writeString(userId);
		out.writeString(lineNm);
		out.writeString(content);
		out.writeString(actId);
		out.writeString(docLineSeq);
		out.writeString(docTitle);
		out.writeString(userNm);
		out.writeString(gradeNm);
		
		// Replacing null with an empty list changes this object as a side effect of parcelling. A
		// list that was null before writing is empty afterwards.
		if(listRecvSet == null) listRecvSet = new ArrayList<ApprovalRecvSetList>();
		out.writeList(listRecvSet);
		
		if(listRefDoc == null) listRefDoc = new ArrayList<ApprovalRefDocList>();
		out.writeList(listRefDoc);
		
		if(listComment == null) listComment = new ArrayList<ApprovalCommentInfo>();
		out.writeList(listComment);
		
		if(listAttach == null) listAttach = new ArrayList<ApprovalAttachList>();
		out.writeList(listAttach);
		
		// A null buttonInfo is written as a null marker, and readParcelable then restores it as
		// null.
		out.writeParcelable(buttonInfo, 0);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public ApprovalDetailInfo(Parcel in) {
		coId = in.readString();
		deptId = in.readString();
		userId = in.readString();
		lineNm = in.readString();
		content = in.readString();
		actId = in.readString();
		docLineSeq = in.readString();
		docTitle = in.readString();
		userNm = in.readString();
		gradeNm = in.readString();
		
		// readList appends into the list it is given, so each list is created empty just before
		// its read.
		listRecvSet = new ArrayList<ApprovalRecvSetList>();
		in.readList(listRecvSet, ApprovalRecvSetList.class.getClassLoader());
		listRefDoc = new ArrayList<ApprovalRefDocList>();
		in.readList(listRefDoc, ApprovalRefDocList.class.getClassLoader());
		listComment = new ArrayList<ApprovalCommentInfo>();
		in.readList(listComment, ApprovalCommentInfo.class.getClassLoader());
		listAttach = new ArrayList<ApprovalAttachList>();
		in.readList(listAttach, ApprovalAttachList.class.getClassLoader());
		buttonInfo = in.readParcelable(ApprovalButtonInfo.class.getClassLoader());
	}
	
	/**
	 * Android calls this creator to rebuild instances from a Parcel, for example when one is
	 * passed in an Intent extra.
	 */
	public static final Parcelable.Creator<ApprovalDetailInfo> CREATOR = new Parcelable.Creator<ApprovalDetailInfo>() {
		@Override
		public ApprovalDetailInfo createFromParcel(Parcel in) {
			return new ApprovalDetailInfo(in);
		}

		@Override
		public ApprovalDetailInfo[] newArray(int size) {
			return new ApprovalDetailInfo[size];
		}
	};
}
