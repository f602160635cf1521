/*
 * Configures an item that picks a PERSON or a PART. It records which login-based default applies,
 * whether several entries can be picked, and which display style is used. Each code field is
 * decoded from a wire code such as "10" by its enum's stringToEnum and encoded back by getValue.
 * An unset code is written as "".
 */
package com.ixriren.android.bizsuite.diary.data.unit;

import com.ixriren.android.bizsuite.diary.data.ItemTypeSubInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class System extends ItemTypeSubInfo {
	
	/**
	 * Field initializers run before the constructor body, so the values that setJSONObject stores
	 * during construction are not overwritten.
	 */
	private DivCode mDivCode = null;
	private DefaultValueCode mDefaultValCode = null;
	private boolean mMultiYn = false;
	private DisplayCode mDisplayCode = null;
	
	public System(JSONObject jobj) throws JSONException {
		setJSONObject(jobj);
	}
	
	/**
	 * "10" gives PERSON and "20" gives PART. stringToEnum returns null for any other code, as do
	 * the other two enums here.
	 */
	public static enum DivCode {
		PERSON("10"),
		PART("20");
		
		private String value;
		
		DivCode(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
		public static DivCode stringToEnum(String value) {
			for ( DivCode divCode : values() ) {
				if ( divCode.getValue().equals(value) ) {
					return divCode;
				}
			}
			
			return null;
		}
	}
	
	public static enum DefaultValueCode {
		LOGIN_USER("10"),
		LOGIN_PART("20");
		
		private String value;
		
		DefaultValueCode(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
		public static DefaultValueCode stringToEnum(String value) {
			for ( DefaultValueCode defaultValCode : values() ) {
				if ( defaultValCode.getValue().equals(value) ) {
					return defaultValCode;
				}
			}
			
			return null;
		}
	}
	
	public static enum DisplayCode {
		USER("10"),
		PART_AND_USER("20"),
		PART_AND_POSITION_AND_USER("30");
		
		private String value;
		
		DisplayCode(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
		public static DisplayCode stringToEnum(String value) {
			for ( DisplayCode displayCode : values() ) {
				if ( displayCode.getValue().equals(value) ) {
					return displayCode;
				}
			}
			
			return null;
		}
	}
	
	public DivCode getDivCode() {
		return mDivCode;
	}
	
	public DefaultValueCode getDefaultValueCode() {
		return mDefaultValCode;
	}
	
	public boolean isMultiSelectable() {
		return mMultiYn;
	}
	
	public DisplayCode getDisplayCode() {
		return mDisplayCode;
	}
	
	/**
	 * Only a "multiYn" of exactly "Y" enables multi-selection. Any other value, such as "y" or
	 * "N", sets it false, and an absent key leaves the previous value.
	 */
	@Override
	public void setJSONObject(JSONObject jobj) throws JSONException {
		if ( JsonUtils.isJsonValue(jobj, "divCd") ) {
			mDivCode = DivCode.stringToEnum(jobj.getString("divCd"));
		}
		
		if ( JsonUtils.isJsonValue(jobj, "defaultValCd") ) {
			mDefaultValCode = DefaultValueCode.stringToEnum(jobj.getString("defaultValCd"));
		}
		
		if ( JsonUtils.isJsonValue(jobj, "multiYn") ) {
			mMultiYn = "Y".equals(jobj.getString("multiYn"));
		}
		
		if ( JsonUtils.isJsonValue(jobj, "displayCd") ) {
			mDisplayCode = DisplayCode.stringToEnum(jobj.getString("displayCd"));
		}
	}

	/**
	 * Always writes all four keys. Unset codes become "" and the flag becomes "Y" or "N". Reading
	 * this output back maps each "" to null through stringToEnum.
	 */
	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jobj = new JSONObject();
		
		jobj.put("divCd", mDivCode == null ? "" : mDivCode.getValue());
		jobj.put("defaultValCd", mDefaultValCode == null ? "" : mDefaultValCode.getValue());
		jobj.put("multiYn", mMultiYn ? "Y" : "N");
		jobj.put("displayCd", mDisplayCode == null ? "" : mDisplayCode.getValue());
		
		return jobj;
	}

}
