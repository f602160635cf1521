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
 * 수/발신된 메시지/설문 상세정보
 */
public class MessageDetailReqMessage extends HttpReqMessageHeader {
	private static final String TAG = MessageDetailReqMessage.class.getSimpleName();

	private String msgId;
	private String msgType;
	private String password;
	
	public MessageDetailReqMessage(Context context, SessionData sessionData, String msgId, String msgType) {
		// Detail request without a password. The "password" field is then sent as "".
		this(context, sessionData, msgId, msgType, "");
	}
	
	public MessageDetailReqMessage(Context context, SessionData sessionData, String msgId, String msgType, String passwd) {
		super(context, sessionData);
		
		// msgType must be exactly "1" or "2". Null or anything else throws
		// IllegalArgumentException.
		if(!"2".equals(msgType) && !"1".equals(msgType)) {
			throw new IllegalArgumentException("msgType is wrong~! (msgType : "+msgType+")");
		}
		
		this.msgId 		= msgId;
		this.msgType	= msgType;
		// Goes through setPassword so that a null passwd is normalised the same way as a later
		// call.
		setPassword(passwd);
	}
	
	/**
	 * 비밀번호 설정.
	 * 
	 * @param passwd 비밀번호. null 이면 빈 문자열로 설정한다.
	 */
	public void setPassword(String passwd) {
		// After this, password is never null, so the request always carries a "password" key.
		this.password = passwd;
		
		if(password == null) {
			password = "";
		}
	}
	
	/**
	 * 전문의 type 값을 반환한다.
	 * 이 type 값은 HttpMessageCode 에 정의되어 있다.
	 * 
	 * @return 전문의 type 값을 반환한다.
	 */
	public int getType() {
		return HttpMessageCode.MESSAGE_DETAIL_CODE;
	} // End of getType().
	
	/**
	 * request 메세지내의 전문구분코드를 구한다. 서버에서의 전문구분코드와 동일해야 한다.
	 * @return 전문구분 코드를 반환한다.
	 */
	public String getSperatorCode() {
		return "P011";
	}
	
	/**
	 * A request message has nothing to parse, so this is intentionally empty.
	 */
	@Override
	public void readToHttp(JSONObject jsonObj) throws JSONException {
		
	}
	
	
	/**
	 * msgId, msgType, password 를 담은 JSON 형식의 request 전문을 만든다.
	 * @return request 메세지 자체를 반환한다.
	 * @throws UnsupportedEncodingException unsupported from UTF-8 charset
	 * @throws URISyntaxException if uri can't convert to URL
	 */
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException  {
		
		/**
		db_name
			msgId
			,msgType
			,password
		*/
	
		// Set json object
		JSONObject requestDataObj = new JSONObject();
		// Values are read when this method runs, so a setPassword call after construction changes
		// what is sent.
		try {
			// Set 'msgId' field
			requestDataObj.put("msgId", (this.msgId == null || this.msgId.length() == 0? "":this.msgId) );
			
			// Set 'msgType' field
			requestDataObj.put("msgType", (this.msgType == null || this.msgType.length() == 0? "":this.msgType) );
			

			// Set 'password' field
			requestDataObj.put("password", (this.password == null || this.password.length() == 0? "":this.password) );
		
		} catch (JSONException e) {
			// On JSONException the trace is only printed and the request is sent with whichever
			// fields were put.
			e.printStackTrace();
		}
		
		return getRequestJsonFormat(requestDataObj).toString();
	}

}
