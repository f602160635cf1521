package com.ixriren.android.nexts.exception;

/**
 * 
 * @파일명 	: AppDataParsingException.java
 * @프로젝트	: NextS
 * @설명      : 앱용 데이터 요청에 대한 예외 클래스
 */
public class AppDataParsingException extends Exception{
	
	/** 리비전 */
	private static final long	serialVersionUID	= 9195082647468680693L;

	/** 기본 에러 코드*/
	public static final String ERROR_CODE_NORMAL                 	= "900000";
	/** APP용 데이터가 존재하지 않는 오류 */
	public static final String ERROR_CODE_NOT_EXIST_APPDATA 		= "900001";
	/** APP 코드 값이 명시되어있지 않는 오류 */
	public static final String ERROR_CODE_NOT_EXIST_APPCODE 		= "900002";
	/** APP 명령 코드가 정의되어 있지 않는 오류 */
	public static final String ERROR_CODE_NOT_DEFINE_APPCODE 		= "900003";
	/** APP 명령 콜백 함수가 존재하지 않는 오류 */
	public static final String ERROR_CODE_NOT_EXIST_CALLBACK_FUNC 	= "900004";
	/** 요청 TID 가 존재하지 않는 경우 */
	public static final String ERROR_CODE_NOT_EXIST_TID 			= "900005";
	/** 결과 데이터가 없는 경우 */
	public static final String ERROR_CODE_NOT_RESULT 				= "900006";
	/** JSON 파싱구간 오류가 있는 경우*/
	public static final String ERROR_CODE_JSON_PARSING 				= "900007";
	/** 조회 기간이 오류가 난경우 */
	public static final String ERROR_CODE_SEARCH_PERIOD 			= "900008";
	/** 요청실패 */
	public static final String ERROR_CODE_FAIL 						= "900009";
	
	/** 에러 코드 */
	private String errorCode;
	/** 에러 메세지 */
	private String errorMesasge;
	
	/**
	 * The message also goes to super, so getMessage() and getErrorMesasge() return the same text.
	 */
	public AppDataParsingException(String errorCode, String errorMesasge) {
		super(errorMesasge);
		this.errorCode = errorCode;
		this.errorMesasge = errorMesasge;
	}

	public String getErrorCode() {
		// A null or empty code falls back to ERROR_CODE_NORMAL ("900000"), so callers always get a
		// non-empty code.
		return errorCode != null && errorCode.length() != 0 ? errorCode : ERROR_CODE_NORMAL;
	}

	public String getErrorMesasge() {
		return errorMesasge;
	}
	
}
