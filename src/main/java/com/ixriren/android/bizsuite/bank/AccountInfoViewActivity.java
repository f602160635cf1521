/*
 * Shows one bank or card account's registration details, taken from the AccountListInfo passed in
 * the launching intent, and lets the user edit or delete it. onCreate fills the fields through
 * initDatas, then sends a detail request whose response supplies the owner name kept in
 * mScrapInfo. A saved edit triggers a list request for this account key; the first entry returned
 * replaces mAccountListInfo, the fields are redrawn and the detail is fetched again. A confirmed
 * delete sends a delete request and finishes once the success dialog is dismissed, and finish
 * hands the caller a flag saying whether its account list needs reloading.
 */
package com.ixriren.android.bizsuite.bank;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.bank.data.AccountListInfo;
import com.ixriren.android.bizsuite.bank.data.AccountSendInfo;
import com.ixriren.android.bizsuite.bank.data.BankInfo.BankInfo;
import com.ixriren.android.bizsuite.bank.data.BankInfo.ServiceInputRequestConditionInfo;
import com.ixriren.android.bizsuite.bank.data.BankInfoFactory;
import com.ixriren.android.bizsuite.bank.data.ScrapInfo;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AccountDeleteReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AccountDeleteResMessage;
import com.ixriren.android.bizsuite.http.protocal.AccountDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AccountDetailResMessage;
import com.ixriren.android.bizsuite.http.protocal.AccountListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AccountListResMessage;

import java.util.ArrayList;

public class AccountInfoViewActivity extends CommonActivity {

	private static final String		TAG		= AccountInfoViewActivity.class.getSimpleName();
	/**
	 * Intent extra key under which the caller passes the Parcelable AccountListInfo to display.
	 */
	public static final String EXTRA_ACCOUNT_INFO_DATA    					= "extra_account_info_data";
	/**
	 * Result extra key written in finish; true once an edit was saved or the account was deleted.
	 */
	public static final String EXTRA_IS_RELOAD    							= "extra_is_reload";
	/**
	 * Request code for the write screen started by goEdit, matched in onActivityResult.
	 */
	private static final int REQUEST_ACCOUNT_WRITE = 100;
	
	/**
	 * Account currently shown; stays null if the intent had no extra, and then every request
	 * method returns without sending anything.
	 */
	private AccountListInfo mAccountListInfo = null;
	/**
	 * Owner data from the latest detail response; initDatas reads it for the name field, so it is
	 * still null on the first draw.
	 */
	private ScrapInfo mScrapInfo;
	/**
	 * Set when the account changed on the server; finish reports it to the caller.
	 */
	private boolean isReloadAccountListView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setGWTitle(R.string.account_detail_info);
		setGWContent(R.layout.activity_account_view);
		setGWTitleButton(R.id.btn_title_left_back, R.id.btn_title_right_edit);
		// Without a session no request is built, so only the title, layout and buttons are set up.
		if(sessionData==null){
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		Intent intent = getIntent();
		if(intent.hasExtra(EXTRA_ACCOUNT_INFO_DATA)){
			mAccountListInfo = intent.getParcelableExtra(EXTRA_ACCOUNT_INFO_DATA);
		}
		// The fields are drawn before the detail request is sent, so the name field starts empty
		// and is filled when the detail response arrives.
		initDatas(mAccountListInfo);
		requestDetailData();

	}

	/**
	 * Fills the view from one account record. The bank's service input definitions decide which
	 * optional rows appear: entry 0 is used for individual accounts and entry 1 for company ones,
	 * and the scrap type then picks the normal or quick flags inside that entry. If the service
	 * type matches neither case, the method returns right after clearing the service type text.
	 */
	private void initDatas(AccountListInfo data){
		if(data == null) {
			return;
		}
		
		BankInfo bank = BankInfoFactory.getInstance().getBank(data.getBankCd());
		TextView tv = (TextView) findViewById(R.id.tv_account_customers);
		tv.setText(data.getBankNm());
		
		tv = (TextView) findViewById(R.id.tv_account_service_type);
		ServiceInputRequestConditionInfo condition = null;
		String str = null;
		switch(data.getServiceType()){
			case INDIVIDUAL_TYPE:
				str = getString(R.string.account_private);
				condition = bank.getListServiceDefineInputList().get(0);
				break;
			case COMPANY_TYPE:
				str = getString(R.string.account_company);
				condition = bank.getListServiceDefineInputList().get(1);
				break;
		}
		tv.setText(str);
		if(condition == null){
			return;
		}
		
		str = null;
		tv = (TextView) findViewById(R.id.tv_inquiry_type);
		// -1 hides both ID number rows, 0 shows the registration number row and 1 shows the
		// business number row; both rows show the same getIdnNo value.
		int useRegistNum = -1;
		boolean useLoginID = false;
		boolean useLoginPW = false;
		switch(data.getScrapType()){
			case INQUIRY_ID:
				str = getString(R.string.account_write_id_inquiry);
				// The registration number wins: the business number row is chosen only when the
				// registration flag is off and the business number setting differs from
				// REQUEST_BUSINESS_NUMBER_0.
				if(condition.isUseNormalRegistNum()) useRegistNum = 0;
				else if(condition.getUseNormalReqBusinessNumber() != ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0) useRegistNum = 1;
				
				if(condition.isUseNormalSearchID()) useLoginID = true;
				if(condition.isUseNormalSearchPassword()) useLoginPW = true;
				break;
			// Same checks as the ID inquiry case, but against the quick inquiry flags of the
			// condition.
			case INQUIRY_FAST:
				str = getString(R.string.account_write_fast_inquiry);
				if(condition.isUseQuickRegistNum()) useRegistNum = 0;
				else if(condition.getUseQuickReqBusinessNumber() != ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0) useRegistNum = 1;
				
				if(condition.isUseQuickSearchID()) useLoginID = true;
				if(condition.isUseQuickSearchPassword()) useLoginPW = true;
				break;
		}
		// For an unmatched scrap type str is null, which clears the text; useRegistNum stays -1
		// and both login flags stay false, so those rows are hidden.
		tv.setText(str);
		
		str = null;
		tv = (TextView) findViewById(R.id.tv_account_type);
		switch(data.getAccountType()){
			case CARD_TYPE:
				str = getString(R.string.account_card_type);
				break;
			case BANKING_TYPE:
				str = getString(R.string.account_bank_type);
				break;
		}
		tv.setText(str);
		
		// Each optional row is explicitly shown or hidden, so a redraw after an edit also hides
		// rows the new condition no longer uses.
		if (condition.isUseBankAccountNumber()) {
			findViewById(R.id.menu_account_num).setVisibility(View.VISIBLE);
			tv = (TextView) findViewById(R.id.tv_account_number);
			tv.setText(data.getAccountNo());
		} else {
			findViewById(R.id.menu_account_num).setVisibility(View.GONE);
		}
		
		if(condition.isUseBankAccountPassword()) {
			findViewById(R.id.menu_account_password).setVisibility(View.VISIBLE);
			tv = (TextView) findViewById(R.id.tv_account_password);
			tv.setText(data.getAccountPwd());
		} else {
			findViewById(R.id.menu_account_password).setVisibility(View.GONE);
		}
		
		if(useLoginID){
			findViewById(R.id.menu_account_loginid).setVisibility(View.VISIBLE);
			tv = (TextView) findViewById(R.id.tv_account_loginid);
			tv.setText(data.getLoginId());
		} else {
			findViewById(R.id.menu_account_loginid).setVisibility(View.GONE);
		}
		
		if(useLoginPW){
			findViewById(R.id.menu_account_loginpw).setVisibility(View.VISIBLE);
			tv = (TextView) findViewById(R.id.tv_account_loginpw);
			tv.setText(data.getLoginPwd());
		}else {
			findViewById(R.id.menu_account_loginpw).setVisibility(View.GONE);
		}
		
		if(useRegistNum == -1){
			findViewById(R.id.menu_account_registnum).setVisibility(View.GONE);
			findViewById(R.id.menu_account_businessnum).setVisibility(View.GONE);
		} else if(useRegistNum == 0){
			findViewById(R.id.menu_account_registnum).setVisibility(View.VISIBLE);
			findViewById(R.id.menu_account_businessnum).setVisibility(View.GONE);
			tv = (TextView) findViewById(R.id.tv_account_registnum);
			tv.setText(data.getIdnNo());
		} else if(useRegistNum == 1){
			findViewById(R.id.menu_account_registnum).setVisibility(View.GONE);
			findViewById(R.id.menu_account_businessnum).setVisibility(View.VISIBLE);
			tv = (TextView) findViewById(R.id.tv_account_businessnum);
			tv.setText(data.getIdnNo());
		}
		
		tv = (TextView) findViewById(R.id.tv_account_name);
		// Uses whatever owner data has already arrived; after an edit this is the previous detail
		// response's value until the new one replaces it.
		tv.setText(mScrapInfo != null ? mScrapInfo.getOwnerNm() : null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Asks for confirmation first; only the confirm button sends the delete request.
	 */
	public void onDelete(View view){
		showTwoBtnAlertDialog(R.string.message_account_delete, R.string.btn_del, R.string.no, R.drawable.icon_delete_selector, R.drawable.icon_cancel_selector).setOnConfirmDialogListener(new OnConfirmDialogListener() {
			@Override
			public void onConfirmClick(View v, Object result) {
				requestDeleteData();
			}
		});
	}
	
	/**
	 * Opens the write screen through an implicit action, passing the current account wrapped in
	 * AccountSendInfo under extra_writeinfo_set.
	 */
	public void goEdit(View view){
		Intent intent = new Intent("com.ixriren.android.bizsuite.ACCOUNT_WRITE");
		intent.putExtra("extra_writeinfo_set",new AccountSendInfo(mAccountListInfo));
		startActivityForResult(intent, REQUEST_ACCOUNT_WRITE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case REQUEST_ACCOUNT_WRITE:
				switch(resultCode){
					// Only a result carrying extra_is_write set to true counts as a saved edit;
					// any other result code or a missing extra leaves the screen unchanged.
					case RESULT_OK:
						if(data == null){
							return;
						}
						if(data.hasExtra("extra_is_write")){
							boolean isWrite = data.getBooleanExtra("extra_is_write", false);
							if(isWrite){
								// The flag is set before the reload, so finish reports the change
								// even if the list request later fails.
								isReloadAccountListView = true;
								requestAccountListData();
							}
						}
					break;
					default:
					break;
						
				}
			break;
		}
	}

	/**
	 * Asks for the list filtered to this account's key to pick up the edited values; the reply is
	 * handled in the ACCOUNT_LIST_CODE branch of onDataResponseSucess.
	 */
	private void requestAccountListData(){
		if(mAccountListInfo == null) return;
		AccountListReqMessage req = new AccountListReqMessage(this, sessionData);
		req.setAccountKey(mAccountListInfo.getAccountKey());
		AccountListResMessage res = new AccountListResMessage();
		requestData(req, res);
	}
	
	/**
	 * Always asks for page 1 with 10 rows, newest first, for the current month formatted as a
	 * four-digit year followed by a two-digit month; only the ScrapInfo owner name from the
	 * response is used here.
	 */
	private void requestDetailData(){
		if(mAccountListInfo == null) return;
		AccountDetailReqMessage.ScrapMode reqMode = AccountDetailReqMessage.ScrapMode.DB_SCRAP_MODE;//DB 스크랩데이터여부
		String number = mAccountListInfo.getAccountKey();
		String page = "1";
		String listSize = "10";
		String ServiceType = "";
		String transFilter = "";
		String term = DateFormat.format("yyyyMM", System.currentTimeMillis()).toString();//조회년월
		AccountDetailReqMessage.OrderType order = AccountDetailReqMessage.OrderType.NEW_ORDER;
		AccountDetailReqMessage.SearchType type = AccountDetailReqMessage.SearchType.DEFAULT_INFO_TYPE;
		AccountDetailReqMessage req = new AccountDetailReqMessage(this, sessionData, reqMode, page, listSize, number, ServiceType, transFilter, term, order, type);
		AccountDetailResMessage res = new AccountDetailResMessage();
		
		requestData(req, res);
	}
	
	/**
	 * The delete request takes a list of keys; this screen sends a one-element list holding the
	 * current account key.
	 */
	private void requestDeleteData(){
		if(mAccountListInfo == null) return;
		ArrayList<String> paramList = new ArrayList<String>();
		paramList.add(mAccountListInfo.getAccountKey());
		AccountDeleteReqMessage req = new AccountDeleteReqMessage(this, sessionData, paramList);
		AccountDeleteResMessage res = new AccountDeleteResMessage();
		requestData(req, res);
	}
	
	/**
	 * Toggled on by onDataStart and off by each of the three response callbacks.
	 */
	public void showProgress(boolean isShow){
		View progresss = findViewById(R.id.progresss);
		if (isShow) {
			progresss.setVisibility(View.VISIBLE);
		} else {
			progresss.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_IS_RELOAD, isReloadAccountListView);
		setResult(RESULT_OK, intent);
		super.finish();
	}
	
	@Override
	protected void onDataStart(HttpReqMessageHeader requestHeader) {
		super.onDataStart(requestHeader);
		showProgress(true);
	}
	
	@Override
	protected void onDataResponseSucess(HttpResMessageHeader responseHeader) {
		super.onDataResponseSucess(responseHeader); 
		showProgress(false);
		// Responses are told apart by the header's type code, and the header is cast to the
		// matching response class.
		if(HttpMessageCode.ACCOUNT_LIST_CODE == responseHeader.getType()){
			AccountListResMessage res = (AccountListResMessage) responseHeader;
			ArrayList<AccountListInfo> listInfo = res.getListAccountInfo();
			// An empty list leaves the old data on screen and skips the detail request.
			if(listInfo == null || listInfo.isEmpty()){
				return;
			}
			AccountListInfo data = listInfo.get(0);
			mAccountListInfo = data;
			initDatas(data);
			// The detail is fetched again so the owner name matches the reloaded account.
			requestDetailData();
		} else if(HttpMessageCode.ACCOUNT_DETAIL_CODE == responseHeader.getType()){
			AccountDetailResMessage res = (AccountDetailResMessage) responseHeader;
			mScrapInfo = res.getScrapInfo();
			TextView tv = (TextView) findViewById(R.id.tv_account_name);
			tv.setText(mScrapInfo == null ? null : mScrapInfo.getOwnerNm());
		} else if (HttpMessageCode.ACCOUNT_DEL_CODE == responseHeader.getType()) {
			// The screen closes only after the toast-style dialog is dismissed; the reload flag is
			// set there so finish reports the deletion.
			showToastTypeAlertDialog(R.string.success_delete).setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isReloadAccountListView = true;
					finish();
				}
			});

		}
	}
	
	@Override
	protected void onDataResponseError(HttpResMessageHeader responseHeader) {
		super.onDataResponseError(responseHeader);
		// An error only hides the progress view; the displayed data stays as it was and nothing is
		// retried.
		showProgress(false);
	}

	@Override
	protected void onDataException(Exception e) {
		// Handled like an error response: the progress view is hidden and no request is resent.
		super.onDataException(e);
		showProgress(false);
	}


}
