/*
 * Builds the paged, searchable request for the posts of one board. The constructor takes the board
 * id from a BoarderBoxInfo along with the page number and size, and defaults the search to kind
 * "A" with an empty word. setSearchWord may replace both before getRequestUrl is called.
 * getRequestUrl writes the company, board, docId, search and paging values into JSON and wraps it
 * with getRequestJsonFormat, and getSperatorCode tags it P019.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.notice.data.BoarderBoxInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 요청 메세지 [P019]
 * 게시물 리스트를 요청할때 전송하는 Request 정보를 클래스입니다.
 */
public class BoardListReqMessage extends HttpReqMessageHeader {

	private static final String TAG = BoardListReqMessage.class.getSimpleName();
	
	private CompanyList companyList;
	
	/**
	 * Copied from the BoarderBoxInfo at construction; null is sent as an empty string.
	 */
	private String boxId;
	
	/**
	 * 해당 게시물 id 에 이전 게셔물들을 가져온다 0일경우 현재 부터
	 */
	private String docId = "0";
	
	/**
	 * 페이징 처리를 위한 페이지번호
	 */
	private int pageNo;
	
	/**
	 * 표시개수
	 */
	private int pageSize;
	
	/**
	 * 검색 조건
	 * S:제목, B:작성자, C:내용, A:제목+내용
	 */
	private String searchKind;
	
	/**
	 * 검색 단어
	 */
	private String searchWord;
	
	//검색 종류
	//제목+내용
	public static final String SEARCH_TYPE_ALL = "A";
	//내용
	public static final String SEARCH_TYPE_CONTENT = "C";
	//작성자
	public static final String SEARCH_TYPE_AUTHOR = "B";
	//제목
	public static final String SEARCH_TYPE_SUBJECT = "S";
	

	
	/**
	 * boarderBoxInfo must be non-null because getBoxId is called on it. docId keeps its initial
	 * "0" because no method here changes it.
	 */
	public BoardListReqMessage(Context context, SessionData sessionData, BoarderBoxInfo boarderBoxInfo, int pageNo, int pageSize) {
		super(context, sessionData);

		companyList = sessionData.getSelectCompanyList();
		boxId = boarderBoxInfo.getBoxId();
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		searchKind = BoardListReqMessage.SEARCH_TYPE_ALL;
		searchWord = "";
		
	}

	/**
	 * A null or empty searchKind falls back to SEARCH_TYPE_ALL and a null searchWord to "". For
	 * example, setSearchWord(null, null) gives kind "A" with an empty word, the same as the
	 * constructor's defaults.
	 */
	public void setSearchWord(String searchKind, String searchWord) {
		this.searchKind = searchKind;
		this.searchWord = searchWord;
		
		if(this.searchKind == null || this.searchKind.length() == 0)
			this.searchKind = SEARCH_TYPE_ALL;
		
		if(this.searchWord == null)
			this.searchWord = "";
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.BOARD_LIST_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject json = new JSONObject();
		try {
			json.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			json.put("boxId", boxId == null ? "" : boxId);
			json.put("docId", docId == null ? "" : docId);
			json.put("searchKind", searchKind == null ? "" : searchKind);
			json.put("searchWord", searchWord == null ? "" : searchWord);
			// pageNo and pageSize are written as JSON numbers, while the other fields are sent as
			// strings.
			json.put("pageNo", pageNo);
			json.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(json).toString();
		
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
	}

	@Override
	public String getSperatorCode() {
		return  "P019";
	}
}
