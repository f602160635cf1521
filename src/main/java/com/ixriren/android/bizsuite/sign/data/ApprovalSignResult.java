/*
 * Holds one document's entry from a multi-document approval result, read from its JSON object.
 */
package com.ixriren.android.bizsuite.sign.data;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 결재 멀티 전송 결과 eappSignResultList[n] : 문서ID 와 문서별 결과코드 ("0" = 성공)
 */
public class ApprovalSignResult {

	private String docId;			/** 문서ID */
	private String resultCode;		/** 결과코드 */

	/**
	 * A missing or JSON-null key leaves its field null, and a null resultCode makes isSuccess
	 * false.
	 */
	public ApprovalSignResult(JSONObject jsonObj) throws JSONException {
		if(JsonUtils.isJsonValue(jsonObj, "docId")) 		this.docId = jsonObj.getString("docId");
		if(JsonUtils.isJsonValue(jsonObj, "resultCode")) 	this.resultCode = jsonObj.getString("resultCode");
	}

	public boolean isSuccess() {
		return "0".equals(resultCode);
	}

	public String getDocId() {
		return docId;
	}
}
