/*
 * Holds the parsed reply to MainCountReqMessage. readToHttp lets the superclass read the header,
 * then copies the per-box counts, the org chart flag, the mail address flag and the popup list out
 * of the result object. The counts are kept as strings and converted to int only when a getter is
 * called. Until a successful readToHttp has run, the count fields are null, so every count getter
 * returns 0 and getPopupList returns null.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.data.PopupList;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainCountResMessage extends HttpResMessageHeader {

	/**
	 * Every count field holds the raw string from the server, or "0" when the key had no value.
	 */
	private String messageCount;	//메세지 카운트
	private boolean isMailUseAdd = false; //메일주소 사용여부
	private String eApprovalCnt;	//전자결재함
	private String calendarCnt;		//일정달력
	private String mailCnt;			//사내메일함
	private String faxCnt;			//전자팩스함
	private String boardCnt;		//전자게시판
	private String reportCnt;		//업무관리
	private String dailyReportCnt; // 일일보고
	private String orgChartYn;		//조직도Update 여부
	
	/**
	 * Created on the first reply that has "popupList", then cleared and reused on later replies.
	 */
	private ArrayList<PopupList> popupList; // 팝업

	public MainCountResMessage() {
		super();
	}

	@Override
	public int getType() {
		return HttpMessageCode.MAIN_COUNT_MESSAGE_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,URISyntaxException {
		return null;
	}

	/**
	 * Parses only when the header error code is "0" and a result object exists. Otherwise every
	 * field keeps its previous value.
	 */
	@Override
	public void readToHttp(JSONObject in) throws JSONException {
		super.readToHttp(in);
		if (!getErrorCode().equals("0")) {
			return;
		}
		JSONObject jsonObject = getResultObject();

		if (jsonObject == null) {
			return;
		}

		// getString also turns a numeric JSON value into text, so a count sent as 5 is stored as
		// "5". Note that "report2Cnt" feeds dailyReportCnt.
		messageCount	= JsonUtils.isJsonValue(jsonObject, "messageCnt")	? jsonObject.getString("messageCnt")				: "0";
		eApprovalCnt	= JsonUtils.isJsonValue(jsonObject, "eApprovalCnt")	? jsonObject.getString("eApprovalCnt")				: "0";
		calendarCnt		= JsonUtils.isJsonValue(jsonObject, "calendarCnt")	?  jsonObject.getString("calendarCnt")				: "0";
		mailCnt			= JsonUtils.isJsonValue(jsonObject, "mailCnt")		?  jsonObject.getString("mailCnt")					: "0";
		faxCnt			= JsonUtils.isJsonValue(jsonObject, "faxCnt")			?  jsonObject.getString("faxCnt")						: "0";
		boardCnt		= JsonUtils.isJsonValue(jsonObject, "boardCnt")		?  jsonObject.getString("boardCnt")					: "0";
		reportCnt		= JsonUtils.isJsonValue(jsonObject, "reportCnt")		?  jsonObject.getString("reportCnt")					: "0";
		dailyReportCnt = JsonUtils.isJsonValue(jsonObject, "report2Cnt")		?  jsonObject.getString("report2Cnt")					: "0";
		// A missing flag defaults to "N", so isOrgChartYn reports false.
		orgChartYn		= JsonUtils.isJsonValue(jsonObject, "orgChartYn")		?  jsonObject.getString("orgChartYn")						: "N";
		// The mail address flag changes only when the key has a value. Otherwise the previous
		// value (initially false) stays. Only an exact "Y" sets it true.
		if (JsonUtils.isJsonValue(jsonObject, "mailAddrYn")) {
			String yn = jsonObject.getString("mailAddrYn");
			isMailUseAdd = (yn == null ? false : (yn.equals("Y") ? true: false));
		}

		// When "popupList" is absent, the old list is left untouched. When it is present, the old
		// entries are dropped first, so the list reflects only this reply.
		if(JsonUtils.isJsonValue(jsonObject, "popupList")){
			if(popupList==null){
				popupList = new ArrayList<PopupList>();
			}else{
				popupList.clear();
			}
			
			JSONArray popArray = jsonObject.getJSONArray("popupList");
			if(popArray!=null && popArray.length()>0){
				for(int i = 0; i < popArray.length();i++){
					// optJSONObject returns null for an element that is not an object, so such
					// entries are skipped instead of stopping the parse.
					JSONObject tobj = popArray.optJSONObject(i);
					if(tobj!=null){
						PopupList popup = new PopupList(tobj);
						popupList.add(popup);
					}
				}
			}
		}
	}
	/**
	 * The -1 acts as a marker meaning "needs parsing." Null or "" gives 0 without parsing. For
	 * example, "12" gives 12, while "abc" makes parseInt throw and also gives 0. The other count
	 * getters below use the same pattern on their own fields.
	 */
	public int getMailCount(){
		int cnt;
		cnt = (mailCnt==null || mailCnt.length() == 0 ? 0 : -1);
		if(cnt!=0){
			try{
				cnt = Integer.parseInt(mailCnt);
			}catch(Exception e){
				e.printStackTrace();
				cnt = 0;
			}
		}
		return cnt;
	}
	public int getMessageCount(){
		int cnt;
		cnt = (messageCount==null || messageCount.length() == 0 ? 0 : -1);
		if(cnt!=0){
			try{
				cnt = Integer.parseInt(messageCount);
			}catch(Exception e){
				e.printStackTrace();
				cnt = 0;
			}
		}
		return cnt;
	}
	public int getApprovalCount(){
		int cnt;
		cnt = (eApprovalCnt==null || eApprovalCnt.length() == 0 ? 0 : -1);
		if(cnt!=0){
			try{
				cnt = Integer.parseInt(eApprovalCnt);
			}catch(Exception e){
				e.printStackTrace();
				cnt = 0;
			}
		}
		return cnt;
	}
	
	public int getCalendarCount(){
		int cnt;
		cnt = (calendarCnt==null || calendarCnt.length() == 0 ? 0 : -1);
		if(cnt!=0){
			try{
				cnt = Integer.parseInt(calendarCnt);
			}catch(Exception e){
				e.printStackTrace();
				cnt = 0;
			}
		}
		return cnt;
	}
	
	public int getFaxCount(){
		int cnt;
		cnt = (faxCnt==null || faxCnt.length() == 0 ? 0 : -1);
		if(cnt!=0){
			try{
				cnt = Integer.parseInt(faxCnt);
			}catch(Exception e){
				e.printStackTrace();
				cnt = 0;
			}
		}
		return cnt;
	}
	
	public int getBoardCount(){
		int cnt;
		cnt = (boardCnt==null || boardCnt.length() == 0 ? 0 : -1);
		if(cnt!=0){
			try{
				cnt = Integer.parseInt(boardCnt);
			}catch(Exception e){
				e.printStackTrace();
				cnt = 0;
			}
		}
		return cnt;
	}
	public int getReportCount(){
		int cnt;
		cnt = (reportCnt==null || reportCnt.length() == 0 ? 0 : -1);
		if(cnt!=0){
			try{
				cnt = Integer.parseInt(reportCnt);
			}catch(Exception e){
				e.printStackTrace();
				cnt = 0;
			}
		}
		return cnt;
	}
	
	public int getDailyReportCount(){
		int cnt;
		cnt = (dailyReportCnt==null || dailyReportCnt.length() == 0 ? 0 : -1);
		if(cnt!=0){
			try{
				cnt = Integer.parseInt(dailyReportCnt);
			}catch(Exception e){
				e.printStackTrace();
				cnt = 0;
			}
		}
		return cnt;
	}
	
	public String getOrgChartYn(){
		return orgChartYn;
	}
	
	/**
	 * This is case sensitive: only "Y" gives true, so "y", "N", "" and null all give false.
	 */
	public boolean isOrgChartYn(){
		return (orgChartYn==null||orgChartYn.length()==0?false:orgChartYn.equals("Y") ? true : false);
	}
	
	public boolean isUseMailAdd() { return isMailUseAdd; }

	public ArrayList<PopupList> getPopupList() {
		return popupList;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("messageCount : ");
		sb.append(messageCount);
		sb.append("\n");
		sb.append("orgChartYn : ");
		sb.append(orgChartYn);
		sb.append("\n");
		
		if (popupList != null && !popupList.isEmpty()) {
			sb.append("=============================================");
			sb.append("\n");
			for (PopupList item : popupList) {
				sb.append("popList : ");
				sb.append(item.toString());
				sb.append("\n");
			}
			sb.append("=============================================");
			sb.append("\n");
		}
		return sb.toString();
	}
	
	

}
