/*
 * Parses the server's reply to an account-list request into one AccountListInfo per element of
 * "accountInfoList" in the result object, and does so only when the header's error code is "0".
 * Only the implicit default constructor exists, and the list stays null until a successful reply
 * with a non-empty array is read.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.bank.data.AccountListInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 계좌 리스트를 담고 있는 응답 Message클래스
 */
public class AccountListResMessage extends HttpResMessageHeader {

	/**
	 * member variable - 계좌정보 리스트
	 */
	private ArrayList<AccountListInfo> listAccountInfo;

	@Override
	public int getType() {
		return HttpMessageCode.ACCOUNT_LIST_CODE;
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

		// 리스트
		if (JsonUtils.isJsonValue(jsonResultObject, "accountInfoList")) {
			JSONArray jsonArray = jsonResultObject.getJSONArray("accountInfoList");
			// An empty array yields null rather than an empty list, while a missing key leaves any
			// earlier list untouched.
			if (jsonArray == null || jsonArray.length() <= 0) {
				listAccountInfo = null;
			} else {
				// The existing list is cleared and refilled, so a reference obtained earlier from
				// getListAccountInfo sees the new entries.
				if (listAccountInfo == null) {
					listAccountInfo = new ArrayList<AccountListInfo>();
				} else {
					listAccountInfo.clear();
				}
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					AccountListInfo info = new AccountListInfo(jsonArray.getJSONObject(i));
					listAccountInfo.add(info);
				}
			}
		}
	}

	/**
	 * @return the listAccountInfo
	 */
	public ArrayList<AccountListInfo> getListAccountInfo() {
		return listAccountInfo;
	}

	/**
	 * 응답 메시지이므로 요청 문자열이 없음
	 * 
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}

}
