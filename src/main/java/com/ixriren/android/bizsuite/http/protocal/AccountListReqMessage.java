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
 * 계좌목록 서버 요청 MessageClass
 */
public class AccountListReqMessage extends HttpReqMessageHeader {
	/**
	 * 사용여부에 대한 Enum 타입
	 */
	public enum UseYnType {
		/**
		 * 사용
		 */
		USE_Y_TYPE("Y"),
		/**
		 * 미사용
		 */
		USE_N_TYPE("N"),
		/**
		 * 전체
		 */
		USE_ALL_TYPE("A");

		// ////////////////
		// implementation//
		// ////////////////

		private String mUseType;

		private UseYnType(String type) {
			mUseType = type;
		}

		/**
		 * 값 반환
		 * 
		 * @return
		 */
		public String getValue() {
			return mUseType;
		}

		/**
		 * String에서 사용여부 타입으로 변환
		 * 
		 * @param type
		 * @return
		 */
		public static UseYnType stringToUseYnType(String type) {
			UseYnType useType = null;
			// The last match wins, and values are distinct. Every comparison is printed to
			// standard output.
			for (UseYnType item : UseYnType.values()) {
				System.out.println("type.getValue() : (" + item.getValue() + "), str : (" + type + ")");
				if (item.getValue().equals(type)) {
					useType = item;
				}
			}// for

			if (useType == null) {
				// A null or unknown string throws. Nothing falls back to USE_ALL_TYPE.
				throw new IllegalArgumentException("returnUseYnType wrong~! (UseYnType:" + type + ")");
			}

			return useType;
		}// stringToUseYnType

	}// UseYnType

	/**
	 * 회사 정보
	 */
	private CompanyList companyList;

	/**
	 * 계좌키(조회 결과 계좌리스트에 나온 accountKey의 대표계좌키값)
	 */
	private String accountKey;

	/**
	 * 계좌명
	 */
	private String accountNm;

	/**
	 * 계좌번호
	 */
	private String accountNo;

	/**
	 * 내계좌 사용 여부. Y:사용, N:미사용, A: 전체
	 */
	private UseYnType useYn;

	/**
	 * Constructor of AccountListReqMessage
	 * 
	 * @param ctx
	 * @param sessionData
	 */
	public AccountListReqMessage(Context ctx, SessionData sessionData) {
		super(ctx, sessionData);
		// The company comes from the session's selected company.
		this.companyList = sessionData.getSelectCompanyList();

		// Without setter calls, the request sends empty accountKey, accountNm and accountNo with
		// useYn "A", which is the 전체 option.
		this.accountKey = "";
		this.accountNm = "";
		this.accountNo = "";
		this.useYn = UseYnType.USE_ALL_TYPE;
	}

	/**
	 * Http Mesage Code 반환
	 */
	@Override
	public int getType() {
		return HttpMessageCode.ACCOUNT_LIST_CODE;
	}

	// //////////////////////////////////
	// Setter, getter Method selection //
	// //////////////////////////////////

	/**
	 * Set method for accountKey
	 * 
	 * @param accountKey
	 *            the accountKey to set
	 */
	public void setAccountKey(String accountKey) {
		// Only accountKey can be changed after construction. accountNm, accountNo and useYn keep
		// their defaults. A null key is sent as "".
		this.accountKey = accountKey;
	}

	/**
	 * JsonObject 를 이용해 Json String을 생성함(Request용)
	 * 
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonRequestObject = new JSONObject();

		try {
			jsonRequestObject.put("CompanyInfo", companyList == null ? new JSONObject() : companyList.getJSONObject());
			// Null and empty values are both sent as "", so each key is always present.
			jsonRequestObject.put("accountKey", (accountKey != null && accountKey.length() != 0) ? accountKey : "");
			jsonRequestObject.put("accountNm", (accountNm != null && accountNm.length() != 0) ? accountNm : "");
			jsonRequestObject.put("accountNo", (accountNo != null && accountNo.length() != 0) ? accountNo : "");
			// useYn is set in the constructor and has no setter. The null branch is reached only
			// if that changes.
			jsonRequestObject.put("useYn", (useYn != null) ? useYn.getValue() : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(jsonRequestObject).toString();
	}

	/**
	 * 거래코드 반환
	 * 
	 * @return - 코드값
	 */
	@Override
	public String getSperatorCode() {
		return "P064";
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
