/*
 * Wraps the platform WebView for app pages: the constructor turns on JavaScript, DOM storage, file
 * and content access, zoom and overview-mode scaling, and installs an inner view client and chrome
 * client. Link navigation goes through handleUri, which reloads redirects in place with the
 * headers saved by the last loadUrl call, hands app: links to the page listener, and sends other
 * links to an external activity. The view client tracks load status and shows or hides the
 * optional progress bar. invalidate shows optional edge arrow views, whose clicks scroll to that
 * edge and which a handler hides again after a delay.
 */
package com.ixriren.android.bizsuite.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.common.http.HttpConnection;
import com.ixriren.android.common.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 웹 뷰
 * 
 */
public class PageView extends WebView implements View.OnClickListener {

    public static final int HANDLER_LOGOUT = 0;
    public static final int HANDLER_QRVIEW = 1;
    public static final int HANDLER_CLOSE_WEBVIEW = 2;
    public static final int HANDLER_JOIN = 3;
    public static final int HANDLER_CAMERA_TAKE = 4;

    private static final String TAG = "PageView";
    private static final boolean DEBUG = false;

    public static final int STATUS_PAGE_NONE = -1;
    public static final int STATUS_PAGE_START = 0;
    public static final int STATUS_PAGE_FINISH = 1;

    private static final String PROTOCOL_HTTP = "http";
    private static final String PROTOCOL_HTTPS = "https";
    private static final String PROTOCOL_FILE = "file";

    /**
     * Delay in milliseconds before the handler hides an arrow that invalidate has just made
     * visible.
     */
    private static final long TIME_SHOW_ARROW = 1000;

    // bizcamp 관련된 title.
    private static final String TITLE_BIZCAMP = "BIZ CAMP";

    private static final int TOUCH_SENT_INTERVAL = 100;

    /**
     * Stays STATUS_PAGE_NONE until the first onPageStarted, then switches between START and FINISH
     * as the view client reports loads.
     */
    private int mPageLoadStatus = STATUS_PAGE_NONE;

    private ProgressBar mProgressBar;

    /**
     * Optional edge indicators set by setArrawView; each is shown while content extends past that
     * edge.
     */
    private View mArrowLeft, mArrowRight, mArrowTop, mArrowBottom;

    private OnWebPageViewListener mOnPageViewListener;

    private OnWebViewListener mWebViewListener;

    /**
     * Holds the bare WebView that onCreateWindow hands to the page for a new window, so
     * initNewOpenWindowWebView can tear it down later.
     */
    private WebView mNewOpenWindowWebView;

    private String mDownloadDirectoryPath = null;

    /**
     * Headers of the most recent loadUrl call, replayed when handleUri reloads a redirect; becomes
     * null after any loadUrl without headers.
     */
    private Map<String, String> mExtraHeaders = new HashMap<String, String>();

    public String mCallStatusCallback;

    public String mLowBatteryCallback;

    /**
     * 웹 뷰에 맞게 스크롤뷰 표시(스크롤바, 확대/축소, optimal view port, 스크롤 상향, 하향 이동)를 설정한다.
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public PageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Field initializers run before this call, so mViewTimer and mExtraHeaders already exist
        // when the clients are installed.
        initialize();
    }

    public void createCookie(String url) {
        // CookieSyncManager.getInstance throws IllegalStateException until createInstance has run,
        // so this must be called before startCookie or stopCookie.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Copies the session cookie value held by HttpConnection into the WebView cookie store for
        // the given URL.
        cookieManager.setCookie(url, HttpConnection.getCookieValue());
    }

    public void startCookie() {
        CookieSyncManager.getInstance().startSync();
    }

    public void stopCookie() {
        CookieSyncManager.getInstance().stopSync();
    }

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnPageViewListener(OnWebPageViewListener listener) {
        mOnPageViewListener = listener;
    }

    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    /**
     * 웹뷰 내 파일 다운로드시 저장하고자 하는 디렉터리 지정
     * 
     * @param destPath
     *            리소스 저장할 대상 디렉터리 path
     */
    public void setDownloadDirectoryPath(String destPath) {
        mDownloadDirectoryPath = destPath;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    public void loadUrl(String url) {
        // Routing through the two-argument overload with null headers also clears the headers
        // saved for redirects.
        loadUrl(url, null);
    }

    public Map<String, String> getExtraHeader() {
        // Returns the stored map itself, so changes made by the caller affect later redirect
        // reloads.
        return mExtraHeaders;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Every load, including javascript: URLs, replaces the saved headers that handleUri reuses
        // for redirects.
        mExtraHeaders = additionalHttpHeaders;
        if (mProgressBar != null && mProgressBar.getVisibility() != VISIBLE) {
            mProgressBar.setVisibility(VISIBLE);
        }
        if (StringUtils.isNotNullString(url)) {
            url = url.trim();
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // 포커스 상태는 항상 false로 전달한다.
        super.onFocusChanged(false, direction, previouslyFocusedRect);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    @Override
    public void invalidate() {
        // After each redraw request the four arrows are re-evaluated from the scroll metrics; an
        // arrow shows that more content lies in its direction.
        super.invalidate();

        // Horizontal visibility
        int range = computeHorizontalScrollRange(); // 가로 스크롤 길이
        int scroll = computeHorizontalScrollOffset(); // 현재 화면에서 시작 위치
        // 좌측 길이
        int extent = computeHorizontalScrollExtent(); // 현재 화면 넓이

        // Example: range 1000 and extent 400; at scroll 0 the left arrow is hidden and the right
        // one shown because 0 + 400 < 1000, and at scroll 600 the right one hides because 600 +
        // 400 is not less than 1000.
        if (range > 0 && mArrowLeft != null) {
            if (scroll > 0) {
                if (mArrowLeft.getVisibility() != VISIBLE) {
                    // The hide message is posted only when the arrow goes from not visible to
                    // visible, so repeated invalidate calls do not stack timers; the handler
                    // ignores the message code and hides the view in msg.obj after
                    // TIME_SHOW_ARROW.
                    mViewTimer.sendMessageDelayed(Message.obtain(mViewTimer,
                            HANDLER_LOGOUT, mArrowLeft), TIME_SHOW_ARROW);
                    mArrowLeft.setVisibility(VISIBLE);
                }
            } else {
                if (mArrowLeft.getVisibility() != INVISIBLE) {
                    mArrowLeft.setVisibility(INVISIBLE);
                }
            }
        }

        if (range > 0 && mArrowRight != null) {
            if (scroll + extent < range) {
                if (mArrowRight.getVisibility() != VISIBLE) {
                    mViewTimer.sendMessageDelayed(Message.obtain(mViewTimer,
                            HANDLER_LOGOUT, mArrowRight), TIME_SHOW_ARROW);
                    mArrowRight.setVisibility(VISIBLE);

                }
            } else {
                if (mArrowRight.getVisibility() != INVISIBLE) {
                    mArrowRight.setVisibility(INVISIBLE);
                }
            }
        }

        // Vertical visibility
        range = computeVerticalScrollRange();
        scroll = computeVerticalScrollOffset();
        extent = computeVerticalScrollExtent();

        if (range > 0 && mArrowTop != null) {
            if (scroll > 0) {
                if (mArrowTop.getVisibility() != VISIBLE) {
                    mViewTimer.sendMessageDelayed(Message.obtain(mViewTimer,
                            HANDLER_LOGOUT, mArrowTop), TIME_SHOW_ARROW);
                    mArrowTop.setVisibility(VISIBLE);

                }
            } else {
                if (mArrowTop.getVisibility() != INVISIBLE) {
                    mArrowTop.setVisibility(INVISIBLE);
                }
            }
        }

        if (range > 0 && mArrowBottom != null) {
            if (scroll + extent < range) {
                if (mArrowBottom.getVisibility() != VISIBLE) {
                    mViewTimer.sendMessageDelayed(Message.obtain(mViewTimer,
                            HANDLER_LOGOUT, mArrowBottom), TIME_SHOW_ARROW);
                    mArrowBottom.setVisibility(VISIBLE);
                }
            } else {
                if (mArrowBottom.getVisibility() != INVISIBLE) {
                    mArrowBottom.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * 웹뷰에 자체적으로 표시되는 스크롤바를 없애고 스크롤, 확대/축소 기능을 설정한다.
     * 
     * Note: automatically called by the constructor. In most cases, you should
     * never need to call this.
     */
    private void initialize() {
        setVerticalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setHorizontalScrollBarEnabled(false);
        // Scale 1 together with overview mode and a wide viewport makes a page open zoomed out to
        // fit the view width.
        setInitialScale(1);

        WebSettings webSetting = getSettings();
        webSetting.setLoadWithOverviewMode(true); // the page will be forced to
        // be zoomed out
        webSetting.setAllowFileAccess(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true); // 자바스크립트를 글로벌하게 사용
        webSetting.setSupportMultipleWindows(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setNeedInitialFocus(false);
        webSetting.setAppCacheEnabled(false);
        webSetting.setDefaultTextEncodingName("utf-8");

        webSetting.setAllowContentAccess(true);

        // setMediaPlaybackRequiresUserGesture exists only from API 17, so older releases keep
        // their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }

        // From Lollipop, HTTP resources on HTTPS pages are explicitly allowed; older releases
        // instead get plugins switched on, which is not applied on newer ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } else {
            webSetting.setPluginState(WebSettings.PluginState.ON);
        }

        // Both clients are inner classes that read this view's listener, progress bar and saved
        // headers directly.
        setWebViewClient(new PageAppViewClient());
        setWebChromeClient(new PageAppChromeClient());
    }

    /**
     * 웹 뷰를 스크롤 가능하게 표시해주는 방향을 나타내는 이미지 뷰를 설정 한다.
     * 
     * @param left
     *            좌측 이미지 뷰 지정
     * @param right
     *            우측 이미지 뷰 지정
     * @param top
     *            상위 이미지 뷰 지정
     * @param bottom
     *            하위 이미지 뷰 지정
     */
    public void setArrawView(View left, View right, View top, View bottom) {
        // Null arrows are allowed; invalidate and onClick skip any that are not set.
        mArrowLeft = left;
        mArrowRight = right;
        mArrowTop = top;
        mArrowBottom = bottom;

        if (mArrowLeft != null) {
            mArrowLeft.setOnClickListener(this);
        }

        if (mArrowRight != null) {
            mArrowRight.setOnClickListener(this);
        }

        if (mArrowTop != null) {
            mArrowTop.setOnClickListener(this);
        }

        if (mArrowBottom != null) {
            mArrowBottom.setOnClickListener(this);
        }
    }

    /**
     * 초기 웹 뷰 배율(확대/축소) 설정
     * 
     * @param density
     */
    public void setDefaultZoom(WebSettings.ZoomDensity density) {
        WebSettings webSetting = getSettings();
        webSetting.setDefaultZoom(density);

    }

    public int getPageStatus() {
        return mPageLoadStatus;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // URLEncoder.encode percent-escapes characters such as # and % that would otherwise cut or
        // corrupt the data URL, and the spaces it turned into + are restored; for example a b#c
        // becomes a b%23c, while a literal + stays as %2B.
        String loadData = URLEncoder.encode(data).replaceAll("\\+", " ");
        super.loadData(loadData, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
    
    
    /**
     * sdcard 내 파일을 웹뷰를 통해 읽어올때 사용
     * @param path sdcard 경로 (sdcard path 제외한 상대 경로 지정)
     * @param data 표시할 이미지 경로
     */
    public void loadSdcardDataWithFile(String path, String data) {
    	StringBuilder baseUrl = new StringBuilder();
        baseUrl.append(PROTOCOL_FILE).append("://");
        baseUrl.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        if(!path.startsWith(File.separator)) {
        	baseUrl.append(File.separator);
        }
        baseUrl.append(path);
        // The given image path is inserted as the unquoted src of a centered img tag.
        super.loadDataWithBaseURL(baseUrl.toString(),  "<html><center><img src=" + data + "></html>", "text/html", "utf-8", "");
    }
    

    @Override
    public void emulateShiftHeld() {
        // Any exception from the platform call is printed and swallowed instead of reaching the
        // caller.
        try {
            super.emulateShiftHeld();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnWebViewListener(OnWebViewListener listener) {
        mWebViewListener = listener;
    }

    public void initNewOpenWindowWebView() {
        // Clears and destroys the window made by onCreateWindow and drops the reference, so a
        // second call does nothing.
        if (mNewOpenWindowWebView != null) {
            mNewOpenWindowWebView.clearView();
            mNewOpenWindowWebView.clearCache(true);
            mNewOpenWindowWebView.clearHistory();
            mNewOpenWindowWebView.destroy();
            mNewOpenWindowWebView = null;
        }
    }

    class PageAppViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                // Any exception while handling the URL falls back to the platform's default
                // decision.
                return handleUri(view, request.getUrl(), request.isRedirect());
            } catch (Exception e) {
                e.printStackTrace();
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                return handleUri(view, Uri.parse(url), false);
            } catch (Exception e) {
                e.printStackTrace();
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        /**
         * Returns true when the URL was handled here and the WebView must not load it; only an
         * app: URL with no page listener returns false, letting the WebView load it itself. The
         * String overload always passes isRedirect as false.
         */
        public boolean handleUri(WebView view, Uri uri, boolean isRedirect) {
            if (uri == null) return false;
            String url = uri.toString();
            // 리다이렉트는 웹뷰에서 직접 로딩한다.
            if (isRedirect) {
                // Reloading through loadUrl requests the redirect target with the same extra
                // headers as the original load.
                view.loadUrl(url, mExtraHeaders);
                return true;
            }

            // url loading
            if (url.startsWith("app:")) {
                if (mOnPageViewListener != null) {
                    mOnPageViewListener.onWebPageAppUrlLoading(view, url);
                } else {
                    return false;
                }
            } else {
                // url validate
                if (mOnPageViewListener != null) {
                    // A listener returning true consumes the URL; otherwise it is opened outside
                    // the WebView.
                    if (mOnPageViewListener.onValidationUrl(view, url)) {
                        return true;
                    }
                }

                try {
                    // The view intent is limited to browsable handlers and has any explicit
                    // component or selector cleared before launch.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only a missing handler produces a user message; other launch failures are
                    // just printed.
                    if (e instanceof ActivityNotFoundException) {
                        Toast.makeText(getContext(), R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
                    }
                }
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // 웹 페이지 로딩 시작 전 발생하는 상태 확인...
            mPageLoadStatus = STATUS_PAGE_START;

            // 등록된 웹 페이지 뷰 리스너에게 로딩 시작 알림 이벤트 전달.
            if (mOnPageViewListener != null) {
                mOnPageViewListener.onWebPageStarted((PageView) view, url);
            }

            // 프로그레스 보이게 하고 로딩 시작 애니메이션 처리 부분이있다면 해당 처리 부분..
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // 웹 페이지 로딩 완료 확인으로 상태 수정..
            mPageLoadStatus = STATUS_PAGE_FINISH;

            // 등록된 리스너에게 로딩 종료 이벤트 전달.
            if (mOnPageViewListener != null) {
                mOnPageViewListener.onWebPageFinished((PageView) view, url);
            }

            // 프로그레스 중지시키거나 로딩 종료 애니메이션 처리 부분..
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        private void downloadFile(String strUrl) {
            FileOutputStream fos = null;
            InputStream is = null;

            URL url = null;
            try {
                url = new URL(strUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();

                File file = new File("");

                try {
                    if (file.createNewFile()) {
                        fos = new FileOutputStream(file);

                        int read = -1;
                        while ((read = is.read()) != -1) {
                            fos.write(read);
                        }
                    }
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            Toast.makeText(getContext(), "download complete", Toast.LENGTH_SHORT).show();
        }

    }

    class PageAppChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBar != null) {
                // Progress arrives as 0 to 100 and is multiplied by 100, so a page at 40 percent
                // sets the bar to 4000.
                mProgressBar.setProgress(newProgress * 100);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog cannot be cancelled, so the page waits until the button calls
            // result.confirm; returning true tells the WebView the alert was handled.
            new AlertDialog.Builder(getContext()).setMessage(message)
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }).setCancelable(false).create().show();
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            // The new WebView is only handed back through the transport message and kept for later
            // cleanup; it is not added to any layout here.
            mNewOpenWindowWebView = new WebView(getContext());
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(mNewOpenWindowWebView);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // For a page titled BIZ CAMP, the script passes the current URL and the page's
            // getInfo() result to a ContactBinder object on window, so the page must provide both.
            if(TITLE_BIZCAMP.equals(title)) {
                String url = getUrl();
                String bizcampScript = "window.ContactBinder.setContactInfo(\"" + url + "\",getInfo());";
                // evaluateJavascript exists from KitKat; older releases run the script as a
                // javascript: URL, which passes through this view's loadUrl override.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateJavascript(bizcampScript, null);
                } else {
                    loadUrl("javascript:" + bizcampScript);
                }
            }
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public void onClick(View v) {
        // Each arrow scrolls straight to its edge; for the right arrow with range 1000, offset 200
        // and extent 400 it scrolls by 400, so the visible window ends at 1000.
        int scrollXRange = computeHorizontalScrollRange(); // 가로 스크롤 길이
        int scrollX = computeHorizontalScrollOffset(); // 현재 화면에서 시작 위치 좌측
        int scrollXGap = computeHorizontalScrollExtent(); // 현재 화면 넓이

        int scrollYRange = computeVerticalScrollRange();
        int scrollY = computeVerticalScrollOffset();
        int scrollYGap = computeVerticalScrollExtent();

        if (mArrowLeft == v) {
            scrollBy(-scrollX, 0);
        } else if (mArrowRight == v) {
            scrollBy(scrollXRange - (scrollX + scrollXGap), 0);
        } else if (mArrowTop == v) {
            scrollBy(0, -scrollY);
        } else if (mArrowBottom == v) {
            scrollBy(0, scrollYRange - (scrollY + scrollYGap));
        }
    }

    // 일정 시간 후 화살표 뷰를 숨긴다.
    private Handler mViewTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message code is ignored; the view to hide travels in msg.obj, as posted by
            // invalidate.
            View view = (View) msg.obj;
            view.setVisibility(INVISIBLE);
        }
    };

    public interface OnWebPageViewListener {
        void onWebPageStarted(PageView pageView, String requestUri);

        void onWebPageFinished(PageView pageView, String requestUri);

        /**
         * Returning true marks the URL as handled, so handleUri neither opens it externally nor
         * lets the WebView load it.
         */
        boolean onValidationUrl(WebView webView, String requestUri);

        /**
         * Receives URLs starting with app:, which the view does not load itself while a listener
         * is set.
         */
        void onWebPageAppUrlLoading(WebView webView, String requestUri);
    }

    public interface OnWebViewListener {
        boolean onUrlLoading(WebView view, String requestUri);
    }

}
