/*
 * Sends one HTTP request on a worker and reports the outcome to an Android Handler as START,
 * PROGERSS, SUCCEED or ERROR messages. The public entry points (get, post, bitmap, file, binary,
 * fileUpload and their overloads) only store headers, messages and the session flag, then call
 * create, which records method, url, data and path and hands this object to the ConnectionManager
 * queue. run later opens the connection, switches on the stored method code, applies custom
 * headers and the session cookie, and on HTTP 200 stores any returned cookie and passes the stream
 * to one process method. The process methods turn the body into text or a filled HttpUserMessage,
 * a Bitmap, a saved file path or a byte array. The cookie and the URL it came from are static, so
 * every instance sends the last cookie any instance received; stopLoading sets the cancel flag
 * that the read loops and run's error handler check.
 */
package com.ixriren.android.common.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.ixriren.android.common.http.exception.HttipLackFileStorageSpaceException;
import com.ixriren.android.common.http.exception.HttpFileDownloadFileNotExsitException;
import com.ixriren.android.common.util.FileUtils;
import com.ixriren.android.common.util.SystemUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;

/**
 * Runs an HTTP request when it is taken from the {@link ConnectionManager} queue and reports
 * start, progress, success and errors to a {@link Handler}.
 */
public class HttpConnection implements Runnable {

	/**
	 * Multipart separator for FILE_UPLOAD: each part is preceded by "--" plus this value and a
	 * CRLF, and the body ends with "--" plus this value plus "--".
	 */
	public final static String STR_BOUNDARY = "---------------------------7d115d2a20060c";
	private static final String TAG = "[HttpConnection]";
	/**
	 * Message.what codes posted to the handler; PROGERSS messages carry one shared ProgressInfo
	 * object whose length is updated in place.
	 */
	public static final int START = 0;
	public static final int ERROR = 1;
	public static final int SUCCEED = 2;
	public static final int PROGERSS = 3;
	public static final String HEADER_DEFINE_RES_COOKIE_KEY_NAME = "Set-Cookie";
	public static final String HEADER_DEFINE_REQ_COOKIE_KEY_NAME = "Cookie";
	public static final String HEADER_DEFINE_CONTENT_TYPE = "Content-Type";
	/**
	 * Code whose pending messages run removes from the handler when the failure is a
	 * WindowManager.BadTokenException, instead of posting ERROR.
	 */
	public static final int HANDLER_REMOVE = 4;
	/**
	 * Private request kinds stored by create and dispatched in run's switch; a value outside 0..7
	 * matches no case, so run only opens, disconnects and completes.
	 */
	private static final int GET = 0;
	private static final int POST = 1;
	private static final int BITMAP = 2;
	private static final int FILE_DOWNLOAD_GET = 3;
	private static final int FILE_DOWNLOAD_POST = 4;
	private static final int BINARY_GET = 5;
	private static final int BINARY_POST = 6;
	private static final int FILE_UPLOAD = 7;
	/**
	 * Shared by all instances: setSessionValue writes the last non-empty Set-Cookie value and its
	 * URL, and setHttpRequestHeaderSession sends that cookie on later session requests.
	 */
	private static String urlWhenCookieSync = null;
	private static String cookieValue = null;
	private Handler handler;
	private int method;
	private String url;
	private String data;
	private String filePath;
	private File uploadFile;
	/**
	 * Cleared by create and set by stopLoading; the read loops stop on it and run's catch skips
	 * the ERROR message when it is set.
	 */
	private boolean cancel;
	/**
	 * Caller's table held by reference, so later changes by the caller or by
	 * setPutDefineHttpHeader affect requests that have not yet applied headers.
	 */
	private Hashtable<String, String> defineHttpHeaders = null;
	/**
	 * Request message whose getRequestUrl() supplies the query or body; run attaches it to START
	 * when present. resMessage, when set, is filled from the JSON response.
	 */
	private HttpUserMessage reqMessage;
	private HttpUserMessage resMessage;
	private HttpConnectionListener httpConnectionListener;
	private HttpURLConnection httpURLConnection = null;
	public static boolean DEBUG = false;
	private final int FileDownlaodBufferSize = 4096;
	private final int FileUploadBufferSize = 4096;
	/**
	 * Read buffer shared by the file and binary download loops; close sets it to null and create
	 * allocates it again, so a reused object needs create before run.
	 */
	private byte[] buffer = new byte[FileDownlaodBufferSize];
	/**
	 * Most entry points set this; bitmap and fileUpload leave whatever an earlier call stored,
	 * true on a new object.
	 */
	private boolean isUseSession = true;
	/**
	 * Milliseconds, applied to both the connect timeout and the read timeout.
	 */
	private int iTimeout = 20000;

	public HttpConnection(Handler handler) {
		this.handler = handler;
		// Runs on each construction and only changes the process-wide keep-alive property on
		// platform levels below Froyo.
		disableConnectionReuseIfNecessary();
	}

	/**
	 * setHttpConnectionListener
	 *
	 * @param connectionListener
	 */
	public void setHttpConnectionListener(HttpConnectionListener connectionListener) {
		// The listener hears start and finish from run, and only exceptions caught in run, not the
		// ERROR messages posted for non-200 statuses.
		httpConnectionListener = connectionListener;
	}

	/**
	 * create
	 *
	 * @param method
	 * @param url
	 * @param data
	 */
	public synchronized void create(int method, String url, String data) {
		// Passes a null file path, which only the download branches read.
		create(method, url, data, null);
	}

	/**
	 * create
	 *
	 * @param method
	 * @param url
	 * @param data
	 * @param filePath
	 */
	public synchronized void create(int method, String url, String data, String filePath) {
		// Synchronized so that the fields set here are written together before the object is
		// queued; cancel is reset so a stopped object can be queued again.
		this.method = method;
		this.url = url;
		this.data = data;
		this.filePath = filePath;
		this.cancel = false;

		// close leaves buffer null, so this restores it before a download loop reads into it.
		if (buffer == null) {
			buffer = new byte[FileDownlaodBufferSize];
		}

		// Queues this object; nothing is sent on the network until run executes it.
		ConnectionManager.getInstance().push(this);
	}

	/**
	 * get
	 *
	 * @param url
	 */
	public void get(String url) {
		isUseSession = true;
		create(GET, url, null);
	}

	/**
	 * get
	 *
	 * @param url
	 * @param property
	 */
	public void get(String url, Hashtable<String, String> property) {
		isUseSession = true;
		setDefineHttpHeaders(property);
		create(GET, url, null);
	}

	public void get(String url, HttpUserMessage reqMessage, HttpUserMessage resMessage) throws UnsupportedEncodingException, URISyntaxException {
		isUseSession = true;
		this.reqMessage = reqMessage;
		this.resMessage = resMessage;

		// reqMessage and resMessage are already stored when this throws, so a later reload would
		// still see them.
		if (this.reqMessage == null) throw new NullPointerException("reqMessage is null!");

		setDefineHttpHeaders(this.reqMessage.getDefineHttpHeader());

		String data = reqMessage.getRequestUrl();
		if (data == null || data.length() == 0) {
			create(GET, url, null);
		} else {
			StringBuilder urlFullPath = new StringBuilder();
			urlFullPath.append(url);
			urlFullPath.append("?");
			urlFullPath.append(data);

			create(GET, urlFullPath.toString(), null);
		}
	}

	/**
	 * post
	 *
	 * @param url
	 * @param data
	 */
	public void post(String url, String data) {
		// The body is sent as UTF-8; a null data makes run fail with a NullPointerException that
		// becomes an ERROR message.
		isUseSession = true;
		create(POST, url, data);
	}

	/**
	 * post
	 *
	 * @param url
	 * @param data
	 * @param property
	 */
	public void post(String url, String data, Hashtable<String, String> property) {
		isUseSession = true;
		setDefineHttpHeaders(property);
		create(POST, url, data);
	}

	/**
	 * post
	 *
	 * @param url
	 * @param data
	 * @param resMessage
	 */
	public void post(String url, String data, HttpUserMessage resMessage) {
		// reqMessage is cleared so that run's START message carries no object, and the JSON
		// response fills resMessage.
		isUseSession = true;
		this.reqMessage = null;
		this.resMessage = resMessage;
		create(POST, url, data);
	}

	public void post(String url, String data, Hashtable<String, String> property, HttpUserMessage resMessage) {
		isUseSession = true;
		this.reqMessage = null;
		this.resMessage = resMessage;

		setDefineHttpHeaders(property);

		create(POST, url, data);
	}

	/**
	 * Delegates with a null resMessage, so processMessageEntity posts SUCCEED with the raw
	 * response text instead of a filled message.
	 */
	public void post(String url, HttpUserMessage reqMessage) throws UnsupportedEncodingException, URISyntaxException {
		isUseSession = true;
		if (reqMessage == null) throw new NullPointerException("reqMessage is null!");

		setDefineHttpHeaders(reqMessage.getDefineHttpHeader());
		post(url, reqMessage, null);
	}

	/**
	 * reqMessage.getRequestUrl() is used as the POST body rather than appended to the URL.
	 */
	public void post(String url, HttpUserMessage reqMessage, HttpUserMessage resMessage) throws UnsupportedEncodingException, URISyntaxException {
		isUseSession = true;
		this.reqMessage = reqMessage;
		this.resMessage = resMessage;

		if (this.reqMessage == null) throw new NullPointerException("reqMessage is null!");

		setDefineHttpHeaders(this.reqMessage.getDefineHttpHeader());
		create(POST, url, reqMessage.getRequestUrl());
	}

	public void bitmap(String url) {
		// Does not change isUseSession, so the cookie behaviour follows the last call that set it.
		create(BITMAP, url, null);
	}

	public void file(String url, String filePath) {
		file(url, filePath, true);
	}

	/**
	 * 파일 다운로드를 수행
	 *
	 * @param url
	 * @param filePath
	 * @param isUseSession 세션값을 사용할 것인지 설정하는 변수
	 */
	public void file(String url, String filePath, boolean isUseSession) {
		// With isUseSession false, the response cookie is not stored and no cookie header is sent.
		this.isUseSession = isUseSession;
		create(FILE_DOWNLOAD_GET, url, null, filePath);
	}

	public void filePost(String url, HttpUserMessage reqMessage, String filePath) throws UnsupportedEncodingException, URISyntaxException {
		filePost(url, reqMessage, filePath, true);
	}

	public void filePost(String url, HttpUserMessage reqMessage, String filePath, boolean isUseSession) throws UnsupportedEncodingException, URISyntaxException {
		file(url, reqMessage, filePath, isUseSession, true);
	}

	public void file(String url, HttpUserMessage reqMessage, String filePath) throws UnsupportedEncodingException, URISyntaxException {
		file(url, reqMessage, filePath, true);
	}

	public void file(String url, HttpUserMessage reqMessage, String filePath, boolean isUseSession) throws UnsupportedEncodingException, URISyntaxException {
		file(url, reqMessage, filePath, isUseSession, false);
	}

	/**
	 * 파일 다운로드를 수행
	 *
	 * @param url          요청 url
	 * @param filePath     파일 저장 경로
	 * @param isUseSession 세션값을 사용할 것인지 설정하는 변수
	 * @param isPost       POST 방식으로 전송을 할 것인지 설정하는 변수
	 */
	public void file(String url, HttpUserMessage reqMessage, String filePath, boolean isUseSession, boolean isPost) throws UnsupportedEncodingException, URISyntaxException {
		// resMessage is cleared because a download reports the saved file path, not a parsed
		// message.
		this.isUseSession = isUseSession;
		this.reqMessage = reqMessage;
		this.resMessage = null;

		if (this.reqMessage == null) throw new NullPointerException("reqMessage is null!");

		setDefineHttpHeaders(this.reqMessage.getDefineHttpHeader());

		String data = reqMessage.getRequestUrl();
		// POST sends the request data as the body; GET appends it after "?" only when it is
		// non-empty, otherwise url is used as given.
		if (isPost) {
			create(FILE_DOWNLOAD_POST, url, data, filePath);
		} else {
			StringBuilder urlFullPath;
			if (data != null && data.length() > 0) {
				urlFullPath = new StringBuilder();
				urlFullPath.append(url);
				urlFullPath.append("?");
				urlFullPath.append(data);

				url = urlFullPath.toString();
			}

			create(FILE_DOWNLOAD_GET, url, null, filePath);
		}
	}

	public void binary(String url) {
		binary(url, true);
	}

	/**
	 * 바이너리 데이터를 받기위해서 수행
	 *
	 * @param url
	 * @param isUseSession 세션값을 사용할 것인지 설정하는 변수
	 */
	public void binary(String url, boolean isUseSession) {
		this.isUseSession = isUseSession;
		create(BINARY_GET, url, null);
	}

	public void binaryPost(String url, HttpUserMessage reqMessage) throws UnsupportedEncodingException, URISyntaxException {
		binaryPost(url, reqMessage, true);
	}

	public void binaryPost(String url, HttpUserMessage reqMessage, boolean isUseSession) throws UnsupportedEncodingException, URISyntaxException {
		binary(url, reqMessage, isUseSession, true);
	}

	public void binary(String url, HttpUserMessage reqMessage) throws UnsupportedEncodingException, URISyntaxException {
		binary(url, reqMessage, true);
	}

	public void binary(String url, HttpUserMessage reqMessage, boolean isUseSession) throws UnsupportedEncodingException, URISyntaxException {
		binary(url, reqMessage, isUseSession, false);
	}

	/**
	 * binary 데이터를 수행
	 *
	 * @param url
	 * @param reqMessage
	 * @param isPost
	 * @throws UnsupportedEncodingException
	 * @throws URISyntaxException
	 */
	public void binary(String url, HttpUserMessage reqMessage, boolean isUseSession, boolean isPost) throws UnsupportedEncodingException, URISyntaxException {
		// reqMessage is not stored on this object, so START carries whatever reqMessage an earlier
		// call left in the field.
		this.isUseSession = isUseSession;

		if (reqMessage == null) throw new NullPointerException("reqMessage is null!");

		setDefineHttpHeaders(reqMessage.getDefineHttpHeader());

		String data = reqMessage.getRequestUrl();
		// Same split as the file variant: POST body versus a "?"-joined query, and the result
		// arrives as a byte array.
		if (isPost) {
			create(BINARY_POST, url, data);
		} else {
			StringBuilder urlFullPath;
			if (data != null && data.length() > 0) {
				urlFullPath = new StringBuilder();
				urlFullPath.append(url);
				urlFullPath.append("?");
				urlFullPath.append(data);

				url = urlFullPath.toString();
			}

			create(BINARY_GET, url, null);
		}
	}

	/**
	 * 파일을 업로드 한다.
	 *
	 * @param url        요청 url
	 * @param uploadFile 업로드할 파일
	 * @throws URISyntaxException
	 * @throws UnsupportedEncodingException
	 */
	public void fileUpload(String url, File uploadFile, HttpUserMessage reqMessage, HttpUserMessage resMessage) throws UnsupportedEncodingException, URISyntaxException {
		// run parses the request data as a JSON object whose keys become form fields before the
		// file part, so getRequestUrl() must return JSON text or be empty.
		this.uploadFile = uploadFile;
		this.reqMessage = reqMessage;
		this.resMessage = resMessage;

		if (this.reqMessage == null) throw new NullPointerException("reqMessage is null!");

		setDefineHttpHeaders(this.reqMessage.getDefineHttpHeader());
		create(FILE_UPLOAD, url, reqMessage.getRequestUrl());
	}

	/**
	 * setSessionValue
	 *
	 * @param httpURLConnection
	 */
	public synchronized void setSessionValue(HttpURLConnection httpURLConnection) {

		// Session handling is skipped entirely when the request opted out, so a no-session
		// response never replaces the stored cookie.
		if (httpURLConnection == null) return;
		if (!isUseSession) return;

		String responseCookieValue = httpURLConnection.getHeaderField(HEADER_DEFINE_RES_COOKIE_KEY_NAME);

		// A response without Set-Cookie keeps the previous cookie and URL; only a non-empty value
		// overwrites both static fields.
		if (responseCookieValue != null && responseCookieValue.length() > 0) {
			cookieValue = responseCookieValue;

			if (httpURLConnection.getURL() != null) {
				urlWhenCookieSync = httpURLConnection.getURL().toString();
			}
		}

		if (DEBUG) {
			Log.i(TAG, "==================== SET SETTION INFO ====================");
			Log.i(TAG, "responseCookieValue : " + (responseCookieValue != null ? "(hidden)" : null));
			Log.i(TAG, "cookieValue : " + (cookieValue != null ? "(hidden)" : null));
			Log.i(TAG, "urlWhenCookieSync : " + urlWhenCookieSync);
			Log.i(TAG, "==========================================================");
		}
	}

	/**
	 * setHttpRequestHeaderSession
	 *
	 * @param httpURLConnection
	 */
	public synchronized void setHttpRequestHeaderSession(HttpURLConnection httpURLConnection) {

		if (httpURLConnection == null) return;

		// Set first, so a caller header named Content-Type replaces it, and FILE_UPLOAD overrides
		// it again after this method returns.
		httpURLConnection.setRequestProperty(HEADER_DEFINE_CONTENT_TYPE, "application/x-www-form-urlencoded");

		if (defineHttpHeaders != null && !defineHttpHeaders.isEmpty()) {
			Set<String> key = defineHttpHeaders.keySet();

			for (String iteratorKey : key) {
				// Skips null or empty names, and a caller Cookie header is skipped when the
				// session is off.
				if (iteratorKey != null && iteratorKey.length() != 0 && (isUseSession || !HEADER_DEFINE_REQ_COOKIE_KEY_NAME.equalsIgnoreCase(iteratorKey))) {
					httpURLConnection.setRequestProperty(iteratorKey, defineHttpHeaders.get(iteratorKey));
				}
			}
		}

		if (!isUseSession) {
			// A Cookie header the caller placed in defineHttpHeaders was skipped above, so a
			// request without a session never sends a cookie.
			httpURLConnection.setRequestProperty(HEADER_DEFINE_REQ_COOKIE_KEY_NAME, null);
			return;
		}

		// Applied after the caller headers, so a stored session cookie replaces any Cookie value
		// the caller supplied; with no stored cookie the caller's value stays.
		if (cookieValue != null) {
			httpURLConnection.setRequestProperty(HEADER_DEFINE_REQ_COOKIE_KEY_NAME, cookieValue);
		}

		if (DEBUG) {
			// Lists each request header and value for debugging.
			Map<String, List<String>> headerKeyValue = httpURLConnection.getRequestProperties();
			Iterator<String> headerIterator = headerKeyValue.keySet().iterator();

			Log.i(TAG, "==================== HEADER INFO ====================");

			if (headerIterator != null) {
				String headerName;
				List<String> valueList;

				while (headerIterator.hasNext()) {
					headerName = headerIterator.next();
					valueList = headerKeyValue.get(headerName);

					for (String str : valueList) {
						// the session cookie is not written to the log
						Log.i(TAG, "Name : " + headerName + ", Value : " + (HEADER_DEFINE_REQ_COOKIE_KEY_NAME.equalsIgnoreCase(headerName) ? "(hidden)" : str));
					}
				}
			} else {
				Log.i(TAG, "headerIterator : " + headerIterator);
			}

			Log.i(TAG, "====================================================");
		}

	}

	/**
	 * setTimeout
	 *
	 * @param iTimeout default is 20000
	 */
	public void setTimeout(int iTimeout) {
		this.iTimeout = iTimeout;
	}

	private void disableConnectionReuseIfNecessary() {
		// keep-alive is turned off before Froyo
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	@Override
	public void run() {

		DataOutputStream os = null;

		if (DEBUG) {
			Log.i(TAG, "==================== REQUEST INFO ====================");
			Log.i(TAG, "method : " + method);
			Log.i(TAG, "url : " + url);
			Log.i(TAG, "data : " + data);
			Log.i(TAG, "filePath : " + filePath);
			Log.i(TAG, "Timeout : " + iTimeout);
			Log.i(TAG, "handler : " + handler);
			Log.i(TAG, "====================================================");
		}

		try {

			// Listener start fires before the URL is parsed, so a malformed URL still produces
			// start, error and finish.
			if (this.httpConnectionListener != null) {
				httpConnectionListener.newtorkStart(this);
			}

			/*
			 * 1. SET A URL WITH OPEN_CONNECT(URL, PORT, PROTOCOL)
			 */

			URL httpUrl = new URL(url);
			// openConnection does not contact the server yet; the request goes out at
			// getOutputStream or getResponseCode.
			httpURLConnection = (HttpURLConnection) httpUrl.openConnection();

			/*
			 * 2. CREATE A CONNECTION
			 */
			httpURLConnection.setDoInput(true);
			httpURLConnection.setConnectTimeout(iTimeout);
			httpURLConnection.setReadTimeout(iTimeout);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setAllowUserInteraction(true);
			// Redirects are followed, so the status code checked below belongs to the final
			// response.
			httpURLConnection.setInstanceFollowRedirects(true);

			// START is posted before any network traffic, carrying reqMessage when one was given.
			if (handler != null) {
				if (reqMessage == null) {
					handler.sendMessage(Message.obtain(handler, START));
				} else {
					handler.sendMessage(Message.obtain(handler, START, reqMessage));
				}
			}

			/*
			 * 3. SET PARAMETERS
			 */
			switch (method) {

				// GET, BITMAP, FILE_DOWNLOAD_GET and BINARY_GET share this shape: headers, status
				// check, cookie capture on 200, then their own process method.
				case GET:
					httpURLConnection.setRequestMethod("GET");
					httpURLConnection.setDoOutput(false);
					setHttpRequestHeaderSession(httpURLConnection);

					/*
					 * 4. GET THE RESPONSE
					 */
					int responseCode = httpURLConnection.getResponseCode();
					// Only 200 counts as success; any other final status, such as 204 or 404,
					// posts ERROR with an HttpResponseException carrying that code, and nothing is
					// posted when there is no handler.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						/*
						 * 5. Get a session value
						 */
						setSessionValue(httpURLConnection);
						processMessageEntity(httpURLConnection);
					} else if (handler != null) {
						Log.e(TAG, "url : " + httpUrl);
						Log.e(TAG, "data : " + data);
						Log.e(TAG, "filePath : " + filePath);
						handler.sendMessage(Message.obtain(handler, ERROR, new HttpResponseException(responseCode, "Http Response Error(" + responseCode + ")")));
					}

					break;

				case POST:
					httpURLConnection.setRequestMethod("POST");
					// The POST-style branches write data as UTF-8 and close the stream before
					// asking for the status, which completes the request body.
					httpURLConnection.setDoOutput(true);
					setHttpRequestHeaderSession(httpURLConnection);

					try {
						/*
						 * 4. SET DATA
						 */
						os = new DataOutputStream(httpURLConnection.getOutputStream());
						os.write(data.getBytes("UTF-8"));
						os.flush();
						os.close();

						/*
						 * 5. GET THE RESPONSE
						 */
						int postResponseCode = httpURLConnection.getResponseCode();
						if (postResponseCode == HttpURLConnection.HTTP_OK) {
							/*
							 * 6. Get a session value
							 */
							setSessionValue(httpURLConnection);
							processMessageEntity(httpURLConnection);
						} else if (handler != null) {
							Log.e(TAG, "url : " + httpUrl);
							Log.e(TAG, "data : " + data);
							Log.e(TAG, "filePath : " + filePath);
							handler.sendMessage(Message.obtain(handler, ERROR, new HttpResponseException(postResponseCode, "Http Response Error(" + postResponseCode + ")")));
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Rethrown so the outer catch posts ERROR, unless the request was
						// cancelled, and notifies the listener.
						throw e;
					}

					break;

				case BITMAP:
					httpURLConnection.setRequestMethod("GET");
					httpURLConnection.setDoOutput(false);
					setHttpRequestHeaderSession(httpURLConnection);

					/*
					 * 4. GET THE RESPONSE
					 */
					int bitmapResponseCode = httpURLConnection.getResponseCode();
					if (bitmapResponseCode == HttpURLConnection.HTTP_OK) {
						/*
						 * 5. Get a session value
						 */
						setSessionValue(httpURLConnection);
						processBitmapEntity(httpURLConnection);
					} else if (handler != null) {
						Log.e(TAG, "url : " + httpUrl);
						Log.e(TAG, "data : " + data);
						Log.e(TAG, "filePath : " + filePath);
						handler.sendMessage(Message.obtain(handler, ERROR, new HttpResponseException(bitmapResponseCode, "Http Response Error(" + bitmapResponseCode + ")")));
					}

					break;

				case FILE_DOWNLOAD_GET:
					httpURLConnection.setRequestMethod("GET");
					httpURLConnection.setDoOutput(false);
					setHttpRequestHeaderSession(httpURLConnection);

					/*
					 * 4. GET THE RESPONSE
					 */
					int fileResponseCode = httpURLConnection.getResponseCode();
					if (fileResponseCode == HttpURLConnection.HTTP_OK) {
						/*
						 * 5. Get a session value
						 */
						setSessionValue(httpURLConnection);
						processFileDownloadEntity(httpURLConnection, filePath);
					} else if (handler != null) {
						Log.e(TAG, "url : " + httpUrl);
						Log.e(TAG, "data : " + data);
						Log.e(TAG, "filePath : " + filePath);
						handler.sendMessage(Message.obtain(handler, ERROR, new HttpResponseException(fileResponseCode, "Http Response Error(" + fileResponseCode + ")")));
					}
					break;

				// Same as POST except that a 200 body is written to filePath instead of being read
				// as text.
				case FILE_DOWNLOAD_POST:
					httpURLConnection.setRequestMethod("POST");
					httpURLConnection.setDoOutput(true);
					setHttpRequestHeaderSession(httpURLConnection);

					try {
						/*
						 * 4. SET DATA
						 */
						os = new DataOutputStream(httpURLConnection.getOutputStream());
						os.write(data.getBytes("UTF-8"));
						os.flush();
						os.close();

						/*
						 * 5. GET THE RESPONSE
						 */
						int filePostResponseCode = httpURLConnection.getResponseCode();
						if (filePostResponseCode == HttpURLConnection.HTTP_OK) {
							/*
							 * 6. Get a session value
							 */
							setSessionValue(httpURLConnection);
							processFileDownloadEntity(httpURLConnection, filePath);
						} else if (handler != null) {
							Log.e(TAG, "url : " + httpUrl);
							Log.e(TAG, "data : " + data);
							Log.e(TAG, "filePath : " + filePath);
							handler.sendMessage(Message.obtain(handler, ERROR, new HttpResponseException(filePostResponseCode, "Http Response Error(" + filePostResponseCode + ")")));
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
					break;

				case BINARY_GET:
					httpURLConnection.setRequestMethod("GET");
					httpURLConnection.setDoOutput(false);
					setHttpRequestHeaderSession(httpURLConnection);

					/*
					 * 4. GET THE RESPONSE
					 */
					int binaryResponseCode = httpURLConnection.getResponseCode();
					if (binaryResponseCode == HttpURLConnection.HTTP_OK) {
						/*
						 * 5. Get a session value
						 */
						setSessionValue(httpURLConnection);
						processBinaryDownloadEntity(httpURLConnection);
					} else if (handler != null) {
						Log.e(TAG, "url : " + httpUrl);
						Log.e(TAG, "data : " + data);
						Log.e(TAG, "filePath : " + filePath);
						handler.sendMessage(Message.obtain(handler, ERROR, new HttpResponseException(binaryResponseCode, "Http Response Error(" + binaryResponseCode + ")")));
					}
					break;

				// Same as POST except that a 200 body is gathered into a byte array.
				case BINARY_POST:
					httpURLConnection.setRequestMethod("POST");
					httpURLConnection.setDoOutput(true);
					setHttpRequestHeaderSession(httpURLConnection);

					try {
						/*
						 * 4. SET DATA
						 */
						os = new DataOutputStream(httpURLConnection.getOutputStream());
						os.write(data.getBytes("UTF-8"));
						os.flush();
						os.close();

						/*
						 * 5. GET THE RESPONSE
						 */
						int binaryPostResponseCode = httpURLConnection.getResponseCode();
						if (binaryPostResponseCode == HttpURLConnection.HTTP_OK) {
							/*
							 * 6. Get a session value
							 */
							setSessionValue(httpURLConnection);
							processBinaryDownloadEntity(httpURLConnection);
						} else if (handler != null) {
							Log.e(TAG, "url : " + httpUrl);
							Log.e(TAG, "data : " + data);
							Log.e(TAG, "filePath : " + filePath);
							handler.sendMessage(Message.obtain(handler, ERROR, new HttpResponseException(binaryPostResponseCode, "Http Response Error(" + binaryPostResponseCode + ")")));
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
					break;

				case FILE_UPLOAD:
					httpURLConnection.setRequestMethod("POST");
					httpURLConnection.setDoOutput(true);
					setHttpRequestHeaderSession(httpURLConnection);
					// Runs after setHttpRequestHeaderSession, so the multipart content type
					// replaces both the form default and any caller Content-Type.
					httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
					httpURLConnection.setRequestProperty(HEADER_DEFINE_CONTENT_TYPE, "multipart/form-data;boundary=" + STR_BOUNDARY);

					FileInputStream fileInputStream = null;
					try {
						os = new DataOutputStream(httpURLConnection.getOutputStream());

						long totalLength = uploadFile.length(); // 업로드 파일 전체 길이
						long perLength = 0; // 파일 업로드중 업로드 된 길이

						int bytesRead;

						fileInputStream = new FileInputStream(uploadFile.getPath());
						// Progress for an upload is measured against the local file size, counted
						// per chunk written.
						ProgressInfo progressInfo = new ProgressInfo(uploadFile.getAbsolutePath(), totalLength);
						// For data {"id":"7"} the preamble is "--B", then a part naming id with
						// value 7, then "--B" again, then the userfile part header with the file
						// name, where B is STR_BOUNDARY and each line ends in CRLF.
						StringBuffer bufferBoundary = new StringBuffer();
						bufferBoundary.append("--").append(STR_BOUNDARY).append("\r\n");

						if (data != null && !data.equals("")) {
							JSONObject jsonObject = new JSONObject(data);

							Iterator<String> iterator = jsonObject.keys();

							String key = "";
							while (iterator.hasNext()) {
								key = iterator.next();

								bufferBoundary.append("Content-Disposition: form-data; name=\"")
										.append(key)
										.append("\"")
										.append("\r\n")
										.append("\r\n")
										.append(jsonObject.getString(key))
										.append("\r\n")
										.append("--")
										.append(STR_BOUNDARY)
										.append("\r\n");
							}
						}

						bufferBoundary.append("Content-Disposition: form-data; name=\"userfile\"; filename=\"")
								.append(uploadFile.getName())
								.append("\"")
								.append("\r\n")
								.append("Content-Type: Application/octet-stream")
								.append("\r\n")
								.append("\r\n");

						os.write(bufferBoundary.toString().getBytes("UTF-8"));

						byte[] uploadBuffer = new byte[FileUploadBufferSize];

						// One PROGERSS message per 4096-byte chunk, each carrying the same
						// ProgressInfo object updated in place.
						while ((bytesRead = fileInputStream.read(uploadBuffer)) != -1) {
							os.write(uploadBuffer, 0, bytesRead);
							perLength += bytesRead;
							progressInfo.setProgressLength(perLength);

							if (handler != null) {
								handler.sendMessage(Message.obtain(handler, PROGERSS, progressInfo));
							}
						}

						// Reuses the buffer for the closing delimiter: CRLF after the file bytes,
						// then "--", the boundary and "--".
						bufferBoundary.setLength(0);
						bufferBoundary.append("\r\n").append("--").append(STR_BOUNDARY).append("--").append("\r\n");

						os.write(bufferBoundary.toString().getBytes("UTF-8"));

						os.flush();
						os.close();

						/*
						 * 4. Get a session value and the response
						 */
						setSessionValue(httpURLConnection);
						processMessageEntity(httpURLConnection);
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					} finally {
						if (fileInputStream != null) {
							try {
								fileInputStream.close();
							} catch (IOException e) {
							}
						}
					}

					break;
			}

		} catch (Exception exception) {
			Log.e(TAG, "url : " + url);
			Log.e(TAG, "data : " + data);

			if (!cancel) {
				if (exception instanceof WindowManager.BadTokenException) {
					if (handler != null) {
						handler.removeMessages(HANDLER_REMOVE);
					}
				} else if (handler != null) {
					handler.sendMessage(Message.obtain(handler, ERROR, exception));
				}
			}

			if (this.httpConnectionListener != null) {
				httpConnectionListener.newtorkError(exception);
			}

		} finally {
			// The branches already closed os on success; this second flush and close covers
			// failures midway and ignores the IOException a closed stream may raise.
			if (os != null) {
				try {
					os.flush();
				} catch (IOException e) {
				}

				try {
					os.close();
				} catch (IOException e) {
				}
			}

			if (httpURLConnection != null) httpURLConnection.disconnect();

			// Cleared so reload can tell the request has ended, and done before didComplete lets
			// the manager move on.
			httpURLConnection = null;
			ConnectionManager.getInstance().didComplete(this);

			if (this.httpConnectionListener != null) {
				httpConnectionListener.newtorkFinish(this);
			}
		}
	}

	/**
	 * Reads the whole body as text and posts it, or fills resMessage from it as JSON and posts
	 * that.
	 */
	private void processMessageEntity(HttpURLConnection httpURLConnection) throws Exception {

		if (httpURLConnection == null) return;
		if (cancel) return;

		// getContentLength is -1 when the server sends no length, so receivers must handle a
		// negative total.
		ProgressInfo progressInfo = new ProgressInfo(url, httpURLConnection.getContentLength());

		// Uses the platform default charset, and readLine drops line breaks, so "a\nb" arrives as
		// "ab" and the byte count can fall short of the content length.
		BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()), 4 * 1024);
		StringBuffer buff = new StringBuffer();

		String line = null;
		long progressLength = 0;

		try {
			while ((line = reader.readLine()) != null) {

				// A cancelled read returns without posting anything; the finally block still
				// closes the reader.
				if (cancel) {
					return;
				}

				buff.append(line);
				progressLength += line.getBytes().length;
				progressInfo.setProgressLength(progressLength);

				if (handler != null) {
					handler.sendMessage(Message.obtain(handler, PROGERSS, progressInfo));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			// After a cancel, exceptions from the disconnected stream are swallowed and the check
			// below returns quietly.
			if (!cancel) {
				throw e;
			}
		} finally {
			reader.close();
		}

		if (cancel) return;

		if (DEBUG) {
			Log.i(TAG, "==================== RESPONSE INFO ====================");
			Log.i(TAG, "(processMessageEntity) : " + buff.toString());
			Log.i(TAG, "=======================================================");
		}

		Message message = null;

		// With resMessage, bad JSON or a failure in readToHttp posts ERROR with that exception
		// instead of SUCCEED; the finally sends whichever message was built.
		if (resMessage != null) {
			try {
				JSONObject jsonObject = new JSONObject(buff.toString());

				resMessage.readToHttp(jsonObject);

				if (handler != null) {
					message = Message.obtain(handler, SUCCEED, resMessage);
				}

			} catch (Exception e) {
				if (handler != null) {
					message = Message.obtain(handler, ERROR, e);
				}
			} finally {
				if (handler != null) {
					handler.sendMessage(message);
				}
			}
		} else {
			Log.d(TAG, "resMessage is null");
			if (handler != null) {
				handler.sendMessage(Message.obtain(handler, SUCCEED, buff.toString()));
			}
		}

	}

	private void processBitmapEntity(HttpURLConnection httpURLConnection) throws Exception {

		if (httpURLConnection == null) return;
		if (cancel) return;

		// decodeStream returns null for data it cannot decode, and that null is still posted as
		// SUCCEED.
		Bitmap bitmap = BitmapFactory.decodeStream(httpURLConnection.getInputStream());

		if (DEBUG) {
			Log.i(TAG, "==================== RESPONSE INFO ====================");
			Log.i(TAG, "(processBitmapEntity) : " + bitmap);
			Log.i(TAG, "=======================================================");
		}

		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, SUCCEED, bitmap));
		}
	}

	/**
	 * Streams the body into a temp file next to savFilePath, then moves it into place and posts
	 * the final path as SUCCEED.
	 */
	private void processFileDownloadEntity(HttpURLConnection httpURLConnection, String savFilePath) throws Exception {

		if (httpURLConnection == null) return;
		if (cancel) return;

		long totalLength = httpURLConnection.getContentLength();

		if (DEBUG) {
			Log.i(TAG, "==================== RESPONSE INFO ====================");
			Log.i(TAG, "(processFileDownloadEntity) : ");
			Log.i(TAG, "totalLength : " + totalLength);
		}

		// Zero means an empty body and is reported as a missing file; -1 (unknown length) is
		// allowed through.
		if (totalLength == 0) {
			if (handler != null) {
				handler.sendMessage(Message.obtain(handler, ERROR, new HttpFileDownloadFileNotExsitException()));
			}
			return;
		}

		long freeSpaceInternalMemorySize = SystemUtils.getAvailableInternalMemorySize();

		if (DEBUG) {
			Log.i(TAG, "freeSpaceInternalMemorySize : " + freeSpaceInternalMemorySize);
		}

		// Compares with internal storage free space: a 5,000,000-byte body with 4,000,000 bytes
		// free posts the storage exception and downloads nothing, while an unknown length of -1
		// always passes this check.
		if (totalLength >= freeSpaceInternalMemorySize) {
			if (handler != null) {
				handler.sendMessage(Message.obtain(handler, ERROR, new HttipLackFileStorageSpaceException("Lack of storage space (" + savFilePath + ")")));
			}
			return;
		}

		InputStream is = new BufferedInputStream(httpURLConnection.getInputStream());
		File tempFile;
		File originalFile = new File(savFilePath);
		// savFilePath must include a parent directory, since getParentFile is used here without a
		// null check.
		String originalFilePath = originalFile.getParentFile().getAbsolutePath();
		String originalFileName = originalFile.getName();
		String FileExt = ".tmp";
		int lastIndexOfDot = originalFileName.lastIndexOf(".");
		FileOutputStream fos = null;
		Exception exception = null;
		boolean isExt = false;

		// A dot after the first character sets the suffix, so "report.pdf" gives ".pdf" and isExt
		// true, while ".profile" or "data" keep ".tmp".
		if (lastIndexOfDot > 0) {
			isExt = true;
			FileExt = originalFileName.substring(lastIndexOfDot, originalFileName.length());
		}

		if (!originalFile.getParentFile().isDirectory()) {
			originalFile.getParentFile().mkdirs();
		}

		// For example, saving "/d/report.pdf" writes "/d/temp_<unique>.pdf" first. Each download gets
		// its own temp file, also when two into one folder start in the same millisecond.
		tempFile = File.createTempFile("temp_", FileExt, new File(originalFilePath));
		fos = new FileOutputStream(tempFile);

		if (DEBUG) {
			Log.i(TAG, "savFilePath : " + savFilePath);
			Log.i(TAG, "originalFile : " + originalFile.getAbsolutePath());
			Log.i(TAG, "originalFilePath : " + originalFilePath);
			Log.i(TAG, "originalFileName : " + originalFileName);
			Log.i(TAG, "FileExt : " + FileExt);
			Log.i(TAG, "tempFile : " + tempFile.getAbsolutePath());
		}

		try {
			ProgressInfo progressInfo = new ProgressInfo(url, totalLength);
			long perLength = 0;

			int delayCount = 0;
			// The loop stops once the advertised length has arrived, without waiting for
			// end-of-stream. An unknown length (-1) is read until end-of-stream.
			while ((totalLength < 0 || perLength < totalLength) && !cancel) {

				int numRead = is.read(buffer, 0, buffer.length);

				// A premature end of stream with a known length is retried: each -1 counts, any
				// data resets the count, and the eleventh -1 in a row throws IOException, e.g.
				// when a 10,000-byte body stops at 8,000.
				if (numRead == -1) {
					if (totalLength < 0) {
						break;
					}
					delayCount++;
					if (delayCount > 10) {
						throw new IOException();
					}
					continue;
				}

				perLength += numRead;
				progressInfo.setProgressLength(perLength);

				// Progress is posted before the chunk is written to disk.
				if (handler != null) {
					handler.sendMessage(Message.obtain(handler, PROGERSS, progressInfo));
				}

				fos.write(buffer, 0, numRead);
				delayCount = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			exception = e;
		} finally {
			if (is != null) {
				is.close();
				is = null;
			}

			if (fos != null) {
				fos.flush();
				fos.close();
				fos = null;
			}
		}

		// 에러가 발생했거나 취소가 되면 다운로드한 임시파일을 삭제한다.
		if (exception != null || cancel) {
			tempFile.delete();
		}

		if (cancel) return;

		// With a handler the error is posted and swallowed; without one it is rethrown into run's
		// catch, which only informs the listener.
		if (exception != null) {
			if (handler != null) {
				handler.sendMessage(Message.obtain(handler, ERROR, exception));
				return;
			}

			throw exception;
		}

		// The rename and copy happen only when a handler exists; otherwise the data stays in the
		// temp file under its temp name.
		if (handler != null) {
			// The old file is removed first so that renameTo can take its name.
			if (originalFile.isFile()) {
				originalFile.delete();
			}

			boolean result = tempFile.renameTo(originalFile);
			String filePath = null;
			// 저장 파일을 정상적으로 바꾸면 파일을 삭제하고 리턴
			if (result) {
				filePath = originalFile.getAbsolutePath();
				tempFile.delete();
			} else {
				// On a failed rename a directory at the target path is removed (File.delete only
				// succeeds on an empty one), then a copy is tried only for names with an
				// extension; if the copy fails or is skipped, SUCCEED reports the temp file path
				// instead.
				if (originalFile.isDirectory()) {
					originalFile.delete();
				}

				boolean fileCopySucess = false;

				if (isExt) {
					fileCopySucess = FileUtils.fileCopy(tempFile, originalFile);
				}

				if (fileCopySucess) {
					filePath = originalFile.getAbsolutePath();
					tempFile.delete();
				} else {
					filePath = tempFile.getAbsolutePath();
				}
			}

			// Marks the temp file for removal when the VM exits, which also applies when the
			// reported path is the temp file itself.
			tempFile.deleteOnExit();

			if (DEBUG) {
				Log.i(TAG, "rename : " + result);
				Log.i(TAG, "filePath : " + filePath);
			}

			handler.sendMessage(Message.obtain(handler, SUCCEED, filePath));
		}

		if (DEBUG) {
			Log.i(TAG, "=======================================================");
		}
	}

	/**
	 * Same loop as the file download but collects the body in memory and posts it as a byte[] with
	 * SUCCEED, with no storage check.
	 */
	private void processBinaryDownloadEntity(HttpURLConnection httpURLConnection) throws Exception {

		if (httpURLConnection == null) return;
		if (cancel) return;

		long totalLength = httpURLConnection.getContentLength();

		if (DEBUG) {
			Log.i(TAG, "==================== RESPONSE INFO ====================");
			Log.i(TAG, "(processBinaryDownloadEntity) : ");
			Log.i(TAG, "totalLength : " + totalLength);
			Log.i(TAG, "=======================================================");
		}

		if (totalLength == 0) {
			if (handler != null) {
				handler.sendMessage(Message.obtain(handler, ERROR, new HttpFileDownloadFileNotExsitException()));
			}
			return;
		}

		if (cancel) return;

		InputStream is = new BufferedInputStream(httpURLConnection.getInputStream());
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		Exception exception = null;

		try {

			ProgressInfo progressInfo = new ProgressInfo(url, totalLength);
			long perLength = 0;

			int delayCount = 0;
			// Stops at the advertised length or, for an unknown length, at end of stream; eleven
			// empty reads in a row on a short body throw IOException.
			while ((totalLength < 0 || perLength < totalLength) && !cancel) {

				int numRead = is.read(buffer, 0, buffer.length);

				if (numRead == -1) {
					if (totalLength < 0) {
						break;
					}
					delayCount++;
					if (delayCount > 10) {
						throw new IOException();
					}
					continue;
				}

				perLength += numRead;
				progressInfo.setProgressLength(perLength);

				if (handler != null) {
					handler.sendMessage(Message.obtain(handler, PROGERSS, progressInfo));
				}

				baos.write(buffer, 0, numRead);
				delayCount = 0;
			}
		} catch (Exception e) {
			exception = e;
		} finally {
			is.close();

			baos.flush();
			baos.close();
		}

		// A cancelled download posts nothing, even if bytes were read or an exception occurred.
		if (cancel) return;

		if (exception != null) {
			if (handler != null) {
				handler.sendMessage(Message.obtain(handler, ERROR, exception));
				return;
			}

			throw exception;
		}

		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, SUCCEED, baos.toByteArray()));
		}

	}

	/*
	 * reload the same request.
	 */
	public void reload() {

		// Ignored while a connection is active; otherwise re-queues with the last method, url,
		// data and path, keeping the stored headers, messages and session flag.
		if (httpURLConnection != null) return;

		create(method, url, data, filePath);
	}

	/*
	 * getHandler
	 */
	public Handler getHandler() {
		return handler;
	}

	/*
	 * setHandler
	 */
	public void setHandler(Handler newHandler) {
		handler = newHandler;
	}

	/*
	 * setUrl
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/*
	 * getUrl
	 */
	public String getUrl() {
		return this.url;
	}

	/*
	 * getMethod
	 */
	public int getMethod() {
		return this.method;
	}

	/*
	 * getData
	 */
	public String getData() {
		return data;
	}

	/*
	 * stopLoading
	 */
	public void stopLoading() {
		// Set before disconnecting so that the exceptions the disconnect causes in the read loops
		// and in run are treated as a cancel, not posted as ERROR.
		cancel = true;

		if (httpURLConnection != null) {
			try {
				httpURLConnection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void close() {
		// After this the object has no handler, so a later run reports nothing to the UI; create
		// reallocates the buffer if the object is reused.
		stopLoading();
		handler = null;
		httpURLConnection = null;
		reqMessage = null;
		resMessage = null;
		buffer = null;
	}

	/**
	 * <strong>Comment</strong> : 사용자 정의 Http Header Hashtable<br>
	 *
	 * @param requestPropertyList
	 */
	public void setDefineHttpHeaders(Hashtable<String, String> requestPropertyList) {
		this.defineHttpHeaders = requestPropertyList;
	}

	public void setPutDefineHttpHeader(String key, String value) {
		// Needs a table set earlier through setDefineHttpHeaders or a request message; with none
		// this throws NullPointerException.
		defineHttpHeaders.put(key, value);
	}

	public boolean getRemoveDefineHttpHeader(String key) {
		// Returns true only when the key was present and has been removed; a missing table or key
		// returns false.
		if (defineHttpHeaders != null && !defineHttpHeaders.isEmpty() && defineHttpHeaders.containsKey(key)) {
			defineHttpHeaders.remove(key);
			return true;
		}
		return false;
	}

	public HttpUserMessage getRequestHttpUserMessage() {
		return reqMessage;
	}

	public HttpUserMessage getResponseHttpUserMessage() {
		return resMessage;
	}

	/**
	 * Http Connection Listener<br>
	 */
	public interface HttpConnectionListener {
		/**
		 * start and finish are called from run around every queued execution; error receives only
		 * exceptions caught in run, not the ERROR messages posted for non-200 statuses or download
		 * failures handled with a handler.
		 */
		public void newtorkStart(HttpConnection httpConnection);

		public void newtorkFinish(HttpConnection httpConnection);

		public void newtorkError(Exception e);
	}

	public static String getCookieValue() {
		// The last non-empty Set-Cookie value stored by any instance, or null if none was
		// received.
		return cookieValue;
	}

	public static String getUrlWhenCookieSync() {
		return urlWhenCookieSync;
	}

}
