package com.ixriren.android.bizsuite.report.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 보고 > 보고 상세 정보 DTO<br>
 * Parcelable 구현<br>
 * 생성자 : JSONObject 객체<br>
 * 제공 메소드 :<br>
 * - JsonObject 설정 : setJsonObject()
 * - 추가로 getter 메소드 참고
 *
 */
public class ReportDetailInfo implements Parcelable {

	/** "Y" 상수 */
	private final String YES = "Y";

	/** "N" 상수 */
	private final String NO = "N";

	/** 보고 날짜 Format */
	private final String DATE_FORMAT = "yyyy-MM-dd a hh:mm:ss";

	/** 보고 일련번호 */
	private String reportId;

	/** 보고 구분(업무, 일일, 기타 등) */
	private ReportType reportType;

	/** 보고 구분 명칭 */
	private String reportTypeNm;

	/** 보고 상태 */
	private ReportStatusType reportStatus;

	/** 보고 상태 명칭 */
	private String reportStatusNm;

	/** 보고 날짜(yyyy-MM-dd a hh:mm:ss) */
	private String reportDt;

	/** 보고 발신인 명 */
	private String sendNm;

	/** 발신인 직위 */
	private String sendDuty;

	/** 수신회사 코드 */
	private String recvCoId;

	/** 수신인 코드 */
	private String recvUserId;

	/** 수신인 명 */
	private String recvNm;

	/** 수신인 직위 */
	private String recvDuty;

	/** 보고 제목 */
	private String title;

	/** 공개 여부 */
	private String publicYn;

	/** 읽음 여부 */
	private String readYn;

	/** 삭제 여부 */
	private String delYn;

	/** 수정 여부 */
	private String editYn;

	/** 내용1 */
	private String content1;

	/** 내용2 */
	private String content2;

	/** 내용3 */
	private String content3;

	/** 내용4 */
	private String content4;

	/** 참조ID 목록 */
	private ArrayList<ReportReferListInfo> referList;

	/** 첨부파일ID 목록 */
	private ArrayList<ReportAttachListInfo> attachList;

	/** 댓글 목록 */
	private ArrayList<ReportCommentListInfo> cmtList;

	/**
	 * The read order must match writeToParcel field by field. The two enum fields are rebuilt from
	 * the codes written by getValue().
	 */
	public ReportDetailInfo(Parcel parcel) {
		reportId = parcel.readString();
		final String typeCode = parcel.readString();
		reportType = (typeCode == null) ? null : ReportType.stringToReportType(typeCode);
		reportTypeNm = parcel.readString();
		final String statusCode = parcel.readString();
		reportStatus = (statusCode == null) ? null : ReportStatusType.stringToReportStatusType(statusCode);
		reportStatusNm = parcel.readString();
		reportDt = parcel.readString();
		sendNm = parcel.readString();
		sendDuty = parcel.readString();
		recvCoId = parcel.readString();
		recvUserId = parcel.readString();
		recvNm = parcel.readString();
		recvDuty = parcel.readString();
		title = parcel.readString();
		publicYn = parcel.readString();
		readYn = parcel.readString();
		delYn = parcel.readString();
		editYn = parcel.readString();
		content1 = parcel.readString();
		content2 = parcel.readString();
		content3 = parcel.readString();
		content4 = parcel.readString();

		// Lists rebuilt here are never null; a list written empty comes back empty. The JSON path
		// can instead leave a list null.
		referList = new ArrayList<ReportReferListInfo>();
		// The element class loader is passed so readList can find the Parcelable CREATOR of
		// ReportReferListInfo.
		parcel.readList(referList, ReportReferListInfo.class.getClassLoader());

		attachList = new ArrayList<ReportAttachListInfo>();
		parcel.readList(attachList, ReportAttachListInfo.class.getClassLoader());

		cmtList = new ArrayList<ReportCommentListInfo>();
		parcel.readList(cmtList, ReportCommentListInfo.class.getClassLoader());
	}

	/**
	 * 생성자 : JsonObject 값 설정<br>
	 * 
	 * @param jsonObj JSONObject
	 */
	public ReportDetailInfo(final JSONObject jsonObj) throws JSONException {
		// Keys missing from the JSON leave their fields null, including the three lists.
		setJsonObject(jsonObj);
	}

	/**
	 * JsonObject 값 설정<br>
	 * 
	 * @param jsonObj JSONObject
	 */
	public void setJsonObject(final JSONObject jsonObj) throws JSONException {
		// Report ID
		if (JsonUtils.isJsonValue(jsonObj, "reportId")) {
			reportId = jsonObj.getString("reportId");
		}
		// 보고 구분
		if (JsonUtils.isJsonValue(jsonObj, "reportType")) {
			reportType = ReportType.stringToReportType(jsonObj.getString("reportType"));
		}
		// 보고 구분 명칭
		if (JsonUtils.isJsonValue(jsonObj, "reportTypeNm")) {
			reportTypeNm = jsonObj.getString("reportTypeNm");
		}
		// 보고 상태
		if (JsonUtils.isJsonValue(jsonObj, "reportStatus")) {
			reportStatus = ReportStatusType.stringToReportStatusType(jsonObj.getString("reportStatus"));
		}
		// 보고 상태 명칭
		if (JsonUtils.isJsonValue(jsonObj, "reportStatusNm")) {
			reportStatusNm = jsonObj.getString("reportStatusNm");
		}
		// 보고 날짜
		if (JsonUtils.isJsonValue(jsonObj, "reportDt")) {
			reportDt = jsonObj.getString("reportDt");
		}
		// 보고 발신인 명
		if (JsonUtils.isJsonValue(jsonObj, "sendNm")) {
			sendNm = jsonObj.getString("sendNm");
		}
		// 발신인 직위
		if (JsonUtils.isJsonValue(jsonObj, "sendDuty")) {
			sendDuty = jsonObj.getString("sendDuty");
		}
		// 수신회사 코드
		if (JsonUtils.isJsonValue(jsonObj, "recvCoId")) {
			recvCoId = jsonObj.getString("recvCoId");
		}
		// 수신인 코드
		if (JsonUtils.isJsonValue(jsonObj, "recvUserId")) {
			recvUserId = jsonObj.getString("recvUserId");
		}
		// 수신인 명
		if (JsonUtils.isJsonValue(jsonObj, "recvNm")) {
			recvNm = jsonObj.getString("recvNm");
		}
		// 수신인 직위
		if (JsonUtils.isJsonValue(jsonObj, "recvDuty")) {
			recvDuty = jsonObj.getString("recvDuty");
		}
		// 보고 제목
		if (JsonUtils.isJsonValue(jsonObj, "title")) {
			title = jsonObj.getString("title");
		}
		// 공개 여부
		if (JsonUtils.isJsonValue(jsonObj, "publicYn")) {
			publicYn = jsonObj.getString("publicYn");
		}
		// 읽음 여부
		if (JsonUtils.isJsonValue(jsonObj, "readYn")) {
			readYn = jsonObj.getString("readYn");
		}
		// 삭제 여부
		if (JsonUtils.isJsonValue(jsonObj, "delYn")) {
			delYn = jsonObj.getString("delYn");
		}
		// 수정 여부
		if (JsonUtils.isJsonValue(jsonObj, "editYn")) {
			editYn = jsonObj.getString("editYn");
		}
		// 내용1
		if (JsonUtils.isJsonValue(jsonObj, "content1")) {
			content1 = jsonObj.getString("content1");
		}
		// 내용2
		if (JsonUtils.isJsonValue(jsonObj, "content2")) {
			content2 = jsonObj.getString("content2");
		}
		// 내용3
		if (JsonUtils.isJsonValue(jsonObj, "content3")) {
			content3 = jsonObj.getString("content3");
		}
		// 내용4
		if (JsonUtils.isJsonValue(jsonObj, "content4")) {
			content4 = jsonObj.getString("content4");
		}
		// 참조ID 목록
		if (JsonUtils.isJsonValue(jsonObj, "referList")) {
			// A missing key keeps the previous list. A present but empty array sets the list to
			// null rather than to an empty list.
			final JSONArray jsonArr = jsonObj.getJSONArray("referList");
			if (jsonArr != null && jsonArr.length() > 0) {
				// An existing list is reused and cleared, so callers holding it see the new
				// contents.
				if (referList == null) {
					referList = new ArrayList<ReportReferListInfo>();
				} else {
					referList.clear();
				}
				// JSONArray 파싱
				final int iSize = jsonArr.length();
				for (int i = 0; i < iSize; i++) {
					// getJSONObject throws JSONException when an element is not an object. The
					// list is then left holding only the elements before it.
					referList.add(new ReportReferListInfo(jsonArr.getJSONObject(i)));
				}
			} else {
				referList = null;
			}
		}
		// 첨부파일ID 목록
		if (JsonUtils.isJsonValue(jsonObj, "attachList")) {
			final JSONArray jsonArr = jsonObj.getJSONArray("attachList");
			if (jsonArr != null && jsonArr.length() > 0) {
				if (attachList == null) {
					attachList = new ArrayList<ReportAttachListInfo>();
				} else {
					attachList.clear();
				}
				// JSONArray 파싱
				final int iSize = jsonArr.length();
				for (int i = 0; i < iSize; i++) {
					attachList.add(new ReportAttachListInfo(jsonArr.getJSONObject(i)));
				}
			} else {
				attachList = null;
			}
		}
		// 댓글 목록
		if (JsonUtils.isJsonValue(jsonObj, "cmtList")) {
			final JSONArray jsonArr = jsonObj.getJSONArray("cmtList");
			if (jsonArr != null && jsonArr.length() > 0) {
				if (cmtList == null) {
					cmtList = new ArrayList<ReportCommentListInfo>();
				} else {
					cmtList.clear();
				}
				// JSONArray 파싱
				final int iSize = jsonArr.length();
				for (int i = 0; i < iSize; i++) {
					cmtList.add(new ReportCommentListInfo(jsonArr.getJSONObject(i)));
				}
			} else {
				cmtList = null;
			}
		}
	}

	/**
	 * 보고 일련번호 얻기<br>
	 * 
	 * @return 보고 일련번호
	 */
	public String getReportId() {
		return reportId;
	}

	/**
	 * 보고 구분(업무, 일일, 기타 등) 얻기<br>
	 * 
	 * @return 보고 구분(업무, 일일, 기타 등)
	 */
	public ReportType getReportType() {
		return reportType;
	}

	/**
	 * 보고 구분 명칭 얻기<br>
	 * 
	 * @return 보고 구분 명칭
	 */
	public String getReportTypeNm() {
		return reportTypeNm;
	}

	/**
	 * 보고 상태 얻기<br>
	 * 
	 * @return 보고 상태
	 */
	public ReportStatusType getReportStatus() {
		return reportStatus;
	}

	/**
	 * 보고 상태 명칭 얻기<br>
	 * 
	 * @return 보고 상태 명칭
	 */
	public String getReportStatusNm() {
		return reportStatusNm;
	}

	/**
	 * 보고 날짜 얻기<br>
	 * 
	 * @return 보고 날짜
	 */
	public String getReportDt() {
		return reportDt;
	}

	/**
	 * Long타입 보고 날짜 강제 얻기<br>
	 * 
	 * @return Long타입 보고 날짜
	 */
	public long getLongReportDt() {
		// Both null and empty dates give 0L, so callers cannot tell a missing date from one that
		// failed to parse.
		if (reportDt == null || reportDt.length() == 0) {
			return 0L;
		} else {
			// The pattern uses 12-hour "hh" with the "a" marker, so the marker alone decides AM or
			// PM. A failed parse also gives 0L.
			final Calendar tmpCal = StringUtils.getCalendar(DATE_FORMAT, reportDt);
			// 작업 결과 반환
			return (tmpCal == null) ? 0L : tmpCal.getTimeInMillis();
		}
	}

	/**
	 * 보고 발신인 명 얻기<br>
	 * 
	 * @return 보고 발신인 명
	 */
	public String getSendNm() {
		return sendNm;
	}

	/**
	 * 발신인 직위 얻기<br>
	 * 
	 * @return 발신인 직위
	 */
	public String getSendDuty() {
		return sendDuty;
	}

	/**
	 * 수신회사 코드 얻기<br>
	 * 
	 * @return 수신회사 코드
	 */
	public String getRecvCoId() {
		return recvCoId;
	}

	/**
	 * 수신인 코드 얻기<br>
	 * 
	 * @return 수신인 코드
	 */
	public String getRecvUserId() {
		return recvUserId;
	}

	/**
	 * 수신인 명 얻기<br>
	 * 
	 * @return 수신인 명
	 */
	public String getRecvNm() {
		return recvNm;
	}

	/**
	 * 수신인 직위 얻기<br>
	 * 
	 * @return 수신인 직위
	 */
	public String getRecvDuty() {
		return recvDuty;
	}

	/**
	 * 보고 제목 얻기<br>
	 * 
	 * @return 보고 제목
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 공개 여부 얻기<br>
	 * 
	 * @return 공개 여부
	 */
	public boolean isPublicYn() {
		// Only an exact "Y" counts as true. A missing or any other value is false.
		return YES.equals(publicYn);
	}

	/**
	 * 읽음 여부 얻기<br>
	 * 
	 * @return 읽음 여부
	 */
	public boolean isReadYn() {
		return YES.equals(readYn);
	}

	/**
	 * 삭제 여부 얻기<br>
	 * 
	 * @return 삭제 여부
	 */
	public boolean isDelYn() {
		return YES.equals(delYn);
	}

	/**
	 * 수정 여부 얻기<br>
	 * 
	 * @return 수정 여부
	 */
	public boolean isEditYn() {
		return YES.equals(editYn);
	}

	/**
	 * 내용1 얻기<br>
	 * 
	 * @return 내용1
	 */
	public String getContent1() {
		return content1;
	}

	/**
	 * 내용2 얻기<br>
	 * 
	 * @return 내용2
	 */
	public String getContent2() {
		return content2;
	}

	/**
	 * 내용3 얻기<br>
	 * 
	 * @return 내용3
	 */
	public String getContent3() {
		return content3;
	}

	/**
	 * 내용4 얻기<br>
	 * 
	 * @return 내용4
	 */
	public String getContent4() {
		return content4;
	}

	/**
	 * 참조ID 목록 얻기<br>
	 * 
	 * @return 참조ID 목록
	 */
	public ArrayList<ReportReferListInfo> getReferList() {
		// This can be null when the key held an empty array or was never set. After writeToParcel
		// it is an empty list instead.
		return referList;
	}

	/**
	 * 첨부파일ID 목록 얻기<br>
	 * 
	 * @return 첨부파일ID 목록
	 */
	public ArrayList<ReportAttachListInfo> getAttachList() {
		return attachList;
	}

	/**
	 * This can be null when the key held an empty array or was never set. After writeToParcel it
	 * is an empty list instead.
	 */
	public ArrayList<ReportCommentListInfo> getCmtList() {
		return cmtList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(reportId);
		// An unset reportType or reportStatus is written as a null code.
		dest.writeString(reportType == null ? null : reportType.getValue());
		dest.writeString(reportTypeNm);
		dest.writeString(reportStatus == null ? null : reportStatus.getValue());
		dest.writeString(reportStatusNm);
		dest.writeString(reportDt);
		dest.writeString(sendNm);
		dest.writeString(sendDuty);
		dest.writeString(recvCoId);
		dest.writeString(recvUserId);
		dest.writeString(recvNm);
		dest.writeString(recvDuty);
		dest.writeString(title);
		dest.writeString(publicYn);
		dest.writeString(readYn);
		dest.writeString(delYn);
		dest.writeString(editYn);
		dest.writeString(content1);
		dest.writeString(content2);
		dest.writeString(content3);
		dest.writeString(content4);

		// Null lists are replaced on this object itself, not just in the parcel, so writing
		// changes what the list getters return afterwards.
		if (referList == null) {
			referList = new ArrayList<ReportReferListInfo>();
		}
		dest.writeList(referList);

		if (attachList == null) {
			attachList = new ArrayList<ReportAttachListInfo>();
		}
		dest.writeList(attachList);

		if (cmtList == null) {
			cmtList = new ArrayList<ReportCommentListInfo>();
		}
		dest.writeList(cmtList);
	}

	public static final Parcelable.Creator<ReportDetailInfo> CREATOR = new Parcelable.Creator<ReportDetailInfo>() {
		@Override
		public ReportDetailInfo createFromParcel(Parcel parcel) {
			return new ReportDetailInfo(parcel);
		}

		@Override
		public ReportDetailInfo[] newArray(int size) {
			return new ReportDetailInfo[size];
		}

	};

}
