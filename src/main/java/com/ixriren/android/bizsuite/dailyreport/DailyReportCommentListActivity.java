/*
 * Shows the comments on one daily report and lets the user add, edit, delete or copy them, with
 * optional attachments. onCreate reads the box type, the report detail and any draft text or
 * attachment from the launching intent, and finishes if the detail or box cannot be resolved. A
 * send goes through sendProcess. With files to upload, it first requests attachment info, and that
 * response starts a MultiPartUploader whose listener posts progress to mGwTitleProgressHandler; a
 * clean finish then calls requestUpload. A successful comment edit resets the draft and refetches
 * the detail, and that response rebinds the list through applyCommentList.
 * mDailyReportSendCommentInfo is the one shared draft, and sendStatus blocks a second send while
 * one is running.
 */
package com.ixriren.android.bizsuite.dailyreport;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;
import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportAttachListInfo;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportBoxInfo;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportBoxType;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportCommentListInfo;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportDetailInfo;
import com.ixriren.android.bizsuite.dailyreport.data.DailyReportSendCommentInfo;
import com.ixriren.android.bizsuite.dailyreport.data.SendDailyReportType;
import com.ixriren.android.bizsuite.data.SendAttachFileInfo;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.dialog.COptionProfile;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.download.data.ThumbnailFileList;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AttachFileInfoResMessage;
import com.ixriren.android.bizsuite.http.protocal.DailyReportCmtEditReqMessage;
import com.ixriren.android.bizsuite.http.protocal.DailyReportCmtEditResMessage;
import com.ixriren.android.bizsuite.http.protocal.DailyReportDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.DailyReportDetailResMessage;
import com.ixriren.android.bizsuite.http.uploader.FileUploadListener;
import com.ixriren.android.bizsuite.http.uploader.MultiPartUploader;
import com.ixriren.android.bizsuite.http.uploader.data.UploadFileInfo;
import com.ixriren.android.bizsuite.http.uploader.exception.UploadFailException;
import com.ixriren.android.bizsuite.organize.OrganizationUtils;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class DailyReportCommentListActivity extends CommonActivity
{
	@SuppressWarnings("unused")
	private static final String		TAG									= DailyReportCommentListActivity.class.getSimpleName();

	/**
	 * Box type as a string, resolved through DailyReportBoxType.stringToReportBoxType and
	 * DailyReportMainActivity.getDailyReportBoxInfo; if it is absent or unresolved, onCreate
	 * finishes the screen.
	 */
	public static final String		EXTRA_DAILY_REPORT_BOX_ID			= "extra_daily_report_box_id";
	/**
	 * Parcelable DailyReportDetailInfo that the screen needs; the same key is used in
	 * onBackPressed to hand the latest detail back to the caller.
	 */
	public static final String		EXTRA_DAILY_REPORT_DETAIL_INFO		= "extra_daily_report_detail_info";

	/**
	 * Draft comment text, put into both the input field and the draft before any list is shown.
	 */
	public static final String		EXTRA_DAILY_REPORT_ADD_COMMENT		= "extra_daily_report_add_comment";
	/**
	 * One attachment parcel that onCreate adds to the draft's attachment list.
	 */
	public static final String		EXTRA_DAILY_REPORT_ADD_ATTACHFILE_INFO		= "extra_daily_report_add_attachfile_info";
	/**
	 * When true, onCreate sends the draft at once; an attachment with no text gets placeholder
	 * text first, because sendProcess refuses empty text.
	 */
	public static final String		EXTRA_DAILY_REPORT_ADD_IS_AUTO_UPLOAD		= "extra_daily_report_add_is_auto_upload";

	public static final String		DATE_FORMAT							= "yyyy-MM-dd";
	public static final String		TIME_FORMAT							= "kk:mm:ss";

	/**
	 * Resolved in onCreate; its box type value is matched against push messages and passed with
	 * every detail request.
	 */
	private DailyReportBoxInfo		mDailyReportBoxInfo					= null;
	/**
	 * Replaced by each detail response, so it holds the newest comment list that onBackPressed
	 * returns.
	 */
	private DailyReportDetailInfo	mDailyReportDetailInfo				= null;
	/**
	 * Single draft reused for registering, editing and deleting; setType switches its mode and
	 * target comment, and the text watcher keeps its content in step with the input field.
	 */
	private DailyReportSendCommentInfo	mDailyReportSendCommentInfo			= null;

	private ListView				mReportCommentListView				= null;
	private ReportCommentListAdapter	mReportCommentListAdapter			= null;

	private boolean					isCreated							= false;

	/**
	 * Set true after any successful comment edit or detail reload, and returned as
	 * "extra_is_reload" so the caller knows its list may be stale.
	 */
	private boolean					isReloadReportListView				= false;

	/**
	 * sendProcess ignores taps only in SEND_ING; SEND_NONE and SEND_FAIL both re-enable the input
	 * in settingSending.
	 */
	private static final int		SEND_NONE							= 0;
	private static final int		SEND_ING							= 1;
	private static final int		SEND_FAIL							= 2;

	/**
	 * Request code for the attachment list screen; onActivityResult acts only on this code with
	 * RESULT_OK.
	 */
	private static final int		REQUEST_FILES_MODIFY				= 102;				// 업로드 화일 정보 갱신 목록

	private int						sendStatus							= SEND_NONE;
	/**
	 * Kept so a failed upload can hand its failed file back for retry; cleared once the comment
	 * edit succeeds.
	 */
	private MultiPartUploader		multiPartUploader					= null;

	/**
	 * Non-null while a profile dialog is open, so further name taps are ignored until its dismiss
	 * listener clears it.
	 */
	private COptionProfile			profileDialog						= null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Without a session the method returns before setting any content, so none of the views or
		// the draft exist.
		if (sessionData == null)
		{
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		super.setGWContent(R.layout.activity_daily_report_commnet);
		super.setGWTitle(R.string.daily_report_comment);

		Intent intent = getIntent();
		String boxStr = null;
		String commentDraftStr = null;
		DailyReportAttachListInfo commentDraftAttachInfo = null;
		boolean isAutoUpload = false;
		
		if ( intent != null )
		{
			boxStr = intent.getStringExtra(EXTRA_DAILY_REPORT_BOX_ID);
			commentDraftStr = intent.getStringExtra(EXTRA_DAILY_REPORT_ADD_COMMENT);
			commentDraftAttachInfo = intent.getParcelableExtra(EXTRA_DAILY_REPORT_ADD_ATTACHFILE_INFO);
			isAutoUpload = intent.getBooleanExtra(EXTRA_DAILY_REPORT_ADD_IS_AUTO_UPLOAD, false);
			if ( boxStr != null )
			{
				mDailyReportBoxInfo = DailyReportMainActivity.getDailyReportBoxInfo(this, DailyReportBoxType.stringToReportBoxType(boxStr));
			}
			mDailyReportDetailInfo = intent.getParcelableExtra(EXTRA_DAILY_REPORT_DETAIL_INFO);
		}
		
		// Both the detail and the box are needed: the box type drives detail requests and the
		// detail supplies the report id.
		if ( mDailyReportDetailInfo == null || mDailyReportBoxInfo == null )
		{
			finish();
			return;
		}
		
		if ( mDailyReportSendCommentInfo == null )
		{
			// New registration draft bound to this report's id; the draft extras below are applied
			// to it even when they are null.
			mDailyReportSendCommentInfo = new DailyReportSendCommentInfo(SendDailyReportType.SEND_REG_TYPE, mDailyReportDetailInfo.getDailyReportId());
		}
		
		mDailyReportSendCommentInfo.setCmtContent(commentDraftStr);
		mDailyReportSendCommentInfo.addAddAttachFile(commentDraftAttachInfo);
		
		mReportCommentListView = (ListView) findViewById(R.id.list);
		mReportCommentListView.setVerticalFadingEdgeEnabled(false);

		View bottomView = findViewById(R.id.bottom_layout);
		bottomView.setVisibility(View.VISIBLE);

		// The text is set before the watcher is added, so this setText does not write back into
		// the draft.
		EditText editText = (EditText) bottomView.findViewById(R.id.et_input_msg);
		editText.setText(commentDraftStr);
		
		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if( mDailyReportSendCommentInfo != null )
				{
					// Each change copies the whole text into the draft, so sending reads the draft
					// rather than the EditText.
					mDailyReportSendCommentInfo.setCmtContent(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}

		});

		// 첨부 파일 버튼
		View btnAttach = bottomView.findViewById(R.id.btn_attachfile);
		btnAttach.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The current draft attachments go to the attachment list screen; its result comes
				// back in onActivityResult under REQUEST_FILES_MODIFY.
				Intent intent = new Intent("com.ixriren.android.bizsuite.DAILY_REPORT_UPLOAD_FILE_LIST");
				intent.putExtra("extra_insert_attach_list", mDailyReportSendCommentInfo == null ? null : mDailyReportSendCommentInfo.getAttachFile());				
				startActivityForResult(intent, REQUEST_FILES_MODIFY);
			}
		});
		// 첨부 파일 버튼 END

		// 전송 버튼
		View btnSend = bottomView.findViewById(R.id.btn_send);
		btnSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A null uploader makes sendProcess start from text validation and the upload
				// check.
				sendProcess(null);
			}
		});
		// 전송 버튼 END
		
		List<DailyReportCommentListInfo> cmtList = mDailyReportDetailInfo == null? null : mDailyReportDetailInfo.getCmtList();
		// The first bind passes false, which leaves edit mode and resets the send state before the
		// list is built.
		applyCommentList(cmtList, false);

		// If the draft has neither text nor an attachment, nothing is sent even when auto upload
		// is requested.
		if ( isAutoUpload )
		{
			if ( mDailyReportSendCommentInfo.isAttachFile() && !mDailyReportSendCommentInfo.isCmtContent() )
			{
				mDailyReportSendCommentInfo.setCmtContent(getString(R.string.daily_report_reg_skech_attachfile));
			}
			
			if ( mDailyReportSendCommentInfo.isCmtContent() )
			{
				sendProcess(null);	
			}
		}


	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		if ( !isCreated )
		{
			isCreated = true;
		}
		
		// Set on every start so that comment pushes reach this screen while it is in front; the
		// listener reads the current box and detail when each event arrives.
		BizboxGCMReceiver.setListener(new BizboxGCMReceiver.OnGCMBroadCastReceiverListener()
		{
			@Override
			public void OnGCMBroadCastReceiverRegId(String registrationId)
			{
			}
			
			@Override
			public int OnGCMBroadCastReceiverEvent(PushMessageData pushData)
			{
				if 	( pushData == null )
				{
					// Every path of this callback returns 2; only whether a reload happens
					// differs.
					return 2;
				}
				String separator = pushData.getSeparator();
				String boxCode = pushData.getBoxCode();
				String docId = pushData.getDocId();
				boolean isCommentYn = pushData.isCommentYn();
				
				
				// Only pushes with separator "30", a box code, a doc id and the comment flag set
				// go further.
				if ( !separator.equals("30") || boxCode == null || docId == null )
				{
					return 2;
				}
				else
				{
					if ( !isCommentYn ) return 2;
				}
				
				String expectBoxCode = mDailyReportBoxInfo == null? null :mDailyReportBoxInfo.getDailyReportBoxType().getValue();
				String expectDocId = mDailyReportDetailInfo == null? null :mDailyReportDetailInfo.getDailyReportId();
				
				// The push must name this screen's box type value and report id; a null expected
				// value never matches because equals(null) is false.
				if ( !boxCode.equals(expectBoxCode) || !docId.equals(expectDocId) )
				{
					return 2;
				}
				
				// Passing true tells applyCommentList to keep an in-progress send and the comment
				// selected for editing.
				requestDetail(true);
				
				return 2;
			}
		});
	}

	@Override
	protected void onPause()
	{
		// Only a finishing screen lets go of the listener: this runs before the screen below sets
		// its own in onStart.
		if ( isFinishing() )
		{
			BizboxGCMReceiver.setListener(null);
		}
		super.onPause();
	}

	@Override
	public void goBack(View v)
	{
		// In edit mode the title back button leaves edit mode instead of leaving the screen.
		if ( mReportCommentListAdapter != null && mReportCommentListAdapter.isEditable() )
		{
			settingCommentEditMode(false);
		}
		else
		{
			super.goBack(v);
		}
	}

	public void goCancel(View v)
	{
		// Leaves edit mode; typed text survives because settingCommentEditMode(false) restores the
		// draft content after clearing the field.
		settingCommentEditMode(false);
	}

	@Override
	public void onBackPressed()
	{
		// The hardware back key also cancels edit mode first, and only a second press returns the
		// result.
		if ( mReportCommentListAdapter != null && mReportCommentListAdapter.isEditable() )
		{
			settingCommentEditMode(false);
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("extra_is_reload", isReloadReportListView);
			intent.putExtra("extra_daily_report_detail_info", mDailyReportDetailInfo);
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Switches the draft between editing the adapter's selected comment and registering a new one,
	 * swaps the title's right button, and refreshes the attach icon and the input text from the
	 * draft.
	 */
	private void settingCommentEditMode(boolean isEditMode)
	{
		EditText editText = (EditText) findViewById(R.id.et_input_msg);

		String docId = mDailyReportDetailInfo == null ? null : mDailyReportDetailInfo.getDailyReportId();
		
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isEditMode)
		{
			DailyReportCommentListInfo info =  mReportCommentListAdapter.getSelectObjet();
			// Entering edit mode without a selected comment leaves the title, draft and adapter
			// unchanged.
			if ( info == null ) return;
			super.setGWTitleRightButton(R.id.btn_title_right_cancel);
			if ( mDailyReportSendCommentInfo == null )
			{
				mDailyReportSendCommentInfo = new DailyReportSendCommentInfo(SendDailyReportType.SEND_EDIT_TYPE, docId, info);
			}
			else
			{
				// setType retargets the draft at the chosen comment; the input then shows whatever
				// text the draft holds after that call.
				mDailyReportSendCommentInfo.setType(SendDailyReportType.SEND_EDIT_TYPE, info);
			}
		}
		else
		{
			super.setGWTitleRightButton(R.id.btn_title_right_home);
			if ( mDailyReportSendCommentInfo == null )
			{
				mDailyReportSendCommentInfo = new DailyReportSendCommentInfo(SendDailyReportType.SEND_REG_TYPE, docId);
			}
			else
			{
				mDailyReportSendCommentInfo.setType(SendDailyReportType.SEND_REG_TYPE, null);
			}
			String cmtContent = mDailyReportSendCommentInfo.getCmtContent();
			editText.setText("");
			mDailyReportSendCommentInfo.setCmtContent(cmtContent);
		}
		ArrayList<DailyReportAttachListInfo> attachFileList = mDailyReportSendCommentInfo.getAttachFile();
		setAttachButtonSelected(attachFileList == null || attachFileList.isEmpty() ? false : true);
		
		editText.setText(mDailyReportSendCommentInfo.getCmtContent());
		if ( mReportCommentListAdapter != null )
		{
			// setEditable(false) also clears the adapter's selection, so no row stays highlighted.
			mReportCommentListAdapter.setEditable(isEditMode);
		}
	}

	/**
	 * The "on" icon variant marks that the draft holds at least one attachment.
	 */
	private void setAttachButtonSelected(boolean isAttachFile)
	{
		ImageView btnAttach = (ImageView) findViewById(R.id.btn_attachfile);
		if (!isAttachFile)
		{
			btnAttach.setImageResource(R.drawable.bar_btn_attach_selector);
		}
		else
		{
			btnAttach.setImageResource(R.drawable.bar_btn_attach_on_selector);
		}
	}

	/**
	 * Sends the draft as a comment edit request of whatever type it holds; sendProcess calls it
	 * when there is nothing to upload, and the progress handler calls it after all files upload.
	 */
	public void requestUpload()
	{
		if ( mDailyReportSendCommentInfo == null )
		{
			return;
		}
		
		requestData(new DailyReportCmtEditReqMessage(this, sessionData, mDailyReportSendCommentInfo), new DailyReportCmtEditResMessage());
		
	}
	
	/**
	 * Deletion bypasses sendProcess, so it skips text validation and does not set sendStatus; its
	 * success is handled like any comment edit, which replaces the draft with a new registration
	 * draft.
	 */
	public void reqeustDelete(DailyReportCommentListInfo item)
	{
		if ( mDailyReportSendCommentInfo == null )
		{
			return;
		}
		if ( item == null )
		{
			return;
		}
		mDailyReportSendCommentInfo.setType(SendDailyReportType.SEND_DELETE_TYPE, item);
		requestData(new DailyReportCmtEditReqMessage(this, sessionData, mDailyReportSendCommentInfo), new DailyReportCmtEditResMessage());
	}
	
	/**
	 * Refetches this report's detail; isPushRequest rides inside the response message so its
	 * handler knows where the reload came from.
	 */
	private void requestDetail(boolean isPushRequest)
	{
		String docId = mDailyReportDetailInfo == null ? null : mDailyReportDetailInfo.getDailyReportId();
		if ( docId == null ) return;
		
		DailyReportDetailReqMessage msg = new DailyReportDetailReqMessage(this, sessionData, mDailyReportBoxInfo.getDailyReportBoxType(), docId);
		requestData(msg, new DailyReportDetailResMessage(isPushRequest));
	}

	private void sendProcess(MultiPartUploader requestUploader)
	{
		// The guard blocks repeat taps while a send or upload is in flight; a failed send leaves
		// SEND_FAIL, which allows a retry.
		if ( sendStatus == SEND_ING ) return;
		if ( mDailyReportSendCommentInfo == null ) return;
		
		if ( requestUploader == null )
		{
			Bundle bundle = new Bundle();
			// Empty or null text shows dialog 1 with an error message and returns before
			// sendStatus changes.
			if ( !StringUtils.isNotNullString(mDailyReportSendCommentInfo.getCmtContent()) )
			{
				bundle.putString("msg", getString(R.string.error_comment));
				showDialog(1, bundle);
				return;
			}
			// Ids of attachments that still need uploading; with any present, attachment info is
			// fetched first and the upload starts from that response.
			ArrayList<String> fidList = mDailyReportSendCommentInfo.getUploadList(this);
			if (fidList != null && fidList.size() > 0)
			{
				// 첨부파일 정보 조회 서버 요청 및 업로드
				AttachFileInfoReqMessage mAttachFileInfoReqMessage = new AttachFileInfoReqMessage(this, sessionData, fidList, false);
				AttachFileInfoResMessage mAttachFileInfoResMessage = new AttachFileInfoResMessage(fidList);
				requestData(mAttachFileInfoReqMessage, mAttachFileInfoResMessage);
			}
			else
			{
				requestUpload();
			}
		}
		else
		{
			multiPartUploader = requestUploader;
			multiPartUploader.execUpload(getMultiPartUploaderUrl());
		}
		// Set after dispatching, then input is disabled and rows are redrawn to reflect the
		// sending state.
		sendStatus = SEND_ING;
		settingSending();
		mReportCommentListAdapter.notifyDataSetInvalidated();
	}

	private void settingSending()
	{
		View editText = findViewById(R.id.et_input_msg);
		View btnSend = findViewById(R.id.btn_send);
		if ( sendStatus == SEND_ING )
		{
			editText.setEnabled(false);
			btnSend.setEnabled(false);
		}
		else
		{
			editText.setEnabled(true);
			btnSend.setEnabled(true);
		}
		// Restoring the plain title also replaces any upload progress the handler put in the
		// title.
		super.setGWTitle(getString(R.string.daily_report_comment));
	}

	private String getMultiPartUploaderUrl()
	{
		// The upload endpoint comes from the app's connect URL table under this key.
		return BizBoxSuiteApp.getConnectUrl("P006");
	}

	private void showProgress(boolean isShow)
	{
		View view = findViewById(R.id.view_progresss);
		if (isShow)
		{
			view.setVisibility(View.VISIBLE);
		}
		else
		{
			view.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader reqMessage)
	{
		super.onDataStart(reqMessage);
		// Any request, including detail reloads, shows the progress view; the success, error and
		// exception handlers hide it.
		showProgress(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resMessage)
	{
		super.onDataResponseSucess(resMessage);

		if (HttpMessageCode.DAILY_REPORT_COMMENT_EDIT_CODE == resMessage.getType())
		{
			// A finished comment edit (register, edit or delete) resets the send state and
			// uploader, so the next send starts fresh.
			showProgress(false);
			
			isReloadReportListView = true;
			multiPartUploader = null;
			sendStatus = SEND_NONE;
			settingSending();
			
			String docId = mDailyReportDetailInfo == null? null :mDailyReportDetailInfo.getDailyReportId();
			// The draft is replaced before settingCommentEditMode(false) runs, so that call shows
			// the new draft's content and attach state instead of the sent comment.
			mDailyReportSendCommentInfo = new DailyReportSendCommentInfo(SendDailyReportType.SEND_REG_TYPE, docId, null);
			settingCommentEditMode(false);
			requestDetail(false);
		}
		else if (HttpMessageCode.ATTACH_FILE_INFO_CODE == resMessage.getType())
		{
			// The attachment info response gives the draft its ids and builds the uploader. The
			// progress view is not hidden here; the following comment edit request shows and hides
			// it again.
			AttachFileInfoResMessage attachFileInfoResMessage = (AttachFileInfoResMessage) resMessage;
			SendAttachFileInfo attachFileInfo = attachFileInfoResMessage.getSendAttachFileInfo();
			String mid = attachFileInfo.getMid();
			String did = attachFileInfo.getDid();
			String uid = attachFileInfo.getUid();
			String courseId = attachFileInfo.getBlockSize();
			// 업로드 요청
			mDailyReportSendCommentInfo.setAttachInfo(mid, did, uid);

			// The block size value is passed in the uploader's course id slot as it stands, and
			// uploadListener turns upload callbacks into handler messages.
			multiPartUploader = new MultiPartUploader(sessionData, uid, courseId, attachFileInfoResMessage.getAttachFileList());
			multiPartUploader.setOnFileUploadListener(uploadListener);

			multiPartUploader.execUpload(getMultiPartUploaderUrl());
			
			
		}		
		else if ( HttpMessageCode.DAILY_REPORT_DETAIL_CODE == resMessage.getType() )
		{
			DailyReportDetailResMessage res = (DailyReportDetailResMessage) resMessage;
			isReloadReportListView = true;
			// The new detail replaces the old one, and the push flag from the request decides
			// whether edit mode and an in-progress send survive the rebind.
			mDailyReportDetailInfo = res.getDailyReportDetailInfo();
			applyCommentList(mDailyReportDetailInfo.getCmtList(), res.isPushRequest());
		}

	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader resMessage)
	{
		super.onDataResponseError(resMessage);
		showProgress(false);
		// Any failed request marks SEND_FAIL and re-enables input but keeps the draft, so the user
		// can resend without retyping.
		sendStatus = SEND_FAIL;
		settingSending();
		mReportCommentListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDataException(Exception e)
	{
		super.onDataException(e);
		showProgress(false);
		// Thrown errors are treated the same as error responses.
		sendStatus = SEND_FAIL;
		settingSending();
		mReportCommentListAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebinds the comment list and resets send state unless a push reload arrives mid-send. A
	 * normal reload leaves edit mode; a push reload keeps the row being edited selected.
	 */
	private void applyCommentList(List<DailyReportCommentListInfo> cmtList, boolean isPushReq)
	{
		showProgress(false);
		// A normal reload always resets to SEND_NONE; a push reload during a send keeps SEND_ING
		// so input stays locked until the edit response arrives.
		if ( !isPushReq || sendStatus != SEND_ING )
		{
			sendStatus = SEND_NONE;
			settingSending();
		}

		DailyReportCommentListInfo selectedInfo = null;
		if ( !isPushReq )
		{
			settingCommentEditMode(false);
		}
		else
		{
			if ( mReportCommentListAdapter != null )
			{
				// The selection is read before the list is cleared, so setSelectedEditObject can
				// find it again in the new list.
				selectedInfo = mReportCommentListAdapter.getSelectObjet();
			}
		}
		
		if ( cmtList == null )
		{
			// A null list is treated as empty, so the empty view is shown instead of the list.
			cmtList = new ArrayList<DailyReportCommentListInfo>();
		}

		if ( mReportCommentListAdapter == null )
		{
			// The adapter is created once, on the first call from onCreate; later calls clear it
			// and add the new comments.
			mReportCommentListAdapter = new ReportCommentListAdapter(this, imageLoader, R.layout.view_list_row_daily_report_comment, cmtList);
			mReportCommentListView.setAdapter(mReportCommentListAdapter);
		}
		else
		{
			mReportCommentListAdapter.clear();
			if ( cmtList != null )
			{
				mReportCommentListAdapter.addAllItems(cmtList);
			}
		}
		
		if ( selectedInfo != null) mReportCommentListAdapter.setSelectedEditObject(selectedInfo);
		
		if ( mReportCommentListAdapter.isEmpty() )
		{
			// 리스트가 없음
			findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
			mReportCommentListView.setVisibility(View.GONE);
		}
		else
		{
			// 리스트 있음
			findViewById(R.id.view_empty).setVisibility(View.GONE);
			mReportCommentListView.setVisibility(View.VISIBLE);
		}
		
		mReportCommentListAdapter.notifyDataSetChanged();
		// The attach icon is refreshed here because the push path skips settingCommentEditMode.
		setAttachButtonSelected(mDailyReportSendCommentInfo.isAttachFile());
	}
	
	/**
	 * Draws each comment row with an optional image thumbnail and an attachment summary. It also
	 * holds edit state (isEditable, selectObj) that the activity reads to choose what back does
	 * and which comment the draft targets.
	 */
	class ReportCommentListAdapter extends ListArrayAdapter<DailyReportCommentListInfo>
	{
		/**
		 * Menu item ids; the option menu listener switches on the id of the clicked view.
		 */
		private final int					ID_COPTION_EDIT				= 100;
		private final int					ID_COPTION_DELETE			= 101;
		private final int					ID_COPTION_COMMENT_COPY		= 102;	
		
		private ImageLoader imageLoader = null;
		private DisplayImageOptions options = null;
		
		private boolean isEditable = false;
		private DailyReportCommentListInfo selectObj = null;
		
		public ReportCommentListAdapter(Context context, ImageLoader imageLoader, int resource, List<DailyReportCommentListInfo> objects)
		{
			super(context, resource, objects);
			this.imageLoader = imageLoader;
			if ( options == null )
			{
				// Thumbnails decode as RGB_565 and cache in memory and on disk; the fade displayer
				// is given a duration of 0.
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmapOptions.inSampleSize = 1;
				bitmapOptions.inPurgeable = true;
				
				options = new DisplayImageOptions.Builder()
			  					.showImageOnLoading(R.drawable.down_thumnail_icon_image)       // 使用ImageLoader展示图片前的图片
			  					.showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle)  // Uri为空时的图片
			  					.showImageOnFail(R.drawable.down_thumnail_icon_image)
			  					.resetViewBeforeLoading(true)
			  					.cacheInMemory(true)
			  					.cacheOnDisk(true)
			  					.considerExifParams(true)
			  					.bitmapConfig(Bitmap.Config.RGB_565)
			  					.decodingOptions(bitmapOptions)
			  					.imageScaleType(ImageScaleType.EXACTLY)
			  					.displayer(new FadeInBitmapDisplayer(0)).build();
			}
		}

		@Override
		public void onDrawListView(final int position, DailyReportCommentListInfo info, View convertView)
		{
			// Rows are recycled, so the thumbnail is hidden and its tag and listener are cleared
			// before redrawing; otherwise another row's image could show.
			View reprotCommentLayout = convertView.findViewById(R.id.report_comment_layout);
			ImageView imgThumbnail = (ImageView) reprotCommentLayout.findViewById(R.id.img_file_thumb);
			imgThumbnail.setVisibility(View.GONE);
			imgThumbnail.setTag(null);
			imgThumbnail.setOnClickListener(null);
			
			int attachFileCount = 0;
			ArrayList<DailyReportAttachListInfo> infoList = null;

			if (info.getAttachList() != null && !info.getAttachList().isEmpty())
			{
				infoList = info.getAttachList();
				attachFileCount = infoList.size();
			}
			View attachLayout = convertView.findViewById(R.id.daily_report_view_file_touch_layout);
			TextView fileCountTView = (TextView) attachLayout.findViewById(R.id.tv_daily_report_file_count);
			TextView fileNameTView = (TextView) attachLayout.findViewById(R.id.daily_report_file_name);
			if (attachFileCount > 0)
			{
				// 썸네일로 표시된 이미지 첨부파일이 있는지 여부
				boolean isImageFile = false;
				ImageView imageView = imgThumbnail;
				// The first attachment with an image extension and a non-empty path becomes the
				// thumbnail, and the loop stops there.
				for ( DailyReportAttachListInfo attachInfo : infoList )
				{
					if ( attachInfo == null ) continue;
					String extName = attachInfo.getFileExt();
					String path = attachInfo.getFilePath();
					
					ThumbnailFileList fileType = new ThumbnailFileList(extName.toLowerCase());					
					
					if (!fileType.isImageFile()) continue;
					
					String logoURL = null;
					// The thumbnail URL is the file path with "&thumb=Y" appended.
					if (path != null && path.length() > 0 ) logoURL = path + "&thumb=Y";
					
					if (logoURL == null) continue;
					
					imgThumbnail.setVisibility(View.VISIBLE);
					imgThumbnail.setTag(attachInfo);
					imgThumbnail.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Object object = v.getTag();
							if ( object == null )
							{
								return;
							}
							DailyReportAttachListInfo serverAttachFileInfo = (DailyReportAttachListInfo) object;
							loadAttachFile(serverAttachFileInfo);
						}
					});
					if (imageLoader != null)
						imageLoader.displayImage(logoURL, imageView, options, null);
					
					isImageFile = true;
					break;
				}
				
				String text = getString(R.string.note_attach_file_count, attachFileCount);
				fileCountTView.setText(text);

				// The summary shows the first attachment's name even when another attachment is
				// the thumbnail.
				DailyReportAttachListInfo serverAttachFileInfo = info.getAttachList().get(0);
				fileNameTView.setText(serverAttachFileInfo.getFileNm());
				
				// The summary row is hidden only when the single attachment is the shown image.
				// For example, one image shows just the thumbnail, while two files with one image
				// show the thumbnail and a summary reading 2.
				if ( !isImageFile || attachFileCount != 1 )
				{
					attachLayout.setVisibility(View.VISIBLE);
					attachLayout.setTag(info);
					attachLayout.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							Object obj = v.getTag();
							if ( obj == null )
							{
								return;
							}
							DailyReportCommentListInfo mReportCommentListInfo = (DailyReportCommentListInfo) obj;
							
							ArrayList<DailyReportAttachListInfo> attachList = mReportCommentListInfo.getAttachList();
							if ( attachList != null && !attachList.isEmpty() )
							{
								// One attachment opens directly; more than one opens the file list
								// screen with the whole list; an empty list shows a toast.
								if ( attachList.size() == 1)
								{
									DailyReportAttachListInfo serverAttachFileInfo = attachList.get(0);
									if (serverAttachFileInfo == null)
									{
										return;
									}
									loadAttachFile(serverAttachFileInfo);
								}
								else if ( attachList.size() > 1 )
								{
									Intent intent = IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.DAILY_REPORT_FILE_LIST");
									intent.putExtra("ext_files", attachList);
									startActivity(intent);
								}
							}
							else
							{
								Toast.makeText(DailyReportCommentListActivity.this, R.string.attachfile_no_include, Toast.LENGTH_LONG).show();
							}

						}
					});
				}
				else
				{
					fileCountTView.setText(null);
					fileNameTView.setText(null);
					attachLayout.setVisibility(View.GONE);
					attachLayout.setTag(null);
					attachLayout.setOnClickListener(null);
				}
			}
			else
			{
				// 파일목록 
				fileCountTView.setText(null);
				fileNameTView.setText(null);
				attachLayout.setVisibility(View.GONE);
				attachLayout.setTag(null);
				attachLayout.setOnClickListener(null);
			}

			TextView reportNameTxtView = (TextView) reprotCommentLayout.findViewById(R.id.report_comment_name);
			TextView reportDateTxtView = (TextView) reprotCommentLayout.findViewById(R.id.report_comment_date);
			TextView reportContentTxtView = (TextView) reprotCommentLayout.findViewById(R.id.report_comment_content);
			
			// Text, tags and listeners are reset before the null check, so a null item leaves a
			// blank row.
			reprotCommentLayout.setTag(null);
			reprotCommentLayout.setOnClickListener(null);
			reportNameTxtView.setText(null);
			reportDateTxtView.setText(null);
			reportContentTxtView.setText(null);
			
			if ( info == null )
			{
				return;
			}
			reportNameTxtView.setText(info.getWriter());
			reportDateTxtView.setText(info.getWriteDt());
			reportContentTxtView.setText(info.getContent());
			
			reportNameTxtView.setTag(info);
			reportNameTxtView.setOnClickListener(new View.OnClickListener() 
			{

					@Override
					public void onClick(View v)
					{
						Object object = v.getTag();
						if ( object == null )
						{
							return;
						}
						DailyReportCommentListInfo userInfo = (DailyReportCommentListInfo) object;
						
						// The writer is looked up in the local employee table; unknown users get
						// no dialog.
						EmployeeInfo employeeInfo = getEmployeeInfo(userInfo.getUserId());
						
						if (employeeInfo != null)
						{
							if ( profileDialog != null ) return;
							profileDialog = new COptionProfile(DailyReportCommentListActivity.this);
							profileDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
							{
								@Override
								public void onDismiss(DialogInterface dialog)
								{
									profileDialog = null;
								}
								
							});
							// The dialog is shown first and then filled with the employee's
							// profile.
							if (!profileDialog.isShowing())
								profileDialog.show();

							profileDialog.setEmployeeInfo(sessionData, employeeInfo);
						}
					}
				});
			
			reprotCommentLayout.setTag(info);
			reprotCommentLayout.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					Object object = v.getTag();
					if ( object == null ) return;
					final DailyReportCommentListInfo selectInfo = (DailyReportCommentListInfo) object;
					
					final COptionMenu mCOptionMenu = new COptionMenu(DailyReportCommentListActivity.this);
					// In edit mode a row tap builds an empty menu and shows nothing; otherwise
					// edit and delete appear only when the comment allows them, and copy always
					// appears.
					if ( isEditable )
					{
						
					}
					else
					{
						if ( selectInfo.isEditYn() )
						{
							mCOptionMenu.addMenu(ID_COPTION_EDIT, getString(R.string.edit), selectInfo);
						}
						if ( selectInfo.isDelYn() )
						{
							mCOptionMenu.addMenu(ID_COPTION_DELETE, getString(R.string.btn_del), selectInfo);
						}
						mCOptionMenu.addMenu(ID_COPTION_COMMENT_COPY, getString(R.string.daily_report_comment_content_copy), selectInfo);
						
						mCOptionMenu.setCOptionMenuListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Object object = v.getTag();
								if ( object == null || !(object instanceof DailyReportCommentListInfo)) return;
								switch (v.getId())
								{
								case ID_COPTION_EDIT:
									// selectObj must be set before settingCommentEditMode(true),
									// which reads it through getSelectObjet.
									isEditable = true;
									selectObj = (DailyReportCommentListInfo) object;
									settingCommentEditMode(true);
									notifyDataSetChanged();
									// Scrolling waits 200 ms on the handler so the list has
									// redrawn after notifyDataSetChanged before it jumps to the
									// selected comment.
									mGwTitleProgressHandler.postDelayed(new Runnable()
									{
										@Override
										public void run()
										{
											mReportCommentListView.setSelection(mReportCommentListAdapter.getPosition(selectObj));
										}
									}, 200);
									break;
								case ID_COPTION_DELETE:
									final DailyReportCommentListInfo info = (DailyReportCommentListInfo) object;
									// Deletion needs confirmation; only the confirm button calls
									// reqeustDelete.
									final DialogMessageConfirm dialogCfm = new DialogMessageConfirm(DailyReportCommentListActivity.this);
									dialogCfm.setButtonGroupSection(1);
									dialogCfm.setMessage(getString(R.string.delete_yn));
									dialogCfm.setCancelButtonName(getString(R.string.cancel));
									dialogCfm.setCancelButtonIcon(R.drawable.icon_cancel_selector);
									dialogCfm.setConfirmButtonName(getString(R.string.ok));
									dialogCfm.setConfirmButtonIcon(R.drawable.icon_cfm_selector);
									dialogCfm.setOnConfirmDialogListener(new OnConfirmDialogListener()
									{
										@Override
										public void onConfirmClick(View v, Object value)
										{
											reqeustDelete(info);
										}
									});
									dialogCfm.show();
									break;
								case ID_COPTION_COMMENT_COPY:
									selectObj = (DailyReportCommentListInfo) object;
									String selectedObjContent = selectObj == null? null : selectObj.getContent();
									// Empty or null content copies nothing and shows no feedback.
									if ( selectedObjContent == null || selectedObjContent.length() == 0 ) break;
									
									ClipboardManager cbManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
									cbManager.setText(selectedObjContent);
									// A 100 ms vibration and a one-button dialog confirm the copy
									// only when the clipboard reports holding text.
									if ( cbManager.hasText() )
									{
										Vibrator systemService = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										systemService.vibrate(100);
										final DialogMessageConfirm dialog = new DialogMessageConfirm(DailyReportCommentListActivity.this);
										dialog.setButtonGroupSection(0);
										dialog.setMessage(getString(R.string.daily_report_comment_content_copy_confirm));
										dialog.setConfirmButtonIcon(R.drawable.icon_cfm_selector);
										dialog.setConfirmButtonName(getString(R.string.ok));
										dialog.setOnConfirmDialogListener(new OnConfirmDialogListener()
										{
											@Override
											public void onConfirmClick(View v, Object value)
											{
												dialog.dismiss();
											}
										});
										dialog.show();
									}
									break;
								}
							}
						});
						mCOptionMenu.show();
					}
				}
			});
			
			if ( isEditable )
			{
				// Selection is matched by identity, so after a reload selectObj must point at an
				// object from the new list; setSelectedEditObject ensures that.
				if ( selectObj == info )
				{
					reportNameTxtView.setSelected(true);
					reportContentTxtView.setSelected(true);
				}
				else
				{
					reportNameTxtView.setSelected(false);
					reportContentTxtView.setSelected(false);
				}
			}
			else
			{
				reportNameTxtView.setSelected(false);
				reportContentTxtView.setSelected(false);
			}
		}
		
		public boolean isEditable()
		{
			return isEditable;
		}

		/**
		 * Leaving edit mode drops the selected comment and redraws every row without highlight.
		 */
		public void setEditable(boolean isEditable)
		{
			this.isEditable = isEditable;
			if ( !this.isEditable )
			{
				this.selectObj = null;
			}
			this.notifyDataSetChanged();
		}
	
		/**
		 * Restores edit mode on a comment after the list is refilled. It takes the same object if
		 * it is still present, otherwise the entry whose comment id matches the current selectObj
		 * (in the push path, the object passed in), and returns whether one was found.
		 */
		public boolean setSelectedEditObject(DailyReportCommentListInfo mSelectedEditObj)
		{
			if ( mSelectedEditObj == null ) return false;
			List<DailyReportCommentListInfo> objects = getList();
			if (objects == null || objects.isEmpty())
			{
				return false;
			}
			boolean isFind = false;
			if ( objects.contains(mSelectedEditObj))
			{
				selectObj = mSelectedEditObj;
				isFind = true;
			}
			else
			{
				for ( DailyReportCommentListInfo info : objects )
				{
					if ( info == null || info.getCmtId() == null )
					{
						continue;
					}
					if ( info.getCmtId().equals(selectObj.getCmtId()))
					{
						isFind = true;
						selectObj = info; 
						break;
					}
				}
			}
			
			if ( isFind )
			{
				setEditable(true);
				this.notifyDataSetChanged();
			}
			
			return isFind;
		}
		
		public DailyReportCommentListInfo getSelectObjet()
		{
			return selectObj;
		}
		
		private EmployeeInfo getEmployeeInfo(String userId)
		{
			// Returns null for an empty id, when no EMPLOYEE row has that eid, or when the query
			// throws; the cursor is closed in every case.
			if ( userId == null || userId.length() == 0 ) return null;
			Cursor cursor = null;
			EmployeeInfo info = null;
			UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(DailyReportCommentListActivity.this);
			try
			{
				cursor = dbHelper.getDatabase().query("EMPLOYEE", null, "eid=?", new String[] { userId }, null, null, null);
				if ( cursor.moveToFirst() )
				{
					info = new EmployeeInfo(cursor);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if ( cursor != null )
				{
					cursor.close();
				}
			}
			if ( info != null )
			{
				// The profile is filled in before returning, so the dialog gets complete employee
				// data.
				OrganizationUtils.getProfile(DailyReportCommentListActivity.this, info);
			}
			return info;
		}
		private void loadAttachFile(DailyReportAttachListInfo attachInfo)
		{
			if ( attachInfo == null ) return;
			// The file is opened by action, passing its name, size and server path.
			Intent intent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");

			intent.putExtra("extra_file_name", attachInfo.getFileNm());
			intent.putExtra("extra_file_size", attachInfo.getFileSize());
			intent.putExtra("extra_file_path", attachInfo.getFilePath());

			startActivity(intent);
		}
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only an OK result replaces the draft's attachments from the returned bundle and
		// refreshes the icon.
		if ( requestCode ==  REQUEST_FILES_MODIFY && resultCode == RESULT_OK )
		{
			Bundle bundle= data.getBundleExtra("extra_get_attach_list");
			mDailyReportSendCommentInfo.setModifyAttachFile(bundle);
			setAttachButtonSelected(mDailyReportSendCommentInfo.isAttachFile());
		}
	}

	// 핸들러.
	private Handler	mGwTitleProgressHandler			= new Handler()
	{
		// The handler is created with the activity, so uploader callbacks posted here run on the
		// UI thread, where they update the title progress and send state.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case PROGRESS_READY:
				setGWTitleProgressBar(getString(R.string.message_upload_ready), 0, 100);
				break;

			case PROGRESS_START:
				setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1, msg.arg2);
				break;

			case PROGRESS_ING:
				setGWTitleProgressBar(getString(R.string.message_sending), msg.arg1); // 전송 중...
				break;

			case PROGRESS_END:
				// Nonzero arguments mean every file uploaded, so the comment itself is sent; zero
				// arguments follow an error and only restore the title.
				if (msg.arg1 != 0 && msg.arg2 != 0)
				{
					setGWTitleProgressBar(getString(R.string.message_send_complete), msg.arg1, msg.arg2);
					requestUpload();
				}
				else
				{
					setGWTitle(getString(R.string.daily_report_comment));
				}
				break;
			case PROGRESS_ERROR:
				// The failed file is handed back to the uploader for a retry, and SEND_FAIL
				// re-enables input.
				UploadFailException e = (UploadFailException) msg.obj;
				sendStatus = SEND_FAIL;
				settingSending();
				if ( multiPartUploader != null )
				{
					multiPartUploader.setRetryUploadFileInfo(e.getFileInfo());
				}
				mReportCommentListAdapter.notifyDataSetInvalidated();
				break;
			}
		}
	};

	/**
	 * Message codes posted by uploadListener and handled in mGwTitleProgressHandler.
	 */
	private static final int		PROGRESS_READY						= 1000;
	private static final int		PROGRESS_START						= 1001;
	private static final int		PROGRESS_ING						= 1002;
	private static final int		PROGRESS_END						= 1003;
	private static final int		PROGRESS_ERROR						= 1004;
	
	
	// 화일 업로드 리스너
	private FileUploadListener		uploadListener						= new FileUploadListener()
	{
		
		// isError is reset when an upload begins and set by an error callback, and it decides the
		// arguments of the final PROGRESS_END.
		int percent = 0;
		final int maxPercent = 100;
		boolean isError = false;

		@SuppressWarnings("unused")
		@Override
		public void onUploadBegin(UploadFileInfo fileInfo)
		{
			// 업로드 준비
			isError = false;
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_READY));
		}

		@SuppressWarnings("unused")
		@Override
		public void onFilePartUploadStart(UploadFileInfo fileInfo)
		{
			// 전체 업로드 중
		}

		@SuppressWarnings("unused")
		@Override
		public void onFileUploadStart(UploadFileInfo fileInfo)
		{
			// 한파일 업로드 시작
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_START, 0, maxPercent));
		}

		@SuppressWarnings("unused")
		@Override
		public void onProgress(int processPercent)
		{
			// 한파일 업로드 중
			percent = processPercent;
			// arg1 carries the current percent and arg2 the fixed maximum of 100.
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ING, percent, maxPercent));
		}

		@SuppressWarnings("unused")
		@Override
		public void onFileUploadEnd(UploadFileInfo fileInfo)
		{
			// 한파일 업로드 완료
		}

		@Override
		public void onFilePartUploadEnd(UploadFileInfo fileInfo)
		{
		}

		@SuppressWarnings("unused")
		@Override
		public void onUploadFinish(UploadFileInfo fileInfo)
		{
			// 전체 업로드 완료

			if ( !isError )
			{
				// A clean run posts END(100, 100), which triggers requestUpload; a run with an
				// error posts END(0, 0), which only resets the title.
				mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END, maxPercent, maxPercent));
			}
			else
			{
				mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_END, 0, 0));
			}
		}

		@Override
		public void onFileUploadError(UploadFailException exception)
		{
			isError = true;
			// 업로드 실패
			mGwTitleProgressHandler.sendMessage(Message.obtain(mGwTitleProgressHandler, PROGRESS_ERROR, maxPercent, maxPercent, exception));
		}
	};
}
