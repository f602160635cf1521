/*
 * Reads the reply to a delete request. Apart from the base header parse done by the superclass,
 * nothing is extracted whatever the error code, so callers can only inspect the header through
 * getErrorCode(). getRequestUrl returns null.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryDeleteResponse extends HttpResMessageHeader {
	
	private final static String TAG = StringUtils.getTag(DiaryDeleteResponse.class);
	
	
	public DiaryDeleteResponse() {}
	
	@Override
	public int getType() {
		return HttpMessageCode.DIARY_DELETE_CODE;
	}
	
	@Override
	public void readToHttp(JSONObject paramJo) throws JSONException {
		super.readToHttp(paramJo);
		if(!(getErrorCode().equals("0"))) {
			return;
		}
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		// 해당 클래스는 해당사항 없음.
		return null;
	}
}
