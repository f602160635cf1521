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
 * 수/발신된 메시지/설문 삭제 요청 전문
 */
public class MessageDeleteReqMessage extends HttpReqMessageHeader {
	private static final String TAG = MessageDeleteReqMessage.class.getSimpleName();

	private String msgId;
	private String msgType;
	
	public MessageDeleteReqMessage(Context context, SessionData sessionData, String msgId, String msgType) {
		super(context, sessionData);
		
		// msgType must be exactly "1" or "2". Null or any other value throws
		// IllegalArgumentException before any field is set.
		if(!"2".equals(msgType) && !"1".equals(msgType)) {
			throw new IllegalArgumentException("msgType is wrong~! (msgType : "+msgType+")");
		}
		
		// msgId is not checked here. Null or empty is sent as "".
		this.msgId 		= msgId;
		this.msgType 	= msgType;
	}
	
	/**
	 * 전문의 type 값을 반환한다.
	 * 이 type 값은 HttpMessageCode 에 정의되어 있다.
	 * 
	 * @return 전문의 type 값을 반환한다.
	 */
	public int getType() {
		return HttpMessageCode.MESSAGE_DELETE_CODE;
	}
	
	/**
	 * request 메세지내의 전문구분코드를 구한다. 서버에서의 전문구분코드와 동일해야 한다.
	 * @return 전문구분 코드를 반환한다.
	 */
	public String getSperatorCode() {
		return "P012";
	}
	
	/**
	 * A request message has nothing to parse, so this is intentionally empty.
	 */
	@Override
	public void readToHttp(JSONObject jsonObj) throws JSONException {
		
	}
	
	
	/**
	 * msgId, msgType 을 담은 JSON 형식의 request 전문을 만든다.
	 * @return request 메세지 자체를 반환한다.
	 * @throws UnsupportedEncodingException unsupported from UTF-8 charset
	 * @throws URISyntaxException if uri can't convert to URL
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		
		/**
		db_name
			msgId
			,msgType
		*/
		// Set json object
		JSONObject requestDataObj = new JSONObject();
		// msgType cannot be null here because of the constructor check. The empty-string fallback
		// only matters for msgId.
		try {
			// Set 'msgId' field
			requestDataObj.put("msgId", (this.msgId == null || this.msgId.length() == 0? "":this.msgId) );
			
			// Set 'msgType' field
			requestDataObj.put("msgType", (this.msgType == null || this.msgType.length() == 0? "":this.msgType) );
		} catch (JSONException e) {
			// On JSONException the trace is only printed and the request is sent with whichever
			// fields were put.
			e.printStackTrace();
		}
		
		return getRequestJsonFormat(requestDataObj).toString();
	}

}
