/*
 * Holds one schedule entry: ids, name, start and end date and time strings, place, state, content,
 * all-day and repeat settings, attachment ids, pending attachment deletions, and the alarm, auth,
 * goods and extra-item lists. An instance is filled from a DiaryDetailResponse, through setters,
 * or from a JSONObject via setJSONObject. getJSONdata writes the same keys back, so the two
 * methods must change together. Parceling goes through that JSON: writeToParcel writes the JSON
 * string and then the attachment list, and the Parcel constructor reads them back in that order.
 * Dates are held as yyyyMMdd strings and times as HHmm strings, and are combined and parsed into
 * milliseconds only when asked.
 */
package com.ixriren.android.bizsuite.diary.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.ixriren.android.bizsuite.http.protocal.DiaryDetailResponse;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryInfoSet implements Parcelable {
	
	/**
	 * DATE_FORMAT and TIME_FORMAT split a millisecond value into the stored date and time strings.
	 * DATE_TIME_FORMAT parses the "date time" string built by getDiaryStartDateAndTime and
	 * getDiaryEndDateAndTime.
	 */
	public static final String DATE_FORMAT = "yyyyMMdd";
	public static final String TIME_FORMAT = "HHmm";
	public static final String DATE_TIME_FORMAT = "yyyyMMdd HHmm";
	/**
	 * These three codes are the only values setDiaryState accepts. STATE_PLANE is also the default
	 * and the JSON fallback for a null state.
	 */
	public static final String STATE_PLANE = "10";
	public static final String STATE_DONE = "20";
	public static final String STATE_GOING = "30";
	
	/**
	 * Starts null, unlike mSchMid and mSchDid, which start as ""; getJSONdata writes "" for null
	 * either way.
	 */
	private String mSchBoxId;
	
	private String mSchMid = "";
	private String mSchDid = "";
	private String mDiaryName;			// 일정명
	private String mStartDate;			// 시작일
	private String mStartTime;			// 시작시간
	private String mEndDate;			// 종료일
	private String mEndTime;			// 종료시간
	private String mDiaryPlace;			// 일정장소
	/**
	 * setDiaryState filters unknown codes, but the response constructor and setJSONObject assign
	 * this field directly without that filter.
	 */
	private String mDiaryState = STATE_PLANE;			// 일정상태 
	private String mDiaryContent;		// 일정내용
	private String mDiaryContentFinish;	
	private boolean mIsAllday = false;
	/**
	 * setRepeatType forces this to false whenever the type is NONE. Setting it to true before
	 * setting a NONE type therefore loses the flag.
	 */
	private boolean mRepeatEditYn = false;		// 반복여부 
	private String mRepeatEndDate;		// 반복종료일
	/**
	 * Kept non-null by setRepeatType; getJSONdata calls getValue on it directly.
	 */
	private DiaryRepeatType mRepeatType = DiaryRepeatType.NONE;	// 반복형식
	private String mDiaryDivCode = "";
	private String mProjectId = "";	// 프로젝트키
		
	// 첨부파일 정보
	private String mAttachMid;			// 	MID
	private String mAttachDid;			// 	DID
	private String mAttachUid;			// 	UID
	/**
	 * This list has no JSON key, so writeToParcel carries it as a separate list after the JSON
	 * string.
	 */
	private List<DiaryAttachFileInfo> mServerRegAttachFileInfo;		// 	서버에 등록할 파일 리스트
	/**
	 * getJSONdata serializes these entries as one "|"-joined string, and setJSONObject splits that
	 * string back into the list.
	 */
	private List<String> mAttachDelList;		// 	서버에서 삭제할 파일 리스트
	
	private DiaryAlarmInfo mAlarmInfo;
	private List<DiaryAlarmTimeInfo> mAlarmTimeInfoList;
	private List<DiaryAuthInfo> mAuthInfoList;
	private List<DiaryGoodInfo> mGoodsList;
	private List<DiaryAddItemValue> mAddItemList;
	
    /**
     * Each instance is rebuilt through the Parcel constructor, which mirrors the write order in
     * writeToParcel.
     */
    public static final Parcelable.Creator<DiaryInfoSet> CREATOR = 
        new Parcelable.Creator<DiaryInfoSet>() {

        @Override
        public DiaryInfoSet createFromParcel(Parcel source) {
            return new DiaryInfoSet(source);
        }

        @Override
        public DiaryInfoSet[] newArray(int size) {
            return new DiaryInfoSet[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
	
	public DiaryInfoSet() {
		super();
	}
	
	/**
	 * Copies every field from the response. The repeat type goes through setRepeatType, so a null
	 * type becomes NONE. The response's lists are stored as returned, so later set*List calls
	 * clear and refill those same list objects.
	 */
	public DiaryInfoSet(DiaryDetailResponse response){
		super();
		mSchMid = response.getMId();
		mSchDid = response.getDId();
		mSchBoxId = response.getBoxId();
		
		mDiaryName = response.getScheduleName();
		mStartDate = response.getDiaryStartDate();
		mStartTime = response.getDiaryStartTime();
		mEndDate = response.getDiaryEndDate();
		mEndTime = response.getDiaryEndTime();
		mDiaryPlace = response.getSchedulePlace();
		mDiaryState = response.getScheduleState();
		mDiaryContent = response.getContent();
		mDiaryContentFinish = response.getContentFinish();
		mIsAllday = response.isAllDay();
		mRepeatEndDate = response.getRepeatEndDate();
		this.setRepeatType(response.getRepeatTypeInfo());
		mDiaryDivCode = response.getDivCode();
		mProjectId = response.getPrjId();
		mServerRegAttachFileInfo = response.getAttachList();
		mAlarmInfo = response.getAlarmInfo();
		mAlarmTimeInfoList = response.getAlarmTimeList();
		mAuthInfoList = response.getAuthInfoList();
		mGoodsList = response.getGoodsList();
		mAddItemList = response.getAddItemValueList();
	}
	
	
	/**
	 * Reads in the order writeToParcel wrote: the JSON string first, then the attachment list. If
	 * the JSON fails to parse, the fields keep their defaults, but the list is still read so the
	 * parcel position stays aligned.
	 */
	public DiaryInfoSet(Parcel parcel) {
		super();
		try {
			this.setJSONObject(new JSONObject(parcel.readString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mServerRegAttachFileInfo = new ArrayList<DiaryAttachFileInfo>();
		parcel.readList(mServerRegAttachFileInfo, DiaryAttachFileInfo.class.getClassLoader());
	}
	
	public String getMId() {
		return mSchMid;
	}
	
	public String getDId() {
		return mSchDid;
	}

	/**
	 * 보관함 아이디를 반환한다.
	 * 
	 * @return 보관함 아이디 [mSchBoxId]
	 */
	public String getBoxId() {
		return mSchBoxId;
	}

	/**
	 * 보관함 아이디를 설정한다.
	 * 
	 * @param inSchBoxId 보관함 아이디 [mSchBoxId]
	 */
	public void setBoxId(String inSchBoxId) {
		mSchBoxId = inSchBoxId;
	}

	/**
	 * 일정명.
	 * @param title setting
	 */
	public void setTitle(String title) {
		this.mDiaryName = title;
	}
	
	/**
	 * 일정명을 반환.
	 * @return 일정명
	 */
	public String getTitle() {
		return this.mDiaryName;
	}
	
	/**
	 * 일정 시작일.
	 * @param calendar
	 */
	public void setDiaryStartDate(Calendar calendar){
		if(calendar == null){
			return;
		}
		// A null calendar leaves both the date and the time unchanged.
		this.setDiaryStartDate(calendar.getTimeInMillis());
	}
	
	/**
	 * 일정 시작일
	 * @param start milliSceond.
	 */
	public void setDiaryStartDate(long start) {
		// Formats the same instant twice, once with each pattern. For example, an instant at 14:05
		// local time stores "1405" as the start time, next to its yyyyMMdd date.
		this.setDiaryStartDate(DateFormat.format(DATE_FORMAT, start).toString());
		this.setDiaryStartTime(DateFormat.format(TIME_FORMAT, start).toString());
	}

	/**
	 * 일정 시작일.
	 * @param diaryStartDate yyyyMMdd 포맷
	 */
	public void setDiaryStartDate(String diaryStartDate) {
		this.mStartDate = diaryStartDate;
	}
	
	/**
	 * 일정 시작일
	 * @return yyyyMMdd 포맷 일정 시작일.
	 */
	public String getDiaryStartDate() {
		return this.mStartDate;
	}
	
	/**
	 * 일정 시작 날짜.
	 * @return
	 */
	public long getDiaryStartDateLong() {
		// Returns 0 when there is no start date or when DiaryRepeatType.getCalendar cannot parse
		// the combined string, so callers cannot tell a missing date from the epoch.
		if(mStartDate == null || mStartDate.length() == 0){
			return 0L;
		}
		final Calendar calendar = DiaryRepeatType.getCalendar(DATE_TIME_FORMAT, this.getDiaryStartDateAndTime());
		if(calendar == null){
			return 0L;
		}
		return calendar.getTimeInMillis();
	}
	
	/**
	 * 일정 시작 시간.
	 * @param diaryStartTime HHmm 포맷
	 */
	public void setDiaryStartTime(String diaryStartTime) {
		this.mStartTime = diaryStartTime;
	}
	
	/**
	 * 일정 시작 시간 
	 * @return HHmm 포맷 시간
	 */
	public String getDiaryStartTime() {
		return this.mStartTime;
	}
	
	/**
	 * 일정 시작일 + 시간.
	 * @return
	 */
	public String getDiaryStartDateAndTime() {
		// A missing or empty time is padded with "0000", so a date-only start D becomes "D 0000"
		// and parses as midnight of that day.
		if(mStartDate == null){
			return null;
		}
		final StringBuilder builder = new StringBuilder();
		builder.append(mStartDate).append(" ");
		if(mStartTime == null || mStartTime.length()==0){
			builder.append("0000");
		} else {
			builder.append(mStartTime);
		}
		return builder.toString();
	}
	
	/**
	 * 일정 종료 날짜.
	 * @param calendar
	 */
	public void setDiaryEndDate(Calendar calendar){
		if(calendar == null){
			return;
		}
		this.setDiaryEndDate(calendar.getTimeInMillis());
	}
	
	/**
	 * 일정 종료 날짜.
	 * @param end millisecond
	 */
	public void setDiaryEndDate(long end) {
		this.setDiaryEndDate(DateFormat.format(DATE_FORMAT, end).toString());
		this.setDiaryEndTime(DateFormat.format(TIME_FORMAT, end).toString());
	}
	
	/**
	 * 일정 종료 날짜.
	 * @param diaryEndDate yyyyMMdd 포맷
	 */
	public void setDiaryEndDate(String diaryEndDate) {
		this.mEndDate = diaryEndDate;
	}
	
	/**
	 * 일정 종료일
	 * @return yyyyMMdd 포맷 일정 종료일.
	 */
	public String getDiaryEndDate() {
		return this.mEndDate;
	}
	
	/**
	 * 일정 종료일 + 시간.
	 * @return The Milliseconds
	 */
	public long getDiaryEndDateLong() {
		// Works the same way as getDiaryStartDateLong but on the end fields, returning 0 for a
		// missing or unparsable end.
		if(mEndDate == null || mEndDate.length() == 0){
			return 0L;
		}
		final Calendar calendar = DiaryRepeatType.getCalendar(DATE_TIME_FORMAT, this.getDiaryEndDateAndTime());
		if(calendar == null){
			return 0L;
		}
		return calendar.getTimeInMillis();
	}
	
	/**
	 * 일정 종료 시간.
	 * @param diaryEndTime HHmm 포맷
	 */
	public void setDiaryEndTime(String diaryEndTime) {
		this.mEndTime = diaryEndTime;
	}
	
	/**
	 * 일정 종료 시간 
	 * @return HHmm 포맷 시간
	 */
	public String getDiaryEndTime() {
		return this.mEndTime;
	}
	
	/**
	 * 일정 종료일 + 시간.
	 * @return
	 */
	public String getDiaryEndDateAndTime() {
		if(mEndDate == null){
			return null;
		}
		final StringBuilder builder = new StringBuilder();
		builder.append(mEndDate).append(" ");
		// As on the start side, an empty end time becomes "0000", so a date-only end parses as the
		// start of that day.
		if(mEndTime == null || mEndTime.length()==0){
			builder.append("0000");
		} else {
			builder.append(mEndTime);
		}
		return builder.toString();
	}
	
	
	/**
	 * Each side falls back to 0 as described in its getter. A start of 0900 and an end of 1030 on
	 * the same date give 5,400,000 ms.
	 */
	public long getGapStartAndEndDate() {
		return this.getDiaryEndDateLong() - this.getDiaryStartDateLong();
	}
	
	/**
	 * 일정 장소
	 * @param place setting
	 */
	public void setDiaryPlace(String place) {
		this.mDiaryPlace = place;
	}
	
	/**
	 * 일정 장소를 반환
	 * @return 일정 장소.
	 */
	public String getDiaryPlace() {
		return this.mDiaryPlace;
	}
	
	/**
	 * 일정 상태값을 설정한다. STATE_* 값만 반영된다.
	 * @param state 일정 상태    
	 */
	public void setDiaryState(String state) {
		// A null state or any code other than the three STATE_* values is ignored, and the
		// previous state is kept.
		if(state == null){
			return;
		}
		else if(STATE_PLANE.equals(state) || STATE_DONE.equals(state) || STATE_GOING.equals(state)) {
			mDiaryState = state;
		}
	}
	
	/**
	 * 일정 상태값.
	 * @return STATE_* 형식.
	 */
	public String getDiaryState(){
		return mDiaryState;
	}
	
	/**
	 * 일정 내용.
	 * @param content setting
	 */
	public void setContent(String content){
		this.mDiaryContent = content;
	}
	
	/**
	 * 일정 내용을 반환.
	 * @return 일정 내용
	 */
	public String getContent(){
		return this.mDiaryContent;
	}
	
	public void setContentFinish(String content){
		this.mDiaryContentFinish = content;
	}
	
	/**
	 * Despite its name, this no-argument overload returns the stored finish content.
	 */
	public String setContentFinish(){
		return mDiaryContentFinish;
	}
	
	/**
	 * 일정이 종일일때.(시간이 0시부터 24시)
	 * @param isAllday setting
	 */
	public void setIsAllDay(boolean isAllday){
		this.mIsAllday = isAllday;
	}
	
	/**
	 * 일정이 종일일때 true, false;
	 * @return setting된 isAllday 값.
	 */
	public boolean isAllDay(){
		return this.mIsAllday;
	}
	
	/**
	 * 반복일정여부	
	 * @param repeatEditYn 반복일정 여부
	 */
	public void setRepeatEditYn(boolean repeatEditYn) {
		mRepeatEditYn = repeatEditYn;
	}
	
	/**
	 * 반복일정 여부
	 * @return 
	 */
	public boolean getRepeatEditYn() {
		return mRepeatEditYn;
	}
	
	/**
	 * 반복일정 종료일.
	 * @param endDate 반복일정 종료일.
	 */
	public void setRepeatEndDate(String endDate) {
		mRepeatEndDate = endDate;
	}
	
	/**
	 * 반복일정 종료일
	 * @return 반복일정 종료일.
	 */
	public String getRepeatEndDate() {
		return mRepeatEndDate;
	}
	
	/**
	 * 반복형식.
	 * @param repeatType 반복형식.
	 */
	public void setRepeatType(DiaryRepeatType repeatType) {
		// A null type becomes NONE. Comparing the value strings against NONE's value clears the
		// repeat flag for any type whose value matches NONE.
		if(repeatType == null){
			mRepeatType = DiaryRepeatType.NONE;
		}else{
			mRepeatType = repeatType;
		}
		if(mRepeatType == null || mRepeatType.getValue().equals(DiaryRepeatType.NONE.getValue())){
			mRepeatEditYn = false;
		}
	}
	
	/**
	 * 반복형식.
	 * @return 반복형식.
	 */
	public DiaryRepeatType getRepeatType() {
		// Never returns null; a null field is reported as NONE.
		if(mRepeatType == null){
			return DiaryRepeatType.NONE;
		}
		return mRepeatType;
	}
	
	/**
	 * 일정 구분 코드 
	 * @param divCode 일정구분코드
	 */
	public void setDivCode(String divCode) {
		this.mDiaryDivCode = divCode;
	}
	
	/**
	 * 일정 구분 코드
	 * @return 일정구분코드
	 */
	public String getDivCode() {
		return this.mDiaryDivCode;
	}
	
	/**
	 * 일정에 첨부된 file의 식별자 Set.
	 * @param attachMid
	 * @param attachDid
	 * @param attachUid
	 */
	public void setAttachFileInfo(String attachMid, String attachDid, String attachUid){
		mAttachMid = attachMid;
		mAttachDid = attachDid;
		mAttachUid = attachUid;
	}
	
	/**
	 * 첨부된 파일 리스트.
	 * @return 첨부된 파일 리스트.
	 */
	public List<DiaryAttachFileInfo> getServerRegAttachFileInfo() {
		return mServerRegAttachFileInfo;
	}
	
	/**
	 * 서버 등록할 첨부 파일 정보 추가.
	 * @param attachFiles 첨부파일 리스트.
	 */
	public void setServerRegAttachFileInfo(List<DiaryAttachFileInfo> attachFiles) {
		// Clears and refills the existing list rather than replacing it, so any list already
		// obtained from getServerRegAttachFileInfo sees the new contents.
		if(mServerRegAttachFileInfo == null){
			mServerRegAttachFileInfo = new ArrayList<DiaryAttachFileInfo>();
		}else{
			mServerRegAttachFileInfo.clear();
		}
		mServerRegAttachFileInfo.addAll(attachFiles);
	}

	/**
	 * 서버에서 삭제할 파일 리스트.
	 * @return  서버에서 삭제할 파일 리스트를 반환.
	 */
	public List<String> getAttachDelList() {
		return mAttachDelList;
	}

	/**
	 * 서버에서 삭제할 파일 리스트 설정.
	 * @param attachDelList 서버에서 삭제할 파일 리스트.
	 */
	public void setAttachDelList(List<String> attachDelList) {
		if(mAttachDelList == null){
			mAttachDelList = new ArrayList<String>();
		}else{
			mAttachDelList.clear();
		}
		// A null argument leaves the list allocated but empty.
		if(attachDelList != null) {
			mAttachDelList.addAll(attachDelList);
		}
	}
	
	/**
	 * 서버에서 삭제할 파일 추가.
	 * @param attachFile 추가할 파일 정보.
	 */
	public void addAttachDelList(DiaryAttachFileInfo attachFile){
		if(attachFile == null){
			return;
		}
		// Queues the file under its file name, the same kind of entry that the String overload
		// stores.
		addAttachDelList(attachFile.getFileName());
	}
	
	/**
	 * 서버에서 삭제할 파일 추가.
	 * @param fileUrl 추가할 파일 fileName.
	 */
	public void addAttachDelList(String fileUrl) {
		// Null and empty names are skipped. Duplicates are not filtered, so adding the same name
		// twice serializes it twice.
		if(fileUrl == null || fileUrl.length() == 0){
			return;
		}
		if(mAttachDelList == null){
			mAttachDelList = new ArrayList<String>();
		}
		mAttachDelList.add(fileUrl);
	}
	
	public DiaryAlarmInfo getAlarmInfo() {
		return mAlarmInfo;
	}

	public void setAlarmInfo(DiaryAlarmInfo alarmInfo) {
		this.mAlarmInfo = alarmInfo;
	}

	public List<DiaryAlarmTimeInfo> getAlarmTimeList() {
		return mAlarmTimeInfoList;
	}

	/**
	 * Like the other list setters below, this one reuses the existing list by clearing it and
	 * adding the new entries, creating the list only on first use.
	 */
	public void setAlarmTimeList(List<DiaryAlarmTimeInfo> alarmTimeList) {
		if(mAlarmTimeInfoList == null){
			mAlarmTimeInfoList = new ArrayList<DiaryAlarmTimeInfo>();	
		}else{
			mAlarmTimeInfoList.clear();
		}
		mAlarmTimeInfoList.addAll(alarmTimeList);
	}

	public List<DiaryAuthInfo> getAuthList() {
		return mAuthInfoList;
	}

	public void setAuthList(List<DiaryAuthInfo> authList) {
		if(mAuthInfoList == null){
			mAuthInfoList = new ArrayList<DiaryAuthInfo>();
		}else{
			mAuthInfoList.clear();
		}
		mAuthInfoList.addAll(authList);
	}

	public List<DiaryGoodInfo> getGoodList() {
		return mGoodsList;
	}

	public void setGoodList(List<DiaryGoodInfo> goodsList) {
		if(mGoodsList == null){
			mGoodsList = new ArrayList<DiaryGoodInfo>(); 
		}else{
			mGoodsList.clear();
		}
		mGoodsList.addAll(goodsList);
	}

	public List<DiaryAddItemValue> getAddItemList() {
		return mAddItemList;
	}

	public void setAddItemList(List<DiaryAddItemValue> addItemValueList) {
		if(mAddItemList == null){
			mAddItemList = new ArrayList<DiaryAddItemValue>(); 
		}else{
			mAddItemList.clear();
		}
		mAddItemList.addAll(addItemValueList);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The JSON must be written before the list, because the Parcel constructor reads in that
		// order. An empty list is written in place of null so the reader always finds a list.
		dest.writeString(getJSONdata().toString());
		if(mServerRegAttachFileInfo == null){
			mServerRegAttachFileInfo = new ArrayList<DiaryAttachFileInfo>();
		}
		dest.writeList(mServerRegAttachFileInfo);
	}
	
	/**
	 * Every scalar key is always written: nulls become "", and booleans become "Y" or "N".
	 * setJSONObject reads these same keys back. The attachment list for server registration is not
	 * included.
	 */
	public JSONObject getJSONdata() {
		
		JSONObject result = new JSONObject();
		try {
			result.put("schMid", mSchMid == null? "" : mSchMid);
			result.put("schDid", mSchDid == null? "" : mSchDid);
			result.put("boxId", mSchBoxId == null? "" : mSchBoxId);
			result.put("schNm", mDiaryName == null? "" : mDiaryName);
			result.put("startDate", mStartDate == null? "" : mStartDate);
			result.put("startTime", mStartTime == null? "" : mStartTime);
			result.put("endDate", mEndDate == null? "" : mEndDate);
			result.put("endTime", mEndTime == null? "" : mEndTime);
			result.put("schPlace", mDiaryPlace == null? "" : mDiaryPlace);
			// A null state is written as STATE_PLANE rather than "".
			result.put("schState", mDiaryState == null? DiaryInfoSet.STATE_PLANE : mDiaryState);
			result.put("content", mDiaryContent == null? "" : mDiaryContent);
			result.put("contentFinish", mDiaryContentFinish == null? "" : mDiaryContentFinish);
			result.put("allDayYn", mIsAllday? "Y" : "N");
			result.put("repeatEditYn", mRepeatEditYn? "Y" : "N");
			result.put("repeatEndDate", mRepeatEndDate == null? "" : mRepeatEndDate);
			
			result.put("repeatType", mRepeatType.getValue());
			result.put("divCode", mDiaryDivCode == null? "" : mDiaryDivCode);
			result.put("pjtId", mProjectId == null? "" : mProjectId);			
			result.put("attachMid", mAttachMid == null? "" : mAttachMid);
			result.put("attachDid", mAttachDid == null? "" : mAttachDid);
			result.put("attachUid", mAttachUid == null? "" : mAttachUid);
			
			// Joins the deletion entries with "|": ["a", "b"] becomes "a|b", and a null or empty
			// list becomes "".
			StringBuilder sb = new StringBuilder();
			if(mAttachDelList != null){
				for(String attachDelDid : mAttachDelList){
					if(sb.length()>0){
						sb.append("|");
					}
					sb.append(attachDelDid);
				}
			}
			result.put("attachDelList",   sb.toString());
			// With no alarm info, the JSON string "{}" is written rather than an object.
			// setJSONObject accepts only an object value, so reading this output back leaves
			// mAlarmInfo unchanged.
			result.put("alarmInfo", mAlarmInfo == null? "{}" : mAlarmInfo.getJSONObject());
			// A null list is written as an empty array, and each element contributes its own
			// getJSONObject.
			JSONArray alarmTimeArray = new JSONArray();
			if(mAlarmTimeInfoList != null){
				for(DiaryAlarmTimeInfo obj : mAlarmTimeInfoList){
					alarmTimeArray.put(obj.getJSONObject());
				}
			}
			result.put("alarmTimeList", alarmTimeArray);
			
			JSONArray authArray = new JSONArray();
			if(mAuthInfoList != null){
				for(DiaryAuthInfo obj : mAuthInfoList){
					authArray.put(obj.getJSONObject());
				}
			}
			result.put("authList", authArray);
			
			JSONArray goodListArray = new JSONArray();
			if(mGoodsList != null){
				for(DiaryGoodInfo obj : mGoodsList){
					goodListArray.put(obj.getJSONObject());
				}
			}
			result.put("goodsList",goodListArray);

			JSONArray addItemList = new JSONArray();
			if(mAddItemList != null){
				for(DiaryAddItemValue obj : mAddItemList){
					addItemList.put(obj.getJSONObject());
				}
			}
			result.put("addItemList", addItemList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * A field is overwritten only when JsonUtils.isJsonValue accepts its key; otherwise it keeps
	 * its current value. A JSONException part-way through stops reading, leaving the earlier
	 * fields updated and the later ones untouched.
	 */
	public void setJSONObject(JSONObject json) {
		try {
			if(JsonUtils.isJsonValue(json, "schMid")){
				mSchMid = json.getString("schMid");
			}
			if(JsonUtils.isJsonValue(json, "schDid")){
				mSchDid = json.getString("schDid");
			}
			if(JsonUtils.isJsonValue(json, "boxId")){
				mSchBoxId = json.getString("boxId");
			}
			if(JsonUtils.isJsonValue(json, "schNm")){
				mDiaryName = json.getString("schNm");
			}
			if(JsonUtils.isJsonValue(json, "startDate")){
				mStartDate = json.getString("startDate");
			}
			if(JsonUtils.isJsonValue(json, "startTime")){
				mStartTime = json.getString("startTime");	
			}
			if(JsonUtils.isJsonValue(json, "endDate")){
				mEndDate = json.getString("endDate");
			}
			if(JsonUtils.isJsonValue(json, "endTime")){
				mEndTime = json.getString("endTime");
			}
			if(JsonUtils.isJsonValue(json, "schPlace")){
				mDiaryPlace = json.getString("schPlace");	
			}
			if(JsonUtils.isJsonValue(json, "schState")){
				// The state is taken as given here, without the STATE_* check that setDiaryState
				// applies.
				mDiaryState = json.getString("schState");	
			}
			if(JsonUtils.isJsonValue(json, "content")){
				mDiaryContent = json.getString("content");
			}
			if(JsonUtils.isJsonValue(json, "contentFinish")){
				mDiaryContentFinish = json.getString("contentFinish");	
			}
			if(JsonUtils.isJsonValue(json, "allDayYn")){
				// Only the exact string "Y" means true; "y", "N" or anything else gives false.
				mIsAllday = "Y".equals(json.getString("allDayYn"))? true : false;	
			}
			if(JsonUtils.isJsonValue(json, "repeatEditYn")){
				mRepeatEditYn = "Y".equals(json.getString("repeatEditYn"))? true : false;	
			}
			if(JsonUtils.isJsonValue(json, "repeatEndDate")){
				mRepeatEndDate = json.getString("repeatEndDate");	
			}
			if(JsonUtils.isJsonValue(json, "repeatType")){
				// The repeat type is converted directly here, not through setRepeatType, so
				// mRepeatEditYn is not cleared by this path.
				mRepeatType = DiaryRepeatType.convertStringToRepeatType(json.getString("repeatType"));
			}
			if(JsonUtils.isJsonValue(json, "divCode")){
				mDiaryDivCode = json.getString("divCode");	
			}
			if(JsonUtils.isJsonValue(json, "pjtId")){
				mProjectId = json.getString("pjtId");	
			}
			if(JsonUtils.isJsonValue(json, "attachMid")){
				mAttachMid =json.getString("attachMid");	
			}
			if(JsonUtils.isJsonValue(json, "attachDid")){
				mAttachDid = json.getString("attachDid");
			}
			if(JsonUtils.isJsonValue(json, "attachUid")){
				mAttachUid =json.getString("attachUid");	
			}
			// The deletion list is always emptied first, so a JSON object without the key leaves
			// no stale entries. "a|b" splits into ["a", "b"].
			if(mAttachDelList == null){
				mAttachDelList = new ArrayList<String>();
			}else{
				mAttachDelList.clear();
			}
			if(JsonUtils.isJsonValue(json, "attachDelList")){
				String[] attachDelList = json.getString("attachDelList").split("\\|");
				for(String did : attachDelList){
					mAttachDelList.add(did);
				}
			}
			
			// Only an object value replaces mAlarmInfo; any other value keeps the previous alarm
			// info.
			if(JsonUtils.isJsonValue(json, "alarmInfo") && json.optJSONObject("alarmInfo") != null){
				mAlarmInfo = new DiaryAlarmInfo(json.getJSONObject("alarmInfo"));
			}
			
			// Each of the four lists is reset before reading, so a missing key results in an empty
			// list rather than keeping old entries.
			if(mAlarmTimeInfoList == null){
				mAlarmTimeInfoList = new ArrayList<DiaryAlarmTimeInfo>();
			}else{
				mAlarmTimeInfoList.clear();
			}
			if(JsonUtils.isJsonValue(json, "alarmTimeList")){
				JSONArray array = json.getJSONArray("alarmTimeList");
				if(array != null || array.length()>0){
					for(int i=0;i<array.length();i++){
						mAlarmTimeInfoList.add(new DiaryAlarmTimeInfo(array.getJSONObject(i)));
					}
				}
			}
			
			if(mAuthInfoList == null){
				mAuthInfoList = new ArrayList<DiaryAuthInfo>();
			}else{
				mAuthInfoList.clear();
			}
			if(JsonUtils.isJsonValue(json, "authList")){
				JSONArray array = json.getJSONArray("authList");
				if(array != null || array.length()>0){
					for(int i=0;i<array.length();i++){
						mAuthInfoList.add(new DiaryAuthInfo(array.getJSONObject(i)));
					}
				}
			}
			
			if(mGoodsList == null){
				mGoodsList = new ArrayList<DiaryGoodInfo>();
			}else{
				mGoodsList.clear();
			}
			if(JsonUtils.isJsonValue(json, "goodsList")){
				JSONArray array = json.getJSONArray("goodsList");
				if(array != null || array.length()>0){
					for(int i=0;i<array.length();i++){
						mGoodsList.add(new DiaryGoodInfo(array.getJSONObject(i)));
					}
				}
			}
			
			if(mAddItemList == null){
				mAddItemList = new ArrayList<DiaryAddItemValue>();
			}else{
				mAddItemList.clear();
			}
			if(JsonUtils.isJsonValue(json, "addItemList")){
				JSONArray array = json.getJSONArray("addItemList");
				if(array != null || array.length()>0){
					for(int i=0;i<array.length();i++){
						mAddItemList.add(new DiaryAddItemValue(array.getJSONObject(i)));
					}
				}
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
