/*
 * Parses the reply to a post submission and keeps the id of the new document. readToHttp defers to
 * the base header for the status. It reads "docId" from the result object only when the error code
 * is "0" and the key passes JsonUtils.isJsonValue, so getDocId returns null otherwise.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class BoardSendResponse extends HttpResMessageHeader {
	private static final String TAG = StringUtils.getTag(BoardSendResponse.class);

	private final String KEY_DOC_ID = "docId";

	/**
	 * Null until a successful parse finds a docId entry.
	 */
	private String mDocId;

	@Override
	public int getType() {
		return HttpMessageCode.BOARD_SEND_CODE;
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		super.readToHttp(json);

		if (!getErrorCode().equals("0"))
			return;

		JSONObject jsonObject = getResultObject();
		if (jsonObject == null)
			return;

		if (JsonUtils.isJsonValue(jsonObject, KEY_DOC_ID)) {
			mDocId = jsonObject.getString(KEY_DOC_ID);
		}
	}

	public String getDocId() {
		return mDocId;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}
}
