package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.bank.data.AccountListInfo;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 계좌별 거래내역 조회 서버 요청 Message Class
 */
public class AccountDetailReqMessage extends HttpReqMessageHeader {

	/**
	 * 스크랩 모드에 사용되는 enum 모드.
	 */
	public enum ScrapMode {
		/**
		 * 온라인망(스크랩 수행) 조회처리
		 */
		ONLINE_SCRAP_MODE("1"),
		/**
		 * 데이터베이스에서 조회처리
		 */
		DB_SCRAP_MODE("0");

		/**
		 * 스크랩모드 값
		 */
		private String mScrapMode;

		private ScrapMode(String scrapMode) {
			mScrapMode = scrapMode;
		}

		/**
		 * 스크랩모드 값 반환
		 * 
		 * @return
		 */
		public String getValue() {
			return mScrapMode;
		}

		/**
		 * String 으로 부터 스크랩모드로 변환
		 * 
		 * @param scrapMode
		 * @return
		 */
		public static ScrapMode stringToScrapMode(String scrapMode) {
			ScrapMode value = null;
			// The loop keeps the last match. Values are distinct, so at most one constant matches.
			// A null argument matches none, because String.equals(null) is false.
			for (ScrapMode scrap : values()) {
				if (scrap.getValue().equals(scrapMode)) {
					value = scrap;
				} // if
			} // for
			if (value == null) {
				// An unknown or null string throws instead of falling back to a default mode.
				throw new IllegalArgumentException("ScrapMode wrong~! (ScrapMode:" + scrapMode + ")");
			}
			return value;
		}

	};// ScrapMode

	/**
	 * 정렬 순서에 사용되는 enum 타입.
	 */
	public enum OrderType {
		/**
		 * 최신순
		 */
		NEW_ORDER("0"),
		/**
		 * 오래된순
		 */
		OLD_ORDER("1");

		/**
		 * 오더 값
		 */
		private String mOrderCode;

		private OrderType(String orderCode) {
			mOrderCode = orderCode;
		}

		/**
		 * 오더값을 반환
		 * 
		 * @return
		 */
		public String getValue() {
			return mOrderCode;
		}

		/**
		 * String 으로부터 조회순서 타입으로 변환
		 * 
		 * @param order
		 * @return
		 */
		public static OrderType stringToOrderType(String order) {
			OrderType value = null;
			// This is the same lookup as ScrapMode. At most one value can match, and null matches
			// none.
			for (OrderType orderType : values()) {
				if (orderType.getValue().equals(order)) {
					value = orderType;
				} // if
			} // for
			if (value == null) {
				// An unknown or null order string throws. Neither order is used as a default.
				throw new IllegalArgumentException("OrderType wrong~! (OrderType:" + order + ")");
			}
			return value;
		}

	};// OrderType

	/**
	 * 조회 타입에 사용되는 Enum 타입.
	 */
	public enum SearchType {
		/**
		 * 기본값 (거래내역 값)
		 */
		DEFAULT_INFO_TYPE("INFO"),

		/**
		 * 전체 거래내역
		 */
		TOTAL_TYPE("0"),
		/**
		 * 입금 거래내역
		 */
		DEPOSIT_TYPE("1"),
		/**
		 * 출금 거래내역
		 */
		WITHDRAW_TYPE("2");

		/**
		 * 타입 코드
		 */
		private String mTypeCode;

		private SearchType(String typeCode) {
			mTypeCode = typeCode;
		}

		/**
		 * 타입 값 반환
		 * 
		 * @return
		 */
		public String getValue() {
			return mTypeCode;
		}

		/**
		 * String 으로부터 서비스 타입 값으로 변환
		 * 
		 * @param serviceType
		 * @return
		 */
		public static AccountListInfo.ServiceType stringToServiceType(String serviceType) {
			AccountListInfo.ServiceType value = null;
			for (AccountListInfo.ServiceType serviceValue : AccountListInfo.ServiceType.values()) {
				if (serviceValue.getValue().equals(serviceType)) {
					value = serviceValue;
				} // if
			} // for

			if (value == null) {
				// An unmatched or null string throws, as in the other lookups.
				throw new IllegalArgumentException("ServiceType wrong~! (ServiceType:" + serviceType + ")");
			}
			return value;
		}
	};// SearchType

	/**
	 * 회사 정보
	 */
	private CompanyList companyList;

	/**
	 * 스크랩 모드 - DB에서 또는 온라인 망에서 얻을 지 구분한다.
	 */
	private ScrapMode mode;

	/**
	 * 조회할 페이지 번호
	 */
	private String pageNo;

	/**
	 * 한 페이지에 조회할 건수
	 */
	private String pageSize;

	/**
	 * 계좌키
	 */
	private String accountKey;

	/**
	 * 조회시작일
	 */
	private String from;

	/**
	 * 조회종료일
	 */
	private String to;

	/**
	 * 조회 월
	 */
	private String month;

	/**
	 * 정렬 순서. 0:최신순, 1:오래된순
	 */
	private OrderType order;

	/**
	 * 조회 타입. 0:전체, 1: 입금, 2:출금
	 */
	private SearchType searchType;

	/**
	 * Constructor of AccountDetailReqMessage
	 * 
	 * @param ctx
	 * @param sessionData
	 * @param mode
	 *            조회 모드
	 * @param pageNo
	 *            조회페이지 번호
	 * @param pageSize
	 *            한 페이지에 조회할 수
	 * @param accountKey
	 *            계좌키값
	 * @param from
	 *            조회시작일
	 * @param to
	 *            조회 종료일
	 * @param month
	 *            조회 월
	 * @param order
	 *            조회 순서
	 * @param searchType
	 *            조회 타입
	 */
	public AccountDetailReqMessage(Context ctx, SessionData sessionData, ScrapMode mode, String pageNo, String pageSize,
			String accountKey, String from, String to, String month, OrderType order, SearchType searchType) {
		super(ctx, sessionData);
		// The company comes from the session's selected company, as in the other account requests.
		this.companyList = sessionData.getSelectCompanyList();

		// Values are stored as given, without checks. Nulls and empty strings are turned into ""
		// only when the request is built.
		this.mode = mode;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.accountKey = accountKey;
		this.from = from;
		this.to = to;
		this.month = month;
		this.order = order;
		this.searchType = searchType;
	}

	/**
	 * Http Mesage Code 반환
	 */
	@Override
	public int getType() {
		return HttpMessageCode.ACCOUNT_DETAIL_CODE;
	}

	/**
	 * JsonObject 를 이용해 Json String을 생성함(Request용)
	 * 
	 */
	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonRequestObject = new JSONObject();

		try {
			// A null company is sent as an empty JSON object, so CompanyInfo is always an object.
			jsonRequestObject.put("CompanyInfo", companyList == null ? new JSONObject() : companyList.getJSONObject());
			// A null enum is sent as "". Every key is always present in the request, never left
			// out.
			jsonRequestObject.put("mode", mode == null ? "" : mode.getValue());
			// Null and empty strings both go out as "". A value such as "1" for the first page
			// passes unchanged.
			jsonRequestObject.put("pageNo", (pageNo != null && pageNo.length() != 0) ? pageNo : "");
			jsonRequestObject.put("pageSize", (pageSize != null && pageSize.length() != 0) ? pageSize : "");
			jsonRequestObject.put("accountKey", (accountKey != null && accountKey.length() != 0) ? accountKey : "");
			jsonRequestObject.put("from", (from != null && from.length() != 0) ? from : "");
			jsonRequestObject.put("to", (to != null && to.length() != 0) ? to : "");
			jsonRequestObject.put("month", (month != null && month.length() != 0) ? month : "");
			jsonRequestObject.put("order", (order == null) ? "" : order.getValue());
			jsonRequestObject.put("searchType", (searchType == null) ? "" : searchType.getValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The returned string is the JSON body built above, wrapped by getRequestJsonFormat. It is
		// not a URL.
		return getRequestJsonFormat(jsonRequestObject).toString();
	}

	/**
	 * 거래코드 반환
	 * 
	 * @return - 코드값
	 */
	@Override
	public String getSperatorCode() {
		return "P065";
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
