/*
 * Holds one row of a report list, read from a server JSON object and passed between Android
 * components as a Parcelable. The box constructor first copies whatever fields the JSON has, then
 * may force the read flag. Reports in the send, reference and public boxes are always read, and
 * received reports older than one month are marked read. Flags are kept as the strings "Y" or "N"
 * and exposed as booleans; the parcel constructor and writeToParcel must list the fields in the
 * same order.
 */
package com.ixriren.android.bizsuite.report.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportListInfo implements Parcelable {

	/**
	 * Flag values stored in publicYn and readYn; only an exact "Y" counts as true.
	 */
	private static final String YES = "Y";
	private static final String NO = "N";
	
	private String reportId;			// 보고서 Id
	private String reportTypeNm;		// 보고서구분 정보(일일보고, 정기보고)
	private String reportStatusNm;		// 보고상태 정보(상태)
	private String reportDt;			// 보고날짜 정보
	private String userNm;				// 보고자 이름
	private String userDuty;			// 보고자 직위
	private String title;				// 보고서 제목(내용)
	private String publicYn;			// 공개열람 여부
	private String readYn;				// 읽음열람 여부
	private String readDt;				// 최초 열람 날짜
	private int commentCnt;				// 댓글 개수
	private int attachCnt;				// 첨부파일 개수
	
	/**
	 * Fields are copied before the box rule so that a forced read flag overrides the readYn from
	 * the JSON; a null box keeps the JSON value.
	 */
	public ReportListInfo(ReportBoxType boxType, JSONObject obj) throws JSONException { 
		setJSONObject(obj);
		
		if (boxType == null) {
			return;
		}
		
		switch (boxType) {
		case SEND_TYPE:
		case REFERENCE_TYPE:
		case PUBLIC_TYPE:
			setReadYn(true); // 내가보낸보고서, 참조보고서 와 공개보고서는 무조건 읽음 처리함.
			break;
		case RECV_TYPE:
			// Without a report date there is nothing to compare, so the server's read flag stands.
			if (this.reportDt == null || this.reportDt.length() == 0) {
				break;
			}
			
			// 받은보고서 중에 오늘로 부터 한달 이전 보고서는 무조건 읽음 처리함.
			Calendar regDt = StringUtils.getCalendar("yyyy-MM-dd a hh:mm:ss", this.reportDt);
			if (regDt == null) {
				return;
			}
			// Both sides are cut to midnight so that only the calendar day matters, not the time
			// of day.
			regDt.set(Calendar.HOUR_OF_DAY, 0);
			regDt.set(Calendar.MINUTE, 0);
			regDt.set(Calendar.SECOND, 0);
			regDt.set(Calendar.MILLISECOND, 0);
			
			Calendar standardRegDt = Calendar.getInstance();
			standardRegDt.set(Calendar.HOUR_OF_DAY, 0);
			standardRegDt.set(Calendar.MINUTE, 0);
			standardRegDt.set(Calendar.SECOND, 0);
			standardRegDt.set(Calendar.MILLISECOND, 0);

			// The cut-off is today's midnight minus one month. A received report dated two months
			// ago falls before it and is marked read, while one dated today keeps its server flag;
			// a report on the cut-off day compares equal and is not forced.
			standardRegDt.add(Calendar.MONTH, -1);
			
			if (regDt.compareTo(standardRegDt) == -1) {
					setReadYn(true);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * ReportList 전용 Parcelable
	 * @param in
	 */
	public ReportListInfo(Parcel in) { 
        // Reads back in exactly the order writeToParcel wrote; shifting one line would put each
        // value into the wrong field.
        reportId 		= in.readString();
        reportTypeNm 	= in.readString();
        reportStatusNm 	= in.readString();
        reportDt 		= in.readString();
        userNm 			= in.readString();
        userDuty 		= in.readString();
        title 			= in.readString();
        publicYn 		= in.readString();
        readYn 			= in.readString();
        readDt 			= in.readString();
        commentCnt 		= in.readInt();
        attachCnt 		= in.readInt();
	}
	/**
	 * Each field is overwritten only when JsonUtils.isJsonValue accepts its key, so absent keys
	 * leave earlier values, or null and 0 on a new object.
	 */
	public void setJSONObject(JSONObject obj) throws JSONException {
		if (JsonUtils.isJsonValue(obj, "reportId")) {
			this.reportId = obj.getString("reportId");
		}
		if (JsonUtils.isJsonValue(obj, "reportTypeNm")) {
			this.reportTypeNm = obj.getString("reportTypeNm");
		}
		if (JsonUtils.isJsonValue(obj, "reportStatusNm")) {
			this.reportStatusNm = obj.getString("reportStatusNm");
		}
		if (JsonUtils.isJsonValue(obj, "reportDt")) {
			this.reportDt = obj.getString("reportDt");
		}
		if (JsonUtils.isJsonValue(obj, "userNm")) {
			this.userNm = obj.getString("userNm");
		}
		if (JsonUtils.isJsonValue(obj, "userDuty")) {
			this.userDuty = obj.getString("userDuty");
		}
		if (JsonUtils.isJsonValue(obj, "title")) {
			this.title = obj.getString("title");
		}
		if (JsonUtils.isJsonValue(obj, "publicYn")) {
			this.publicYn = obj.getString("publicYn");
		}
		if (JsonUtils.isJsonValue(obj, "readYn")) {
			this.readYn = obj.getString("readYn");
		}
		if (JsonUtils.isJsonValue(obj, "readDt")) {
			this.readDt = obj.getString("readDt");
		}
		if (JsonUtils.isJsonValue(obj, "commentCnt")) {
			try {
				// Counts arrive as strings; a value such as "abc" fails to parse and the count
				// becomes 0 instead of aborting the whole row.
				this.commentCnt = Integer.parseInt(obj.getString("commentCnt"));
			} catch (Exception e) { // NumberFormatException
				e.printStackTrace();
				this.commentCnt = 0;
			}
		}
		if (JsonUtils.isJsonValue(obj, "attachCnt")) {
			try {
				this.attachCnt = Integer.parseInt(obj.getString("attachCnt"));
			} catch (Exception e) { // NumberFormatException
				e.printStackTrace();
				this.attachCnt = 0;
			}
		}
	}
	
	public String getReportId() {
		return reportId;
	}
	public String getReportTypeNm() {
		return reportTypeNm;
	}
	public String getReportStatusNm() {
		return reportStatusNm;
	}
	public String getReportDt() {
		return reportDt;
	}
	public String getUserNm() {
		return userNm;
	}
	public String getUserDuty() {
		return userDuty;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * True only for "Y"; null or any other value reads as false.
	 */
	public boolean isPublicYn() {
		return YES.equals(publicYn);
	}
	public boolean isReadYn() {
		return YES.equals(readYn);
	}
	public void setReadYn(boolean isReadYn) {
		// Stores the flag in the same "Y"/"N" form the server sends, so it also goes through the
		// parcel as a plain string.
		this.readYn = isReadYn ? YES : NO;
	}
	public String getReadDt() {
		return readDt;
	}
	public int getCommentCnt() {
		return commentCnt;
	}
	public int getAttachCnt() {
		return attachCnt;
	}


	// Parcelable Creator
	public static final Parcelable.Creator<ReportListInfo> CREATOR = new Parcelable.Creator<ReportListInfo>() {
		public ReportListInfo createFromParcel(Parcel in) {
			return new ReportListInfo(in);
		}
		public ReportListInfo[] newArray(int size) {
			return new ReportListInfo[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * 순서 및 객수 변경 금지
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.reportId);
		dest.writeString(this.reportTypeNm);
		dest.writeString(this.reportStatusNm);
		dest.writeString(this.reportDt);
		dest.writeString(this.userNm);
		dest.writeString(this.userDuty);
		dest.writeString(this.title);
		dest.writeString(this.publicYn);
		dest.writeString(this.readYn);
		dest.writeString(this.readDt);
		dest.writeInt(this.commentCnt);
		dest.writeInt(this.attachCnt);
	}
}
