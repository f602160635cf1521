/*
 * Builds the mail-send request. The MailSend object supplies the body through
 * getJsonObject(false), and CompanyInfo from the session's selected company is added to it. The
 * inherited getRequestJsonFormat then wraps the result.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.mail.data.MailSend;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

// Mail 메일 전송
public class MailSendReqMessage extends HttpReqMessageHeader {
	
	private static final String TAG = MailSendReqMessage.class.getSimpleName();
	
	
	private CompanyList companyList;
	private MailSend mailSend;
	
	/*
	 * @desc : 메일 전송 
	 * param : [1] MailSend : 메일의 상세 정보. 송/수신인, 컨텐츠, 메일 제목 등.
	 */
	public MailSendReqMessage(Context context, SessionData sessionData, MailSend mailSend) {
		super(context, sessionData);
		
		this.companyList = sessionData.getSelectCompanyList();
		this.mailSend = mailSend;
	}

	@Override
	public int getType() {
		return HttpMessageCode.MAIL_SEND_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonReq = null;
		try {
			// With no MailSend an empty object is used, so the request then holds only
			// CompanyInfo.
			jsonReq = mailSend == null ? new JSONObject() : mailSend.getJsonObject(false);
			
			jsonReq.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());

		} catch (JSONException e) {
			// If getJsonObject itself throws, jsonReq is still null. An empty object is
			// substituted so getRequestJsonFormat never receives null.
			if(jsonReq == null) { 
				jsonReq = new JSONObject();
			}
			e.printStackTrace();
		}
		return getRequestJsonFormat(jsonReq).toString();
	}

	@Override
	public void readToHttp(JSONObject jsonData) throws JSONException {
	
	}

	@Override
	public String getSperatorCode() {
		return "P069";
	}


}
