/*
 * Declares the operations a host screen carries out when a web page asks for navigation, exits,
 * downloads, phone, message and settings screens, pickers, GPS or data requests. Every argument
 * arrives as plain text taken from the page, except the WebView, the Bundle and one boolean. Most
 * data requests also take the name of a script function, so the implementer can hand the result
 * back to the page when it finishes.
 */
package com.ixriren.android.nexts;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public interface OnDefaultWebCommandPerformerListener {
	
	/**
	 * Unlike the navigation methods, this one returns the Intent it builds from the joined value
	 * and leaves starting it to the caller.
	 */
	Intent getNewActivityPagePush(String joinValue);
	
	void gotoRootNextActivityPagePush(Bundle extras);
	
	/**
	 * The target and orientation texts come from the page unchanged, so the implementer decides
	 * which values it accepts.
	 */
	void gotoPagePush(final WebView view, String url, String target, String screenOrientation);
	
	void gotoPagePop(String callBackJScript);
	
	void gotoHome(String callbackFunction);
	
	void gotoLogin();
	
	void gotoApp();
	
	void exitApp();
	
	void exitWeb();
	
	void exitLoad();
	
	void fileDownlaod(final String httpMimeType, String remoteUrl, String fileName);
	
	void gotoTel(String telNumber);
	
	void gotoMsg(String mId);
	
	void gotoSetting();
	
	void gotoUc(String ucName);
	
	void execCallAppBaseData(String callbackFunction);
	
	/**
	 * The files text goes along with the method, address and callback, so one call can describe a
	 * request that carries file uploads.
	 */
	void execCallWebReqeustData(String method, String callUri, String files, String callbackFunction);
	
	void execCallAppWebReqeustData(String method, String webUri, String callbackFunction);
	
	// 클라이언트 공통 WEB REQUEST DATA
	// protocolKey : 연결할 프로토콜 키값
	// method : get, post
	void execCallProtocolKeyWebReqeustData(String protocolKey, String method, String webUri, String callbackFunction);
	
	void execValueWebReqeustData(String key, String callbackFunction);

	void execCallGPS(String callbackFunction);
	
	void gotoWebUrl(String webUrl, String callbackFunction);
	
	void gotoMap(String anchor);
	
	void callOrgSearch(String title, String callbackFunction);
	void gotoOrgSearch(String callbackFunction);
	
	void callBottomWheelDate(String initCalendar, String callbackFunction);
	
	void callSelectWheel(String title, String listData);
	/**
	 * The flag picks multi-select over single-select for the same title and list text that the
	 * wheel variant takes.
	 */
	void callSelectButton(String title, String listData, boolean isMultiSelect);
	
	/**
	 * 
	 * EMail 전송기능 인터페이스
	 * 
	 * @param title
	 */
	void gotoEmailSend(String title);
	
	/**
	 * 
	 * 문자전송기능 인터페이스
	 * 
	 * @param title
	 */
	void gotoMsgSend(String title);
	
	/**
	 * 설치된 넥스트 대상 URL정보
	 * 
	 * @param title
	 * @return
	 */
	public String getConnectionUrl(String title);
}
