/*
 * Parses the reply to a post delete request. It keeps no data of its own, so a caller learns the
 * outcome only from the status that the base header parses in readToHttp.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 응답메세지 [P021]
 * 게시물 삭제를 위한 Response 정보를 클래스입니다.
 *
 */
public class BoardDeleteResMessage extends HttpResMessageHeader {

	
	public BoardDeleteResMessage() {
		
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.BOARD_DELETE_CODE;
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		super.readToHttp(json);

		// A non-zero error code stops here; with code "0" the result object is fetched but nothing
		// is read from it.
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
