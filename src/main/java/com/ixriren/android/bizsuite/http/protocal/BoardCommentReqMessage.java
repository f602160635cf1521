package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 요청 메세지 [P022]
 * 게시글의 댓글 등록/수정/삭제를 전송하는 Request 정보 클래스입니다.
 * cmdKind가 0인 경우 댓글 등록 요청이며, seq는 0입니다.
 * 		   1인 경우 댓글 삭제 요청이며, content는 "" 를 설정합니다.
 * 		   2인 경우 댓글 수정 요청입니다.
 *
 */
public class BoardCommentReqMessage extends HttpReqMessageHeader {

	private static final String TAG = BoardCommentReqMessage.class.getSimpleName();
	
	private CompanyList companyList;
	
	/**
	 * 게시물Id
	 */
	private String docId;
	
	/**
	 * 게시물 번호(댓글 수정/삭제시 사용)
	 */
	private String seq;
	
	/**
	 * 게시물 내용
	 */
	private String content;
	
	/**
	 * 명령코드(0:등록, 1:삭제, 2:수정)
	 */
	private String cmdKind;
	
	/**
	 * 명령 Kind 타입
	 */
	//댓글 등록
	public static final String TYPE_COMMENT_REG = "0";
	//댓글 삭제
	public static final String TYPE_COMMENT_DELETE = "1";
	//댓글 수정
	public static final String TYPE_COMMENT_EDIT = "2";
	
	/**
	 * For some cmdKind values the caller's seq and content are overridden. Registering always
	 * sends seq "0", and deleting always sends an empty content.
	 */
	public BoardCommentReqMessage(Context context, SessionData sessionData, String docId, String seq, String content, String cmdKind) {
		super(context, sessionData);

		companyList = sessionData.getSelectCompanyList();
		this.docId = docId;
		this.seq = seq;
		this.content = content;
		this.cmdKind = cmdKind;
		
		if(TYPE_COMMENT_REG.equals(this.cmdKind)){
			this.seq = "0";
		}
		if(TYPE_COMMENT_DELETE.equals(this.cmdKind)){
			this.content = "";
		}
	}

	@Override
	public int getType() {
		return HttpMessageCode.BOARD_COMMENT_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject json = new JSONObject();
		try {
			// Null fields are sent as empty strings, so every key is always present in the body. A
			// null company sends CompanyInfo as "".
			json.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			json.put("docId", docId == null ? "" : docId);
			json.put("seq", seq == null ? "" : seq);
			json.put("content", content == null ? "" : content);
			json.put("cmdKind", cmdKind == null ? "" : cmdKind);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The parameters are wrapped in the header's common request format before being
		// serialized.
		return getRequestJsonFormat(json).toString();
		
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
	}

	@Override
	public String getSperatorCode() {
		// P022 is the code shared with BoardCommentResMessage.
		return  "P022";
	}
}
