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

// 메일 목록
public class MailListReqMessage extends HttpReqMessageHeader {
	
	private static final String TAG = MailListReqMessage.class.getSimpleName();
	
	/**
	 * These are the searchKind values. They are not enforced, and whatever string is passed is
	 * sent as is.
	 */
	public static final String SEARCH_TYPE_ALL		= "A";
	public static final String SEARCH_TYPE_RECEIVE	= "T";
	public static final String SEARCH_TYPE_SEND		= "F";
	public static final String SEARCH_TYPE_SUBJECT	= "S";
	
	
	private CompanyList companyList;
	private String mailBoxCode;
	private String lastMailSeq;
	private int pageSize;
	private boolean isOnlyUnRead;
	
	// 검색 조건
	private String searchKind;
	private String searchWord;
	
	/*
	 * @desc : 메일 목록 조회
	 * param : [1] mailBoxCode : 메일함 코드명
	 * 		   [2] lastMailSeq : 마지막 메일의 seq 값
	 * 		   [3] pageSize : 페이지 사이즈
	 * 		   [4] searchKind : 검색 조건 
	 * 		   		A : 전체 검색, T : 받는 사람, F : 보낸사람, S : 제목
	 * 		   [5] searchWord : 검색어
	 * 
	 */
	public MailListReqMessage(Context context, SessionData sessionData, String mailBoxCode, String lastMailSeq, int pageSize,
			String searchKind, String searchWord) {
		// Same as the full constructor with isOnlyUnRead false, so no read filter is applied.
		this(context, sessionData, mailBoxCode, lastMailSeq, pageSize, false, searchKind, searchWord);
	}
	
	/*
	 * @desc : 메일 목록 조회
	 * param : [1] mailBoxCode : 메일함 코드명
	 * 		   [2] lastMailSeq : 마지막 메일의 seq 값
	 * 		   [3] pageSize : 페이지 사이즈
	 * 		   [4] isOnlyUnRead : 읽은 메일 검색 여부이다.(true:안읽은 메일 검색, false : 상관 없음)
	 * 		   [5] searchKind : 검색 조건 
	 * 		   		A : 전체 검색, T : 받는 사람, F : 보낸사람, S : 제목
	 * 		   [6] searchWord : 검색어
	 * 
	 * 
	 */
	public MailListReqMessage(Context context, SessionData sessionData, String mailBoxCode, String lastMailSeq, int pageSize,
			boolean isOnlyUnRead, String searchKind, String searchWord) {
		super(context,sessionData);
		
		// The company is taken from the session when the request is built.
		this.companyList = sessionData.getSelectCompanyList();
		this.mailBoxCode = mailBoxCode;
		this.lastMailSeq = lastMailSeq;
		this.pageSize = pageSize;
		this.isOnlyUnRead = isOnlyUnRead;
		this.searchKind = searchKind;
		this.searchWord = searchWord;
	}

	@Override
	public int getType() {
		return HttpMessageCode.MAIL_LIST_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonReq = new JSONObject();
		try {
			jsonReq.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			jsonReq.put("boxCode", mailBoxCode == null ? "" : mailBoxCode);
			// The seq of the last mail already shown is sent as the paging cursor, and null is
			// sent as "".
			jsonReq.put("seq", lastMailSeq == null ? "" : lastMailSeq);
			// pageSize is sent as a number and is not checked. The other fields are strings, with
			// null turned into "".
			jsonReq.put("pageSize", pageSize);
			// "Y" limits the list to unread mail, and "N" applies no read filter.
			jsonReq.put("unReadYn", isOnlyUnRead ? "Y" : "N");
			jsonReq.put("searchKind", searchKind == null ? "" : searchKind);
			jsonReq.put("searchWord", searchWord == null ? "" : searchWord);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getRequestJsonFormat(jsonReq).toString();
	}

	@Override
	public void readToHttp(JSONObject jsonData) throws JSONException {
	
	}

	@Override
	public String getSperatorCode() {
		return "P043";
	}


}
