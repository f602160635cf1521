/*
 * Extends NextSWebView with server requests, file downloads and a two-finger long-press gesture.
 * requestServerData either answers from an HttpMessageCache or posts through an HttpConnection.
 * That connection's Handler turns START, ERROR and SUCCEED messages into JavaScript callbacks and
 * calls on the optional CustomNextSWebViewHttpRequestListener. requestFileDownload checks that the
 * target path stays inside the download root. It then drives a progress dialog from PROGERSS
 * messages and opens the finished file with an ACTION_VIEW intent. Started connections are tracked
 * in networkPool through their listener, and abortServerRequest, detaching and cancelling the
 * progress dialog close and clear that pool.
 */
package com.ixriren.android.bizsuite.view.nexts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.activity.CommonWebViewActivity;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.dialog.DialogBarProgress;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.http.HttpMessageCache;
import com.ixriren.android.bizsuite.http.protocal.WebViewReqMessage;
import com.ixriren.android.bizsuite.http.protocal.WebViewResMessage;
import com.ixriren.android.common.http.HttpConnection;
import com.ixriren.android.common.http.ProgressInfo;
import com.ixriren.android.common.http.exception.HttipLackFileStorageSpaceException;
import com.ixriren.android.common.http.exception.HttpFileDownloadFileNotExsitException;
import com.ixriren.android.nexts.DefaultWebCommandBaseData;
import com.ixriren.android.nexts.NextSWebView;
import com.ixriren.android.nexts.exception.HttpLackFileStorageSpaceException;
import com.ixriren.android.nexts.protocol.ProtocolMessageDefine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * nextWebView 클레스를 커스터마이징한 클레스
 *
 */
public class CustomNextSWebView extends NextSWebView {

    private static final String TAG = CustomNextSWebView.class.getSimpleName();
    // 서버 응답 캐시 유지 시간
    private static final long CACHE_KEEP_TIME = 20 * 60 * 1000;
    /**
     * Created lazily on the first cache read or successful response, and set back to null on
     * detach so the next use fetches it again through getInstance.
     */
    private HttpMessageCache messageCache = null;
    /**
     * The single download progress dialog; null means none is showing, which barProgressShow uses
     * to choose between creating and updating it.
     */
    private Dialog barProgressDialog = null;

    private Handler mHandler = new Handler();
    /**
     * Non-null only while a two-finger action is scheduled and has neither run nor been cancelled.
     */
    private Runnable mLongTouchAction = null;

    /**
     * Every constructor ends in init, so the touch listener is installed however the view is
     * created or inflated.
     */
    public CustomNextSWebView(Context context) {
        super(context);
        init(context);
    }

    public CustomNextSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);

    }

    public CustomNextSWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(final Context context) {
        // 캐시 모드 사용 설정
        setDrawingCacheEnabled(true);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking strips the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger caused them.
                int action = event.getAction() & MotionEvent.ACTION_MASK;

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting any finger, or a cancel, before the delay expires removes the
                        // pending action and consumes this event by returning true, so the WebView
                        // does not see that up.
                        if (mLongTouchAction != null) {
                            // Stop whatever is going to happen with a touch event
                            mHandler.removeCallbacks(mLongTouchAction);
                            mLongTouchAction = null;
                            return true;
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // More than one pointer has been pressed

                        if (mLongTouchAction == null) {
                            // Only one action is scheduled at a time; a third finger going down
                            // while one is pending does not restart the delay.
                            mLongTouchAction = new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "View Captured!!", Toast.LENGTH_LONG).show();
                                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(1000);
                                    // Reset after running, so the next second-finger press can
                                    // schedule again and a later up falls through to the WebView.
                                    mLongTouchAction = null;
                                }
                            };
                            // The delay is the system long-press timeout plus 1000 ms; with a 500
                            // ms timeout, both fingers must stay down for 1500 ms.
                            mHandler.postDelayed(mLongTouchAction, ViewConfiguration.getLongPressTimeout() + 1000);
                        }

                        break;
                    default:
                        break;
                }
                // Returning false leaves scrolling, zooming and taps to the WebView's own
                // handling.
                return false;
            }
        });
    }

    /**
     * 이미지(Bitmap)로 부터 파일 경로를 리턴, 이미지는 캐쉬 디렉토리에 기록
     */
    private String getFilePathFromBitmap(Bitmap bitmap) {
        // Writes the bitmap as a PNG into the download cache directory, named from the current
        // time with the pattern below plus ".png". It returns the file's absolute path if the file
        // exists afterwards, otherwise null.
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_hhmmss");
        String fileName = sdf.format(new Date(time)) + ".png";

        File cacheDir = BizBoxSuiteApp.getExternalCacheDir(getContext(), BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD);
        FileOutputStream out = null;
        try {
            // The directory is created on demand; when it already exists, mkdirs is not called.
            if (!cacheDir.isDirectory())
                cacheDir.mkdirs();
            out = new FileOutputStream(cacheDir.getAbsolutePath() + File.separator + fileName);
            // PNG is lossless, so Bitmap.compress ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
            }
        }
        // The return value depends on whether the file exists, not on compress's result; after a
        // FileNotFoundException no file was written, so null is returned.
        File cachePath = new File(cacheDir, fileName);
        if (cachePath.exists()) {
            return cachePath.getAbsolutePath();
        } else {
            System.out.println("File not found Error : ( " + cachePath.getAbsolutePath() + " )");
            return null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissed here so the progress dialog does not outlive the window the view was attached
        // to.
        if (barProgressDialog != null) {
            barProgressDialog.dismiss();
            barProgressDialog = null;
        }

        messageCache = null;
        // Pending connections are closed and the pool emptied before the superclass detaches, in
        // the same way abortServerRequest does.
        if (networkPool != null) {
            for (HttpConnection connect : networkPool) {
                if (connect == null) continue;
                connect.close();
            }

            networkPool.clear();
        }


        super.onDetachedFromWindow();
    }

    @Override
    public void destroy() {
        // Pending requests are closed before the WebView itself is destroyed.
        abortServerRequest();
        super.destroy();
    }


    private String getServerResponseDataReplace(String responseData) {
        if (responseData == null || responseData.length() == 0) {
            return responseData;
        }
        responseData = responseData.replace("\\", "\\\\");
        responseData = responseData.replace("'", "\\'");
        return responseData;
    }

    /**
     * 진행 중인 HttpConnection 목록
     */
    private Vector<HttpConnection> networkPool = new Vector<HttpConnection>();

    @Override
    public void abortServerRequest() {
        // Field initializers run only after super(...) returns, so if this override is reached
        // during the superclass constructor, networkPool is still null.
        if ((networkPool != null)) {
            for (HttpConnection connect : networkPool) {
                if (connect == null) continue;
                connect.close();
            }
            networkPool.clear();
        }
    }

    @Override
    public void requestServerData(String url, String paramData, String callJavaScriptName, String cacheKey) {
        // Passing true means the cache is never read on this path, though a successful response is
        // still written to it.
        requestServerData(url, paramData, callJavaScriptName, cacheKey, true);
    }

    @Override
    public void requestServerData(final String url, final String paramData, final String callJavaScriptName, final String cacheKey, boolean isRequest) {
        // Lookup key for the cache; url "/api" with paramData "a=1" gives "/api?a=1", so equal url
        // and parameters share one entry.
        String transactionId = url + "?" + paramData;

        // 캐쉬를 사용할때.
        if (isRequest == false) {
            // isRequest false allows the cache. On a hit, onRequest, the JavaScript callback and
            // onResponse run synchronously in the same order as on the network path, and no
            // connection is made. A miss falls through to a network request.
            if (messageCache == null)
                messageCache = HttpMessageCache.getInstance(CACHE_KEEP_TIME);

            String responseData = messageCache.getValue(transactionId);
            if (responseData != null) {
                if (httpWebReqListener != null) {
                    httpWebReqListener.onRequest(cacheKey);
                }
                if (callJavaScriptName != null && callJavaScriptName.length() > 0) {
                    execJavaScripte(callJavaScriptName, responseData);
                }
                if (httpWebReqListener != null) {
                    httpWebReqListener.onResponse(cacheKey, responseData);
                }
                return;
            }
        }
        // Precondition: the view's context must be a CommonWebViewActivity. The cast sits outside
        // the try, so a ClassCastException reaches the caller instead of onError.
        CommonWebViewActivity activity = (CommonWebViewActivity) CustomNextSWebView.this.getContext();
        WebViewReqMessage reqMsg = new WebViewReqMessage(getContext(), activity.getSessionData());
        reqMsg.setRequestParameter(paramData);

        WebViewResMessage resMessage = new WebViewResMessage();
        // The transaction id and callback name travel with the response message, and the SUCCEED
        // branch reads them back from it.
        resMessage.setData(transactionId, callJavaScriptName);

        try {
            // The no-argument Handler binds to the calling thread's Looper, so this method must
            // run on a thread that has one, and every message below is handled on that thread.
            HttpConnection connect = new HttpConnection(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg == null)
                        return;
                    switch (msg.what) {
                        case HttpConnection.START:
                            if (httpWebReqListener != null) {
                                httpWebReqListener.onRequest(cacheKey);
                            }
                            break;
                        case HttpConnection.ERROR:
                            Exception e = (Exception) msg.obj;
                            e.printStackTrace();
                            // 거두성 예외처리 타입중 요청한 파일이 없다는  예외 타입을 거두성 예외 처리를 하기 위해 Exception 타입 변환
                            if (e instanceof HttpFileDownloadFileNotExsitException) {
                                // The common library's file-missing and storage-space exceptions
                                // are swapped for the nexts-package types, so
                                // ProtocolMessageDefine can build the error payload. That payload
                                // reaches the same JavaScript callback a success would.
                                e = new com.ixriren.android.nexts.exception.HttpFileDownloadFileNotExsitException();
                            } else if (e instanceof HttipLackFileStorageSpaceException) {
                                e = new HttpLackFileStorageSpaceException();
                            }
                            // 거두성 예외처리
                            CustomNextSWebView.this.execJavaScripte(callJavaScriptName, ProtocolMessageDefine.getSystemExceptionData(CustomNextSWebView.this.getContext(), cacheKey, e));
                            if (httpWebReqListener != null) {
                                httpWebReqListener.onError(cacheKey);
                            }
                            break;
                        case HttpConnection.SUCCEED:
                            WebViewResMessage responseMsg = (WebViewResMessage) msg.obj;
                            // 응답 자료 받기
                            String responseData = responseMsg.getJsonString();
                            // 캐시를 사용할때.
                            if (messageCache == null)
                                messageCache = HttpMessageCache.getInstance(CACHE_KEEP_TIME);
                            // Only responses with error code "0" are cached. A cache hit is escaped
                            // by execJavaScripte like a fresh response.
                            if (responseMsg.getErrorCode().equals("0")) {
                                // Stored under responseMsg.getCacheKey(), while reads use
                                // transactionId, which was handed to the message through setData;
                                // a later isRequest=false call with the same url and paramData
                                // looks up that string.
                                messageCache.putValue(responseMsg.getCacheKey(), responseData);
                            }

                            // 받은 값 JAVA 스크립트 호출
                            execJavaScripte(responseMsg.getCallJavaScriptName(), responseData);
                            if (httpWebReqListener != null) {
                                httpWebReqListener.onResponse(cacheKey, responseData);
                            }
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            });
            // Applies to both server posts and file downloads in this class, in whatever unit
            // HttpConnection.setTimeout uses.
            connect.setTimeout(60000);
            connect.post(url, reqMsg, resMessage);
            // The connection joins networkPool when it reports a start and leaves it when it
            // reports a finish, so abortServerRequest only reaches connections in between.
            connect.setHttpConnectionListener(new HttpConnection.HttpConnectionListener() {
                public void newtorkStart(HttpConnection connection) {
                    networkPool.add(connection);
                }

                public void newtorkFinish(HttpConnection connection) {
                    networkPool.remove(connection);
                }

                public void newtorkError(Exception e) {
                }
            });
        } catch (Exception e) {
            // If building or starting the connection fails, only the listener's onError is told;
            // the JavaScript callback receives nothing on this path.
            e.printStackTrace();
            if (httpWebReqListener != null) {
                httpWebReqListener.onError(cacheKey);
            }
        }
    }

    @Override
    public void requestFileDownload(String fileDownUrl, String fileName) {
        Context context = getContext();

        // This check and the file name checks below sit outside the try, so the caller gets an
        // IllegalArgumentException instead of an error dialog.
        if (fileDownUrl == null || fileDownUrl.length() == 0) {
            throw new IllegalArgumentException(context.getString(R.string.message_server_download_url_not_found) + " (fileUrl:" + fileDownUrl + ")");
        }
        // fileName이 지정되지 않았을 경우 서버 경로에서파일이름을 가져온다.
        if (fileName == null || fileName.length() == 0) {
            // Falls back to the last path segment of the URL.
            fileName = getFileName(fileDownUrl);
        }
        // 유효성 재처리
        if (fileName == null || fileName.length() == 0) {
            // Checked again because getFileName returns null for a malformed URL and "" for a path
            // ending in '/'.
            throw new IllegalArgumentException("fileName is wrong~!! (fileName : " + fileName + ")");
        }
        try {
            // WebCommandBaseData 정보 얻기
            DefaultWebCommandBaseData defaultCommandBaseData = getWebCommandFactory().getDefaultWebCommandBaseData();
            // WebCommandBaseData 정보 유효성 체크.
            if (defaultCommandBaseData == null) {
                // Thrown inside the try, so it ends in the error dialog instead of reaching the
                // caller.
                throw new NullPointerException("defaultCommandBaseData is null~!");
            }

            // 파일 다운로드 경로
            String fileDownloadRootPath = defaultCommandBaseData.getFileDownloadRootPath();
            // 파일 다운로드 경로 유효성 체크
            if (fileDownloadRootPath == null || fileDownloadRootPath.length() == 0) {
                throw new IllegalArgumentException("fileDownloadRootPath is wrong~!! (fileDownloadRootPath : " + fileDownloadRootPath + ")");
            }

            File root = new File(fileDownloadRootPath);
            if (!root.isDirectory())
                root.mkdirs();
            // 파일을 다운받을 경로
            String fileDownloadPath = root.getAbsolutePath() + File.separator + fileName;
            String rootCanonicalPath = root.getCanonicalPath();
            String targetCanonicalPath = new File(fileDownloadPath).getCanonicalPath();
            // Keeps the target inside the root: with root "/data/dl", fileName "../x" resolves to
            // "/data/x" and is rejected. Appending the separator also rejects the sibling
            // "/data/dl2/x", which shares the root's text prefix.
            if (!targetCanonicalPath.startsWith(rootCanonicalPath + File.separator)) {
                throw new IllegalArgumentException("fileName is wrong~!! (fileName : " + fileName + ")");
            }
            // 파일 다운로드 요청
            HttpConnection connect = new HttpConnection(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg == null) return;
                    switch (msg.what) {
                        // The first START creates the dialog; later progress messages only update
                        // it, because barProgressDialog is then non-null.
                        case HttpConnection.START:
                            // 바 다이얼로그 생성
                            barProgressShow("Downloading..", 100, 0, "KB");

                            break;
                        case HttpConnection.ERROR:
                            Exception e = (Exception) msg.obj;
                            e.printStackTrace();
                            // 바 다이얼로그 닫기
                            if (barProgressDialog != null)
                                barProgressDialog.dismiss();
                            // 거두성 예외처리 타입중 요청한 파일이 없다는  예외 타입을 거두성 예외 처리를 하기 위해 Exception 타입 변환
                            if (e instanceof HttpFileDownloadFileNotExsitException) {
                                // The same exception conversion as in requestServerData, here used
                                // to pick the text for the error dialog.
                                e = new com.ixriren.android.nexts.exception.HttpFileDownloadFileNotExsitException();
                            } else if (e instanceof HttipLackFileStorageSpaceException) {
                                e = new HttpLackFileStorageSpaceException();
                            }
                            // 거두성 예외처리 내용을 얻는다.
                            String[] exceptionInfo = ProtocolMessageDefine.getSystemExceptionInfo(CustomNextSWebView.this.getContext(), e);
                            String massage;
                            // exceptionInfo[1] is the message text; a null result falls back to a
                            // fixed string.
                            if (exceptionInfo != null) {
                                massage = exceptionInfo[1];
                            } else {
                                massage = "Exception is null~!!";
                            }
                            showDefaultDialog(getContext().getString(R.string.wrong), massage, getContext().getString(R.string.ok));
                            break;
                        // Byte counts become whole kilobytes through integer division; 1536 bytes
                        // show as 1 KB and 500 bytes as 0.
                        case HttpConnection.PROGERSS:
                            // 프로그레스를 갱신한다.
                            ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                            // KB 단위
                            int downloadSize = (int) progressInfo.getProgressLength() / 1024;
                            // KB 단위
                            int contentSize = (int) progressInfo.getTotalLength() / 1024;
                            // 바 다이얼로그 내용 갱신
                            barProgressShow("Downloading..", contentSize, downloadSize, "KB");
                            break;
                        case HttpConnection.SUCCEED:
                            // 다운로드 받았던 파일 경로
                            String filePath = (String) msg.obj;
                            // The SUCCEED payload is the downloaded file's path; a null or empty
                            // path skips the viewer, but the dialog is still dismissed below.
                            if (filePath != null && filePath.length() > 0) {
                                File downloadFile = new File(filePath);
                                try {
                                    // A FileProvider content URI together with
                                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read
                                    // the file.
                                    Uri path = IntentActionConfig.getFileProviderUri(getContext(), downloadFile);
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, path);
                                    // The MIME type is guessed from the file name's extension,
                                    // typically "application/pdf" for "report.pdf", and may be
                                    // null for an unknown extension.
                                    String type = URLConnection.getFileNameMap().getContentTypeFor(filePath);
                                    intent.setDataAndType(path, type);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    getContext().startActivity(intent);

                                } catch (Exception e1) {
                                    // Any failure here, such as no installed app handling the
                                    // type, becomes a dialog that names the file.
                                    e1.printStackTrace();
                                    String message = String.format(getContext().getString(R.string.message_server_download_viewer_not_found), downloadFile.getName());
                                    showDefaultDialog(getContext().getString(R.string.wrong), message, getContext().getString(R.string.ok));
                                }
                            }
                            // 바 다이얼로그 닫기
                            if (barProgressDialog != null)
                                barProgressDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            });
            connect.setTimeout(60000);
            // Downloads into fileDownloadPath, the location that already passed the canonical-path
            // check.
            connect.file(fileDownUrl, fileDownloadPath);
            connect.setHttpConnectionListener(new HttpConnection.HttpConnectionListener() {
                public void newtorkStart(HttpConnection connection) {
                    networkPool.add(connection);
                }

                public void newtorkFinish(HttpConnection connection) {
                    networkPool.remove(connection);
                }

                public void newtorkError(Exception e) {
                }
            });
        } catch (Exception e) {
            // Exceptions from the try, including the root path checks, are shown to the user with
            // their own message.
            e.printStackTrace();
            showDefaultDialog(getContext().getString(R.string.wrong), e.getMessage(), getContext().getString(R.string.ok));
        }
    }

    // 파일 이름을 구한다.
    private String getFileName(String fileUrl) {
        // Returns the text after the last '/' of the URL's path, or null when the URL is malformed
        // or has an empty path.
        String fileName = null;
        try {
            URL url = new URL(fileUrl);
            String filePath = url.getPath();
            // 서버 경로로 잘못 요청한 경우도 있을 수 있음
            if (filePath == null || filePath.length() == 0)
                throw new MalformedURLException();

            int index = filePath.lastIndexOf('/');
            if (index < 0)
                throw new MalformedURLException();

            // For path "/files/report.pdf" the index is 6, giving "report.pdf"; for "/files/" the
            // result is "".
            fileName = filePath.substring(index + 1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * On the first call it creates the dialog with only the title, ignoring number and progress.
     * Later calls update it with number as the total and progress as the current value. Exceptions
     * are printed and swallowed.
     */
    private void barProgressShow(String title, int number, int progress, String message) {
        try {
            if (barProgressDialog == null) {
                barProgressDialog = DialogBarProgress.show(getContext(), "", title, new DialogInterface.OnCancelListener() {

                    public void onCancel(DialogInterface dialog) {
                        // Cancelling closes every pooled connection, including server requests
                        // started by requestServerData, not only the download.
                        barProgressDialog.dismiss();
                        if (networkPool != null) {
                            for (HttpConnection connect : networkPool) {
                                if (connect == null) continue;
                                connect.close();
                            }

                            networkPool.clear();
                        }
                    }
                });

                barProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    public void onDismiss(DialogInterface dialog) {
                        // Nulling here means that a dismissal from ERROR, SUCCEED or a cancel lets
                        // the next download's START create a fresh dialog.
                        barProgressDialog = null;
                    }
                });

            } else if (barProgressDialog != null) {
                // The else-if condition is always true at this point; it updates the existing
                // dialog in place.
                DialogBarProgress.setProgressMessage(barProgressDialog, "", null, title, number, progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog showDefaultDialog(String title, String message, String buttonName) {
        // Shows a confirm dialog with the given message, an OK label and icon; the confirm click
        // handler adds no behaviour of its own.
        DialogMessageConfirm dlg = new DialogMessageConfirm(getContext());
        dlg.setButtonGroupSection(0);
        dlg.setMessage(message);
        dlg.setConfirmButtonName(this.getContext().getString(R.string.ok));
        dlg.setConfirmButtonIcon(R.drawable.icon_cfm_selector);
        dlg.setOnConfirmDialogListener(new OnConfirmDialogListener() {
            @Override
            public void onConfirmClick(View v, Object tag) {

            }
        });
        dlg.show();
        return null;
    }

    /**
     * Optional; every call site checks it for null before use.
     */
    private CustomNextSWebViewHttpRequestListener httpWebReqListener = null;

    public void setCustomNextSWebViewHttpRequestListener(CustomNextSWebViewHttpRequestListener listener) {
        this.httpWebReqListener = listener;
    }

    /**
     * Each callback receives the cacheKey passed to requestServerData. On a cache hit they run
     * synchronously; on the network path they run from the START, SUCCEED and ERROR messages.
     */
    public interface CustomNextSWebViewHttpRequestListener {

        public void onRequest(String fURL);

        public void onResponse(String fURL, String response);

        public void onError(String fURL);
    }
}
