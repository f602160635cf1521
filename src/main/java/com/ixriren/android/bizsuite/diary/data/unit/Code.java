/*
 * Holds the settings of a code-selection item and moves them to and from a JSONObject. The
 * settings are the selection style (list, radio or check), a default code and the list of
 * selectable codes. The constructor fills the object through setJSONObject, and getJSONObject
 * writes back the same keys. Each code-list entry is handed to CodeListInfo in both directions.
 */
package com.ixriren.android.bizsuite.diary.data.unit;

import com.ixriren.android.bizsuite.diary.data.CodeListInfo;
import com.ixriren.android.bizsuite.diary.data.ItemTypeSubInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Code extends ItemTypeSubInfo {
	
	private SelectTypeCode mType;
	private String mDefaultValueCode;
	private List<CodeListInfo> mCodeList;
	
	public Code (JSONObject jobj) throws JSONException {
		setJSONObject(jobj);
	}
	
	/**
	 * Wire codes map to constants, so "20" gives RADIO. stringToEnum returns null for any other
	 * string, including null.
	 */
	public static enum SelectTypeCode {
		LIST("10"),
		RADIO("20"),
		CHECK("30");
		
		private String val;
		
		SelectTypeCode(String val) {
			this.val = val;
		}
		
		public String getValue() {
			return val;
		}
		
		/**
		 * Overloads rather than overrides Object.equals and compares wire codes; a null argument
		 * throws NullPointerException.
		 */
		public boolean equals(SelectTypeCode typeCode) {
			return val.equals(typeCode.getValue());
		}
		
		public static SelectTypeCode stringToEnum(String value) {
			for( SelectTypeCode typeCode : values() ) {
				if ( typeCode.getValue().equals(value) ) {
					return typeCode;
				}
			}
			
			return null;
		}
	}
	
	public SelectTypeCode getSelectTypeCode() {
		return mType;
	}
	
	public String getDefaultValueCode() {
		return mDefaultValueCode;
	}
	
	public List<CodeListInfo> getCodeList() {
		return mCodeList;
	}

	/**
	 * Each key is read only when JsonUtils.isJsonValue accepts it, so a missing key leaves the
	 * field unchanged. An existing list is cleared and refilled in place, so a list obtained
	 * earlier from getCodeList sees the new entries.
	 */
	@Override
	public void setJSONObject(JSONObject jobj) throws JSONException {
		// java.lang is spelled out because this package has its own System class
		java.lang.System.out.println("Code setJson : " + jobj.toString());
		
		if ( JsonUtils.isJsonValue(jobj, "type") ) {
			mType = SelectTypeCode.stringToEnum(jobj.getString("type"));
		}
		
		if ( JsonUtils.isJsonValue(jobj, "defaultValCd") ) {
			mDefaultValueCode = jobj.getString("defaultValCd");
		}
		
		if ( JsonUtils.isJsonValue(jobj, "codeList") ) {
			if ( mCodeList == null ) {
				mCodeList = new ArrayList<CodeListInfo>();
			} else {
				mCodeList.clear();
			}
			
			final JSONArray array = jobj.getJSONArray("codeList");
			for ( int nIndex = 0; nIndex < array.length(); nIndex++ ) {
				final JSONObject codeObj = array.getJSONObject(nIndex);
				CodeListInfo codeInfo = new CodeListInfo(codeObj);
				mCodeList.add(codeInfo);
			}
		}
	}

	/**
	 * mType and mCodeList are dereferenced here, so both must already be set. A null default code
	 * is left out of the output because org.json put removes a key given null.
	 */
	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jobj = new JSONObject();
		
		jobj.put("type", mType.getValue());
		jobj.put("defaultValCd", mDefaultValueCode);
		final JSONArray array = new JSONArray();
		for ( CodeListInfo codeInfo : mCodeList ) {
			array.put(codeInfo.getJSONObject());
		}
		jobj.put("codeList", array);
		java.lang.System.out.println("Code getJson : " + jobj.toString());
		
		return jobj;
	}

}
