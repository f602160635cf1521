/*
 * Tab that lists the user's bank accounts from the server. Each time the tab is selected,
 * callTabSelect sends an account list request through requestData. The data callbacks show the
 * progress view at the start and hide it on success, error or exception; a successful list
 * response refills the adapter or shows the empty view. Tapping a row opens the account detail
 * screen, and setTabData with TAB_ACTION_WRITE_ACTIVITY opens the write screen. Both screens can
 * report back through onActivityResult, which fetches the list again.
 */
package com.ixriren.android.bizsuite.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonTabActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.bank.data.AccountListInfo;
import com.ixriren.android.bizsuite.bank.data.BankInfoFactory;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.AccountListReqMessage;
import com.ixriren.android.bizsuite.http.protocal.AccountListResMessage;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.IntentBuilder;

import java.util.ArrayList;
import java.util.List;

public class AccountInfoActivity extends CommonTabActivity {

	public static final String TAB_ACTION_WRITE_ACTIVITY = "ACCOUNT_WRITE_ACTIVITY";

	/**
	 * Request codes for the detail and write screens, told apart in onActivityResult.
	 */
	private static final int REQUEST_ACCOUNT_DETAIL_INFO = 100;
	private static final int REQUEST_ACCOUNT_WRITE = 101;

	private AccountInfoListAdapter mListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info_list);

		ListView mListView = (ListView) this.findViewById(R.id.list);
		mListAdapter = new AccountInfoListAdapter(this, R.layout.view_list_row_bank_account_info, new ArrayList<AccountListInfo>());
		mListView.setAdapter(mListAdapter);
	}

	@Override
	public void onTapRefreshListener(Bundle data) {
	}

	@Override
	public boolean onTapBackPressed() {
		return false;
	}

	@Override
	public void callTabSelect() {
		// Fetches again on every tab selection, so the list is refreshed whenever the tab is
		// shown.
		requestAccountListData();
	}

	@Override
	public void removeTabSelect() {
	}

	@Override
	public void setTabData(Object data) {
		// Only the exact action string TAB_ACTION_WRITE_ACTIVITY opens the write screen; any other
		// data is ignored.
		if (data instanceof String && data != null) {
			String action = (String) data;
			if (action.equals(TAB_ACTION_WRITE_ACTIVITY)) {
				Intent intent = new Intent("com.ixriren.android.bizsuite.ACCOUNT_WRITE");
				startActivityForResult(intent, REQUEST_ACCOUNT_WRITE);
			}
		}
	}

	private void requestAccountListData() {
		AccountListReqMessage reqMessage = new AccountListReqMessage(this, sessionData);
		AccountListResMessage resMessage = new AccountListResMessage();
		requestData(reqMessage, resMessage);
	}

	public void showProgress(boolean isShow) {
		View progress = findViewById(R.id.progresss);
		if (isShow) {
			progress.setVisibility(View.VISIBLE);
		} else {
			progress.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader reqHeader) {
		super.onDataStart(reqHeader);
		showProgress(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resHeader) {
		super.onDataResponseSucess(resHeader);
		showProgress(false);
		// Only account list responses are handled, and the header is cast to AccountListResMessage
		// only after that type check.
		if (HttpMessageCode.ACCOUNT_LIST_CODE == resHeader.getType()) {
			AccountListResMessage res = (AccountListResMessage) resHeader;
			// Cleared before refilling so that repeated fetches do not stack duplicate rows.
			mListAdapter.clear();

			ListView list = (ListView) findViewById(R.id.list);
			View emptyView = findViewById(R.id.empty_view);
			// A null or empty list hides the list and its bottom background and shows the empty
			// view instead.
			if (res.getListAccountInfo() == null || res.getListAccountInfo().isEmpty()) {
				list.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				findViewById(R.id.account_list_bottom_bg).setVisibility(View.GONE);
			} else {
				list.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				findViewById(R.id.account_list_bottom_bg).setVisibility(View.VISIBLE);
				mListAdapter.addAllItems(res.getListAccountInfo());
			}
			mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader resHeader) {
		super.onDataResponseError(resHeader);
		// Progress is hidden on failures too, so the indicator does not stay visible after an
		// error.
		showProgress(false);
	}

	@Override
	protected void onDataException(Exception e) {
		super.onDataException(e);
		showProgress(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list is fetched again only when the returned intent carries extra_is_reload from the
		// detail screen, or extra_is_write from the write screen, set to true; a missing intent or
		// a false flag leaves the list as it is.
		if (requestCode == REQUEST_ACCOUNT_DETAIL_INFO) {
			if (resultCode == RESULT_OK) {
				if (data == null)
					return;
				if (data.hasExtra("extra_is_reload")) {
					boolean isReload = data.getBooleanExtra("extra_is_reload", false);
					if (isReload) {
						requestAccountListData();
					}
				}
			}
		} else if (requestCode == REQUEST_ACCOUNT_WRITE) {
			if (RESULT_OK == resultCode) {
				if (data == null)
					return;
				if (data.hasExtra("extra_is_write")) {
					boolean isWrite = data.getBooleanExtra("extra_is_write", false);
					if (isWrite) {
						requestAccountListData();
					}
				}
			}
		}
	}

	class AccountInfoListAdapter extends ListArrayAdapter<AccountListInfo> {

		public AccountInfoListAdapter(Context context, int textViewResourceId, List<AccountListInfo> dataSet) {
			super(context, textViewResourceId, dataSet);
		}

		@Override
		public void onDrawListView(int position, AccountListInfo data, View convertView) {
			View writeView = convertView.findViewById(R.id.view_touch_layout);

			ImageView iv_bank_icon = (ImageView) writeView.findViewById(R.id.bank_icon);
			TextView tvBankName = (TextView) writeView.findViewById(R.id.bank_name);
			TextView tvAccountInfo = (TextView) writeView.findViewById(R.id.account_info);
			TextView tvAccountType = (TextView) writeView.findViewById(R.id.account_type);
			TextView tvAccountUse = (TextView) writeView.findViewById(R.id.account_use);

			// A null item returns before any view is set, so the row keeps whatever its views
			// already show.
			if (data == null) {
				return;
			}

			// The icon comes from the bank entry that BankInfoFactory finds for the account's bank
			// code.
			iv_bank_icon.setImageResource(BankInfoFactory.getInstance().getBank(data.getBankCd()).getBankIconResId());
			tvBankName.setText(data.getBankNm());
			tvAccountInfo.setText(data.getAccountNo());

			// Individual and company accounts get their labels; any other service type clears the
			// text.
			switch (data.getServiceType()) {
				case INDIVIDUAL_TYPE:
					tvAccountType.setText(R.string.account_private);
					break;
				case COMPANY_TYPE:
					tvAccountType.setText(R.string.account_company);
					break;
				default:
					tvAccountType.setText(null);
					break;

			}

			// The use flag picks both the used or unused label and its color state list.
			String text = data.isUseYn() ? getContext().getString(R.string.used) : getContext().getString(R.string.unused);
			tvAccountUse.setText(text);
			int textColorResId = data.isUseYn() ? R.drawable.text_list_sub_selector : R.drawable.text_color_textcol4_and_textcol1_selector;
			tvAccountUse.setTextColor(getResources().getColorStateList(textColorResId));

			// The account travels in the view tag to the click handler, which opens the detail
			// screen under REQUEST_ACCOUNT_DETAIL_INFO so its reload flag returns through
			// onActivityResult.
			writeView.setTag(data);
			writeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AccountListInfo data = (AccountListInfo) v.getTag();

					if (data == null)
						return;
					Intent intent = IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.ACCOUNT_INFO_DETAIL");
					intent.putExtra("extra_account_info_data", data);
					startActivityForResult(intent, REQUEST_ACCOUNT_DETAIL_INFO);
				}
			});
		}
	}

}
