/*
 * Shows a single approval document and lets the user act on it. onCreate reads the box and
 * document ids from the intent and calls requestDetail. The detail response wraps the document's
 * HTML in a page, writes it to a cache file, loads it into the web view, and rebuilds the top
 * action buttons and the bottom attachment, comment and related-document counters. Each button
 * either opens another screen for a result or sends a request directly, and every response is
 * dispatched by message type in onDataResponseSucess. The isListRefreshResult flag decides what
 * finish returns to the caller, and a push listener reloads the page when a push names the same
 * document.
 */
package com.ixriren.android.bizsuite.sign;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.ApprovalDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalDetailResMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalExpenseAttachERP1ReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalExpenseAttachERP1ResMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalExpenseAttachERP2ReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalExpenseAttachERP2ResMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalOperReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalOperResMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalRecvUpdateReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalRecvUpdateResMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalSignReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalSignResMessage;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.sign.data.ApprovalAttachList;
import com.ixriren.android.bizsuite.sign.data.ApprovalButtonInfo;
import com.ixriren.android.bizsuite.sign.data.ApprovalDetailInfo;
import com.ixriren.android.bizsuite.sign.data.ApprovalRecvSetList;
import com.ixriren.android.bizsuite.view.PageView;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests go out through requestData as a request/response message pair, and responses arrive in
 * the onDataStart, onDataResponseSucess, onDataResponseError and onDataException overrides below.
 */
public class SignViewActivity extends CommonActivity {
    public static final String TAG = StringUtils.getTag(SignViewActivity.class);

    /**
     * Read in parsingIntent and echoed back by finish, together with EXTRA_DOC_DATA_ID, when no
     * list refresh is pending.
     */
    public static final String EXTRA_BOX_DATA_ID = "extra_box_data_id";
    public static final String EXTRA_DOC_DATA_ID = "extra_doc_data_id";
    /**
     * Only ever written, by finish, and holds the size of mDetailData's comment list. A null list
     * counts as 0.
     */
    public static final String EXTRA_COMMENT_COUNT = "extra_comment_count";

    public static final String EXTRA_IS_LOAD_COMMENT = "extra_is_load_comment"; // 코멘트 보기 팝업 요청

    // 결재 작성 화면 요청값
    private static final int REQUEST_SIGN = 100;
    // 의견 목록 화면 요청값
    private static final int REQUEST_COMMENT = 101;
    // 참조자 변경 요청값
    private static final int REQUEST_RECIEPT_MODIFY = 102;

    /**
     * Consumed once, after the first successful detail load, and reset there. It is also cleared
     * on any error or exception, so a later success does not open the comment list unexpectedly.
     */
    private boolean isLoadCommentView = false;// 코멘트창 오픈 요청 값

    /**
     * Both ids are required: onCreate finishes if either is still null after parsing. onNewIntent
     * can overwrite them.
     */
    private String mBoxId, mDocId;
    /**
     * Once true it never goes back to false for this instance. finish then returns only the
     * refresh flag, not the ids or the comment count.
     */
    private boolean isListRefreshResult = false;    //리스트 갱신 여부값

    private PageView mPageView;        //웹뷰
    private CompanyList mCompanyInfo;
    /**
     * Starts as portrait whatever the device's actual orientation, and is updated only in
     * onConfigurationChanged. onDataResponseSucess reads it to decide whether to re-show the files
     * layout.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;    // 가로 세로 방향
    /**
     * Null until the first detail response arrives. The button handlers and moveApprovalActivity
     * dereference it without a check, so they rely on a detail load having completed.
     */
    private ApprovalDetailInfo mDetailData;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the activity, which is
     * the main thread. It is used for the PDF download and for the delayed requests in
     * onActivityResult.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns without setting the layout or finishing, so mPageView stays null in this case.
        if (sessionData == null) {
            Log.e(TAG, "this.sessionData null~!!");
            return;
        }

        super.setGWTitle(Integer.valueOf(R.string.sign_view));
        super.setGWContent(R.layout.activity_sign_view);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Must run before the id check below, since the ids come only from the intent extras.
        parsingIntent(intent);
        if (mBoxId == null || mDocId == null) {
            finish();
            return;
        }

        // 회사 정보
        mCompanyInfo = SignMainActivity.getSignSelectCompanyInfo(this);

        mPageView = (PageView) findViewById(R.id.webview);
        mPageView.getSettings().setSupportZoom(true);
        mPageView.getSettings().setBuiltInZoomControls(true);
        // The same progress view that showProgress and the PDF download toggle.
        mPageView.setProgressBar((ProgressBar) findViewById(R.id.progresss));

        mPageView.setOnPageViewListener(new PageView.OnWebPageViewListener() {
            // Links look like "app:attach1;<id>". For example "app:attach1;A7" splits on ';' into
            // ["app:attach1", "A7"], so the id is "A7".
            private static final String WEBVIEW_REQ_ATTACHFILE1 = "app:attach1;";
            // Links look like "app:attach2;<serverId>;<serverPw>". For example "app:attach2;s1;p1"
            // gives serverId "s1" and serverPw "p1".
            private static final String WEBVIEW_REQ_ATTACHFILE2 = "app:attach2;";

            @Override
            public void onWebPageStarted(PageView view, String url) {
            }

            @Override
            public void onWebPageFinished(PageView view, String url) {
            }

            // Turns the two attachment prefixes into server requests. Null, empty or any other url
            // is ignored. The responses are handled in the ERP1 and ERP2 branches of
            // onDataResponseSucess.
            @Override
            public void onWebPageAppUrlLoading(WebView view, String url) {
                if (url == null) {
                    return;
                }

                if (url.length() == 0) {
                    return;
                }

                // 외부링크 등록입니다. 동일한 방식으로 URL에 prefix를 넣어서 호출하면 간단히 연결됩니다.
                if (url.startsWith(WEBVIEW_REQ_ATTACHFILE1)) {
                    String[] temp = url.split(";");
                    // String.split never returns null, so only the length check matters here. A
                    // bare "app:attach1;" splits to a single element and is dropped.
                    if (temp == null || temp.length < 2) {
                        return;
                    }

                    String id = temp[1];
                    requestData(new ApprovalExpenseAttachERP1ReqMessage(SignViewActivity.this, sessionData,
                            mCompanyInfo, id), new ApprovalExpenseAttachERP1ResMessage());
                } else if (url.startsWith(WEBVIEW_REQ_ATTACHFILE2)) {
                    String[] temp = url.split(";");
                    // Needs both the server id and the password segment. If either is missing, no
                    // request is made.
                    if (temp == null || temp.length < 3) {
                        return;
                    }

                    String serverId = temp[1];
                    String serverPw = temp[2];
                    requestData(new ApprovalExpenseAttachERP2ReqMessage(SignViewActivity.this, sessionData,
                            mCompanyInfo, serverId, serverPw), new ApprovalExpenseAttachERP2ResMessage());
                }
            }

            @Override
            public boolean onValidationUrl(final WebView view, final String tmpUrl) {
                if (tmpUrl != null && tmpUrl.length() != 0) {
                    // 전화걸기 오픈!
                    if (tmpUrl.startsWith("tel:")) {
                        return true;

                        // 메일보내기 오픈!
                    } else if (tmpUrl.startsWith("mailto:")) {
                        return true;

                        // 문자보내기 오픈!
                    } else if (tmpUrl.startsWith("sms:")) {
                        return true;
                    }

                    // The extension is taken after the last dot and lowercased. For example
                    // ".../Report.PDF" gives "pdf", which maps to "application/pdf". A url with no
                    // dot uses the whole string, because lastIndexOf returns -1 and -1 + 1 is 0.
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            tmpUrl.substring(tmpUrl.lastIndexOf(".") + 1, tmpUrl.length()).toLowerCase());
                    if ("application/pdf".equals(mime)) {
                        // PDF는 다운로드 폴더에 저장한 뒤 외부 뷰어로 연다
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                View progress = findViewById(R.id.progresss);
                                if (progress != null) {
                                    progress.setVisibility(View.VISIBLE);
                                }

                                InputStream inputStream = null;
                                OutputStream outputStream = null;

                                try {
                                    // The substring starts at the last separator, so it keeps the
                                    // leading slash: ".../files/a.pdf" gives "/a.pdf".
                                    String filename = tmpUrl.substring(tmpUrl.lastIndexOf(File.separator));
                                    File mFile = new File(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DOWNLOADS)
                                            + File.separator + filename);

                                    // Any earlier download with the same name is replaced by a
                                    // fresh, empty file before copying.
                                    if (mFile.exists()) {
                                        mFile.delete();
                                    }

                                    mFile.createNewFile();

                                    URL url = new URL(tmpUrl);
                                    inputStream = url.openConnection().getInputStream();
                                    outputStream = new FileOutputStream(mFile);

                                    byte[] buffer = new byte[8192];
                                    int len1;
                                    // Copies the body in 8 KB chunks until read returns -1 at end
                                    // of stream.
                                    while ((len1 = inputStream.read(buffer)) > -1) {
                                        outputStream.write(buffer, 0, len1);
                                    }
                                    outputStream.flush();
                                    // The streams are closed here on success and closed again in
                                    // finally, which covers the paths where an exception skips
                                    // these lines.
                                    outputStream.close();
                                    inputStream.close();

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // The file is exposed through a content uri from
                                    // IntentActionConfig, and the read grant lets the external
                                    // viewer open it.
                                    intent.setDataAndType(IntentActionConfig.getFileProviderUri(SignViewActivity.this, mFile), "application/pdf");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(intent);
                                } catch (IOException e) {
                                    // An IOException is only logged. The viewer is not started,
                                    // and the progress is still hidden below.
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (inputStream != null) {
                                            inputStream.close();
                                        }

                                        if (outputStream != null) {
                                            outputStream.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Reached only after the whole download and the viewer launch have
                                // finished on this thread.
                                if (progress != null) {
                                    progress.setVisibility(View.GONE);
                                }
                            }
                        });

                        return true;
                    }

                    return false;
                }

                // A null or empty url also returns true.
                return true;
            }
        });

        // The initial load. Later reloads come from push messages, onNewIntent and results from
        // other screens.
        requestDetail();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mPageView != null) {
            mPageView.initNewOpenWindowWebView();
        }
        // GCM 리스너 처리
        BizboxGCMReceiver.setListener(new BizboxGCMReceiver.OnGCMBroadCastReceiverListener() {

            @Override
            public int OnGCMBroadCastReceiverEvent(PushMessageData pushMsgData) {
                if (pushMsgData == null) {
                    // Every path through this method returns 2.
                    return 2;
                }

                String sepeartor = pushMsgData.getSeparator();
                String pushMsgBoxCode = pushMsgData.getBoxCode();
                String pushMsgDocId = pushMsgData.getDocId();

                // Only pushes with separator "04" whose box code and document id both equal mBoxId
                // and mDocId trigger a reload. All other pushes are ignored.
                if (sepeartor.equals("04")) {
                    if (pushMsgBoxCode != null && pushMsgDocId != null
                            && pushMsgBoxCode.equals(SignViewActivity.this.mBoxId)
                            && pushMsgDocId.equals(SignViewActivity.this.mDocId)) {
                        requestDetail();
                    }
                }

                return 2;
            }

            @Override
            public void OnGCMBroadCastReceiverRegId(String regId) {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Stored so that later detail responses know whether to re-show the files layout.
        mOrientation = newConfig.orientation;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // In landscape, the files layout and the title are hidden. Portrait restores both;
                // other orientation values change nothing.
                findViewById(R.id.sign_view_files_layout).setVisibility(View.GONE);
                super.getGWTitle().setVisibility(View.GONE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                findViewById(R.id.sign_view_files_layout).setVisibility(View.VISIBLE);
                super.getGWTitle().setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 하단 메뉴 갱신 UI처리 메소드
     *
     * @param model
     */
    private void settingBottomUI(ApprovalDetailInfo model) {

        // A null list counts as zero for all three counters.
        int commenCount = model.getListComment() == null ? 0 : model.getListComment().size();
        int fileCount = model.getListAttach() == null ? 0 : model.getListAttach().size();
        int refcount = model.getListRefDoc() == null ? 0 : model.getListRefDoc().size();

        if (fileCount > 0) {
            findViewById(R.id.sign_view_file_touch_layout).setVisibility(View.VISIBLE);
            TextView tv_count = (TextView) findViewById(R.id.tv_sign_count);
            TextView tv_name = (TextView) findViewById(R.id.tv_sign_file);

            tv_count.setText(getString(R.string.note_attach_file_count, fileCount));
            // Shows the first attachment's name next to the total count. For example, three files
            // show the count 3 and the name of element 0.
            tv_name.setText(model.getListAttach().get(0).getFileNm());
        } else {
            findViewById(R.id.sign_view_file_touch_layout).setVisibility(View.GONE);
        }

        TextView tv_comment = (TextView) findViewById(R.id.tv_sign_comment);
        tv_comment.setText(getString(R.string.note_attach_file_count, commenCount));

        if (refcount > 0) {
            findViewById(R.id.sign_view_refdoc_touch_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.sign_view_refdoc_touch_layout).setVisibility(View.GONE);
        }

        TextView tv_refdoc = (TextView) findViewById(R.id.tv_sign_refdoc);
        // Exactly one related document shows its title. Any other count shows the formatted count,
        // including 0, though the row is hidden in that case.
        if (refcount == 1) {
            tv_refdoc.setText(model.getListRefDoc().get(0).getDocTittle());
        } else {
            tv_refdoc.setText(getString(R.string.note_attach_refdoc_count, refcount));
        }
    }

    /**
     * 상단 메뉴 갱신 UI처리 메소드
     */
    private void initTopMenu(ApprovalDetailInfo model) {

        // A null model leaves both menus as they are, and settingBottomUI is not called either.
        if (model == null) {
            return;
        }

        ApprovalButtonInfo buttonInfo = model.getButtonInfo();
        ViewGroup topmenu = (ViewGroup) findViewById(R.id.sign_view_top_menu);
        // The menu is hidden first and shown again at the end only if at least one button is
        // visible.
        topmenu.setVisibility(View.GONE);

        // 전자결재 버튼
        View sign_approval = topmenu.findViewById(R.id.sign_approval);
        // The approval button appears for either the approval flag or the arbitrary-approval flag.
        if (buttonInfo.isBtnApproval() || buttonInfo.isBtnArbitray())
            sign_approval.setVisibility(View.VISIBLE);
        else
            sign_approval.setVisibility(View.GONE);

        // 반려 버튼
        View sign_reject = topmenu.findViewById(R.id.sign_reject);
        if (buttonInfo.isBtnReturn())
            sign_reject.setVisibility(View.VISIBLE);
        else
            sign_reject.setVisibility(View.GONE);

        // 보류
        View sign_hold = topmenu.findViewById(R.id.sign_hold);
        if (buttonInfo.isBtnHold()) {
            sign_hold.setVisibility(View.VISIBLE);
        } else {
            sign_hold.setVisibility(View.GONE);
        }

        // 상신반려 버튼
        View sign_send_reject = topmenu.findViewById(R.id.sign_send_reject);
        if (buttonInfo.isBtnSendReturn()) {
            sign_send_reject.setVisibility(View.VISIBLE);
        } else {
            sign_send_reject.setVisibility(View.GONE);
        }

        // 수신반려 버튼
        View sign_recv_reject = topmenu.findViewById(R.id.sign_recv_reject);
        if (buttonInfo.isBtnRecvReturn())
            sign_recv_reject.setVisibility(View.VISIBLE);
        else
            sign_recv_reject.setVisibility(View.GONE);

        // 참조자 변경
        View sign_referer_modify = topmenu.findViewById(R.id.sign_referer_modify);
        if (buttonInfo.isBtnEditRecv()) {
            sign_referer_modify.setVisibility(View.VISIBLE);
        } else {
            sign_referer_modify.setVisibility(View.GONE);
        }

        // 전자결재 취소(회수)
        View sign_approval_cancle = topmenu.findViewById(R.id.sign_approval_cancle);
        if (buttonInfo.isBtnCancel()) {
            sign_approval_cancle.setVisibility(View.VISIBLE);
        } else {
            sign_approval_cancle.setVisibility(View.GONE);
        }

        // 시행
        View sign_enforce = topmenu.findViewById(R.id.sign_enforce);
        if (buttonInfo.isBtnOper()) {
            sign_enforce.setVisibility(View.VISIBLE);
        } else {
            sign_enforce.setVisibility(View.GONE);
        }

        // Visible buttons get width 0 and weight 1 so they share the row equally, and each one
        // after the first gets a left margin of common_button_overlap. For example, three visible
        // buttons each take a third of the row, less their margins. The layout params of hidden
        // children are left alone.
        int cnt = topmenu.getChildCount();
        View tmpSingleChild = null;
        int visibleChildCount = 0;
        for (int i = 0; i < cnt; i++) {
            View child = topmenu.getChildAt(i);
            if (child == null) {
                continue;
            }

            if (child.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) child.getLayoutParams();
                params.width = 0;
                params.weight = 1;

                if (visibleChildCount > 0) {
                    params.leftMargin = getResources().getDimensionPixelSize(R.dimen.common_button_overlap);
                }

                visibleChildCount++;

                tmpSingleChild = child;
            }
        }

        if (visibleChildCount > 0) {
            // A single visible button goes back to wrap_content with weight 0 so it keeps its
            // natural width instead of filling the row. If it is a ViewGroup, its first inner
            // child is set the same way.
            if (visibleChildCount == 1) {
                LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) tmpSingleChild.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.weight = 0;

                if (tmpSingleChild instanceof  ViewGroup) {
                    ViewGroup singleChildGroup = (ViewGroup) tmpSingleChild;

                    if (singleChildGroup.getChildCount() > 0) {
                        View singleChild = singleChildGroup.getChildAt(0);
                        if (singleChild != null) {
                            params = (android.widget.LinearLayout.LayoutParams) singleChild.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            params.weight = 0;
                        }
                    }
                }
            }

            topmenu.setVisibility(View.VISIBLE);
        } else {
            topmenu.setVisibility(View.GONE);
        }

        // The bottom counters are refreshed every time the top menu is, including after local
        // comment updates.
        settingBottomUI(model);
    }

    /**
     * Only extras that are present overwrite the fields, and missing ones keep their earlier
     * values. This matters when onNewIntent parses a second intent.
     */
    private void parsingIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.hasExtra(EXTRA_BOX_DATA_ID)) {
            mBoxId = intent.getStringExtra(EXTRA_BOX_DATA_ID);
        }

        if (intent.hasExtra(EXTRA_DOC_DATA_ID)) {
            mDocId = intent.getStringExtra(EXTRA_DOC_DATA_ID);
        }

        if (intent.hasExtra(EXTRA_IS_LOAD_COMMENT)) {
            isLoadCommentView = intent.getBooleanExtra(EXTRA_IS_LOAD_COMMENT, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        parsingIntent(intent);
        requestDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cookie handling is started in onResume and stopped in onPause, paired with the
        // activity's foreground time.
        mPageView.startCookie();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPageView.stopCookie();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pending list refresh wins over everything: the caller gets only sign_box_refresh. Otherwise
     * the ids and comment count are returned once detail data exists. With neither, no result is
     * set and the caller gets the Activity default, RESULT_CANCELED.
     */
    @Override
    public void finish() {
        if (isListRefreshResult) {
            setListRefreshResult();
        } else {
            if (mDetailData != null) {
                int count = mDetailData.getListComment() == null ? 0 : mDetailData.getListComment().size();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_BOX_DATA_ID, mBoxId);
                intent.putExtra(EXTRA_DOC_DATA_ID, mDocId);
                intent.putExtra(EXTRA_COMMENT_COUNT, count);

                setResult(Activity.RESULT_OK, intent);
            }
        }
        super.finish();
    }

    /**
     * Toggles the same progress view that the web view uses.
     */
    private void showProgress(boolean isProgress) {
        if (isProgress) {
            findViewById(R.id.progresss).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.progresss).setVisibility(View.GONE);
        }
    }

    /**
     * 수신설정 변경 요청 메소드
     *
     * @param infos
     * @param isRefer
     */
    private void requestRecvUpdate(List<NotePerson> infos, boolean isRefer) {
        String objType = "";
        if (isRefer) {
            objType = "10";
        } else {
            objType = "40";
        }

        ArrayList<ApprovalRecvSetList> setLists = new ArrayList<>();

        if (infos != null && !infos.isEmpty()) {
            for (NotePerson info : infos) {
                if (info == null)
                    continue;

                ApprovalRecvSetList tmp = new ApprovalRecvSetList(objType, info);
                setLists.add(tmp);
            }
        }

        ApprovalRecvUpdateReqMessage reqMessage = new ApprovalRecvUpdateReqMessage(SignViewActivity.this, sessionData,
                mCompanyInfo, mDocId, objType, setLists);

        requestData(reqMessage, new ApprovalRecvUpdateResMessage(objType));
    }

    /**
     * 결재 상세보기 정보 요청 메소드
     */
    private void requestDetail() {
        ApprovalDetailReqMessage reqMessage = new ApprovalDetailReqMessage(SignViewActivity.this, sessionData,
                mCompanyInfo, mBoxId, mDocId);

        requestData(reqMessage, new ApprovalDetailResMessage(false));
    }

    @Override
    protected void onDataStart(HttpReqMessageHeader requestMessage) {
        super.onDataStart(requestMessage);
        // The progress is shown for every request, and each of the three completion callbacks
        // hides it.
        showProgress(true);
    }

    @Override
    protected void onDataResponseSucess(HttpResMessageHeader resMessage) {
        super.onDataResponseSucess(resMessage);
        showProgress(false);

        // After any successful response, the files layout is shown again in portrait. In landscape
        // it stays hidden.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.sign_view_files_layout).setVisibility(View.VISIBLE);
        }

        // 상세 정보 요청 처리
        if (HttpMessageCode.APPROVAL_DETAIL_CODE == resMessage.getType()) {
            ApprovalDetailResMessage dataRes = (ApprovalDetailResMessage) resMessage;
            ApprovalDetailInfo info = dataRes.getApprovalDetailInfo();
            // Stored before initTopMenu runs, so that the button handlers and finish see the same
            // data as the menus.
            mDetailData = info;

            initTopMenu(info);

            // Wraps the server's content in a minimal page with a UTF-8 meta tag and a fixed
            // background color.
            StringBuffer html = new StringBuffer();

            html.append("<html>\n").append("<head>\n").append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" >\n")
                    .append("</head>\n").append("<body bgcolor='#f3f1e9'>\n").append(info.getContent()).append("</body>\n")
                    .append("</html>");

            // Every detail load overwrites the single file named SignView.html in the app cache
            // directory.
            File file = new File(BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH).getAbsolutePath()
                    + File.separator + "SignView.html");
            File dir = file.getParentFile();

            // Creates the cache directory if it is missing, then removes the old file so the write
            // starts clean.
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }

            if (file.isFile()) {
                file.delete();
            }

            BufferedOutputStream bos = null;
            boolean isWritten = false;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(html.toString().getBytes("UTF-8"));
                bos.flush();
                isWritten = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // If the write succeeded, the file is loaded by file url. Otherwise the same HTML is
            // loaded inline with a null base url.
            if (isWritten) {
                mPageView.loadUrl("file://" + file.getAbsolutePath());
            } else {
                mPageView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
            }

            // Opens the comment list at most once per request for it. It comes after mDetailData
            // is set because onCommentClick reads from it.
            if (isLoadCommentView) {
                isLoadCommentView = false;
                onCommentClick(null);
            }
        } else if (HttpMessageCode.APPROVAL_SIGN_CODE == resMessage.getType()) {
            // A hold or sign response marks the list for refresh. An alert, whose dismissal closes
            // the screen, appears only when the returned state is "90", the value onHoldClick
            // sends. Any other state leaves the screen open with no message.
            isListRefreshResult = true;
            ApprovalSignResMessage signResMessage = (ApprovalSignResMessage) resMessage;

            String sign_alert = null;
            String proc_state = signResMessage.getDocLineState();
            proc_state = proc_state != null ? proc_state : "";

            if (proc_state.equals("90")) {
                sign_alert = String.format(getString(R.string.sign_format_proc_complete),
                        getString(R.string.btn_wait));
            }

            if (sign_alert != null) {
                // A failure while showing the dialog is only logged, and the activity stays open.
                try {
                    showConfirmAlertDialog(sign_alert).setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (HttpMessageCode.APPROVAL_OPER_CODE == resMessage.getType()) {    // 시행
            // A successful enforce response always marks the list for refresh, shows the
            // completion alert, and closes the screen on dismiss.
            isListRefreshResult = true;
            String sign_alert = String.format(getString(R.string.sign_format_proc_complete),
                    getString(R.string.btn_enforece));
            try {
                showConfirmAlertDialog(sign_alert).setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (HttpMessageCode.APPROVAL_RECV_UPDATE_CODE == resMessage.getType()) {        // 수신참조자 변경 결과

            // The alert text depends on the recipient kind echoed by the response. Any value other
            // than "40" or "10" shows an empty message. The detail is then reloaded so the menus
            // and counters reflect the change.
            isListRefreshResult = true;
            ApprovalRecvUpdateResMessage message = (ApprovalRecvUpdateResMessage) resMessage;
            String alertMsg = "";

            String objType = message.getRecvDiv();
            if ("40".equals(objType)) {    // 시행자 처리
                alertMsg = getString(R.string.sign_enforce_change);
            } else if ("10".equals(objType)) {        // 참조자 처리
                alertMsg = getString(R.string.sign_refer_change);
            }

            try {
                showConfirmAlertDialog(alertMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            requestDetail();
        } else if (HttpMessageCode.APPROVAL_EXPENSE_ATTACH_ERP1_CODE == resMessage.getType()) {
            // 첨부파일 목록 조회
            ApprovalExpenseAttachERP1ResMessage message = (ApprovalExpenseAttachERP1ResMessage) resMessage;
            // The attachment list from the server goes to the same file-list screen that
            // onFileClick opens, but with this list instead of the one in mDetailData.
            @SuppressWarnings("unchecked")
            ArrayList<ApprovalAttachList> files = message.getApprovalAttachLists();
            Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.SIGN_FILE_LIST");
            intent.putExtra("ext_files", files);
            startActivity(intent);
        } else if (HttpMessageCode.APPROVAL_EXPENSE_ATTACH_ERP2_CODE == resMessage.getType()) {
            // 첨부파일 목록 조회
            ApprovalExpenseAttachERP2ResMessage message = (ApprovalExpenseAttachERP2ResMessage) resMessage;
            @SuppressWarnings("unchecked")
            ArrayList<ApprovalAttachList> files = message.getApprovalAttachLists();
            Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.SIGN_FILE_LIST");
            intent.putExtra("ext_files", files);
            startActivity(intent);
        }
    }

    @Override
    protected void onDataResponseError(HttpResMessageHeader resMessage) {
        // Errors only hide the progress and cancel a pending comment-list opening. The previous
        // content stays on screen.
        super.onDataResponseError(resMessage);
        showProgress(false);
        isLoadCommentView = false;
    }

    @Override
    protected void onDataException(Exception e) {
        super.onDataException(e);
        showProgress(false);
        isLoadCommentView = false;
    }

    /**
     * 결재 작성 화면으로 이동 메소드
     */
    private void moveApprovalActivity(int type) {
        Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.SIGN_WRITE");
        intent.putExtra("extra_sign_type", type);
        intent.putExtra("extra_sign_box_id", mBoxId);
        intent.putExtra("extra_sign_doc_id", mDocId);
        intent.putExtra("ext_sign_actid", mDetailData.getActId());
        intent.putExtra("ext_sign_doclineseq", mDetailData.getDocLineSeq());
        intent.putExtra("ext_sign_buttoninfo", mDetailData.getButtonInfo());
        intent.putParcelableArrayListExtra("ext_sign_comment_list", mDetailData.getListComment());

        startActivityForResult(intent, REQUEST_SIGN);
    }

    // 결재 버튼 이벤트
    public void onApprovaClick(View v) {
        moveApprovalActivity(SignWriteActivity.SIGN_APPROVAL);
    }

    // 반려 버튼 이벤트
    public void onRejectClick(View v) {
        moveApprovalActivity(SignWriteActivity.SIGN_REJECT);
    }

    // 보류 버튼 이벤트
    public void onHoldClick(View v) {
        // Hold skips the write screen and sends state "90" with its localized label directly. The
        // reply is handled by the APPROVAL_SIGN_CODE branch.
        String proc_state = "90";
        String proc_stateText = getString(R.string.sign_done_wait);

        ApprovalSignReqMessage reqMessage = new ApprovalSignReqMessage(SignViewActivity.this, sessionData,
                mCompanyInfo, mDocId, mDetailData.getActId(), mDetailData.getDocLineSeq(), proc_state, proc_stateText);

        requestData(reqMessage, new ApprovalSignResMessage(proc_state));
    }


    // 상신 반려 버튼
    public void onSendRejectClick(View v) {
        moveApprovalActivity(SignWriteActivity.SIGN_SENDREJECT);
    }

    // 수신 반려 버튼
    public void onRecvRejectClick(View v) {
        moveApprovalActivity(SignWriteActivity.SIGN_RECVREJECT);
    }

    // 결재 취소(회수)
    public void onApprovalCancleClick(View v) {
        moveApprovalActivity(SignWriteActivity.SIGN_APPROVAL_CANCLE);
    }

    // 시행버튼 이벤트
    public void onEnforceClick(View v) {
        // Enforce is also sent directly, without the write screen. The reply is handled by the
        // APPROVAL_OPER_CODE branch.
        ApprovalOperReqMessage reqMessage = new ApprovalOperReqMessage(SignViewActivity.this, sessionData,
                mCompanyInfo, mDocId);

        requestData(reqMessage, new ApprovalOperResMessage());
    }

    // 첨부파일 이벤트
    public void onFileClick(View v) {
        // Uses the attachment list from the last detail load, and shows a toast instead when it is
        // null or empty.
        ArrayList<ApprovalAttachList> files = mDetailData.getListAttach();
        if (files == null || files.isEmpty()) {
            Toast.makeText(SignViewActivity.this, R.string.attachfile_no_include, Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.SIGN_FILE_LIST");
        intent.putExtra("ext_files", files);
        startActivity(intent);
    }

    // 의견 이벤트
    public void onCommentClick(View v) {

        // Opens the comment list for a result. The screen may return updated button info and
        // comments, which onActivityResult applies without reloading.
        Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.SIGN_COMMENT_LIST");
        intent.putExtra("extra_sign_box_id", mBoxId);
        intent.putExtra("extra_sign_doc_id", mDocId);
        intent.putExtra("ext_sign_buttoninfo", mDetailData.getButtonInfo());
        intent.putParcelableArrayListExtra("ext_sign_comment_list", mDetailData.getListComment());

        startActivityForResult(intent, REQUEST_COMMENT);
    }


    // 관련자료 이벤트
    public void onRefDocClick(View v) {
        Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.SIGN_REFDOC_LIST");
        intent.putParcelableArrayListExtra("ext_refdoc", mDetailData.getListRefDoc());
        startActivity(intent);
    }

    // 참조자 변경 이벤트
    public void onRefModifyClick(View v) {
        // Rebuilds the current recipients for the picker. Entries with org type "C" are skipped,
        // "D" becomes a department entry, "U" becomes a user entry, and any other value is
        // dropped.
        ArrayList<NotePerson> infos = new ArrayList<>();
        ArrayList<ApprovalRecvSetList> sets = mDetailData.getListRecvSet();
        if (sets != null) {
            for (ApprovalRecvSetList set : sets) {
                if (set == null)
                    continue;

                if (set.getOrgDiv().equals("C"))
                    continue;

                if (set.getOrgDiv().equals("D")) // 부서
                    infos.add(new NotePerson("", set.getCoId(), set.getDeptId()));
                else if (set.getOrgDiv().equals("U")) // 사용자
                    infos.add(new NotePerson("", set.getCoId(), set.getDeptId(), set.getOrgId()));
            }
        }

        Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ORGANIZATION_SELECT_SIGN");
        intent.putExtra("select_recipient_info", infos);
        startActivityForResult(intent, REQUEST_RECIEPT_MODIFY);
    }

    /**
     * 목록 갱신 데이터 처리
     */
    private void setListRefreshResult() {
        Intent intent = new Intent();
        // The caller receives only this refresh flag, not the ids or the comment count.
        intent.putExtra("sign_box_refresh", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only a RESULT_OK from the write screen marks the list for refresh and reloads the
        // detail. A cancel leaves everything as it was.
        if (requestCode == REQUEST_SIGN) {
            if (resultCode == Activity.RESULT_OK) {
                isListRefreshResult = true;
                requestDetail();
            }
        } else if (requestCode == REQUEST_RECIEPT_MODIFY) {
            if (resultCode == Activity.RESULT_OK) {
                // The selected persons are always applied as referrers, since isRefer is true,
                // which means objType "10". The request is posted 100 ms later on the main handler
                // rather than sent from inside this callback.
                final List persons = data.getParcelableArrayListExtra("select_recipient_info");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestRecvUpdate(persons, true);
                    }
                }, 100);
            }
        } else if (requestCode == REQUEST_COMMENT) {
            if (Activity.RESULT_OK == resultCode) {
                // When both extras come back, the local copy is updated and the menus are redrawn
                // with no network call. If mDetailData is null, initTopMenu returns at once.
                // Otherwise the whole detail is reloaded after 100 ms.
                if (data.hasExtra("ext_sign_buttoninfo") &&
                        data.hasExtra("ext_sign_comment_list")) {
                    if (mDetailData != null) {
                        mDetailData.setButtonInfo((ApprovalButtonInfo) data.getParcelableExtra("ext_sign_buttoninfo"));
                        ArrayList comments = data.getParcelableArrayListExtra("ext_sign_comment_list");
                        mDetailData.setListComment(comments);
                    }

                    initTopMenu(mDetailData);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestDetail();
                        }
                    }, 100);
                }
            }
        }
    }
}
