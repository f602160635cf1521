/*
 * Reads the fax cover response. After the base class parses the header, readToHttp stores the
 * "content" string, but only when the error code is "0", a result object exists and the key has a
 * value. getFaxCoverContent returns it.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class FaxSendCoverResMessage extends HttpResMessageHeader {

	private String content;

	public FaxSendCoverResMessage() {
		// do nothing.
	}

	@Override
	public int getType() {
		return HttpMessageCode.FAX_SEND_COVER_CODE;
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		super.readToHttp(json);

		if (getErrorCode().equals("0") == false) {
			// 에러가 있으면
			return;
		}

		JSONObject resultObject = getResultObject();
		if (resultObject == null) {
			return;
		}

		// When the key is absent the field keeps its earlier value, which is null for a fresh
		// object.
		if (JsonUtils.isJsonValue(resultObject, "content")) {
			this.content = resultObject.getString("content");
		}
	}

	public String getFaxCoverContent() {
		return content;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		// 해당 request 메시지는 사용하지 안으므로 구현 안함.
		return null;
	}
}
