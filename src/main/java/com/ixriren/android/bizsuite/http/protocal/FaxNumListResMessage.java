/*
 * Parses the fax number list response into one list of FaxRemoteNumberInfo entries. readToHttp
 * first lets the base class parse the common header. Only when the error code is "0" and a result
 * object exists does it rebuild the list: first from the "addrList" array, then from "custList".
 * Each element is wrapped in FaxAddressInfo or FaxCustomerInfo and converted to the shared type.
 * getListFaxRemoteNumberInfo returns that list.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.fax.data.FaxAddressInfo;
import com.ixriren.android.bizsuite.fax.data.FaxCustomerInfo;
import com.ixriren.android.bizsuite.fax.data.FaxRemoteNumberInfo;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaxNumListResMessage extends HttpResMessageHeader {

	/**
	 * Stays null until a parse reaches the list-building step, and an error response leaves the
	 * earlier contents unchanged.
	 */
	private ArrayList<FaxRemoteNumberInfo> listFaxRemoteNumberInfo;

	@Override
	public int getType() {
		return HttpMessageCode.FAX_NUM_LIST_CODE;
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		super.readToHttp(json);

		if (getErrorCode().equals("0") == false) {
			// 에러가 있으면
			return;
		}

		JSONObject resultObject = getResultObject();
		if (resultObject == null) {
			return;
		}

		// The same list is reused and cleared, so a second parse does not append to the entries
		// from the first.
		if (listFaxRemoteNumberInfo == null) {
			listFaxRemoteNumberInfo = new ArrayList<FaxRemoteNumberInfo>();
		} else {
			listFaxRemoteNumberInfo.clear();
		}

		boolean hasListValue = JsonUtils.isJsonValue(resultObject, "addrList");

		JSONArray jsonArr;
		int length;

		if (hasListValue) {
			jsonArr = resultObject.getJSONArray("addrList");
			if (jsonArr != null && jsonArr.length() > 0) {
				length = jsonArr.length();
				for (int i = 0; i < length; i++) {
					FaxAddressInfo addrInfo = new FaxAddressInfo(jsonArr.getJSONObject(i));
					listFaxRemoteNumberInfo.add(addrInfo.getFaxRemoteNumberInfoInstance());
				}
			}
		}

		// Customer entries go after address entries. With 2 addresses and 3 customers the list
		// holds 5 items, and the addresses sit at indexes 0 and 1.
		hasListValue = JsonUtils.isJsonValue(resultObject, "custList");

		if (hasListValue) {
			jsonArr = resultObject.getJSONArray("custList");
			if (jsonArr != null && jsonArr.length() > 0) {
				length = jsonArr.length();
				for (int i = 0; i < length; i++) {
					FaxCustomerInfo custInfo = new FaxCustomerInfo(jsonArr.getJSONObject(i));
					listFaxRemoteNumberInfo.add(custInfo.getFaxRemoteNumberInfoInstance());
				}
			}
		}
	}

	public ArrayList<FaxRemoteNumberInfo> getListFaxRemoteNumberInfo() {
		return listFaxRemoteNumberInfo;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		// 해당 request 메시지는 사용하지 안으므로 구현 안함.
		return null;
	}
}
