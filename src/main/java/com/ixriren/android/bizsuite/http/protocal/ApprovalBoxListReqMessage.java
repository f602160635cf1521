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

/**
 * 결재대기함 요청 메세지 클래스
 */
public class ApprovalBoxListReqMessage extends HttpReqMessageHeader {
	@SuppressWarnings("unused")
	private final static String TAG = ApprovalBoxListReqMessage.class.getSimpleName();

	/** 회사 정보 **/
	private CompanyList companyList;

	/**
	 * Constructor of ApprovalBoxListReqMessage
	 * 
	 * @param ctx
	 * @param sessionData
	 * @param companyList
	 */
	public ApprovalBoxListReqMessage(Context ctx, SessionData sessionData, CompanyList companyList) {
		super(ctx, sessionData);
		// The company is supplied by the caller, unlike the account requests, which read the
		// session's selected company.
		this.companyList = companyList;
	}

	/**
	 * Http Mesage Code 반환
	 */
	@Override
	public int getType() {
		return HttpMessageCode.APPROVAL_BOX_LIST_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonRequestObject = new JSONObject();

		try {
			// A null company is sent as the string "", not as an empty JSON object, so CompanyInfo
			// can arrive as either type.
			jsonRequestObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The returned string is the JSON body wrapped by getRequestJsonFormat, not a URL.
		return getRequestJsonFormat(jsonRequestObject).toString();
	}

	/**
	 * 거래코드 반환
	 * 
	 * @return - 코드값
	 */
	@Override
	public String getSperatorCode() {
		return "P023";
	}

	// ////////////////////////////////////////
	// implements Http Synchronization method //
	// ////////////////////////////////////////

	/**
	 * JSon Object를 Http 변수 타입으로 변경
	 * 
	 * @param jsonRequestObject
	 * @throws JSONException
	 */
	@Override
	public void readToHttp(JSONObject jsonRequestObject) throws JSONException {
	}
}
