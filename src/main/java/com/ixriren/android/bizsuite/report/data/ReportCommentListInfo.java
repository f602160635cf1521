package com.ixriren.android.bizsuite.report.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 보고 > 댓글 정보<br>
 * Parcelable 구현<br>
 * 제공 메소드 :<br>
 * - JSONObject 설정 : setJSONObject()
 *
 */
public class ReportCommentListInfo implements Parcelable {

	/** "Y" 상수 */
	private static final String YES = "Y";

	/** "N" 상수 */
	private static final String NO = "N";

	/** 작성자 */
	private String writer;

	/** 작성일자 */
	private String writeDt;

	/** 내용 */
	private String content;

	/** 삭제 여부 */
	private String delYn;

	/** 수정 여부 */
	private String editYn;

	/** 댓글 아이디 */
	private String cmtId;

	/**
	 * Keys missing from the JSON leave their fields null.
	 */
	public ReportCommentListInfo(JSONObject jsonObj) throws JSONException {
		setJSONObject(jsonObj);
	}

	/**
	 * The read order (writer, cmtId, writeDt, ...) differs from the field order but matches
	 * writeToParcel. Both must change together.
	 */
	public ReportCommentListInfo(Parcel parcel) {
		writer = parcel.readString();
		cmtId = parcel.readString();
		writeDt = parcel.readString();
		content = parcel.readString();
		delYn = parcel.readString();
		editYn = parcel.readString();
	}

	/**
	 * JSONObject 설정<br>
	 * 
	 * @param jsonObj 보고 댓글 JSONObject
	 */
	public void setJSONObject(final JSONObject jsonObj) throws JSONException {
		// Only keys that are present are overwritten. Calling this again keeps earlier values for
		// any keys that are absent.
		if (JsonUtils.isJsonValue(jsonObj, "writer")) {
			writer = jsonObj.getString("writer");
		}
		
		if (JsonUtils.isJsonValue(jsonObj, "cmtId")) {
			cmtId = jsonObj.getString("cmtId");
		}

		if (JsonUtils.isJsonValue(jsonObj, "writeDt")) {
			writeDt = jsonObj.getString("writeDt");
		}
		if (JsonUtils.isJsonValue(jsonObj, "content")) {
			content = jsonObj.getString("content");
		}
		if (JsonUtils.isJsonValue(jsonObj, "delYn")) {
			delYn = jsonObj.getString("delYn");
		}
		if (JsonUtils.isJsonValue(jsonObj, "editYn")) {
			editYn = jsonObj.getString("editYn");
		}
	}

	/**
	 * 작성자 얻기<br>
	 * 
	 * @return 작성자
	 */
	public String getWriter() {
		return writer;
	}

	/**
	 * 댓글 아이디 얻기<br>
	 * 
	 * @return 댓글 아이디
	 */
	public String getCmtId() {
		return cmtId;
	}

	/**
	 * 작성일자 얻기<br>
	 * 
	 * @return 작성일자
	 */
	public String getWriteDt() {
		return writeDt;
	}

	/**
	 * 내용 얻기<br>
	 * 
	 * @return 내용
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 삭제 여부<br>
	 * 
	 * @return true : 삭제, false : 사용
	 */
	public boolean isDelYn() {
		// Only an exact "Y" gives true. null, "N" and "y" all give false.
		return YES.equals(delYn);
	}

	/**
	 * 수정 여부<br>
	 * 
	 * @return true : 수정, false : 수정안함
	 */
	public boolean isEditYn() {
		return YES.equals(editYn);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(writer);
		dest.writeString(cmtId);
		dest.writeString(writeDt);
		dest.writeString(content);
		dest.writeString(delYn);
		dest.writeString(editYn);
	}

	public static final Parcelable.Creator<ReportCommentListInfo> CREATOR = new Parcelable.Creator<ReportCommentListInfo>() {
		@Override
		public ReportCommentListInfo createFromParcel(Parcel parcel) {
			return new ReportCommentListInfo(parcel);
		}

		@Override
		public ReportCommentListInfo[] newArray(int size) {
			return new ReportCommentListInfo[size];
		}

	};

}
