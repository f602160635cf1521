/*
 * Carries a request string for the web view message code, set from outside and handed back as-is
 * by getRequestUrl instead of being built into a JSON body through getRequestJsonFormat.
 * readToHttp ignores its input.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewReqMessage extends HttpReqMessageHeader {
	private String requestParameter;
	
	public WebViewReqMessage(Context context, SessionData _sessionData) {
		super(context, _sessionData);
	}

	@Override
	public int getType() {
		return HttpMessageCode.WEBVIEW_MESSAGE_CODE;
	}

	@Override
	public void readToHttp(JSONObject _jsonObject) throws JSONException {
		
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		// Null until setRequestParameter has been called; the stored string is returned without
		// any encoding or checks.
		return requestParameter;
	}

	public void setRequestParameter(String _parameter){
		requestParameter = _parameter;
	}
	
	@Override
	public String getSperatorCode() {
		return "WebViewReq";
	}
	

}
