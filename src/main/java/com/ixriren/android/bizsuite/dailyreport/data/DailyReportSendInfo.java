package com.ixriren.android.bizsuite.dailyreport.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 클래스명 : 일일업무보고 정보 클래스(Parcelable)<br>
 * 기능 : 일일업무보고 정보 저장 
 *
 */
public class DailyReportSendInfo implements Parcelable {

	// ------------------------------------------------------------------------
	//
	// Member variable area
	//
	// ------------------------------------------------------------------------

	private final String DATE_FORMAT				= "yyyyMMdd";						// Date format
	
	/**
	 * The type decides which report IDs are allowed. Registration always uses "0", edit and delete
	 * need any other non-empty ID, and only the edit type may hold StorageCloud attachments.
	 */
	private SendDailyReportType type;													// 등록, 수정, 삭제 type
	private String mDailyReportId;														// 일일업무보고 ID
	private DailyReportType mDailyReportType;											// 일일업무보고 type
	private String recvCoId;															// 수신회사 ID
	private String recvUserId;															// 수신자 ID
	private String recvUserName;														// 수신자 명
	/**
	 * Held as "yyyyMMdd" text, or empty when unset. getRegDt and setRegDt convert it to and from
	 * milliseconds.
	 */
	private String regDt;																// 등록일
	private DailyReportStatusType mDailyReportStatus;									// 일일업무보고 status type
	private String title;																// 일일업무보고 제목
	private ArrayList<DailyReportEditCotentInfo> mEditContentList;						// 일일업무보고 내용 리스트
	private String attachMid;															// 첨부파일 메인 ID
	private String attachDid;															// 첨부파일 detail ID
	private String attachUid;															// 첨부파일 사용자 ID
	private String attachDelList;														// 삭제할 첨부파일 ID 리스트
	private ArrayList<DailyReportReferListInfo> referList;								// 참조자 리스트
	private ArrayList<DailyReportAttachListInfo> storageRegAttachList;					// StorageCloud 추가 첨부파일 리스트
	
	// ------------------------------------------------------------------------
	//
	// Constructor area
	//
	// ------------------------------------------------------------------------
	
	public DailyReportSendInfo(SendDailyReportType type) {

		// setType must run first. For registration it sets the report ID to "0", and setReportId
		// checks the ID against the type already stored.
		setType(type);
		// Every field other than these three stays null until it is set.
		setDailyReportType(DailyReportType.DAILY_TYPE);
		setReportStatus(DailyReportStatusType.REPORT_STATUS_TYPE);
	}
	
	/**
	 * With SEND_REG_TYPE the detail's report ID must be "0", or setReportId throws. With edit or
	 * delete it must be non-empty and not "0".
	 */
	public DailyReportSendInfo (SendDailyReportType type, DailyReportDetailInfo dailyReportDetailInfo) {

		if (dailyReportDetailInfo == null) throw new NullPointerException();

		setType(type);
		
		setReportId(dailyReportDetailInfo.getDailyReportId());
		setDailyReportType(dailyReportDetailInfo.getDailyReportType());
		setRecvCoId(dailyReportDetailInfo.getRecvCoId());
		setRecvUserId(dailyReportDetailInfo.getRecvUserId());
		setRecvUserName(dailyReportDetailInfo.getRecvNm());
		// The date passes through a millisecond value, so only the day survives. A non-positive
		// value leaves the date empty.
		setRegDt(dailyReportDetailInfo.getLongDailyRegDt());
		setReportStatus(dailyReportDetailInfo.getDailyReportStatus());
		setTitle(dailyReportDetailInfo.getTitle());
		setContentList(dailyReportDetailInfo.getEditContentList());
		setReferList(dailyReportDetailInfo.getReferList());

		// setStorageRegAttachList throws for any other type, so attachments are copied only when
		// editing.
		if (type == SendDailyReportType.SEND_EDIT_TYPE) {
			setStorageRegAttachList(dailyReportDetailInfo.getAttachList());
		}
	}
	
	/**
	 * Reads must follow the exact order of writeToParcel. Fields are assigned directly, so setter
	 * checks are not run again. An unknown type code throws IllegalArgumentException.
	 */
	public DailyReportSendInfo (Parcel in) {

		type = SendDailyReportType.stringToSendReportType(in.readString());

		mDailyReportId = in.readString();
		mDailyReportType = DailyReportType.stringToReportType(in.readString());
		recvCoId = in.readString();
		recvUserId = in.readString();
		recvUserName = in.readString();
		regDt = in.readString();
		mDailyReportStatus = DailyReportStatusType.stringToReportStatusType(in.readString());
		title = in.readString();

		// The lists are always created here, so after a parcel round trip they are never null.
		mEditContentList = new ArrayList<DailyReportEditCotentInfo>();
		in.readList(mEditContentList, DailyReportEditCotentInfo.class.getClassLoader());

		attachMid = in.readString();
		attachDid = in.readString();
		attachUid = in.readString();
		attachDelList = in.readString();

		referList = new ArrayList<DailyReportReferListInfo>();
		in.readList(referList, DailyReportReferListInfo.class.getClassLoader());

		storageRegAttachList = new ArrayList<DailyReportAttachListInfo>();
		in.readList(storageRegAttachList, DailyReportAttachListInfo.class.getClassLoader());
	}

	// ------------------------------------------------------------------------
	//
	// Override methods area
	//
	// ------------------------------------------------------------------------

	@Override
	public int describeContents() {
		
		// No file descriptors are written, so there are no content flags.
		return 0;
	}
	
	/**
	 * Write order must match the Parcel constructor. The type, report type and status are
	 * dereferenced, so they must be non-null.
	 */
	@Override
	public void writeToParcel (Parcel dest, int flags) {
		
		dest.writeString(type.getValue());
		
		dest.writeString(mDailyReportId);
		dest.writeString(mDailyReportType.getValue());
		dest.writeString(recvCoId);
		dest.writeString(recvUserId);
		dest.writeString(recvUserName);
		dest.writeString(regDt);
		dest.writeString(mDailyReportStatus.getValue());
		dest.writeString(title);

		// Null lists are replaced in place with empty ones, so writing also changes this object.
		if (mEditContentList == null) mEditContentList = new ArrayList<DailyReportEditCotentInfo>();
		dest.writeList(mEditContentList);

		dest.writeString(attachMid);
		dest.writeString(attachDid);
		dest.writeString(attachUid);
		dest.writeString(attachDelList);

		if (referList == null) referList = new ArrayList<DailyReportReferListInfo>();
		dest.writeList(referList);

		if (storageRegAttachList == null) storageRegAttachList = new ArrayList<DailyReportAttachListInfo>();
		dest.writeList(storageRegAttachList);
	}

	// ------------------------------------------------------------------------
	//
	// Working methods area
	//
	// ------------------------------------------------------------------------
	
	/**
	 * 변수정보를 JSONObject 객체로 반환
	 * 
	 * @return	JSONObject 객체
	 * @throws JSONException
	 */
	public JSONObject getJSONObject () throws JSONException {
		
		// Builds and returns a new JSONObject.
		return getJSONObject(null);
	}

	/**
	 * 변수정보를 JSONObject 객체로 반환
	 * 
	 * @param jsonObject	JSONObject 객체
	 * @return	JSONObject 객체
	 * @throws JSONException
	 */
	public JSONObject getJSONObject (JSONObject jsonObject) throws JSONException {

		// Type 체크 - Null pointer
		if (type == null) throw new NullPointerException();

		// 일일업무보고 type 체크 - Null pointer
		if (mDailyReportType == null) throw new NullPointerException();

		// 일일업무보고 status type 체크 - Null pointer
		if (mDailyReportStatus == null) throw new NullPointerException();

		// 일일업무보고  type에 따른 reportId체크
		switch (type) {

			// This is the same ID rule as setReportId. It is checked again because setType can
			// change the type after the ID was set. For example, a registration object switched to
			// SEND_EDIT_TYPE still holds "0" and fails here.
			case SEND_REG_TYPE :
				{
					if (!"0".equals(mDailyReportId))
						throw new IllegalArgumentException("reportId is wrong~! (reportId:" + mDailyReportId + ")");
				}
				break;

			case SEND_EDIT_TYPE :
			case SEND_DELETE_TYPE :
				{
					if ("0".equals(mDailyReportId))
						throw new IllegalArgumentException("reportId is wrong~! (reportId:" + mDailyReportId + ")");
				}
				break;
		}

		// 등록일이 없으면 현재일로 셋팅한다.
		if (regDt == null || regDt.length() == 0) {
			
			// Side effect: the object keeps today's date afterwards.
			setRegDt(System.currentTimeMillis());
		}

		// A passed-in object is filled and returned as is. Existing keys with the same names are
		// overwritten.
		if (jsonObject == null) jsonObject = new JSONObject();

		JSONArray jsonArray = null;

		jsonObject.put("type",			type.getValue());
		jsonObject.put("reportId",		mDailyReportId == null ? ""		: mDailyReportId);
		jsonObject.put("reportType",	mDailyReportType.getValue());
		jsonObject.put("recvCoId",		recvCoId == null ? ""			: recvCoId);
		jsonObject.put("recvUserId",	recvUserId == null ? ""			: recvUserId);
		jsonObject.put("regDt",			regDt == null ? ""				: regDt);
		jsonObject.put("reportStatus",	mDailyReportStatus.getValue());
		jsonObject.put("title",			title == null ? ""				: title);

		// "content" and "referList" are always present, as empty arrays when the lists are null or
		// empty.
		jsonArray = new JSONArray();

		if (mEditContentList != null && !mEditContentList.isEmpty()) {

			for (DailyReportEditCotentInfo dailyReportEditCotentInfo : this.mEditContentList) {

				// Null entries are skipped, so the array can be shorter than the list.
				if (dailyReportEditCotentInfo == null) continue;

				jsonArray.put(dailyReportEditCotentInfo.getJSONObject());
			}
		}

		jsonObject.put("content",    jsonArray);

		jsonArray = new JSONArray();

		if (referList != null && !referList.isEmpty()) {

			for (DailyReportReferListInfo dailyReportReferListInfo : this.referList) {

				if (dailyReportReferListInfo == null) continue;

				jsonArray.put(dailyReportReferListInfo.getJSONObject());
			}
		}

		jsonObject.put("referList",    jsonArray);

		// 첨부파일 메인ID, 첨부파일 detailID가 없으면 "0"으로 보냄.
		jsonObject.put("attachMid",		attachMid == null ? "0"			: attachMid);
		jsonObject.put("attachDid",		attachDid == null ? "0"			: attachDid);
		// Unlike the two IDs above, attachUid and attachDelList fall back to "".
		jsonObject.put("attachUid",		attachUid == null ? ""			: attachUid);
		jsonObject.put("attachDelList",	attachDelList == null ? ""		: attachDelList);

		return jsonObject;
	}

	// ------------------------------------------------------------------------
	//
	// Get / Set methods area
	//
	// ------------------------------------------------------------------------
	
	/**
	 * Type 반환
	 * 
	 * @return			type
	 */
	public SendDailyReportType getType() {

		return type;
	}

	/**
	 * Type 설정
	 * 
	 * @param type		설정할 type
	 */
	public void setType(SendDailyReportType type) {

		// The type must be stored before setReportId is called, because setReportId switches on
		// it.
		if (type == null) throw new NullPointerException();

		this.type = type;

		// Only registration forces the ID. Switching to edit or delete keeps the previous ID,
		// which may still be "0" and is then rejected by getJSONObject.
		switch (this.type) {

			case SEND_REG_TYPE :
				{
					this.setReportId("0");
				}
				break;
		}
	}
	
	/**
	 * 일일업무보고 ID 반환
	 * 
	 * @return	일일업무보고 ID
	 */
	public String getReportId() {

		return mDailyReportId;
	}

	/**
	 * 일일업무보고 ID 설정
	 * 
	 * @param reportId	설정할 일일업무보고 ID
	 */
	public void setReportId (String reportId) {

		// Null and empty IDs are rejected for every type.
		if (reportId == null || reportId.length() == 0)
			throw new IllegalArgumentException("reportId is wrong~! (reportId:" + reportId + ")");

		// Throws NullPointerException if no type has been set yet.
		switch (type) {

			case SEND_REG_TYPE :
				{
					if (!"0".equals(reportId))
						throw new IllegalArgumentException("Type is wrong~! (this.type:" + type.getValue()
								+ ", reportId:" + reportId + ")");
				}
				break;

			case SEND_EDIT_TYPE :
			case SEND_DELETE_TYPE :
				{
					if ("0".equals(reportId))
						throw new IllegalArgumentException("Type is wrong~! (this.type:" + type.getValue()
								+ ", reportId:" + reportId + ")");
				}
				break;
		}

		this.mDailyReportId = reportId;
	}
	
	/**
	 * 일일업무보고 type 반환
	 * 
	 * @return				일일업무보고 type
	 */
	public DailyReportType getDailyReportType() {

		return mDailyReportType;
	}

	/**
	 * 일일업무보고 type 설정
	 * 
	 * @param dailyReportType		설정할 일일업무보고 type
	 */
	public void setDailyReportType(DailyReportType dailyReportType) {

		// TOTAL_TYPE is rejected. UNREAD_TYPE, which shares the empty code, is accepted.
		if (dailyReportType == null) throw new NullPointerException();
		else if (dailyReportType == DailyReportType.TOTAL_TYPE) {
			throw new IllegalArgumentException("dailyReportType is wrong~! (dailyReportType:"
					+ dailyReportType.getValue() + ")");
		}

		this.mDailyReportType = dailyReportType;
	}
	
	/**
	 * 수신회사 ID 반환
	 * 
	 * @return	수신회사 ID
	 */
	public String getRecvCoId() {

		return recvCoId;
	}

	/**
	 * 수신회사 ID 설정
	 * 
	 * @param recvCoId	설정할 수신회사 ID
	 */
	public void setRecvCoId(String recvCoId) {

		this.recvCoId = recvCoId;
	}
	
	/**
	 * 수신자 ID 반환
	 * 
	 * @return	수신자 ID
	 */
	public String getRecvUserId() {

		return recvUserId;
	}

	/**
	 * 수신자 ID 설정
	 * 
	 * @param recvUserId	설정할 수신자 ID
	 */
	public void setRecvUserId(String recvUserId) {

		this.recvUserId = recvUserId;
	}
	
	/**
	 * 수신자 명 반환
	 * 
	 * @return	수신자 명
	 */
	public String getRecvUserName() {

		return recvUserName;
	}

	/**
	 * 수신자 명 설정
	 * 
	 * @param recvUserName	설정할 수신자 명
	 */
	public void setRecvUserName(String recvUserName) {

		this.recvUserName = recvUserName;
	}
	
	/**
	 * 일일업무보고 등록일 반환
	 * 
	 * @return	일일업무보고 등록일({@link Calendar} 객체의 long값)
	 */
	public long getRegDt() {

		// An empty date reads as 0.
		if (regDt == null || regDt.length() == 0) return 0;

		Calendar calendar = StringUtils.getCalendar(DATE_FORMAT, regDt);

		return calendar == null ? 0 : calendar.getTimeInMillis();
	}

	/**
	 * 일일업무보고 등록일 설정
	 * 
	 * @param regDt			설정할 일일업무보고 등록일({@link Calendar} 객체의 long값)
	 */
	public void setRegDt(long regDt) {

		// Non-positive values clear the date. Otherwise only the day is kept as yyyyMMdd, so the
		// time of day is lost.
		if (regDt <= 0) this.regDt = "";
		else this.regDt = ((DateFormat.format(DATE_FORMAT, regDt)) + "").toString(); 
	}
	
	/**
	 * 일일업무보고 status type 반환
	 * 
	 * @return			일일업무보고 status type
	 */
	public DailyReportStatusType getDailyReportStatus() {

		return mDailyReportStatus;
	}

	/**
	 * 일일업무보고 status type 설정
	 * 
	 * @param dailyReportStatus	설정할 일일업무보고 status type
	 */
	public void setReportStatus(DailyReportStatusType dailyReportStatus) {

		// Null passes this check. getJSONObject and writeToParcel then throw NullPointerException.
		if (dailyReportStatus == DailyReportStatusType.TOTAL_STATUS_TYPE) {
			throw new IllegalArgumentException("dailyReportStatus is wrong~! (dailyReportStatus:"
					+ dailyReportStatus.getValue() + ")");
		}

		this.mDailyReportStatus = dailyReportStatus;
	}
	
	/**
	 * 일일업무보고 제목 반환
	 * 
	 * @return	일일업무보고 제목
	 */
	public String getTitle() {

		return title;
	}

	/**
	 * 일일업무보고 제목 설정
	 * 
	 * @param title		설정할 일일업무보고 제목
	 */
	public void setTitle(String title) {

		this.title = title;
	}
	
	/**
	 * 일일업무보고 내용 리스트 반환
	 * 
	 * @return	일일업무보고 내용 리스트
	 */
	public ArrayList<DailyReportEditCotentInfo> getContentList() {

		return mEditContentList;
	}

	/**
	 * 일일업무보고 내용 리스트 설정
	 * 
	 * @param contentList	설정할 일일업무보고 내용 리스트
	 */
	public void setContentList(ArrayList<DailyReportEditCotentInfo> contentList) {

		// The list is stored by reference, so later changes made by the caller show up here.
		mEditContentList = contentList;
	}

	/**
	 * 첨부파일 관련 정보 설정
	 * 
	 * @param attachMid			첨부파일 메인 ID
	 * @param attachDid			첨부파일 detail ID
	 * @param attachUid			첨부파일 사용자 ID
	 */
	public void setAttachInfo (String attachMid, String attachDid, String attachUid) {

		// 첨부파일 메인ID, 첨부파일 detailID가 비어 있으면 "0"으로 설정.
		this.attachMid = (attachMid == null || attachMid.length() == 0)  ? "0" : attachMid;
		// An empty detail ID also becomes "0", while an empty attachUid stays empty.
		this.attachDid = (attachDid == null || attachDid.length() == 0)  ? "0" : attachDid;
		this.attachUid = (attachUid == null)  ? "" : attachUid;
	}

	/**
	 * 첨부파일 메인 ID반환
	 * 
	 * @return	첨부파일 메인 ID
	 */
	public String getAttachMid() {

		return attachMid;
	}

	/**
	 * 첨부파일 detail ID반환
	 * 
	 * @return	첨부파일 detail ID
	 */
	public String getAttachDid() {

		return attachDid;
	}

	/**
	 * 첨부파일 사용자 ID 반환
	 * 
	 * @return	첨부파일 사용자 ID
	 */
	public String getAttachUid() {

		return attachUid;
	}

	/**
	 * 삭제할 첨부파일 ID 리스트 반환 - 첨부파일 수정시에만 해당한다.
	 * 
	 * @return	삭제할 첨부파일 ID 리스트
	 */
	public String getAttachDelList() {

		return attachDelList;
	}

	/**
	 * 삭제할 첨부파일 ID 리스트설정 - 첨부파일 수정시에만 해당한다.
	 * 
	 * @param attachDelList	설정할 삭제할 첨부파일 ID 리스트
	 */
	public void setAttachDelList(String attachDelList) {

		this.attachDelList = attachDelList;
	}
	
	/**
	 * 참조자 정보 리스트 반환
	 * 
	 * @return			참조자 정보 리스트
	 */
	public ArrayList<DailyReportReferListInfo> getReferList() {

		return referList;
	}

	/**
	 * 참조자 정보 리스트 설정
	 * 
	 * @param referList 설정할 참조자 정보 리스트
	 */
	public void setReferList(ArrayList<DailyReportReferListInfo> referList) {

		this.referList = referList;
	}

	/**
	 * StorageCloud 추가된 첨부파일 리스트 반환
	 * 
	 * @return			StorageCloud 추가된 첨부파일 리스트
	 */
	public ArrayList<DailyReportAttachListInfo> getStorageRegAttachList() {

		return storageRegAttachList;
	}

	/**
	 * StorageCloud 추가된 첨부파일 리스트 설정
	 * 
	 * @param storageRegAttachList	설정할 StorageCloud 추가된 첨부파일 리스트
	 */
	public void setStorageRegAttachList(ArrayList<DailyReportAttachListInfo> storageRegAttachList) {

		// Only the edit type may hold StorageCloud attachments, so setType must be called first.
		if (type != SendDailyReportType.SEND_EDIT_TYPE) {
			throw new IllegalArgumentException("type is wrong~! (type : " + type.getValue() + ")");
		}

		this.storageRegAttachList = storageRegAttachList;
	}

	/**
	 * StorageCloud 추가된 첨부파일 정보 추가
	 * 
	 * @param storageRegAttachInfo StorageCloud 추가된 첨부파일 정보
	 */
	public void addStorageRegAttachList(DailyReportAttachListInfo storageRegAttachInfo) {

		if (type != SendDailyReportType.SEND_EDIT_TYPE) {
			throw new IllegalArgumentException("type is wrong~! (type : " + type.getValue() + ")");
		}

		// Null items are ignored, but only after the type check has passed.
		if (storageRegAttachInfo == null) return;
		if (storageRegAttachList == null)  storageRegAttachList = new ArrayList<DailyReportAttachListInfo>();

		storageRegAttachList.add(storageRegAttachInfo);
	}

	/**
	 *  리스트에 참조자 정보 추가
	 * 
	 * @param referInfo		참조자 정보
	 */
	public void addReferList (DailyReportReferListInfo referInfo) {

		if (referList == null) referList = new ArrayList<DailyReportReferListInfo>();

		// Null entries are added as they are. getJSONObject skips them, but writeToParcel still
		// writes them.
		referList.add(referInfo);
	}

	/**
	 * 일일업무보고 Parcelable 인터페이스
	 */
	public static final Parcelable.Creator<DailyReportSendInfo> CREATOR = new Creator<DailyReportSendInfo>() {

		@Override
		public DailyReportSendInfo createFromParcel(Parcel source) {

			// Android looks for a static field named CREATOR to rebuild the object from a parcel.
			return new DailyReportSendInfo(source);
		}

		@Override
		public DailyReportSendInfo[] newArray(int size) {

			return new DailyReportSendInfo[size];
		}
	};
}
