/*
 * Carries the parameters for a client-side approval signature: the document ID, action ID, line
 * sequence and line state. The state defaults to "30" when it is not given. getJSONObject builds
 * the request body, and Parcel support lets the object pass between components.
 */
package com.ixriren.android.bizsuite.sign.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [결재 client서명-공통] 파라메터 
 */
public class ApprovalSign implements Parcelable {
	
	private String docId;	
	/** 문서ID  */
	
	private String actId;	
	/** 결재액션ID */
	
	private String docLineSeq;	
	/** 결재선순번 */
	
	private String docLineState;
	/** 문서결재상태 (지정하지 않으면 "30") */
	
	public ApprovalSign(String docId, String actId, String docLineSeq) {
		// Delegates to the four-argument constructor with "30" as the state.
		this(docId, actId, docLineSeq, "30");
	}

	public ApprovalSign(String docId, String actId, String docLineSeq, String docLineState) {
		this.docId = docId;
		this.actId = actId;
		this.docLineSeq = docLineSeq;
		this.docLineState = docLineState;
	}
	
	public ApprovalSign(Parcel in) {
		docId = in.readString();
		actId = in.readString();
		docLineSeq = in.readString();
		docLineState = in.readString();
	}
	
	/** client서명 파라메터 JSON */
	public JSONObject getJSONObject() throws JSONException {
		// Null IDs are sent as "", while a null state is sent as "30". So passing null as the
		// state to the four-argument constructor still yields "30" in the JSON, even though the
		// field itself stays null when parcelled.
		JSONObject jsonObj = new JSONObject();
		
		jsonObj.put("docId", getDocId() == null ? "" : getDocId());
		jsonObj.put("actId", getActId() == null ? "" : getActId());
		jsonObj.put("docLineSeq", getDocLineSeq() == null ? "" : getDocLineSeq());
        jsonObj.put("docLineState", getDocLineState() == null ? "30" : getDocLineState());
		return jsonObj;
	}
	
	public String getDocId() {
		return docId;
	}
	public String getActId() {
		return actId;
	}
	public String getDocLineSeq() {
		return docLineSeq;
	}
	public String getDocLineState() {
		return docLineState;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(docId);
		out.writeString(actId);
		out.writeString(docLineSeq);
		out.writeString(docLineState);
	}
	
	public static final Parcelable.Creator<ApprovalSign> CREATOR = new Parcelable.Creator<ApprovalSign>() {
		@Override
		public ApprovalSign createFromParcel(Parcel in) {
			return new ApprovalSign(in);
		}

		@Override
		public ApprovalSign[] newArray(int size) {
			return new ApprovalSign[size];
		}
	};
}
