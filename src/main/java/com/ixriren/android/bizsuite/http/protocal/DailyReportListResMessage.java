/*
 * Parses one page of the daily report list reply into DailyReportListInfo items. Each item is
 * built with the box type passed to the constructor. The box type and page number are kept
 * unchanged and returned by getters, so a caller can match the reply to what it asked for.
 * readToHttp runs the base header parse first and fills the list only when the error code is "0"
 * and a result object exists.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.dailyreport.data.DailyReportBoxType;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportListInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyReportListResMessage extends HttpResMessageHeader {
	
	/** 아이템 리스트 */
	private ArrayList<DailyReportListInfo> mDailyReportList;
	/** 요청한 박스 타입 */
    private DailyReportBoxType mDailyReportBoxType = null;
    /** 페이지 번호 */
    private int mRequestPage = 0;

    /**
     * 생성자
     * 
     * @param dailyReportBoxType 요청한 박스 타입
     * @param requestPage 현재 페이지
     */
    public DailyReportListResMessage(DailyReportBoxType dailyReportBoxType, int requestPage) {
    	this.mDailyReportBoxType = dailyReportBoxType;
    	this.mRequestPage = requestPage;
    }
    
    public int getType() {
		return HttpMessageCode.DAILY_REPORT_LIST_CODE;
    }

    public void readToHttp(JSONObject messageHeader) throws JSONException {
		super.readToHttp(messageHeader);
		if(!getErrorCode().equals("0")){
			return;
		}

		JSONObject resultJsonObject = getResultObject();
		if(resultJsonObject==null){
			return;
		}

		// When the key is absent the list keeps its prior value, which is null unless readToHttp
		// already ran on this object.
		if(JsonUtils.isJsonValue(resultJsonObject, "reportList")){
			
			JSONArray reportList = resultJsonObject.getJSONArray("reportList");
			// A present but empty array sets the list to null rather than to an empty list, so
			// callers detect "no results" by testing for null.
			if(reportList !=null && reportList.length()>0){
				// init
				if (mDailyReportList == null) {
					mDailyReportList = new ArrayList<DailyReportListInfo>();
				} else {
					// When the object is reused, old entries are cleared so a second parse does
					// not append to the first page's items.
					mDailyReportList.clear();
				}
				
				int reportListSize = reportList.length();
				for(int i=0; i<reportListSize; i++){
					JSONObject listObject = reportList.getJSONObject(i);
                    // 아이템 리스트 생성
					mDailyReportList.add(new DailyReportListInfo(mDailyReportBoxType, listObject));
				}
			} else {
				mDailyReportList = null;
			}
		}
    }
	
	public DailyReportBoxType getRequestDailyReportBoxType() {
		return mDailyReportBoxType;
	}
	
	public int getRequestPage() {
		return mRequestPage;
	}

	/**
	 * 파싱된 아이템 리스트를 넘겨준다.<br/>
	 * 
	 * @return mDailyReportList 파싱된 아이템 리스트 
	 * 					 <br/>목록이 비어 있으면 null을 리턴한다.
	 */
	public ArrayList<DailyReportListInfo> getDailyReportList() {
		
		return mDailyReportList;
	}

	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}
}
