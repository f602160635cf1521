package com.ixriren.android.nexts;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixriren.android.nexts.exception.AppDataParsingException;

import org.json.JSONObject;

public class NextSHybridJSInterface {
	
	public static final String TAG = NextSHybridJSInterface.class.getSimpleName();
	
	private NextSWebView nextSWebView;
	
	private OnHybridJSInterfaceListener onHybridJSInterfaceListener;
	/** 1. Web Server Request URL */
	private String connectUrl = null;
	/** 2. Web Server Response CallBack JavaScript functionName */
	private String resCallBackJSFunction = null;
	/** 3. Web Server Response CallBack JavaScript Transaction ID */
	private String resCallBackTid = null;

	 /** this.setOptionList Button Cancel Bar Show Option */
	private boolean isSelButtonCancel = false;
	/** Web Server Request BottomOptionMenu Item Selection CallBack JavaScript functionName */
	private String selButtonCallBackFnc = null;
	/** Web Server Request WheelList Item Selection CallBack JavaScript functionName */
	private String selWheelCallBackFnc = null;
	/** App Server Response CallBack JavaScript functionName */
	private String resAppCallBackJSFunction = null;
	
	public NextSHybridJSInterface(NextSWebView nextSWebView) {
		this(nextSWebView, null);
	}
	
	public NextSHybridJSInterface(NextSWebView nextSWebView, OnHybridJSInterfaceListener onHybridJSInterfaceListener) {
		this.nextSWebView = nextSWebView;
		setOnHybridJSInterfaceListener(onHybridJSInterfaceListener);
	}
	
	public void setOnHybridJSInterfaceListener(OnHybridJSInterfaceListener onHybridJSInterfaceListener) {
		this.onHybridJSInterfaceListener = onHybridJSInterfaceListener;
	}
	
	/**
	 * 설정
	 * -> 1. Web Server Request URL
	 * -> 2. Web Server End CallBack JavaScript functionName
	 * -> 3. Web Server End CallBack JavaScript Transaction ID
	 * @param connectUrl
	 * @param resCallBackJSFunction
	 * @param resCallBackTid
	 */
	public void setServerRequestInfo(String connectUrl, String resCallBackJSFunction, String resCallBackTid) {
		this.connectUrl = connectUrl;
		this.resCallBackJSFunction = resCallBackJSFunction;
		this.resCallBackTid = resCallBackTid;
	}
	
	/**
	 * 설정
	 * -> 1. App Server End CallBack JavaScript functionName
	 * @param resAppCallBackJSFunction
	 */
	public void setAppRequestInfo(String resAppCallBackJSFunction) {
		this.resAppCallBackJSFunction = resAppCallBackJSFunction;
	}
	
	/**
	 * 설정
	 * @param selButtonCallBackFnc
	 * @param isSelButtonCancel
	 */
	public void setSelButtonParameter(String selButtonCallBackFnc, boolean isSelButtonCancel) {
		this.isSelButtonCancel = isSelButtonCancel;
		this.selButtonCallBackFnc = selButtonCallBackFnc;
	}
	
	/**
	 * 설정
	 * @param selWheelCallBackFnc
	 */
	public void setWheelListParameter(String selWheelCallBackFnc) {
		this.selWheelCallBackFnc = selWheelCallBackFnc;
	}
	
	/**
	 * WebPage에서 AndroidBridge(returnValue) 호출시 -> AndroidBridge.returnValue("PostData")
	 * @param postData
	 */
	@JavascriptInterface
	public void returnValue(String postData){
		if(connectUrl == null) {throw new NullPointerException("connectUrl is null~!!");}
		if(resCallBackJSFunction == null) {throw new NullPointerException("callBackJSFunction is null~!!");}
		if(resCallBackTid == null) {throw new NullPointerException("callBackTid is null");}
		if(onHybridJSInterfaceListener != null) {onHybridJSInterfaceListener.requestServerData(nextSWebView, connectUrl, postData, resCallBackJSFunction, resCallBackTid);}
	}
	
	/**
	 * AndroidBridge 동적 화면 BottomOptionMenu Action 처리용 메소드
	 * @param message
	 */
	@JavascriptInterface
	public void returnSelButton(String message) {
		if(onHybridJSInterfaceListener != null) {onHybridJSInterfaceListener.showWebViewBottomOptionMenu(nextSWebView, selButtonCallBackFnc, message, isSelButtonCancel);}
	}

	/**
	 * AndroidBridge 동적 화면 WheelList Action 처리용 메소드
	 * @param message
	 */
	@JavascriptInterface
	public void returnSelWheel(String message) {
		if(onHybridJSInterfaceListener != null) {onHybridJSInterfaceListener.showWebViewWheelSelectList(nextSWebView, selWheelCallBackFnc, message);}
	}
	
	/**
	 * 프로젝트별 로직에서 처리할 부분을 지정하여 사용
	 * appCode 별 요청 동적화면에서 Javascript function별 요청 행위 실행
	 * @param dataString
	 */
	@JavascriptInterface
	public void returnAppData(String dataString) {
		try {
			if(dataString == null || dataString.length() == 0) {throw new AppDataParsingException("900001", "requestData is none~!");}
			
			JSONObject jsonData = new JSONObject(dataString);
			
			String appCode = null;
			if(jsonData.has("appCode")) {appCode = jsonData.getString("appCode");}
			
			if("setValue".equals(appCode)) {
				//----------------------------------------------------------------------------------------------------
				// 웹에서 전달된 데이터를 셋팅하도록 요청하는 부분입니다.
				//----------------------------------------------------------------------------------------------------
				if(onHybridJSInterfaceListener != null) {onHybridJSInterfaceListener.requestSetValue(nextSWebView, jsonData, resAppCallBackJSFunction);}
				//----------------------------------------------------------------------------------------------------
			}else if("getValue".equals(appCode)) {
				//----------------------------------------------------------------------------------------------------
				// 웹에 전달할 데이터를 요청하는 부분입니다.
				//----------------------------------------------------------------------------------------------------
				if(onHybridJSInterfaceListener != null) {onHybridJSInterfaceListener.requestGetValue(nextSWebView, jsonData, resAppCallBackJSFunction);}
				//----------------------------------------------------------------------------------------------------
			}else if("gotoEmailSend".equals(appCode)) {
				//----------------------------------------------------------------------------------------------------
				//	웹에서 전달된 정보로 메일보내기 화면을 요청하는 부분입니다.
				//----------------------------------------------------------------------------------------------------
				if(onHybridJSInterfaceListener != null) {onHybridJSInterfaceListener.requestShowMail(nextSWebView, jsonData);}
				//----------------------------------------------------------------------------------------------------
			}else {
				//----------------------------------------------------------------------------------------------------
				//	그 외 appCode는 별도 처리를 위해 리스너에 전달
				//----------------------------------------------------------------------------------------------------
				if(onHybridJSInterfaceListener != null) {onHybridJSInterfaceListener.requestAppData(nextSWebView, appCode, jsonData, resAppCallBackJSFunction);}
			}
		}catch(Exception ex) {
			Log.e(TAG, "returnAppData(data) : " + dataString);
			ex.printStackTrace();
		}
		resAppCallBackJSFunction = null;
	}
	
	/**
	 * 공통 BRIDGE -> 프로젝트별 로직에서 처리할 부분을 지정하여 사용
	 * @param dataString
	 */
	@JavascriptInterface
	public void callBridge(String dataString) {
		try {
			if(dataString == null || dataString.length() == 0) {throw new AppDataParsingException("900001", "requestData is none~!");}
			JSONObject jsonDataObject = new JSONObject(dataString);
			
			if(onHybridJSInterfaceListener != null) {onHybridJSInterfaceListener.requestCallBridge(nextSWebView, jsonDataObject);}
		}catch(Exception ex) {
			Log.e(TAG, "callBridge(data) : " + dataString);
			ex.printStackTrace();
		}
	}
	
	/**
	 * 사용 종료
	 */
	public void close() {
		if(onHybridJSInterfaceListener != null) {onHybridJSInterfaceListener.close();}
		nextSWebView = null; 
		onHybridJSInterfaceListener = null;
	}
}
