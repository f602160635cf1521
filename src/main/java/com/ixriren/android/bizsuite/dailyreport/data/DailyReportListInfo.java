package com.ixriren.android.bizsuite.dailyreport.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 업무(일일&주간&월간)보고 리스트 정보
 *
 */
public class DailyReportListInfo implements Parcelable{
	
	private String reportId;
	private String reportTypeNm;
	private String reportStatusNm;
	private String reportDt;
	private String userNm;
	private String userDuty;
	private String title;
	private String publicYn;
	private String readYn;
	private String readDt;
	private int commentCnt;
	private int attachCnt;
	
	private final static String YES="Y", NO="N";
	
	/**
	 * <pre>
	 * 일일보고 리스트-{@link DailyReportBoxType}을 기반으로 read_yn 조정.
	 * {@link DailyReportBoxType#RECV_TYPE}일때 작성일이 한 달보다 이전인 글은 강제로 읽음 처리. 
	 * {@link DailyReportBoxType#SEND_TYPE}일때 강제로 읽음 처리. 
	 * {@link DailyReportBoxType#REFERENCE_TYPE}일때 강제로 읽음 처리.
	 * {@link DailyReportBoxType#PUBLIC_TYPE}일때 강제로 읽음 처리.
	 * </pre>
	 * @param boxType
	 * @param json
	 */
	public DailyReportListInfo(DailyReportBoxType boxType, JSONObject json) throws JSONException {
		// JSON is applied first so that the box-type rule below can override the readYn received
		// from the server.
		setJSONObject(json);
		
		// Without a box type, the received readYn is kept.
		if(boxType==null) return;
		switch (boxType) {
		case RECV_TYPE:
			// 한 달보다 오래된 글은 읽음 처리
			if(reportDt!=null&&reportDt.length()!=0){
				Calendar sendCal =  StringUtils.getCalendar("yyyy-MM-dd a hh:mm:ss", reportDt);
				if(sendCal==null) return;
				// Both sides are cut to midnight so only the calendar day counts. If today is the
				// 15th, the cutoff is midnight on the 15th of the previous month: a report from
				// the 14th is marked read, one from the 15th is not. On the 31st, add(MONTH, -1)
				// clamps to the last day of a shorter month.
				sendCal.set(Calendar.HOUR_OF_DAY, 0); 
				sendCal.set(Calendar.MINUTE, 0); 
				sendCal.set(Calendar.SECOND, 0); 
				sendCal.set(Calendar.MILLISECOND, 0);

				Calendar cal= Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, 0); 
				cal.set(Calendar.MINUTE, 0); 
				cal.set(Calendar.SECOND, 0); 
				cal.set(Calendar.MILLISECOND, 0);
				cal.add(Calendar.MONTH, -1);		// 오늘 기준 한 달 전
				// Calendar.compareTo returns -1 only when the report is strictly earlier, so a
				// report on the cutoff day is left unchanged.
				if (sendCal.compareTo(cal) == -1) setReadYn(true);
			}
			break;
		case SEND_TYPE:
			setReadYn(true);
			break;
		case REFERENCE_TYPE:
			setReadYn(true);
			break;
		case PUBLIC_TYPE:
			setReadYn(true);
			break;
		default:
			break;
		
		}
	}
	
	public void setJSONObject(JSONObject json) throws JSONException{
		if(JsonUtils.isJsonValue(json, "reportId"))reportId = json.getString("reportId");
		if(JsonUtils.isJsonValue(json, "reportTypeNm"))reportTypeNm = json.getString("reportTypeNm");
		if(JsonUtils.isJsonValue(json, "reportStatusNm"))reportStatusNm = json.getString("reportStatusNm");
		if(JsonUtils.isJsonValue(json, "reportDt"))reportDt = json.getString("reportDt");
		if(JsonUtils.isJsonValue(json, "userNm"))userNm = json.getString("userNm");
		if(JsonUtils.isJsonValue(json, "userDuty"))userDuty = json.getString("userDuty");
		if(JsonUtils.isJsonValue(json, "title"))title = json.getString("title");
		if(JsonUtils.isJsonValue(json, "publicYn"))publicYn = json.getString("publicYn");
		if(JsonUtils.isJsonValue(json, "readYn"))readYn = json.getString("readYn");
		if(JsonUtils.isJsonValue(json, "readDt"))readDt = json.getString("readDt");
		// A count that is not an integer becomes 0. An absent key leaves a new object at 0.
		if(JsonUtils.isJsonValue(json, "commentCnt")) {
			String temp = json.getString("commentCnt");
			try {
				commentCnt = Integer.parseInt(temp);
			} catch (Exception e) {
				e.printStackTrace();
				commentCnt = 0;
			}
		}
		if(JsonUtils.isJsonValue(json, "attachCnt")) {
			String temp = json.getString("attachCnt");
			try {
				attachCnt = Integer.parseInt(temp);
			} catch (Exception e) {
				e.printStackTrace();
				attachCnt = 0;
			}
		}
	}

	/**
	 * @return the reportId
	 */
	public String getReportId() {
		return reportId;
	}

	/**
	 * @return the reportTypeNm
	 */
	public String getReportTypeNm() {
		return reportTypeNm;
	}

	/**
	 * @return the reportStatusNm
	 */
	public String getReportStatusNm() {
		return reportStatusNm;
	}
	
	/**
	 * 일일보고 작성시간
	 * @return
	 */
	public String getReportDt() {
		return reportDt;
	}
	
	/**
	 * @return the userNm
	 */
	public String getUserNm() {
		return userNm;
	}

	/**
	 * 일일보고 작성자 직책
	 * @return
	 */
	public String getUserDuty() {
		return userDuty;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * 일일보고 공개 여부
	 * @return
	 */
	public boolean isPublicYn() {
		return YES.equals(publicYn);
	}

	/**
	 * 일일보고 읽은 여부(타인이 읽었는지가 아니라 수신자로써 이 일일보고를 읽었는지 여부) (Y / N). "Y" Y / "N" N
	 * @return
	 */
	public boolean isReadYn() {
		return YES.equals(readYn);
	}
	
	/**
	 * 일일보고 읽은 여부(타인이 읽었는지가 아니라 수신자로써 이 일일보고를 읽었는지 여부) (Y / N). "Y" Y / "N" N
	 * @param isRead
	 */
	public void setReadYn(boolean isRead) {
		// The flag is stored as "Y" or "N", so a forced value is parceled and read back the same
		// way as a value from the server.
		readYn = isRead ? YES : NO;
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
	
	/**
	 * The order here must match writeToParcel, including the two ints at the end.
	 */
	public DailyReportListInfo(Parcel in) {
		reportId = in.readString();
		reportTypeNm = in.readString();
		reportStatusNm = in.readString();
		reportDt = in.readString();
		userNm = in.readString();
		userDuty = in.readString();
		title = in.readString();
		publicYn = in.readString();
		readYn = in.readString();
		readDt = in.readString();
		commentCnt = in.readInt();
		attachCnt = in.readInt();
	}

	public static final Parcelable.Creator<DailyReportListInfo> CREATOR = new Parcelable.Creator<DailyReportListInfo>() {

		public DailyReportListInfo createFromParcel(Parcel in) {
			return new DailyReportListInfo(in);
		}

		public DailyReportListInfo[] newArray(int size) {
			return new DailyReportListInfo[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(reportId);
		out.writeString(reportTypeNm);
		out.writeString(reportStatusNm);
		out.writeString(reportDt);
		out.writeString(userNm);
		out.writeString(userDuty);
		out.writeString(title);
		out.writeString(publicYn);
		out.writeString(readYn);
		out.writeString(readDt);
		out.writeInt(commentCnt);
		out.writeInt(attachCnt);
	}
}
