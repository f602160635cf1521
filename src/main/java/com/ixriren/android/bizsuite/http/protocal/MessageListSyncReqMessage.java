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
 * 메시지 그리드 동기화 요청 전문
 */
public class MessageListSyncReqMessage extends HttpReqMessageHeader {
	
	/**
	 * The three SEARCH_ constants have the same values as those in MessageListReqMessage, but only
	 * this class's constants are accepted by setSearchData.
	 */
	private static final String TAG = MessageListSyncReqMessage.class.getSimpleName();
	
	/** 전체 */
	public static final String SEARCH_TOTAL   = "a01";
	/** 사용자 이름 */
	public static final String SEARCH_NAME    = "a02";
	/** 내용 */
	public static final String SEARCH_CONTENT = "a03";                           
	
	/**
	 * Always one of this class's SEARCH_ constants, because setSearchData rejects anything else.
	 */
	private String searchType;
	private String searchWord;
	
	/**
	 * Comma-separated message ids, for example "1000,2000,3000,1300". Null is allowed and is sent
	 * as "".
	 */
	private String syncMsgIds;
	
	/**
	 * 동기화할 쪽지 없이 전체 검색조건으로 생성한다.
	 * @param context              - 현재 Context 를 넣는다.
	 * @param sessionData          - 세션값이 들어있는 SessionData 를 넣는다.
	 */
	public MessageListSyncReqMessage(Context context, SessionData sessionData) {
		// No ids to sync, SEARCH_TOTAL, and an empty search word.
		this(context, sessionData, null, SEARCH_TOTAL, "");
	}
	
	public MessageListSyncReqMessage(Context context, SessionData sessionData
										, String syncMsgIds) {
		// Syncs the given ids with the default total search.
		this(context, sessionData, syncMsgIds, SEARCH_TOTAL, "");
	}
	
	/**
	 * 생성자
	 * 
	 * @param context 			- 현재 Context 를 넣는다.
	 * @param sessionData 		- 세션값이 들어있는 SessionData 를 넣는다.
	 * @param syncMsgIds 		- 동기화 해야할 쪽지리스트
	 * @param searchFilterType 	- 수/발신 리스트 요청시 검색 필터타입
	 * 								(SEARCH_TOTAL : 전체 / SEARCH_NAME : 사용자 이름 / SEARCH_CONTENT : 내용)
	 * @param searchFilterWord 	- 수/발신 리스트 요청시 검색어
	 */
	public MessageListSyncReqMessage(Context context, SessionData sessionData
										,String syncMsgIds
										,String searchFilterType, String searchFilterWord) {
		super(context, sessionData);
		
		// Both setters run after super, so the search type is validated only after the base header
		// has been built.
		setSyncMsgIds(syncMsgIds);
		setSearchData(searchFilterType, searchFilterWord);
	} // End of MessageListSyncReqMessage().
	
	/**
	 * 수/발신리스트 요청전 검색조건 설정 
	 * 
	 * @param searchFilterType 	- 수/발신 리스트 요청시 검색 필터타입
	 * 								(SEARCH_TOTAL : 전체 / SEARCH_NAME : 사용자 이름 / SEARCH_CONTENT : 내용)
	 * @param searchFilterWord 	- 수/발신 리스트 요청시 검색어
	 */
	public void setSearchData(String searchFilterType, String searchFilterWord) {
		// Null throws NullPointerException because equals is called on it. Any other value throws
		// IllegalArgumentException. The fields are left unchanged on failure.
		if(!searchFilterType.equals(MessageListSyncReqMessage.SEARCH_TOTAL)
		   && !searchFilterType.equals(MessageListSyncReqMessage.SEARCH_NAME)
		   && !searchFilterType.equals(MessageListSyncReqMessage.SEARCH_CONTENT)) {
			throw new IllegalArgumentException("searchType is wrong~! (searchType : "+searchFilterType+")");
		}
		
		this.searchType = searchFilterType;
		this.searchWord = searchFilterWord;
	}
	
	/**
	 * 쪽지리스트 동기화 설정
	 * 
	 * @param syncMsgIds 동기화 해야할 쪽지리스트 ex) 1000,2000,3000,1300
	 */
	public void setSyncMsgIds(String syncMsgIds) {
		// Stored without any format check, and sent exactly as given unless null or empty.
		this.syncMsgIds = syncMsgIds;
	}
	
	/**
	 * 전문의 type 값을 반환한다.
	 * 이 type 값은 HttpMessageCode 에 정의되어 있다.
	 * 
	 * @return 전문의 type 값을 반환한다.
	 */
	public int getType() {
		return HttpMessageCode.MESSAGE_LISTSYNC_CODE;
	}
	
	/**
	 * request 메세지내의 전문구분코드를 구한다. 서버에서의 전문구분코드와 동일해야 한다.
	 * @return 전문구분 코드를 반환한다.
	 */
	public String getSperatorCode() {
		return "P071";
	}
	
	/**
	 * A request message has nothing to parse, so this is intentionally empty.
	 */
	@Override
	public void readToHttp(JSONObject jsonObj) throws JSONException {
		
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException  {
		
		// Preferences are read on every call, so ids stored after construction are sent.
		SettingSharedPreferences prefs = SettingSharedPreferences.getInstance(getContext());
		
		/**
		db_name
			sendLastMsgId
			,recvLastMsgId
			,searchKind
			,searchWord
			,syncMsgIds
		*/
		String lastRecvMsgId = prefs.getLastRecvMessageId();
		String lastSendMsgId = prefs.getLastSendMessageId();
		
		// Set json object
		JSONObject requestDataObj = new JSONObject();
		// A null or empty last id becomes "0", so a first sync sends "0" for both ids. searchKind
		// falls back to SEARCH_TOTAL. searchWord and syncMsgIds fall back to "".
		try {
			// Set 'sendLastMsgId' field
			requestDataObj.put("sendLastMsgId", (lastSendMsgId == null || lastSendMsgId.length() == 0? "0":lastSendMsgId) );
			
			// Set 'recvLastMsgId' field
			requestDataObj.put("recvLastMsgId", (lastRecvMsgId == null || lastRecvMsgId.length() == 0? "0":lastRecvMsgId) );
			
			// Set 'searchKind' field
			requestDataObj.put("searchKind", (searchType == null || searchType.length() == 0? MessageListSyncReqMessage.SEARCH_TOTAL:searchType) );
			
			// Set 'searchWord' field
			requestDataObj.put("searchWord", (searchWord == null || searchWord.length() == 0? "":searchWord) );
			
			// Set 'syncMsgIds' field
			requestDataObj.put("syncMsgIds", (syncMsgIds == null || syncMsgIds.length() == 0? "":syncMsgIds) );
		} catch (JSONException e) {
			// On JSONException the trace is only printed and the request is sent with whichever
			// fields were put.
			e.printStackTrace();
		}
		
		return getRequestJsonFormat(requestDataObj).toString();
	}

}
