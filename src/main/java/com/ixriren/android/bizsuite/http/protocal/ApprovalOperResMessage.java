/*
 * Parses the reply to a document processing request, tagged with APPROVAL_OPER_CODE. The class
 * stores no fields of its own, so the outcome lives in the header state that super.readToHttp
 * fills.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalOperResMessage extends HttpResMessageHeader {

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_OPER_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

	@Override
	public void readToHttp(JSONObject resJsonObject) throws JSONException {
		super.readToHttp(resJsonObject);
		// Any error code other than "0" ends parsing once the header is read.
		if (!getErrorCode().equals("0")) { return; }

		JSONObject resultJSONObject = getResultObject();
		if (resultJSONObject == null) { return; }
	}

}
