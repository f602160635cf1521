/*
 * Reads the reply to adding, editing or deleting a comment. Only the common header, error code and
 * result object are parsed, by the base class. getType returns the same comment-edit code as the
 * matching request, and getRequestUrl returns null.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 신고함 comment 추가/수정/삭제 응답 메시지
 */
public class ReportCmtEditResMessage extends HttpResMessageHeader {

	public ReportCmtEditResMessage() {
	}

	@Override
	public int getType() {
		return HttpMessageCode.REPORT_COMMENT_EDIT_CODE;
	}

	@Override
	public void readToHttp(JSONObject _jsonObj) throws JSONException {
		// Must run before getErrorCode, which only returns a value once the base class has parsed
		// the header.
		super.readToHttp(_jsonObj);
		if (!getErrorCode().equals("0")) {
		} else {
			JSONObject jsonResultObj = getResultObject();
			if (jsonResultObj != null) {
			}
		}
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

}
