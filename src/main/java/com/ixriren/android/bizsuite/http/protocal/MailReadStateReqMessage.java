/*
 * Builds the request that marks mails read or unread. The constructor keeps the selected company,
 * a comma-separated list of only the sequence values of the given entries, and the read flag.
 * getRequestUrl writes these as CompanyInfo, seqList and readStatus ("Y" or "N") into JSON for the
 * inherited getRequestJsonFormat. The flag is also exposed so the response object can copy it.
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

// 읽음/안읽음 상태
public class MailReadStateReqMessage extends HttpReqMessageHeader {
	
	private static final String TAG = MailReadStateReqMessage.class.getSimpleName();
	
	private CompanyList companyList;
	// 메일 seq 리스트(콤마로 구분)
	private String mailSeqList;
	// 사용 여부(true:읽음, false:안읽음)
	private boolean isReadStatus;

	/*
	 * @desc : 메일 읽음, 안읽음 상태 변경
	 * param : [1] listMailContent : 변경할 메일의 콘텐츠 리스트(mailIdx는 단순히 seq만 필요) 
	 * 		   [2] isReadStatus : 읽음:true, 안읽음:false
	 */
	public MailReadStateReqMessage(Context context, SessionData sessionData, List<MailContentList> listMailContent, boolean isReadStatus) {
		super(context, sessionData);
		
		this.companyList = sessionData.getSelectCompanyList();
		this.mailSeqList = parsingMailSeq(listMailContent);
		this.isReadStatus = isReadStatus;
	}
	
	/*
	 * @desc : 읽음/안읽음 변경할 메일정보에서 seq 값을 추출하여 목록을 만듬.
	 * param : [1] listMailContent : 메일 콘텐츠 리스트
	 * 		    
	 */
	private String parsingMailSeq(List<MailContentList> listMailContent) {
		// Unlike the move and delete lists, only getMailSeq is used, with no "|idx" part, so
		// entries with seq S1 and S2 give "S1,S2". Null or empty input gives null, and null
		// entries are skipped.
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
			
			if(strBuff.length() > 0){
				strBuff.append(',');
			}
			strBuff.append(mailContent.getMailSeq());
		}
		return strBuff.toString();
	}

	@Override
	public int getType() {
		return HttpMessageCode.MAIL_READ_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonReq = new JSONObject();
		try {
			jsonReq.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			jsonReq.put("seqList", mailSeqList == null ? "" : mailSeqList);
			// true is sent as "Y" and false as "N". A null seq list is sent as an empty string.
			jsonReq.put("readStatus", isReadStatus ? "Y" : "N");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getRequestJsonFormat(jsonReq).toString();
	}


	/*
	 * @desc : 읽음/안읽음 설정 여부
	 */
	public boolean isReadStatus() {
		// MailReadStateResMessage's constructor reads this to carry the requested state into the
		// response.
		return this.isReadStatus;
	}
	
	@Override
	public void readToHttp(JSONObject jsonData) throws JSONException {
	
	}

	@Override
	public String getSperatorCode() {
		return "P048";
	}

}
