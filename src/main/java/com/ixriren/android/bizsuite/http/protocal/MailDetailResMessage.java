/*
 * Parses the detail response. After the inherited header parsing, it returns early on any error
 * code other than "0" or on a null result object. Otherwise it wraps the result object in a
 * MailContentDetail, which getMailContentDetail returns.
 */
package com.ixriren.android.bizsuite.http.protocal;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.mail.data.MailContentDetail;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

// 메일 상세
public class MailDetailResMessage extends HttpResMessageHeader {
	
	// 메일 상세 정보
	private MailContentDetail mailContentDetail;
	
	
	
	@Override
	public int getType() {
		return HttpMessageCode.MAIL_DETAIL_CODE;
	}

	

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		return null;
	}



	@Override
	public void readToHttp(JSONObject jsonData) throws JSONException {
		super.readToHttp(jsonData);
		
		if (!getErrorCode().equals("0")) {
			return;
		}
		// MailContentDetail
		JSONObject resultData = getResultObject();
		if(resultData == null) {
			return;
		}
		mailContentDetail = new MailContentDetail(resultData);
	}
	
	/**
	 * Returns null until readToHttp has processed a successful response that had a result object.
	 */
	public MailContentDetail getMailContentDetail() {
		return this.mailContentDetail;
	}

}
