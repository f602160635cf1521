package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.note.data.NoteInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 수/발신된 메시지/설문 삭제 응답 전문
 */
public class MessageDeleteResMessage extends HttpResMessageHeader {
	
	/**
	 * Set once at construction and handed back unchanged. Parsing the response never touches it.
	 */
	private NoteInfo deleteNoteInfo;
	
	/**
	 * 생성자
	 * 
	 * @param noteInfo 삭제될 메시지
	 */
	public MessageDeleteResMessage(NoteInfo noteInfo) {
		// Null is rejected with NullPointerException, so getDeleteNoteInfo never returns null.
		this.deleteNoteInfo = noteInfo;
		
		if(deleteNoteInfo == null) {
			throw new NullPointerException("deleteNoteInfo is null~!!");
		}
	}
	
	/**
	 * 전문의 type 값을 반환한다.
	 * @return 전문의 type 값을 반환한다.
	 */
	public int getType() {
		return HttpMessageCode.MESSAGE_DELETE_CODE;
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
			// On a non-"0" error code the caller only has the error code and the note given at
			// construction.
			return;
		}
		
		JSONObject result = getResultObject();
		// No field of the result is kept. Callers learn the outcome from the error code alone.
		if(result == null) { return; }
		
	}
	
	/**
	 * 응답 전문이므로 request 메세지를 만들지 않는다.
	 * @return 항상 null 을 반환한다.
	 * @throws UnsupportedEncodingException unsupported from UTF-8 charset
	 * @throws URISyntaxException if uri can't convert to URL
	 */
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	} // End of getRequestUrl().

	/**
	 * 삭제된 메시지를 반환한다.
	 * 
	 * @return NoteInfo 삭제된 메시지 객체를 반환한다
	 */
	public NoteInfo getDeleteNoteInfo() {
		return deleteNoteInfo;
	}

}
