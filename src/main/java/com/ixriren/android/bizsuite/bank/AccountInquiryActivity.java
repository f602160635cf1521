/*
 * Shows one bank account's details and its transaction history on a tab, using a small search
 * panel to choose the period, money type and order. Selecting the tab requests the account list. A
 * successful list response picks the saved account, or else the first account, stores its key and
 * requests a default-info detail. A search sends a detail request built from the current controls
 * and snapshots those settings. The footer "more" row replays that snapshot in DB scrap mode to
 * fetch the next page. mCurrentAccountInfo must be set before any detail request, and mListPageNum
 * and mLastSettingState carry paging state between calls.
 */
package com.ixriren.android.bizsuite.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonTabActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.bank.data.AccountListInfo;
import com.ixriren.android.bizsuite.bank.data.BankInfoFactory;
import com.ixriren.android.bizsuite.bank.data.ScrapInfo;
import com.ixriren.android.bizsuite.bank.data.ScrapListInfo;
import com.ixriren.android.bizsuite.dialog.COptionWheelView;
import com.ixriren.android.bizsuite.dialog.COptionWheelView.OnConfirmListener;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AccountDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AccountDetailReqMessage.OrderType;
import com.ixriren.android.bizsuite.http.protocal.AccountDetailReqMessage.ScrapMode;
import com.ixriren.android.bizsuite.http.protocal.AccountDetailReqMessage.SearchType;
import com.ixriren.android.bizsuite.http.protocal.AccountDetailResMessage;
import com.ixriren.android.bizsuite.http.protocal.AccountListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AccountListResMessage;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * A tab activity that also listens to its three radio groups, though only the date-mode group
 * changes what is shown.
 */
public class AccountInquiryActivity extends CommonTabActivity implements OnCheckedChangeListener {

	/**
	 * Request code used when starting the account selection screen and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_SELECT_LIST = 100;
	/**
	 * Rows asked for per page. It is sent with each detail request and compared with the row count
	 * received in moreViewVisible.
	 */
	private static final int PAGE_ROW_COUNT = 20;
	/**
	 * Tab data string that setTabData matches before it launches the account selection screen.
	 */
	public static final String TAB_ACTION_SELECT_ACTIVITY = "ACCOUNT_SELECT_ACTIVITY";

	private TextView mYearInput;
	private TextView mMonthInput;
	private TextView mFromInput;
	private TextView mToInput;

	private RadioGroup mDateModeSelect;
	private RadioGroup mMoneyTypeSelect;
	private RadioGroup mOrderTypeSelect;

	/**
	 * One-based page number sent with detail requests. A non-paging request resets it to 1, and
	 * setDefaltInfo increments it after each list it receives.
	 */
	private int mListPageNum = 1;
	private SearchResultAdapter mListAdapter;
	private ListView mListView;
	private View mListMoreButton;

	/**
	 * Accounts from the last list response, handed to the selection screen. It stays null until a
	 * list response arrives.
	 */
	private ArrayList<AccountListInfo> mAccountUseList;
	/**
	 * The selected account. requestAccountDetail reads its key without a null check, so an account
	 * must be selected before any detail request.
	 */
	private AccountListInfo mCurrentAccountInfo;
	/**
	 * Header data (bank, owner, balance) taken from the last successful detail response.
	 */
	private ScrapInfo mCurrentScrapInfo;

	private TextView mSelectMsg = null;
	private LinearLayout mEmptyLaout = null;
	private LinearLayout mAccountContent = null;

	/**
	 * Options used by the last non-paging request. Paging reuses them so that later pages match
	 * the rows already listed, even if the user changed the controls in between.
	 */
	private SettingState mLastSettingState;
	/**
	 * Snapshot of the search panel: the checked radio button ids and the four date texts as
	 * displayed.
	 */
	private class SettingState {
		private int dateModeId;
		private int moneyTypeId;
		private int orderTypeId;

		private String from;
		private String to;
		private String year;
		private String month;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_account_inquiry);

		initView();
	}

	private void initView() {
		mSelectMsg = (TextView) findViewById(R.id.account_select_msg);
		mEmptyLaout = (LinearLayout) findViewById(R.id.account_empty_layout);
		mAccountContent = (LinearLayout) findViewById(R.id.account_content);

		mListView = (ListView) findViewById(R.id.list);
		// The footer row is inflated once and stays hidden until moreViewVisible finds that a full
		// page arrived. A click asks for the next page in search mode.
		mListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
		mListMoreButton.setVisibility(View.GONE);
		mListMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAccountDetail(true, true);
			}
		});
		// The footer is attached before the adapter is set, which older Android ListView releases
		// require.
		mListView.addFooterView(mListMoreButton);
		
		mListAdapter = new SearchResultAdapter(this, R.layout.view_list_row_account_inquiry, new ArrayList<ScrapListInfo>());
		mListView.setAdapter(mListAdapter);

		mYearInput = (TextView)findViewById(R.id.account_edit_year);
		mMonthInput = (TextView)findViewById(R.id.account_edit_month);
		mFromInput = (TextView)findViewById(R.id.account_edit_from);
		mToInput = (TextView)findViewById(R.id.account_edit_to);
		
		mDateModeSelect = (RadioGroup) findViewById(R.id.radio_date_select);
		mDateModeSelect.setOnCheckedChangeListener(this);

		mMoneyTypeSelect = (RadioGroup) findViewById(R.id.radio_money_type);
		mMoneyTypeSelect.setOnCheckedChangeListener(this);

		mOrderTypeSelect = (RadioGroup) findViewById(R.id.radio_order_type);
		mOrderTypeSelect.setOnCheckedChangeListener(this);

		// Applying the defaults also checks the period button, and onCheckedChanged then shows the
		// period area.
		setSettingState(getSettingState(true));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkListId) {
		// Money type and order are only read when a request is built, so only the date-mode group
		// toggles areas here. INVISIBLE keeps the hidden area's layout space.
		if (group.equals(mDateModeSelect)) {
			if (checkListId == R.id.check_period) {
				findViewById(R.id.account_period_area).setVisibility(View.VISIBLE);
				findViewById(R.id.account_month_area).setVisibility(View.INVISIBLE);

			} else if (checkListId == R.id.check_month) {
				findViewById(R.id.account_period_area).setVisibility(View.INVISIBLE);
				findViewById(R.id.account_month_area).setVisibility(View.VISIBLE);
			}
		} else if (group.equals(mMoneyTypeSelect)) {

		} else if (group.equals(mOrderTypeSelect)) {

		}
	}

	@Override
	public void callTabSelect() {
		// Every tab selection reloads the account list, and the list response then reloads the
		// detail of an account.
		requestAccountList();
	}

	public void onPickerYYMM(View v) {
		COptionWheelView wheelView = new COptionWheelView(this, 8);

		// The picker starts from the current year and month texts joined as "yyyy.MM".
		wheelView.setCalendar(StringUtils.getCalendar("yyyy.MM", 
				mYearInput.getText().toString() + "." + mMonthInput.getText().toString()));
		wheelView.setTitle(getString(R.string.account_date2));
		wheelView.setOnConfirmListener(new OnConfirmListener() {
			@Override
			public void setResult(Calendar c) {
				// Date.getYear counts from 1900 and getMonth from zero, so both are adjusted, and
				// the month is zero-padded. For example, month index 2 becomes "03".
				mYearInput.setText(""+ (c.getTime().getYear() + 1900));
				String temp = ((c.getTime().getMonth() + 1) < 10 ? "0" : "") + (c.getTime().getMonth() + 1);
				mMonthInput.setText(temp);
			}
		});
		wheelView.show();
	}

	public void onPickerFrom(View v) {
		COptionWheelView wheelView = new COptionWheelView(this, 2);
		// The picker starts from the current from-date text, which must be in "yyyy.MM.dd" form.
		wheelView.setCalendar(StringUtils.getCalendar("yyyy.MM.dd", mFromInput.getText().toString()));
		wheelView.setTitle(getString(R.string.account_date1));
		wheelView.setOnConfirmListener(new OnConfirmListener() {
			@Override
			public void setResult(Calendar c) {
				// Written back as "yyyy.MM.dd", the form getChangeDateFormat expects when the
				// request is built.
				mFromInput.setText(DateFormat.format("yyyy.MM.dd", c).toString());
			}
		});
		wheelView.show();
	}

	public void onPickerTo(View v) {
		COptionWheelView wheelView = new COptionWheelView(this, 2);
		wheelView.setCalendar(StringUtils.getCalendar("yyyy.MM.dd", mToInput.getText().toString()));
		wheelView.setTitle(getString(R.string.account_date1));
		wheelView.setOnConfirmListener(new OnConfirmListener() {
			@Override
			public void setResult(Calendar c) {
				// Same "yyyy.MM.dd" form as the from-date, so both ends of the period parse alike.
				mToInput.setText(DateFormat.format("yyyy.MM.dd", c).toString());
			}
		});
		wheelView.show();
	}

	/**
	 * Showing progress hides the select and empty messages and asks the group to dim the screen.
	 * Hiding only lifts the dim and does not bring the messages back.
	 */
	private void showProgress(boolean visivle) {

		if(visivle) {
			mSelectMsg.setVisibility(View.INVISIBLE);
			mEmptyLaout.setVisibility(View.INVISIBLE);

			if(onTabCallActivityGroupListener != null) {
				onTabCallActivityGroupListener.callProcessLogic(AccountMainActivity.CALL_ACCOUNT_DIM_PROGRESS, "VISIBLE");
			}
		} else {
			if(onTabCallActivityGroupListener != null) {
				onTabCallActivityGroupListener.callProcessLogic(AccountMainActivity.CALL_ACCOUNT_DIM_PROGRESS, "INVISIBLE");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		
		case REQUEST_SELECT_LIST:
			// A cancelled or empty result leaves the current account and options unchanged.
			if(resultCode == RESULT_OK && data != null) {
				
				// Options are reset to defaults whenever another account is picked, so the
				// previous account's search settings do not carry over.
				SettingState ss = getSettingState(true);
				setSettingState(ss);
				
				AccountListInfo selectData = data.getParcelableExtra("return_data");
				selectAccout_toDetail(selectData);
			}
			break;
		}

	}

	/**
	 * Saves the account key in preferences so the next list load reselects this account. It then
	 * updates the group's header text and requests default info (not a search).
	 */
	private void selectAccout_toDetail(AccountListInfo selectData) {
		this.showProgress(true);

		mCurrentAccountInfo = selectData;
		SettingSharedPreferences.getInstance(this).setKeyAccountNum(selectData.getAccountKey());

		setSelectBank(this.getString(R.string.account_select_name, mCurrentAccountInfo.getBankNm(), mCurrentAccountInfo.getAccountNo()));

		requestAccountDetail(false);
	}

	private void setSelectBank(String info) {
		if(onTabCallActivityGroupListener != null) {
			onTabCallActivityGroupListener.callProcessLogic(AccountMainActivity.CALL_ACCOUNT_SELECTLIST_INIT, info);
		}
	}

	@Override
	public void setTabData(Object data) {
		if(data instanceof String) {
			// Opens the selection screen with the current account list; the chosen account returns
			// through onActivityResult.
			if(data != null && ((String)data).equals(AccountInquiryActivity.TAB_ACTION_SELECT_ACTIVITY)) {
				Intent intent = new Intent("com.ixriren.android.bizsuite.ACCOUNT_SELECT_LIST");
				intent.putParcelableArrayListExtra("data", mAccountUseList);
				startActivityForResult(intent, REQUEST_SELECT_LIST);
			}
		}
	}

	/**
	 * The defaults are period mode, total money and newest first, with a period from seven days
	 * ago to today and the current year and month. Otherwise every value is read from the controls
	 * as they stand.
	 */
	private SettingState getSettingState(boolean isDefault) {
		SettingState state = new SettingState();
		if(isDefault) {
			state.dateModeId = R.id.check_period;
			state.moneyTypeId = R.id.check_total_money;
			state.orderTypeId = R.id.check_new_order;

			state.from = getTodayToDate(-7, "yyyy.MM.dd");
			state.to = getTodayToDate(0, "yyyy.MM.dd");
			state.year = getTodayToDate(0, "yyyy");
			state.month = getTodayToDate(0, "MM");

		} else {
			state.dateModeId = mDateModeSelect.getCheckedRadioButtonId();
			state.moneyTypeId = mMoneyTypeSelect.getCheckedRadioButtonId();
			state.orderTypeId = mOrderTypeSelect.getCheckedRadioButtonId();

			state.from = mFromInput.getText().toString();
			state.to = mToInput.getText().toString();
			state.year = mYearInput.getText().toString();
			state.month = mMonthInput.getText().toString();
		}
		return state;
	}

	private void setSettingState(SettingState state) {

		// Checking the date-mode button fires onCheckedChanged, which switches between the period
		// and month areas.
		mDateModeSelect.check(state.dateModeId);
		mMoneyTypeSelect.check(state.moneyTypeId);
		mOrderTypeSelect.check(state.orderTypeId);

		mFromInput.setText(state.from);
		mToInput.setText(state.to);
		mYearInput.setText(state.year);
		mMonthInput.setText(state.month);

	}

//*********************************
//Request Data
//*********************************
	private void requestAccountList() {
		// The reply is handled in onDataResponseSucess under ACCOUNT_LIST_CODE.
		AccountListReqMessage req = new AccountListReqMessage(this, sessionData);
		AccountListResMessage res = new AccountListResMessage();
		super.requestData(req, res);
	}

	private void requestAccountDetail(boolean isSearch) {
		requestAccountDetail(isSearch, false);
	}

	/**
	 * With isSearchMode false the search type is DEFAULT_INFO_TYPE. Paging uses
	 * ONLINE_SCRAP_MODE's counterpart DB_SCRAP_MODE with the saved settings, while a fresh request
	 * uses ONLINE_SCRAP_MODE, saves a new snapshot and restarts at page 1.
	 */
	private void requestAccountDetail(boolean isSearchMode, boolean isPaging) {
		
		AccountDetailReqMessage.SearchType searchType = SearchType.TOTAL_TYPE;
		AccountDetailReqMessage.OrderType orderType = OrderType.NEW_ORDER;
		String from = "";
		String to = "";
		StringBuffer date = new StringBuffer("");
		SettingState setting;
		ScrapMode scrapMode;

		if(isPaging) {
			setting = mLastSettingState;
			// The saved options are written back to the controls because setDefaltInfo builds the
			// period label from the controls.
			setSettingState(setting);
			scrapMode = ScrapMode.DB_SCRAP_MODE;
		} else {
			setting = getSettingState(false);
			mLastSettingState = setting;
			scrapMode = ScrapMode.ONLINE_SCRAP_MODE;
			mListPageNum = 1;
		}

		// Only one date form is sent. Period mode fills from and to, month mode fills the
		// year-month string, and the unused ones stay empty.
		if(setting.dateModeId == R.id.check_period) {
			// Parses the displayed "yyyy.MM.dd" text and reformats it without dots as year, month
			// and day digits. Text that fails to parse is sent unchanged.
			from = getChangeDateFormat(setting.from, "yyyy.MM.dd", "yyyMMdd");
			to = getChangeDateFormat(setting.to, "yyyy.MM.dd", "yyyMMdd");

		} else if(setting.dateModeId == R.id.check_month) {
			date.append(setting.year);
			date.append(setting.month);
		}

		// A default-info request ignores the money-type choice.
		if(!isSearchMode) {
			searchType = SearchType.DEFAULT_INFO_TYPE;

		} else if(setting.moneyTypeId == R.id.check_total_money) {
			searchType = SearchType.TOTAL_TYPE;

		} else if(setting.moneyTypeId == R.id.check_in_money) {
			searchType = SearchType.DEPOSIT_TYPE;

		} else if(setting.moneyTypeId == R.id.check_out_money) {
			searchType = SearchType.WITHDRAW_TYPE;

		}

		if(setting.orderTypeId == R.id.check_new_order) {
			orderType = OrderType.NEW_ORDER;

		} else if(setting.orderTypeId == R.id.check_old_order) {
			orderType = OrderType.OLD_ORDER;

		}

		// The page number and row count go as strings. For example, the third page asks for "3"
		// and "20".
		AccountDetailReqMessage req = new AccountDetailReqMessage(	this, sessionData,
				scrapMode, mListPageNum+"", PAGE_ROW_COUNT+"", 
				mCurrentAccountInfo.getAccountKey(), from, to, date.toString() , orderType, searchType);
		// The response carries the search type and scrap mode, so setDefaltInfo and
		// onDataResponseError can tell which kind of request it answers.
		AccountDetailResMessage res = new AccountDetailResMessage(searchType, scrapMode);
		super.requestData(req, res);
	}

//*********************************
//Set Data
//*********************************
	private void setDefaltInfo(AccountDetailResMessage res) {

		// Switches the screen to the account content, closes the search panel and hides both the
		// fail and list areas before deciding what to show.
		if(mEmptyLaout.getVisibility() != View.INVISIBLE) {
			mEmptyLaout.setVisibility(View.INVISIBLE);
		}

		if(mSelectMsg.getVisibility() != View.INVISIBLE) {
			mSelectMsg.setVisibility(View.INVISIBLE);
		}

		if(mAccountContent.getVisibility() != View.VISIBLE) {
			mAccountContent.setVisibility(View.VISIBLE);
		}

		setSearchOptionVisible(false);

		findViewById(R.id.account_fail_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.account_listview_layout).setVisibility(View.INVISIBLE);

		// The list area is shown only for searches. It appears when rows arrived, or when a paging
		// request returned none, where the rows already listed stay and moreViewVisible(0) hides
		// the footer. An online search with no rows leaves it hidden.
		if(!res.getReqSearchType().equals(AccountDetailReqMessage.SearchType.DEFAULT_INFO_TYPE)) {

			if(res.getListScrapInfo() != null && res.getListScrapInfo().size() > 0) {
				findViewById(R.id.account_listview_layout).setVisibility(View.VISIBLE);

			} else if((res.getListScrapInfo() == null || res.getListScrapInfo().size() == 0) && res.getScrapMode() == ScrapMode.DB_SCRAP_MODE) {
				findViewById(R.id.account_listview_layout).setVisibility(View.VISIBLE);
				moreViewVisible(0);
			}
		}

		mCurrentScrapInfo = res.getScrapInfo();

		LinearLayout topInfo = (LinearLayout) findViewById(R.id.account_top_info);
		topInfo.setVisibility(View.VISIBLE);
		ImageView icon = (ImageView)topInfo.findViewById(R.id.account_detail_icon);
		// The icon comes from the selected account's bank code, while the texts come from the
		// response.
		icon.setImageResource(BankInfoFactory.getInstance().getBank(mCurrentAccountInfo.getBankCd()).getBankIconResId());
		((TextView)topInfo.findViewById(R.id.account_detail_bankname)).setText(mCurrentScrapInfo.getBankNm());
		((TextView)topInfo.findViewById(R.id.account_detail_type)).setText(mCurrentScrapInfo.getAccountType());
		((TextView)topInfo.findViewById(R.id.account_detail_banknum)).setText(mCurrentScrapInfo.getAccountNo());
		((TextView)topInfo.findViewById(R.id.account_detail_name)).setText(mCurrentScrapInfo.getOwnerNm());
		((TextView)topInfo.findViewById(R.id.account_balnce_var)).setText(StringUtils.getCommaNumber(mCurrentScrapInfo.getBalance()));
		((TextView)topInfo.findViewById(R.id.account_amount_var)).setText(StringUtils.getCommaNumber(mCurrentScrapInfo.getAmount()));
		
		// The first page clears the adapter and footer before rows are added, and later pages
		// append to the existing rows.
		if(res.getListScrapInfo() != null) {
			if(mListPageNum == 1) {
				mListAdapter.clear();
				mListMoreButton.setVisibility(View.GONE);
			}
			// The footer shows only if a full page came back: 20 rows show it, 13 rows hide it.
			moreViewVisible(res.getListScrapInfo().size());

			for(int i = 0 ; i < res.getListScrapInfo().size(); i++) {
				mListAdapter.add(res.getListScrapInfo().get(i));
			}
			
			mListAdapter.notifyDataSetChanged();
			
				if(mListPageNum == 1) {
					mListView.setSelection(0);
				}
				
				// Advanced after each received list, so the footer's next request asks for the
				// following page.
				mListPageNum = mListPageNum+1;
		}

		TextView perioInfo = (TextView) findViewById(R.id.account_info_period);
		
		// The period label is taken from the controls, which paging has already reset to the
		// snapshot.
		if(mDateModeSelect.getCheckedRadioButtonId() == R.id.check_period) {
			perioInfo.setText(getString(R.string.account_period_info, mFromInput.getText() + " ~ " + mToInput.getText()));
			
		} else if(mDateModeSelect.getCheckedRadioButtonId() == R.id.check_month) {
			perioInfo.setText(getString(R.string.account_period_info, mYearInput.getText() + "-" + mMonthInput.getText()));
		}
	}

	private void setSearchOptionVisible(boolean visivle) {
		View searchView = findViewById(R.id.account_option_layout);
		if(visivle) {
			searchView.setVisibility(View.VISIBLE);
		} else {
			searchView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A count below PAGE_ROW_COUNT means the last page was reached. Exactly 20 rows keep the
	 * footer visible, and if nothing follows, the next request returns none and hides it.
	 */
	private void moreViewVisible(long realDataSize) {
		if(PAGE_ROW_COUNT > realDataSize) {
			mListMoreButton.setVisibility(View.GONE);
		} else {
			mListMoreButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each row shows the deal time and dealer, a colored withdrawal or deposit amount, a memo and
	 * the balance after the deal.
	 */
	class SearchResultAdapter extends ListArrayAdapter<ScrapListInfo> {

		public SearchResultAdapter(Context context, int resource, List<ScrapListInfo> objects) {
			super(context, resource, objects);
		}

		@Override
		public void onDrawListView(int position, ScrapListInfo itemInfo, View view) {

			View accountLayout = view.findViewById(R.id.layout_account);

			((TextView)accountLayout.findViewById(R.id.account_time_info)).setText(itemInfo.getDealDtConvertString() + " | " + itemInfo.getDealer());

			TextView typeView = (TextView)accountLayout.findViewById(R.id.account_type_info);
			TextView moneyView = (TextView)accountLayout.findViewById(R.id.account_deal_money);

			// A non-zero withdrawal wins over a deposit. Null or "0" amounts are skipped,
			// withdrawals are drawn blue and deposits red.
			if(itemInfo.getWithdrawal() != null && !itemInfo.getWithdrawal().equals("0")) {
				typeView.setTextColor(0xff2d59ea);
				typeView.setText(R.string.account_out_money);
				moneyView.setTextColor(0xff2d59ea);
				moneyView.setText(StringUtils.getCommaNumber(itemInfo.getWithdrawal()));
			}
			else if(itemInfo.getDeposit() != null && !itemInfo.getDeposit().equals("0")){
				typeView.setTextColor(0xffea2d2d);
				typeView.setText(R.string.account_in_money);
				moneyView.setTextColor(0xffea2d2d);
				moneyView.setText(StringUtils.getCommaNumber(itemInfo.getDeposit()));
			}

			String memo = "";
			// Note and briefs are joined with " - " when both are present; otherwise whichever
			// exists is used, or an empty string.
			if(StringUtils.isNotNullString(itemInfo.getNote()) && StringUtils.isNotNullString(itemInfo.getBriefs())) {
				memo = itemInfo.getNote() + " - " + itemInfo.getBriefs();

			} else if(StringUtils.isNotNullString(itemInfo.getNote())) {
				memo = itemInfo.getNote();

			} else if(StringUtils.isNotNullString(itemInfo.getBriefs())) {
				memo = itemInfo.getBriefs();
			}

			((TextView)accountLayout.findViewById(R.id.account_msg)).setText(memo);
			((TextView)accountLayout.findViewById(R.id.account_balance_money)).setText(StringUtils.getCommaNumber(itemInfo.getBalance()));
		}
	}

	/**
	 * Toggles the search panel and hides any earlier failure message.
	 */
	public void onSearchSetting(View v) {
		findViewById(R.id.account_fail_layout).setVisibility(View.INVISIBLE);

		if(findViewById(R.id.account_option_layout).getVisibility() != View.VISIBLE) {
			setSearchOptionVisible(true);
		} else {
			setSearchOptionVisible(false);
		}
	}

	public void onSearching(View v) {
		// A new search: settings are snapshot from the controls and paging restarts at page 1.
		requestAccountDetail(true);
	}

//*********************************
//Request Call Back
//*********************************
	@Override
	protected void onDataStart(HttpReqMessageHeader reqHeader) {
		// Called when any request starts, so the list and detail requests share one progress dim.
		this.showProgress(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resHeader) {
	
		this.showProgress(false);

		// Responses are dispatched by message type, and only list and detail responses are handled
		// here.
		if(HttpMessageCode.ACCOUNT_LIST_CODE == resHeader.getType()) {
			mAccountUseList = ((AccountListResMessage)resHeader).getListAccountInfo();

			// No accounts: the empty layout is shown, the content is hidden and the group's select
			// menu is turned off.
			if(mAccountUseList == null || mAccountUseList.size() == 0) {
				
				mEmptyLaout.setVisibility(View.VISIBLE);
				if(mAccountContent.getVisibility() == View.VISIBLE ) {
					mAccountContent.setVisibility(View.INVISIBLE);
				}

				if(onTabCallActivityGroupListener != null) {
					onTabCallActivityGroupListener.callProcessLogic(AccountMainActivity.CALL_ACCOUNT_SELECTMENU_OFF, null);
				}

			} else {

				SettingSharedPreferences sharedPreferences = SettingSharedPreferences.getInstance(this);
				String accountNum = sharedPreferences.getKeyAccountNum();

				mSelectMsg.setVisibility(View.VISIBLE);

				// The saved key reselects its account. The loop stops at the first match, and the
				// select message stays visible when nothing matched.
				if(accountNum != null) {

					for(int i = 0 ; i < mAccountUseList.size() ; i++) {

						if(mAccountUseList.get(i).getAccountKey().equals(accountNum)) {
							mSelectMsg.setVisibility(View.INVISIBLE);
							selectAccout_toDetail(mAccountUseList.get(i));
							break;
						}
					}
				}

				// A still-visible select message means no match, so the stale key is cleared and
				// the first account is selected. The list is non-empty in this branch.
				if(mSelectMsg.getVisibility() == View.VISIBLE) {
					sharedPreferences.setKeyAccountNum(null);

					if(mAccountUseList.size() > 0) {
						mSelectMsg.setVisibility(View.INVISIBLE);
						selectAccout_toDetail(mAccountUseList.get(0));
					}
				}
			}

		} else if(HttpMessageCode.ACCOUNT_DETAIL_CODE == resHeader.getType()) {
			setDefaltInfo((AccountDetailResMessage)resHeader);
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader resHeader) {

		// A null header returns at once, before showProgress(false) runs.
		if(resHeader == null) return;

		if(HttpMessageCode.ACCOUNT_DETAIL_CODE == resHeader.getType()) {
			
			// If even the default info failed, there is no account header to show, so the top info
			// is removed.
			if(((AccountDetailResMessage)resHeader).getReqSearchType().equals(AccountDetailReqMessage.SearchType.DEFAULT_INFO_TYPE)) {
				findViewById(R.id.account_top_info).setVisibility(View.GONE);
			}

			String message = resHeader.getErrorMessage();
			String code = resHeader.getErrorCode();
			
			setSearchOptionVisible(false);

			if(mAccountContent.getVisibility() == View.INVISIBLE) {
				mAccountContent.setVisibility(View.VISIBLE);
			}

			// The failure area shows the server's error code and message in place of the list.
			findViewById(R.id.account_fail_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.account_listview_layout).setVisibility(View.INVISIBLE);

			((TextView)findViewById(R.id.account_error_code)).setText(code);
			((TextView)findViewById(R.id.account_error_msg)).setText(message);

		} else {
			// Errors from other request types, such as the account list, go to the base class
			// handling.
			super.onDataResponseError(resHeader);
		}

		this.showProgress(false);
	}
	
	@Override
	protected void onDataException(Exception e) {
		
		// The base class handles the exception, and then the progress dim is lifted.
		super.onDataException(e);

		this.showProgress(false);
	}

	@Override
	public boolean onTapBackPressed() {
		// Returning false leaves back handling to the caller.
		return false;
	}

	@Override
	public void onTapRefreshListener(Bundle bundleData) {
		
	}

//*********************************
//Util
//*********************************
	public String getTodayToDate(int betweenDayNumber, String pattern){
		// Uses a Korean-locale calendar for today and shifts it by the given number of days. For
		// example, -7 gives the date one week earlier in the given pattern.
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.KOREA);
		Calendar c = new GregorianCalendar(Locale.KOREA);
		c.add(Calendar.DAY_OF_MONTH, betweenDayNumber);
		return format.format(c.getTime());
	}

	/**
	 * Reformats a date string from one pattern to another. If parsing fails, the original string
	 * is returned unchanged.
	 */
	public String getChangeDateFormat(String date, String oldFormat, String newFormat) {
		String getDate = date;

		SimpleDateFormat oldSimple = new SimpleDateFormat(oldFormat);
		SimpleDateFormat newSimple = new SimpleDateFormat(newFormat);

		try {
			getDate = newSimple.format(oldSimple.parse(date));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return getDate;
	}

	public void onRadioCheck(View v) {
		try {
			Object radioButton = v.getTag();
			// The view's tag holds a radio button's id name, which getIdentifier resolves, so a
			// tap on a surrounding view checks that button. A missing tag or unknown name is
			// printed and ignored.
			RadioButton rb = (RadioButton)findViewById(this.getResources().getIdentifier((String) radioButton, "id", getPackageName()));
			if(!rb.isChecked()) {
				rb.setChecked(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
