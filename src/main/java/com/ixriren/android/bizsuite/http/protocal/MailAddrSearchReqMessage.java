/*
 * Builds the request for one page of a mail address search. The constructor captures the company
 * selected in the session, the search word, the sequence to continue from and the page size, and
 * normalizes null or empty inputs. getRequestUrl puts these into a JSON object and returns the
 * form produced by getRequestJsonFormat. readToHttp does nothing, because MailAddrSearchResMessage
 * parses the reply.
 */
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

public class MailAddrSearchReqMessage extends HttpReqMessageHeader {
	
	/**
	 * Sequence value for the first page; MailAddrSearchResMessage falls back to it as well.
	 */
	public static final String INIT_LAST_SEQ = "0";
	
	public MailAddrSearchReqMessage(Context context, SessionData sessionData, String searchWord, String seq, int pageSize) {
		super(context, sessionData);
		companyList = sessionData.getSelectCompanyList();
		
		this.searchWord = searchWord;
		this.seq 		= seq;
		this.pageSize	= pageSize;
		
		// A null search word is sent as "", and a null or empty seq starts from INIT_LAST_SEQ, so
		// the JSON never carries null for either.
		if (this.searchWord == null) {
			this.searchWord = "";
		}
		if (this.seq == null || this.seq.length() == 0) {
			this.seq = INIT_LAST_SEQ;
		}
		if (this.pageSize <= 0) {
			new IllegalArgumentException("pageSize is wrong~! (pageSize :" + this.pageSize + ")");
		}
	}
	
	@Override
	public int getType() {
		return HttpMessageCode.MAIL_ADD_SEARCH_LIST;
	}
	
	@Override
	public String getSperatorCode() {
		return "P076";
	}
	
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObject = new JSONObject();
		try {
			// With no selected company, an empty object is sent under "CompanyInfo". A
			// JSONException is only printed, so the request still goes out with whatever keys were
			// set before it.
			jsonObject.put("CompanyInfo", companyList == null ? new JSONObject() : companyList.getJSONObject());
			jsonObject.put("searchWord", searchWord == null ? "" : searchWord);
			jsonObject.put("seq", 		 seq == null ? INIT_LAST_SEQ : seq);
			jsonObject.put("pageSize", 	 pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getRequestJsonFormat(jsonObject).toString();
	}
	
	@Override
	public void readToHttp(JSONObject json) throws JSONException {
	}
	
	
	private CompanyList companyList;
	private String searchWord;
	private String seq;
	private int pageSize;
	
}
