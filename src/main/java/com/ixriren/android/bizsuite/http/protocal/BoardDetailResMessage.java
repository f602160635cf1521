/*
 * Parses a post detail reply. After the base header reads the status, a success code "0" with a
 * result object turns that whole object into one BoarderDetailInfo, which callers fetch through
 * getBoarderDetailInfo.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.notice.data.BoarderDetailInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 응답 메세지 [P020]
 * 게시판의 상세 보기 Response 정보를 클래스입니다.
 *
 */
public class BoardDetailResMessage extends HttpResMessageHeader {

	/**
	 * Stays null when the error code is not "0" or the result object is missing, so callers must
	 * check it before use.
	 */
	private BoarderDetailInfo boarderDetailInfo;
	
	public BoardDetailResMessage() {
		
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.BOARD_DETAIL_CODE;
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		super.readToHttp(json);

		if (!getErrorCode().equals("0"))
			return;

		JSONObject jsonObject = getResultObject();
		if (jsonObject == null)
			return;
		
		boarderDetailInfo = new BoarderDetailInfo(jsonObject);
	}

	public BoarderDetailInfo getBoarderDetailInfo() {
		return boarderDetailInfo;
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		// no send
		return null;
	}
}
