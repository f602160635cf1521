/*
 * Holds the detail of one work report as received from the server and carries it between Android
 * components through a Parcel. setJsonObject copies each key that JsonUtils.isJsonValue accepts
 * into a field, turns the type and status codes into enums, and builds the four child lists from
 * JSON arrays. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. Enums travel as their code strings, and null lists travel as empty lists. The Y/N flags
 * are kept as strings and exposed as booleans.
 */
package com.ixriren.android.bizsuite.dailyreport.data;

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
 * 업무(일일&주간&월간)보고 상세보기 정보
 *
 */
public class DailyReportDetailInfo implements Parcelable {
	
	private String mDailyReportId;
	private DailyReportType mDailyReportType;
	private String mDailyReportTypeNm;
	private DailyReportStatusType mDailyReportStatus;
	private String mDailyReportStatusNm;
	private String mDailyWriteDt;
	private String mDailyRegDt;
	
	private String mSendNm;
	private String mSendDuty;
	
	private String mRecvCoId;
	private String mRecvUserId;
	private String mRecvNm;
	private String mRecvDuty;

	/**
	 * The flag getters compare only against YES, so null, "N", a lowercase "y" or any other value
	 * all read as false.
	 */
	private final String YES="Y", NO="N";
	
	private String mTitle;
	
	private String mPublicYn;
	private String mReadYn;
	private String mDelYn;
	private String mEditYn;
	
	private String mContentHtml;
	/**
	 * The four lists are null when their JSON array was empty. After a Parcel round trip they are
	 * empty instead, so callers must handle both null and empty.
	 */
	private ArrayList<DailyReportEditCotentInfo> mEditContentList;
	
	private ArrayList<DailyReportReferListInfo> mReferList;
	private ArrayList<DailyReportAttachListInfo> mAttachList;
	private ArrayList<DailyReportCommentListInfo> mCmtList;
	
	public DailyReportDetailInfo(JSONObject json) throws JSONException {
		setJsonObject(json);
	}
	
	/**
	 * This can be called again on an existing instance. A key that is missing or rejected by
	 * isJsonValue keeps the old field value, so a second call merges into the object rather than
	 * replacing it.
	 */
	public void setJsonObject(JSONObject json) throws JSONException {
		// null 체크 후 string값 set
		if(JsonUtils.isJsonValue(json, "reportId")) mDailyReportId = json.getString("reportId");
		// The code string is converted to an enum here. writeToParcel turns it back into a string
		// with getValue() and the Parcel constructor converts it again.
		if(JsonUtils.isJsonValue(json, "reportType")) mDailyReportType = DailyReportType.stringToReportType(json.getString("reportType"));
		if(JsonUtils.isJsonValue(json, "reportTypeNm")) mDailyReportTypeNm = json.getString("reportTypeNm");
		if(JsonUtils.isJsonValue(json, "reportStatus")) mDailyReportStatus = DailyReportStatusType.stringToReportStatusType(json.getString("reportStatus"));
		if(JsonUtils.isJsonValue(json, "reportStatusNm")) mDailyReportStatusNm = json.getString("reportStatusNm");
		if(JsonUtils.isJsonValue(json, "reportDt")) mDailyWriteDt = json.getString("reportDt");
		if(JsonUtils.isJsonValue(json, "regDt")) mDailyRegDt = json.getString("regDt");
		
		if(JsonUtils.isJsonValue(json, "sendNm")) mSendNm = json.getString("sendNm");
		if(JsonUtils.isJsonValue(json, "sendDuty")) mSendDuty = json.getString("sendDuty");
		
		if(JsonUtils.isJsonValue(json, "recvCoId")) mRecvCoId = json.getString("recvCoId");
		if(JsonUtils.isJsonValue(json, "recvUserId")) mRecvUserId = json.getString("recvUserId");
		if(JsonUtils.isJsonValue(json, "recvNm")) mRecvNm = json.getString("recvNm");
		if(JsonUtils.isJsonValue(json, "recvDuty")) mRecvDuty = json.getString("recvDuty");
		
		if(JsonUtils.isJsonValue(json, "title")) mTitle = json.getString("title");
		
		if(JsonUtils.isJsonValue(json, "publicYn")) mPublicYn = json.getString("publicYn");
		if(JsonUtils.isJsonValue(json, "readYn")) mReadYn = json.getString("readYn");
		if(JsonUtils.isJsonValue(json, "delYn")) mDelYn = json.getString("delYn");
		if(JsonUtils.isJsonValue(json, "editYn")) mEditYn = json.getString("editYn");
		
		if(JsonUtils.isJsonValue(json, "contentHtml")) mContentHtml = json.getString("contentHtml");
		
		// A missing content key leaves the list as it was. A present but empty array sets it to
		// null rather than to an empty list.
		if(JsonUtils.isJsonValue(json, "content")){
			JSONArray array = json.getJSONArray("content");
			
			if(array!=null && array.length() > 0){
				// An existing list is cleared and refilled in place, so any caller that still
				// holds this list object sees the new contents.
				if(mEditContentList==null) mEditContentList = new ArrayList<DailyReportEditCotentInfo>();
				else mEditContentList.clear();
				
				// Each element must be a JSON object, or getJSONObject throws a JSONException.
				// That exception leaves this list partly filled and every field set above already
				// changed.
				for (int i = 0, len = array.length(); i < len; i++) {
					mEditContentList.add(new DailyReportEditCotentInfo(array.getJSONObject(i)));
				}
			}else{
				mEditContentList = null;
			}
		}
		
		// Same handling as content: a missing key keeps the list, an empty array makes it null,
		// and otherwise the list is cleared and refilled.
		if(JsonUtils.isJsonValue(json, "referList")) {
			JSONArray array = json.getJSONArray("referList");
			if(array!=null && array.length() > 0){
				if(mReferList==null) mReferList = new ArrayList<DailyReportReferListInfo>();
				else mReferList.clear();
				
				for (int i = 0, len = array.length(); i < len; i++) {
					mReferList.add(new DailyReportReferListInfo(array.getJSONObject(i)));
				}
			}else{
				mReferList = null;
			}
		}
		
		// Same pattern for the attachment list.
		if(JsonUtils.isJsonValue(json, "attachList")) {
			JSONArray array = json.getJSONArray("attachList");
			if(array!=null && array.length() > 0){
				if(mAttachList==null) mAttachList = new ArrayList<DailyReportAttachListInfo>();
				else mAttachList.clear();
				
				for (int i = 0, len = array.length(); i < len; i++) {
					mAttachList.add(new DailyReportAttachListInfo(array.getJSONObject(i)));
				}
			}else{
				mAttachList = null;
			}
		}
		
		// Same pattern for the comment list, which is the last step of the update.
		if(JsonUtils.isJsonValue(json, "cmtList")) {
		    JSONArray array = json.getJSONArray("cmtList");
		    if(array!=null && array.length() > 0){
		        if(mCmtList==null) mCmtList = new ArrayList<DailyReportCommentListInfo>();
		        else mCmtList.clear();
		        
		        for (int i = 0, len = array.length(); i < len; i++) {
		            mCmtList.add(new DailyReportCommentListInfo(array.getJSONObject(i)));
		        }
		    }else{
		        mCmtList = null;
		    }
		}
		
	}

	/**
	 * @return the mDailyReportId
	 */
	public String getDailyReportId() {
		return mDailyReportId;
	}

	/**
	 * @return the mDailyReportType
	 */
	public DailyReportType getDailyReportType() {
		return mDailyReportType;
	}

	/**
	 * @return the mDailyReportTypeNm
	 */
	public String getDailyReportTypeNm() {
		return mDailyReportTypeNm;
	}

	/**
	 * @return the mDailyReportStatus
	 */
	public DailyReportStatusType getDailyReportStatus() {
		return mDailyReportStatus;
	}

	/**
	 * @return the mDailyReportStatusNm
	 */
	public String getDailyReportStatusNm() {
		return mDailyReportStatusNm;
	}

	/**
	 * @return the mDailyWriteDt
	 */
	public String getDailyWriteDt() {
		return mDailyWriteDt;
	}
	
	/**
	 * 일일보고 작성시간(글을 작성한 시점의 시간)
	 *  - yyyy-MM-dd a hh:mm:ss, 값이 없거나 해석할 수 없으면 0
	 * @return
	 */
	public long getLongDailyWriteDt() {
		// A return of 0 stands for both a missing and an unparsable value, so callers cannot tell
		// those cases apart from a real epoch time.
		if(mDailyWriteDt!=null&&mDailyWriteDt.length()!=0){
			// The pattern uses the 12-hour hh together with the a marker, so the same clock digits
			// map to times twelve hours apart depending on that marker.
			Calendar cal =  StringUtils.getCalendar("yyyy-MM-dd a hh:mm:ss", mDailyWriteDt);
			if(cal!=null) return cal.getTimeInMillis();
		}
		return 0;
	}

	/**
	 * @return the mDailyRegDt
	 */
	public String getDailyRegDt() {
		return mDailyRegDt;
	}
	
	/**
	 * 일일보고등 보고대상 작성 날짜.
	 *  - yyyyMMdd, 값이 없거나 해석할 수 없으면 0
	 * @return
	 */
	public long getLongDailyRegDt() {
		if(mDailyRegDt!=null&&mDailyRegDt.length()!=0){
			// This differs from getLongDailyWriteDt only in its day-only, eight-digit pattern,
			// with no time-of-day part.
			Calendar cal =  StringUtils.getCalendar("yyyyMMdd", mDailyRegDt);
			if(cal!=null) return cal.getTimeInMillis();
		}
		return 0;
	}

	/**
	 * @return the mSendNm
	 */
	public String getSendNm() {
		return mSendNm;
	}

	/**
	 * @return the mSendDuty
	 */
	public String getSendDuty() {
		return mSendDuty;
	}

	/**
	 * @return the mRecvCoId
	 */
	public String getRecvCoId() {
		return mRecvCoId;
	}

	/**
	 * @return the mRecvUserId
	 */
	public String getRecvUserId() {
		return mRecvUserId;
	}

	/**
	 * @return the mRecvNm
	 */
	public String getRecvNm() {
		return mRecvNm;
	}

	/**
	 * @return the mRecvDuty
	 */
	public String getRecvDuty() {
		return mRecvDuty;
	}

	/**
	 * 보고 제목.
	 * @return the mTitle
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * 공개여부(Y/N)<br>
	 * 
	 * @return the mPublicYn
	 */
	public boolean isPublicYn() {
		// A null mPublicYn, for example when the key was absent from the JSON, gives false.
		return YES.equals(mPublicYn);
	}

	/**
	 * 열람여부(Y/N)<br>
	 * 열람한 적이 있으면 Y<br>
	 * 
	 * @return the mReadYn
	 */
	public boolean isReadYn() {
		return YES.equals(mReadYn);
	}
	
	/**
	 * 삭제여부(Y/N)<br>
	 * 
	 * @return the mDelYn
	 */
	public boolean isDelYn() {
		return YES.equals(mDelYn);
	}

	/**
	 * 수정가능 여부(Y/N)<br>
	 * 
	 * @return the mEditYn
	 */
	public boolean isEditYn() {
		return YES.equals(mEditYn);
	}

	/**
	 * @return the mContentHtml
	 */
	public String getHtmlContent() {
		return mContentHtml;
	}
	
	/**
	 * @return the mEditContentList
	 */
	public ArrayList<DailyReportEditCotentInfo> getEditContentList() {
		return mEditContentList;
	}
	/**
	 * @param editContentList the mEditContentList to set
	 */
	public void setEditContentList(ArrayList<DailyReportEditCotentInfo> editContentList) {
		// The caller's list is stored by reference. A later setJsonObject with a non-empty content
		// array clears and refills that same list object.
		this.mEditContentList = editContentList;
	}
	/**
	 * @return the mReferList
	 */
	public ArrayList<DailyReportReferListInfo> getReferList() {
		return mReferList;
	}

	/**
	 * @return the mAttachList
	 */
	public ArrayList<DailyReportAttachListInfo> getAttachList() {
		return mAttachList;
	}

	/**
	 * @return the mCmtList
	 */
	public ArrayList<DailyReportCommentListInfo> getCmtList() {
		return mCmtList;
	}


	/**
	 * The fields are read in exactly the order writeToParcel writes them. Adding, removing or
	 * reordering a field on one side only would shift every value after it.
	 */
	public DailyReportDetailInfo(Parcel in) {
		mDailyReportId = in.readString();
		String reportType = in.readString();
		// The null check matches writeToParcel, which writes null for a missing enum, so the
		// converter is never given null.
		mDailyReportType = reportType == null ? null : DailyReportType.stringToReportType(reportType);
		mDailyReportTypeNm = in.readString();
		String reportStatus = in.readString();
		mDailyReportStatus = reportStatus == null ? null : DailyReportStatusType.stringToReportStatusType(reportStatus);
		mDailyReportStatusNm = in.readString();
		mDailyWriteDt = in.readString();
		mDailyRegDt = in.readString();
		
		mSendNm = in.readString();
		mSendDuty = in.readString();
		
		mRecvCoId = in.readString();
		mRecvUserId = in.readString();
		mRecvNm = in.readString();
		mRecvDuty = in.readString();
		
		mTitle = in.readString();

		mPublicYn = in.readString();
		mReadYn = in.readString();
		mDelYn = in.readString();
		mEditYn = in.readString();
		
		mContentHtml = in.readString();
		
		// Each list is created empty before readList fills it, so after unparcelling none of the
		// four lists is null, even if it was null on the sending side.
		mEditContentList = new ArrayList<DailyReportEditCotentInfo>();
		in.readList(mEditContentList, DailyReportEditCotentInfo.class.getClassLoader());
		
		mReferList = new ArrayList<DailyReportReferListInfo>();
		in.readList(mReferList, DailyReportReferListInfo.class.getClassLoader());
		
		mAttachList = new ArrayList<DailyReportAttachListInfo>();
		in.readList(mAttachList, DailyReportAttachListInfo.class.getClassLoader());
		
		mCmtList = new ArrayList<DailyReportCommentListInfo>();
		in.readList(mCmtList, DailyReportCommentListInfo.class.getClassLoader());
	}

	/**
	 * Android looks up this static field, named exactly CREATOR, to rebuild instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<DailyReportDetailInfo> CREATOR = new Parcelable.Creator<DailyReportDetailInfo>() {

		public DailyReportDetailInfo createFromParcel(Parcel in) {
			return new DailyReportDetailInfo(in);
		}

		public DailyReportDetailInfo[] newArray(int size) {
			return new DailyReportDetailInfo[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * This has a side effect on the sending object: any null list is replaced with an empty one,
	 * so its getters return empty lists afterwards.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mDailyReportId);
		// The enum is written as its code string, or null, which the Parcel constructor checks
		// before converting it back.
		out.writeString(mDailyReportType == null ? null : mDailyReportType.getValue());
		out.writeString(mDailyReportTypeNm);
		out.writeString(mDailyReportStatus == null ? null : mDailyReportStatus.getValue());
		out.writeString(mDailyReportStatusNm);
		out.writeString(mDailyWriteDt);
		out.writeString(mDailyRegDt);
		
		out.writeString(mSendNm);
		out.writeString(mSendDuty);
		
		out.writeString(mRecvCoId);
		out.writeString(mRecvUserId);
		out.writeString(mRecvNm);
		out.writeString(mRecvDuty);
		
		out.writeString(mTitle);
		
		out.writeString(mPublicYn);
		out.writeString(mReadYn);
		out.writeString(mDelYn);
		out.writeString(mEditYn);
		
		out.writeString(mContentHtml);
		
		if(mEditContentList==null) mEditContentList=new ArrayList<DailyReportEditCotentInfo>();
		// writeList records each element with its class, so readList on the receiving side can
		// rebuild it with the class loader it is given.
		out.writeList(mEditContentList);
		
		if(mReferList==null) mReferList=new ArrayList<DailyReportReferListInfo>();
		out.writeList(mReferList);
		
		if(mAttachList==null) mAttachList=new ArrayList<DailyReportAttachListInfo>();
		out.writeList(mAttachList);
		
		if(mCmtList==null) mCmtList=new ArrayList<DailyReportCommentListInfo>();
		out.writeList(mCmtList);
	}
	
	
}
