package com.ixriren.android.nexts;

import org.json.JSONObject;

public interface OnHybridJSInterfaceListener
{
	/**
	 * javascript : requestServerData
	 * 
	 * @param webView
	 * @param url
	 * @param postData
	 * @param callBackJSFunction
	 * @param callbackTid
	 */
	public void requestServerData(NextSWebView webView, String url, String postData, String callBackJSFunction, String callbackTid);
	
	/**
	 * 하단 날짜 콤보 메뉴.
	 * 
	 * ex) [ 날짜 ] <form name="application_date" type="bottom.default.select.calendar" title="응용프로그램 신청일자" format="yyyy-mm-dd"></form>
	 * 
	 * @param webView
	 * @param callBackJsFuncName
	 * @param data
	 * @param isShowCancel
	 */
	public void showWebViewBottomOptionMenu(NextSWebView webView, String callBackJsFuncName, String data, boolean isShowCancel);
	
	/**
	 * 
	 * <form name="doc_type" type="bottom.default.select.list" title="문서분류" format="스케줄//ToDo"></form>
	 * 
	 * @param webView
	 * @param callBackJsFuncName
	 * @param data : 구분자(//)
	 */
	public void showWebViewWheelSelectList(NextSWebView webView, String callBackJsFuncName, String data);
	
	public void requestAppData(NextSWebView webView, String appCode, JSONObject jsonObject, String callBackJSFunction);
	
	/**
	 * 콜백 받은 후 실제 작업을 수행한다.
	 * 
	 * @param webView
	 * @param jsonObject
	 */
	public void requestCallBridge(NextSWebView webView, JSONObject jsonObject);
	
	/**
	 * 
	 * jsonObj {
	 * 		"EMAIL" : "data",
	 * 		"SUBJECT" : "data",
	 * 		"CONTENTS" : "data"
	 * }
	 * 
	 * @param webView
	 * @param jsonObject
	 */
	public void requestShowMail(NextSWebView webView, JSONObject jsonObject);
	
	/**
	 * REQUEST DATA
	 * 
	 * jsonObject {
	 * 		key : [
	 * 
	 * ]
	 * }
	 * 
	 * @param webView
	 * @param jsonObject
	 * @param callBackJSFunction
	 */
	public void requestGetValue(NextSWebView webView, JSONObject jsonObject, String callBackJSFunction);
	/**
	 * SAVE DATA
	 * 
	 * jsonObject {
	 * 		key : [
	 * 
	 * ]
	 * }
	 *	webStorage.xml
	 * <?xml version='1.0' encoding='utf-8' standalone='yes' ?>
	 *	<map>
	 *	    <string name="token_id">...</string>
	 *	    <string name="sxp_key">...</string>
	 *		...
	 *	</map>
	 * 
	 * @param webView
	 * @param jsonObject
	 * @param callBackJSFunction
	 */
	public void requestSetValue(NextSWebView webView, JSONObject jsonObject, String callBackJSFunction);
	
	/**
	 * 액션 이벤트 적용 후 화면 종료 취소 메서드 호출
	 */
	public void close();
}
