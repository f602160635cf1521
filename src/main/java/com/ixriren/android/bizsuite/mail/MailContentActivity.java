/*
 * Shows one mail message. It takes a mail list entry from the launching intent, asks the server
 * for the full detail through the superclass's requestData, and uses the detail response to fill
 * in the sender, the HTML body and the attachment summary. The reply, reply-all and forward
 * buttons open a compose screen. The move and delete buttons send server requests; when one
 * succeeds, a dialog is shown and, once it is dismissed, the activity finishes and returns the
 * entry as its result. The superclass data callbacks show and hide the progress view and route
 * each response by its type code. A WebViewClient catches every link tapped in the body:
 * download.jsp links go to a file-load screen after a free-space check, and other links go to an
 * external viewer.
 */
package com.ixriren.android.bizsuite.mail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.AttatchFileInfo;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnCancelDialogListener;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.MailDeleteReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MailDeleteResMessage;
import com.ixriren.android.bizsuite.http.protocal.MailDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MailDetailResMessage;
import com.ixriren.android.bizsuite.http.protocal.MailMoveReqMessage;
import com.ixriren.android.bizsuite.http.protocal.MailMoveResMessage;
import com.ixriren.android.bizsuite.mail.data.MailBoxList;
import com.ixriren.android.bizsuite.mail.data.MailContentDetail;
import com.ixriren.android.bizsuite.mail.data.MailContentList;
import com.ixriren.android.bizsuite.mail.data.MailSend;
import com.ixriren.android.bizsuite.utils.EmailHtmlUtil;
import com.ixriren.android.bizsuite.utils.FileCache;
import com.ixriren.android.bizsuite.utils.ParcelableUtil;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.SystemUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class MailContentActivity extends CommonActivity
{
	private static final String TAG = MailContentActivity.class.getSimpleName();

	// ================= 넘어평 되어오는 Parameter 값
	public static final String EXTRA_CONTENT = "ext_content";

	/*--------------------------------------------------------------------
	 * 날짜/시간 변환형식
	 --------------------------------------------------------------------*/
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * In SimpleDateFormat patterns "kk" gives hours 1–24, so midnight is formatted as 24 rather
	 * than 00.
	 */
	public static final String TIME_FORMAT = "kk:mm:ss";

	/*--------------------------------------------------------------------
	 * 임시보관함은 편집되지 않도록.
	 --------------------------------------------------------------------*/
	public static final String[] EXCEPT_EDIT_BOXCODE = {
		MailBoxList.ICONS.ICO_TEMP.getMailBoxCode()
	};

	/**
	 * The list entry received through EXTRA_CONTENT. When it is null, onCreate stops early.
	 * Otherwise it is the key for the detail, move and delete requests, it is passed to the
	 * compose screens, and it is returned as the result after a successful move or delete.
	 */
	private MailContentList mMailContentInfo = null;
	/**
	 * Null until the detail response arrives and initContentView stores it. While it is null,
	 * showMoreInfo does nothing.
	 */
	private MailContentDetail mMailContentDetail = null;

	/*--------------------------------------------------------------------
	 * 삭제 확인 팝업 다이얼로그
	 --------------------------------------------------------------------*/
	private COptionMenu deleteMenuDialog = null;

	/**
	 * The setup order matters: the session is checked, then the layout is set, then the entry is
	 * read, then the buttons and WebView are wired. The detail request is sent last, so its
	 * response finds every view already in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The check runs before setGWContent, so with no session the activity is left without its
		// mail layout and no request is sent.
		if(sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		// Contents View 셋팅
		super.setGWContent(R.layout.activity_mail_content_view);
		super.setGWTitle(R.string.read_mail);
		super.setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_home);

		// create, intent 객체를 가져온다.
		Intent intent = getIntent();
		if(intent != null) {
			if(intent.hasExtra(EXTRA_CONTENT)) {
				mMailContentInfo = intent.getParcelableExtra(EXTRA_CONTENT);
			}
		}
		
		// With no entry, only the empty view is made visible. The buttons stay unwired and no
		// detail request is made.
		if (mMailContentInfo == null) {
			// 데이터 없음 처리
			findViewById(R.id.empty).setVisibility(View.VISIBLE);
			return;
		}

		// 답장, 답장(전체), 전달, 이동, 삭제
		View btnReply = findViewById(R.id.btn_reply);
		btnReply.setOnClickListener(topButtonListener);
		View btnReplyAll = findViewById(R.id.btn_reply_all);
		btnReplyAll.setOnClickListener(topButtonListener);
		View btnForword = findViewById(R.id.btn_forward);
		btnForword.setOnClickListener(topButtonListener);
		View btnMove = findViewById(R.id.btn_move);
		btnMove.setOnClickListener(topButtonListener);
		View btnDel = findViewById(R.id.btn_del);
		btnDel.setOnClickListener(topButtonListener);
		// 임시보관함에서 메일읽기....
		boolean isExceptBox = false;
		// Compares the entry's box code with each excluded code. Here the list holds only the
		// temporary box's code.
		for(int i = 0 ; i < EXCEPT_EDIT_BOXCODE.length ; i++) {
			if(mMailContentInfo.getMailBoxCode().equals(EXCEPT_EDIT_BOXCODE[i])) {
				isExceptBox = true;
				break;
			}
		}

		// For an excluded box all five actions are disabled and a notice is shown whose confirm
		// does nothing. The mail itself is still requested and displayed below.
		if(isExceptBox) {
			btnReply.setEnabled(false);
			btnReplyAll.setEnabled(false);
			btnForword.setEnabled(false);
			btnMove.setEnabled(false);
			btnDel.setEnabled(false);
			
			showErrorDialog(getString(R.string.message_tempmail_show), new OnConfirmDialogListener() {
				@Override
				public void onConfirmClick(View v, Object result) {
					
				}
			});
		}

		findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreInfo();
			}
		});

		// Zoom is enabled with the built-in controls, and JavaScript is turned off. The default
		// encoding is utf-8, the same encoding initContentView passes to EmailHtmlUtil when it
		// builds the cached HTML.
		WebView wvContent = findViewById(R.id.wv_content);
		wvContent.getSettings().setSupportZoom(true);
		wvContent.getSettings().setBuiltInZoomControls(true);
		wvContent.getSettings().setDefaultTextEncodingName("utf-8");
		wvContent.getSettings().setJavaScriptEnabled(false);
		wvContent.getSettings().setSupportMultipleWindows(false);
		wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wvContent.getSettings().setDomStorageEnabled(true);
		wvContent.setWebViewClient(new MyWebViewClient());
		wvContent.setWebChromeClient(new MyWebViewChromeClient());

		//web svr 연결
		requestContentDetailMail();
	}
	
	/**
	 * Stores the detail even when it is null. In that case nothing else is updated, so the screen
	 * stays blank and the more-info toggle keeps doing nothing.
	 */
	private void initContentView(MailContentDetail mailContentDetail) {
		mMailContentDetail = mailContentDetail;
		if (mMailContentDetail == null) {
			return;
		}
		
		TextView tvSender = (TextView)findViewById(R.id.tv_sender);
		

		tvSender.setText(mMailContentDetail.getFrom());


		// Web View에 Contents를 설정한다.
		WebView wvContent = (WebView)findViewById(R.id.wv_content);
		
		String htmlData = EmailHtmlUtil.setEncodingDataToHtml("utf-8", mMailContentDetail.getContents());
		
		if (htmlData != null && htmlData.length() > 0) {
			String filePath = FileCache.saveHtmlInCache(this, htmlData);
			// A failed write is reported on stdout and in a long toast. Attachment setup below
			// still runs.
			if(filePath == null) {
				// File Write Error
				System.out.println("Html File Write Fail!");
				Toast.makeText(this, "Html File Write Fail!", Toast.LENGTH_LONG).show();
			} else {
				wvContent.loadUrl("file://" + filePath);
			}
		}


		// The attachment section is built only when the detail has at least one file. Otherwise it
		// keeps its layout visibility.
		List<AttatchFileInfo> attachFiles = mMailContentDetail.getListAttachFileInfo();
		if (attachFiles != null && attachFiles.size() > 0) {
			setAttachFileItems(attachFiles);
		}

	}

	/*---------------------------------------------------------------
	 * 자세히/숨기기 처리
	 ---------------------------------------------------------------*/
	private void showMoreInfo() {
		// Toggles the extra header rows. Opening rebuilds all rows from the stored detail; closing
		// only hides the container and its divider and returns early.
		if (mMailContentDetail == null) {
			return;
		}
		LinearLayout containerMoreInfo = (LinearLayout)findViewById(R.id.moreinfo_container);
		View containerLine = findViewById(R.id.moreinfo_container_line);
		TextView tvMore = (TextView)findViewById(R.id.btn_more);
		
		if (containerMoreInfo.getVisibility() != View.VISIBLE) {
			containerMoreInfo.setVisibility(View.VISIBLE);
			containerLine.setVisibility(View.VISIBLE);
			tvMore.setText(R.string.btn_hidden);
		} else {
			containerMoreInfo.setVisibility(View.GONE);
			containerLine.setVisibility(View.GONE);
			tvMore.setText(R.string.btn_detail);
			return;
		}
		
		// The rows are rebuilt on every opening, so the old ones are removed first to avoid
		// duplicates.
		containerMoreInfo.removeAllViews();
		LayoutInflater inflater =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// 받는사람 셋팅
		List<String> listTo = Arrays.asList(mMailContentDetail.getTo().split(","));
		if (listTo != null) {
			StringBuffer sbTo = new StringBuffer();
			for (String element : listTo) {
				if (element != null && -1 != element.indexOf("@") && element.trim().length() != 0) {
					if (sbTo.length() > 0) {
						sbTo.append(',');
					}
					sbTo.append(element.trim());
				}
			}
			String to = sbTo.toString();
			// The To row is added only when at least one address passes the filter, so an empty or
			// nameless recipient line adds no row.
			if (to != null && to.length() > 0) {
				View receiverItem = inflater.inflate(R.layout.view_receiver_item_row, null);
				TextView tvTo = (TextView)receiverItem.findViewById(R.id.tv_receiver_label);
				TextView tvToValue = (TextView)receiverItem.findViewById(R.id.tv_receiver);
				tvTo.setText(R.string.reciver);
				tvToValue.setText(sbTo.toString());
				containerMoreInfo.addView(receiverItem);
			}
		}
		
		// 참조메일 셋팅
		List<String> listCC = Arrays.asList(mMailContentDetail.getCc().split(","));
		// The CC line goes through the same '@' and blank filter as the To line, and it gets a row
		// only if something remains.
		if (listCC != null && listCC.isEmpty() == false) {
			StringBuffer sbCC = new StringBuffer();
			for (String element : listCC) {
				if (element != null && -1 != element.indexOf("@") && element.trim().length() != 0) {
					if (sbCC.length() > 0) {
						sbCC.append(',');
					}
					sbCC.append(element.trim());
				}
			}
			String cc = sbCC.toString();
			if (cc != null && cc.length() > 0) {
				View receiverItem = inflater.inflate(R.layout.view_receiver_item_row, null);
				TextView tvCC = (TextView)receiverItem.findViewById(R.id.tv_receiver_label);
				TextView tvCCValue = (TextView)receiverItem.findViewById(R.id.tv_receiver);
				tvCC.setText(R.string.reciver_cc);
				tvCCValue.setText(sbCC.toString());
				containerMoreInfo.addView(receiverItem);
			}
		}
		
		// 보낸날짜, 제목 셋팅
		View sendDateItem = inflater.inflate(R.layout.view_mail_subject_date_item_row, null);
		// The date and subject row is always added, after the To and CC rows.
		TextView tvSendDate = (TextView)sendDateItem.findViewById(R.id.tv_sendDate);
		tvSendDate.setText(mMailContentDetail.getSendDate());
		TextView tvSubject = (TextView)sendDateItem.findViewById(R.id.tv_subject);
		tvSubject.setText(mMailContentDetail.getSubject());
		containerMoreInfo.addView(sendDateItem);
		
	}
	/*---------------------------------------------------------------
	 * Life Cycle
	 ---------------------------------------------------------------*/
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Going back reports RESULT_OK with no data. onSuccessEditContent, by contrast, attaches
		// the entry.
		super.onBackPressed();

		setResult(Activity.RESULT_OK);
		finish();
	}
	/*---------------------------------------------------------------
	 * Activity callback
	 ---------------------------------------------------------------*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request codes are the view ids passed to startActivityForResult, so only the mailbox
		// picker launched by the move button is handled. Results from the compose screens and the
		// attachment list are ignored.
		switch(requestCode) {
			case R.id.btn_move:
				// A cancelled pick or a missing intent does nothing. The picker returns the chosen
				// box's code and name as extras.
				if (Activity.RESULT_OK != resultCode) {
					return;
				}
				if (data == null) {
					return;
				}
				final String moveBoxCode = data.getStringExtra("mail_select_mail_box_code");
				final String moveBoxName = data.getStringExtra("mail_select_mail_box_name");
				// An empty box code sends no request. The name is used only in the confirmation
				// text and the success message.
				if (moveBoxCode == null || moveBoxCode.length() == 0) {
					return;
				}
				// The move is sent only after OK. Its source is the box the entry currently sits
				// in, read when OK is clicked.
				DialogMessageConfirm confirmDlg = showTwoBtnAlertDialog(getString(R.string.message_mail_move_folder_yn, moveBoxName), R.string.ok, R.string.cancel, R.drawable.icon_cfm_selector, R.drawable.icon_cancel_selector);
				confirmDlg.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					@Override
					public void onConfirmClick(View v, Object result) {
						String srcBoxCode = mMailContentInfo.getMailBoxCode();
						requestMoveMail(srcBoxCode, moveBoxCode, moveBoxName);
					}
				});
				confirmDlg.setOnCancelDialogListener(new OnCancelDialogListener() {
					@Override
					public void onCancelClick(View v, Object result) {
					}
				});
				break;
		}
	}

	/*---------------------------------------------------------------
	 * 첨부파일
	 ---------------------------------------------------------------*/
	private void setAttachFileItems(final List<AttatchFileInfo> files)
	{
		// Shows a single summary row instead of one row per file: the file count and the first
		// file's name. Tapping the row opens the file list screen with the whole list.
		LinearLayout attachFileLayoutWrap = (LinearLayout)findViewById(R.id.attachFileList);
		LayoutInflater inflater =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// An empty list leaves the attachment section hidden.
		if (files == null || files.size() == 0) {
			return;
		}
		// Clearing first keeps exactly one summary row even if this runs again.
		attachFileLayoutWrap.removeAllViews();
		findViewById(R.id.attachFileListLayout).setVisibility(View.VISIBLE);

		View attachFileItem = inflater.inflate(R.layout.view_attachfile_item_row, null);
		if(files != null && files.size() > 0) {
			View viewTouchLayout = attachFileItem.findViewById(R.id.view_touch_layout);
			TextView noteFileCount = (TextView)viewTouchLayout.findViewById(R.id.note_file_count);
			TextView noteFileTitle = (TextView)viewTouchLayout.findViewById(R.id.note_file_title);
			final AttatchFileInfo item = files.get(0);
			// With three files, for example, the count text receives "3" and the title shows
			// files.get(0)'s name.
			noteFileCount.setText(getString(R.string.note_attach_file_count, String.valueOf(files.size())));
			noteFileTitle.setText(item.getFileName());
			viewTouchLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("com.ixriren.android.bizsuite.MAIL_FILE_LIST");
					// The cast holds only when the detail's list is an ArrayList at runtime.
					intent.putParcelableArrayListExtra("ext_mail_files", (ArrayList<AttatchFileInfo>)files);
					// The request code is the touch layout's id, which onActivityResult does not
					// handle.
					startActivityForResult(intent, v.getId());
				}
			});

			attachFileLayoutWrap.addView(attachFileItem);
			attachFileLayoutWrap.invalidate();
		}
	}


	/*---------------------------------------------------------------
	 * 삭제처리 버튼 선택시 완전삭제 / 삭제 선택 팝업 표시
	 ---------------------------------------------------------------*/
	private void onDeleteConditionOptionClick() {
		// While the menu is showing, further delete taps are ignored. The dismiss listener clears
		// the field so the next tap can open a new menu.
		if (this.deleteMenuDialog != null) {
			return;
		}

		this.deleteMenuDialog = new COptionMenu(this);
		this.deleteMenuDialog.addMenu(getString(R.string.btn_del));
		this.deleteMenuDialog.addMenu(getString(R.string.btn_complete_del));

		this.deleteMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				deleteMenuDialog = null;
			}
		});

		this.deleteMenuDialog.setCOptionMenuListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clicked view's id is used as the menu index. The switch treats 0 as the
				// first item added (delete) and 1 as the second (complete delete). Any other id
				// does nothing.
				int menuIdx = v.getId();
				switch (menuIdx) {
					// 완전삭제
					case 1 :
						// Complete delete asks for confirmation before sending. Normal delete is
						// sent at once.
						DialogMessageConfirm confirmDlg = showTwoBtnAlertDialog(R.string.warnning_mail_delete, R.string.ok, R.string.cancel, R.drawable.icon_cfm_selector, R.drawable.icon_cancel_selector);
						confirmDlg.setOnConfirmDialogListener(new OnConfirmDialogListener() {
							@Override
							public void onConfirmClick(View v, Object result) {
								requestDeleteMail(MailDeleteReqMessage.DelMode.CompleteDelete);
							}
						});
						break;
					// 삭제
					case 0 :
						requestDeleteMail(MailDeleteReqMessage.DelMode.NormalDelete);
						break;
					default :
						break;
				}

			}
		});
		this.deleteMenuDialog.show();
	}

	/**
	 *  동작 완료후 처리
	 */
	private void onSuccessEditContent() {
		// Called only after a delete or move succeeds and its dialog is dismissed. The caller gets
		// the affected entry back under EXTRA_CONTENT.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_CONTENT, mMailContentInfo);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/*---------------------------------------------------------------
	 * 유틸 처리
	 ---------------------------------------------------------------*/
	/** 에러시 alert 표시 */
	private void showErrorDialog(String errorMsg, OnConfirmDialogListener dialogListener) {
		// Wraps showConfirmAlertDialog so callers can attach their own confirm handler.
		DialogMessageConfirm confirmDlg = showConfirmAlertDialog(errorMsg);
		confirmDlg.setOnConfirmDialogListener(dialogListener);
	}
	/**
	 * 메일 내용을 가져오는 중입니다. 잠시만 기다려 주세요. view 표시 처리
	 */
	private void showProgress(boolean show)
	{
		// Made visible by onDataStart and hidden again by each of the success, error and exception
		// callbacks.
		if(show) {
			findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.progress_layout).setVisibility(View.GONE);
		}
	}

	/*---------------------------------------------------------------
	 * HTTP통신
	 ---------------------------------------------------------------*/
	/** 메일 상세 내용 요청  */
	private void requestContentDetailMail() {
		// 값들을 셋팅한 서비스 요청 문서객체를 구성한다.
		MailDetailReqMessage reqMessage = new MailDetailReqMessage(this, sessionData, mMailContentInfo);
		// 처리 결과를 담기 위한 문서 객체 생성
		MailDetailResMessage resMessage = new MailDetailResMessage();
		// The response object's type decides which branch of onDataResponseSucess handles the
		// reply and what it is cast to.
		super.requestData(reqMessage, resMessage);
	}
	/** 메일 이동 요청 */
	private void requestMoveMail(String srcBoxCode, String destBoxCode, String boxName) {
		// 값들을 셋팅한 서비스 요청 문서객체를 구성한다.
		ArrayList<MailContentList> listMailContentInfo = new ArrayList<>();
		// The move request takes a list, and this screen always sends a list holding only the
		// current entry.
		listMailContentInfo.add(mMailContentInfo);
		MailMoveReqMessage reqMessage = new MailMoveReqMessage(this, sessionData, srcBoxCode, destBoxCode, listMailContentInfo);
		// The destination name travels inside the response object, so the success message can name
		// the box without keeping extra state in the activity.
		MailMoveResMessage resMessage = new MailMoveResMessage(boxName);
		super.requestData(reqMessage, resMessage);
	}
	/** 메일 삭제 요청 */
	private void requestDeleteMail(MailDeleteReqMessage.DelMode deleteMode) {
		// A null mode is logged and nothing is sent.
		if (deleteMode == null) {
			Log.e(TAG, "deleteMode is null~!");
			return;
		}
		// The mail is identified as sequence and index joined by '|'. For example, sequence 120
		// and index 7 give "120|7".
		String mailSeqIdx = mMailContentInfo.getMailSeq()+"|"+mMailContentInfo.getMailIdx();
		MailDeleteReqMessage reqMessage = new MailDeleteReqMessage(this, sessionData, mMailContentInfo.getMailBoxCode(), mailSeqIdx, deleteMode);
		MailDeleteResMessage resMessage = new MailDeleteResMessage();
		super.requestData(reqMessage, resMessage);
	}
	/** Http Connection Event callback */
	@Override
	protected void onDataStart(HttpReqMessageHeader reqMsgHeader)
	{
		super.onDataStart(reqMsgHeader);
		// Covers the screen while any of the three requests is running.
		showProgress(true);
	}
	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resMsgHeader)
	{
		super.onDataResponseSucess(resMsgHeader);
		// Progress is hidden before dispatch, so it is gone even for response types not handled
		// below.
		showProgress(false);
		
		// Detail responses fill the screen. Delete and move responses show a message and finish
		// through onSuccessEditContent only when that dialog is dismissed.
		if (HttpMessageCode.MAIL_DETAIL_CODE == resMsgHeader.getType()) {
			MailDetailResMessage responseDoc = (MailDetailResMessage)resMsgHeader;
			initContentView(responseDoc.getMailContentDetail());
		}
		else if (HttpMessageCode.MAIL_DELETE_CODE == resMsgHeader.getType()){
			
			showToastTypeAlertDialog(R.string.mail_delete_sucess).
				setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							onSuccessEditContent();
						}
				});
		}
		else if (HttpMessageCode.MAIL_MOVE_CODE == resMsgHeader.getType()) {
			MailMoveResMessage resData = (MailMoveResMessage)resMsgHeader;
			showToastTypeAlertDialog(getString(R.string.mail_move_success2, resData.getMoveBoxName())).setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						onSuccessEditContent();
					}
				});
		}
	}
	@Override
	protected void onDataResponseError(HttpResMessageHeader resMsgHeader)
	{
		super.onDataResponseError(resMsgHeader);
		// On a server error the screen keeps whatever it already showed. For a failed detail
		// request that means an empty body.
		showProgress(false);
	}
	@Override
	protected void onDataException(Exception e)
	{
		super.onDataException(e);
		// Transport failures are handled the same way as server errors: the progress view is
		// hidden and the screen stays open.
		showProgress(false);
	}

	/**
	 * Each button's id is also its request code. Reply, reply-all and forward differ only in the
	 * mail type they send; each passes the entry and the detail compressed by
	 * ParcelableUtil.zipParcelData. Move opens the mailbox picker in edit mode, and its choice
	 * returns through onActivityResult.
	 */
	private View.OnClickListener topButtonListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId()) {
				case R.id.btn_move :
					Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.MAIL_MOVE");
					intent.putExtra("mail_select_edit_mode", true);
					startActivityForResult(intent, v.getId());
					break;
				case R.id.btn_del :
					onDeleteConditionOptionClick();
					break;
				case R.id.btn_forward :
					intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.MAIL_WRITE");
					intent.putExtra("ext_mail_type", MailSend.MailSendType.FORWORD.getValue());
					intent.putExtra("ext_content_info", mMailContentInfo);
					intent.putExtra("ext_mail_content", ParcelableUtil.zipParcelData(mMailContentDetail));
					startActivityForResult(intent, v.getId());
					break;
				case R.id.btn_reply :
					intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.MAIL_WRITE");
					intent.putExtra("ext_mail_type", MailSend.MailSendType.REPLY.getValue());
					intent.putExtra("ext_content_info", mMailContentInfo);
					intent.putExtra("ext_mail_content", ParcelableUtil.zipParcelData(mMailContentDetail));
					startActivityForResult(intent, v.getId());
					break;
				case R.id.btn_reply_all :
					intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.MAIL_WRITE");
					intent.putExtra("ext_mail_type", MailSend.MailSendType.REPLY_ALL.getValue());
					intent.putExtra("ext_content_info", mMailContentInfo);
					intent.putExtra("ext_mail_content", ParcelableUtil.zipParcelData(mMailContentDetail));
					startActivityForResult(intent, v.getId());
					break;
			}
		}};

	/************************************************************************************
	 *
	 * @ExplnClass : 웹뷰 클라이언트 구현체
	 *
	 ************************************************************************************/
	//개별 첨부화일 처리부분
	class MyWebViewClient extends WebViewClient
	{
		/**
		 * Older string-URL callback. Both overloads send the URL to handleUri and fall back to the
		 * default behaviour only if handleUri throws.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			try {
				return handleUri(view, Uri.parse(url), false);
			} catch (Exception e) {
				e.printStackTrace();
				return super.shouldOverrideUrlLoading(view, url);
			}
		}
		/**
		 * From API 21 this overload is used instead, and it also passes whether the navigation is
		 * a redirect.
		 */
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			try {
				return handleUri(view, request.getUrl(), request.isRedirect());
			} catch (Exception e) {
				e.printStackTrace();
				return super.shouldOverrideUrlLoading(view, request);
			}
		}

		/**
		 * Returns false only for a null URI, which lets the WebView load it. Every other URI
		 * returns true, so the WebView never navigates to a tapped link by itself, even when the
		 * string is empty.
		 */
		public boolean handleUri(WebView webview, Uri requestUri, boolean isRedirect) {
			if(requestUri == null)
				return false;

			String downloadUrl = requestUri.toString();
			if (downloadUrl != null && downloadUrl.length() != 0) {

				if(isRedirect) {
					//Redirection이 발생할 경우 현재 URL을 WebView에서 지정해야 재 download가 가능
					webview.loadUrl(downloadUrl);
					return true;
				}

				// download.jsp links are tried first. When downloadBigData returns false,
				// including after its low-space toast, the URL goes to an external ACTION_VIEW
				// activity. Only ActivityNotFoundException produces a toast; other failures are
				// just printed.
				try {

					//다운로드 화면을 띄우면 true 반환
					boolean isFolderDownload = downloadBigData(downloadUrl);

					if(!isFolderDownload) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(e instanceof ActivityNotFoundException) {
						Toast.makeText(MailContentActivity.this, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();						
					}
				}
			}
			return true;
		}

		/**
		 *
		 * @param strUri
		 * @return 다운로드를 처리했는지의 여부. false이면 추가 처리필요...
		 */
		private boolean downloadBigData(String strUri) {
			// Only URLs that start with "http" and contain "/file/download.jsp" after their first
			// character are handled here. The file name and size are read from the query. For
			// example, ".../file/download.jsp?name=Report.PDF&length=2048" starts the file-load
			// screen with "Report.pdf" and "2048".
			int downloadIndex = strUri.indexOf("/file/download.jsp");
			if(strUri.startsWith("http") && downloadIndex > 0) {
				boolean result = true;
				try {
					URI uri = new URI(strUri);
					List<NameValuePair> listNameValue = URLEncodedUtils.parse(uri, "UTF-8");

					String fileName = null;
					int length = 0;
					Iterator<NameValuePair> iterator = listNameValue.iterator();
					while (iterator.hasNext()) {
						NameValuePair nameValuePair = iterator.next();
						String name = nameValuePair.getName();
						String value = nameValuePair.getValue();

						// Parameters without a name are skipped. If a key appears more than once,
						// its last value wins.
						if(name == null)
							continue;

						if(name.equals("name")) {
							fileName = value;
						}
						if(name.equals("length")) {
							try {
								// A blank or non-numeric length, including a value too large for
								// an int, becomes 0. That means the size is unknown, so the space
								// check below is skipped.
								if(value == null || value.length() == 0) {
									length = 0;
									continue;
								}
								length = Integer.parseInt(value);
							} catch (Exception e) {
								e.printStackTrace();
								length = 0;
								continue;
							}
						}
					}

					// Without a name, the link is left to the caller's external viewer.
					if(fileName == null || fileName.length() == 0)
						return false;

					// Only an extension after a dot past the first character is lowercased.
					// "a.tar.GZ" becomes "a.tar.gz", while ".profile" is kept whole.
					int namePosition = fileName.lastIndexOf('.');
					String fName = null;
					String fExt = null;
					if(namePosition > 0){
						fName = fileName.substring(0, namePosition);
						fExt = fileName.substring(namePosition + 1, fileName.length());
					}
					else{
						fName = fileName;
					}
					if(fExt != null && fExt.length() > 0){
						fName += "." + fExt.toLowerCase(); // 확장자명 소문자 변환
					}
					long freeSpaceInternalMemorySize = SystemUtils.getAvailableInternalMemorySize();
					// The check runs only when the size is known. A size equal to the free space
					// also counts as not enough.
					if(length > 0 && length >= freeSpaceInternalMemorySize) {
						Log.e(TAG, "fileLength : "+length);
						Log.e(TAG, "freeSpaceInternalMemorySize : "+freeSpaceInternalMemorySize);
						Toast.makeText(MailContentActivity.this, "Lack of storage space (" + length + "/" + freeSpaceInternalMemorySize + ")", Toast.LENGTH_LONG).show();
						return false;
					}

					// The file-load screen receives the normalized name, the size as a string and
					// the original URL. A URI syntax error returns false instead.
					Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
					intent.putExtra("extra_file_name", fName);
					intent.putExtra("extra_file_size", String.valueOf(length));
					intent.putExtra("extra_file_path", strUri);
					startActivity(intent);
				} catch (URISyntaxException e) {
					result = false;
					e.printStackTrace();
				}
				return result;
			} else {
				return false;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}
		/*
		 * (non-Javadoc)
		 *
		 * @see
		 * android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
		 * java.lang.String)
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		/**
		 * Shows the error description and the failing URL. Confirming the dialog finishes the
		 * activity.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
			showConfirmAlertDialog(description+"\n->"+failingUrl).setOnConfirmDialogListener(new OnConfirmDialogListener()
				{
					@Override
					public void onConfirmClick(View v, Object result)
					{
						finish();
					}
				});
		}

	}

	/************************************************************************************
	 *
	 * @ExplnClass : 웹뷰 크롬클라이언트 구현체
	 *
	 ************************************************************************************/
	class MyWebViewChromeClient extends WebChromeClient
	{
		/**
		 * Shows the script's message in the app's own dialog and confirms the JsResult only when
		 * OK is clicked. Returning true stops the WebView from showing its default alert.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

			showConfirmAlertDialog(message).setOnConfirmDialogListener(new OnConfirmDialogListener() {
				@Override
				public void onConfirmClick(View v, Object object) {
					result.confirm();
				}
			});
			
			return  true;
		}
	}
}
