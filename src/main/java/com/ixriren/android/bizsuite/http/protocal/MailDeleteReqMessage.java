/*
 * Builds the request for deleting mails. The list-taking constructors turn the given mail entries
 * into one comma-separated "seq|idx" string and pass it on to the five-argument constructor, which
 * stores it with the box code, the delete mode and the session's selected company. getRequestUrl
 * writes these values under CompanyInfo, boxCode, seqIdxList and fullDelYn into a JSON object and
 * hands it to the inherited getRequestJsonFormat. Any null field is sent as an empty string, and a
 * missing mode falls back to "N".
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

// 메일삭제
public class MailDeleteReqMessage extends HttpReqMessageHeader {
	
	private static final String TAG = MailDeleteReqMessage.class.getSimpleName();
	
	/**
	 * Each constant carries the flag sent as fullDelYn: NormalDelete gives "N" and CompleteDelete
	 * gives "Y". getValue, not the constant name, is what goes into the request.
	 */
	public static enum DelMode{
		NormalDelete("N"),			// 휴지통으로 이동
		CompleteDelete("Y");		// 완전삭제
		
		DelMode(String val) {
			this.val = val;
		}
		
		private String val;
		
		public String getValue() {
			return this.val;
		}
	}
	
	// i해당 메일의 고유 정보 (메일계정 및 메일번호) 리스트
	private String mailIndexSeq;
	// 현재 메일함 코드
	private String mailBoxCode;
	// 삭제 모드
	private DelMode delMode;
	
	private CompanyList companyList;
	
	/**
	 * Uses NormalDelete when the caller gives no mode, so the request carries "N".
	 */
	public MailDeleteReqMessage(Context context, SessionData sessionData, String mailBoxCode, List<MailContentList> listMailContent) {
		this(context, sessionData, mailBoxCode, listMailContent, DelMode.NormalDelete);
	}
	
	public MailDeleteReqMessage(Context context, SessionData sessionData, String mailBoxCode, List<MailContentList> listMailContent, DelMode mode) {
		// The list becomes the seq|idx string before delegating. A null or empty list yields null,
		// which getRequestUrl later sends as an empty string.
		this(context, sessionData, mailBoxCode, getParsingMailIndexSeq(listMailContent), mode);
	}
	
	/*
	 * @desc : 메일 삭제
	 * param : [1] mailIndexSeq : i해당 메일의 고유 정보 (메일계정 및 메일번호) 리스트
	 *         ex) "U_GW_MAIL@1000002@10000000261|21,	
	 *         	             	 	             U_GW_MAIL@1000002@10000000261|6,	
	 *         	             	 	             U_GW_MAIL@1000002@10000000261|31"
	 * 		   [2] mailBoxCode : 현재 메일함 코드
	 * 		   [3] delMode : 삭제 모드. 휴지통으로 삭제하거나 휴지통의 메일을 완전삭제할 때 사용
	 */
	public MailDeleteReqMessage(Context context, SessionData sessionData, String mailBoxCode, String mailIndexSeq, DelMode delMode) {
		super(context, sessionData);
		
		// The company is taken from the session at construction and kept for getRequestUrl.
		this.companyList = sessionData.getSelectCompanyList();
		this.mailBoxCode = mailBoxCode;
		this.mailIndexSeq = mailIndexSeq;
		this.delMode = delMode;
	}

	@Override
	public int getType() {
		return HttpMessageCode.MAIL_DELETE_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonReq = new JSONObject();
		try {
			jsonReq.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			jsonReq.put("boxCode", mailBoxCode == null ? "" : mailBoxCode);
			jsonReq.put("seqIdxList", mailIndexSeq == null ? "" : mailIndexSeq);
			// A null mode is treated as NormalDelete, so fullDelYn always gets a value.
			jsonReq.put("fullDelYn", delMode == null ? DelMode.NormalDelete.getValue() : delMode.getValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getRequestJsonFormat(jsonReq).toString();
	}

	@Override
	public void readToHttp(JSONObject jsonData) throws JSONException {
	
	}
	
	/*
	 * @desc : 삭제할 메일내용을 파싱함.
	 */
	public static String getParsingMailIndexSeq(List<MailContentList> listMailContent) {
		// Null or empty input returns null rather than an empty string.
		if(listMailContent == null || listMailContent.isEmpty()) {
			return null;
		}
		StringBuffer strBuff = new StringBuffer();
		Iterator<MailContentList> iteraotr = listMailContent.iterator();
		MailContentList mailContent = null;
		while(iteraotr.hasNext()) {
			mailContent = iteraotr.next();
			// Null entries are skipped without adding a separator. For example, entries (seq S1,
			// idx I1), null and (seq S2, idx I2) give "S1|I1,S2|I2".
			if(mailContent == null)
				continue;
			// A comma goes before every entry except the first, decided by the buffer length. A
			// list holding only nulls therefore returns an empty string, not null.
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
	public String getSperatorCode() {
		return "P045";
	}


}
