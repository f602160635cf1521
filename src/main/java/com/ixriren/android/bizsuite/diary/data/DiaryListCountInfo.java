/*
 * Holds a per-day count parsed from JSON: "date" is parsed from yyyyMMdd into a Date, and "count"
 * is kept as a string and converted to an int on request.
 */
package com.ixriren.android.bizsuite.diary.data;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryListCountInfo {

	private static final String DATE_FORMAT = "yyyyMMdd";
	private String mCount;
	private Date mDate;
	
	public DiaryListCountInfo(){
		
	}
	
	public DiaryListCountInfo(JSONObject json) throws JSONException {
		this.setJSONObject(json);
	}
	
	public void setJSONObject(JSONObject json) throws JSONException{
		if(JsonUtils.isJsonValue(json, "date")){
			try {
				// A date that does not parse is printed and leaves mDate as it was.
				mDate = new SimpleDateFormat(DATE_FORMAT).parse(json.getString("date"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if(JsonUtils.isJsonValue(json, "count")){
			mCount = json.getString("count");
		}
	}
	
	public  String getDateString(){
		if(this.mDate == null){
			return null;
		}
		return new SimpleDateFormat(DATE_FORMAT).format(this.mDate);
	}
	
	public Date getDate(){
		return mDate;
	}
	
	public int getDiaryCount(){
		if(mCount == null){
			return 0;
		}
		// A missing count gives 0; a non-numeric count throws NumberFormatException.
		return Integer.parseInt(mCount);
	}
}
