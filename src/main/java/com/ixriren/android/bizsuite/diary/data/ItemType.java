/*
 * Wraps an item type code from 10 to 50 together with the typed detail object parsed for it.
 * stringToItemType makes a new instance for a known code. setInfo then reads the nested JSON
 * object named after that code's kind into the matching ItemTypeSubInfo subclass, and getJsonInfo
 * writes it back under the same key. setInfo must succeed before getInfo or getJsonInfo return
 * anything but null.
 */
package com.ixriren.android.bizsuite.diary.data;

import com.ixriren.android.bizsuite.diary.data.unit.Code;
import com.ixriren.android.bizsuite.diary.data.unit.DateTime;
import com.ixriren.android.bizsuite.diary.data.unit.Text;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemType {
	// 시스템 구분용 타입
	public static final String SYSTEM = "10";
	// 선택, 기타 구분용 타입
	public static final String TEXT = "20";
	// 숫자(금액) 구분용 타입
	public static final String NUMBER = "30";
	// 코드 구분용 타입(프로젝트 등 큰 단위의 구분용 데이터)
	public static final String CODE = "40";
	// 날짜(년월일) 입력용 타입
	public static final String DATETIME = "50";

	private String val;
	private ItemTypeSubInfo mTypeInfo = null;

	private ItemType(String val) {
		this.val = val;
	}

	public String getValue() {
		return val;
	}

	/**
	 * Compares against a code string only; two ItemType objects compare by code as
	 * a.equals(b.getValue()).
	 */
	public boolean equals(String val) {
		return this.val.equals(val) ? true : false;
	}

	/**
	 * String 타입을 ItemType 타입으로 반환
	 * 
	 * @param val
	 * @return
	 */
	public static ItemType stringToItemType(String val) {
		// Each call builds a new object, so instances for the same code are distinct and carry
		// their own info.
		if (SYSTEM.equals(val)) {
			return new ItemType(SYSTEM);
		} else if (TEXT.equals(val)) {
			return new ItemType(TEXT);
		} else if (NUMBER.equals(val)) {
			return new ItemType(NUMBER);
		} else if (CODE.equals(val)) {
			return new ItemType(CODE);
		} else if (DATETIME.equals(val)) {
			return new ItemType(DATETIME);
		}

		return null;
	}

	/**
	 * The cast is unchecked: the caller picks T, and a mismatch shows up as ClassCastException
	 * where the result is assigned.
	 */
	public <T extends ItemTypeSubInfo> T getInfo() {
		return (T) mTypeInfo;
	}

	public void setInfo(JSONObject jsonObject) throws JSONException {
		JSONObject jObject;
		if (val.equals(SYSTEM)) {
			// When the key for this type is absent, the previous info is kept; it starts as null.
			if (!JsonUtils.isJsonValue(jsonObject, "system")) {
				return;
			}
			jObject = jsonObject.getJSONObject("system");
			// System and Number are written with their full package because the simple names would
			// resolve to java.lang.System and java.lang.Number.
			mTypeInfo = new com.ixriren.android.bizsuite.diary.data.unit.System(jObject);

		} else if (val.equals(TEXT)) {
			if (!JsonUtils.isJsonValue(jsonObject, "text")) {
				return;
			}
			jObject = jsonObject.getJSONObject("text");
			mTypeInfo = new Text(jObject);

		} else if (val.equals(NUMBER)) {
			if (!JsonUtils.isJsonValue(jsonObject, "number")) {
				return;
			}
			jObject = jsonObject.getJSONObject("number");
			mTypeInfo = new com.ixriren.android.bizsuite.diary.data.unit.Number(jObject);

		} else if (val.equals(CODE)) {
			if (!JsonUtils.isJsonValue(jsonObject, "code")) {
				return;
			}
			jObject = jsonObject.getJSONObject("code");
			mTypeInfo = new Code(jObject);

		} else if (val.equals(DATETIME)) {
			if (!JsonUtils.isJsonValue(jsonObject, "datetime")) {
				return;
			}
			jObject = jsonObject.getJSONObject("datetime");
			mTypeInfo = new DateTime(jObject);

		}
	}

	public JSONObject getJsonInfo() throws JSONException {
		if (mTypeInfo == null) {
			return null;
		}

		JSONObject obj = new JSONObject();

		// Chooses the key by the info's runtime class, so a Text read from text is written back
		// under text.
		if (mTypeInfo instanceof com.ixriren.android.bizsuite.diary.data.unit.System) {
			obj.put("system", mTypeInfo.getJSONObject());
		} else if (mTypeInfo instanceof Text) {
			obj.put("text", mTypeInfo.getJSONObject());
		} else if (mTypeInfo instanceof com.ixriren.android.bizsuite.diary.data.unit.Number) {
			obj.put("number", mTypeInfo.getJSONObject());
		} else if (mTypeInfo instanceof Code) {
			obj.put("code", mTypeInfo.getJSONObject());
		} else if (mTypeInfo instanceof DateTime) {
			obj.put("datetime", mTypeInfo.getJSONObject());
		}
		return obj;
	}
}
