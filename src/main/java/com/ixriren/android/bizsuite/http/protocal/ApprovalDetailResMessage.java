/*
 * Parses the reply to a document detail request into an ApprovalDetailInfo, built from the result
 * object. The constructor records whether the request came from a push, and the caller reads that
 * flag back alongside the parsed details.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.sign.data.ApprovalDetailInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalDetailResMessage extends HttpResMessageHeader {

	private ApprovalDetailInfo approvalDetailInfo;
	private boolean isPushRequest = false;
	
	/**
	 * 결재문서 상세 정보 요청 결과 메시지 생성자
	 * @param isPushRequest - PUSH 요청이 결과 여부 (true: PUSH 요청의 결과, false: 결재 앱 자체적인 요청의 결과)
	 */
	public ApprovalDetailResMessage(boolean isPushRequest) {
		// Stored only so it can be read back through isPushRequest; parsing does not use it.
		this.isPushRequest = isPushRequest;
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_DETAIL_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

	@Override
	public void readToHttp(JSONObject resJsonObject) throws JSONException {
		super.readToHttp(resJsonObject);
        // On a non-"0" error code, or when there is no result object, approvalDetailInfo keeps its
        // previous value, which is null on a fresh instance.
        if (!getErrorCode().equals("0")) { return; }

		JSONObject resultJSONObject = getResultObject();
		if (resultJSONObject == null) { return; }

		approvalDetailInfo = new ApprovalDetailInfo(resultJSONObject);
	}
	
	
	public ApprovalDetailInfo getApprovalDetailInfo() {
		return approvalDetailInfo;
	}

	public boolean isPushRequest() {
		return isPushRequest;
	}

}
