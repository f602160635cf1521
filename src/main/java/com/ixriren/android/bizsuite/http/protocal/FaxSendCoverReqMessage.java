/*
 * Builds the P066 request that fetches a fax cover, scoped either to the company or to the user.
 * FaxCoverType maps each scope to its one-letter server code and back again. The constructor
 * stores the chosen type together with the session's selected company. getRequestUrl sends both as
 * "CompanyInfo" and "type" in a JSON body formatted by getRequestJsonFormat.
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

/**
 * P066 - 팩스 표지 조회
 * 
 */
public class FaxSendCoverReqMessage extends HttpReqMessageHeader {

	private static final String TAG = FaxSendCoverReqMessage.class.getSimpleName();

	/**
	 * 팩스 표지 조회 범위<br>
	 * <b>COMPANY_TYPE</b> 회사 (value:C) <br>
	 * <b>PRIVATE_TYPE</b> 개인 (value:U)<br>
	 * 
	 */
	public enum FaxCoverType {
		COMPANY_TYPE("C"), // 회사
		PRIVATE_TYPE("U"); // 개인

		private String mTypeCode;

		private FaxCoverType(String typeCode) {
			mTypeCode = typeCode;
		}

		public String getValue() {
			return mTypeCode;
		}
		
		/**
		 * FaxType String 값을 FaxType Enum 값으로 변환한다.
		 * 
		 * @param faxType 팩스 구분 String 값
		 * 
		 * @return {@link FaxCoverType}
		 * 
		 * @throws IllegalArgumentException
		 */
		public static FaxCoverType stringToFaxCoverType(String faxType) {			
			// Codes are compared case-sensitively: "C" gives COMPANY_TYPE, while "c", an unknown
			// code or null matches nothing and throws IllegalArgumentException.
			FaxCoverType mType = null;
			FaxCoverType[] types = FaxCoverType.values();

			for (FaxCoverType t : types) {
				if (t.getValue().equals(faxType)) {
					mType = t;
				}
			}
			
			if(mType == null) {
				throw new IllegalArgumentException("FaxCoverType wrong~! (faxType:" + faxType + ")");
			}

			return mType;
		}
	}

	private CompanyList companyList;

	private FaxCoverType faxCoverType;

	public FaxSendCoverReqMessage(Context ctx, SessionData sessionData, FaxCoverType type) {
		super(ctx, sessionData);

		this.companyList = sessionData.getSelectCompanyList();
		this.faxCoverType = type;
	}

	@Override
	public int getType() {
		return HttpMessageCode.FAX_SEND_COVER_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			// A null cover type is sent as an empty "type" string. A JSONException is only
			// printed, and the partly filled object is still formatted and returned.
			jsonObject.put("type", faxCoverType == null ? "" : faxCoverType.getValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonObject = getRequestJsonFormat(jsonObject);

		return jsonObject.toString();
	}

	@Override
	public String getSperatorCode() {
		return "P066";
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		// 해당 responseMessage는 파싱이 필요없습니다.
	}
}
