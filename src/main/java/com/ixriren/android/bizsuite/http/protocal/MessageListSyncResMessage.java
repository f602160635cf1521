package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메시지 그리드 동기화 응답 전문
 */
public class MessageListSyncResMessage extends HttpResMessageHeader {
	
	/**
	 * Defaults to "0", the same value the sync request sends when no id is stored.
	 */
	private String sendLastMsgId = "0";
	private String recvLastMsgId = "0";
	
	private JSONArray sendJsonArray = null;
	private JSONArray recvJsonArray = null;
	/**
	 * Null until a successful read with a result object. After that, it is "" when the key is
	 * missing.
	 */
	private String syncMsgIds;
	
	/**
	 * 전문의 type 값을 반환한다.
	 * @return 전문의 type 값을 반환한다.
	 */
	public int getType() {
		return HttpMessageCode.MESSAGE_LISTSYNC_CODE;
	}
	
	/**
	 * 받은 Response Message를 변환.
	 * <br/><br/>
	 * <b>주의!</b>
	 * <li>항상 getErrorCode() 함수로 에러 코드를 확인한 후 데이터를 파싱한다.<br/>
	 * <li>에러 코드가 0 이 아닌 값이면 서버에서 응답이 이상하게 온 경우이다.<br/>
	 *  
	 * @param jsonObj 받은 Response Message
	 * @throws JSONException jsonObj가 유효하지 않은 JSON 인경우 
	 */
	@Override
	public void readToHttp(JSONObject jsonObj) throws JSONException {
		super.readToHttp( jsonObj );  // getErrorCode()를 사용하기 위해 호출.
		
		// 에러 코드 확인.
		if( !getErrorCode().equals("0") ){
			// On a non-"0" error code, every field keeps its previous value or its default.
			return;
		}
		
		JSONObject listData = getResultObject();
		if(listData == null) { return; }
		
		// A missing key resets the id to "0". getString also returns the text of a numeric id.
		sendLastMsgId = JsonUtils.isJsonValue(listData, "sendLastMsgId")? listData.getString("sendLastMsgId"):"0";
		recvLastMsgId = JsonUtils.isJsonValue(listData, "recvLastMsgId")? listData.getString("recvLastMsgId"):"0";
		
		// A missing list becomes null, not an empty array.
		sendJsonArray = JsonUtils.isJsonValue(listData, "sendMsgList")? listData.getJSONArray("sendMsgList"):null;
		recvJsonArray = JsonUtils.isJsonValue(listData, "recvMsgList")? listData.getJSONArray("recvMsgList"):null;
		
		// Unlike the arrays, a missing "syncMsgIds" becomes "" rather than null.
		syncMsgIds = JsonUtils.isJsonValue(listData, "syncMsgIds")? listData.getString("syncMsgIds"):"";
	} // End of readToHttp().
	
	public String getSendLastMsgId() { return sendLastMsgId; }
	public String getRecvLastMsgId() { return recvLastMsgId; }
	
	/**
	 * The parsed arrays are returned as stored, not copied.
	 */
	public JSONArray getSendJSONArray() { return sendJsonArray; }
	public JSONArray getRecvJSONArray() { return recvJsonArray; }
	
	public String getSyncMsgIds() { return syncMsgIds; }
	
	/**
	 * 응답 전문이므로 request 메세지를 만들지 않는다.
	 * @return 항상 null 을 반환한다.
	 * @throws UnsupportedEncodingException unsupported from UTF-8 charset
	 * @throws URISyntaxException if uri can't convert to URL
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	} // End of getRequestUrl().

}
