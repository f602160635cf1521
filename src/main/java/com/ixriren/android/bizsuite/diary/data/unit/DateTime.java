/*
 * Describes a date item and moves it to and from JSON. It records whether the item takes a single
 * day or a term, how precise its dates are, and its default start and end values. setJSONObject
 * maps the "type" and "format" codes to DateTypeCode and FormatTypeCode. FormatTypeCode then turns
 * the stored precision into two patterns: a compact one for values and a separated one for
 * display.
 */
package com.ixriren.android.bizsuite.diary.data.unit;

import com.ixriren.android.bizsuite.diary.data.ItemTypeSubInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DateTime extends ItemTypeSubInfo {
	
	private DateTypeCode mType;
	private FormatTypeCode mDateFormat;
	private String mDefaultStartDate;
	private String mDefaultEndDate;
	
	public DateTime(JSONObject jobj) throws JSONException {
		setJSONObject(jobj);
	}
	
	/**
	 * "10" is DAY and "20" is TERM; any other code maps to null.
	 */
	public static enum DateTypeCode {
		DAY("10"),
		TERM("20");
		
		private String val;
		
		DateTypeCode(String val) {
			this.val = val;
		}
		
		public String getValue() {
			return val;
		}
		
		public boolean equals(DateTypeCode datetypeCode) {
			return val.equals(datetypeCode.getValue());
		}
		
		public static DateTypeCode stringToEnum(String value) {
			for( DateTypeCode datetypeCode : values() ) {
				if ( datetypeCode.getValue().equals(value) ) {
					return datetypeCode;
				}
			}
			
			return null;
		}
	}
	
	public static enum FormatTypeCode {
		YEAR("10"),
		YEAR_MONTH("20"),
		YEAR_MONTH_DAY("30"),
		YEAR_MONTH_DAY_HOUR("40");
		
		private String val;
		
		FormatTypeCode(String val) {
			this.val = val;
		}
		
		public String getValue() {
			return val;
		}
		
		/**
		 * Compares this constant's code with each constant's code in turn. The codes are distinct,
		 * so this acts as a switch in which the else branch serves YEAR_MONTH_DAY_HOUR. For "20"
		 * the result is "yyyyMM".
		 */
		public String getDateFormat() {
			if ( YEAR.getValue().equals(val) ) {
				return ("yyyy");
			}
			else if ( YEAR_MONTH.getValue().equals(val) ) {
				return ("yyyyMM");
			}
			else if ( YEAR_MONTH_DAY.getValue().equals(val) ) {
				return ("yyyyMMdd");
			}
			else {
				return ("yyyyMMddkk");
			}
		}
		
		/**
		 * Uses the same order of checks as getDateFormat but adds separators, so "20" gives
		 * "yyyy-MM" and "40" gives "yyyy-MM-dd kk".
		 */
		public String getDisplayDateFormat() {
			if ( YEAR.getValue().equals(val) ) {
				return ("yyyy");
			}
			else if ( YEAR_MONTH.getValue().equals(val) ) {
				return ("yyyy-MM");
			}
			else if ( YEAR_MONTH_DAY.getValue().equals(val) ) {
				return ("yyyy-MM-dd");
			}
			else {
				return ("yyyy-MM-dd kk");
			}
		}
		
		public boolean equals(FormatTypeCode dateFormatTypeCode) {
			return val.equals(dateFormatTypeCode.getValue());
		}
		
		public static FormatTypeCode stringToEnum(String value) {
			for( FormatTypeCode dateFormatTypeCode : values() ) {
				if ( dateFormatTypeCode.getValue().equals(value) ) {
					return dateFormatTypeCode;
				}
			}
			
			return null;
		}
	}
	
	public DateTypeCode getDateType() {
		return mType;
	}
	
	public FormatTypeCode getDateFormatType() {
		return mDateFormat;
	}
	
	public String getDefaultStartDate() {
		return mDefaultStartDate;
	}
	
	public String getDefaultEndDate() {
		return mDefaultEndDate;
	}

	/**
	 * A key that JsonUtils.isJsonValue rejects keeps the current field value. defaultVal1 feeds
	 * the start date and defaultVal2 the end date.
	 */
	@Override
	public void setJSONObject(JSONObject jobj) throws JSONException {
		if ( JsonUtils.isJsonValue(jobj, "type") ) {
			mType = DateTypeCode.stringToEnum(jobj.getString("type"));
		}
		
		if ( JsonUtils.isJsonValue(jobj, "format") ) {
			mDateFormat = FormatTypeCode.stringToEnum(jobj.getString("format"));
		}
		
		if ( JsonUtils.isJsonValue(jobj, "defaultVal1") ) {
			mDefaultStartDate = jobj.getString("defaultVal1");
		}
		
		if ( JsonUtils.isJsonValue(jobj, "defaultVal2") ) {
			mDefaultEndDate = jobj.getString("defaultVal2");
		}
	}

	/**
	 * mType and mDateFormat are dereferenced and must already be set. A null default date is left
	 * out because org.json put removes a key given null.
	 */
	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jobj = new JSONObject();
		
		jobj.put("type", mType.getValue());
		jobj.put("format", mDateFormat.getValue());
		jobj.put("defaultVal1", mDefaultStartDate);
		jobj.put("defaultVal2", mDefaultEndDate);
		
		return jobj;
	}

}
