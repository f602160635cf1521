package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 계좌삭제 서버 요청 MessageClass
 */
public class AccountDeleteReqMessage extends HttpReqMessageHeader {

	/**
	 * 회사 정보
	 */
	private CompanyList companyList;

	/**
	 * 계좌키 목록. 계좌키를 콤마(,)로 구분하여 전송
	 */
	private String accountKeyList;

	/**
	 * 
	 * Constructor of AccountDeleteReqMessage
	 * 
	 * @param ctx
	 * @param sessionData
	 * @param accountKeyList
	 *            삭제할 계좌키 목록 (콤마로 이어 붙여 전송)
	 */
	public AccountDeleteReqMessage(Context ctx, SessionData sessionData, ArrayList<String> accountKeyList) {
		super(ctx, sessionData);
		// The company comes from the session's selected company, not from a parameter.
		// getRequestUrl sends an empty JSON object when it is null.
		this.companyList = sessionData.getSelectCompanyList();

		// A null or empty list becomes "", so accountKeyList is always sent as a string. For
		// example, ["A","B","C"] is sent as "A,B,C".
		if (accountKeyList != null && !accountKeyList.isEmpty()) {
			StringBuffer stringBuffer = new StringBuffer();
			Iterator<String> iterator = accountKeyList.iterator();
			while (iterator.hasNext()) {
				String name = iterator.next();
				stringBuffer.append(name);
				// The comma goes only between keys, so there is no trailing comma, and a single
				// key is sent without one.
				if (iterator.hasNext()) {
					stringBuffer.append(",");
				}
			}
			this.accountKeyList = stringBuffer.toString();
		} else
			this.accountKeyList = "";
	}

	/**
	 * Http Mesage Code 반환
	 */
	@Override
	public int getType() {
		return HttpMessageCode.ACCOUNT_DEL_CODE;
	}

	/**
	 * JsonObject 를 이용해 Json String을 생성함(Request용)
	 * 
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonRequestObject = new JSONObject();

		try {
			jsonRequestObject.put("CompanyInfo", companyList == null ? new JSONObject() : companyList.getJSONObject());
			// The constructor always sets this field, so the null branch only matters if that
			// changes.
			jsonRequestObject.put("accountKeyList", accountKeyList == null ? "" : accountKeyList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(jsonRequestObject).toString();
	}

	/**
	 * 거래코드 반환
	 * 
	 * @return - 코드값
	 */
	@Override
	public String getSperatorCode() {
		return "P067";
	}

	// ////////////////////////////////////////
	// implements Http Synchronization method //
	// ////////////////////////////////////////


	/**
	 * JSon Object를 Http 변수 타입으로 변경
	 * 
	 * @param jsonRequestObject
	 * @throws JSONException
	 */
	@Override
	public void readToHttp(JSONObject jsonRequestObject) throws JSONException {
	}
}
