/*
 * Parses one page of mail address search results and records the sequence number of the last entry
 * kept, so the caller can pass it as seq in the next MailAddrSearchReqMessage. reqSeq records the
 * sequence the page was requested with and defaults to INIT_LAST_SEQ. Entries without an email
 * address are dropped during parsing.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.mail.data.MailAddListInfo;
import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailAddrSearchResMessage extends HttpResMessageHeader {
	
	public MailAddrSearchResMessage(String reqSeq) {
		this.reqSeq = reqSeq;
		if (reqSeq == null || reqSeq.length() == 0) {
			this.reqSeq = MailAddrSearchReqMessage.INIT_LAST_SEQ;
		}
	}
	
	
	@Override
	public int getType() {
		return HttpMessageCode.MAIL_ADD_SEARCH_LIST;
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}
	
	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		super.readToHttp(json);
		// Cleared before the error check, so after a failed or empty response getRevLastSeq falls
		// back to INIT_LAST_SEQ instead of repeating an older page's value.
		revLastSeq = null;
		if (!getErrorCode().equals("0")) {
			return;
		}
		JSONObject jsonObject = getResultObject();
		if (jsonObject == null) {
			return;
		}
		if (JsonUtils.isJsonValue(jsonObject, "addrList")) {
			JSONArray jsonArray = jsonObject.getJSONArray("addrList");
			if (jsonArray != null && jsonArray.length() > 0) {
				// The list is reused and cleared, so it holds only this page's entries.
				if (listMailAdd == null) {
					listMailAdd = new ArrayList<MailAddListInfo>();
				}
				else {
					listMailAdd.clear();
				}
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					MailAddListInfo info = new MailAddListInfo(jsonArray.getJSONObject(i));
					/**
					 * 메일주소정보가 없으면 제거
					 */
					if (info.getEmail() == null || info.getEmail().length() == 0) {
						continue;
					}
					// revLastSeq is set after each kept entry, so it ends as the seq of the last
					// entry that has an email. For example, seqs 10, 11 and 12 where 12 has no
					// email leave revLastSeq at 11.
					listMailAdd.add(info);
					/**
					 * 서버로부터 내려온 마지막 시퀀스 번호를 설정
					 */
					revLastSeq = info.getSeq();
				}
			}
			else {
				// An empty array sets the list to null, while a missing "addrList" key leaves the
				// previous list in place.
				listMailAdd = null;
			}
		}
	}
	
	public String getReqSeq() {
		return reqSeq;
	}
	public String getRevLastSeq() {
		// Returns "0" when no entry was kept or the last kept entry had an empty seq.
		if (revLastSeq == null || revLastSeq.length() == 0) {
			return MailAddrSearchReqMessage.INIT_LAST_SEQ;
		}
		return revLastSeq;
	}
	
	public ArrayList<MailAddListInfo> getMailBoxList() {
		return listMailAdd;
	}
	
	private ArrayList<MailAddListInfo> listMailAdd;
	private String reqSeq;
	private String revLastSeq;
}
