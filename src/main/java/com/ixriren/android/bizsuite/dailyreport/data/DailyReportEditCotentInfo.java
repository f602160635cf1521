package com.ixriren.android.bizsuite.dailyreport.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One content block of a report. It can be built from JSON, from the five-argument constructor or
 * from a parcel.
 */
public class DailyReportEditCotentInfo implements Parcelable {

	// 1: 일일 주요 일정 사항(상위 공지 위치), 2:일일 주요 업무, 3:일일 보고 상세-전,후 특이사항(구 기준 일일 보고 상세 내용, 구 자유양식 업무보고), 4:자유양식주간업무보고
	/**
	 * 일일 주요 일정 사항(상위 공지 위치)
	 */
	public static final String DAILY_TYPE_MAIN_SCHEDULE = "1";
	/**
	 * 일일 주요 업무
	 */
	public static final String DAILY_TYPE_MAIN_BUSINESS = "2";
	/**
	 * 일일 보고 상세-전,후 특이사항(구 기준 일일 보고 상세 내용, 구 자유양식 업무보고) 
	 */
	public static final String DAILY_TYPE_MAIN_FORMER_BUSINESS_SPECIFIC= "3";
	/**
	 * 자유양식주간업무보고
	 */
	public static final String DAILY_TYPE_SPECIFIC= "4";

	/**
	 * 정기회의항목
	 */
	public static final String REGULAR_TYPE_REPORT_DETAIL = "3";
	/**
	 * 자유양식주간업무보고
	 */
	public static final String REGULAR_TYPE_SPECIFIC = "4";

	/**
	 * The DAILY_ and REGULAR_ constants share "3" and "4", so contentType alone does not tell
	 * which meaning applies. The kind of report decides.
	 */
	private String reportId;
	private String contentType;
	private String contentSeq;
	private String contentTitle;
	private String contentText;
	
	public DailyReportEditCotentInfo(JSONObject json) throws JSONException{
		setJSONObject(json);
	}
	
	/**
	 * The field order must match writeToParcel.
	 */
	public DailyReportEditCotentInfo(Parcel in) {
		reportId = in.readString();
		contentType = in.readString();
		contentSeq = in.readString();
		contentTitle = in.readString();
		contentText = in.readString();
	}

	/**
	 * {@link #DAILY_TYPE_MAIN_SCHEDULE},{@link #DAILY_TYPE_MAIN_BUSINESS},
	 * {@link #DAILY_TYPE_MAIN_FORMER_BUSINESS_SPECIFIC},{@link #DAILY_TYPE_SPECIFIC} 
	 * 등의 타입을 직접 설정하거나 {@link #setJSONObject(JSONObject)} 사용해서 설정 가능.
	 */
	public DailyReportEditCotentInfo(String reportId, String contentType, String contentSeq, String contentTitle, String contentText) {
		this.reportId = reportId;
		this.contentType= contentType;
		this.contentSeq=contentSeq;
		this.contentTitle=contentTitle;
		this.contentText=contentText;
	}

	/**
	 * {@link #DailyReportEditCotentInfo(String, String, String, String, String)} 참조
	 * @param json
	 * @throws JSONException
	 */
	public void setJSONObject(JSONObject json) throws JSONException {
		// Absent keys keep the current field value, so this can update an object built by the
		// constructor.
		if (JsonUtils.isJsonValue(json, "reportId")) reportId = json.getString("reportId");
		if (JsonUtils.isJsonValue(json, "contentType")) contentType = json.getString("contentType");
		if (JsonUtils.isJsonValue(json, "contentSeq")) contentSeq = json.getString("contentSeq");
		if (JsonUtils.isJsonValue(json, "contentTitle")) contentTitle = json.getString("contentTitle");
		if (JsonUtils.isJsonValue(json, "contentText")) contentText = json.getString("contentText");
	}
	
	/**
	 * {@link #DailyReportEditCotentInfo(String, String, String, String, String)} 참조<br>
	 * null 값은 빈 문자열로 채운 json 생성
	 * @return
	 * @throws JSONException
	 */
	public JSONObject getJSONObject() throws JSONException {
		// Every key is always present. Null fields become empty strings, so a round trip through
		// setJSONObject gives "" where null was.
		JSONObject json = new JSONObject();
		json.put("reportId", reportId==null?"":reportId);
		json.put("contentType", contentType==null?"":contentType);
		json.put("contentSeq", contentSeq==null?"":contentSeq);
		json.put("contentTitle", contentTitle==null?"":contentTitle);
		json.put("contentText", contentText==null?"":contentText);
		return json;
	}
	
	/**
	 * @return the reportId
	 */
	public String getReportId() {
		return reportId;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @return the contentSeq
	 */
	public String getContentSeq() {
		return contentSeq;
	}

	/**
	 * @return the contentTitle
	 */
	public String getContentTitle() {
		return contentTitle;
	}

	/**
	 * @return the contentText
	 */
	public String getContentText() {
		return contentText;
	}
	

	public static final Parcelable.Creator<DailyReportEditCotentInfo> CREATOR = new Parcelable.Creator<DailyReportEditCotentInfo>() {

		public DailyReportEditCotentInfo createFromParcel(Parcel in) {
			return new DailyReportEditCotentInfo(in);
		}

		public DailyReportEditCotentInfo[] newArray(int size) {
			return new DailyReportEditCotentInfo[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * The order here must match the Parcel constructor.
	 */
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(reportId);
		out.writeString(contentType);
		out.writeString(contentSeq);
		out.writeString(contentTitle);
		out.writeString(contentText);
	}

}
