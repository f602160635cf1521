package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메시지 및 설문 수/발신 리스트
 */
public class MessageListReqMessage extends HttpReqMessageHeader {
	
	private static final String TAG = MessageListReqMessage.class.getSimpleName();
	
	/** 전체 */
	public static final String SEARCH_TOTAL   = "a01";
	/** 사용자 이름 */
	public static final String SEARCH_NAME    = "a02";
	/** 내용 */
	public static final String SEARCH_CONTENT = "a03";                           
	
	/**
	 * Always one of SEARCH_TOTAL, SEARCH_NAME or SEARCH_CONTENT, because setSearchData rejects
	 * anything else.
	 */
	private String searchType;
	/**
	 * Not validated. Null or empty is sent as "".
	 */
	private String searchWord;
	
	/**
	 * 전체 검색조건으로 생성한다.
	 * @param context              - 현재 Context 를 넣는다.
	 * @param sessionData          - 세션값이 들어있는 SessionData 를 넣는다.
	 */
	public MessageListReqMessage(Context context, SessionData sessionData) {
		// Default search: SEARCH_TOTAL ("a01") with an empty search word.
		this(context, sessionData, SEARCH_TOTAL, "");
	}
	
	/**
	 * 생성자
	 * 
	 * @param context 			- 현재 Context 를 넣는다.
	 * @param sessionData 		- 세션값이 들어있는 SessionData 를 넣는다.
	 * @param searchFilterType 	- 수/발신 리스트 요청시 검색 필터타입
	 * 								(SEARCH_TOTAL : 전체 / SEARCH_NAME : 사용자 이름 / SEARCH_CONTENT : 내용)
	 * @param searchFilterWord 	- 수/발신 리스트 요청시 검색어
	 */
	public MessageListReqMessage(Context context, SessionData sessionData
			,String searchFilterType, String searchFilterWord) {
		super(context, sessionData);
		
		setSearchData(searchFilterType, searchFilterWord);
	} // End of MessageListReqMessage().
	
	/**
	 * 수/발신리스트 요청전 검색조건 설정 
	 * 
	 * @param searchFilterType 	- 수/발신 리스트 요청시 검색 필터타입
	 * 								(SEARCH_TOTAL : 전체 / SEARCH_NAME : 사용자 이름 / SEARCH_CONTENT : 내용)
	 * @param searchFilterWord 	- 수/발신 리스트 요청시 검색어
	 */
	public void setSearchData(String searchFilterType, String searchFilterWord) {
		// Calls equals on searchFilterType, so null throws NullPointerException. Any other value
		// throws IllegalArgumentException. In both cases the previous search data is left
		// unchanged.
		if(!searchFilterType.equals(MessageListReqMessage.SEARCH_TOTAL)
		   && !searchFilterType.equals(MessageListReqMessage.SEARCH_NAME)
		   && !searchFilterType.equals(MessageListReqMessage.SEARCH_CONTENT)) {
			throw new IllegalArgumentException("searchType is wrong~! (searchType : "+searchFilterType+")");
		}
		
		// The type and word are only assigned together, after the type has been validated.
		this.searchType = searchFilterType;
		this.searchWord = searchFilterWord;
	}
	
	/**
	 * 전문의 type 값을 반환한다.
	 * 이 type 값은 HttpMessageCode 에 정의되어 있다.
	 * 
	 * @return 전문의 type 값을 반환한다.
	 */
	public int getType() {
		return HttpMessageCode.MESSAGE_LIST_CODE;
	}
	
	/**
	 * request 메세지내의 전문구분코드를 구한다. 서버에서의 전문구분코드와 동일해야 한다.
	 * @return 전문구분 코드를 반환한다.
	 */
	public String getSperatorCode() {
		return "P010";
	}
	
	/**
	 * A request message has nothing to parse, so this is intentionally empty.
	 */
	@Override
	public void readToHttp(JSONObject jsonObj) throws JSONException {
		
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException  {
		
		// The last ids are read from preferences on every call, not at construction. Ids saved
		// between building and sending the request are therefore picked up.
		SettingSharedPreferences prefs = SettingSharedPreferences.getInstance(getContext());
		
		/**
		db_name
			sendLastMsgId
			,recvLastMsgId
			,searchKind
			,searchWord
		*/
		String lastRecvMsgId = prefs.getLastRecvMessageId();
		String lastSendMsgId = prefs.getLastSendMessageId();
		
		// Set json object
		JSONObject requestDataObj = new JSONObject();
		// A null or empty stored id is sent as "0". With nothing stored yet, the request carries
		// sendLastMsgId "0" and recvLastMsgId "0". searchKind falls back to SEARCH_TOTAL and
		// searchWord to "".
		try {
			// Set 'sendLastMsgId' field
			requestDataObj.put("sendLastMsgId", (lastSendMsgId == null || lastSendMsgId.length() == 0? "0":lastSendMsgId) );
			
			// Set 'recvLastMsgId' field
			requestDataObj.put("recvLastMsgId", (lastRecvMsgId == null || lastRecvMsgId.length() == 0? "0":lastRecvMsgId) );
			
			// Set 'searchKind' field
			requestDataObj.put("searchKind", (searchType == null || searchType.length() == 0? MessageListReqMessage.SEARCH_TOTAL:searchType) );
			
			// Set 'searchWord' field
			requestDataObj.put("searchWord", (searchWord == null || searchWord.length() == 0? "":searchWord) );
		} catch (JSONException e) {
			// On JSONException the trace is only printed and the request is sent with whichever
			// fields were put.
			e.printStackTrace();
		}
		
		return getRequestJsonFormat(requestDataObj).toString();
	}

}
