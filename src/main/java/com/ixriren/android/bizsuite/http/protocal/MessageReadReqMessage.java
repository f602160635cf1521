package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메시지 및 설문 읽음처리 요청 전문
 */
public class MessageReadReqMessage extends HttpReqMessageHeader {
	
	/** 쉼표로 구분된 msgId 목록 */
	private String unReadMsgIds = null;
	/**
	 * 생성자 
	 * 
	 * @param context
	 * @param sessionData
	 * @param msgIds 읽음처리할 msgId 배열
	 */
	public MessageReadReqMessage(Context context, SessionData sessionData, String[] msgIds) {
		// The ids are joined once here, so later changes to the caller's array are not sent.
		super(context, sessionData);
		
		StringBuffer msgIdBuff = new StringBuffer();
		// A null or empty array gives "", which is still sent under "msgIds".
		if(msgIds != null && msgIds.length > 0) {
			for(int i = 0; i < msgIds.length; i++) {
				// A comma goes before every element except the first, so there is no leading or
				// trailing comma. {"10","20","30"} becomes "10,20,30". A null element is appended
				// as the text "null".
				if(i > 0) msgIdBuff.append(",");
				msgIdBuff.append(msgIds[i]);
			}
		}
		
		unReadMsgIds = msgIdBuff.toString();
	}
	
	/**
	 * 전문의 type 값을 반환한다.
	 * 이 type 값은 HttpMessageCode 에 정의되어 있다.
	 * 
	 * @return 전문의 type 값을 반환한다.
	 */
	public int getType() {
		return HttpMessageCode.MESSAGE_READ_CODE;
	}
	
	/**
	 * request 메세지내의 전문구분코드를 구한다. 서버에서의 전문구분코드와 동일해야 한다.
	 * @return 전문구분 코드를 반환한다.
	 */
	public String getSperatorCode() {
		return "P072";
	}
	
	/**
	 * A request message has nothing to parse, so this is intentionally empty.
	 */
	@Override
	public void readToHttp(JSONObject jsonObj) throws JSONException {
		
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException  {
		
		// Set json object
		JSONObject requestDataObj = new JSONObject();
		// unReadMsgIds is never null after the constructor, so "msgIds" is always present.
		try {
			// Set 'msgIds' field
			requestDataObj.put("msgIds", (this.unReadMsgIds == null || this.unReadMsgIds.length() == 0? "":this.unReadMsgIds) );
			
		} catch (JSONException e) {
			// On JSONException the trace is only printed and the request is still built.
			e.printStackTrace();
		}

		return getRequestJsonFormat(requestDataObj).toString();
	}

}
