/*
 * Shows a report's comments and lets the user add, edit and delete them, reloading the report
 * detail from the server after each change and after a matching push message. onCreate reads the
 * box, list and detail objects from the launching intent, finishes if any is missing, and fills
 * the list from the detail's comment list. The send button either registers a new comment or,
 * while the adapter is in edit mode, edits the selected one. An edit-type success leads to a
 * detail request, and the detail response rebuilds the list through initList. The inner adapter's
 * editable flag and selected comment are the shared edit state that settingCommentEditMode,
 * goBack, onBackPressed and the push refresh read and reset.
 */
package com.ixriren.android.bizsuite.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.ReportCmtEditReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ReportCmtEditResMessage;
import com.ixriren.android.bizsuite.http.protocal.ReportDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ReportDetailResMessage;
import com.ixriren.android.bizsuite.report.data.ReportBoxInfo;
import com.ixriren.android.bizsuite.report.data.ReportBoxType;
import com.ixriren.android.bizsuite.report.data.ReportCommentListInfo;
import com.ixriren.android.bizsuite.report.data.ReportDetailInfo;
import com.ixriren.android.bizsuite.report.data.ReportListInfo;
import com.ixriren.android.bizsuite.report.data.SendReportType;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.StringUtils;

import java.util.List;

/**
 * 보고서 댓글 UI Class
 */
public class ReportCommentListActivity extends CommonActivity {

	private static final String TAG = StringUtils.getTag(ReportCommentListActivity.class);

    /**
     * Keys for the three parcelable extras onCreate requires; the detail key is also used to hand
     * the current detail back as the result in onBackPressed.
     */
    public static final String EXTRA_REPORT_BOX_INFO = "extra_report_box_info";
    public static final String EXTRA_REPORT_LIST_INFO = "extra_report_list_info";
    public static final String EXTRA_REPORT_DETAIL_INFO = "extra_report_detail_info";
	
    public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String TIME_FORMAT = "kk:mm:ss";
	
	private boolean bCreated = false;
	
	private View mProgressBar;
	private ListView mReportCommentListView;
	
	private ReportBoxInfo mReportBoxInfo = null;
	private ReportListInfo mReportListInfo = null;
	private ReportDetailInfo mReportDetailInfo = null;
	private ReportCommentListAdapter mReportCommentListAdapter;
	
	/**
	 * Used only to post the delayed scroll to the edited comment; it is created when the activity
	 * object is constructed.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without session data the method returns before setting content, so no views, extras or
		// adapter are set up.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

	    super.setGWContent(R.layout.activity_report_commnet);
		super.setGWTitle(R.string.report_comment);

		mProgressBar = findViewById(R.id.view_progresss);
		
		Intent intent = getIntent();
		if (intent != null) {
			mReportBoxInfo = intent.getParcelableExtra(EXTRA_REPORT_BOX_INFO);
			mReportListInfo = intent.getParcelableExtra(EXTRA_REPORT_LIST_INFO);
			mReportDetailInfo = intent.getParcelableExtra(EXTRA_REPORT_DETAIL_INFO);
		}
		
		// All three extras are needed: the detail supplies the report id and the first comments,
		// the list info builds the refresh request, and the box info is matched against pushes.
		if (mReportDetailInfo == null || mReportBoxInfo == null || mReportListInfo == null) {
			finish();
			return;
		}
		
		mReportCommentListView = (ListView) findViewById(R.id.list);
		mReportCommentListView.setVerticalFadingEdgeEnabled(false);
	    
		findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText editText = (EditText) findViewById(R.id.et_input_msg);
				String content = editText.getText().toString();
				Bundle bundle = new Bundle();
				// Content that fails isNotNullString shows dialog 1 with the comment error text,
				// and nothing is sent.
				if( !StringUtils.isNotNullString(content) ) {
					bundle.putString("msg", getString(R.string.error_comment));
					showDialog(1, bundle);
					return;
				}
				
				// In edit mode the text replaces the selected comment, and nothing is sent if no
				// comment is selected; otherwise the text is registered as a new comment.
				if (mReportCommentListAdapter.isEditable()) {
					final ReportCommentListInfo currentComment = mReportCommentListAdapter.getSelectObjet();
					if (currentComment == null)
						return;
					reqeustEdit(String.valueOf(currentComment.getCmtId()), content);
				} else {
					requestRegData(content);
				}
			}
		});
		
		// false marks a normal load, so initList also takes the screen out of edit mode.
		initList(mReportDetailInfo.getCmtList(),false);
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		if (!bCreated) {
			bCreated = true;
		}
		
		/* Push Receiver 를 통한 댓글 갱신 처리 */
		BizboxGCMReceiver.setListener(new BizboxGCMReceiver.OnGCMBroadCastReceiverListener() {
			@Override
			public void OnGCMBroadCastReceiverRegId(String regiId) {
				
			}
			@Override
			public int OnGCMBroadCastReceiverEvent(PushMessageData pushData) {
				if (pushData == null)
					return 2;
				String division = pushData.getSeparator();
				String boxCode = pushData.getBoxCode();
				String reportId = pushData.getDocId();
				boolean commentYn = pushData.isCommentYn();
				// A reload happens only when the separator is "03", a box code and document id are
				// present, the push is flagged as a comment, and both values match this screen;
				// e.g. box code "A" and document "17" while showing box "A" and report "17" calls
				// requestDetail(true). Every path returns 2.
				if (division.equals("03") && (boxCode!=null) && (reportId!=null)) {
					if (commentYn) {
						String currentBoxInfoCode = null;
						if (mReportBoxInfo != null) 
							currentBoxInfoCode = mReportBoxInfo.getReportBoxType().getValue();
						
						String currentReportId = null;
						if (mReportDetailInfo != null) 
							currentReportId = mReportDetailInfo.getReportId();

						if (boxCode.equals(currentBoxInfoCode) && reportId.equals(currentReportId)) 
							requestDetail(true);
					}
				}
				return 2;
			}				
		});	
		
	}
	
	@Override
	protected void onPause() {
		// Only a finishing screen lets go of the listener: this runs before the screen below sets
		// its own in onStart.
		if (isFinishing()) {
			BizboxGCMReceiver.setListener(null);
		}
		super.onPause();
	}
	
	@Override
	public void goBack(View v) {
		// In edit mode the back action only leaves edit mode; otherwise the base navigation runs.
		if (mReportCommentListAdapter != null && mReportCommentListAdapter.isEditable()) {
			settingCommentEditMode(false);
		} else {
			super.goBack(v);
		}
	}
	
	/**
	 * Public with a View parameter, in the form layout onClick attributes call; it always leaves
	 * edit mode.
	 */
	public void goCancel(View v) {
		settingCommentEditMode(false);
	}
	
	@Override
	public void onBackPressed() {
		if (mReportCommentListAdapter != null && mReportCommentListAdapter.isEditable()) {
			settingCommentEditMode(false);
		} else {
			// Returns the latest detail, which a reload may have replaced, so the caller receives
			// the updated comments.
			Intent intent = new Intent();
			intent.putExtra(EXTRA_REPORT_DETAIL_INFO,mReportDetailInfo);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * Switches the title's right button to cancel when entering edit mode and to home when
	 * leaving, clearing the input on leaving; setEditable(false) also drops the selection and
	 * redraws.
	 */
	private void settingCommentEditMode(boolean b) {
		EditText editText = (EditText) findViewById(R.id.et_input_msg);
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (b) {
			super.setGWTitleRightButton(R.id.btn_title_right_cancel);
		} else {
			super.setGWTitleRightButton(R.id.btn_title_right_home);
			editText.setText("");
		}
		if (mReportCommentListAdapter != null)
			mReportCommentListAdapter.setEditable(b);		
	}
	
	/**
	 * A new comment is sent with comment id "0"; null content goes out as an empty string.
	 */
	public void requestRegData(String content) {
		if(mReportDetailInfo == null) return;
		String regCommentContent = null;		
		if(content == null)
			regCommentContent = "";
		else regCommentContent = content;
		requestData(new ReportCmtEditReqMessage(this, sessionData, SendReportType.SEND_REG_TYPE,mReportDetailInfo.getReportId(),"0",regCommentContent),new ReportCmtEditResMessage());
	}	
	
	/**
	 * Same request as registration but with the edit type and the selected comment's id.
	 */
	public void reqeustEdit(String cmtId,String content) {
		if(mReportDetailInfo == null) return;
		String editCommentContent = null;		
		if(content == null)
			editCommentContent = "";
		else editCommentContent = content;
		requestData(new ReportCmtEditReqMessage(this, sessionData, SendReportType.SEND_EDIT_TYPE,mReportDetailInfo.getReportId(),cmtId,editCommentContent),new ReportCmtEditResMessage());
	}
	
	/**
	 * Deletion sends only the report and comment ids, with null content.
	 */
	public void reqeustDelete(String cmtId) {
		if(mReportDetailInfo == null) return;
		requestData(new ReportCmtEditReqMessage(this, sessionData, SendReportType.SEND_DELETE_TYPE,mReportDetailInfo.getReportId(),cmtId,null),new ReportCmtEditResMessage());
	}
	
	/**
	 * Refetches the whole report detail; isPushRequest rides on the response object so initList
	 * can tell a push reload from a normal one.
	 */
	private void requestDetail(boolean isPushRequest) {
		if(mReportListInfo == null) return;
		ReportBoxType boxType = mReportBoxInfo == null ? null : mReportBoxInfo.getReportBoxType();
		requestData(new ReportDetailReqMessage(this, sessionData, boxType, mReportListInfo), new ReportDetailResMessage(isPushRequest));		
	}	
	
	/**
	 * 댓글 EditText 입력모드 Control Method
	 */
	private void setEditTextEditMode(final ReportCommentListInfo info) {
		// Runs after the edit click has already set the adapter editable, so this switches the
		// title button to cancel and loads the comment text into the input.
		settingCommentEditMode(mReportCommentListAdapter.isEditable());
		EditText editText = (EditText) findViewById(R.id.et_input_msg);
		editText.setText((info == null ) ? null : info.getContent());		
		handler.postDelayed(new Runnable() {
			@Override
            public void run() {
				// Scrolls to the edited comment 200 ms after the text is set rather than
				// immediately.
				mReportCommentListView.setSelection(mReportCommentListAdapter.getPosition(info));				
			}
		},200);
		
	}
	
	private void showProgress(boolean b) {
		if (b)
			mProgressBar.setVisibility(View.VISIBLE);
		else
			mProgressBar.setVisibility(View.GONE);
	}

    @Override
    protected void onDataStart(HttpReqMessageHeader requestMsgHeader) {
        super.onDataStart(requestMsgHeader);
        showProgress(true);
    }
    
    @Override
    protected void onDataResponseSucess(HttpResMessageHeader resMessageHeader) {
        super.onDataResponseSucess(resMessageHeader);
        
        // A successful add, edit or delete does not change the list itself; it fetches the detail
        // again, and the detail response rebuilds the list.
        if (HttpMessageCode.REPORT_COMMENT_EDIT_CODE == resMessageHeader.getType()) {
        	requestDetail(false);        	
        } else if (HttpMessageCode.REPORT_DETAIL_CODE == resMessageHeader.getType()) {
			ReportDetailResMessage resData = (ReportDetailResMessage) resMessageHeader;
        	// The reloaded detail replaces the one from the intent, so later requests and the back
        	// result use it.
        	mReportDetailInfo = resData.getReportDetailInfo();
        	initList(mReportDetailInfo.getCmtList(),resData.isPushRequest());
        }
    }
    
    
    @Override
    protected void onDataResponseError(HttpResMessageHeader resMessageHeader) {
        super.onDataResponseError(resMessageHeader);
        processError();
    }    
    
    @Override
    protected void onDataException(Exception exception) {
        super.onDataException(exception);
        processError();
    }
    
    /**
     * 통신 에러 처리 method
     */
    protected void processError(){
        showProgress(false);
        // On failure the list is hidden only when it has no comments, and the empty view is shown instead.
        if (mReportCommentListAdapter == null || mReportCommentListAdapter.isEmpty()) {
            findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
            mReportCommentListView.setVisibility(View.GONE);
        }
    }    
    
	/**
	 * Refills the list and toggles the empty view; progress is hidden here because every
	 * successful detail load ends in this method.
	 */
	private void initList(List<ReportCommentListInfo> list,boolean pushRequest) {
		showProgress(false);
		ReportCommentListInfo selectObj = null;
		// A normal load leaves edit mode; a push reload keeps the comment being edited and
		// reselects it in the new items, e.g. editing comment 42 stays in edit mode after a reload
		// that still contains 42.
		if (!pushRequest) {
			settingCommentEditMode(false);			
		} else {
			if (mReportCommentListAdapter != null) {
				selectObj = mReportCommentListAdapter.getSelectObjet(); 
			}
		}
		
		if (mReportCommentListAdapter == null) {
			// The first call creates the adapter from the list; later calls clear and refill it,
			// and a null list leaves it empty.
			mReportCommentListAdapter = new ReportCommentListAdapter(this, R.layout.view_list_row_report_comment, list);	
			mReportCommentListView.setAdapter(mReportCommentListAdapter);
		} else {
			mReportCommentListAdapter.clear();
			if (list != null)
				mReportCommentListAdapter.addAllItems(list);
		}
		if (selectObj != null)
			mReportCommentListAdapter.setSelectedEditObject(selectObj);
		// With no comments the empty view replaces the list.
		if (mReportCommentListAdapter.isEmpty()) {
			findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
			mReportCommentListView.setVisibility(View.GONE);
		} else {
			findViewById(R.id.view_empty).setVisibility(View.GONE);
			mReportCommentListView.setVisibility(View.VISIBLE);
		}
		mReportCommentListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * While editable, rows hide their edit and delete buttons and only the selected comment's name
	 * and content are marked selected.
	 */
	class ReportCommentListAdapter extends ListArrayAdapter<ReportCommentListInfo> {
		
		private boolean isEditable = false;
		private ReportCommentListInfo selectObj = null;
		
		public ReportCommentListAdapter(Context context,
				int resourceId, List<ReportCommentListInfo> list) {
			super(context, resourceId, list);
		}

		@Override
		public void onDrawListView(int position, final ReportCommentListInfo currentCmtInfo, View rowView) {
			View touchLayout = rowView.findViewById(R.id.report_comment_layout);
			TextView nameView = (TextView) touchLayout.findViewById(R.id.report_comment_name);
			TextView dateView = (TextView) touchLayout.findViewById(R.id.report_comment_date);
			TextView contentView = (TextView) touchLayout.findViewById(R.id.report_comment_content);
			View btnLayout = touchLayout.findViewById(R.id.report_comment_button_layout);
			View commentEditView = btnLayout.findViewById(R.id.btn_comment_edit);
			View commentDelView = btnLayout.findViewById(R.id.btn_comment_delete);
			
			// Rows are reused, so text, button visibility and listeners are reset before binding.
			nameView.setText(null);
			dateView.setText(null);
			contentView.setText(null);

			btnLayout.setVisibility(View.GONE);
			commentEditView.setOnClickListener(null);
			commentDelView.setOnClickListener(null);
			
			if(currentCmtInfo == null)
				return;

			nameView.setText(currentCmtInfo.getWriter());
			dateView.setText(currentCmtInfo.getWriteDt());
			contentView.setText(currentCmtInfo.getContent());
			
			
			// Outside edit mode the buttons show only where the comment allows editing or
			// deletion.
			if (!isEditable) {
				btnLayout.setVisibility(View.VISIBLE);
				if (currentCmtInfo.isEditYn()) {
					commentEditView.setVisibility(View.VISIBLE);
					commentEditView.setTag(currentCmtInfo);
					commentEditView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Object obj = view.getTag();
							if (obj != null && obj instanceof ReportCommentListInfo) {
								// An edit click enters edit mode on this comment, redraws rows to
								// hide the buttons, then fills the input.
								isEditable = true;
								selectObj = (ReportCommentListInfo)obj;
								notifyDataSetChanged();
								setEditTextEditMode(selectObj);
							}
						}
					});
				} else {
					commentEditView.setVisibility(View.GONE);
				}
				if (currentCmtInfo.isDelYn()) {
					commentDelView.setVisibility(View.VISIBLE);
					commentDelView.setTag(currentCmtInfo);
					commentDelView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Object obj = v.getTag();
							if (obj == null)
								return;
							final ReportCommentListInfo currentInfo = (ReportCommentListInfo)obj;
						    // Deletion waits for confirmation in a two-button dialog, then sends
						    // the captured comment's id.
						    showTwoBtnAlertDialog(R.string.delete_yn,
						    		R.string.btn_del, R.string.cancel,
						    		R.drawable.icon_delete_selector,
						            R.drawable.icon_cancel_selector).setOnConfirmDialogListener(new OnConfirmDialogListener() {
						                @Override
						                public void onConfirmClick(View target, Object info) {
						                	reqeustDelete(currentInfo.getCmtId());
						                }
						            });
						}
					});
				} else {
					commentDelView.setVisibility(View.GONE);
				}
			} else {
				btnLayout.setVisibility(View.GONE);
				commentEditView.setTag(null);
				commentEditView.setOnClickListener(null);
				commentDelView.setTag(null);
				commentDelView.setOnClickListener(null);
			}
			
			if (isEditable) {
				// An identity check; after a reload setSelectedEditObject swaps selectObj for the
				// matching new item, so it still matches here.
				if (selectObj == currentCmtInfo) {
					nameView.setSelected(true);
					contentView.setSelected(true);
				} else {
					nameView.setSelected(false);
					contentView.setSelected(false);
				}
				btnLayout.setVisibility(View.GONE);
				
			} else {
				nameView.setSelected(false);
				contentView.setSelected(false);
			}
			
		}		
		
		public boolean isEditable() {return isEditable;}
		public void setEditable(boolean isEditable) {
			this.isEditable = isEditable;
			// Leaving edit mode drops the selection, so getSelectObjet returns null until the next
			// edit click.
			if (!this.isEditable) selectObj = null;
			this.notifyDataSetChanged();
		}
		
		/**
		 * Finds the selection among the current items, first by equals through contains, otherwise
		 * by matching comment id against the current selection's id; when found it enters edit
		 * mode. A null argument or empty list returns false and changes nothing.
		 */
		public boolean setSelectedEditObject(ReportCommentListInfo info) {
			if (info == null)
				return false;
			boolean isFind = false;
			List<ReportCommentListInfo> items = getList();
			if (items != null && !items.isEmpty()) {
				if(!items.contains(info)) {
					for (ReportCommentListInfo tmpInfo : items) {
						if (tmpInfo != null && tmpInfo.getCmtId()!=null && tmpInfo.getCmtId().equals(selectObj.getCmtId())) {
							isFind = true; 
							selectObj = tmpInfo;
							break;
						}
					}
				} else {
					isFind = true;
					selectObj = info;
				}
				if (isFind) {
					this.setEditable(true);
					this.notifyDataSetChanged();
				}
			}			
			return isFind;
		}
		public ReportCommentListInfo getSelectObjet() {
			return this.selectObj;
		}
	}
}
