package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.note.data.NoteInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 수/발신된 메시지/설문 상세정보
 */
public class MessageDetailResMessage extends HttpResMessageHeader {
	
	private NoteInfo responseNoteInfo;
	private NoteInfo searchNoteInfo;
	/**
	 * Passed straight to the NoteInfo constructor. True, the one-argument default, parses only the
	 * detail members.
	 */
	private boolean 	isOnlyDetailInfo;
	
	/**
	 * @param searchNoteInfo 검색할 쪽지정보
	 */
	public MessageDetailResMessage(NoteInfo searchNoteInfo) {
		// Defaults to parsing detail members only.
		this(searchNoteInfo, true);
	}
	
	/**
	 * @param searchNoteInfo 검색할 쪽지정보
	 * @param isOnlyDetailInfo 상세정보를 파싱할때 상세멤버변수에 대한 정보만 파싱하도록 한다.
	 */
	public MessageDetailResMessage(NoteInfo searchNoteInfo, boolean isOnlyDetailInfo) {
		// searchNoteInfo is not checked and may be null. It is only returned by getSearchNoteInfo,
		// never sent or parsed.
		this.searchNoteInfo = searchNoteInfo;
		this.isOnlyDetailInfo = isOnlyDetailInfo;
	}
	
	/**
	 * 전문의 type 값을 반환한다.
	 * @return 전문의 type 값을 반환한다.
	 */
	public int getType() {
		return HttpMessageCode.MESSAGE_DETAIL_CODE;
	} // End of getType().
	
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
	public void readToHttp(JSONObject jsonObj) throws JSONException {
		super.readToHttp( jsonObj );  // getErrorCode()를 사용하기 위해 호출.
		
		// 에러 코드 확인.
		if( !getErrorCode().equals("0") ){
			// On a non-"0" error code, responseNoteInfo keeps its previous value, which is null on
			// a first read.
			return;
		}
		
		JSONObject result = getResultObject();
		// The same applies when the result object is absent.
		if(result == null) { return; }
		
		// Each successful read replaces the note with a new NoteInfo built from the result object.
		responseNoteInfo = new NoteInfo(result, isOnlyDetailInfo);
	} // End of readToHttp().
	
	/**
	 * 쪽지정보를 반환한다.
	 * 
	 * @return 쪽지 상세정보를 반환한다.
	 */
	public NoteInfo getMessageInfo() { return responseNoteInfo; }
	
	/**
	 * 검색을 요청한 쪽지정보를 반환한다.
	 * 
	 * @return 서버에 상세정보를 요청한 쪽지정보를 반환한다.
	 */
	public NoteInfo getSearchNoteInfo() { return searchNoteInfo;	}
	
	/**
	 * 응답 전문이므로 request 메세지를 만들지 않는다.
	 * @return 항상 null 을 반환한다.
	 * @throws UnsupportedEncodingException unsupported from UTF-8 charset
	 * @throws URISyntaxException if uri can't convert to URL
	 */
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException  {
		return null;
	} // End of getRequestUrl().
	

}
