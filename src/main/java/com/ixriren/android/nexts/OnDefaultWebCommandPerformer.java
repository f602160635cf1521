/*
 * Gives a default implementation of the web command callbacks for one NextSWebActivity, leaving
 * app-specific navigation, settings, downloads and URL lookup to subclasses. Navigation commands
 * become intents or activity results on that activity. Data commands first store a value on the
 * web view's NextSHybridJSInterface, then invoke the page's JavaScript callback through
 * NextSWebView.execJavaScripte, which posts the call to the view's handler. The activity must
 * return a live web view from getWebView() whenever a data command runs.
 */
package com.ixriren.android.nexts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixriren.android.nexts.provider.LocationHelper;

public abstract class OnDefaultWebCommandPerformer implements
		OnDefaultWebCommandPerformerListener {

	private NextSWebActivity nextSWebActivity;

	public OnDefaultWebCommandPerformer(NextSWebActivity nextSWebActivity) {
		this.nextSWebActivity = nextSWebActivity;
	}

	/**
	 * The number is parsed as given, with no tel: prefix added here, and ACTION_CALL dials without
	 * a confirmation dialog.
	 */
	@Override
	public void gotoTel(String telNumber) {
		// 폰번호 param
		nextSWebActivity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(telNumber)));
	}

	@Override
	public final void gotoPagePop(String callBackJScript) {
		// With no callback, the activity simply finishes. Otherwise the callback name goes back to
		// the caller as RESULT_OK data under EXTRA_POP_CALLBACK_FUNCTION.
		if (callBackJScript == null || callBackJScript.length() == 0) {
			nextSWebActivity.finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("EXTRA_POP_CALLBACK_FUNCTION",callBackJScript);
			nextSWebActivity.setResult(Activity.RESULT_OK, intent);
			nextSWebActivity.finish();
		}

	}

	@Override
	public void gotoPagePush(WebView view, String url, String target, String screenOrientation) {
		// url param, target param
		if(target == null || target.length() == 0) {
			// A null or empty target does nothing, and the transition override at the end is
			// skipped too.
			return;
		}
		// "current" reloads this view, "push" opens a new activity for a result, and "cpush" hands
		// a bundle to the subclass. Any other target only disables the transition animation.
		if (target.equals("current")) {
			view.loadUrl(url);
		} else if (target.equals("push")) {
			Intent intent = getNewActivityPagePush(url);
			// Subclasses must return an intent for every push URL.
			if(intent == null) {
				throw new NullPointerException("intent is null~!");
			}
			if (screenOrientation != null) {
				intent.putExtra("EXTRA_SCREEN_ORIENTATION", screenOrientation);
			}
			// Started for a result so a later gotoPagePop callback can come back under
			// REQUEST_NEW_WEB_ACTIVITY.
			nextSWebActivity.startActivityForResult(intent, NextSWebActivity.REQUEST_NEW_WEB_ACTIVITY);
		} else if(target.equals("cpush")) {
			final Bundle extras = new Bundle();
			extras.putString("EXTRA_LOAD_PAGE", url);
			if (screenOrientation != null) {
				extras.putString("EXTRA_SCREEN_ORIENTATION", screenOrientation);
			}
			gotoRootNextActivityPagePush(extras);
		}

		// Zero animations make the page change instant.
		nextSWebActivity.overridePendingTransition(0, 0);
	}

	/**
	 * 지도 앱을 호출한다.
	 */
	@Override
	public void gotoMap(String loc) {
		Uri geo = Uri.parse("geo:" + loc);
		Intent intent = new Intent(Intent.ACTION_VIEW, geo);
		nextSWebActivity.startActivity(intent);

	}

	@Override
	public abstract void gotoRootNextActivityPagePush(Bundle extras);

	@Override
	public abstract void gotoHome(String s); // callback function

	@Override
	public abstract void gotoMsg(String s); // callback function

	@Override
	public abstract void gotoUc(String s); // callback function

	@Override
	public abstract void gotoSetting();

	@Override
	public void exitApp() {
		nextSWebActivity.moveTaskToBack(true);
		nextSWebActivity.finish();
		// The process is killed right after finish, so no code after this line runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public abstract void exitLoad();

	@Override
	public abstract void exitWeb();

	@Override
	public void execCallGPS(String gpsCallbackFunction) {

		// Coordinates come from the shared LocationHelper instance and go to the page as bare
		// numbers, e.g. cb(37.5,127.0).
		LocationHelper gps = LocationHelper.getInstance(nextSWebActivity);
		
		nextSWebActivity.getWebView().execJavaScripte(gpsCallbackFunction,
				gps.getLat(), gps.getLng());
	}

	@Override
	public abstract void execCallAppBaseData(String appBaseDataCallbackFuction);

	@Override
	public void execCallWebReqeustData(String connectUrl, String webRequestDataCallbackFuction, String _appRequestInfo, String _tag) {
		NextSWebView nextSWebView = nextSWebActivity.getWebView();
		NextSHybridJSInterface nextSHybridJSInterface = nextSWebView.getNextSHybridJSInterface();
		// The server request details are stored before the callback runs, and the tag is passed to
		// the page as its one quoted argument: cb('tag').
		nextSHybridJSInterface.setServerRequestInfo(connectUrl, _appRequestInfo, _tag);
		
		nextSWebView.execJavaScripte(
				webRequestDataCallbackFuction, _tag);
	}

	@Override
	public void execCallProtocolKeyWebReqeustData(String protocolKey, String webRequestDataCallbackFuction, String _appRequestInfo, String _tag) {
	   // 프로토콜 키로 접속 URL을 구한다.
	   String connectUrl = getConnectionUrl(protocolKey);
	   // A missing or empty URL for the key throws before anything is stored or sent to the page.
	   if (connectUrl == null || connectUrl.length() == 0) {
	      throw new IllegalArgumentException("connectUrl is wrong~! (connectUrl : " + connectUrl + ", protocolKey : " + protocolKey + ")");
	   }
	
	   execCallWebReqeustData(connectUrl, webRequestDataCallbackFuction, _appRequestInfo, _tag);
	}
	
	@Override
	public abstract String getConnectionUrl(String protocolKey);

	/** Web request 받는 쪽에 requestInfo를 넘겨준다. */
	@Override
	public void execCallAppWebReqeustData(String _appRequestInfo, String webRequestDataCallbackFuction, String _tag) {
		NextSWebView nextSWebView = nextSWebActivity.getWebView();
		NextSHybridJSInterface nextSHybridJSInterface = nextSWebView.getNextSHybridJSInterface();
		// Stores _tag as the app request info, then calls the callback with no arguments.
		nextSHybridJSInterface.setAppRequestInfo(_tag);
		nextSWebView.execJavaScripte(webRequestDataCallbackFuction);
	}

	@Override
	public void execValueWebReqeustData(String callbackFunction, String jsonData) {

		NextSWebView nextSWebView = nextSWebActivity.getWebView();
		NextSHybridJSInterface nextSHybridJSInterface = nextSWebView.getNextSHybridJSInterface();
		// The callback gets no arguments; the JSON is only stored on the interface.
		nextSHybridJSInterface.setAppRequestInfo(jsonData);
		nextSWebView.execJavaScripte(callbackFunction);

	}
	
	@Override
	public void callSelectButton(String callBack, String param, boolean type) {

		NextSWebView nextSWebView = nextSWebActivity.getWebView();
		NextSHybridJSInterface nextSHybridJSInterface = nextSWebView.getNextSHybridJSInterface();
		
		// Stores the button parameter and its flag, then invokes the callback with no arguments.
		nextSHybridJSInterface.setSelButtonParameter(param, type);
		nextSWebView.execJavaScripte(callBack);
	}
	
	@Override
	public void callSelectWheel(String callBack, String param) {

		NextSWebView nextSWebView = nextSWebActivity.getWebView();
		NextSHybridJSInterface nextSHybridJSInterface = nextSWebView.getNextSHybridJSInterface();
		
		nextSHybridJSInterface.setWheelListParameter(param);
		nextSWebView.execJavaScripte(callBack);
	}
	
	@Override
	public void gotoEmailSend(String callbackFunction) {

		NextSWebView nextSWebView = nextSWebActivity.getWebView();
		NextSHybridJSInterface nextSHybridJSInterface = nextSWebView.getNextSHybridJSInterface();
		
		// Stores null as the app request info before the callback runs, so no data is carried over
		// from an earlier call.
		nextSHybridJSInterface.setAppRequestInfo(null);
		nextSWebView.execJavaScripte(callbackFunction);
	}
	
	@Override
	public void callOrgSearch(String callbackFunction, String jsonData) {
		NextSWebView nextSWebView = nextSWebActivity.getWebView();
		NextSHybridJSInterface nextSHybridJSInterface = nextSWebView.getNextSHybridJSInterface();
		nextSHybridJSInterface.setAppRequestInfo(jsonData);
		nextSWebView.execJavaScripte(callbackFunction);
	}
	
	@Override
	public void gotoOrgSearch(String callbackFunction) {

		NextSWebView nextSWebView = nextSWebActivity.getWebView();
		NextSHybridJSInterface nextSHybridJSInterface = nextSWebView.getNextSHybridJSInterface();
		
		nextSHybridJSInterface.setAppRequestInfo(null);
		nextSWebView.execJavaScripte(callbackFunction);
	}
	
	@Override
	public void gotoMsgSend(String callbackFunction) {

		NextSWebView nextSWebView = nextSWebActivity.getWebView();
		NextSHybridJSInterface nextSHybridJSInterface = nextSWebView.getNextSHybridJSInterface();
		
		nextSHybridJSInterface.setAppRequestInfo(null);
		nextSWebView.execJavaScripte(callbackFunction);
	}

	@Override
	public abstract void callBottomWheelDate(String initCalendar, String callBackJsFuncName);

	@Override
	public abstract void fileDownlaod(String httpMimeType, String remoteUrl, String fileName);

	@Override
	public void gotoWebUrl(String url, String target){
		Uri geo = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, geo);
		nextSWebActivity.startActivity(intent);

	}

	@Override
	public abstract void gotoApp();

	@Override
	public abstract Intent getNewActivityPagePush(String url);

	@Override
	public abstract void gotoLogin();
}
