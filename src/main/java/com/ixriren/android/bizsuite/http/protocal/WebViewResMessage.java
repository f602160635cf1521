/*
 * Holds a response for the web view message code: readToHttp only runs the base header parsing,
 * and the cache key and script name are supplied afterward by the caller through setData rather
 * than read from the JSON. Both getters return null until setData is called.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewResMessage extends HttpResMessageHeader {

	private String cacheKey;
	private String callJavaScriptName;
	
	@Override
	public int getType() {
		return HttpMessageCode.WEBVIEW_MESSAGE_CODE;
	}

	@Override
	public void readToHttp(JSONObject _jsonObject) throws JSONException {
		super.readToHttp(_jsonObject);
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		return null;
	}
	
	public void setData(String _cacheKey,String _callJavaScriptName){
		cacheKey = _cacheKey;
		callJavaScriptName = _callJavaScriptName;
	}
	
	public String getCallJavaScriptName(){
		return callJavaScriptName;
	}
	
	public String getCacheKey(){
		return cacheKey;
	}
}
