/*
 * Parses the reply to a daily report comment change. It holds no fields, so readToHttp only lets
 * the base header read the status, and callers check that status for the result.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 응답 메세지 [P104]
 * 일보 댓글 등록/수정/삭제를 위한 Response 정보를 클래스입니다.
 *
 */
public class DailyReportCmtEditResMessage extends HttpResMessageHeader {


	public DailyReportCmtEditResMessage() {
		
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.DAILY_REPORT_COMMENT_EDIT_CODE;
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		super.readToHttp(json);

		// A non-"0" code returns at once; on success the result object is fetched but left unread.
		if (!getErrorCode().equals("0"))
			return;

		JSONObject jsonObject = getResultObject();
		if (jsonObject == null)
			return;
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		// no send
		return null;
	}
}
