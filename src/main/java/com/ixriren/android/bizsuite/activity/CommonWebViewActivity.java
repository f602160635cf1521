/*
 * Hosts the NextS web view used for the app's web screens. onCreate requires a session, otherwise
 * it goes to main and finishes. It reads the page, intro image and redirect extras and queues
 * JavaScript fncRedirect calls to run only after a page has loaded. After each page finishes, a
 * 500 ms delay hides the progress view, drains the queue one action at a time, 500 ms apart, and
 * marks base data as loaded. onNewIntent runs redirects at once without the queue. The chrome
 * client stores the upload callback, and onActivityResult completes it.
 */
package com.ixriren.android.bizsuite.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.view.nexts.CustomOnDefaultWebCommandPerformer;
import com.ixriren.android.bizsuite.view.nexts.CustomOnHybridJSInterfaceAdapter;
import com.ixriren.android.nexts.DefaultWebCommandBaseData;
import com.ixriren.android.nexts.NextSWebActivity;
import com.ixriren.android.nexts.NextSWebView;
import com.ixriren.android.nexts.NextSWebViewChromeClient;
import com.ixriren.android.nexts.NextSWebViewClient;
import com.ixriren.android.nexts.utils.NextSUtil;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 각 Application 들의 웹화면을 담당하기 위한 Activity
 *
 */
public class CommonWebViewActivity extends NextSWebActivity {
	
	private static final String TAG = "CommonWebViewActivity";

	public static final String EXTRA_INTRO_IMAGE_FILEPATH = "EXTRA_INTRO_IMAGE_PATH";
	
	public static final String EXTRA_URI_REDIRECT_DATA = "EXTRA_URI_REDIRECT_DATA";
	public static final String EXTRA_PUSH_REDIRECT_DATA = "EXTRA_PUSH_REDIRECT_DATA";
	
	/**
	 * Read from "EXTRA_LOAD_PAGE" and left for subclasses to use.
	 */
	protected String initLoadPagePath = null;
	
	private String initLoadIntroPath;
	
	protected BizBoxSuiteApp bizBoxSuiteApp;
	protected SessionData sessionData;
	
	/**
	 * Runs the queued after-load actions; onDestroy clears it.
	 */
	private Handler handler = new Handler();
	
	private CustomOnDefaultWebCommandPerformer mCustomWebCommandPerformer = null;
	
	/**
	 * Created in onCreate, so putWebLoadAfterAction must not be called before then.
	 */
	private Queue<Runnable> webLoadAfterActionQueue = null;
	private Runnable currentLoadAfterAction = null;
	private boolean bLoadFinishBaseData = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_webview);
		
		bizBoxSuiteApp = (BizBoxSuiteApp) getApplication();
		
		sessionData = BizBoxSuiteApp.getSessionData();
		if(sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			IntentActionConfig.goMain(this, null);
			finish();
			return;
		}
		
		Intent intent = getIntent();
		if(intent == null) throw new NullPointerException("getIntent is null~!!");
		
		// Stays false until the first delayed page-finish handling has drained the queue.
		bLoadFinishBaseData = false;
		
		webLoadAfterActionQueue = new LinkedList<Runnable>();
		
		initLoadPagePath = intent.getStringExtra("EXTRA_LOAD_PAGE");
		
		initLoadIntroPath = intent.getStringExtra(EXTRA_INTRO_IMAGE_FILEPATH);
		
		{
			// The URI redirect is queued before the push redirect, so it runs first when both are
			// present.
			final String initUriRedirectionData = intent.getStringExtra(EXTRA_URI_REDIRECT_DATA);
			if(initUriRedirectionData != null) {
				putWebLoadAfterAction(new Runnable() {
					
					@Override
					public void run() {
						getWebView().execJavaScripte("fncRedirect", initUriRedirectionData);
					}
				});
			}
			final String pushRedirectionData = intent.getStringExtra(EXTRA_PUSH_REDIRECT_DATA);
			if(pushRedirectionData != null) {
				putWebLoadAfterAction(new Runnable() {
					@Override
					public void run() {
						System.out.println("fncRedirect : " + pushRedirectionData);
						getWebView().execJavaScripte("fncRedirect", pushRedirectionData);
					}
				});
			}
		}
		
		// The web view is configured before the subclass hook, so onCreateGetIntent sees a ready
		// web view.
		initWebView();
		
		onCreateGetIntent(intent);
	}
	
	protected void initWebView() {
		
		NextSWebView webView = getWebView();
		
		mCustomWebCommandPerformer = new CustomOnDefaultWebCommandPerformer(this);
		DefaultWebCommandBaseData webCommandBaseData = new DefaultWebCommandBaseData(mCustomWebCommandPerformer);
		// Web content and file downloads use separate app cache directories as their roots.
		webCommandBaseData.setWebRootPath(BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_WEB_CONTENT).getAbsolutePath());
		webCommandBaseData.setFileDownloadRootPath(BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD).getAbsolutePath());
		
		webView.setDefaultWebCommandBaseData(webCommandBaseData);
		webView.setWebChromeClient(new NextSWebViewChromeClient() {
			
			public void openFileChooser( ValueCallback<Uri> uploadMsg ) {
				openFileChooser( uploadMsg, "" );
			}
			
			public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType ){
				// Kept until onActivityResult so the page gets the picked file or null.
				mUploadMessage = uploadMsg;
				Intent i = new Intent( Intent.ACTION_GET_CONTENT );
				i.setType( "*/*" );
				startActivityForResult( Intent.createChooser( i, "File Chooser" ), FILECHOOSER_RESULTCODE );
			}
			
			@Override
			public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType, String capture ) {
				openFileChooser( uploadMsg, "" );
			}
		});
		webView.setOnHybridJSInterfaceListener(new CustomOnHybridJSInterfaceAdapter());
		webView.setOnNextSWebViewClientListener(new NextSWebViewClient.OnNextSWebViewClientListener() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The progress view is shown on every page start and hidden only by the delayed
				// finish handler.
				setIntroViewVisible(true);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				
				// This Handler is not the field cleared in onDestroy, so the getWebView null check
				// is what stops the work once the views are removed.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(getWebView() != null) {
							setIntroViewVisible(false);
							runWebLoadAfterAction();
							
							// Set on every page finish, not only the first.
							bLoadFinishBaseData = true;
						}
					}
				}, 500);
			}
		});
		webView.setOnNextSWebViewChromeClientListener(new NextSWebViewChromeClient.OnNextSWebViewChromeClientListener() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
			
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if(intent == null)
			return;
		
		// Runs immediately, assuming a page is already loaded; the URI redirect runs before the
		// push redirect.
		String strRedirectionData = intent.getStringExtra(EXTRA_URI_REDIRECT_DATA);
		if(getWebView() != null && strRedirectionData != null) {
			getWebView().execJavaScripte("fncRedirect", strRedirectionData);
		}
		strRedirectionData = intent.getStringExtra(EXTRA_PUSH_REDIRECT_DATA);
		if(getWebView() != null && strRedirectionData != null) {
			getWebView().execJavaScripte("fncRedirect", strRedirectionData);
		}
		
	}
	
	protected void onCreateGetIntent(Intent intent) {
	}
	
	private void pushWebRedirect(String url) {
		if(mCustomWebCommandPerformer != null && url != null) {
			// Builds the page path from the web root and the connect URL and opens it with the
			// "push" tag; skipped until initWebView has created the performer.
			mCustomWebCommandPerformer.gotoPagePush(getWebView(), NextSUtil.getLoadPage(getWebRootPath(), BizBoxSuiteApp.getConnectUrl(url)), "push", null);
		}
	}
	
	public void putWebLoadAfterAction(Runnable runnable) {
		if(runnable == null)
			return;
		
		webLoadAfterActionQueue.add(runnable);
	}
	
	/**
	 * Only one pending runnable exists at a time; calling again while one is pending resets its
	 * 500 ms delay. Example: two queued actions after a page finish run about 1000 ms and 1500 ms
	 * later (500 from onPageFinished plus 500 each here).
	 */
	private void runWebLoadAfterAction() {
		
		if(webLoadAfterActionQueue.isEmpty())
			return;
		
		if(currentLoadAfterAction == null) {
			currentLoadAfterAction = new Runnable() {

				private Runnable runnable;
				{
					// The head of the queue is taken when the wrapper is built, not when it runs.
					runnable = webLoadAfterActionQueue.poll();
				}
				
				@Override
				public void run() {
					
					runnable.run();
					
					// Cleared before recursing, so the next call builds a new wrapper for the next
					// item.
					currentLoadAfterAction = null;
					
					if(!webLoadAfterActionQueue.isEmpty())
						runWebLoadAfterAction();
				}
			};
		} else {
			handler.removeCallbacks(currentLoadAfterAction);
		}
		handler.postDelayed(currentLoadAfterAction, 500);
		
	}
	
	public boolean isLoadFinishBaseData() {
		return bLoadFinishBaseData;
	}
	
	public SessionData getSessionData() {
		return sessionData;
	}
	
	public String getWebRootPath() {
		DefaultWebCommandBaseData defaultwebCommand = getWebView().getDefaultWebCommandBaseData();
		if(defaultwebCommand == null) {
			// With no base data the activity goes to login, finishes and returns null, so callers
			// must handle null.
			IntentActionConfig.goLogin(this);
			finish();
			System.out.println("defaultWebCommandBaseData is null");
			return null;
		} else
			return defaultwebCommand.getWebRootPath();
	}
	
	protected String getIntroImageFilePath() {
		return initLoadIntroPath;
	}
	
	/**
	 * NextSWebActivity getWebView()에서 webView생성
	 * webView외에 다른 layout을 추가하는 경우 사용
	 * 		최상위 layout설정 후 webView findViewById
	 * 
	 */
	@Override
	public NextSWebView getWebView() {
		// Looked up on every call, so it returns null after onDestroy has removed the frame's
		// children.
		FrameLayout frame = (FrameLayout) findViewById(R.id.frame_web_view_layout);
		
		return (NextSWebView)frame.findViewById(R.id.webview);
	}
	
	protected void setIntroViewVisible(boolean visible) {
		FrameLayout frame = (FrameLayout) findViewById(R.id.frame_web_view_layout);
		
		View progressView = frame.findViewById(R.id.view_progress);
		if(visible) {
			progressView.setVisibility(View.VISIBLE);
		} else {
			progressView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops queued after-load actions before the web view is destroyed.
		handler.removeCallbacksAndMessages(null);
		FrameLayout frame = (FrameLayout) findViewById(R.id.frame_web_view_layout);
		
		NextSWebView webView = getWebView();
		if(webView != null) {
			// The web view is detached from its layout before loading is stopped and the view
			// destroyed.
			frame.removeAllViews();
			
			webView.stopLoading();
			
			webView.destroy();
		}
		super.onDestroy();
	}
	
    private ValueCallback<Uri> mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		if(requestCode == FILECHOOSER_RESULTCODE) {
			// Results with no pending upload callback are ignored.
			if (null == mUploadMessage) return;
            // A cancel or a missing intent gives null, so the page's callback is always answered;
            // clearing it lets the next chooser start fresh.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only forwards to the superclass; no extra handling on configuration changes.
		super.onConfigurationChanged(newConfig);
	}
}
