/*
 * Reads the reply to the org chart download request and keeps the orgChartDownPath value from the
 * result object for getOrgChartDownPath. After the superclass reads the header, parsing stops if
 * the error code is not "0" or no result object exists.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 조직도 관련 메시지 - 조직도 파일 다운로드
 */
public class OrgChartDownResMessage extends HttpResMessageHeader {
	
	/**
	 * 조직도 파일 다운로드 URL
	 */
	private String orgChartDownPath;
	
	@Override
	public int getType() {
		return HttpMessageCode.ORG_CHART_DOWN_CODE;
	}

	@Override
	public void readToHttp(JSONObject result) throws JSONException {
		// 공통 Header 읽기
		super.readToHttp(result);
		if (getErrorCode().equals("0") == false) return;

		JSONObject resultCodeObject = getResultObject();
		if( resultCodeObject == null ) return;
		
		// A successful reply without the key resets the path to null, so a path from an earlier
		// call is not returned; on an error reply the old value stays.
		if( JsonUtils.isJsonValue(resultCodeObject, "orgChartDownPath") ) {
			orgChartDownPath = resultCodeObject.getString("orgChartDownPath");
		} else {
			orgChartDownPath = null;
		}
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		return null;
	}
	
	public String getOrgChartDownPath() {
		return orgChartDownPath;
	}
	
}
