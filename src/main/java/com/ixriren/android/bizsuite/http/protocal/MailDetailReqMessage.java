/*
 * Builds the request for one mail's detail view. The constructors keep the session's selected
 * company plus the box code, index and sequence of the mail. getRequestUrl writes these as
 * CompanyInfo, boxCode, idx and seq into a JSON object passed to the inherited
 * getRequestJsonFormat. Any null field is sent as an empty string.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.mail.data.MailContentList;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

// 메일 상세
public class MailDetailReqMessage extends HttpReqMessageHeader {
	
	private static final String TAG = MailDetailReqMessage.class.getSimpleName();
	
	private CompanyList companyList;
	private String mailBoxCode;
	
	private String mailIndex;
	private String mailSeq;
	
	public MailDetailReqMessage(Context context, SessionData sessionData, MailContentList mailContentList) {
		// Pulls all three identifiers from one list entry. A null entry throws here, before the
		// other constructor runs.
		this(context, sessionData, mailContentList.getMailBoxCode(), mailContentList.getMailIdx(), mailContentList.getMailSeq());
	}
	
	/*
	 * @desc : 메일상세보기
	 * param : [1] mailBoxCode : 현재 메일함 코드
	 * 		   [2] mailIndex : 해당 메일의 조회 및 계정 값. 응답에서 mailIdx로 넘어온다.
	 * 		   [3] mailSeq : 해당 메일의 고유 번호. 응답에서 seq로 넘어온다.
	 * 		    
	 */
	public MailDetailReqMessage(Context context, SessionData sessionData, String mailBoxCode, String mailIndex, String mailSeq) {
		super(context,sessionData);
		
		this.companyList = sessionData.getSelectCompanyList();
		this.mailBoxCode = mailBoxCode;
		this.mailIndex = mailIndex;
		this.mailSeq = mailSeq;
	}

	@Override
	public int getType() {
		return HttpMessageCode.MAIL_DETAIL_CODE;
	}


	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonReq = new JSONObject();
		try {
			jsonReq.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			jsonReq.put("boxCode", mailBoxCode == null ? "" : mailBoxCode);
			// idx and seq go under separate keys here. The delete and move requests instead join
			// them into one "seq|idx" string.
			jsonReq.put("idx", mailIndex == null ? "" : mailIndex);
			jsonReq.put("seq", mailSeq == null ? "" : mailSeq);

		} catch (JSONException e) {
			// A JSONException is only printed. The request is still built from the keys that were
			// put before it.
			e.printStackTrace();
		}
		return getRequestJsonFormat(jsonReq).toString();
	}

	@Override
	public void readToHttp(JSONObject jsonData) throws JSONException {
	
	}

	@Override
	public String getSperatorCode() {
		return "P044";
	}


}
