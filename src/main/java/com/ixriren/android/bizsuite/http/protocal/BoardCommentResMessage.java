/*
 * Holds the reply to a comment register, delete or edit request. It carries no result fields, so
 * readToHttp only lets the base header parse the status, and getCommentKind returns the command
 * kind the caller passed in.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 응답 메세지 [P022]
 * 게시글의 댓글 등록/수정/삭제의 Response 정보를 클래스입니다.
 *
 */
public class BoardCommentResMessage extends HttpResMessageHeader {

	/**
	 * 명령코드(0:등록, 1:삭제, 2:수정)
	 */
	private String cmdKind;
	
	/**
	 * cmdKind is kept exactly as passed and is never read from the response JSON.
	 */
	public BoardCommentResMessage(String cmdKind) {
		this.cmdKind = cmdKind;
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.BOARD_COMMENT_CODE;
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		super.readToHttp(json);

		if (!getErrorCode().equals("0"))
			return;

		JSONObject jsonObject = getResultObject();
		if (jsonObject == null)
			return;
	}

	public String getCommentKind() {
		return cmdKind;
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		// no send
		return null;
	}
}
