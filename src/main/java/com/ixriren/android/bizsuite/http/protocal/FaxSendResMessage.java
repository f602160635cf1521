/*
 * Reads the response to the fax send request. It keeps the server's "content" string when the
 * error code is "0", a result object is present and the key has a value. getContent returns it.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * P058 - 팩스 전송
 * 
 */
public class FaxSendResMessage extends HttpResMessageHeader {

	// 팩스 전송 후 서버가 반환하는 content 값
	private String content;

	@Override
	public int getType() {
		return HttpMessageCode.FAX_SEND_CODE;
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {

		super.readToHttp(json);

		// On any error code other than "0", content is left untouched, so a fresh object returns
		// null from getContent.
		if (getErrorCode().equals("0") == false) {
			// 에러가 있으면
			return;
		}

		JSONObject resultObject = getResultObject();
		if (resultObject == null) {
			return;
		}

		if (JsonUtils.isJsonValue(resultObject, "content")) {
			this.content = resultObject.getString("content");
		}
	}

	public String getContent() {
		return content;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		// 해당 request 메시지는 사용하지 안으므로 구현 안함.
		return null;
	}
}
