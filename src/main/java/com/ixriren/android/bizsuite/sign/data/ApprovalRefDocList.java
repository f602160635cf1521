/*
 * Represents one related document listed in an approval document's detail, parsed from one element
 * of a JSON array. It is read-only after parsing and can be parcelled so it can travel between
 * components. The five fields are written and read in a matching order.
 */
package com.ixriren.android.bizsuite.sign.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	전자결재함 문서상세 조회시 JsonArray 파싱된 ApprovalRefDocList[n]
 */
public class ApprovalRefDocList implements Parcelable {
	
	private String boxId;			/** 문서함ID */
	private String docId;			/** 문서ID */
	private String formNm;			/** 문서양식명 */
	private String docTitle;		/** 문서제목 */
	private String refDocSeq;		/** 관련문서순번 */
	
	public ApprovalRefDocList(JSONObject jsonObj) throws JSONException {
		setJSONObject(jsonObj);
	}
	
	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public ApprovalRefDocList(Parcel in) {
		boxId = in.readString();
		docId = in.readString();
		formNm = in.readString();
		docTitle = in.readString();
		refDocSeq = in.readString();
	}

	/**
	 * Each field is set only when its key is present, so a missing key leaves it null on first
	 * parse.
	 */
	public void setJSONObject(JSONObject jsonObj) throws JSONException {
		if(JsonUtils.isJsonValue(jsonObj, "boxId")) 		this.boxId = jsonObj.getString("boxId");
		if(JsonUtils.isJsonValue(jsonObj, "docId")) 		this.docId = jsonObj.getString("docId");
		if(JsonUtils.isJsonValue(jsonObj, "formNm")) 		this.formNm = jsonObj.getString("formNm");
		if(JsonUtils.isJsonValue(jsonObj, "docTitle")) 		this.docTitle = jsonObj.getString("docTitle");
		if(JsonUtils.isJsonValue(jsonObj, "refDocSeq"))		this.refDocSeq = jsonObj.getString("refDocSeq");
	}
	
	public String getBoxId() {
		return boxId;
	}
	public String getDocId() {
		return docId;
	}
	public String getFormNm() {
		return formNm;
	}
	public String getDocTittle() {
		return docTitle;
	}
	public String getRefDocSeq() {
		return this.refDocSeq;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order must stay aligned with the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(boxId);
		out.writeString(docId);
		out.writeString(formNm);
		out.writeString(docTitle);
		out.writeString(refDocSeq);
	}
	
	public static final Parcelable.Creator<ApprovalRefDocList> CREATOR = new Parcelable.Creator<ApprovalRefDocList>() {
		@Override
		public ApprovalRefDocList createFromParcel(Parcel in) {
			return new ApprovalRefDocList(in);
		}

		@Override
		public ApprovalRefDocList[] newArray(int size) {
			return new ApprovalRefDocList[size];
		}
	};

}
