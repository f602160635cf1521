/*
 * Builds the MEMO_LIST_CODE request for one page of memos. The date range, sync time, search type
 * and word, and paging come from the constructor. getRequestUrl fills in defaults for any null
 * text value, then returns the string of getRequestJsonFormat's result.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 쪽지 리스트 정보 요청 메세지
 *
 */
public class MemoListRequestMessage extends HttpReqMessageHeader {

	/**
	 * These fields have package access. A null in any text field is replaced in getRequestUrl
	 * rather than at construction.
	 */
	String fromDt;
	String toDt;
	String syncTime;
	String searchType;
	String searchWord;
	//페이지

	int pageCnt;
	int pageSize;

	/**
	 * This is the sync-only form: it leaves the dates and search empty, so the request uses the
	 * default one-year range and empty search strings.
	 */
	public MemoListRequestMessage(Context context, SessionData sessionData, String syncTime, int pageCnt , int pageSize) {
		this(context, sessionData, null, null, syncTime, null, null, pageCnt, pageSize);
	}

	public MemoListRequestMessage(Context context, SessionData sessionData, String fromDt, String toDt,
			String syncTime, String searchType, String searchWord, int pageCnt , int pageSize) {
		super(context, sessionData);
		this.fromDt = fromDt;
		this.toDt = toDt;
		this.syncTime = syncTime;
		this.searchType = searchType;
		this.searchWord = searchWord;
		
		this.pageCnt = pageCnt;
		this.pageSize = pageSize;
	}

	@Override
	public int getType() {
		return HttpMessageCode.MEMO_LIST_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,URISyntaxException {

		JSONObject jsonObject = new JSONObject();

		try {
			// The defaults are computed each time the body is built, using the device's clock and
			// default time zone. The clone is needed so that subtracting a year for fromDt does
			// not also move yearEndCal, which supplies toDt.
			Calendar yearEndCal = Calendar.getInstance();
			Calendar oneYearBeforenCal = (Calendar) yearEndCal.clone();
			oneYearBeforenCal.add(Calendar.YEAR, -1);
			SimpleDateFormat dateForm = new SimpleDateFormat("yyyyMMdd");

			// A null fromDt becomes today one year earlier and a null toDt becomes today, both as
			// yyyyMMdd. Dates the caller gives are sent unchanged, with no format check.
			jsonObject.put("fromDt", fromDt == null ? dateForm.format(oneYearBeforenCal.getTime()) : fromDt);
			jsonObject.put("toDt", toDt == null ? dateForm.format(yearEndCal.getTime()) : toDt);
			// A null syncTime, searchType or searchWord is sent as "". This keeps every key
			// present.
			jsonObject.put("syncTime", syncTime == null ? "" : syncTime);
			jsonObject.put("searchType", searchType == null ? "" : searchType);
			jsonObject.put("searchWord", searchWord == null ? "" : searchWord);

			// Paging values are sent as numbers exactly as given. No range check is applied here.
			jsonObject.put("pageCnt" , pageCnt);
			jsonObject.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(jsonObject).toString();
	}
	
	@Override
	public String getSperatorCode() {
		return "P097";
	}

	@Override
	public void readToHttp(JSONObject in) throws JSONException { }

}
