package com.ixriren.android.bizsuite.utils;

import org.json.JSONObject;

public class JsonUtils {

	/**
	 * 키가 존재하고 값이 null(JSONObject.NULL)이 아닐 때 true.
	 * An empty string still counts as a value.
	 */
	public static boolean isJsonValue(JSONObject json, String key) {
		if (json == null || key == null) {
			return false;
		}
		return json.has(key) && !json.isNull(key);
	}
}
