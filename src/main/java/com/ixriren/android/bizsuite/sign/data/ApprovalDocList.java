/*
 * Represents one row of an approval document box listing, parsed from one element of a JSON array
 * and able to be parcelled. Counts and Y/N flags are kept exactly as the server sent them, as
 * strings. The getters convert them on demand: counts become ints with a fallback of 0, and flags
 * become booleans that are true only for "Y". The thirteen fields are written and read in the same
 * order by writeToParcel and the Parcel constructor.
 */
package com.ixriren.android.bizsuite.sign.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 문서함 문서조회 JsonArray 파싱된 ApprovalDocList[n]
 */
public class ApprovalDocList implements Parcelable {

	/**
	 * setReadYn stores these constants. The is-methods compare against the same literal "Y".
	 */
	public static final String YES = "Y";
	public static final String NO = "N";
	
	private String docId;		/** 문서ID */
	private String stateNm;	/** 문서 상태명  */
	
	private String createDt;	/** 기안일자	*/
	private String docTitle;	/** 문서제목	*/
	private String userNm;		/** 기안자명	*/
	private String gradeNm;	/** 직급명	*/
	
	private String commentCnt;	/** 의견수	*/
	private String attachCnt;	/** 첨부수	*/
	
	private String readYn;	/** 읽음여부	Y or N*/
	private String operYn;	/** 작업요청여부 Y or N */
	
	private String actId;	 /** 결재액션ID */
	private String docLineSeq;  /** 문서결재선순번	*/
	
	private String appYn;	/** 결재를 요청한 상태 여부 */
	
	/**
	 * Reads the thirteen strings in the order writeToParcel writes them.
	 */
	public ApprovalDocList(Parcel in) {
		docId = in.readString();
		stateNm = in.readString();
		createDt = in.readString();
		docTitle = in.readString();
		userNm = in.readString();
		gradeNm = in.readString();
		commentCnt = in.readString();
		attachCnt = in.readString();
		readYn = in.readString();
		operYn = in.readString();
		actId = in.readString();
		docLineSeq = in.readString();
		appYn = in.readString();
	}
	
	public ApprovalDocList(JSONObject jsonObj) throws JSONException {
		setJSONObject(jsonObj);
	}
	
	/**
	 * Only keys that JsonUtils.isJsonValue accepts overwrite a field. Others keep their current
	 * value.
	 */
	public void setJSONObject(JSONObject jsonObj) throws JSONException {
		if(JsonUtils.isJsonValue(jsonObj, "docId")) 		this.docId = jsonObj.getString("docId");
		if(JsonUtils.isJsonValue(jsonObj, "stateNm")) 		this.stateNm = jsonObj.getString("stateNm");
		if(JsonUtils.isJsonValue(jsonObj, "createDt")) 		this.createDt = jsonObj.getString("createDt");
		if(JsonUtils.isJsonValue(jsonObj, "docTitle")) 		this.docTitle = jsonObj.getString("docTitle");
		if(JsonUtils.isJsonValue(jsonObj, "userNm"))		this.userNm = jsonObj.getString("userNm");
		if(JsonUtils.isJsonValue(jsonObj, "gradeNm")) 		this.gradeNm = jsonObj.getString("gradeNm");
		if(JsonUtils.isJsonValue(jsonObj, "commentCnt")) 	this.commentCnt = jsonObj.getString("commentCnt");
		if(JsonUtils.isJsonValue(jsonObj, "attachCnt")) 	this.attachCnt = jsonObj.getString("attachCnt");
		if(JsonUtils.isJsonValue(jsonObj, "readYn")) 		this.readYn = jsonObj.getString("readYn");
		if(JsonUtils.isJsonValue(jsonObj, "operYn")) 		this.operYn = jsonObj.getString("operYn");
		if(JsonUtils.isJsonValue(jsonObj, "actId")) 		this.actId = jsonObj.getString("actId");
		if(JsonUtils.isJsonValue(jsonObj, "docLineSeq")) 	this.docLineSeq = jsonObj.getString("docLineSeq");
		if(JsonUtils.isJsonValue(jsonObj, "appYn")) 		this.appYn = jsonObj.getString("appYn");
	}

	public String getDocId() {
		return docId;
	}

	public String getStateNm() {
		return stateNm;
	}

	public String getCreateDt() {
		return createDt;
	}

	public String getDocTitle() {
		return docTitle;
	}

	public String getUserNm() {
		return userNm;
	}

	public String getGradeNm() {
		return gradeNm;
	}

	/**
	 * Stored as a decimal string so that getCommentCnt can parse it back, for example 3 becomes
	 * "3" and is read back as 3.
	 */
	public void setCommentCnt(int commentCnt) {
		this.commentCnt = String.valueOf(commentCnt);
	}

	/**
	 * A null, empty or non-numeric value such as "abc" makes parseInt throw. The exception is
	 * logged and 0 is returned, so callers never see an error.
	 */
	public int getCommentCnt() {
		int count = 0;
		try {
			count = Integer.parseInt(commentCnt);			
		}catch(Exception e) {
			e.printStackTrace();
			count = 0;
		}
		return count;
	}

	/**
	 * Uses the same parse-or-0 rule as getCommentCnt. There is no setter, so this value comes only
	 * from JSON or a Parcel.
	 */
	public int getAttachCnt() {
		int count = 0;
		try {
			count = Integer.parseInt(attachCnt);			
		}catch(Exception e) {
			e.printStackTrace();
			count = 0;
		}
		return count;
	}

	/**
	 * Converts the boolean back to the server's Y/N form, so the value survives parcelling
	 * unchanged.
	 */
	public void setReadYn(boolean readYn) {
		if(readYn) this.readYn = YES;
		else this.readYn = NO;
	}

	/**
	 * Null, "N", lowercase "y" or any other text gives false.
	 */
	public boolean isReadYn() {
		return readYn != null && readYn.equals("Y"); 
	}

	public boolean isOperYn() {
		return operYn != null && operYn.equals("Y");
	}

	public String getActId() {
		return this.actId;
	}

	public String getDocLineSeq() {
		return this.docLineSeq;
	}

	/**
	 * Uses the same strict "Y" check as isReadYn and isOperYn.
	 */
	public boolean isAppYn() {
		return appYn != null && appYn.equals("Y");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order here must match the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(docId);
		out.writeString(stateNm);
		out.writeString(createDt);
		out.writeString(docTitle);
		out.writeString(userNm);
		out.writeString(gradeNm);
		out.writeString(commentCnt);
		out.writeString(attachCnt);
		out.writeString(readYn);
		out.writeString(operYn);
		out.writeString(actId);
		out.writeString(docLineSeq);
		out.writeString(appYn);
	}
	
	public static final Parcelable.Creator<ApprovalDocList> CREATOR = new Parcelable.Creator<ApprovalDocList>() {
		@Override
		public ApprovalDocList createFromParcel(Parcel in) {
			return new ApprovalDocList(in);
		}

		@Override
		public ApprovalDocList[] newArray(int size) {
			return new ApprovalDocList[size];
		}
	};
}
