/*
 * Shows one work report, fetched from the server, in a WebView, and offers capture, delete, edit,
 * attachment and comment actions around it. onCreate reads the box type and report id from the
 * launching Intent, sets up the WebView and calls requestDetail. The response arrives in
 * onDataResponseSucess, which passes the detail to applyDetailView; that method writes the HTML to
 * a cache file and loads it. The detail is also fetched again by onNewIntent, by a matching push
 * message and by results from the comment and edit screens, while mDailyReportBoxInfo,
 * mDailyReportId and mDailyReportDetailInfo are the shared state most handlers null-check first.
 */
package com.ixriren.android.bizsuite.dailyreport;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportAttachListInfo;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportBoxInfo;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportBoxType;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportDetailInfo;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportSendInfo;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportStatusType;
import com.ixriren.android.bizsuite.dailyreport.data.SendDailyReportType;
import com.ixriren.android.bizsuite.dialog.COptionProfile;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.DailyReportDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.DailyReportDetailResMessage;
import com.ixriren.android.bizsuite.http.protocal.DailyReportSendReqMessage;
import com.ixriren.android.bizsuite.http.protocal.DailyReportSendResMessage;
import com.ixriren.android.bizsuite.note.data.NoteInfo;
import com.ixriren.android.bizsuite.note.data.SendNote;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.common.util.IntentBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Relies on CommonActivity for sessionData, the title helpers, requestData and the onData
 * callbacks overridden below, which deliver server responses back to this screen.
 */
public class DailyReportViewActivity extends CommonActivity {
	private static final String TAG = DailyReportViewActivity.class.getSimpleName();
	/**	업무 보고함 아이디	 **/
	public static final String EXTRA_DAILY_REPORT_BOX_ID			= "extra_daily_report_box_id";
	/**	업무 보고 아이디	 **/
	public static final String EXTRA_DAILY_REPORT_ID				= "extra_daily_report_id";
	/**	댓글 화면 바로 열기 여부	 **/
	public static final String EXTRA_DAILY_REPORT_IS_LOAD_COMMENT	= "extra_daily_report_is_load_comment";

	/**
	 * Request codes for the three screens started for a result; onActivityResult branches on them
	 * to decide whether to re-render, refetch or open comments.
	 */
	private static final int REQUEST_COMMENT	= 100;
	private static final int REQUEST_MODIFY	= 101;
	private static final int REQUEST_SKETCH	= 102;

	/**
	 * Set only by parsingIntent; requestDetail needs both this id and the box info to build its
	 * request.
	 */
	private String mDailyReportId = null;
	private DailyReportBoxInfo mDailyReportBoxInfo = null;
	/**
	 * Null until the first successful detail response, then replaced by each applyDetailView call,
	 * including with the detail returned from the comment screen.
	 */
	private DailyReportDetailInfo mDailyReportDetailInfo = null;

	/**
	 * Returned to the caller as "extra_is_reload" in finish; set after any send response and
	 * copied from the comment and edit results.
	 */
	private boolean isReloadReportListView	= false;
	/**
	 * One-shot flag: the next successful detail response opens the comment screen and clears it,
	 * and errors or exceptions clear it too, so it fires at most once per request.
	 */
	private boolean isLoadCommentView		= false;

	/**
	 * Reused across captures only while it exists; its dismiss listener sets it back to null, so
	 * goCapture builds a new dialog next time.
	 */
	private ProgressDialog	mCaptureDialog	= null;
	/**
	 * Created on the main thread during construction, so posted tasks (the delayed capture and
	 * detail reloads) run on the UI thread.
	 */
	private Handler handler = new Handler();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without session data no request can be built, so setup stops here before any layout is
		// set.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		// Default title buttons are back and menu; applyDetailView may later swap the right one
		// for a capture button.
		super.setGWContent(R.layout.activity_daily_report_view);
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_menu);

		Intent mIntent = getIntent();
		if (mIntent == null) {
			finish();
			return;
		}
		// Only fields whose extras are present are overwritten, so a missing extra keeps the
		// earlier value.
		parsingIntent(mIntent);

		// Both values are needed by requestDetail; without either the screen closes, and finish
		// still returns RESULT_OK with extra_is_reload false.
		if (mDailyReportBoxInfo == null || mDailyReportId == null) {
			finish();
			return;
		}


		// The title is the box name with the detail-view suffix string appended.
		String mTitle = (mDailyReportBoxInfo == null) ? "" : mDailyReportBoxInfo.getDailyReportBoxName();
		mTitle += getString(R.string.title_detail_view);
		// The title's more button opens a profile popup for the report's receiving employee, and
		// does nothing until a detail has loaded.
		super.setGWTitleButton(mTitle, 0, R.drawable.nav_btn_more_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDailyReportDetailInfo == null) return;
				// The employee is looked up by the receiving company id and user id taken from the
				// loaded detail.
				EmployeeInfo employeeInfo = OrganizationUtils.getMemberByComp(DailyReportViewActivity.this,
						mDailyReportDetailInfo.getRecvCoId(), mDailyReportDetailInfo.getRecvUserId());
				COptionProfile profile = new COptionProfile(DailyReportViewActivity.this);
				profile.show();
				profile.setEmployeeInfo(sessionData, employeeInfo);
			}
		});
		// The WebView gets its settings and clients here, before the first request whose response
		// leads applyDetailView to load content.
		initialize();
		requestDetail();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A listener is registered on each start; it refetches the detail only for a push whose
		// separator is "30" and whose box code and doc id match this screen. Every path returns 2.
		BizboxGCMReceiver.setListener(new BizboxGCMReceiver.OnGCMBroadCastReceiverListener() {
			@Override
			public int OnGCMBroadCastReceiverEvent(PushMessageData _data) {
				if (_data == null) return 2;
				String separator = _data.getSeparator();
				String boxCode = _data.getBoxCode();
				String docId = _data.getDocId();
				if (!separator.equals("30") || boxCode == null || docId == null) return 2;
				// With no box info or type, myBoxCode is null, boxCode.equals(null) is false and
				// the push is ignored.
				String myBoxCode = (mDailyReportBoxInfo == null || mDailyReportBoxInfo.getDailyReportBoxType() == null)? null : mDailyReportBoxInfo.getDailyReportBoxType().getValue();
				String myDocId = mDailyReportId;
				if (!boxCode.equals(myBoxCode)) return 2;
				if (!docId.equals(myDocId)) return 2;
				requestDetail();
				return 2;
			}

			@Override
			public void OnGCMBroadCastReceiverRegId(String _regId) {

			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initialize() {
		WebView wv = (WebView)findViewById(R.id.webview);
		wv.setVerticalScrollbarOverlay(false);
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalScrollbarOverlay(false);
		wv.setHorizontalScrollBarEnabled(false);
		WebSettings ws = wv.getSettings();
		// File access is allowed because applyDetailView loads the report from a file URL in the
		// cache directory; from Jelly Bean on, pages loaded from files may not read other files or
		// cross-origin content.
		ws.setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ws.setAllowFileAccessFromFileURLs(false);
			ws.setAllowUniversalAccessFromFileURLs(false);
		}
		// JavaScript and DOM storage are on for the report HTML; JavaScript alerts are shown by
		// WebAppChromeClient as native dialogs.
		ws.setDomStorageEnabled(true);
		ws.setJavaScriptEnabled(true);
		ws.setSupportMultipleWindows(false);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		// Wide viewport(넒은 시야각 사용 여부), Window가  HTML  META  tag 에서 넒을때 True 로 설정하으로써 UI가 변경 되는 문제에 대해 영향을 받지 않는다.
		ws.setUseWideViewPort(true);
		// 보일때 포커스가 맞나요? 아니오
		ws.setNeedInitialFocus(false);
		ws.setAppCacheEnabled(false);

		// WebAppViewClient sends every link to an external viewer and toggles the progress bar
		// while a page loads.
		wv.setWebViewClient(new WebAppViewClient());
		wv.setWebChromeClient(new WebAppChromeClient());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent == null) return;
		parsingIntent(intent);
		requestDetail();
	}

	/**
	 * The box id string becomes a DailyReportBoxType, which DailyReportMainActivity resolves to
	 * the box info; the report id and comment flag are copied as given.
	 */
	private void parsingIntent(Intent intent) {
		if (intent == null) return;
		if (intent.hasExtra(EXTRA_DAILY_REPORT_BOX_ID)) {
			String reportBoxId = intent.getStringExtra(EXTRA_DAILY_REPORT_BOX_ID);
			DailyReportBoxType type = DailyReportBoxType.stringToReportBoxType(reportBoxId);
			mDailyReportBoxInfo = DailyReportMainActivity.getDailyReportBoxInfo(this, type);
		}
		if (intent.hasExtra(EXTRA_DAILY_REPORT_ID)) {
			mDailyReportId = intent.getStringExtra(EXTRA_DAILY_REPORT_ID);
		}
		if (intent.hasExtra(EXTRA_DAILY_REPORT_IS_LOAD_COMMENT)) {
			isLoadCommentView = intent.getBooleanExtra(EXTRA_DAILY_REPORT_IS_LOAD_COMMENT, false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Stores the detail and renders it. A null detail leaves the title buttons as they are, loads
	 * an empty page and shows zero counts.
	 */
	private void applyDetailView(DailyReportDetailInfo detailInfo) {
		this.mDailyReportDetailInfo = detailInfo;

		if (this.mDailyReportDetailInfo != null) {
			// When the report can be neither deleted nor edited, capture is the only action left,
			// so the right button becomes a capture button instead of the menu built by goMenu.
			if (!mDailyReportDetailInfo.isDelYn() && !mDailyReportDetailInfo.isEditYn()) {
				super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_capture);
			} else {
				super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_menu);
			}
		}

		StringBuffer mHTMLSource = new StringBuffer();
		if (this.mDailyReportDetailInfo != null) {
			mHTMLSource.append(this.mDailyReportDetailInfo.getHtmlContent());
		}
		// The HTML goes to ReportView.html in the app cache directory; the parent directory is
		// created if missing and any old file is deleted first.
		File file = new File(BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH).getAbsolutePath() + File.separator + "ReportView.html");
		File parent = file.getParentFile();
		if (!parent.isDirectory()) parent.mkdirs();
		if (file.isFile()) file.delete();

		BufferedOutputStream bos = null;
		// Becomes true only after the write and flush succeed; on an IOException the page is
		// instead loaded straight from the string with no base URL.
		boolean isWritten = false;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bos.write(mHTMLSource.toString().getBytes("UTF-8"));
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
		WebView wv = (WebView)findViewById(R.id.webview);
		if (isWritten) {
			wv.loadUrl("file://" + file.getAbsolutePath());
		} else {
			wv.loadDataWithBaseURL(null, mHTMLSource.toString(), "text/html", "UTF-8", null);
		}

		// Both counts stay 0 when the detail or its list is null; the comment count is formatted
		// with the same string resource as the file count.
		int commentCount = 0;
		if (this.mDailyReportDetailInfo != null && this.mDailyReportDetailInfo.getCmtList() != null) {
			commentCount = this.mDailyReportDetailInfo.getCmtList().size();
		}
		int filesNum = 0;
		if (this.mDailyReportDetailInfo != null && this.mDailyReportDetailInfo.getAttachList() != null) {
			filesNum = this.mDailyReportDetailInfo.getAttachList().size();
		}
		// With three attachments, for example, the bar shows a count of 3 and the name of the
		// first file only.
		if (filesNum > 0) {
			findViewById(R.id.daily_report_view_file_touch_layout).setVisibility(View.VISIBLE);

			TextView mFileCount = (TextView)findViewById(R.id.tv_daily_report_file_count);
			TextView mFileName = (TextView)findViewById(R.id.daily_report_file_name);
			mFileCount.setText(getString(R.string.note_attach_file_count, filesNum));
			mFileName.setText(this.mDailyReportDetailInfo.getAttachList().get(0).getFileNm());
		} else {
			findViewById(R.id.daily_report_view_file_touch_layout).setVisibility(View.GONE);
		}
		TextView mComment = (TextView)findViewById(R.id.tv_daily_report_comment);
		mComment.setText(getString(R.string.note_attach_file_count, commentCount));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cookie sync runs only while the screen is in the foreground, started here and stopped in
		// onPause.
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Every close, including the early ones in onCreate, returns RESULT_OK with the reload flag so
	 * the calling list can decide whether to refresh.
	 */
	@Override
	public void finish() {
		Intent mIntent = new Intent();
		mIntent.putExtra("extra_is_reload", isReloadReportListView);
		setResult(RESULT_OK, mIntent);
		super.finish();
	}

	/**
	 * Builds the popup menu: capture always comes first, delete only if isDelYn and edit only if
	 * isEditYn, giving one to three rows.
	 */
	public void goMenu(View v) {
		if (mDailyReportDetailInfo == null) return;

		// 1. 상단의 팝업 메뉴를 담는다.
		final PopupWindow menuPopup = new PopupWindow(v); // 팝업 메뉴 생성
		// View
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewGroup parent = (ViewGroup)inflater.inflate(R.layout.popup_add_menu, null);

		// Data
		ArrayList<AddPopupMenu> menuList = new ArrayList<AddPopupMenu>();

		//2. 캡처, 삭제, 수정
		menuList.add(new AddPopupMenu(R.drawable.nav_btn_plus_capture, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goCapture(v);
				menuPopup.dismiss();
			}
		}));
		if (mDailyReportDetailInfo.isDelYn()) {
			menuList.add(new AddPopupMenu(R.drawable.nav_btn_plus_del, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDelete(v);
					menuPopup.dismiss();
				}
			}));
		}
		if (mDailyReportDetailInfo.isEditYn()) {
			menuList.add(new AddPopupMenu(R.drawable.nav_btn_plus_modify, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onModify(v);
					menuPopup.dismiss();
				}
			}));
		}

		//3. 리스트 추가
		for (int i=0; i<menuList.size(); i++) {
			AddPopupMenu addpopupmenu = menuList.get(i);
			// 4. 하나하나씩 리스트를 띄운다.
			View rowView = null;
			// The row layout depends on position: first uses the top style, last the bottom style
			// and others the middle style; with a single item only the top style is used.
			if (i==0) {
				rowView = inflater.inflate(R.layout.view_add_popup_top, parent, false);
			} else if (i==menuList.size() - 1) {
				rowView = inflater.inflate(R.layout.view_add_popup_bottom, parent, false);
			} else {
				rowView = inflater.inflate(R.layout.view_add_popup_middle, parent, false);
			}

			// 5. 각 Row 에 생성된 데이터를 담는다.
			rowView.setOnClickListener( addpopupmenu.getOnClickListener());
			ImageView iv_menu_image = (ImageView) rowView.findViewById(R.id.iv_menu_image);
			iv_menu_image.setImageResource(addpopupmenu.getDrawableResId());
			parent.addView(rowView);
		}

		// 6. 빌드된 메뉴를 팝업창에 담고 팝업창을 보여준다.
		menuPopup.setContentView(parent);
		// WRAP_CONTENT for both sizes lets the popup take the size of the inflated rows.
		menuPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setTouchable(true);
		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);
		// A background drawable is set so that, with outside touch enabled, a touch outside the
		// popup dismisses it.
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		// The offsets of -68 dp across and 10 dp down are converted to pixels for the current
		// screen density.
		menuPopup.showAsDropDown(v, BizBoxSuiteApp.getApplyPixcelFromDPI(this, -68), BizBoxSuiteApp.getApplyPixcelFromDPI(this, 10));
	}

	/**
	 * Shared by the HTTP callbacks and the WebView page callbacks; does nothing if the layout has
	 * no progress view.
	 */
	private void showProgress(boolean isShow) {
		ProgressBar mProgress = (ProgressBar)findViewById(R.id.progresss);
		if (mProgress == null) return;
		if (isShow) {
			mProgress.setVisibility(View.VISIBLE);
		} else {
			mProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * The response is parsed by DailyReportDetailResMessage and comes back to onDataResponseSucess
	 * with the detail type code.
	 */
	private void requestDetail() {
		if (mDailyReportBoxInfo == null || mDailyReportId == null) return;

		HttpReqMessageHeader reqMessage = new DailyReportDetailReqMessage(this, sessionData, mDailyReportBoxInfo.getDailyReportBoxType(), mDailyReportId);

		HttpResMessageHeader resMessage = new DailyReportDetailResMessage(false);
		requestData(reqMessage, resMessage);
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader reqHeader) {
		super.onDataStart(reqHeader);
		showProgress(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resHeader) {
		super.onDataResponseSucess(resHeader);
		showProgress(false);

		// 업무 보고 상세 조회
		if (HttpMessageCode.DAILY_REPORT_DETAIL_CODE == resHeader.getType()) {
			DailyReportDetailResMessage mResMessage = (DailyReportDetailResMessage)resHeader;
			applyDetailView(mResMessage.getDailyReportDetailInfo());
			// The comment screen opens only after the detail is rendered, since moveCommentClick
			// needs mDailyReportDetailInfo.
			if (isLoadCommentView) {
				isLoadCommentView = false;
				moveCommentClick(null);
			}
		}
		// 업무 보고 삭제
		else if (HttpMessageCode.DAILY_REPORT_EDIT_CODE == resHeader.getType()) {
			DailyReportSendResMessage mResMessage = (DailyReportSendResMessage)resHeader;
			isReloadReportListView = true;
			if (mResMessage.getRequestSendDailyReportType() == SendDailyReportType.SEND_DELETE_TYPE) {
				showToastTypeAlertDialog(R.string.success_delete).setOnConfirmDialogListener(new OnConfirmDialogListener() {

					@Override
					public void onConfirmClick(View view, Object obj) {
						finish();
					}
				});
			}
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader resHeader) {
		// Errors hide the progress bar and drop any pending request to open comments.
		super.onDataResponseError(resHeader);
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
	 * Carries the view and note to execCapture when the delayed post from goCapture runs.
	 */
	class RunnableCapture implements Runnable {

		private NoteInfo noteInfo = null;
		private View captureView = null;

		public RunnableCapture(NoteInfo noteInfo, View captureView) {
			super();
			this.noteInfo = noteInfo;
			this.captureView = captureView;
		}

		@Override
		public void run() {
			execCapture(captureView, noteInfo);
		}
	}

	/**
	 * Draws the view onto a white background into its drawing cache, saves it as a PNG named by
	 * the pattern yyyy_MM_dd_hhmmss and opens the sketch screen on it.
	 */
	private void execCapture(View captureView, NoteInfo note) {

		// The original background is saved so it can be restored once the capture is taken.
		Drawable mBackgroundDrawable = captureView.getBackground();
		captureView.setBackgroundColor(0xFFFFFFFF);
		captureView.setDrawingCacheEnabled(true);
		Bitmap captureBitmap = captureView.getDrawingCache();
		captureView.setBackgroundColor(0x00000000);
		long currentTime = System.currentTimeMillis();
		String outputFileName = new SimpleDateFormat("yyyy_MM_dd_hhmmss").format(new Date(currentTime)) + ".png";

		/* file create */
		File file = BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH);

		FileOutputStream fos = null;
		try {
			// The cache directory is created on first use, and a file with the same name is
			// replaced.
			if(!file.isDirectory()) {
				file.mkdirs();
			}
			File fileTemp = new File(file.getAbsolutePath() + File.separator + outputFileName);
			if (fileTemp.isFile()) {
				fileTemp.delete();
			}
			fos = new FileOutputStream(fileTemp);

			captureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			// Runs in the finally block and checks the file on disk rather than whether the write
			// succeeded, so the sketch screen opens whenever a PNG exists.
			File bgFile = new File(file, outputFileName);
			if(bgFile.exists()) {
				// The sketch screen gets the cache directory as its output location and the
				// capture as its background; its result is handled in the REQUEST_SKETCH branch.
				Intent intent = new Intent("com.ixriren.android.bizsuite.MEMO_SKETCH");
				intent.putExtra("memo_set_output_path", BizBoxSuiteApp.getExternalCacheDir(this, BizBoxSuiteApp.DIRECTORY_CACHE_PATH).getAbsolutePath());
				intent.putExtra("memo_set_bg_image_path", bgFile.getAbsolutePath());
				startActivityForResult(intent, REQUEST_SKETCH);
			} else {
				Log.e(TAG, "File not found Error : ( " + bgFile.getAbsolutePath() + " )");
			}

			// The bitmap is recycled and the drawing cache turned off only after the PNG has been
			// written.
			if (captureBitmap != null) {
				captureBitmap.recycle();
				captureView.setDrawingCacheEnabled(false);
			}


			// Dismissing the dialog also triggers the listener that sets mCaptureDialog to null.
			if (mCaptureDialog!=null && mCaptureDialog.isShowing()) {
				mCaptureDialog.dismiss();
			}
		}
		captureView.setBackgroundDrawable(mBackgroundDrawable);
	}

	/**
	 * Shows the progress dialog, then posts the capture to run 100 ms later on the main thread
	 * rather than inside this click.
	 */
	public void goCapture(View v) {
		// 캡쳐부분 찾고 실행해주는 부분
		View captureView = findViewById(R.id.webview);
		// The note only records the current user as sender and is passed along to execCapture.
		NoteInfo mNote = new NoteInfo(new SendNote());
		mNote.setSendId(sessionData.getUserId());

		if (mCaptureDialog == null) {
			mCaptureDialog = new ProgressDialog(DailyReportViewActivity.this);
		}
		mCaptureDialog.setMessage(getString(R.string.message_capture_exec));
		mCaptureDialog.setCancelable(true);

		mCaptureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mCaptureDialog = null;
			}
		});
		mCaptureDialog.show();

		Runnable task = new RunnableCapture(mNote, captureView);
		handler.postDelayed(task, 100);
	}

	/**
	 * 삭제
	 * @param v
	 */
	public void onDelete(View v) {
		DialogMessageConfirm confirm = new DialogMessageConfirm(this);
		confirm.setButtonGroupSection(1);
		confirm.setMessage(getString(R.string.delete_yn));
		confirm.setCancelButtonName(getString(R.string.cancel));
		confirm.setCancelButtonIcon(R.drawable.icon_cancel_selector);
		confirm.setConfirmButtonName(getString(R.string.ok));
		confirm.setConfirmButtonIcon(R.drawable.icon_cfm_selector);
		confirm.setOnConfirmDialogListener(new OnConfirmDialogListener() {

			@Override
			public void onConfirmClick(View view, Object value) {
				requestDelete();
			}
		});
		confirm.show();
	}

	/**
	 * Sends a delete for the loaded detail; the response is handled in the edit-code branch of
	 * onDataResponseSucess.
	 */
	private void requestDelete() {
		if (mDailyReportDetailInfo == null)  return;

		DailyReportSendInfo mSendInfo = new DailyReportSendInfo(SendDailyReportType.SEND_DELETE_TYPE, mDailyReportDetailInfo);

		HttpReqMessageHeader reqMessage = new DailyReportSendReqMessage(this, sessionData, mSendInfo);
		HttpResMessageHeader resMessage = new DailyReportSendResMessage(false, SendDailyReportType.SEND_DELETE_TYPE);
		requestData(reqMessage, resMessage);
	}

	/**
	 * 수정
	 */
	public void onModify(View v) {
		Intent mIntent = new Intent("com.ixriren.android.bizsuite.DAILY_REPORT_WRITE");
		mIntent.putExtra("extra_daily_reportType", mDailyReportDetailInfo.getDailyReportType());
		mIntent.putExtra("extra_daily_reportinfo_set", new DailyReportSendInfo(SendDailyReportType.SEND_EDIT_TYPE,mDailyReportDetailInfo));

		if (mDailyReportDetailInfo.getDailyReportStatus() == DailyReportStatusType.SAVE_STATUS_TYPE) {
			mIntent.putExtra("extra_daily_report_Write_Type", DailyReportWriteActivity.TYPE_REPORT_WRITE_SAVED);
		} else if (mDailyReportDetailInfo.getDailyReportStatus() == DailyReportStatusType.REPORT_STATUS_TYPE) {
			mIntent.putExtra("extra_daily_report_Write_Type", DailyReportWriteActivity.TYPE_REPORT_WRITE_UPDATE);
		}
		startActivityForResult(mIntent, REQUEST_MODIFY);
	}

	/**
	 * No attachments shows a toast, one opens the file viewer directly, and two or more open the
	 * file list screen.
	 */
	public void onFileClick(View v) {
		ArrayList<DailyReportAttachListInfo> fileList = mDailyReportDetailInfo.getAttachList();
		if (fileList == null || fileList.isEmpty()) {
			Toast.makeText(this, R.string.attachfile_no_include, Toast.LENGTH_LONG).show();
			return;
		}
		if (fileList.size() == 1) {
			DailyReportAttachListInfo file = fileList.get(0);
			if (file == null) return;
			Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
			intent.putExtra("extra_file_name", file.getFileNm());
			intent.putExtra("extra_file_size", file.getFileSize());
			intent.putExtra("extra_file_path", file.getFilePath());
			startActivity(intent);
		} else if (fileList.size() > 1) {
			Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.DAILY_REPORT_FILE_LIST");
			intent.putExtra("ext_files", fileList);
			startActivity(intent);
		}
	}

	/**
	 * Opens comments without an attachment.
	 */
	public void onCommentClick(View v) {
		moveCommentClick(null);
	}

	/**
	 * Requires both box info and detail. A file from the sketch screen is passed with the
	 * auto-upload flag so the comment screen adds it as an attachment.
	 */
	private void moveCommentClick(DailyReportAttachListInfo targetFile) {
		if (mDailyReportBoxInfo == null || mDailyReportDetailInfo == null) {
			return;
		}
		Intent mIntent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.DAILY_REPORT_COMMENT_LIST");
		mIntent.putExtra("extra_daily_report_box_id", mDailyReportBoxInfo.getDailyReportBoxType().getValue());
		mIntent.putExtra("extra_daily_report_detail_info", mDailyReportDetailInfo);
		if (targetFile != null) {
			mIntent.putExtra("extra_daily_report_add_is_auto_upload", true);
			mIntent.putExtra("extra_daily_report_add_attachfile_info", targetFile);
		}
		startActivityForResult(mIntent, REQUEST_COMMENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the comment screen returns a detail it is rendered at once and its reload flag
		// copied; otherwise the detail is refetched 100 ms later.
		if (requestCode == REQUEST_COMMENT) {
			if (RESULT_OK == resultCode) {
				if (data.hasExtra("extra_daily_report_detail_info")) {
					applyDetailView((DailyReportDetailInfo)data.getParcelableExtra("extra_daily_report_detail_info"));
					if (data.getBooleanExtra("extra_is_reload", false)) {
						isReloadReportListView = true;
					} else {
						isReloadReportListView = false;
					}
				} else {
					Runnable task = new Runnable() {
						@Override
						public void run() {
							requestDetail();
						}
					};
					handler.postDelayed(task, 100);
				}
			}
		} else if (requestCode == REQUEST_MODIFY) {
			if (RESULT_OK == resultCode) {
				if (data.hasExtra("extra_is_reload")) {
					if (data.getBooleanExtra("extra_is_reload", false)) {
						isReloadReportListView = true;
					} else {
						isReloadReportListView = false;
					}
				}
				Runnable task = new Runnable() {
					@Override
					public void run() {
						requestDetail();
					}
				};
				handler.postDelayed(task, 100);
			}
		} else if (requestCode == REQUEST_SKETCH) {
			if (RESULT_OK == resultCode) {
				if (data.hasExtra("memo_get_output_path")) {
					String outputPath = data.getStringExtra("memo_get_output_path");
					if (outputPath!= null && outputPath.length() > 0) {
						DailyReportAttachListInfo newAttachFileInfo = new DailyReportAttachListInfo(outputPath);
						moveCommentClick(newAttachFileInfo);
					}
				}
			}
		}
	}

	/**
	 * WebView 이벤트
	 */
	class WebAppViewClient extends WebViewClient {

		/**
		 * Every link is handed to an external ACTION_VIEW activity; if that throws, for example
		 * when no app can open the link, the default WebView behaviour is used.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean mReturn = false;
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
				startActivity(intent);
				mReturn = true;
			}catch(Exception e) {
				e.printStackTrace();
				mReturn = super.shouldOverrideUrlLoading(view, url);
			}
			return mReturn;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProgress(true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			showProgress(false);
		}
	}

	class WebAppChromeClient extends WebChromeClient {
		/**
		 * Shows the page's alert as a non-cancelable native dialog; its confirm button completes
		 * the JsResult, and returning true tells the WebView the alert was handled.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			new AlertDialog.Builder(DailyReportViewActivity.this)
			.setMessage(message)
			.setPositiveButton(getText(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			})
			.setCancelable(false)
			.create()
			.show();
			return true;
		};

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber, String sourceID) {
			super.onConsoleMessage(message, lineNumber, sourceID);
		}
	}

	//- Inner Class ------------------------------------------------------------------------------------------
	class AddPopupMenu {
		private int drawableResId;
		private View.OnClickListener onClickListener;

		public AddPopupMenu(int drawableResId, View.OnClickListener onClickListener) {
			this.drawableResId = drawableResId;
			this.onClickListener = onClickListener;
		}

		public int getDrawableResId() {
			return drawableResId;
		}

		public View.OnClickListener getOnClickListener() {
			return onClickListener;
		}
	}

}
