/*
 * Collects the fields of a report to be registered, edited or deleted, checks them, and builds the
 * JSON request body in getJSONObject. The send type must be set first, since setReportId checks
 * the id against it: registration forces the id "0", and edit or delete reject "0". An edit copied
 * from a ReportDetailInfo also carries the existing attachments, which only the edit type allows.
 * The report date is kept as a "yyyyMMdd" string, and the parcel read and write order must match.
 */
package com.ixriren.android.bizsuite.report.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportSendInfo implements Parcelable {

	/**
	 * Decides which id values and attachment lists are allowed; set only through setType, which
	 * refuses null.
	 */
	private SendReportType type;							// Type (SEND_REG, SEND_EDIT, SEND_DELETE)
	
	private String reportId;								// 보고서 Id
	private ReportType reportType;							// 보고서 구분(일일보고, 정기보고)
	private String recvCoId;								// 결재자 법인 Id
	private String recvUserId;								// 결재자 개인 Id
	private String recvUserName;							// 결재자 이름
	/**
	 * Used by both setRegDt and getRegDt, so the stored string and the millisecond value convert
	 * into each other at day precision.
	 */
	private final String DATE_FORMAT = "yyyyMMdd";
	private String regDt;									// 보고날짜
	private ReportStatusType reportStatus;					// 보고상태(저장, 보고)

	private String title; 									// 보고서 제목(내용1)
	private String content1; 								// 주요 사건(내용)
	private String content2; 								// 부서 및 개인평가(의견)
	private String content3; 								// 진행직무별 사항
	private String content4; 								// 계획 및 대책(기타 건)

	/**
	 * Accepted only for SEND_EDIT_TYPE; both the setter and the adder throw for other types.
	 */
	private ArrayList<ReportAttachListInfo> storageRegAttachList;	// 서버파일공유함에서 첨부할 파일목록(기존첨부파일)
	private String attachMid;								// 첨부파일
	private String attachDid;								// 첨부파일
	private String attachUid;								// 첨부파일
	private String attachDelList;							// 첨부할파일 삭제ID목록

	private ArrayList<ReportReferListInfo> referList; 		// 참조자 목록 정보
	
	/**
	 * A fresh report defaults to the daily type and the report status; with SEND_REG_TYPE, setType
	 * also sets the id to "0".
	 */
	public ReportSendInfo(SendReportType type) {
		setType(type);
		setReportType(ReportType.DAILY_TYPE);
		setReportStatus(ReportStatusType.REPORT_STATUS_TYPE);
	}
	
	/**
	 * setType runs first because setReportId reads the type. With SEND_REG_TYPE the detail's id
	 * must be "0" or setReportId throws, and with edit or delete it must not be "0". Existing
	 * attachments are copied only for edits.
	 */
	public ReportSendInfo(SendReportType type, ReportDetailInfo reportDetail) {
		if (reportDetail == null) {
			throw new NullPointerException();
		}

		setType(type);
		setReportId(reportDetail.getReportId());
		setReportType(reportDetail.getReportType());
		setRecvCoId(reportDetail.getRecvCoId());
		setRecvUserId(reportDetail.getRecvUserId());
		setRecvUserName(reportDetail.getRecvNm());
		setRegDt(reportDetail.getLongReportDt());
		setReportStatus(reportDetail.getReportStatus());
		setTitle(reportDetail.getTitle());
		setContent1(reportDetail.getContent1());
		setContent2(reportDetail.getContent2());
		setContent3(reportDetail.getContent3());
		setContent4(reportDetail.getContent4());
		setReferList(reportDetail.getReferList());
		if (type == SendReportType.SEND_EDIT_TYPE) {
			setStorageRegAttachList(reportDetail.getAttachList());
		}
	}
	
	/**
	 * ReportSendInfo 전용 Parcelable
	 * @param in
	 */
	@SuppressWarnings("unchecked")
	public ReportSendInfo(Parcel in) {
		// Enum fields travel as their code strings and are looked up again; a code that no
		// constant has makes the lookup throw.
		this.type = SendReportType.stringToSendReportType(in.readString());
        this.reportId = in.readString();
        this.reportType = ReportType.stringToReportType(in.readString());
        this.recvCoId = in.readString();
        this.recvUserId = in.readString();
        this.recvUserName = in.readString();
        this.regDt = in.readString();
        this.reportStatus = ReportStatusType.stringToReportStatusType(in.readString());
        this.title = in.readString();
        this.content1 = in.readString();
        this.content2 = in.readString();
        this.content3 = in.readString();
        this.content4 = in.readString();
        this.attachMid = in.readString();
        this.attachDid = in.readString();
        this.attachUid = in.readString();
        this.attachDelList = in.readString();
        // Lists are read into fresh empty lists; writeToParcel writes a list in both slots, never
        // null, so the reads line up.
        this.referList = new ArrayList<ReportReferListInfo>();
        in.readList(this.referList, ReportReferListInfo.class.getClassLoader());
        this.storageRegAttachList = new ArrayList<ReportAttachListInfo>();
        in.readList(this.storageRegAttachList, ReportAttachListInfo.class.getClassLoader());
	}

	public JSONObject getJSONObject() throws JSONException {
		return getJSONObject(null);
	}
	/**
	 * The given obj receives the fields in place, replacing any keys with the same names; null
	 * starts a new object. Building also fills an empty regDt with today's date, so this call
	 * changes this object.
	 */
	public JSONObject getJSONObject(JSONObject obj) throws JSONException {
		//--------------------------------------------------------------
		// Null Check
		//--------------------------------------------------------------
		if (this.type == null) {
			throw new NullPointerException();
		}
		if (this.reportType == null) {
			throw new NullPointerException();
		}
		if (this.reportStatus == null) {
			throw new NullPointerException();
		}
		
		//--------------------------------------------------------------
		//  신규등록 시 reportId는 반드시 0, 수정/삭제시엔 반드시 0이 아니가 조건추가
		//--------------------------------------------------------------
		switch (this.type) {
		case SEND_REG_TYPE:
			if (!"0".equals(reportId))
				throw new IllegalArgumentException("reportId is wrong~! (reportId:" + reportId + ")");
			break;
		case SEND_EDIT_TYPE:
		case SEND_DELETE_TYPE:
			if ("0".equals(reportId))
				throw new IllegalArgumentException("reportId is wrong~! (reportId:" + reportId + ")");
			break;
		default:
			break;
		}

		// A report sent with no date takes the current day in yyyyMMdd form.
		if (this.regDt == null || this.regDt.length() == 0) {
			this.setRegDt(System.currentTimeMillis());
		}
		
		if (obj == null) {
			obj = new JSONObject();
		}
		
		// 보고
		obj.put("type", this.type.getValue());
		obj.put("reportId", (reportId == null) ? "" : reportId);
		obj.put("reportType", this.reportType.getValue());
		// The receiver is sent by its company and user ids; recvUserName is kept only for the
		// getters and the parcel.
		obj.put("recvCoId", (recvCoId == null) ? "" : recvCoId);
		obj.put("recvUserId", (recvUserId == null) ? "" : recvUserId);
		obj.put("regDt", (regDt == null) ? "" : regDt);
		obj.put("reportStatus", this.reportStatus.getValue());
		obj.put("title", (title == null) ? "" : title);
		obj.put("content1", (content1 == null) ? "" : content1);
		obj.put("content2", (content2 == null) ? "" : content2);
		obj.put("content3", (content3 == null) ? "" : content3);
		obj.put("content4", (content4 == null) ? "" : content4);
		
		//참조자
		{
			// An absent or empty refer list still sends an empty array, and null entries are
			// skipped.
			JSONArray jaRefer = new JSONArray();
			if (referList != null && !referList.isEmpty()) {
				for (ReportReferListInfo referInfo : referList) {
					if (referInfo == null) {
						continue;
					}
					jaRefer.put(referInfo.getJSONObject());
				}
			}
			obj.put("referList", jaRefer);
		}
		
		//첨부파일
		obj.put("attachMid", (attachMid == null) ? "0"	: attachMid);
		obj.put("attachDid", (attachDid == null) ? "0"	: attachDid);
		obj.put("attachUid", (attachUid == null) ? ""	: attachUid);
		obj.put("attachDelList", (attachDelList == null) ? ""	: attachDelList);
		
		return obj;
	}
	
	public SendReportType getType() {
		return type;
	}
	/**
	 * Null is refused before assignment, so the switches on type in this class never see null.
	 */
	public void setType(SendReportType type) {
		if (type == null) {
			throw new NullPointerException();
		}

		this.type = type;
		
		//--------------------------------------------------------------
		//  신규등록 시 reportId는 반드시 0
		//--------------------------------------------------------------
		switch (this.type) {
		// Registering always starts from id "0"; switching to edit or delete keeps whatever id was
		// already stored.
		case SEND_REG_TYPE:
			setReportId("0");
			break;
		default:
			break;
		}
	}
	
	public String getReportId() {
		return reportId;
	}
	/**
	 * Needs setType to have run, since the switch reads this.type. Null or empty ids are refused
	 * for every type; with SEND_EDIT_TYPE, for example, "0" throws and "125" is stored.
	 */
	public void setReportId(String reportId) {
		if ((reportId == null) || (reportId.length() == 0))
			throw new IllegalArgumentException("reportId is wrong~! (reportId:" + reportId + ")");
		
		switch (this.type) {
		case SEND_REG_TYPE:
			if (!"0".equals(reportId))
				throw new IllegalArgumentException("Type is wrong~! (this.type:" + this.type.getValue() + ", reportId:" + reportId + ")");
			break;
		case SEND_EDIT_TYPE:
		case SEND_DELETE_TYPE:
			if ("0".equals(reportId))
				throw new IllegalArgumentException("Type is wrong~! (this.type:" + this.type.getValue() + ", reportId:" + reportId + ")");
			break;
		default:
			break;
		}
		this.reportId = reportId;
	}
	
	public ReportType getReportType() {
		return reportType;
	}
	public void setReportType(ReportType reportType) {
		if (reportType == null) {
			throw new NullPointerException();
		}
		// TOTAL_TYPE, whose code is empty, is refused, so a sent report is either daily or
		// regular.
		if (reportType == ReportType.TOTAL_TYPE) {
			throw new IllegalArgumentException("reportType is wrong~! (reportType:" + reportType.getValue() + ")");
		}
		this.reportType = reportType;
	}

	public String getRecvCoId() {
		return recvCoId;
	}
	public void setRecvCoId(String recvCoId) {
		this.recvCoId = recvCoId;
	}

	public String getRecvUserId() {
		return recvUserId;
	}
	public void setRecvUserId(String recvUserId) {
		this.recvUserId = recvUserId;
	}

	public String getRecvUserName() {
		return recvUserName;
	}
	public void setRecvUserName(String recvUserName) {
		this.recvUserName = recvUserName;
	}

	/**
	 * 등록날짜를 milliseconds 로 반환
	 */
	public long getRegDt() {
		// An unset date gives 0, and so does a string that StringUtils.getCalendar cannot parse.
		if (regDt == null || regDt.length() == 0) {
			return 0;
		}
		Calendar calendar = StringUtils.getCalendar(DATE_FORMAT, regDt);
		return (calendar == null) ? 0 : calendar.getTimeInMillis();
	}
	/**
	 * milliseconds 를 받아 등록날짜 설정
	 * @param maxMilliseconds
	 */
	public void setRegDt(long maxMilliseconds) {
		// Zero or negative values clear the date to "", so getJSONObject later fills in the
		// current day; a positive value keeps only its local year, month and day.
		if (maxMilliseconds <= 0) {
			regDt = "";
		} else {
			regDt = DateFormat.format(DATE_FORMAT, maxMilliseconds).toString();
		}
	}

	public ReportStatusType getReportStatus() {
		return reportStatus;
	}
	public void setReportStatus(ReportStatusType reportStatus) {
		// Only TOTAL_STATUS_TYPE is refused here; null passes this check and is caught later by
		// getJSONObject.
		if (reportStatus == ReportStatusType.TOTAL_STATUS_TYPE) {
			throw new IllegalArgumentException("reportStatus is wrong~! (reportStatus:" + reportStatus.getValue() + ")");
		}
		this.reportStatus = reportStatus;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent1() {
		return content1;
	}
	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public String getContent2() {
		return content2;
	}
	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public String getContent3() {
		return content3;
	}
	public void setContent3(String content3) {
		this.content3 = content3;
	}

	public String getContent4() {
		return content4;
	}
	public void setContent4(String content4) {
		this.content4 = content4;
	}

	public void setAttachInfo(String mid, String did, String uid) {
		// Null or empty attachment ids become "0" and a null uid becomes "", the same defaults
		// getJSONObject uses.
		attachMid = (mid == null || mid.length() == 0)  ? "0" : mid;
		attachDid = (did == null || did.length() == 0) ? "0" : did;
		attachUid = (uid == null) ? "" : uid;
	}
	public String getAttachMid() {
		return attachMid;
	}
	public String getAttachDid() {
		return attachDid;
	}
	public String getAttachUid() {
		return attachUid;
	}
	
	public String getAttachDelList() {
		return attachDelList;
	}

	public void setAttachDelList(String attachDelList) {
		this.attachDelList = attachDelList;
	}

	public ArrayList<ReportReferListInfo> getReferList() {
		return referList;
	}
	public void setReferList(ArrayList<ReportReferListInfo> referList) {
		this.referList = referList;
	}

	public ArrayList<ReportAttachListInfo> getStorageRegAttachList() {
		return storageRegAttachList;
	}
	public void setStorageRegAttachList(ArrayList<ReportAttachListInfo> storageRegAttachList) {
		// Existing attachments belong only to an edit, so any other type throws before the list is
		// stored.
		if (this.type != SendReportType.SEND_EDIT_TYPE) {
			throw new IllegalArgumentException("type is wrong~! (type : " + this.type.getValue() + ")");
		}
		this.storageRegAttachList = storageRegAttachList;
	}
	public void addStorageRegAttachList(ReportAttachListInfo storageRegAttach) {
		if (this.type != SendReportType.SEND_EDIT_TYPE) {
			throw new IllegalArgumentException("type is wrong~! (type : " + this.type.getValue() + ")");
		}
		// A null attachment is ignored, and the list is created on the first add.
		if (storageRegAttach == null) {
			return;
		}
		if (this.storageRegAttachList == null) {
			this.storageRegAttachList = new ArrayList<ReportAttachListInfo>();
		}
		this.storageRegAttachList.add(storageRegAttach);
	}
	public void addReferList(ReportReferListInfo referInfo) {
		// The list is created on demand; null entries are kept here and later skipped by
		// getJSONObject.
		if (this.referList == null) {
			this.referList = new ArrayList<ReportReferListInfo>();
		}
		this.referList.add(referInfo);
	}

	// Parcelable Creator
	public static final Parcelable.Creator<ReportSendInfo> CREATOR = new Parcelable.Creator<ReportSendInfo>() {
		public ReportSendInfo createFromParcel(Parcel in) {
			return new ReportSendInfo(in);
		}
		public ReportSendInfo[] newArray(int size) {
			return new ReportSendInfo[size];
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
		// The order and count must match the parcel constructor; type, reportType and reportStatus
		// must be non-null here because their codes are written.
		dest.writeString(this.type.getValue());
		dest.writeString(this.reportId);
		dest.writeString(this.reportType.getValue());
		dest.writeString(this.recvCoId);
		dest.writeString(this.recvUserId);
		dest.writeString(this.recvUserName);
		dest.writeString(this.regDt);
		dest.writeString(this.reportStatus.getValue());
		dest.writeString(this.title);
		dest.writeString(this.content1);
		dest.writeString(this.content2);
		dest.writeString(this.content3);
		dest.writeString(this.content4);
		dest.writeString(this.attachMid);
		dest.writeString(this.attachDid);
		dest.writeString(this.attachUid);
		dest.writeString(this.attachDelList);
		// Null lists are replaced by empty ones so the reader, which always calls readList, finds
		// a list in each slot.
		if (this.referList == null) {
			this.referList = new ArrayList<ReportReferListInfo>();
		}
		dest.writeList(this.referList);
		if (this.storageRegAttachList == null) {
			this.storageRegAttachList = new ArrayList<ReportAttachListInfo>();
		}
		dest.writeList(this.storageRegAttachList);
	}
}
