/*
 * Holds the line count of a text item, read from and written to the "lineNum" key as a decimal
 * string.
 */
package com.ixriren.android.bizsuite.diary.data.unit;

import com.ixriren.android.bizsuite.diary.data.ItemTypeSubInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Text extends ItemTypeSubInfo {
	
	private int mLineCount = 0;
	
	public Text(JSONObject jobj) throws JSONException {
		setJSONObject(jobj);
	}
	
	public int getLineCount() {
		return mLineCount;
	}
	
	/**
	 * "3" gives 3 lines and a non-numeric value throws NumberFormatException. An absent key keeps
	 * the current count, which starts at 0.
	 */
	@Override
	public void setJSONObject(JSONObject jobj) throws JSONException {
		if ( JsonUtils.isJsonValue(jobj, "lineNum") ) {
			mLineCount = Integer.parseInt(jobj.getString("lineNum"));
		}
	}

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jobj = new JSONObject();
		jobj.put("lineNum", String.valueOf(mLineCount));
		
		return jobj;
	}
}
