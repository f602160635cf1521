/*
 * Signs several approval documents in one request with a single shared comment. onCreate reads the
 * box id and the parcelable list of ApprovalSign items from the intent, and finishes when either
 * is missing. goConfirm sends them all as one ApprovalSignMultiReqMessage, asking first when the
 * comment is empty. The CommonActivity data callbacks drive the progress view and the confirm
 * button. A successful multi-sign response shows a summary dialog listing the failed documents;
 * dismissing it finishes the screen with RESULT_OK and a refresh flag.
 */
package com.ixriren.android.bizsuite.sign;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.dialog.DialogMessageConfirm;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.ApprovalSignMultiReqMessage;
import com.ixriren.android.bizsuite.http.protocal.ApprovalSignMultiResMessage;
import com.ixriren.android.bizsuite.sign.data.ApprovalSign;
import com.ixriren.android.bizsuite.sign.data.ApprovalSignResult;
import com.ixriren.android.common.util.StringUtils;

import java.util.List;

/**
 * 전자결제 다건 결재작성 화면
 */

public class SignWriteMutiActivity extends CommonActivity {
	public static final String	TAG							= StringUtils.getTag(SignWriteMutiActivity.class);

	public static final String	EXTRA_SIGN_BOX_ID			= "extra_sign_box_id";												// 전자결제
																															// 기안서ID

	public static final String	EXTRA_LIST_PARCELABLE_SIGN_LIST	= "ext_list_parcelable_sign_list";								// 결재 문서
																															// 리스트

	// Start 변수 만들기-----------------------------------
	private String												mBoxId						= null;

	/**
	 * Documents to sign; every entry goes into the one request with the same comment.
	 */
	private List<ApprovalSign>									mListApprovalSigns			= null;

	private CompanyList											mCompanyInfo				= null;

	// End 변수 만들기-----------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		super.setGWContent(R.layout.activity_sign_write_multi);

		super.setGWTitle(R.string.sign_signing);
		super.setGWTitleLeftButton(R.id.btn_title_left_cancle);
		super.setGWTitleRightButton(R.id.btn_title_right_confirm, getString(R.string.btn_sign));

		// Extra Data 받아오기
		Intent intent = getIntent();
		if (intent != null) {
			mBoxId = intent.getStringExtra(EXTRA_SIGN_BOX_ID);
			mListApprovalSigns = intent.getParcelableArrayListExtra(EXTRA_LIST_PARCELABLE_SIGN_LIST);
		}

		// Both extras are required, and a missing one closes the screen after only the title and
		// layout have been set.
		if (mBoxId == null || mListApprovalSigns == null) {
			finish();
			return;
		}

		mCompanyInfo = SignMainActivity.getSignSelectCompanyInfo(this);

		setConfirmEnable(true);
	}

	private void setConfirmEnable(boolean confirmEnable) {

		View button = findViewById(R.id.btn_title_right_confirm);
		button.setEnabled(confirmEnable);
	}

	public void goConfirm(View view) {

		if (sessionData == null) {
			return;
		}

		final EditText editText = (EditText) findViewById(R.id.sign_write_comment);
		final String comment = editText.getText().toString();

		// An empty comment needs the user's confirmation, and the request is then sent only from
		// the dialog's confirm callback, with the confirm button disabled there just as on the
		// direct path.
		if (comment == null || comment.length() == 0) {
			// Dialog show
			DialogMessageConfirm dlgAlertNext = showTwoBtnAlertDialog(R.string.sign_comment_check, R.string.ok, R.string.cancel, R.drawable.icon_cfm_selector, R.drawable.icon_cancel_selector);
			dlgAlertNext.setOnConfirmDialogListener(new OnConfirmDialogListener() {
				@Override
				public void onConfirmClick(View viewId, Object obj) {
					setConfirmEnable(false);
					requestData(new ApprovalSignMultiReqMessage(SignWriteMutiActivity.this, sessionData, mCompanyInfo, mListApprovalSigns, comment), new ApprovalSignMultiResMessage());
				}
			});
			return;
		}

		// Disabled before sending so a second tap cannot submit twice; an error, an exception or a
		// success for another message type re-enables it.
		setConfirmEnable(false);

		requestData(new ApprovalSignMultiReqMessage(this, sessionData, mCompanyInfo, mListApprovalSigns, comment), new ApprovalSignMultiResMessage());
	}

	private void showProgress(boolean visible) {
		if (visible) {
			findViewById(R.id.progresss).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.progresss).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader headerData) {
		super.onDataStart(headerData);
		showProgress(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader headerData) {
		super.onDataResponseSucess(headerData);

		showProgress(false);

		// On the multi-sign response the button stays disabled, because the screen closes once the
		// summary dialog is dismissed.
		if (HttpMessageCode.APPROVAL_SIGN_MULTI_CODE == headerData.getType()) {

			setConfirmEnable(false);

			showSignCompleteDialog((ApprovalSignMultiResMessage) headerData);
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

	private void finishActivity(boolean isResult) {
		if (isResult) {
			Intent resultIntent = new Intent();
			// Returns a sign_box_refresh flag set to true along with RESULT_OK.
			resultIntent.putExtra("sign_box_refresh", true);
			setResult(RESULT_OK, resultIntent);
		}
		finish();
	}

	private void showSignCompleteDialog(ApprovalSignMultiResMessage approvalSignMultiResMessage) {
		if (approvalSignMultiResMessage == null) {
			return;
		}

		// 모든 기안건 결제 성공
		String alertMessage = getString(R.string.sign_ok_proc_complete);
		// 모든 기안건 결재 성공하진 않았을 경우
		List<ApprovalSignResult> listResult = approvalSignMultiResMessage.getListApprovalSignResult();
		StringBuffer failDocId = new StringBuffer();
		if (listResult != null) {
			// 결재 성공 여부로 필터링
			for (ApprovalSignResult singResult : listResult) {
				if (singResult != null && singResult.isSuccess() == false) {
					if (failDocId.length() > 0) {
						failDocId.append(',');
					}
					failDocId.append(singResult.getDocId());
				}
			}

			if (failDocId.length() > 0) {
				alertMessage += "\n" + getString(R.string.sign_all_sign_fail_list, failDocId.toString());
			}
		}

		try {
			// If showing the dialog throws, the error is only printed and the screen stays open.
			showToastTypeAlertDialog(alertMessage).setOnDismissListener(new DialogInterface.OnDismissListener() {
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
