/*
 * Screen for adding or editing a bank account entry: it fills an AccountSendInfo from the form and
 * sends it as an account-edit request. The chosen BankInfo and its per-service
 * ServiceInputRequestConditionInfo decide which input rows are shown. initBankInfoProperty sets
 * the bank, setServiceInfo picks the condition from the service radio, and setInquuryInfo shows or
 * hides rows from the inquiry radio. checkWriteState reads only VISIBLE rows, so visibility must
 * be current before goRegit runs. After an ACCOUNT_EDIT_CODE success, a confirm dialog is shown;
 * when it is dismissed the activity returns RESULT_OK with EXTRA_IS_WRITE set to true.
 */
package com.ixriren.android.bizsuite.bank;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.bank.data.AccountListInfo;
import com.ixriren.android.bizsuite.bank.data.AccountSendInfo;
import com.ixriren.android.bizsuite.bank.data.BankInfo.BankInfo;
import com.ixriren.android.bizsuite.bank.data.BankInfo.ServiceInputRequestConditionInfo;
import com.ixriren.android.bizsuite.bank.data.BankInfoFactory;
import com.ixriren.android.bizsuite.dialog.CommonNetworkErrorMessageDialog;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AccountEditReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AccountEditResMessage;
import com.ixriren.android.common.util.StringUtils;

import java.util.regex.Pattern;

/**
 * The three fields below fill in order: mCurrentBankInfo from a bank choice, mServiceInfo from
 * that bank and the service radio, and mSendInfo on submit. mServiceInfo stays null until a bank
 * is set.
 */
public class AccoutWriteActivity extends CommonActivity {
	private static final String TAG = AccoutWriteActivity.class.getSimpleName();

	// 추가된 계좌의 결과값을 받기위한 Extra String
	public static final String EXTRA_IS_WRITE = "extra_is_write";
	// 수정시 데이터 값을 받기위한 Extra String
	public static final String EXTRA_WRITE_INFO_SET = "extra_writeinfo_set";
	// 은행 선택 화면 요청 코드
	private static final int REQUEST_ACCOUNT_BANK_MENU = 100;

	// 현재 선택된 은행 정보
	private BankInfo mCurrentBankInfo;

	// 현재 등록된 계좌 Send 정보
	private AccountSendInfo mSendInfo;

	// 현재 선택된 계좌 정의 정보
	private ServiceInputRequestConditionInfo mServiceInfo;

	/**
	 * OnCreate
	 * 
	 * @see com.ixriren.android.bizsuite.CommonActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		// Content and title buttons are set before the session check, so the layout exists even
		// when setup stops early.
		super.setGWContent(R.layout.activity_account_write);
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_regit);

		// Without session data, setup returns here, leaving the bank fields unset and no title
		// shown.
		if (this.sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		// 기본 등록인지, 수정, 복사한 데이터만 있는 경우
		int resid;
		Intent intent = getIntent();
		// An EXTRA_WRITE_INFO_SET extra means edit mode. The bank is looked up by the parcel's
		// bank code before the fields are filled. The order matters: the listeners installed by
		// initBankInfoProperty react to the radio checks made in setEditBankInfoUI, and that
		// method chooses the ID row by visibility.
		if (intent.hasExtra(EXTRA_WRITE_INFO_SET)) {
			resid = R.string.account_edit;

			mSendInfo = (AccountSendInfo) intent.getParcelableExtra(EXTRA_WRITE_INFO_SET);

			// 우선 은행 필드값을 설정해주고
			initBankInfoProperty(BankInfoFactory.getInstance().getBank(mSendInfo.getBankCd()));

			// UI SET
			setEditBankInfoUI(mSendInfo);
		} else {
			// New entry: a null bank clears the shown name and installs the radio listeners, but
			// changes no row visibility. The empty AccountSendInfo is still passed through
			// setEditBankInfoUI so the radio groups get checked from its default fields.
			resid = R.string.account_write;

			// 수정이 아닌경우
			mSendInfo = new AccountSendInfo();

			// 은행 필드값을 설정
			initBankInfoProperty(null);

			// UI 설정
			setEditBankInfoUI(mSendInfo);
		}

		// SET Title
		super.setGWTitle(resid);
	}

	/**
	 * 거래처 선택
	 * 
	 * @param v
	 */
	public void onCustomers(View v) {
		// Opens the bank picker through an implicit action; the choice comes back in
		// onActivityResult under REQUEST_ACCOUNT_BANK_MENU.
		Intent intent = new Intent("com.ixriren.android.bizsuite.ACCOUNT_SELECT_BANKMENU");
		startActivityForResult(intent, REQUEST_ACCOUNT_BANK_MENU);
	}

	/**
	 * 등록 버튼
	 * 
	 * @param view
	 */
	public void goRegit(final View view) {
		// 값 체크 하여 등록
		if (checkWriteState()) {
			// Sends only after every visible field has passed validation.
			requestRegit();
		}
	}

	/**
	 * 값이 유효한지 체크한다.
	 * 
	 * @return true이면 값이 유요함.
	 */
	private boolean checkWriteState() {
		// A bank and a service condition are both required; mServiceInfo is set only by
		// setServiceInfo once a bank exists.
		if (mCurrentBankInfo == null || mServiceInfo == null) {
			showToastTypeAlertDialog(R.string.error_not_account_customers);
			return false;
		}

		// Each check below runs only when its row is VISIBLE, so hidden rows are skipped; the
		// first failure shows its message and stops the remaining checks.
		String text = null;

		// 계좌번호 체크
		if (findViewById(R.id.menu_account_num).getVisibility() == View.VISIBLE) {
			text = ((EditText) findViewById(R.id.et_account_num)).getText().toString();
			if (!StringUtils.isNotNullString(text)) {
				showToastTypeAlertDialog(R.string.error_not_account_num);
				return false;
			}

			// isNum accepts only the digits 0-9, so "12345" passes and "123-45" fails with the
			// only-numbers message naming the field.
			if (!isNum(text)) {
				showToastTypeAlertDialog(getString(R.string.error_not_account_onlynum, getString(R.string.account_number)));
				return false;
			}
		}

		// 계좌 비밀번호 체크
		if (findViewById(R.id.menu_account_password).getVisibility() == View.VISIBLE) {
			text = ((EditText) findViewById(R.id.et_account_password)).getText().toString();
			if (!StringUtils.isNotNullString(text)) {
				showToastTypeAlertDialog(R.string.error_not_account_pw);
				return false;
			}
		}

		// 조회 ID 체크
		if (findViewById(R.id.menu_account_loginid).getVisibility() == View.VISIBLE) {
			text = ((EditText) findViewById(R.id.et_login_id)).getText().toString();
			if (!StringUtils.isNotNullString(text)) {
				showToastTypeAlertDialog(R.string.error_not_account_loginid);
				return false;
			}
		}

		// 조회 비밀번호 체크
		if (findViewById(R.id.menu_account_loginpw).getVisibility() == View.VISIBLE) {
			text = ((EditText) findViewById(R.id.et_login_pw)).getText().toString();
			if (!StringUtils.isNotNullString(text)) {
				showToastTypeAlertDialog(R.string.error_not_account_loginpw);
				return false;
			}
		}

		// 등록번호 체크
		if (findViewById(R.id.menu_account_registnum).getVisibility() == View.VISIBLE) {
			text = ((EditText) findViewById(R.id.et_regist_num)).getText().toString();
			if (!StringUtils.isNotNullString(text)) {
				showToastTypeAlertDialog(R.string.error_not_account_regist);
				return false;
			}

			if (!isNum(text)) {
				showToastTypeAlertDialog(getString(R.string.error_not_account_onlynum, getString(R.string.account_regist_num)));
				return false;
			}
		}

		// 사업자번호 체크
		if (findViewById(R.id.menu_account_businessnum).getVisibility() == View.VISIBLE) {
			text = ((EditText) findViewById(R.id.et_business_num)).getText().toString();
			if (!StringUtils.isNotNullString(text)) {
				showToastTypeAlertDialog(R.string.error_not_account_business);
				return false;
			}

			if (!isNum(text)) {
				showToastTypeAlertDialog(getString(R.string.error_not_account_onlynum, getString(R.string.account_business_num)));
				return false;
			}
		}

		return true;
	}

	/**
	 * 계좌 등록 Send
	 */
	private void requestRegit() {
		// 법인/개인사업자 SERVICE TPYE
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_servicetype_select);
		// If neither service button is checked, the service type already in mSendInfo is kept; the
		// use flag below behaves the same way.
		if (radioGroup.getCheckedRadioButtonId() == R.id.check_service_individual) {
			mSendInfo.setServiceType(AccountListInfo.ServiceType.INDIVIDUAL_TYPE);
		} else if (radioGroup.getCheckedRadioButtonId() == R.id.check_service_company) {
			mSendInfo.setServiceType(AccountListInfo.ServiceType.COMPANY_TYPE);
		}

		// 스크랩 여부 유."Y", 무 "N"
		radioGroup = (RadioGroup) findViewById(R.id.radio_useyn_select);
		// The use flag is sent as the string "Y" or "N".
		if (radioGroup.getCheckedRadioButtonId() == R.id.check_useyn_yes) {
			mSendInfo.setUseYn("Y");
		} else if (radioGroup.getCheckedRadioButtonId() == R.id.check_useyn_no) {
			mSendInfo.setUseYn("N");
		}

		// 계좌 번호
		EditText editText = (EditText) findViewById(R.id.et_account_num);
		// Account and login fields are copied even when their rows are hidden, so a hidden row
		// still sends whatever text it holds.
		mSendInfo.setAccountNum(editText.getText().toString());

		// 계좌 비밀번호
		editText = (EditText) findViewById(R.id.et_account_password);
		mSendInfo.setAccountPwd(editText.getText().toString());

		// 조회 ID
		editText = (EditText) findViewById(R.id.et_login_id);
		mSendInfo.setLoginId(editText.getText().toString());
		// 조회 비밀번호
		editText = (EditText) findViewById(R.id.et_login_pw);
		mSendInfo.setLoginPwd(editText.getText().toString());

		// IdnNo carries either the registration number or the business number. For the chosen
		// inquiry type, the registration number wins when both are enabled.
		EditText registInput = (EditText) findViewById(R.id.et_regist_num);
		EditText busInput = (EditText) findViewById(R.id.et_business_num);

		// 등록번호, 사업자번호 체크 (사업자번호 조건값 100은 미사용)
		radioGroup = (RadioGroup) findViewById(R.id.radio_inquiry_select);
		if (radioGroup.getCheckedRadioButtonId() == R.id.check_inquiry_id) {
			mSendInfo.setScrapType(AccountListInfo.ScrapType.INQUIRY_ID);

			// If neither number is enabled, IdnNo is not set here and keeps its previous value; in
			// edit mode that is the value received in the parcel.
			if (mServiceInfo.isUseNormalRegistNum()) {
				// 등록번호
				mSendInfo.setIdnNo(registInput.getText().toString());
			} else if (mServiceInfo.getUseNormalReqBusinessNumber() != ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0) {
				// 사업자번호
				mSendInfo.setIdnNo(busInput.getText().toString());
			}
		} else if (radioGroup.getCheckedRadioButtonId() == R.id.check_inquiry_fast) {
			mSendInfo.setScrapType(AccountListInfo.ScrapType.INQUIRY_FAST);
			if (mServiceInfo.isUseQuickRegistNum()) {
				// 등록번호
				mSendInfo.setIdnNo(registInput.getText().toString());
			} else if (mServiceInfo.getUseQuickReqBusinessNumber() != ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0) {
				// 사업자번호
				mSendInfo.setIdnNo(busInput.getText().toString());
			}
		}

		// 은행 코드
		mSendInfo.setBankCd(mCurrentBankInfo.getBankCode());

		// Request
		final AccountEditReqMessage requestMessage = new AccountEditReqMessage(this, this.sessionData, mSendInfo);

		// Response
		final AccountEditResMessage responseMessage = new AccountEditResMessage();
		// The request carries the session and the filled mSendInfo; a fresh AccountEditResMessage
		// receives the reply.
		requestData(requestMessage, responseMessage);
	}

	private boolean isNum(String num) {
		// Because the pattern uses *, an empty string also matches; checkWriteState rejects empty
		// input before calling this.
		return Pattern.matches("^[0-9]*$", num);
	}

	// ////////////////////////////////////////////////// //
	// /////////////// SERVER COMMUNICATION
	private void showDimLoading(final boolean is) {
		// The overlay is shown and the animation started only when it is not already visible, so
		// repeated calls do not restart the frames.
		if (is) {
			if (findViewById(R.id.dim_loading).getVisibility() != View.VISIBLE) {
				findViewById(R.id.dim_loading).setVisibility(View.VISIBLE);

				final ImageView imageView = (ImageView) findViewById(R.id.imageAnimation);
				// The imageAnimation background must be an AnimationDrawable, or this cast throws
				// ClassCastException.
				AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
				frameAnimation.start();
			}
		} else {
			if (!is && findViewById(R.id.dim_loading).getVisibility() != View.INVISIBLE) {
				// Hiding uses GONE and stops the same frame animation.
				findViewById(R.id.dim_loading).setVisibility(View.GONE);

				final ImageView imageView = (ImageView) findViewById(R.id.imageAnimation);
				AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
				frameAnimation.stop();
			}
		}
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader header) {
		// Covers the form with the loading overlay while the request runs.
		showDimLoading(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader header) {
		super.onDataResponseSucess(header);
		// Only the account-edit reply closes the screen, but the overlay is hidden after every
		// successful reply.
		if (HttpMessageCode.ACCOUNT_EDIT_CODE == header.getType()) {
			// 계좌가 리스트에 추가되었다는 키워드를 리턴해주고 액티비티는 종료한다.
			DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Intent intent = new Intent();
					intent.putExtra(EXTRA_IS_WRITE, true);
					setResult(RESULT_OK, intent);
					finish();
				}
			};
			showConfirmAlertDialog(R.string.account_write_success).setOnDismissListener(listener);
		}

		showDimLoading(false);
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader header) {
		super.onDataResponseError(header);
		showDimLoading(false);
	}

	@Override
	protected void onDataException(Exception e) {
		// Hides the overlay, then reports the exception through the shared network error dialog.
		showDimLoading(false);
		CommonNetworkErrorMessageDialog.showExceptionDialog(this, e, getString(R.string.wrong), getString(R.string.ok), 0);
	}

	// ////////////////////////////////////////////
	// /////// ADD CUSTOMERS
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_ACCOUNT_BANK_MENU) {
			// resultCode is checked first, so data is read only for RESULT_OK; a cancelled pick
			// leaves the current bank unchanged.
			if (resultCode == RESULT_OK && data.hasExtra("extra_select_bank")) {
				// Bank codes are compared so that picking the same bank again keeps the current
				// service and field state, since initBankInfoProperty expects a different bank.
				BankInfo selectBankInfo = (BankInfo) data.getParcelableExtra("extra_select_bank");
				// 은행을 선택한 상황에서는 은행이 다른 경우에만 업데이트 해줌
				if (mCurrentBankInfo == null || !mCurrentBankInfo.getBankCode().equals(selectBankInfo.getBankCode())) {
					// 선택한 은행 데이터 설정
					initBankInfoProperty(selectBankInfo);
				}
			}
		}
	}

	/**
	 * 수정인 경우 은행 UI 설정
	 * 
	 * @param modifyInfo
	 */
	private void setEditBankInfoUI(AccountSendInfo modifyInfo) {
		if (modifyInfo == null) {
			return;
		}

		// 서비스
		int checkedId = R.id.check_service_individual;
		// An unrecognised service type falls back to the individual button.
		if (modifyInfo.getServiceType() == AccountListInfo.ServiceType.INDIVIDUAL_TYPE) {
			checkedId = R.id.check_service_individual;
		} else if (modifyInfo.getServiceType() == AccountListInfo.ServiceType.COMPANY_TYPE) {
			checkedId = R.id.check_service_company;
		}
		((RadioGroup) findViewById(R.id.radio_servicetype_select)).check(checkedId);

		// 조회 방식
		checkedId = R.id.check_inquiry_id;
		// An unrecognised scrap type falls back to the ID inquiry button. When a check changes the
		// selection, the listeners refresh row visibility before the ID number is placed below.
		if (modifyInfo.getScrapType() == AccountListInfo.ScrapType.INQUIRY_ID) {
			checkedId = R.id.check_inquiry_id;
		} else if (modifyInfo.getScrapType() == AccountListInfo.ScrapType.INQUIRY_FAST) {
			checkedId = R.id.check_inquiry_fast;
		}
		((RadioGroup) findViewById(R.id.radio_inquiry_select)).check(checkedId);

		// 계좌번호
		((EditText) findViewById(R.id.et_account_num)).setText(modifyInfo.getAccountNum());

		// 계좌비밀번호
		((EditText) findViewById(R.id.et_account_password)).setText(modifyInfo.getAccountPwd());

		// 조회 ID
		((EditText) findViewById(R.id.et_login_id)).setText(modifyInfo.getLoginId());

		// 조회 Password
		((EditText) findViewById(R.id.et_login_pw)).setText(modifyInfo.getLoginPwd());

		// 등록번호, 사업자번호
		String idNo = modifyInfo.getIdnNo();
		// The ID number goes into whichever of the two rows is visible, checking registration
		// first, which mirrors how requestRegit fills IdnNo.
		if (findViewById(R.id.menu_account_registnum).getVisibility() == View.VISIBLE) {
			((EditText) findViewById(R.id.et_regist_num)).setText(idNo);
		} else if (findViewById(R.id.menu_account_businessnum).getVisibility() == View.VISIBLE) {
			((EditText) findViewById(R.id.et_business_num)).setText(idNo);
		}

		// 스크랩 여부
		checkedId = R.id.check_useyn_yes;
		// getUseYn must not be null here; any value other than "Y" or "N" leaves yes checked.
		if (modifyInfo.getUseYn().equals("Y")) {
			checkedId = R.id.check_useyn_yes;
		} else if (modifyInfo.getUseYn().equals("N")) {
			checkedId = R.id.check_useyn_no;
		}
		((RadioGroup) findViewById(R.id.radio_useyn_select)).check(checkedId);
	}

	/**
	 * 선택된 은행의 각종 관련 계좌 Info 데이터 변경한다. 주의 : 은행이 이전과 다른
	 * 은행이 설정될 경우에만 호출되야 한다.
	 * 
	 * @param bankInfo
	 *            선택한 은행
	 */
	private void initBankInfoProperty(BankInfo bankInfo) {
		// A null bank leaves mCurrentBankInfo as it was, but the shown bank name becomes an empty
		// string.
		if (bankInfo != null) {
			mCurrentBankInfo = bankInfo;
		}

		// 뱅크 UI set
		String bankName = (bankInfo == null) ? "" : getString(bankInfo.getBankNameID());
		((TextView) findViewById(R.id.et_account_customers)).setText(bankName);

		// 법인/개인 서비스를 선택한다
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_servicetype_select);
		// The service condition is applied at once for the current check. The listener is then
		// replaced so that later changes refresh mServiceInfo and row visibility.
		setServiceInfo(radioGroup.getCheckedRadioButtonId());

		// 라디오버튼 클릭 이벤트
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids other than the two service buttons, such as -1 when the group is cleared,
				// are ignored.
				if (checkedId == R.id.check_service_individual) {
					setServiceInfo(R.id.check_service_individual);
				} else if (checkedId == R.id.check_service_company) {
					setServiceInfo(R.id.check_service_company);
				}
			}
		});

		// 조회방식
		radioGroup = (RadioGroup) findViewById(R.id.radio_inquiry_select);
		// Inquiry rows are refreshed again for the current selection; when a bank is set,
		// setServiceInfo has already done this once.
		setInquuryInfo(radioGroup.getCheckedRadioButtonId());

		// 조회방식 선택
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.check_inquiry_id) {
					setInquuryInfo(R.id.check_inquiry_id);
				} else if (checkedId == R.id.check_inquiry_fast) {
					setInquuryInfo(R.id.check_inquiry_fast);
				}
			}
		});
	}

	/**
	 * Service 정보를 설정한다. 개인과 기업중
	 * 
	 * @param checkId
	 *            라디오버튼의 선택된 아이디
	 */
	private void setServiceInfo(int checkId) {
		// 아직 은행 선택 안됨
		if (mCurrentBankInfo == null) {
			return;
		}

		// 개인 index 0, 법인 index 1
		int serviceIndex = 0;
		// Index 0 is individual and 1 is company; with no service button checked, index 0 is used.
		// The bank's condition list must hold at least two entries for the company choice.
		if (checkId == R.id.check_service_individual) {
			serviceIndex = 0;
		} else if (checkId == R.id.check_service_company) {
			serviceIndex = 1;
		}

		mServiceInfo = mCurrentBankInfo.getListServiceDefineInputList().get(serviceIndex);

		// 선택된 정보를 가지고 이제는 조회방식을 선택해 보여준다
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_inquiry_select);
		// Visibility is recomputed with the inquiry button now checked, because the condition has
		// just changed.
		int inquuryId = radioGroup.getCheckedRadioButtonId();

		// 조회방식 설정
		setInquuryInfo(inquuryId);
	}

	/**
	 * 조회방식을 선택한다
	 * 
	 * @param checkId
	 *            선택된 라디오버튼
	 */
	private void setInquuryInfo(int checkId) {
		// 아직 서비스 선택 안됨
		if (mServiceInfo == null) {
			// Until a bank supplies a condition, rows keep their visibility. After that, the
			// account number and password rows depend only on the condition. The ID, password,
			// registration and business rows follow the checked inquiry type; with no inquiry
			// button checked, those four keep their current state.
			return;
		}

		// 계좌번호
		findViewById(R.id.menu_account_num).setVisibility(mServiceInfo.isUseBankAccountNumber() ? View.VISIBLE : View.GONE);
		// 계좌비밀번호
		findViewById(R.id.menu_account_password).setVisibility(mServiceInfo.isUseBankAccountPassword() ? View.VISIBLE : View.GONE);

		// 조회 방식 체크하고
		if (checkId == R.id.check_inquiry_id) {
			// 조회ID
			findViewById(R.id.menu_account_loginid).setVisibility(
					mServiceInfo.isUseNormalSearchID() ? View.VISIBLE : View.GONE);
			// 조회Password
			findViewById(R.id.menu_account_loginpw).setVisibility(
					mServiceInfo.isUseNormalSearchPassword() ? View.VISIBLE : View.GONE);
			// 등록번호
			findViewById(R.id.menu_account_registnum).setVisibility(mServiceInfo.isUseNormalRegistNum() ? View.VISIBLE : View.GONE);
			// 사업자번호 (100은 미사용)
			findViewById(R.id.menu_account_businessnum).setVisibility(
					(mServiceInfo.getUseNormalReqBusinessNumber() != ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0) ? View.VISIBLE
							: View.GONE);
		} else if (checkId == R.id.check_inquiry_fast) {
			// 조회ID
			findViewById(R.id.menu_account_loginid).setVisibility(mServiceInfo.isUseQuickSearchID() ? View.VISIBLE : View.GONE);
			// 조회Password
			findViewById(R.id.menu_account_loginpw).setVisibility(
					mServiceInfo.isUseQuickSearchPassword() ? View.VISIBLE : View.GONE);
			// 등록번호
			findViewById(R.id.menu_account_registnum).setVisibility(mServiceInfo.isUseQuickRegistNum() ? View.VISIBLE : View.GONE);
			// 사업자번호 (100은 미사용)
			findViewById(R.id.menu_account_businessnum).setVisibility(
					(mServiceInfo.getUseQuickReqBusinessNumber() != ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0) ? View.VISIBLE
							: View.GONE);
		}
	}

	/**
	 * 레이아웃 클릭 시 라디오버튼 (setChecked(true) 에 의해 체크되어 있다면 그대로 유지)
	 * 
	 * @param v
	 *            tag : 클릭한 라디오버튼의 아이디 스트링
	 */
	public void onRadioCheck(View v) {
		// The clicked view's tag holds a button id name that getIdentifier resolves at runtime.
		// For example, the tag "check_useyn_no" checks that button, and its RadioGroup unchecks
		// the others and notifies its listener.
		try {
			RadioButton radioBtn = (RadioButton) findViewById(getResources().getIdentifier((String) v.getTag(), "id",
					getPackageName()));
			// A button that is already checked is left alone, so no change event fires.
			if (!radioBtn.isChecked())
				radioBtn.setChecked(true);
		} catch (Exception e) {
			// A missing or non-String tag, or a name with no matching view, throws; the exception
			// is caught here and only printed.
			e.printStackTrace();
		}
	};

}
