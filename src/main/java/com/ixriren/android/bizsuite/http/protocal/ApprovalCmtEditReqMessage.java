/*
 * Builds the request that registers or edits a comment on an approval document. The constructor
 * stores company info, document id, comment number and text. getRequestUrl turns them into a JSON
 * object, which the inherited getRequestJsonFormat wraps. Null fields go out as empty strings, and
 * readToHttp here reads nothing from the reply.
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

public class ApprovalCmtEditReqMessage extends HttpReqMessageHeader {

	@SuppressWarnings("unused")
	private static final String TAG = ApprovalCmtEditReqMessage.class.getSimpleName();

	private CompanyList companyList;
	private String docId;
	private String cmtSeq;
	private String content;

	/**
	 * 결재문서 코멘트 등록/수정 요청 생성자 (null-safety)
	 * @param context
	 * @param sessionData
	 * @param companyList 회사 정보
	 * @param docId 문서 일련번호
	 * @param cmtSeq 코멘트 번호 (비어 있으면 "0")
	 * @param content 코멘트 내용
	 */
	public ApprovalCmtEditReqMessage(Context context, SessionData sessionData, CompanyList companyList, String docId, String cmtSeq, String content) { 
		
		super(context, sessionData);

        this.companyList = companyList;
        this.docId = docId;
        this.cmtSeq = cmtSeq;
        this.content = content;
        // An absent comment number becomes "0": a null or "" cmtSeq is sent as "0", while "5"
        // stays "5". So the null check for cmtSeq in getRequestUrl never fires.
        if (this.cmtSeq == null || this.cmtSeq.length() == 0) {
            this.cmtSeq = "0";
        }
    }

	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_COMMENT_EDIT_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObject = new JSONObject();

		// A JSONException is only printed, so the request is still built from the keys that were
		// put before it failed.
		try {
			jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			jsonObject.put("docId", docId == null ? "" : docId);
			jsonObject.put("cmtSeq", cmtSeq == null ? "" : cmtSeq);
			jsonObject.put("content", content == null ? "" : content);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(jsonObject).toString();
	}

	/**
	 * Fixed code sent for this request type; it differs from the codes returned by the other
	 * approval request classes.
	 */
	@Override
	public String getSperatorCode() {
		return "P030";
	}

	@Override
	public void readToHttp(JSONObject resJsonObject) throws JSONException {
	}

}
