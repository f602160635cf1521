package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.bank.data.AccountSendInfo;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 내계좌수정요청 서버 요청 MessageClass
 */
public class AccountEditReqMessage extends HttpReqMessageHeader {

	/**
	 * 회사 정보
	 */
	private CompanyList companyList;

	/**
	 * 수정할 계좌 정보를 담은 AccountSendInfo 클래스
	 */
	private AccountSendInfo sendInfo;

	/**
	 * 계좌수정 요청 생성자.
	 * 
	 * @param ctx
	 *            - Application Context
	 * @param sessionData
	 *            - 세션 정보
	 * @param sendInfo
	 *            - 수정할 계좌 정보를 담은 AccountSendInfo 클래스.
	 */
	public AccountEditReqMessage(Context ctx, SessionData sessionData, AccountSendInfo sendInfo) {
		super(ctx, sessionData);
		// The company comes from the session's selected company, not from a parameter.
		this.companyList = sessionData.getSelectCompanyList();
		this.sendInfo = sendInfo;
	}

	/**
	 * Http Mesage Code 반환
	 */
	@Override
	public int getType() {
		return HttpMessageCode.ACCOUNT_EDIT_CODE;
	}

	/**
	 * JsonObject 를 이용해 Json String을 생성함(Request용)
	 * 
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonRequestObject = new JSONObject();

		try {
			// CompanyInfo is put in first so that sendInfo adds its fields to the same object.
			jsonRequestObject.put("CompanyInfo", companyList == null ? new JSONObject() : companyList.getJSONObject());
			// The object returned by sendInfo becomes the request body, so it must carry
			// CompanyInfo forward. sendInfo must not be null, because only JSONException is caught
			// here.
			jsonRequestObject = sendInfo.getJSONObject(jsonRequestObject);
		} catch (JSONException e) {
			// After a JSONException, the object built so far is still formatted and returned.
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
		return "P070";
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
