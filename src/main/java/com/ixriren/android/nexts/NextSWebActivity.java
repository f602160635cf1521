package com.ixriren.android.nexts;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

/**
 * WebView와 혼합되어 사용되는 NextSWebActivity 작업이 요청되는 WebPage에서 사용합니다.
 */
public abstract class NextSWebActivity extends Activity
{
	public static boolean DEBUG;
	/** logcat로그 출력용 TAG */
	private static final String TAG = "NextSWebActivity";
	/** EXTRA_LOAD_PAGE : NextSWebActivity 팝업 호출시 실행할 html page 경로 */
	public static final String EXTRA_LOAD_PAGE						= "EXTRA_LOAD_PAGE";
	/** EXTRA_POP_CALLBACK_FUNCTION : NextSWebActivity 팝업 호출시 팝업 작업 완료 후 호출할 JavaScript CallBack Function */
	public static final String EXTRA_POP_CALLBACK_FUNCTION			= "EXTRA_POP_CALLBACK_FUNCTION";
	/** EXTRA_SCREEN_ORIENTATION : 팝업 동작시 다른 Orientation 화면 모드 사용을 위한 지정값(L : Landscape(가로모드), P : Portrait(세로모드)) */
	public static final String EXTRA_SCREEN_ORIENTATION				= "EXTRA_SCREEN_ORIENTATION";
	/** WEBACTIVITY_SCREEN_ORIENTATION_LANDSCAPE : 가로모드 */
	public static final String WEBACTIVITY_SCREEN_ORIENTATION_LANDSCAPE = "L";
	/** WEBACTIVITY_SCREEN_ORIENTATION_PORTRAIT : 세로모드 */
	public static final String WEBACTIVITY_SCREEN_ORIENTATION_PORTRAIT = "P";
	/** 웹에서 새창을 요청시 Activity Start용 RequestCode */
	public static final int REQUEST_NEW_WEB_ACTIVITY = 9898;
	
	/** 장애 발생 요청 페이지 재 접속시 onStart에서 한번만 처리하기 위한 Flag */
	private boolean isOnStartFirstLoading = false;
	/** NextSWebActivity 팝업 호출시 Orientation 처리 요청받는 값 */
	private String webRequestScreenOrientation = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if(DEBUG) {
			System.out.println("intent : " + intent);
			System.out.println("intent.hasExtra(EXTRA_SCREEN_ORIENTATION) : " + (intent == null ? "null" : intent.hasExtra(EXTRA_SCREEN_ORIENTATION)));
		}
		
		if(intent != null && intent.hasExtra(EXTRA_SCREEN_ORIENTATION)) {
			webRequestScreenOrientation = intent.getStringExtra(EXTRA_SCREEN_ORIENTATION);
		}

	}
	/**
	 * 요청된 화면 Orientation을 최초 한번 적용
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		//장애 발생 요청 페이지 재 접속시 onStart에서 한번만 처리한다.
		if(!isOnStartFirstLoading) {
			if(DEBUG) {System.out.println("this.webRequestScreenOrientation : " + this.webRequestScreenOrientation);}
			
			if(webRequestScreenOrientation != null) {
				try {
					boolean isOk = onWebRequestScreenOrientation(webRequestScreenOrientation);
					if(isOk == false) {
						if(this.webRequestScreenOrientation.equals(NextSWebActivity.WEBACTIVITY_SCREEN_ORIENTATION_PORTRAIT)) {
							if(DEBUG) {System.out.println("this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) call~!! : " + this.webRequestScreenOrientation);}
							//요청 페이지의 설정은 세로고정
							this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}else if(this.webRequestScreenOrientation.equals(NextSWebActivity.WEBACTIVITY_SCREEN_ORIENTATION_LANDSCAPE)) {
							if(DEBUG) {System.out.println("this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) call~!! : " + this.webRequestScreenOrientation);}
							//요청 페이지의 설정은 가로고정
							this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
					}
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}
			isOnStartFirstLoading = true;
		}
	}
	
	/**
	 * onNewIntent
	 * @param newIntent
	 */
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		if(newIntent == null)
			return;
		
		if(newIntent.hasExtra(EXTRA_POP_CALLBACK_FUNCTION) == true) {
			String callBackFunction = newIntent.getStringExtra(EXTRA_POP_CALLBACK_FUNCTION);
			if(callBackFunction != null && callBackFunction.length() > 0) {
				getWebView().execJavaScripte(callBackFunction);
			}else {
				Log.e(TAG, "callBackFunction : (" + callBackFunction + ")");
			}
		}
		
		Intent redirectIntent = getRedirectIntent(newIntent);
		if(redirectIntent != null) {
			startActivity(redirectIntent);
		}
	}
	
	public static final String EXTRA_REDIRECT_ACTION_CONFIG = "EXTRA_REDIRECT_ACTION_CONFIG";
	public static final String EXTRA_REDIRECT_ACTION_DATA = "EXTRA_REDIRECT_ACTION_DATA";
	
	/**
	 * getRedirectIntent
	 * @param newIntent
	 * @return
	 */
	protected Intent getRedirectIntent(Intent newIntent) {
		if(newIntent == null)
			return null;

		String redirectActionPath = newIntent.getStringExtra(EXTRA_REDIRECT_ACTION_CONFIG);
		if(redirectActionPath == null || redirectActionPath.length() == 0) {
			return null;
		}

		Bundle redirectActionData = newIntent.hasExtra(EXTRA_REDIRECT_ACTION_DATA) ? newIntent.getBundleExtra(EXTRA_REDIRECT_ACTION_DATA) : null;

		Intent redirectIntent = new Intent(redirectActionPath);
		if(redirectActionData != null && !redirectActionData.isEmpty()) {
			redirectIntent.putExtras(redirectActionData);
		}

		return redirectIntent;
	}
	
	/**
	 * 디바이스의 back버튼 처리용 method : 웹 로직에서 처리할 수 있도록 javascriptMethod인 androidBack()를 호출하도록 설정되어 있습니다.<br>
	 * 자동 처리가 필요한경우에는 super.onBackPressed()를 호출해서 처리하면 됩니다.<br>
	 * ex)<br>
	 * public void onBackPressed() <br>
	 * { <br>
	 * 		super.onBackPressed(); <br>
	 * } <br>
	 */
	@Override
	public void onBackPressed() {
		getWebView().execJavaScripte("androidBack()");
	}
	
	/**
	 * onActivityResult
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(resultCode == RESULT_OK && requestCode == REQUEST_NEW_WEB_ACTIVITY && intent != null) {
			String callBackFunction = intent.getStringExtra(EXTRA_POP_CALLBACK_FUNCTION);
			if(callBackFunction != null)
				getWebView().execJavaScripte(callBackFunction);
		}
	}
	
	/**
	 * isApplicationBroughtToBackground
	 * @return
	 */
	public boolean isApplicationBroughtToBackground(){
		ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks  = activityManager.getRunningTasks(1);
		if(!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if(!topActivity.getPackageName().equals(getBaseContext().getPackageName())) {
				return true;
			}
		}
	    return false;
	}
	
	//---------------------------------------------------------------------------------------------
	// Abstract Method
	//---------------------------------------------------------------------------------------------
	/**
	 * NextSWebActivity 팝업 호출시 Orientation 처리
	 * @param webRequestScreenOrientation
	 * @return
	 */
	public boolean onWebRequestScreenOrientation(String webRequestScreenOrientation) {
		return false;
	}
	
	/**
	 * getWebView
	 * @return
	 */
	public abstract NextSWebView getWebView();
}
