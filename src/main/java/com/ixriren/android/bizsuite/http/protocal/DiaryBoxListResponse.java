/*
 * Parses the diary box list reply. Once the base header is read, and only if its error code is
 * "0", the result object's alarm info and box array are turned into a DiaryAlarmInfo and a list of
 * DiaryBoxListInfo. The getters return whatever the last readToHttp stored, so they are only
 * meaningful after that call. getRequestUrl builds nothing here and returns null.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.diary.data.DiaryAlarmInfo;
import com.ixriren.android.bizsuite.diary.data.DiaryBoxListInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryBoxListResponse extends HttpResMessageHeader {
	
	private final static String TAG = StringUtils.getTag(DiaryBoxListResponse.class);
	
	private final String KEY_ALARM_INFO = "alarmInfo";
	private final String KEY_BOX_LIST = "CalendarBoxList";
	
	/** 알람 정보 변수 */
	private DiaryAlarmInfo mAlarmInfo;
	/** 일정 목록에 대한 BoxInfo 리스트  */
	private ArrayList<DiaryBoxListInfo> mBoxInfoList;
	
	
	public DiaryBoxListResponse() {}
	
	@Override
	public int getType() {
		return HttpMessageCode.DIARY_BOX_LIST_CODE;
	}
	
	@Override
	public void readToHttp(JSONObject paramJo) throws JSONException {
		super.readToHttp(paramJo);
		// Any error code other than "0" leaves both fields as they were, so on a fresh instance
		// both getters return null.
		if(!(getErrorCode().equals("0"))) {
			return;
		}
		
		// A missing result object likewise leaves the alarm info and box list untouched.
		JSONObject jo = getResultObject();
		if(jo == null) {
			return;
		}
		
		// 알람 정보 초기화
		if(JsonUtils.isJsonValue(jo, KEY_ALARM_INFO)) {
			JSONObject joAlarm = jo.getJSONObject(KEY_ALARM_INFO);
			mAlarmInfo = new DiaryAlarmInfo(joAlarm);
		}
		// Box 정보 초기화
		if(JsonUtils.isJsonValue(jo, KEY_BOX_LIST)) {
			JSONArray ja = jo.getJSONArray(KEY_BOX_LIST);
			// An empty array sets the list to null rather than to an empty list, so callers must
			// null-check getBoxList().
			if(ja == null || ja.length() <= 0) {
				mBoxInfoList = null;
			} else {
				// The existing list is cleared and reused on a repeat call, so old boxes never mix
				// with new ones.
				if(mBoxInfoList == null) {
					mBoxInfoList = new ArrayList<DiaryBoxListInfo>();
				} else {
					mBoxInfoList.clear();
				}
				final int len = ja.length();
				// Entries keep the array's order; a three-element array yields a list of three
				// DiaryBoxListInfo objects.
				for(int i=0; i<len; i++) {
					mBoxInfoList.add( new DiaryBoxListInfo(ja.getJSONObject(i)));
				}
			}
		}
		
	}
	
	/**
	 * 알람 정보 객체 가져오기
	 * @return 알람 정보 객체 반환
	 */
	public DiaryAlarmInfo getAlarmInfo() {
		return mAlarmInfo;
	}
	
	/**
	 * Box 정보 목록 가져오기
	 * @return Box 정보 목록 반환
	 */
	public ArrayList<DiaryBoxListInfo> getBoxList() {
		return mBoxInfoList;
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		// 해당 클래스는 해당사항 없음.
		return null;
	}
}
