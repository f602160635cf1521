/*
 * Shows the comments on one approval document and lets the user add, edit and delete them. The
 * document ids, button info and initial comment list arrive as intent extras; if any is missing
 * the screen finishes at once. Each write goes out through requestData, and a successful edit or
 * delete triggers a detail request whose response replaces the button info and comments and
 * rebuilds the list. SignCommentListAdapter holds the edit mode and the selected comment, which
 * the send button, back handling and push reloads all consult. A push listener set in onStart
 * reloads the list when a comment push names this document, and back returns the latest data to
 * the caller.
 */
package com.ixriren.android.bizsuite.sign;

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
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.gcm.PushMessageData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.ApprovalCmtDelReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalCmtDelResMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalCmtEditReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalCmtEditResMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalDetailResMessage;
import com.ixriren.android.bizsuite.sign.data.ApprovalButtonInfo;
import com.ixriren.android.bizsuite.sign.data.ApprovalCommentInfo;
import com.ixriren.android.bizsuite.sign.data.ApprovalDetailInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SignCommentListActivity extends CommonActivity {
	private static final String TAG = StringUtils.getTag(SignCommentListActivity.class);
	
	/** Extra String : 전자결재 doc_id */
	public static final String EXTRA_SIGN_DOC_ID = "extra_sign_doc_id";
	/** Extra String : 전자결재 box_id */
	public static final String EXTRA_SIGN_BOX_ID = "extra_sign_box_id";
	/** Extra String : 전자결재 서명, 작성 가능 버튼 정보 */
	public static final String EXTRA_SIGN_BUTTONINFO = "ext_sign_buttoninfo";
	/** Extra String : 전자결재 코멘트 리스트 정보 */
	public static final String EXTRA_SIGN_COMMENT_LIST = "ext_sign_comment_list";
	
	/** Format : 날짜 */
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	/** Format : 시간  */
	public static final String TIME_FORMAT = "kk:mm:ss";
	
	private View mProgressBar = null;
	private ListView mSignCommentListView = null;
	private SignCommentListAdapter mSignCommentListAdapter = null;
	
	/**
	 * Current comment list; it is replaced by each detail response and handed back to the caller
	 * on back.
	 */
	private ArrayList<ApprovalCommentInfo> mApprovalCommentInfo = null;
	
	private boolean bCreated = false;
	private ApprovalButtonInfo mButtonInfo = null;
	private String mBoxId = null;
	private String mDocId = null;
	/**
	 * Company context obtained from SignMainActivity and sent with every request this screen
	 * makes.
	 */
	private CompanyList mCompanyInfo = null;
	/**
	 * Created with the activity on the main thread; used to delay the list scroll after entering
	 * edit mode.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		super.setGWContent(R.layout.activity_sign_commnet);
		super.setGWTitle(R.string.sign_comment);
		
		mProgressBar = findViewById(R.id.view_progresss);
		
		// Intent로 전자결재 데이타 얻기
		Intent intent = getIntent();
		if (intent != null) {
			mBoxId = intent.getStringExtra(EXTRA_SIGN_BOX_ID);
			mDocId = intent.getStringExtra(EXTRA_SIGN_DOC_ID);
			
			this.mButtonInfo = intent.getParcelableExtra(EXTRA_SIGN_BUTTONINFO);
			mApprovalCommentInfo = intent.getParcelableArrayListExtra(EXTRA_SIGN_COMMENT_LIST);
		}
		
		// A missing extra ends the screen before the list view or any listener is set up.
		if (this.mButtonInfo == null
				|| mApprovalCommentInfo == null
				|| mDocId == null
				|| mBoxId == null) {
			finish();
			return;
		}
		
		this.mCompanyInfo = SignMainActivity.getSignSelectCompanyInfo(this);
		
		mSignCommentListView = (ListView) findViewById(R.id.list);
		mSignCommentListView.setVerticalFadingEdgeEnabled(false);
		// The input bar's visibility is computed once here from the button info received in the
		// extras.
		findViewById(R.id.bottom_layout).setVisibility(mButtonInfo.isBtnComment() ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String content = ((EditText) findViewById(R.id.et_input_msg)).getText().toString();
				Bundle bundle = null;
				// Content rejected by StringUtils.isNotNullString opens dialog 1 with an error
				// message instead of sending anything.
				if (!StringUtils.isNotNullString(content)) {
					bundle = new Bundle();
					bundle.putString("msg", getString(R.string.error_comment));
					showDialog(1, bundle);
				} else {
					
					// In edit mode the text replaces the selected comment, addressed by its seq;
					// with no selection the tap does nothing.
					if (mSignCommentListAdapter.isEditable()) {
						
						ApprovalCommentInfo item = mSignCommentListAdapter.getSelectObjet();
						if (item == null) {
							return;
						} else {
							reqeustEdit(String.valueOf(item.getSeq()), content); // 코멘트 수정
						}
					} else {
						// Outside edit mode the text is sent as a new comment.
						requestRegData(content); //코멘트 등록
					}
				}
			}
		});
		
		// The first display uses the comments from the extras; passing false resets edit mode.
		initList(mApprovalCommentInfo, false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!bCreated) {
			bCreated = true;
		}
		
		// Installed on every onStart; onPause removes it only when the screen is finishing.
		BizboxGCMReceiver.setListener(new BizboxGCMReceiver.OnGCMBroadCastReceiverListener() {
			@Override
			public void OnGCMBroadCastReceiverRegId(String regId) {
			}
			@Override
			public int OnGCMBroadCastReceiverEvent(PushMessageData pushMessage) {
				
				// Every path in this handler returns 2, whether or not the push is used.
				if (pushMessage == null) {
					return 2;
				}
				
				String separator = pushMessage.getSeparator();
				String boxCode = pushMessage.getBoxCode();
				String docId = pushMessage.getDocId();
				boolean isComment = pushMessage.isCommentYn();
				boolean isPushMessage = false;
				
				// Only pushes with separator "04" and both a box code and a doc id are considered,
				// and among those only comment pushes; a reload happens only when both ids match
				// this screen.
				if (separator.equals("04")
						&& boxCode != null
						&& docId != null) {
					
					if (!isComment) {
						return 2;
					}
					
					if (boxCode.equals(mBoxId)
							&& docId.equals(mDocId)) { // mBoxId, mDocId 서로같아야함.
						isPushMessage = true;
					}
					if (isPushMessage) {
						// The detail request is marked as push-driven so initList keeps the
						// comment currently being edited.
						requestDetailData(true);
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
		// In edit mode the title back button leaves edit mode instead of navigating away.
		if (mSignCommentListAdapter != null
				&& mSignCommentListAdapter.isEditable()) {
			settingCommentEditMode(false);
		} else {
			super.goBack(v);
		}
	}
	
	public void goCancel(View v) {
		// Leaves edit mode and clears the input field.
		settingCommentEditMode(false);
	}

	@Override
	public void onBackPressed() {
		// Back in edit mode only leaves edit mode; otherwise the latest button info and comment
		// list are returned as the result before finishing.
		if (mSignCommentListAdapter != null
				&& mSignCommentListAdapter.isEditable()) {
			settingCommentEditMode(false);
		} else {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_SIGN_BUTTONINFO, this.mButtonInfo);
			intent.putParcelableArrayListExtra(EXTRA_SIGN_COMMENT_LIST, this.mApprovalCommentInfo);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}


	/**
	 * Entering edit mode swaps the title's right button to cancel; leaving it restores home,
	 * clears the input and, through setEditable(false), drops the selected comment.
	 */
	private void settingCommentEditMode(boolean editMode) {
		EditText editText = (EditText) findViewById(R.id.et_input_msg);
		InputMethodManager im = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
		if (editMode) { // 수정버튼 선택시
			super.setGWTitleRightButton(R.id.btn_title_right_cancel);
		} else {
			super.setGWTitleRightButton(R.id.btn_title_right_home);
			editText.setText("");
		}
		
		if (mSignCommentListAdapter != null) {
			mSignCommentListAdapter.setEditable(editMode);
		}
	}

	/**
	 * 
	 * 코멘트 등록
	 */
	public void requestRegData(String cmnt) {
		// A null comment is sent as an empty string.
		if (cmnt == null) {
			cmnt = "";
		}
		// Registration uses the same edit message as an update, with seq "0" in place of an
		// existing comment's seq.
		requestData(new ApprovalCmtEditReqMessage(this, sessionData, mCompanyInfo, mDocId, "0", cmnt), new ApprovalCmtEditResMessage());
	}

	/**
	 * 
	 * 코멘트 수정
	 */
	public void reqeustEdit(String seq, String cmnt) {
		if (cmnt == null) {
			cmnt = "";
		}
		requestData(new ApprovalCmtEditReqMessage(this, sessionData, mCompanyInfo, mDocId, seq, cmnt), new ApprovalCmtEditResMessage());
	}

	/**
	 * 
	 * 코멘트 삭제
	 */
	public void reqeustDelete(String seq) {
		// A successful delete leads to a detail reload in onDataResponseSucess.
		requestData(new ApprovalCmtDelReqMessage(this, sessionData, mCompanyInfo, mDocId, seq), new ApprovalCmtDelResMessage());
	}

	/**
	 * 전자결재 상세내용 호출
	 * 
	 * @param isPushMsg
	 *            : Push 메세지 호출인지 여부
	 */
	private void requestDetailData(boolean isPushMsg) {
		if (sessionData == null) {
			return;
		}
		
		if (mBoxId == null) {
			Log.e(TAG, "this.mBoxId is null~!!");
			return;
		}
		if (mDocId == null) {
			Log.e(TAG, "this.mDocId is null~!!");
			return;
		}
		// The response object carries isPushMsg so that initList can tell a push reload from a
		// reload after the user's own write.
		requestData(new ApprovalDetailReqMessage(this, sessionData,
				mCompanyInfo, mBoxId, mDocId), new ApprovalDetailResMessage(
				isPushMsg));
	}

	/**
	 * 수정할 코멘트 내용을 입력창에 채우고 해당 항목으로 이동
	 * 
	 * @param item
	 */
	private void setEditTextEditMode(final ApprovalCommentInfo item) {
		// Called after the edit tap has already set the adapter to editable, so this switches the
		// title to cancel before the comment's text is put into the input.
		settingCommentEditMode(mSignCommentListAdapter.isEditable());
		((EditText) findViewById(R.id.et_input_msg)).setText((item == null) ? null : item.getContent());
		// The scroll to the edited comment is posted 200 ms later, so it runs after the current
		// click handling has returned.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSignCommentListView.setSelection(mSignCommentListAdapter.getPosition(item));
			}
		}, 200);
	}
	
	private void showProgress(boolean showProgress) {
		if (showProgress) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDataStart(HttpReqMessageHeader reqMessage) {
		super.onDataStart(reqMessage);
		showProgress(true);
	}
	
	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resHeader) {
		super.onDataResponseSucess(resHeader);
		// After a comment is saved or deleted the detail is fetched again as a non-push request,
		// so the list is rebuilt and edit mode ends.
		if (HttpMessageCode.APPROVAL_COMMENT_EDIT_CODE == resHeader.getType()
				|| HttpMessageCode.APPROVAL_COMMENT_DEL_CODE == resHeader.getType()) {
			// 코멘트 등록/수정/삭제 후 상세내용 재호출
			requestDetailData(false);
		} else if (HttpMessageCode.APPROVAL_DETAIL_CODE == resHeader.getType()) {
			// 요청 성공단계
			ApprovalDetailResMessage msg = (ApprovalDetailResMessage) resHeader;
			ApprovalDetailInfo detailInfo = msg.getApprovalDetailInfo();
			// The detail response replaces both the button info and the comments; they are what
			// back later returns.
			this.mButtonInfo = detailInfo.getButtonInfo();
			this.mApprovalCommentInfo = detailInfo.getListComment();
			initList(mApprovalCommentInfo, msg.isPushRequest());
		}
	}
	
	@Override
	protected void onDataResponseError(HttpResMessageHeader resHeader) {
		super.onDataResponseError(resHeader);
		processError();
	}
	
	@Override
	protected void onDataException(Exception e) {
		super.onDataException(e);
		processError();
	}
	
	/**
	 * On failure the list is hidden only when it has no comments, and the empty view is shown instead.
	 */
	protected void processError() {
		// Hides the progress view first so a failure never leaves it spinning.
		showProgress(false);
		if (mSignCommentListAdapter == null || mSignCommentListAdapter.isEmpty()) {
			findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
			mSignCommentListView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Rebuilds the list from listData. A non-push call ends edit mode, while a push call first
	 * records the comment being edited. After the data is replaced, that comment is selected again
	 * in the new list.
	 */
	private void initList(List<ApprovalCommentInfo> listData,  boolean isPushRequest) {
		
		showProgress(false);
		
		ApprovalCommentInfo selectEditItem = null;
		if (isPushRequest == false) {
			settingCommentEditMode(false);
		} else {
			// The selection must be read before clear, because the new list holds different
			// objects that are matched against it afterwards.
			selectEditItem = (mSignCommentListAdapter == null) ? null : mSignCommentListAdapter.getSelectObjet();
		}
		
		if (mSignCommentListAdapter == null) {
			// The first call creates the adapter, which reads whether comments are allowed from
			// mButtonInfo only at this point; later calls refill the same adapter.
			mSignCommentListAdapter = new SignCommentListAdapter(this, R.layout.view_list_row_sign_comment, listData);
			mSignCommentListView.setAdapter(mSignCommentListAdapter);
		} else {
			mSignCommentListAdapter.clear();
			if (listData != null) {
				mSignCommentListAdapter.addAllItems(listData);
			}
		}
		
		// Re-selects the edited comment in the fresh data; see setSelectedEditObject for how a
		// match is found.
		if (selectEditItem != null) {
			mSignCommentListAdapter.setSelectedEditObject(selectEditItem);
		}
		
		// An empty list shows the empty view and hides the list; a non-empty one does the reverse.
		if (mSignCommentListAdapter.isEmpty()) {
			findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
			mSignCommentListView.setVisibility(View.GONE);
		} else {
			findViewById(R.id.view_empty).setVisibility(View.GONE);
			mSignCommentListView.setVisibility(View.VISIBLE);
		}
		
		mSignCommentListAdapter.notifyDataSetChanged();
		
		
	}
	
	/**
	 * SignCommentListAdapter
	 */
	class SignCommentListAdapter extends ListArrayAdapter<ApprovalCommentInfo> {
		/**
		 * isEditable is true while a comment is being edited, selectObj is that comment, and
		 * isInput records whether the button info allowed comments when the adapter was built.
		 */
		private boolean isEditable = false;
		private boolean isInput = false;
		private ApprovalCommentInfo selectObj = null;
		
		public SignCommentListAdapter(Context context, int resource, List<ApprovalCommentInfo> listData) {
			super(context, resource, listData);
			if (SignCommentListActivity.this.mButtonInfo == null) {
				isInput = false;
			} else {
				isInput = SignCommentListActivity.this.mButtonInfo.isBtnComment();
			}
		}
		
		@Override
		public void onDrawListView(int position, final ApprovalCommentInfo item, View v) {
			final View sign_comment_layout = v.findViewById(R.id.sign_comment_layout);
			
			final TextView name = (TextView) sign_comment_layout.findViewById(R.id.sign_comment_name);
			TextView date = (TextView) sign_comment_layout.findViewById(R.id.sign_comment_date);
			TextView content = (TextView) sign_comment_layout.findViewById(R.id.sign_comment_content);
			View sign_comment_button_layout = sign_comment_layout.findViewById(R.id.sign_comment_button_layout);
			View btn_comment_edit = sign_comment_button_layout.findViewById(R.id.btn_comment_edit);
			View btn_comment_delete = sign_comment_button_layout.findViewById(R.id.btn_comment_delete);
			
			// Every view state is reset before binding, so nothing from an earlier item stays on
			// the row.
			name.setText(null);
			date.setText(null);
			content.setText(null);
			sign_comment_button_layout.setVisibility(View.GONE);
			btn_comment_edit.setOnClickListener(null);
			btn_comment_delete.setOnClickListener(null);

			if (item == null) {
				return;
			}
			name.setText(item.getUserNm());
			
			date.setText(item.getCmtDt());
			content.setText(item.getContent());
			
			// Outside edit mode, the edit button needs both comment permission and the item's edit
			// flag, while the delete button needs only the item's delete flag.
			if (!isEditable()) {
				sign_comment_button_layout.setVisibility(View.VISIBLE);
				if (isInput && item.isEditYn()) {
					btn_comment_edit.setVisibility(View.VISIBLE);
					btn_comment_edit.setTag(item);
					btn_comment_edit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Object tag = view.getTag();
							// The tag set during binding identifies the comment; anything else is
							// ignored.
							if (tag == null || !(tag instanceof ApprovalCommentInfo)) {
								return;
							}
							// Enters edit mode: mark editable, remember the comment, redraw rows
							// without their buttons, then fill the input.
							isEditable = true;
							selectObj = (ApprovalCommentInfo) tag;
							notifyDataSetChanged();
							setEditTextEditMode(selectObj);
						}
					});
				} else {
					btn_comment_edit.setVisibility(View.GONE);
				}

				if (item.isDelYn()) {
					btn_comment_delete.setVisibility(View.VISIBLE);
					btn_comment_delete.setTag(item);
					btn_comment_delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Object tag = view.getTag();
							if (tag == null) {
								return;
							}
							final ApprovalCommentInfo item = (ApprovalCommentInfo) tag;
							// The delete request is sent only when the user confirms in the
							// two-button dialog.
							showTwoBtnAlertDialog(
									R.string.delete_yn,
									R.string.btn_del,
									R.string.cancel,
									R.drawable.icon_delete_selector,
									R.drawable.icon_cancel_selector)
									.setOnConfirmDialogListener(new OnConfirmDialogListener() {
										@Override
										public void onConfirmClick(View v,
												Object data) {
											SignCommentListActivity.this.reqeustDelete(item.getSeq());
										}
									});
						}
					});
				} else {
					btn_comment_delete.setVisibility(View.GONE);
				}
			} else {
				// In edit mode every row's buttons are hidden and their tags and listeners
				// removed, so no other comment can be edited or deleted meanwhile.
				sign_comment_button_layout.setVisibility(View.GONE);
				btn_comment_edit.setTag(null);
				btn_comment_edit.setOnClickListener(null);
				btn_comment_delete.setTag(null);
				btn_comment_delete.setOnClickListener(null);
			}
			
			if (isEditable()) {
				// The selection is matched by identity, and the selected row's name and content
				// are drawn as selected.
				if (selectObj == item) {
					name.setSelected(true);
					content.setSelected(true);
				} else {
					name.setSelected(false);
					content.setSelected(false);
				}
				
				sign_comment_button_layout.setVisibility(View.GONE);
				
			} else {
				name.setSelected(false);
				content.setSelected(false);
			}
		}
		
		public boolean isEditable() {
			return isEditable;
		}
		
		/**
		 * Turning edit mode off also drops the selection; the rows are always redrawn.
		 */
		public void setEditable(boolean enable) {
			this.isEditable = enable;
			if (this.isEditable == false) {
				selectObj = null;
			}
			notifyDataSetChanged();
		}

		/**
		 * Returns false for null, an empty list or no match. If obj is in the list it becomes the
		 * selection. Otherwise the item whose seq equals that of the still-held selectObj is
		 * chosen; in initList's push path that is obj itself, so a reloaded comment with seq "12"
		 * is re-selected. A match turns edit mode on.
		 */
		public boolean setSelectedEditObject(ApprovalCommentInfo obj) {
			if (obj == null) {
				return false;
			}
			
			List<ApprovalCommentInfo> list = this.getList();
			if (list == null || list.isEmpty()) {
				return false;
			}
			boolean success = false;
			if (list.contains(obj) == false) {
				for (ApprovalCommentInfo item : list) {
					if (item == null || item.getSeq() == null) {
						continue;
					} 
					if (item.getSeq().equals(selectObj.getSeq())) {
						selectObj = item;
						success = true;
						break;
					}
				}
			} else {
				selectObj = obj;
				success = true;
			}
			if (success) {
				setEditable(success);
				notifyDataSetChanged();
			}
			
			return success;
		}
		
		/**
		 * Null unless a comment is being edited.
		 */
		public ApprovalCommentInfo getSelectObjet() {
			return selectObj;
		}
	}
}
