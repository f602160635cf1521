/*
 * Builds the request that moves mails from one box to another. The constructor keeps the selected
 * company, the source and target box codes, and a comma-separated "seq|idx" string built from the
 * given entries. getRequestUrl writes these as CompanyInfo, oldBoxCode, newBoxCode and seqIdxList
 * into JSON for the inherited getRequestJsonFormat. Null values are sent as empty strings.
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 메일함 이동 
public class MailMoveReqMessage extends HttpReqMessageHeader {	
	
	private static final String TAG = MailMoveReqMessage.class.getSimpleName();
	
	private CompanyList companyList;
	private String mailOldBoxCode;
	private String mailNewBoxCode;
	private String mailSeqIdxList;
	
	
	/*
	 * @desc : 메일 이동시 사용되는 메일 콘텐츠 리스트에서 메일 번호 고유 정보를 이용해 목록을 생성함.
	 * param : [1] mailOldBoxCode : 이전 메일함 코드
	 * 		   [2] mailNewBoxCode : 이동할 메일함 코드
	 * 		   [3] listMailContent : 메일 콘텐츠 리스트
	 */
	public MailMoveReqMessage(Context context, SessionData sessionData, String mailOldBoxCode, String mailNewBoxCode, List<MailContentList> listMailContent) {
		super(context, sessionData);
		
		this.companyList = sessionData.getSelectCompanyList();
		this.mailOldBoxCode = mailOldBoxCode;
		this.mailNewBoxCode = mailNewBoxCode;
		// The list is reduced to a string here, so later changes to the caller's list do not
		// affect this request.
		this.mailSeqIdxList = parsingMailSeqIdxList(listMailContent);
	}
	
	/*
	 * @desc : MailMoveReqMessage 생성자 내에서 호출. 
	 * 		   메일 콘텐츠 목록에서 메일 번호 고유 정보를 이용해 목록을 생성함.
	 * param : [1] listMailContent : 메일 콘텐츠 리스트
	 * 		   
	 */
	private String parsingMailSeqIdxList(List<MailContentList> listMailContent) {
		// Produces the same format as MailDeleteReqMessage.getParsingMailIndexSeq. Null or empty
		// input gives null and null entries are skipped, so entries (S1, I1) and (S2, I2) give
		// "S1|I1,S2|I2".
		if(listMailContent == null || listMailContent.isEmpty()) {
			return null;
		}
		StringBuffer strBuff = new StringBuffer();
		Iterator<MailContentList> iteraotr = listMailContent.iterator();
		MailContentList mailContent = null;
		while(iteraotr.hasNext()) {
			mailContent = iteraotr.next();
			if(mailContent == null)
				continue;
			
			// Commas go only between entries, so a list holding only nulls returns an empty
			// string.
			if(strBuff.length() > 0){
				strBuff.append(',');
			}
			strBuff.append(mailContent.getMailSeq());
			strBuff.append('|');
			strBuff.append(mailContent.getMailIdx());
			
		}
		return strBuff.toString();
	}
	

	@Override
	public int getType() {
		return HttpMessageCode.MAIL_MOVE_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonReq = new JSONObject();
		try {
			jsonReq.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			jsonReq.put("oldBoxCode", mailOldBoxCode == null ? "" : mailOldBoxCode);
			jsonReq.put("newBoxCode", mailNewBoxCode == null ? "" : mailNewBoxCode);
			// Sent under the same key name that the delete request uses for its list.
			jsonReq.put("seqIdxList", mailSeqIdxList == null ? "" : mailSeqIdxList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getRequestJsonFormat(jsonReq).toString();
	}

	@Override
	public void readToHttp(JSONObject jsonData) throws JSONException {
	
	}

	@Override
	public String getSperatorCode() {
		return "P046";
	}


}
