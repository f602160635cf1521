/*
 * Parses a mailbox list response: the list of mailboxes, two Y/N feature flags for mail reserve
 * and address use, and a signature string. Parsing happens only when the error code is "0" and a
 * result object exists. isRequestContentList is set in the constructor and only returned, so it
 * has no effect on parsing.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.mail.data.MailBoxList;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailBoxListResMessage extends HttpResMessageHeader {
	
	public MailBoxListResMessage(boolean isRequestContentList) {
		this.isRequestContentList = isRequestContentList;
	}
	
	
	@Override
	public int getType() {
		return HttpMessageCode.MAIL_BOX_LIST_CODE;
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}
	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		super.readToHttp(json);
		// A nonzero code returns early and leaves every field as an earlier parse left it.
		if (!getErrorCode().equals("0")) {
			return;
		}
		JSONObject jsonObject = getResultObject();
		if (jsonObject == null) {
			return;
		}
	
		// A missing key keeps the previous list, an empty array sets it to null, and a non-empty
		// array clears the existing list and refills it with one MailBoxList per element.
		if (JsonUtils.isJsonValue(jsonObject, "mailBoxList")) {
			JSONArray jsonArray = jsonObject.getJSONArray("mailBoxList");
			if (jsonArray != null && jsonArray.length() > 0) {
				if (listMailBox == null) {
					listMailBox = new ArrayList<MailBoxList>();
				}
				else {
					listMailBox.clear();
				}
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					listMailBox.add(new MailBoxList(jsonArray.getJSONObject(i)));
				}
			}
			else {
				listMailBox = null;
			}
		}
		// Each flag changes only when its key has a value, and only an exact "Y" makes it true.
		// When the key is absent, the flag keeps its earlier value, which starts as false.
		if (JsonUtils.isJsonValue(jsonObject, "reserveYn")) {
			String reserveYn = jsonObject.getString("reserveYn");
			isUseMailReserve =  reserveYn == null ? false : reserveYn.equals("Y");
		}
		if (JsonUtils.isJsonValue(jsonObject, "addrYn")) {
			String addrYn = jsonObject.getString("addrYn");
			isUseMailAdd = addrYn == null ? false : addrYn.equals("Y");
		}
		// The signature is overwritten only when the key has a value, so it stays null until a
		// response supplies one.
		if (JsonUtils.isJsonValue(jsonObject, "signature")) {
			mailSignature = jsonObject.getString("signature");
		}
	}
	
	public ArrayList<MailBoxList> getMailBoxList() {
		return listMailBox;
	}
	
	public boolean isRequestContentList() {
		return isRequestContentList;
	}
	public boolean isUseMailReserve() {
		return isUseMailReserve;
	}
	public boolean isUseMailAdd() {
		return isUseMailAdd;
	}
	public String getMailSignature() {
		return mailSignature;
	}
	private ArrayList<MailBoxList> listMailBox;
	private boolean isRequestContentList;
	private boolean isUseMailReserve = false;
	private boolean isUseMailAdd = false;
	private String mailSignature = null;
}
