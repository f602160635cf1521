/*
 * Parses the server reply to a message send. After the superclass reads the common header, a
 * successful reply's result object may carry msgId, which is kept for getMsgId. getRequestUrl
 * returns null because this class only reads.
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
 * 메시지 보내기 
 */
public class MessageSendResMessage extends HttpResMessageHeader {
	
	/**
	 * 메시지 고유 번호
	 */
	private long msgId;
	
	@Override
	public int getType() {
		return HttpMessageCode.MESSAGE_SEND_CODE;
	}

	@Override
	public void readToHttp(JSONObject result) throws JSONException {
		// 공통 Header 읽기
		super.readToHttp(result);
		// Any error code other than "0" stops parsing, leaving msgId at its previous value, which
		// is 0 if it was never set.
		if (getErrorCode().equals("0") == false) return;

		JSONObject resultCodeObject = getResultObject();
		if( resultCodeObject == null ) return;
		
		// msgId is read as a long only when JsonUtils.isJsonValue reports the key; otherwise it
		// keeps its prior value.
		if( JsonUtils.isJsonValue(resultCodeObject, "msgId") ) {
			msgId = resultCodeObject.getLong("msgId");
		}
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException,
			URISyntaxException {
		return null;
	}
	
	/**
	 * 고유 번호
	 * @return long
	 */
	public long getMsgId() {
		return msgId;
	}

}
