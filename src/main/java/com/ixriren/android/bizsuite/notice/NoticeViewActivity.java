/*
 * Shows one board post and lets the user delete it or open its comments and attachments. onCreate
 * reads the box and document ids from intent extras. onStart sends the detail request once. The
 * server reply comes back through onDataResponseSucess, which routes by message type either to
 * initDetail or to finishing a delete. initDetail fills the header views, wires the delete,
 * comment and attachment buttons, and loads the HTML body into the WebView from a cache file. A
 * delete goes through a confirm dialog, a progress dialog with id 0, the server request and a
 * success dialog whose dismissal returns the result.
 */
package com.ixriren.android.bizsuite.notice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.BoardDeleteReqMessage;
import com.ixriren.android.bizsuite.http.protocal.BoardDeleteResMessage;
import com.ixriren.android.bizsuite.http.protocal.BoardDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.BoardDetailResMessage;
import com.ixriren.android.bizsuite.notice.data.BoarderAttachInfo;
import com.ixriren.android.bizsuite.notice.data.BoarderBoxInfo;
import com.ixriren.android.bizsuite.notice.data.BoarderBoxType;
import com.ixriren.android.bizsuite.notice.data.BoarderDetailInfo;
import com.ixriren.android.bizsuite.notice.data.BoarderListInfo;
import com.ixriren.android.bizsuite.utils.EmailHtmlUtil;
import com.ixriren.android.bizsuite.utils.FileCache;
import com.ixriren.android.common.util.IntentBuilder;

import java.util.ArrayList;

/**
 * The request helper, sessionData and the onData callbacks overridden below come from
 * CommonActivity; each request built here is answered through one of the three onData callbacks.
 */
public class NoticeViewActivity extends CommonActivity {

	private static final String TAG = NoticeViewActivity.class
			.getSimpleName();

	/**
	 * 공지사항 보기(수정)
	 * */
	public static final String EXTRA_BOX_ID = "ext_box_id";
	/**
	 * Plain string fallbacks for the ids; onCreate reads them only when the matching parcelable
	 * extra is absent or yields a null id.
	 */
	public static final String EXTRA_DOC_ID = "ext_doc_id";

	// 공지사항 정보
	public static final String EXTRA_BOARD_INFO = "ext_board_info";

	/**
	 * Carries a BoarderBoxInfo whose box id takes priority over EXTRA_BOX_ID.
	 */
	public static final String EXTRA_NOTICE_INFO = "ext_notice_info";

	// 공지사항 삭제여부
	public static final String EXTRA_NOTICE_DEL = "ext_delete";

	/**
	 * Request code for the comment list screen; onActivityResult matches it to refresh the detail.
	 */
	public final int REQUEST_COMMENT = 100;

	private String title;
	private String boxId;
	private String docId;

	/**
	 * Set after the first onStart so that coming back from another screen does not refetch;
	 * refreshes after commenting go through onActivityResult instead.
	 */
	private boolean bCreated = false;

	private WebView mWebview;

	/**
	 * Kept from the caller so initDetail can update its comment count and onBackPressed can hand
	 * it back; it stays null when the screen was opened with only EXTRA_DOC_ID.
	 */
	private BoarderListInfo boarderListInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a session, the layout is never set and boxId and docId stay null, so
		// requestDetailData in onStart sends nothing.
		if(this.sessionData == null){
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		super.setGWContent(R.layout.activity_notice_view);
		super.setGWTitle(R.string.notice_main);
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_home);

		mWebview = (WebView) findViewById(R.id.notice_view);

		Intent intent = this.getIntent();
		if (intent != null) {
			// For example, an intent whose EXTRA_NOTICE_INFO has a null box id and whose
			// EXTRA_BOX_ID is "7" ends with boxId "7"; a non-null id from the parcelable always
			// wins.
			if (intent.hasExtra(EXTRA_NOTICE_INFO)) {
				BoarderBoxInfo boarderBoxInfo = intent.getParcelableExtra(EXTRA_NOTICE_INFO);
				if (boarderBoxInfo != null) {
					boxId = boarderBoxInfo.getBoxId();
				}
			}
			if (boxId == null && intent.hasExtra(EXTRA_BOX_ID)) {
				boxId = intent.getStringExtra(EXTRA_BOX_ID);
			}

			if (intent.hasExtra(EXTRA_BOARD_INFO)) {
				boarderListInfo = intent.getParcelableExtra(EXTRA_BOARD_INFO);
				if (boarderListInfo != null) {
					docId = boarderListInfo.getDocId();
				}
			}
			if (docId == null && intent.hasExtra(EXTRA_DOC_ID)) {
				docId = intent.getStringExtra(EXTRA_DOC_ID);
			}
		}
		// Both the detail and delete requests need both ids, so without either one the screen
		// closes here.
		if (boxId == null || docId == null) {
			finish();
			return;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 최초에만 받아 오자.
		if (!bCreated) {
			requestDetailData();
			bCreated = true;
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		// Pause and resume are forwarded to the WebView only while it is visible.
		if (mWebview != null && mWebview.getVisibility() == View.VISIBLE) {
			// WebView onResume()&onPause() 호출해야 함.
			callHiddenWebViewMethod("onResume");
		}
	}

	@Override
	public void onPause() {

		super.onPause();

		if (mWebview != null && mWebview.getVisibility() == View.VISIBLE) {
			// WebView onResume()&onPause() 호출해야 함.
			callHiddenWebViewMethod("onPause");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mWebview != null && mWebview.getVisibility() == View.VISIBLE) {
			mWebview.destroy();
		}
	}

	// 리플렉션으로 WebView 메서드 호출
	private void callHiddenWebViewMethod(String name) {
		if (mWebview == null) {
			return;
		}
		try {
			// Looks up a public no-argument WebView method by name and invokes it; any lookup or
			// invocation failure is only printed, so the lifecycle call is skipped.
			WebView.class.getMethod(name).invoke(mWebview);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestDetailData() {

		if (boxId != null && docId != null) {

			// 서버에 데이터 요청.
			requestData(
					new BoardDetailReqMessage(this, this.sessionData, boxId,
							docId), new BoardDetailResMessage());
		}
	}

	private void requestDeleteData() {

		if (boxId != null && docId != null) {

			// 삭제 요청.
			requestData(new BoardDeleteReqMessage(this, this.sessionData,
					boxId, docId, "1"), new BoardDeleteResMessage());
		}
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader msgHeader) {
		super.onDataStart(msgHeader);
		// Every request shows the inline progress view; the success path and both error paths hide
		// it again.
		showProgress(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader msgHeader) {
		super.onDataResponseSucess(msgHeader);

		// Responses are told apart by their type code, so each cast matches the message class that
		// was passed to requestData.
		if (HttpMessageCode.BOARD_DETAIL_CODE == msgHeader.getType()) {
			initDetail(((BoardDetailResMessage) msgHeader).getBoarderDetailInfo());
			showProgress(false);
		} else if (HttpMessageCode.BOARD_DELETE_CODE == msgHeader.getType()) {
			showProgress(false);
			// Closes the "deleting" dialog that showDeleteNoticeDialog opened with id 0.
			removeDialog(0);
			// The result is set only when the user dismisses the success dialog, so the caller
			// sees RESULT_OK with EXTRA_NOTICE_DEL true after that.
			showToastTypeAlertDialog(R.string.download_file_delete_success)
					.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					Intent intent = new Intent();
					intent.putExtra(EXTRA_NOTICE_DEL, true);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader msgHeader) {
		super.onDataResponseError(msgHeader);
		processError();
	}

	@Override
	protected void onDataException(Exception e) {
		super.onDataException(e);
		processError();
	}

	/**
	 * Shared by both failure callbacks; removing dialog 0 also clears the deleting dialog when a
	 * delete was in flight, and the screen stays open.
	 */
	protected void processError() {
		showProgress(false);
		removeDialog(0);
	}

	/**
	 * 삭제
	 */
	public void showDeleteNoticeDialog() {
		// The deleting dialog is shown before the request is sent, so onDataResponseSucess or
		// processError has a dialog 0 to remove.
		OnConfirmDialogListener onclickListner = new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View v, Object data) {
				Bundle args = new Bundle();
				args.putString("msg", getString(R.string.message_deleting));
				showDialog(0, args);
				//서버에요청
				requestDeleteData();
			}
		};

		this.showTwoBtnAlertDialog(R.string.delete_yn,
				R.string.btn_del, R.string.cancel, R.drawable.icon_delete_selector, R.drawable.icon_cancel_selector)
				.setOnConfirmDialogListener(onclickListner);
	}

	/**
	 * Runs on the detail response and again from onActivityResult with a detail returned by the
	 * comment screen, so each step must cope with running twice: listeners are replaced, the
	 * comment label is reset before anything is appended, and the WebView settings are applied
	 * again.
	 */
	private void initDetail(BoarderDetailInfo detailInfo) {

		if (detailInfo == null) {
			return;
		}

		// Copies the fresh comment count into the list item that onBackPressed returns to the list
		// screen.
		if (boarderListInfo != null) {
			boarderListInfo.setCommentCnt(detailInfo.getCommentCnt());
		}

		// 제목 설정
		super.setGWTitle(detailInfo.getBoxName());

		// 상단 제목.
		title = detailInfo.getSubject();

		boolean bNew = detailInfo != null ? detailInfo.isNewYn() : false;
		boolean bTopNoti = detailInfo != null ? detailInfo.isTopNoticeYn()
				: false;

		findViewById(R.id.notice_list_top_noti).setVisibility(
				(bTopNoti ? View.VISIBLE : View.GONE));

		// 날짜.
		((TextView) findViewById(R.id.notice_list_date))
				.setText(detailInfo.getCreatedDt());

		// 작성자.
		if (BoarderBoxType.ANONYMITY == detailInfo.getBoxType()) {

			((TextView) findViewById(R.id.notice_writer_name)).setText(R.string.anonyous);

		} else {

			((TextView) findViewById(R.id.notice_writer_name)).setText(detailInfo
					.getCreateUser());
		}

		// 제목
		((TextView) findViewById(R.id.notice_subject)).setText(title);
		// new
		findViewById(R.id.notice_icon_new).setVisibility(
				((bNew) ? View.VISIBLE : View.GONE));

		// 조회수
		((TextView) findViewById(R.id.notice_view_count)).setText(String
				.format("%d", detailInfo.getReadCnt()));

		// The delete button is always given a listener, but it is enabled only when the detail's
		// isDelYn flag is set, so only deletable posts reach the dialog.
		View view = findViewById(R.id.btn_notice_delete);

		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDeleteNoticeDialog();
			}
		});

		if (detailInfo.isDelYn()) {
			view.setEnabled(true);
		} else {
			view.setEnabled(false);
		}

		TextView commentText = (TextView) findViewById(R.id.notice_comment_text);
		// Comments can be opened when replies are allowed or when comments already exist; for
		// example, replies closed with 3 comments still lets the list be read.
		commentText.setEnabled(detailInfo.isReplyYn() || detailInfo.getCommentCnt() > 0);

		// With a count of 12, the label becomes the button text, a space, then "12" in textcol4
		// and bold; with zero, only the plain text is shown.
		if (detailInfo.getCommentCnt() > 0) {
			commentText.setText(getString(R.string.notice_btn_comment));

			String cmtCnt = String.valueOf(detailInfo.getCommentCnt());

			SpannableString ss = new SpannableString(cmtCnt);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcol4)), 0, cmtCnt.length(), 0);
			ss.setSpan(new StyleSpan(Typeface.BOLD), 0, cmtCnt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			commentText.append(" ");
			commentText.append(ss);
		} else {
			commentText.setText(getString(R.string.notice_btn_comment));
		}

		findViewById(R.id.btn_notice_comment).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The comment screen receives the whole detail and may return an updated copy
				// under the same key, which onActivityResult passes back into initDetail.
				Intent intent = IntentBuilder
						.gotoAction(false,
								"com.ixriren.android.bizsuite.NOTICE_COMMENT_LIST");
				intent.putExtra("ext_board_detail", detailInfo);
				startActivityForResult(intent, REQUEST_COMMENT);
			}
		});

		// 웹뷰 커스텀.
		mWebview.setVerticalScrollbarOverlay(false);
		mWebview.setVerticalScrollBarEnabled(true);
		mWebview.setHorizontalScrollbarOverlay(false);
		mWebview.setHorizontalScrollBarEnabled(true);

		mWebview.getSettings().setSupportZoom(true);

		// 기본 줌 컨트롤
		mWebview.getSettings().setBuiltInZoomControls(true);

		// 자바스크립트 실행 가능.
		mWebview.getSettings().setJavaScriptEnabled(true);

		// 새창 실행 하지 않는다....
		mWebview.getSettings().setSupportMultipleWindows(false);

		mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// 로컬 파일로 불러온 본문의 스크립트가 다른 파일에 접근하지 못하도록 한다.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mWebview.getSettings().setAllowFileAccessFromFileURLs(false);
			mWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}

		mWebview.setWebViewClient(new MyWebViewClient());
		mWebview.setWebChromeClient(new MyWebViewChromeClient());

		// EmailHtmlUtil wraps the content with a UTF-8 encoding, the result is written to a cache
		// file, and the file is loaded by path; when saving returns null, no load is started.
		final String fileUrl = FileCache.saveHtmlInCache(
				this,
				EmailHtmlUtil.setEncodingDataToHtml("utf-8",
						detailInfo.getContent()));
		if (fileUrl != null) {
			mWebview.loadUrl("file://" + fileUrl);
		}

		ViewGroup files = (ViewGroup) findViewById(R.id.note_view_files);
		// The attachment row appears only when the reported attachment count is positive; if the
		// list itself is null, the row is shown but its labels and click handler are never set.
		if (detailInfo.getAttachCnt() > 0) {

			files.setVisibility(View.VISIBLE);

			final ArrayList<BoarderAttachInfo> fileList = detailInfo.getListBoarderAttachInfo();

			if (fileList != null) {

				View touchLayout = files.findViewById(R.id.view_touch_layout);
				TextView fileCount = (TextView) touchLayout
						.findViewById(R.id.note_file_count);
				TextView fileTitle = (TextView) touchLayout
						.findViewById(R.id.note_file_title);

				// The row names only the first file. For example, three files show the count "3"
				// and the first file's name, and a tap opens the file list, while a single file
				// opens directly in the file loader.
				final BoarderAttachInfo attachInfo = fileList.get(0);

				String count = String.valueOf(fileList.size());

				fileCount.setText(this.getString(R.string.note_attach_file_count, count));
				fileTitle.setText(attachInfo.getFileNm());

				if (fileList.size() > 1) {
					touchLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent("com.ixriren.android.bizsuite.NOTICE_FILE_LIST");
							intent.putParcelableArrayListExtra("ext_files",
											fileList);
							startActivity(intent);
						}
					});
				} else {
					touchLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(
									"com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
							intent.putExtra("extra_file",
									attachInfo.getAttatchFileInfo());
							startActivity(intent);
						}
					});
				}
			}
		}
	}

	/*
	 * 로딩중 표시.
	 */
	private void showProgress(boolean bShow) {

		if (bShow) {
			findViewById(R.id.note_view_file_progress).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.note_view_file_progress).setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {

		// Opened without list info, back behaves normally; otherwise the list item, with any
		// updated comment count, is returned with RESULT_OK.
		if (boarderListInfo == null) {
			super.onBackPressed();

		} else {

			Intent intent = new Intent();
			intent.putExtra(EXTRA_BOARD_INFO, boarderListInfo);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {

		// A result from the comment screen that carries a detail redraws the screen directly from
		// it; otherwise the detail is fetched again from the server.
		if (requestCode == REQUEST_COMMENT && Activity.RESULT_OK == resultCode) {

			if (data.hasExtra("ext_board_detail")) {
				BoarderDetailInfo detailInfo = data.getParcelableExtra("ext_board_detail");
				initDetail(detailInfo);

			} else {

				requestDetailData();
			}
		}
	}

	public void goWrite(View view) {
	}

	class MyWebViewChromeClient extends WebChromeClient {

		/**
		 * Any page alert appears as a confirm dialog, and confirming it lets the page script go on.
		 * Returning true means the WebView shows no alert of its own.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			OnConfirmDialogListener listener = new OnConfirmDialogListener() {

				@Override
				public void onConfirmClick(View v, Object data) {
					result.confirm();
				}
			};

			showConfirmAlertDialog(message).setOnConfirmDialogListener(listener);
			return true;
		}

	}

	class MyWebViewClient extends WebViewClient {

		/**
		 * Callback used by older WebView versions; if parsing or handling throws, the default
		 * decision from WebViewClient is returned.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				return handleUri(view, Uri.parse(url), false);
			} catch(Exception e) {
				e.printStackTrace();
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		/**
		 * On API 24 and later, the request's redirect flag becomes handleUri's load flag, so
		 * redirects load inside the WebView while direct link taps leave it.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			try {
				return handleUri(view, request.getUrl(), request.isRedirect());
			} catch(Exception e) {
				e.printStackTrace();
				return super.shouldOverrideUrlLoading(view, request);
			}
		}

		/**
		 * Returning true tells the WebView the navigation was handled here. A null URI returns
		 * false, so the WebView loads it itself. An empty string is swallowed. With isLoad set,
		 * the URL is loaded in this WebView. Anything else goes to an external ACTION_VIEW
		 * activity, with a toast when no app can take it.
		 */
		public boolean handleUri(WebView view, Uri uri, boolean isLoad) {

			if (uri == null) {
				return false;
			}

			String strUrl = uri.toString();
			if (strUrl == null || strUrl.length() == 0) {
				return true;
			}

			if (isLoad) {
				view.loadUrl(strUrl);
				return true;
			}

			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
				startActivity(intent);
			} catch(Exception e) {
				e.printStackTrace();

				if (e instanceof ActivityNotFoundException) {
					Toast.makeText(NoticeViewActivity.this, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
				}
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			OnConfirmDialogListener listener = new OnConfirmDialogListener() {

				@Override
				public void onConfirmClick(View v, Object data) {
					finish();
				}
			};

			// A load error shows the description and the failing URL in a confirm dialog, and
			// confirming it closes the screen.
			showConfirmAlertDialog(description + "\n->"
					+ failingUrl).setOnConfirmDialogListener(listener);
		}

	}
}
