/*
 * Holds the bounds and decimal places of a numeric item and converts them to and from JSON. The
 * bounds stay as strings and the decimal places become an int.
 */
package com.ixriren.android.bizsuite.diary.data.unit;

import com.ixriren.android.bizsuite.diary.data.ItemTypeSubInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Number extends ItemTypeSubInfo {
	
	private String mMinVal;
	private String mMaxVal;
	private int mDecimalPoint = 0;
	
	public Number(JSONObject jobj) throws JSONException {
		setJSONObject(jobj);
	}

	public String getMaxValue() {
		return mMaxVal;
	}
	
	public String getMinValue() {
		return mMinVal;
	}
	
	public int getDecimalPoint() {
		return mDecimalPoint;
	}
	
	/**
	 * An empty bound becomes "" and an empty "pointVal" becomes 0. So "2" gives 2, while a
	 * non-numeric value throws NumberFormatException.
	 */
	@Override
	public void setJSONObject(JSONObject jobj) throws JSONException {
		if ( JsonUtils.isJsonValue(jobj, "minVal") ) {
			String value = jobj.getString("minVal");
			if ( value == null || value.length() == 0 ) {
				value = "";
			}
			
			mMinVal = value;
		}
		
		if ( JsonUtils.isJsonValue(jobj, "maxVal") ) {
			String value = jobj.getString("maxVal");
			if ( value == null || value.length() == 0 ) {
				value = "";
			}
			
			mMaxVal = value;
		}
		
		if ( JsonUtils.isJsonValue(jobj, "pointVal") ) {
			String point = jobj.getString("pointVal");
			if ( point == null || point.length() == 0 ) {
				point = "0";
			}
			
			mDecimalPoint = Integer.parseInt(point);
		}
	}

	/**
	 * Unset bounds are written as "" and the decimal count as a string such as "2", so all three
	 * keys are always present.
	 */
	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jobj = new JSONObject();
		
		jobj.put("minVal", mMinVal == null ? "" : mMinVal);
		jobj.put("maxVal", mMaxVal == null ? "" : mMaxVal);
		jobj.put("pointVal", String.valueOf(mDecimalPoint));
		
		return jobj;
	}
}
