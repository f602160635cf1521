/*
 * Shows the full detail of one report picked from a report box list, and handles its comment,
 * modify and delete actions. The box and list entries arrive as intent extras. onCreate checks
 * them, fills the header from the list entry, then requests the detail from the server, and the
 * success callback redraws the screen through applyDetailView. While the activity is started, a
 * push listener requests the detail again when a push names this same box and report. Results from
 * the comment and write screens either redraw from returned data or fetch again, and finish always
 * hands isReloadReportListView back to the caller as extra_is_reload.
 */
package com.ixriren.android.bizsuite.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.ReportDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ReportDetailResMessage;
import com.ixriren.android.bizsuite.http.protocal.ReportSendReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ReportSendResMessage;
import com.ixriren.android.bizsuite.report.data.ReportAttachListInfo;
import com.ixriren.android.bizsuite.report.data.ReportBoxInfo;
import com.ixriren.android.bizsuite.report.data.ReportBoxType;
import com.ixriren.android.bizsuite.report.data.ReportDetailInfo;
import com.ixriren.android.bizsuite.report.data.ReportListInfo;
import com.ixriren.android.bizsuite.report.data.ReportSendInfo;
import com.ixriren.android.bizsuite.report.data.ReportStatusType;
import com.ixriren.android.bizsuite.report.data.ReportType;
import com.ixriren.android.bizsuite.report.data.SendReportType;
import com.ixriren.android.common.util.IntentBuilder;

import java.util.ArrayList;

public class ReportViewActivity extends CommonActivity {
	private static final String TAG = ReportViewActivity.class.getSimpleName();
	/**
	 * Request codes that let onActivityResult tell the comment screen's result from the write
	 * screen's.
	 */
	private static final int REQUEST_COMMENT = 101;
	private static final int REQUEST_MODIFY = 102;
	
	/**
	 * Extra keys read by parsingIntent; callers must supply both the box and the list info, or
	 * onCreate finishes at once.
	 */
	public static final String EXTRA_REPORT_BOX_INFO = "extra_report_box_info";
	public static final String EXTRA_REPORT_LIST_INFO = "extra_report_list_info";
	public static final String EXTRA_REPORT_IS_LOAD_COMMENT = "extra_report_is_load_comment";
	
	private ReportBoxInfo mReportBoxInfo;
	private ReportListInfo mReportListInfo;
	/**
	 * Set by applyDetailView from each detail response or comment result; while it is null, file
	 * clicks and delete requests return without acting.
	 */
	private ReportDetailInfo mReportDetailInfo;
	
    /**
     * Becomes true after an edit-code send succeeds, and the write screen's result can set it
     * either way; finish returns it so the list screen knows whether to reload.
     */
    private boolean isReloadReportListView = false;
    
    /**
     * When true, the comment list opens automatically after the next successful detail response;
     * it is cleared right then, or on any error or exception, so it fires at most once.
     */
    private boolean isLoadCommentView = false;
	
    /**
     * Used only to delay refetching the detail by 100 ms after another screen returns a result.
     */
    private Handler handler = new Handler();
    
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWContent(R.layout.activity_report_view);
		super.setGWTitleButton(R.id.btn_title_left_back, 0);
		// Without a session this returns before the extras are read, so no detail request is ever
		// sent.
		if(this.sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		
		parsingIntent(getIntent());
		// Both entries are required: requestDetail sends the list entry, and push matching
		// compares against both.
		if(mReportBoxInfo == null || mReportListInfo == null) {
			finish();
			return;
		}
		
		// The header is filled from the list entry first, so it shows content while the detail
		// request is in flight.
		initSetting();
		requestDetail();
	}
	@Override protected void onStart() {
		super.onStart();
		
		// A fresh listener is registered on every start; it returns 2 whether the push matches or
		// not.
		BizboxGCMReceiver.setListener(new BizboxGCMReceiver.OnGCMBroadCastReceiverListener() {public int OnGCMBroadCastReceiverEvent(PushMessageData data) {if(data == null) {return 2;}
			String separator = data.getSeparator();
			String boxCode = data.getBoxCode();
			String docId = data.getDocId();
			// Only pushes with separator "03" and both a box code and a doc id are considered.
			if(separator.equals("03") && boxCode != null && docId != null) {
				// The null checks yield null rather than throwing, and since equals on a non-null
				// code against null is false, a missing box or list entry never matches a push.
				String boxType = mReportBoxInfo == null ? null : mReportBoxInfo.getReportBoxType() == null ? null : mReportBoxInfo.getReportBoxType().getValue();
				String reportId = mReportListInfo == null ? null : mReportListInfo.getReportId();
				if(boxCode.equals(boxType) && docId.equals(reportId)) {ReportViewActivity.this.requestDetail();}
			}
			
			return 2;
		} public void OnGCMBroadCastReceiverRegId(String regId) {}});
		
	}
	private void parsingIntent(Intent intent) {
		if(intent == null) {return;}
		// Each extra is read only when present; absent ones leave the field at its current value.
		if(intent.hasExtra(EXTRA_REPORT_BOX_INFO)) {this.mReportBoxInfo = intent.getParcelableExtra(EXTRA_REPORT_BOX_INFO);}
		if(intent.hasExtra(EXTRA_REPORT_LIST_INFO)) {this.mReportListInfo = intent.getParcelableExtra(EXTRA_REPORT_LIST_INFO);}
		if(intent.hasExtra(EXTRA_REPORT_IS_LOAD_COMMENT)){this.isLoadCommentView = intent.getBooleanExtra(EXTRA_REPORT_IS_LOAD_COMMENT, false);}	
	}
	
	private void initSetting() {
		// Title is the box name followed by the detail-view suffix string.
		if(mReportBoxInfo != null) {super.setGWTitle(mReportBoxInfo.getReportBoxName()+getString(R.string.title_detail_view));}
		if(mReportListInfo == null) {return;}
		((TextView)this.findViewById(R.id.tv_recipt_date)).setText(mReportListInfo.getReportDt());
		((TextView)this.findViewById(R.id.tv_recipt_state)).setText(new StringBuilder("[").append(mReportListInfo.getReportStatusNm()).append("]").toString());
		((TextView)this.findViewById(R.id.tv_recipt_person)).setText(new StringBuilder("[").append(mReportListInfo.getReportTypeNm()).append("]").append(mReportListInfo.getUserNm()).append(" ").append(mReportListInfo.getUserDuty()).toString());
		((TextView)this.findViewById(R.id.tv_title_value)).setText(mReportListInfo.getTitle());
		((TextView)this.findViewById(R.id.tv_report_file)).setText(this.getString(R.string.note_attach_file_count, 0));
		((TextView)this.findViewById(R.id.tv_report_comment)).setText(this.getString(R.string.note_attach_file_count, 0));
	}
	private void applyDetailView(ReportDetailInfo info) {
		// Stored even when null, so later clicks see the same state the screen shows.
		this.mReportDetailInfo = info;
		((TextView)this.findViewById(R.id.tv_recipt_date)).setText(info == null ? null : info.getReportDt());
		// In the send box the recipient is shown; in any other box, or with no box info, the
		// sender is shown, both as "[type]name duty".
		String name = (mReportBoxInfo == null ? null : mReportBoxInfo.getReportBoxType()) == ReportBoxType.SEND_TYPE ? info == null ? null : new StringBuilder("[").append(info.getReportTypeNm()).append("]").append(info.getRecvNm()).append(" ").append(info.getRecvDuty()).toString()
				: info == null ? null : new StringBuilder("[").append(info.getReportTypeNm()).append("]").append(info.getSendNm()).append(" ").append(info.getSendDuty()).toString();
		((TextView)this.findViewById(R.id.tv_recipt_person)).setText(name);
		((TextView)this.findViewById(R.id.tv_title_value)).setText(info == null ? null : info.getTitle());		
		
		//파일
		View v = findViewById(R.id.report_view_file_touch_layout);
		TextView fileCount = ((TextView)v.findViewById(R.id.tv_report_count));
		TextView fileName = ((TextView)v.findViewById(R.id.tv_report_file));
		ArrayList<ReportAttachListInfo> attachList = info == null ? null : info.getAttachList();
		// With attachments the row shows the count and only the first file's name, e.g. three
		// files give count 3 and the first name; with none the whole row is hidden and cleared.
		if(attachList != null && attachList.size() > 0){
			v.setVisibility(View.VISIBLE);
			ReportAttachListInfo attachInfo = attachList.get(0);
			fileCount.setText(this.getString(R.string.note_attach_file_count, attachList.size()));
			fileName.setText(attachInfo.getFileNm());
		} else {
			v.setVisibility(View.GONE);
			fileCount.setText(null);
			fileName.setText(null);
		}
		
		//의견
		TextView commentCount = ((TextView)this.findViewById(R.id.tv_report_comment));
		// Defaults to zero when the detail or its comment list is null; otherwise the comment
		// list's size is shown.
		String commentText = this.getString(R.string.note_attach_file_count, 0);
		commentText = info == null || info.getCmtList() == null ? commentText
				: this.getString(R.string.note_attach_file_count, info.getCmtList().size());
		commentCount.setText(commentText);
		
		// All four content rows are cleared first so values from an earlier detail do not linger
		// when the report type changes.
		v = findViewById(R.id.layout_content1);
		TextView label1 = (TextView) v.findViewById(R.id.tv_content1_label);
		TextView value1 = (TextView) v.findViewById(R.id.tv_content1_value);
		label1.setText(null);
		value1.setText(null);
		
		v = findViewById(R.id.layout_content2);
		TextView label2 = (TextView) v.findViewById(R.id.tv_content2_label);
		TextView value2 = (TextView) v.findViewById(R.id.tv_content2_value);
		label2.setText(null);
		value2.setText(null);
		
		v = findViewById(R.id.layout_content3);
		TextView label3 = (TextView) v.findViewById(R.id.tv_content3_label);
		TextView value3 = (TextView) v.findViewById(R.id.tv_content3_value);
		label3.setText(null);
		value3.setText(null);
		
		v = findViewById(R.id.layout_content4);
		TextView label4 = (TextView) v.findViewById(R.id.tv_content4_label);
		TextView value4 = (TextView) v.findViewById(R.id.tv_content4_value);
		label4.setText(null);
		value4.setText(null);
		
		ReportType rt = info == null ? null : info.getReportType();
		// No report type hides all four rows.
		if(rt == null) {
			findViewById(R.id.layout_content1).setVisibility(View.GONE);
			findViewById(R.id.layout_content2).setVisibility(View.GONE);
			findViewById(R.id.layout_content3).setVisibility(View.GONE);
			findViewById(R.id.layout_content4).setVisibility(View.GONE);
		} else switch(rt) {
			// Daily reports use all four rows: schedule, business, former business and specifics.
			case DAILY_TYPE:
				findViewById(R.id.layout_content1).setVisibility(View.VISIBLE);
				label1.setText(R.string.report_view_main_schedule);
				value1.setText(info.getContent1());
				
				findViewById(R.id.layout_content2).setVisibility(View.VISIBLE);
				label2.setText(R.string.report_view_main_business);
				value2.setText(info.getContent2());
				
				findViewById(R.id.layout_content3).setVisibility(View.VISIBLE);
				label3.setText(R.string.report_view_former_main_business);
				value3.setText(info.getContent3());
				
				findViewById(R.id.layout_content4).setVisibility(View.VISIBLE);
				label4.setText(R.string.report_view_specific);
				value4.setText(info.getContent4());
				break;
			// Regular reports use only rows one and two, report content and specifics, and hide
			// the rest.
			case REGULAR_TYPE:
				findViewById(R.id.layout_content1).setVisibility(View.VISIBLE);
				label1.setText(R.string.report_view_report_content);
				value1.setText(info.getContent1());
				
				findViewById(R.id.layout_content2).setVisibility(View.VISIBLE);
				label2.setText(R.string.report_view_specific);
				value2.setText(info.getContent2());
				
				findViewById(R.id.layout_content3).setVisibility(View.GONE);
				findViewById(R.id.layout_content4).setVisibility(View.GONE);
				break;
			// Any other report type hides all four rows.
			default:
				findViewById(R.id.layout_content1).setVisibility(View.GONE);
				findViewById(R.id.layout_content2).setVisibility(View.GONE);
				findViewById(R.id.layout_content3).setVisibility(View.GONE);
				findViewById(R.id.layout_content4).setVisibility(View.GONE);
				break;
		}
	
		// Each button follows its flag in the detail; the bar itself hides only when both buttons
		// are hidden, e.g. edit true and delete false shows the bar with modify alone.
		View editV = findViewById(R.id.report_view_edit_layout);
		View modifyV = editV.findViewById(R.id.btn_modify);
		if(info == null ? false : info.isEditYn()) {modifyV.setVisibility(View.VISIBLE);}
		else {modifyV.setVisibility(View.GONE);}
		View delV = editV.findViewById(R.id.btn_del);
		if(info == null ? false : info.isDelYn()) {delV.setVisibility(View.VISIBLE);}
		else {delV.setVisibility(View.GONE);}
		if(modifyV.getVisibility() != View.VISIBLE && delV.getVisibility() != View.VISIBLE) {editV.setVisibility(View.GONE);}	
		else {editV.setVisibility(View.VISIBLE);}
	}
	
	public void onFileClick(View view) {
		if(mReportDetailInfo == null) {return;}
		ArrayList<ReportAttachListInfo> attachList = mReportDetailInfo == null ? null : mReportDetailInfo.getAttachList();
		if(attachList != null && attachList.size() > 0){
			ReportAttachListInfo attachInfo = attachList.get(0);
			// One file opens the file loader directly with its name, size and path; more than one
			// opens a list screen with every attachment.
			if(attachList.size() == 1){
				Intent loadIntent = new Intent("com.ixriren.android.bizsuite.NOTE_FILE_LOAD");
				loadIntent.putExtra("extra_file_name", attachInfo.getFileNm());
				loadIntent.putExtra("extra_file_size", attachInfo.getFileSize());
				loadIntent.putExtra("extra_file_path", attachInfo.getFilePath());
				this.startActivity(loadIntent);
			} else if(attachList.size() > 1){
				Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.REPORT_FILE_LIST");
				intent.putParcelableArrayListExtra("ext_files", mReportDetailInfo.getAttachList());
				this.startActivity(intent);
			}
		}
	}
	
	public void onCommentClick(View view) {
		moveCommentClick();
	}
	/**
	 * Passes box, list and detail info; the comment screen's result comes back under
	 * REQUEST_COMMENT.
	 */
	private void moveCommentClick() {
		Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.REPORT_COMMENT_LIST");
		intent.putExtra("extra_report_box_info", mReportBoxInfo);
		intent.putExtra("extra_report_list_info", mReportListInfo);
		intent.putExtra("extra_report_detail_info", mReportDetailInfo);
		this.startActivityForResult(intent, REQUEST_COMMENT);
	}
	
	public void onModifyClick(View view) {
		Intent intent = new Intent("com.ixriren.android.bizsuite.REPORT_WRITE");
		// Reads mReportDetailInfo directly; the modify button is made visible only by
		// applyDetailView when a loaded detail has its edit flag set.
		intent.putExtra("extra_reportType", mReportDetailInfo.getReportType());
		intent.putExtra("extra_reportinfo_set", new ReportSendInfo(SendReportType.SEND_EDIT_TYPE, this.mReportDetailInfo));
		// A write type is added only for saved or reported status; any other status sends none.
		if(mReportDetailInfo.getReportStatus()==ReportStatusType.SAVE_STATUS_TYPE)
			intent.putExtra("extra_report_Write_Type", ReportWriteActivity.TYPE_REPORT_WRITE_SAVED);
		else if(mReportDetailInfo.getReportStatus()==ReportStatusType.REPORT_STATUS_TYPE)
			intent.putExtra("extra_report_Write_Type", ReportWriteActivity.TYPE_REPORT_WRITE_UPDATE);
		this.startActivityForResult(intent, REQUEST_MODIFY);
	}
	
	public void onDeleteClick(View view) {
		// Deletion is requested only after the user confirms in the two-button dialog.
		this.showTwoBtnAlertDialog(R.string.delete_yn, R.string.btn_del, R.string.cancel,
				R.drawable.icon_delete_selector, R.drawable.icon_cancel_selector)
				.setOnConfirmDialogListener(new OnConfirmDialogListener() {@Override
					public void onConfirmClick(View v, Object obj) {requestDelete();
				}});
	}
	
	@Override
	public void finish() {
		// Every finish, including the early one in onCreate, reports RESULT_OK with the current
		// reload flag.
		Intent intent = new Intent();
		intent.putExtra("extra_is_reload", isReloadReportListView);
		setResult(RESULT_OK, intent);
		super.finish();
	
	}
	
	private void requestDetail() {
		// Needs only the list entry; the box type may be null and is passed as is.
		if(mReportListInfo == null) {return;}
		ReportBoxInfo reportBoxInfo = this.mReportBoxInfo;
		ReportBoxType reportBoxType = reportBoxInfo == null ? null : reportBoxInfo.getReportBoxType();
		HttpReqMessageHeader reqMessage = new ReportDetailReqMessage(ReportViewActivity.this, sessionData, reportBoxType, mReportListInfo);
		HttpResMessageHeader resMessage = new ReportDetailResMessage(false);
		this.requestData(reqMessage, resMessage);
	}
	private void requestDelete() {
		if(mReportDetailInfo == null) {return;}
		SendReportType deleteType = SendReportType.SEND_DELETE_TYPE;
		ReportSendInfo reportSendInfo = new ReportSendInfo(deleteType, mReportDetailInfo);
		HttpReqMessageHeader reqMessage = new ReportSendReqMessage(ReportViewActivity.this, sessionData, reportSendInfo);
		// The response is built with the delete type so the success handler can tell a delete from
		// other sends of the same code.
		HttpResMessageHeader resMessage = new ReportSendResMessage(deleteType);
		this.requestData(reqMessage, resMessage);
	}
	@Override protected void onDataStart(HttpReqMessageHeader req) {super.onDataStart(req);
		// The progress view is shown when a request starts and hidden on success, error or
		// exception.
		this.setProgress(true);
	}
	@Override protected void onDataResponseSucess(HttpResMessageHeader res) {super.onDataResponseSucess(res);
		this.setProgress(false);
		// Detail responses redraw the screen and may open the comments once when the load-comment
		// flag was set from the intent.
		if(HttpMessageCode.REPORT_DETAIL_CODE == res.getType()) {
			ReportDetailInfo detailInfo = ((ReportDetailResMessage)res).getReportDetailInfo();
			applyDetailView(detailInfo);
			if(this.isLoadCommentView) {
				this.isLoadCommentView = false;
				moveCommentClick();
			}
		} else if(HttpMessageCode.REPORT_EDIT_CODE == res.getType()) {
			ReportSendResMessage resMessage = (ReportSendResMessage) res;
			this.isReloadReportListView = true;
			if(resMessage.getRequestSendReportType() == SendReportType.SEND_DELETE_TYPE) {
				this.showToastTypeAlertDialog(R.string.success_delete).setOnConfirmDialogListener(new OnConfirmDialogListener() {@Override
					public void onConfirmClick(View v, Object obj) {ReportViewActivity.this.finish();
				}});
			}
		}
	}
	@Override protected void onDataResponseError(HttpResMessageHeader res) {super.onDataResponseError(res);
		this.setProgress(false);
		// Clearing the flag stops a later successful refetch from opening the comments
		// unexpectedly.
		this.isLoadCommentView = false;
	}
	@Override protected void onDataException(Exception exception) {super.onDataException(exception);
		this.setProgress(false);
		this.isLoadCommentView = false;
	}
	private void setProgress(boolean isProgress) {
		View v = this.findViewById(R.id.progresss);
		if(isProgress) {v.setVisibility(View.VISIBLE);}
		else {v.setVisibility(View.GONE);}
	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if(requestCode == REQUEST_COMMENT) {
			if(RESULT_OK == resultCode) {
				// The comment screen may return an updated detail to redraw without a request;
				// otherwise the detail is fetched again after 100 ms.
				if(data.hasExtra("extra_report_detail_info")) {
					ReportDetailInfo detailInfo = data.getParcelableExtra("extra_report_detail_info");
					applyDetailView(detailInfo);
				} else {
					handler.postDelayed(new Runnable() {@Override
						public void run() {requestDetail();
					}}, 100);
				}
			}
		} else if(requestCode == REQUEST_MODIFY) {
			if(RESULT_OK == resultCode) {
				// The reload flag is overwritten only when the write screen returns that extra;
				// the detail is always fetched again after 100 ms.
				if(data.hasExtra("extra_is_reload")) {
					if(data.getBooleanExtra("extra_is_reload", false)) {this.isReloadReportListView = true;}
					else {this.isReloadReportListView = false;}
				}
				handler.postDelayed(new Runnable() {@Override
					public void run() {requestDetail();}
				}, 100);
			}
		}
	}
}
