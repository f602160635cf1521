/*
 * Provides an abstract WebView base for a hybrid app whose pages call native code. initialize()
 * sets up the web settings, exposes a NextSHybridJSInterface to page scripts, and installs a
 * NextSWebViewClient that shares this view's WebCommandFactory, plus a NextSWebViewChromeClient.
 * loadUrl refuses to run until the factory holds default base data with a performer listener.
 * Native results reach the page through the execJavaScripte overloads: each builds a call string
 * and posts it to a Handler, which runs it through evaluateJavascript or a javascript: URL.
 * Detaching from the window aborts server requests, closes the clients and the interface, and
 * drops the handler, so later script calls are ignored.
 */
package com.ixriren.android.nexts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

/**
 * Subclasses supply the server request, abort and file download methods; abortServerRequest is
 * also called on detach.
 */
public abstract class NextSWebView extends WebView {

	private final static String TAG = "NextSWebView";
	/**
	 * Only gates the System.out tracing in ExecJavaScriptFuntion.
	 */
	public static boolean DEBUG = false;
	/**
	 * 메인화면여부(true:메인화면, false:메인화면아님)
	 */
	private boolean isRootPage = false;

	/**
	 * Bound to the looper of the thread that constructs the view, so posted scripts run there. It
	 * is nulled in onDetachedFromWindow, and every execJavaScripte overload checks for that.
	 */
	private Handler handler = new Handler();

	public NextSWebView(Context context) {
		super(context);
		initialize();
	}

	public NextSWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public NextSWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private WebViewClient webViewClient = null;
	private WebChromeClient webViewChromeClient = null;
	private NextSHybridJSInterface hybridJsInterface = null;
	private WebCommandFactory webCommandFactory = null;

	/**
	 * 초기화처리를 한다.
	 */
	private void initialize() {

		setVerticalScrollbarOverlay(false);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollbarOverlay(false);
		setHorizontalScrollBarEnabled(false);

		// Runs on every construction and drops cached resources, including those on disk; with
		// LOAD_NO_CACHE below, pages are always fetched fresh.
		clearCache(true);
		
		WebSettings settings = getSettings();
		settings.setAllowFileAccess(true);
		// 웹뷰 내에서 자바스크립트 사용허가
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportMultipleWindows(true);
		
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setNeedInitialFocus(false);
		settings.setAppCacheEnabled(false);
		
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// 웹소스에 지정되어 있는 login session 등을 웹뷰 자체에서 가지고 있을 수 있도록 설정 
		File dir = new File("/data/data/" + getContext().getPackageName() + "/databases");        
		dir.mkdirs();        
		settings.setDatabasePath(dir.toString());   
		settings.setAllowFileAccess(true) ;
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE) ;
		
		webCommandFactory = new WebCommandFactory();

		// hybrid 설정
		hybridJsInterface = newInstanceNextSHybridJSInterface();
		// Page scripts reach the interface as the global "object".
		addJavascriptInterface(hybridJsInterface, "object");

		setWebViewClient(new NextSWebViewClient(webCommandFactory));

		setWebChromeClient(new NextSWebViewChromeClient());
	}

	/**
	 * WebCommandFactory, 기본 데이터, 기본 명령 처리기가 설정되어 있는지 확인한 후 URL을 읽어온다.
	 * 
	 * @param url
	 *            읽어오기 위한 URL
	 */
	@Override
	public void loadUrl(String url) {
		// Precondition for every load, including the javascript: fallback used by
		// ExecJavaScriptFuntion before KitKat. Default base data with a performer listener must be
		// set through setDefaultWebCommandBaseData before the first loadUrl.
		if (webCommandFactory == null) {
			throw new NullPointerException("this.webCommandFactory is null~!");
		}
		if (webCommandFactory.getDefaultWebCommandBaseData() == null) {
			throw new NullPointerException("defaultWebCommandBaseData is null~!");
		}
		if (webCommandFactory.getDefaultWebCommandBaseData()
				.getOnDefaultWebCommandPerformerListener() == null) {
			throw new NullPointerException("defaultWebCommandPerformer is null~!");
		}

		// A NullPointerException raised inside the platform load is printed and swallowed, so the
		// caller sees no failure.
		try {
			super.loadUrl(url);
		} catch (NullPointerException ne) {
			ne.printStackTrace();
		}
	}

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		// When a chrome client is replaced, the previous NextSWebViewChromeClient is closed so it
		// drops its progress listener.
		if ((webViewClient != null) && (webViewChromeClient instanceof NextSWebViewChromeClient)) {
			((NextSWebViewChromeClient) webViewChromeClient).close();
		}

		super.setWebChromeClient(client);
		webViewChromeClient = client;
	}

	// hybrid event 관련
	public void setOnNextSWebViewChromeClientListener(
			NextSWebViewChromeClient.OnNextSWebViewChromeClientListener onNextSWebViewChromeClientListener) {
		// Has no effect unless the current chrome client is a NextSWebViewChromeClient, and none
		// after detach, when the field is null.
		if ((webViewChromeClient != null) && (webViewChromeClient instanceof NextSWebViewChromeClient)) {
			((NextSWebViewChromeClient) webViewChromeClient)
					.setOnNextSWebViewClientListener(onNextSWebViewChromeClientListener);
		}
	}

	@Override
	public WebChromeClient getWebChromeClient() {
		return webViewChromeClient;
	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		// Closing the replaced NextSWebViewClient clears its factory and listener, so it stops
		// dispatching commands.
		if ((webViewClient != null) && (webViewClient instanceof NextSWebViewClient)) {
			((NextSWebViewClient) webViewClient).close();
		}

		super.setWebViewClient(client);
		webViewClient = client;
	}

	// hybrid event 관련
	public void setOnNextSWebViewClientListener(
			NextSWebViewClient.OnNextSWebViewClientListener onNextSWebViewClientListener) {
		// Ignored silently when a plain WebViewClient was installed or after detach.
		if ((webViewClient != null) && (webViewClient instanceof NextSWebViewClient)) {
			((NextSWebViewClient) webViewClient).setOnNextSWebViewClientListener(onNextSWebViewClientListener);
		}
	}

	@Override
	public WebViewClient getWebViewClient() {
		return webViewClient;
	}

	/**
	 * 새로운 NextSHybridJSInterface 인스턴스를 생성하여 반환
	 * 
	 * @return 생성된 NextSHybridJSInterface
	 */
	protected NextSHybridJSInterface newInstanceNextSHybridJSInterface() {
		NextSHybridJSInterface newInst = new NextSHybridJSInterface(this);
		newInst.setOnHybridJSInterfaceListener(new OnHybridJSInterfaceAdapter() );
		return newInst;
	}

	public NextSHybridJSInterface getNextSHybridJSInterface() {
		return hybridJsInterface;
	}

	// hybrid event hook 처리용.
	public void setOnHybridJSInterfaceListener(
			OnHybridJSInterfaceListener onHybridJSInterfaceListener) {
		// After onDetachedFromWindow the interface is null and the listener is dropped.
		if (hybridJsInterface != null) {
			hybridJsInterface
					.setOnHybridJSInterfaceListener(onHybridJSInterfaceListener);
		}
	}

	public WebCommandFactory getWebCommandFactory() {
		return this.webCommandFactory;
	}

	public void setDefaultWebCommandBaseData(
			DefaultWebCommandBaseData defaultWebCommandBaseData) {
		if (webCommandFactory != null) {
			this.webCommandFactory
					.setDefaultWebCommandBaseData(defaultWebCommandBaseData);
		}
	}

	public DefaultWebCommandBaseData getDefaultWebCommandBaseData() {
		return webCommandFactory == null ? null : webCommandFactory
				.getDefaultWebCommandBaseData();
	}

	/**
	 * 메인화면여부를 설정한다.
	 * 
	 * @param isRootPage
	 *            메인화면여부
	 */
	public void setRoot(boolean isRootPage) {
		this.isRootPage = isRootPage;
	}

	/**
	 * 메인화면여부를 반환한다.
	 * 
	 * @return 메인화면여부
	 */
	public boolean isRoot() {
		return isRootPage;
	}

	/**
	 * Default Dialog 띄어주기.
	 * 
	 * @param title
	 *            : 타이틀
	 * @param msg
	 *            : 메세지
	 * @param btnStr
	 *            : 버튼 문자열
	 * @return 표시된 Dialog
	 */
	public Dialog showDefaultDialog(String title, String msg, String btnStr) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
		alertBuilder.setTitle(title);
		alertBuilder.setMessage(msg);
		alertBuilder.setPositiveButton(btnStr,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		return alertBuilder.show();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending server requests are aborted first, while the clients and interface are still in
		// place.
		abortServerRequest();
		if (webViewChromeClient != null) {
			if (webViewChromeClient instanceof NextSWebViewChromeClient) {
				((NextSWebViewChromeClient) webViewChromeClient).close();
			}
			webViewChromeClient = null;
		}
		if (webViewClient != null) {
			if (webViewClient instanceof NextSWebViewClient) {
				((NextSWebViewClient) webViewClient).close();
			}
			webViewClient = null;
		}
		if (hybridJsInterface != null) {
			hybridJsInterface.close();
			hybridJsInterface = null;
		}
		// With the handler gone, further execJavaScripte calls are dropped. Runnables already
		// posted stay queued on the looper.
		handler = null;
		super.onDetachedFromWindow();
	}

	@Override
	public void destroy() {
		// The view is hidden before the platform destroy call.
		setVisibility(View.GONE);
		super.destroy();
	}

	// ///////////////////////////////////////////////////////////////////
	// Internal Class
	// ///////////////////////////////////////////////////////////////////
	/**
	 * javascript 실행 내부 클래스.
	 */
	class ExecJavaScriptFuntion implements Runnable {

		private String execJavaScriptStr;

		ExecJavaScriptFuntion(String execJavaScriptStr) {
			this.execJavaScriptStr = execJavaScriptStr;
		}

		@Override
		public void run() {
			if (DEBUG)
				System.out.println("execJavaScriptStr : " + execJavaScriptStr);
			// A null or empty script is skipped.
			if (execJavaScriptStr != null && execJavaScriptStr.length() != 0) {
				executeJavascript(execJavaScriptStr);
			}
		}
		
		private void executeJavascript(String javascript) {
			if (DEBUG)
				System.out.println("android.os.Build.VERSION.SDK_INT : " + android.os.Build.VERSION.SDK_INT + " javascript=" + javascript);
			// From KitKat on, evaluateJavascript is used and its result is discarded through the
			// null callback.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				evaluateJavascript(javascript, null);
			} else {
				// This goes through the overridden loadUrl, so its factory checks apply here as
				// well.
				loadUrl("javascript:" + javascript);
			}
		}
	}

	public abstract void requestServerData(String url,
			String data, String callbackFunction, String tag);

	public abstract void requestServerData(String url,
			String data, String callbackFunction, String tag,
			boolean meshupTransation);

	public abstract void abortServerRequest();

	public abstract void requestFileDownload(String url,
			String downloadPath);

	public void execJavaScripte(String callbackFunction, String data) {
		// Builds a one-argument call with a quoted, escaped string; for example, "cb" with data
		// a'b gives cb('a\'b').
		String execJavaScriptStr = new StringBuilder().append(
				callbackFunction).append("('").append(escapeJavaScriptString(data)).append("')")
				.toString();
		if (handler != null) {
			handler.post(new ExecJavaScriptFuntion(execJavaScriptStr));
		}
	}
	
	/**
	 * 두 개의 문자열 인자로 javascript 함수를 실행한다.
	 * @param callback
	 * @param appRequestInfo
	 * @param serverRequestInfo
	 */
	public void execJavaScripte(String callback, String appRequestInfo, String serverRequestInfo) {
		// Same as the one-argument form, with two quoted strings: cb('x','y').
		String execJavaScriptStr = new StringBuilder().append(
				callback).append("('").append(escapeJavaScriptString(appRequestInfo)).append("','").append(escapeJavaScriptString(serverRequestInfo)).append("')")
				.toString();
		if (handler != null) {
			handler.post(new ExecJavaScriptFuntion(execJavaScriptStr));
		}
	}

	private static String escapeJavaScriptString(String value) {
		// String.valueOf turns a null into the text "null", so a null argument reaches the page as
		// 'null'.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': case '>': case '%': case '\u2028': case '\u2029':
				sb.append(String.format("\\u%04x", (int) c)); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public void execJavaScripte(String callback, double lat, double lng) {
		// The doubles are appended unquoted using Java's double formatting; lat 37.5 and lng 127.0
		// give cb(37.5,127.0).
		String execJavaScriptStr = new StringBuilder().append(
				callback).append("(").append(lat).append(",").append(lng).append(")")
				.toString();
		if (handler != null) {
			handler.post(new ExecJavaScriptFuntion(execJavaScriptStr));
		}
	}

	/**
	 * javascript 실행 시작지점.
	 * 
	 * @param execJavaScriptStr
	 *            : 실행할 자바스크립트명
	 */
	public void execJavaScripte(String execJavaScriptStr) {
		// The argument must not be null. Only a trailing ")" counts as a call, so "init" becomes
		// "init()" while "init(1)" is left unchanged.
		if (!execJavaScriptStr.endsWith(")")) {
			execJavaScriptStr += "()";
		}

		if (handler != null) {
			handler.post(new ExecJavaScriptFuntion(execJavaScriptStr));
		}
	}
}
