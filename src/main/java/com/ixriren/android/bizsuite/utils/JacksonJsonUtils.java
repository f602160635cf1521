package com.ixriren.android.bizsuite.utils;

import java.io.IOException;
import java.util.Iterator;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jackson(@JsonProperty) 객체와 JSON 문자열 사이의 변환.
 * IO errors are printed and give null, so callers only handle JSONException.
 */
public class JacksonJsonUtils {

	private static final ObjectMapper	mapper	= new ObjectMapper();

	static {
		// 모르는 키(eid 외 화면용 키 등)는 무시한다.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
	}

	public static String toJsonString(Object bean) {
		try {
			return mapper.writeValueAsString(bean);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> T toBeanObject(String json, Class<T> type) {
		try {
			return mapper.readValue(json, type);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * source 의 모든 키/값을 target 에 덮어쓴다.
	 */
	public static void pasteJSONObject(JSONObject target, JSONObject source) throws JSONException {
		Iterator<?> keys = source.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			target.put(key, source.get(key));
		}
	}
}
