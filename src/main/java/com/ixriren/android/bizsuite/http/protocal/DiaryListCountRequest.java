/*
 * Builds the JSON body asking for diary counts for one box, filter type and month. The constructor
 * captures the session's selected company with those three values. getRequestUrl normalises the
 * box id, sends the filter's value and formats the date down to year and month before wrapping
 * with getRequestJsonFormat. readToHttp is empty.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.diary.data.DiaryType;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryListCountRequest extends HttpReqMessageHeader {
	
	/** 기본 달력 ID 값 */
	private static final String DEFAULT_BOX_ID = "0";
	
	/** 검색 날짜 포멧 */
	public static final String DATA_FORMAT = "yyyyMM";
	
	private CompanyList mCompInfo;
	
	/** 박스 식별자 */
	private String mBoxId = DEFAULT_BOX_ID;
	/** 일정 필터 타입 */
	private DiaryType mSearchType = DiaryType.ALL;
	/** 일정을 요청하는 년월  (yyyyMM) */
	private Date mSearchDate;
	
	
	public DiaryListCountRequest(final Context context, final SessionData sessionData, final String boxId, final DiaryType type, final Date searchDate) {
		super(context, sessionData);
		mCompInfo		= sessionData.getSelectCompanyList();
		mBoxId 			= boxId;
		mSearchType 	= type;
		mSearchDate 	= searchDate;
	}

	@Override
	public int getType() {
		return HttpMessageCode.DIARY_COUNT_CODE;
	}

	@Override
	public String getSperatorCode() {
		return "P035";
	}

	@Override
	public void readToHttp(JSONObject paramJo) throws JSONException {
		// 해당 클래스는 해당사항 없음.
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jo = new JSONObject();
		try {
			jo.put("CompanyInfo", 	mCompInfo == null ? "{}" : mCompInfo.getJSONObject());
			// A null, empty or "-1" box id is sent as "0": boxId "-1" gives "0", and "12" stays
			// "12".
			jo.put("boxId", 		mBoxId == null || mBoxId.length() == 0 || mBoxId.equals("-1") ? "0" : mBoxId);
			// A null type sends an empty kind rather than leaving the key out.
			jo.put("kind", 			mSearchType == null ? "" : mSearchType.getValue());
			// Only year and month survive, so any two days in the same month produce the same
			// string. The month comes from the default time zone, so a moment near a month
			// boundary can fall on either side.
			jo.put("searchDate", 	mSearchDate == null ? "" : new SimpleDateFormat(DATA_FORMAT).format(mSearchDate));
		} catch (JSONException e) {
			// A JSONException is only printed, and the body still goes out with the keys put
			// before it.
			e.printStackTrace();
		}

		return getRequestJsonFormat(jo).toString();
	}
}
