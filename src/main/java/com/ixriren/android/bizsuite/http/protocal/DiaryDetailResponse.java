package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.diary.data.DiaryAddItemValue;
import com.ixriren.android.bizsuite.diary.data.DiaryAlarmInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryAlarmTimeInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryAttachFileInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryAuthInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryGoodInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryRepeatType;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the detail of one schedule. Each field is set only when its key is present, so a field
 * missing from the reply keeps its earlier value. Until one is read, that is null, or false for
 * the flags.
 */
public class DiaryDetailResponse extends HttpResMessageHeader {
	
	private final static String TAG = StringUtils.getTag(DiaryDetailResponse.class);
	

	/** 플래너 식별자 */
	private String mSchMid;
	/** 달력 식별자 */
	private String mSchDid;
	/** 박스 식별자 */
	private String mSchBoxId;
	/**  박스 식별자 명 */
	private String mSchBoxNm;
	/** 일정이 수정가능한 여부 ("Y: 수정가능"/"N: 수정불가능) */
	private boolean mEditYn = false;
	/** 일정이 삭제가능한 여부	 ("Y: 삭제가능"/"N: 삭제불가능) */
	private boolean mDelYn = false;
	/** 일정을 등록한 회사 id */
	private String mRegisterCoId;
	/** 일정을 등록한 사용자 Id */
	private String mRegisterUserId;
	/** 일정을 등록한 사용자 명 */
	private String mRegisterName;
	/** 일정 명 */
	private String mScheduleName;
	/** 일정 장소 */
	private String mSchedulePlace;
	/** 일정 시작 날짜 */
	private String mStartDate;
	/** 일정 시작 시간 */
	private String mStartTime;
	/** 일정 종료 날짜 */
	private String mEndDate;
	/** 일정 종료 시간 */
	private String mEndTime;
	/** 일정 상태 */
	private String mSchState;
	/** 하루종일 유무 */
	private boolean mAllDayYn;
	/** 반복 정보 */
	private DiaryRepeatType mRepeatType;
	/** 반복 종료 날짜 */
	private String mRepeatEndDate;
	/** 일정 내용 */
	private String mContent;
	/** 일정 구분 Code */
	private String mDivCode;
	/** 일정 내용 완료시 실제 내용 */
	private String mContentFinish;
	/** 프로젝트 아이디 */
	private String mPrjId;
	/** 프로젝트 타이틀 명 */
	private String mPrjNm;
	/** 일정 알람 정보 */
	private DiaryAlarmInfo mAlarmInfo;
	/** 권한 리스트 */
	private List<DiaryAuthInfo> mAuthList;
	/** 첨부 리스트 */
	private List<DiaryAttachFileInfo> mAttachList;
	/** 알람 시간 리스트 */
	private List<DiaryAlarmTimeInfo> mAlarmTimeList;
	/** 태그 리스트 */
	private List<DiaryGoodInfo> mGoodsList;
	/** 추가항목 리스트 */
	private List<DiaryAddItemValue> mAddItemList;
	
	
	
	public DiaryDetailResponse() {}
	
	@Override
	public int getType() {
		return HttpMessageCode.DIARY_DETAIL_CODE;
	}
	
	@Override
	public void readToHttp(JSONObject paramJo) throws JSONException {
		super.readToHttp(paramJo);
		// For any error code other than "0", every field stays as it was, which is null or false
		// on a fresh object.
		if(!(getErrorCode().equals("0"))) {
			return;
		}
		
		JSONObject jo = getResultObject();
		if(jo == null) {
			return;
		}
		
		if(JsonUtils.isJsonValue(jo, "schMId")) {
			mSchMid = jo.getString("schMId");
		}
		if(JsonUtils.isJsonValue(jo, "schDId")) {
			mSchDid = jo.getString("schDId");
		}
		if(JsonUtils.isJsonValue(jo, "boxId")) {
			mSchBoxId = jo.getString("boxId");
		}
		if(JsonUtils.isJsonValue(jo, "boxNm")) {
			mSchBoxNm = jo.getString("boxNm");
		}
		if(JsonUtils.isJsonValue(jo, "editYn")) {
			// Only the exact string "Y" gives true. "N", "y" or any other value gives false.
			mEditYn = "Y".equals(jo.getString("editYn"));
		}
		if(JsonUtils.isJsonValue(jo, "delYn")) {
			mDelYn = "Y".equals(jo.getString("delYn"));
		}
		if(JsonUtils.isJsonValue(jo, "coId")) {
			mRegisterCoId = jo.getString("coId");
		}
		if(JsonUtils.isJsonValue(jo, "userId")) {
			mRegisterUserId = jo.getString("userId");
		}
		if(JsonUtils.isJsonValue(jo, "userNm")) {
			mRegisterName = jo.getString("userNm");
		}
		if(JsonUtils.isJsonValue(jo, "schNm")) {
			mScheduleName = jo.getString("schNm");
		}
		if(JsonUtils.isJsonValue(jo, "schPlace")) {
			mSchedulePlace = jo.getString("schPlace");
		}
		if(JsonUtils.isJsonValue(jo, "startDate")) {
			mStartDate = jo.getString("startDate");
		}
		if(JsonUtils.isJsonValue(jo, "startTime")) {
			mStartTime = jo.getString("startTime");
		}
		if(JsonUtils.isJsonValue(jo, "endDate")) {
			mEndDate = jo.getString("endDate");
		}
		if(JsonUtils.isJsonValue(jo, "endTime")) {
			mEndTime = jo.getString("endTime");
		}
		if(JsonUtils.isJsonValue(jo, "schState")) {
			mSchState = jo.getString("schState");
		}
		if(JsonUtils.isJsonValue(jo, "allDayYn")) {
			// mAllDayYn has no initializer, so it is false until "allDayYn" is read.
			mAllDayYn = "Y".equals(jo.getString("allDayYn"));
		}
		if(JsonUtils.isJsonValue(jo, "repeatType")) {
			mRepeatType = DiaryRepeatType.convertStringToRepeatType(jo.getString("repeatType"));
		}
		if(JsonUtils.isJsonValue(jo, "repeatEndDate")) {
			mRepeatEndDate = jo.getString("repeatEndDate");
		}
		if(JsonUtils.isJsonValue(jo, "content")) {
			mContent = jo.getString("content");
		}
		if(JsonUtils.isJsonValue(jo, "divCode")) {
			mDivCode = jo.getString("divCode");
		}
		if(JsonUtils.isJsonValue(jo, "contentFinish")) {
			mContentFinish = jo.getString("contentFinish");
		}
		if(JsonUtils.isJsonValue(jo, "prjId")) {
			mPrjId = jo.getString("prjId");
		}
		if(JsonUtils.isJsonValue(jo, "prjNm")) {
			mPrjNm = jo.getString("prjNm");
		}
		if(JsonUtils.isJsonValue(jo, "alarmInfo")) {
			// A present "alarmInfo" replaces any earlier alarm object; nothing is merged.
			mAlarmInfo = new DiaryAlarmInfo(jo.getJSONObject("alarmInfo"));
		}
		if(JsonUtils.isJsonValue(jo, "authList")) {
			// The list is created on first use and cleared on later reads, so repeated parses do
			// not duplicate entries. An absent key keeps the old list or null. A present but empty
			// array gives an empty list, unlike the box list response, which uses null.
			if(mAuthList == null) {
				mAuthList = new ArrayList<DiaryAuthInfo>();
			} else {
				mAuthList.clear();
			}
			JSONArray ja = jo.getJSONArray("authList");
			final int len = ja.length();
			for(int i=0; i<len; i++) {
				// getJSONObject throws JSONException if an element is not an object. That stops
				// the whole parse, leaving this list partly filled and every later field unread.
				mAuthList.add(new DiaryAuthInfo(ja.getJSONObject(i)));
			}
		}
		if(JsonUtils.isJsonValue(jo, "attachList")) {
			// Same create-or-clear rule as the authority list.
			if(mAttachList == null) {
				mAttachList = new ArrayList<DiaryAttachFileInfo>();
			} else {
				mAttachList.clear();
			}
			JSONArray ja = jo.getJSONArray("attachList");
			final int len = ja.length();
			for(int i=0; i<len; i++) {
				mAttachList.add(new DiaryAttachFileInfo(ja.getJSONObject(i)));
			}
		}
		if(JsonUtils.isJsonValue(jo, "alarmTimeList")) {
			// Same create-or-clear rule as the authority list.
			if(mAlarmTimeList == null) {
				mAlarmTimeList = new ArrayList<DiaryAlarmTimeInfo>();
			} else {
				mAlarmTimeList.clear();
			}
			JSONArray ja = jo.getJSONArray("alarmTimeList");
			final int len = ja.length();
			for(int i=0; i<len; i++) {
				mAlarmTimeList.add(new DiaryAlarmTimeInfo(ja.getJSONObject(i)));
			}
		}
		if(JsonUtils.isJsonValue(jo, "goodsList")) {
			// Same create-or-clear rule as the authority list.
			if(mGoodsList == null) {
				mGoodsList = new ArrayList<DiaryGoodInfo>();
			} else {
				mGoodsList.clear();
			}
			JSONArray ja = jo.getJSONArray("goodsList");
			final int len = ja.length();
			for(int i=0; i<len; i++) {
				mGoodsList.add(new DiaryGoodInfo(ja.getJSONObject(i)));
			}
		}
		if(JsonUtils.isJsonValue(jo, "addItemList")) {
			// Same create-or-clear rule as the authority list.
			if(mAddItemList == null) {
				mAddItemList = new ArrayList<DiaryAddItemValue>();
			} else {
				mAddItemList.clear();
			}
			JSONArray ja = jo.getJSONArray("addItemList");
			final int len = ja.length();
			for(int i=0; i<len; i++) {
				mAddItemList.add(new DiaryAddItemValue(ja.getJSONObject(i)));
			}
		}
		
	}
	
	/**
	 * 플래너ID를 반환한다.
	 * @return
	 */
	public String getMId() {
		return mSchMid;
	}
	
	/**
	 * 달력ID를 반환한다.
	 * @return
	 */
	public String getDId() {
		return mSchDid;
	}
	
	/**
	 * 박스ID를 반환한다.
	 * @return
	 */
	public String getBoxId() {
		return mSchBoxId;
	}
	
	/**
	 * 박스명을 반환한다.
	 * @return
	 */
	public String getBoxNm() {
		return mSchBoxNm;
	}
	
	/**
	 * 일정이 수정가능한 여부를 반환한다.
	 * @return
	 */
	public boolean isEditable() {
		return mEditYn;
	}
	
	/**
	 * 일정이 삭제가능한 여부를 반환한다.
	 * @return
	 */
	public boolean isDeleteable() {
		return mDelYn;
	}
	
	/**
	 * 일정을 등록한 회사 코드를 반환한다.
	 * @return
	 */
	public String getRegisterCoId() {
		return mRegisterCoId;
	}
	
	/**
	 * 일정을 등록한 사용자 Id를 반환한다.
	 * @return
	 */
	public String getRegisterUserId() {
		return mRegisterUserId;
	}
	
	/**
	 * 일정을 등록한 사용자 명을 반환한다.
	 * @return
	 */
	public String getRegisterName() {
		return mRegisterName;
	}
	
	/**
	 * 일정명을 반환한다.
	 * @return
	 */
	public String getScheduleName() {
		return mScheduleName;
	}
	
	/**
	 * 일정 장소를 반환한다.
	 * @return
	 */
	public String getSchedulePlace() {
		return mSchedulePlace;
	}
	
	/**
	 * 일정 시작 날짜를 반환한다.
	 * @return
	 */
	public String getDiaryStartDate() {
		return mStartDate;
	}
	
	/**
	 * 일정 시작 날짜를 long 형태로 반환한다.
	 * @return
	 */
	public long getDiaryStartDateLong() {
		// Returns 0L for a null or empty date. It also returns 0L when getCalendar gives null for
		// a value that does not fit "yyyyMMdd", so callers cannot tell a missing date from a bad
		// one.
		if(mStartDate == null || mStartDate.length() == 0) {
			return 0L;
		}
		Calendar cal = DiaryRepeatType.getCalendar("yyyyMMdd", mStartDate);
		if(cal == null) {
			return 0L;
		}
		return cal.getTimeInMillis();
	}
	
	/**
	 * 일정 시작 시간을 반환한다.
	 * @return
	 */
	public String getDiaryStartTime() {
		return mStartTime;
	}
	
	/**
	 * 일정 종료 날짜를 반환한다.
	 * @return
	 */
	public String getDiaryEndDate() {
		return mEndDate;
	}
	
	/**
	 * 일정 종료 날짜를 long 형태로 반환한다.
	 * @return
	 */
	public long getDiaryEndDateLong() {
		// Same rules as the start date: null, empty or unparsable values all give 0L.
		if(mEndDate == null || mEndDate.length() == 0) {
			return 0L;
		}
		Calendar cal = DiaryRepeatType.getCalendar("yyyyMMdd", mEndDate);
		if(cal == null) {
			return 0L;
		}
		return cal.getTimeInMillis();
	}
	
	/**
	 * 일정 종료 시간을 반환한다.
	 * @return
	 */
	public String getDiaryEndTime() {
		return mEndTime;
	}
	
	/**
	 * 일정 상태를 반환한다.
	 * @return
	 */
	public String getScheduleState() {
		return mSchState;
	}
	
	/**
	 * 하루종일 일정 유무를 반환한다.
	 * [true: 하루종일 일정, false: 하루종일 일정 아님]
	 * @return
	 */
	public boolean isAllDay() {
		return mAllDayYn;
	}
	
	/**
	 * 일정 반복 정보 객체를 반환한다.
	 * @return
	 */
	public DiaryRepeatType getRepeatTypeInfo() {
		return mRepeatType;
	}
	
	/**
	 * 일정 반복 종료 날짜를 반환한다.
	 * @return
	 */
	public String getRepeatEndDate() {
		return mRepeatEndDate;
	}
	
	/**
	 * 일정 내용을 반환한다.
	 * @return
	 */
	public String getContent() {
		return mContent;
	}
	
	/**
	 * 일정 구분값을 반환한다.
	 * @return
	 */
	public String getDivCode() {
		return mDivCode;
	}
	
	/**
	 * 일정이 완료되었을때 실제 내용값을 반환한다.
	 * @return
	 */
	public String getContentFinish() {
		return mContentFinish;
	}
	
	/**
	 * 일정에 해당하는 프로젝트 아이디를 반환한다.
	 * @return
	 */
	public String getPrjId() {
		return mPrjId;
	}
	
	/**
	 * 일정에 해당하는 프로젝트명을 반환한다.
	 * @return
	 */
	public String getPrjNm() {
		return mPrjNm;
	}
	
	/**
	 * 일정 알람 정보를 객체형태로 반환한다.
	 * @return
	 */
	public DiaryAlarmInfo getAlarmInfo() {
		return mAlarmInfo;
	}
	
	/**
	 * 일정 권한에 관한 리스트를 반환한다.
	 * @return
	 */
	public List<DiaryAuthInfo> getAuthInfoList() {
		// Returns the internal list itself, not a copy. A later readToHttp that carries "authList"
		// clears and refills the list the caller holds.
		return mAuthList;
	}
	
	/**
	 * 일정 첨부파일에 관한 리스트를 반환한다.
	 * @return
	 */
	public List<DiaryAttachFileInfo> getAttachList() {
		return mAttachList;
	}
	
	/**
	 * 일정 알람시간에 관한 정보 리스트를 반환한다.
	 * @return
	 */
	public List<DiaryAlarmTimeInfo> getAlarmTimeList() {
		return mAlarmTimeList;
	}
	
	/**
	 * 일정 태그 리스트를 반환한다.
	 * @return
	 */
	public List<DiaryGoodInfo> getGoodsList() {
		return mGoodsList;
	}
	
	/**
	 * 추가항목 리스트를 반환한다.
	 * @return
	 */
	public List<DiaryAddItemValue> getAddItemValueList() {
		return mAddItemList;
	}
	
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		// 해당 클래스는 해당사항 없음.
		return null;
	}
}
