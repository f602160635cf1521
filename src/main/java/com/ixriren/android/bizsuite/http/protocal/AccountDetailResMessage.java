/*
 * Reads the server's reply to a per-account transaction lookup. When the header's error code is
 * "0", it builds an account summary from "scrapInfo" and one entry per element of "scrapList". The
 * second constructor stores the search type and scrap mode the request used, so the code handling
 * the reply can tell which query it answers; neither value is read from the response. The getters
 * return the parsed results, which stay null when the matching key is absent.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.bank.data.ScrapInfo;
import com.ixriren.android.bizsuite.bank.data.ScrapListInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AccountDetailReqMessage.ScrapMode;
import com.ixriren.android.bizsuite.http.protocal.AccountDetailReqMessage.SearchType;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 계좌별 거래내역 조회 결과 Message Class
 */
public class AccountDetailResMessage extends HttpResMessageHeader {

	/**
	 * 계좌 기본정보 요약
	 */
	private ScrapInfo scrapInfo;

	/**
	 * 거래내역 리스트
	 */
	private ArrayList<ScrapListInfo> listScrapInfo;

	/**
	 * 요청시 조회 타입
	 */
	private SearchType reqSearchType;

	/**
	 * 요청자의 스크랩 모드
	 */
	private ScrapMode scrapMode;

	/**
	 * Constructor of AccountDetailResMessage
	 */
	public AccountDetailResMessage() {
	}

	/**
	 * Constructor of AccountDetailResMessage
	 * 
	 * @param searchType
	 * @param scrapMode
	 */
	public AccountDetailResMessage(SearchType searchType, ScrapMode scrapMode) {
		// These two fields are kept only for the caller; readToHttp never reads or changes them.
		this.reqSearchType = searchType;
		this.scrapMode = scrapMode;
	}

	@Override
	public int getType() {
		return HttpMessageCode.ACCOUNT_DETAIL_CODE;
	}

	@Override
	public void readToHttp(JSONObject jsonRequestObject) throws JSONException {
		super.readToHttp(jsonRequestObject);

		if (!getErrorCode().equals("0")) {
			return;
		}
		JSONObject jsonResultObject = getResultObject();
		if (jsonResultObject == null)
			return;

		// 계좌 기본정보
		if (JsonUtils.isJsonValue(jsonResultObject, "scrapInfo")) {
			scrapInfo = new ScrapInfo(jsonResultObject.getJSONObject("scrapInfo"));
		}

		// 거래내역리스트
		if (JsonUtils.isJsonValue(jsonResultObject, "scrapList")) {
			JSONArray jsonArray = jsonResultObject.getJSONArray("scrapList");
			// An empty array sets the list to null rather than an empty list, so "scrapList": []
			// yields null and callers must check for null.
			if (jsonArray == null || jsonArray.length() <= 0) {
				listScrapInfo = null;
			} else {
				// Clearing and reusing the list keeps entries from an earlier readToHttp call on
				// this object from mixing with the new ones.
				if (listScrapInfo == null) {
					listScrapInfo = new ArrayList<ScrapListInfo>();
				} else {
					listScrapInfo.clear();
				}
				int len = jsonArray.length();
				// Entries are added in the same order as the array, one per element.
				for (int i = 0; i < len; i++) {
					ScrapListInfo info = new ScrapListInfo(jsonArray.getJSONObject(i));
					listScrapInfo.add(info);
				}
			}

		}
	}

	/**
	 * 응답 메시지이므로 요청 문자열이 없음
	 * 
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

	/**
	 * @return the scrapInfo
	 */
	public ScrapInfo getScrapInfo() {
		return scrapInfo;
	}

	/**
	 * @return the listScrapInfo
	 */
	public ArrayList<ScrapListInfo> getListScrapInfo() {
		return listScrapInfo;
	}

	/**
	 * 요청시 조회 타입을 반환
	 * 
	 * @return the searchType
	 */
	public SearchType getReqSearchType() {
		return reqSearchType;
	}

	/**
	 * 요청된 스크랩 모드를 반환
	 */
	public ScrapMode getScrapMode() {
		return scrapMode;
	}
}
