/*
 * Collects an optional comment and submits one decision on a single approval document: approve
 * (with an optional arbitrary sign), reject, withdraw a submission, return a received document, or
 * cancel an approval. onCreate reads the ids, the button info and the existing comment list from
 * the intent, and finishes early when required data is missing. It then sets the title, confirm
 * button and comment hint for the sign type. The public handlers goCommentConfirm and goConfirm
 * may prompt the user, then pass through sendStart to requestSignData, which builds an
 * ApprovalSignReqMessage with a state code. The CommonActivity data callbacks toggle the progress
 * view and confirm button, and a successful sign response shows a completion dialog that finishes
 * the screen with RESULT_OK.
 */
package com.ixriren.android.bizsuite.sign;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.ApprovalSignReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalSignResMessage;
import com.ixriren.android.bizsuite.sign.data.ApprovalButtonInfo;
import com.ixriren.android.bizsuite.sign.data.ApprovalCommentInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 전자결제 결제작성 화면
 */

public class SignWriteActivity extends CommonActivity {
	public static final String	TAG = StringUtils.getTag(SignWriteActivity.class);

	/**
	 * Screen-local sign type ids; requestSignData maps each to the server state code noted beside
	 * it, e.g. SIGN_REJECT sends "50".
	 */
	public static final int		SIGN_NONE		= -1;										// none
	public static final int		SIGN_APPROVAL	= 100;										// 결재 - 30, 전결 - 40
	public static final int		SIGN_REJECT		= 101;										// 반려 - 50
	public static final int		SIGN_SENDREJECT	= 102;										// 상신취소(기안회수) - 888
	public static final int		SIGN_RECVREJECT	= 103;										// 결재취소(접수반려) - 999
	public static final int		SIGN_APPROVAL_CANCLE	= 104;								// 결재 회수 - 0

	/**
	 * Intent extra keys read in onCreate; callers must supply the box, doc, act and doc-line
	 * sequence ids and the button info, or the screen finishes at once.
	 */
	public static final String	EXTRA_SIGN_TYPE			= "extra_sign_type";				// Sign
																							// 타입

	public static final String	EXTRA_SIGN_BOX_ID		= "extra_sign_box_id";				// 전자결제
																							// 기안서ID

	public static final String	EXTRA_SIGN_DOC_ID		= "extra_sign_doc_id";

	public static final String	EXTRA_SIGN_ACT_ID		= "ext_sign_actid";

	public static final String	EXTRA_SIGN_DOCLINE_SEQ	= "ext_sign_doclineseq";

	public static final String	EXTRA_SIGN_BUTTONINFO	= "ext_sign_buttoninfo";			// Sign
																							// 버튼
																							// 정보

	public static final String	EXTRA_SIGN_COMMENT_LIST	= "ext_sign_comment_list";				// Sign
																							// 코멘트List

	// Start 변수 만들기-----------------------------------

	private int														mSignType;					// 해당 타입 (결재,
																								// 반려,
																								// 기안회수...)
	private String													mBoxId				= null;

	private String													mDocId				= null;

	private String													mActId				= null;

	private String													mDocLineSeq			= null;

	private ApprovalButtonInfo										mButtonInfo;

	/**
	 * True when the arbitrary sign option is selected; it changes only through setDecide, and
	 * sendStart and requestSignData read it to choose code "40" over "30".
	 */
	private boolean													mIsDecide1;

	private boolean													mIsComment;

	/**
	 * Company the sign request is made for; taken from SignMainActivity and passed into every
	 * request message.
	 */
	private CompanyList												mCompanyInfo		= null;

	private ListView												mSignCommentListView;
	/**
	 * Existing comments from the intent, shown read-only in the list; may be null.
	 */
	private ArrayList<ApprovalCommentInfo>							mApprovalCommentInfo;
	private SignCommentListAdapter											mSignCommentListAdapter;

	// End 변수 만들기-----------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		super.setGWContent(R.layout.activity_sign_write);

		// Extra Data 받아오기
		Intent intent = getIntent();
		if (intent != null) {
			// getIntExtra falls back to SIGN_NONE when no type was passed.
			mSignType = intent.getIntExtra(EXTRA_SIGN_TYPE, SIGN_NONE);
			mBoxId = intent.getStringExtra(EXTRA_SIGN_BOX_ID);
			mDocId = intent.getStringExtra(EXTRA_SIGN_DOC_ID);
			mActId = intent.getStringExtra(EXTRA_SIGN_ACT_ID);
			mDocLineSeq = intent.getStringExtra(EXTRA_SIGN_DOCLINE_SEQ);
			mButtonInfo = (ApprovalButtonInfo) intent.getParcelableExtra(EXTRA_SIGN_BUTTONINFO);
			mApprovalCommentInfo = intent.getParcelableArrayListExtra(EXTRA_SIGN_COMMENT_LIST);
		}

		// Finishes when any id or the button info is absent, or when neither a sign type nor a
		// comment list was given; a screen that has comments but SIGN_NONE still opens and takes
		// the switch's default branch.
		if ((mSignType == SIGN_NONE && mApprovalCommentInfo == null) || mDocId == null || mBoxId == null || mActId == null || mDocLineSeq == null || mButtonInfo == null) {
			finish();
			return;
		}

		mCompanyInfo = SignMainActivity.getSignSelectCompanyInfo(this);

		mSignCommentListView = (ListView) findViewById(R.id.list);

		mSignCommentListView.setVerticalFadingEdgeEnabled(false);

		// Hidden by default, so the decide toggle shows only in the approval case, and only when
		// the button info allows arbitrary sign.
		findViewById(R.id.sign_write_layout_decide).setVisibility(View.GONE);

		switch (mSignType) {
		case SIGN_APPROVAL:

			super.setGWTitle(R.string.sign_signing);
			super.setGWTitleLeftButton(R.id.btn_title_left_back);
			super.setGWTitleRightButton(R.id.btn_title_right_confirm, getString(R.string.btn_sign));

			// 전결 가능 처리 (true 면 항상 활성화, false 결재 선택시 전결 비활성화함)
			ApprovalButtonInfo buttonInfo = mButtonInfo;
			View decideLayout = findViewById(R.id.sign_write_layout_decide);
			// Cases: arbitrary and approval both allowed shows the toggle unselected; arbitrary
			// allowed but approval not forces it selected and disables the button, so the user
			// cannot switch back to a plain "30" approval; arbitrary not allowed hides it and
			// mIsDecide1 stays false.
			if (buttonInfo.isBtnArbitray()) {
				decideLayout.setVisibility(View.VISIBLE);
				if (buttonInfo.isBtnApproval() == false) {
					// 결재 버튼을 사용하지 않으면,무조건 전결 선택.
					setDecide(true);
					View decideButton = findViewById(R.id.btn_decide);
					decideButton.setEnabled(false);
				} else {
					setDecide(false);
				}
			} else {
				decideLayout.setVisibility(View.GONE);
			}

			mIsComment = false;

			break;
		case SIGN_REJECT:
			super.setGWTitle(R.string.sign_abort);
			super.setGWTitleLeftButton(R.id.btn_title_left_back);
			super.setGWTitleRightButton(R.id.btn_title_right_confirm, getString(R.string.btn_abort));

			EditText editText = (EditText) findViewById(R.id.sign_write_comment);
			editText.setHint(R.string.sign_comment_input2);

			mIsComment = false;
			break;
		case SIGN_SENDREJECT:
			super.setGWTitle(R.string.sign_send_reject);
			super.setGWTitleLeftButton(R.id.btn_title_left_back);
			super.setGWTitleRightButton(R.id.btn_title_right_confirm, getString(R.string.btn_abort));

			editText = (EditText) findViewById(R.id.sign_write_comment);
			editText.setHint(R.string.sign_comment_input2);

			mIsComment = false;
			break;
		case SIGN_RECVREJECT:
			super.setGWTitle(R.string.sign_recv_reject);
			super.setGWTitleLeftButton(R.id.btn_title_left_back);
			super.setGWTitleRightButton(R.id.btn_title_right_confirm, getString(R.string.btn_abort));

			editText = (EditText) findViewById(R.id.sign_write_comment);
			editText.setHint(R.string.sign_comment_input2);

			mIsComment = false;
			break;
		case SIGN_APPROVAL_CANCLE:
			super.setGWTitle(R.string.sign_cancel);
			super.setGWTitleLeftButton(R.id.btn_title_left_back);
			super.setGWTitleRightButton(R.id.btn_title_right_confirm, getString(R.string.sign_cancel));

			editText = (EditText) findViewById(R.id.sign_write_comment);
			editText.setHint(R.string.sign_cancel_comment_input);

			mIsComment = false;
			break;
		default:
			break;
		}

		// Enabled after setup; requestSignData disables it and the failure callbacks enable it
		// again.
		setConfirmEnable(true);

		loadCommentData();
	}

	private void setConfirmEnable(boolean confirmEnable) {

		View button = findViewById(R.id.btn_title_right_confirm);
		button.setEnabled(confirmEnable);
	}

	/**
	 * 코멘트 정보를 리스트에 할당
	 */
	private void loadCommentData() {

		ArrayList<ApprovalCommentInfo> listCommentInfo = mApprovalCommentInfo;

		// The first call creates and attaches the adapter; later calls refill the existing
		// adapter, skipping addAllItems when the source list is null.
		if (mSignCommentListAdapter == null) {
			mSignCommentListAdapter = new SignCommentListAdapter(this, R.layout.view_list_row_sign_comment, listCommentInfo);
			mSignCommentListView.setAdapter(mSignCommentListAdapter);
		} else {
			mSignCommentListAdapter.clear();
			if (listCommentInfo != null) {
				mSignCommentListAdapter.addAllItems(listCommentInfo);
			}
		}

		// With no comments, the empty view is shown and both the list and comment_layout are
		// hidden.
		if (mSignCommentListAdapter.isEmpty()) {
			findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
			mSignCommentListView.setVisibility(View.GONE);
			findViewById(R.id.comment_layout).setVisibility(View.GONE);

		} else {
			findViewById(R.id.view_empty).setVisibility(View.GONE);
			mSignCommentListView.setVisibility(View.VISIBLE);
			findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);
		}
		mSignCommentListAdapter.notifyDataSetChanged();
	}

	/**
	 * Toggle handler for the decide button; setDecide ignores it when arbitrary sign is not
	 * allowed.
	 */
	public void onDecideClick(View view) {
		setDecide(!mIsDecide1);
	}

	/**
	 * Sets the flag and the button's selected state together so the two stay in step; returns
	 * early when arbitrary sign isn't allowed, leaving mIsDecide1 unchanged.
	 */
	private void setDecide(boolean isDecide) {
		if (mButtonInfo.isBtnArbitray() == false)
			return;

		View button = findViewById(R.id.btn_decide);
		mIsDecide1 = isDecide;
		button.setSelected(mIsDecide1);
	}

	class SignCommentListAdapter extends ListArrayAdapter<ApprovalCommentInfo> {

		public SignCommentListAdapter(Context context, int layoutId, List<ApprovalCommentInfo> list) {
			super(context, layoutId, list);
		}

		/**
		 * List 형식으로 결과를 보여 줄때 사용합니다. List 의 각 Row의 Data 를 생성할 때 사용 됩니다.
		 * 
		 * @param position
		 *            : List 의 index 입니다. index = 0, 1, 2...
		 * @param data
		 *            : List 의 row 에 해당하는 코멘트 값 입니다.
		 * @param rowView
		 *            : List 의 row 에 해당하는 뷰 입니다.
		 */
		@Override
		public void onDrawListView(int position, ApprovalCommentInfo data, View rowView) {
			final View commentLayout = rowView.findViewById(R.id.sign_comment_layout);

			TextView tvName = (TextView) commentLayout.findViewById(R.id.sign_comment_name);
			TextView tvDate = (TextView) commentLayout.findViewById(R.id.sign_comment_date);
			TextView tvContent = (TextView) commentLayout.findViewById(R.id.sign_comment_content);

			View btnLayout = commentLayout.findViewById(R.id.sign_comment_button_layout);
			View btnEdit = btnLayout.findViewById(R.id.btn_comment_edit);
			View btnDelete = btnLayout.findViewById(R.id.btn_comment_delete);

			// Text and buttons are reset before the null check, so a row drawn for null data shows
			// none of the values from an earlier binding.
			tvName.setText(null);
			tvDate.setText(null);
			tvContent.setText(null);

			btnLayout.setVisibility(View.GONE);
			btnEdit.setOnClickListener(null);
			btnDelete.setOnClickListener(null);

			if (data == null) {
				return;
			}

			tvName.setText(data.getUserNm());
			tvDate.setText(data.getCmtDt());
			tvContent.setText(data.getContent());

			// 코멘트 수정 및 삭제 버튼은 항상 숨김
			btnLayout.setVisibility(View.GONE);
			btnEdit.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);

		}
	}

	/**
	 * Strict path: an empty comment shows an error dialog and sends nothing. A non-empty comment
	 * continues through goConfirm, where the empty-comment prompt then cannot fire.
	 */
	public void goCommentConfirm(View view) {
		// Check
		EditText editText = (EditText) findViewById(R.id.sign_write_comment);
		String comment = editText.getText().toString();
		if (comment == null || comment.length() == 0) {
			// Dialog show
			showCheckError(getString(R.string.sign_no_comment));
			return;
		}

		goConfirm(view);
	}

	public void goConfirm(View view) {
		EditText editText = (EditText) findViewById(R.id.sign_write_comment);
		final String comment = editText.getText().toString();

		// For every type except approval cancel, an empty comment asks for confirmation and sends
		// only when the user confirms; approval cancel skips this and sends straight away.
		if (mSignType != SIGN_APPROVAL_CANCLE && (comment == null || comment.length() == 0)) {
			// Dialog show
			DialogMessageConfirm dlgAlertNext = showTwoBtnAlertDialog(R.string.sign_comment_check, R.string.ok, R.string.cancel, R.drawable.icon_cfm_selector, R.drawable.icon_cancel_selector);
			dlgAlertNext.setOnConfirmDialogListener(new OnConfirmDialogListener() {
				@Override
				public void onConfirmClick(View viewId, Object obj) {
					sendStart();
				}
			});
			return;
		}

		sendStart();
	}

	private void sendStart() {
		// Non-approval types go straight to the request; only approval has the extra
		// arbitrary-sign confirmation.
		if (mSignType != SIGN_APPROVAL) {
			requestSignData(mSignType);
			return;
		}

		// When arbitrary sign is selected, the user must confirm once more and the request goes
		// out only from the dialog's confirm callback; an exception while building the dialog is
		// only printed, and nothing is sent.
		if (mIsDecide1) {
			try {
				DialogMessageConfirm dlgAlertNext = showTwoBtnAlertDialog(R.string.sign_all_yn, R.string.ok, R.string.cancel, R.drawable.icon_cfm_selector, R.drawable.icon_cancel_selector);
				dlgAlertNext.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					@Override
					public void onConfirmClick(View viewId, Object obj) {
						requestSignData(SIGN_APPROVAL);
					}
				});
				dlgAlertNext.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			requestSignData(SIGN_APPROVAL);
		}
	}

	private void showProgress(boolean visible) {
		if (visible) {
			findViewById(R.id.progresss).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.progresss).setVisibility(View.GONE);
		}
	}

	/**
	 * 서버에 데이터 보냄
	 */
	private void requestSignData(int command) {
		if (sessionData == null) {
			return;
		}

		// Disabled before the request so repeated taps do not send twice. It is re-enabled by
		// onDataResponseError, onDataException, a success for another message type, or the default
		// branch below.
		setConfirmEnable(false);

		EditText editText = (EditText) findViewById(R.id.sign_write_comment);
		String comment = editText.getText().toString();

		// Each branch pairs the request and the response object with the same state code; e.g. an
		// approval with arbitrary sign selected sends "40" with the comment text, which may be
		// empty.
		switch (command) {
		case SIGN_APPROVAL:
			if (mIsDecide1) {
				// 전결 경우.
				requestData(new ApprovalSignReqMessage(this, sessionData, mCompanyInfo, mDocId, mActId, mDocLineSeq, "40", comment), new ApprovalSignResMessage("40"));
			} else {
				requestData(new ApprovalSignReqMessage(this, sessionData, mCompanyInfo, mDocId, mActId, mDocLineSeq, "30", comment), new ApprovalSignResMessage("30"));
			}
			break;
		case SIGN_REJECT:
			requestData(new ApprovalSignReqMessage(this, sessionData, mCompanyInfo, mDocId, mActId, mDocLineSeq, "50", comment), new ApprovalSignResMessage("50"));
			break;
		case SIGN_SENDREJECT:
			requestData(new ApprovalSignReqMessage(this, sessionData, mCompanyInfo, mDocId, mActId, mDocLineSeq, "888", comment), new ApprovalSignResMessage("888"));
			break;
		case SIGN_RECVREJECT:
			requestData(new ApprovalSignReqMessage(this, sessionData, mCompanyInfo, mDocId, mActId, mDocLineSeq, "999", comment), new ApprovalSignResMessage("999"));
			break;
		case SIGN_APPROVAL_CANCLE:
			requestData(new ApprovalSignReqMessage(this, sessionData, mCompanyInfo, mDocId, mActId, mDocLineSeq, "0", comment), new ApprovalSignResMessage("0"));
			break;
		// An unknown command sends nothing, so the button is re-enabled at once.
		default:
			setConfirmEnable(true);
			break;
		}
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader headerData) {
		// The progress view appears when a request starts and is hidden again in each of the three
		// completion callbacks.
		super.onDataStart(headerData);
		showProgress(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader headerData) {
		super.onDataResponseSucess(headerData);

		showProgress(false);

		// Only a sign response ends the flow, and the confirm button stays disabled while the
		// completion dialog is up so the document cannot be signed twice.
		if (HttpMessageCode.APPROVAL_SIGN_CODE == headerData.getType()) {
			setConfirmEnable(false);
			showSignCompleteDialog((ApprovalSignResMessage) headerData);
		} else {
			setConfirmEnable(true);
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader headerData) {
		super.onDataResponseError(headerData);
		showProgress(false);
		setConfirmEnable(true);
	}

	@Override
	protected void onDataException(Exception ex) {
		super.onDataException(ex);
		showProgress(false);
		setConfirmEnable(true);
	}

	/**
	 * RESULT_OK is set only when isResult is true; the only call here passes true.
	 */
	private void finishActivity(boolean isResult) {
		if (isResult) {
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * 오류 메시지 출력
	 * 
	 * @param text
	 */
	private void showCheckError(String text) {
		// A null text becomes an empty message.
		showConfirmAlertDialog((text == null) ? "" : text);
	}

	/**
	 * Chooses the message from the doc-line state read from the response. Reject, withdraw and
	 * return (50, 888, 999) share one message, and an unknown code leaves the text empty.
	 * Dismissing the dialog finishes the screen with RESULT_OK; if showing it throws, the error is
	 * only printed and the screen stays open.
	 */
	private void showSignCompleteDialog(ApprovalSignResMessage approvalSignResMessage) {
		String alertText = "";
		if ("30".equals(approvalSignResMessage.getDocLineState())) {
			alertText = getString(R.string.sign_ok_proc_complete);
		} else if ("40".equals(approvalSignResMessage.getDocLineState())) {
			alertText = getString(R.string.sign_decide_proc_complete);
		} else if ("50".equals(approvalSignResMessage.getDocLineState())) {
			alertText = getString(R.string.sign_no_proc_complete);
		} else if ("0".equals(approvalSignResMessage.getDocLineState())) {
			alertText = getString(R.string.sign_approval_cancel_complete);
		} else if ("888".equals(approvalSignResMessage.getDocLineState())) {
			alertText = getString(R.string.sign_no_proc_complete);
		} else if ("999".equals(approvalSignResMessage.getDocLineState())) {
			alertText = getString(R.string.sign_no_proc_complete);
		}
		try {
			showToastTypeAlertDialog(alertText).setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finishActivity(true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
