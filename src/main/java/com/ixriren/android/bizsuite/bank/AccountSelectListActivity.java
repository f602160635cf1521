/*
 * Shows the accounts passed in through the EXTRA_DATA parcelable list, one row per account with
 * bank icon, bank name, account number and individual or company type. Tapping a row sets
 * RESULT_OK with that account under EXTRA_RSP_DATA and finishes, handing the choice back to the
 * screen that started it for a result.
 */
package com.ixriren.android.bizsuite.bank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.bank.data.AccountListInfo;
import com.ixriren.android.bizsuite.bank.data.BankInfo.BankInfo;
import com.ixriren.android.bizsuite.bank.data.BankInfoFactory;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 계좌 리스트 화면
 * 
 */
public class AccountSelectListActivity extends CommonActivity {
	private static final String TAG = AccountSelectListActivity.class.getSimpleName();

	/** 계좌 정보 extra */
	public static final String EXTRA_DATA = "data";
	public static final String EXTRA_RSP_DATA = "return_data";

	private ChangeAccountAdapter mAdapter;
	private ArrayList<AccountListInfo> mAccountList;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The session check runs before the title and layout are set, so without a session the
		// screen stays empty.
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		super.setGWTitle(Integer.valueOf(R.string.account_select_title));
		super.setGWContent(R.layout.activity_account_selectlist);
		super.setGWTitleLeftButton(R.id.btn_title_left_back);
		
		// 계좌 정보 받기
		Intent rountingIntent = getIntent();
		if (rountingIntent != null) {
			// The account list is left null when the starting Intent has no EXTRA_DATA.
			mAccountList = rountingIntent.getParcelableArrayListExtra(EXTRA_DATA);
		}

		mListView = (ListView) findViewById(R.id.list);
		// The adapter starts with an empty list and is filled from the received accounts before it
		// is attached.
		mAdapter = new ChangeAccountAdapter(this, R.layout.view_list_row_change_account, new ArrayList<AccountListInfo>());
		mAdapter.addAllItems(mAccountList);
		mListView.setAdapter(mAdapter);

		if (getIntent() != null) {
			mAccountList = getIntent().getParcelableArrayListExtra(EXTRA_DATA);
		}
	}
	
	class ChangeAccountAdapter extends ListArrayAdapter<AccountListInfo> {
		public ChangeAccountAdapter(Context context, int resource, List<AccountListInfo> list) {
			super(context, resource, list);
		}

		@Override
		public void onDrawListView(int position, AccountListInfo object, View row) {
			View accountLayout = row.findViewById(R.id.layout_account);
			ImageView iconImg = (ImageView) accountLayout.findViewById(R.id.account_icon);
			TextView name = (TextView) accountLayout.findViewById(R.id.account_name);
			TextView num = (TextView) accountLayout.findViewById(R.id.account_num);
			TextView type = (TextView) accountLayout.findViewById(R.id.account_type);
			// The icon comes from the bank looked up by the account's bank code, while the
			// displayed name is the account's own bank name field.
			BankInfo bankInfo = BankInfoFactory.getInstance().getBank(object.getBankCd());
			iconImg.setImageResource(bankInfo.getBankIconResId());
			name.setText(object.getBankNm());
			num.setText(object.getAccountNo());
			// INDIVIDUAL_TYPE shows the individual label; every other service type shows the
			// company label.
			type.setText(object.getServiceType() == AccountListInfo.ServiceType.INDIVIDUAL_TYPE ? getString(R.string.account_individual)
					: getString(R.string.account_company));

			// The row's tag is reset on every draw, so a recycled row always returns the account
			// it currently shows.
			accountLayout.setTag(object);
			accountLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AccountListInfo item = (AccountListInfo) v.getTag();
					// A row with no tagged account ignores the tap and returns no result.
					if (item == null) {
						return;
					}
					Intent data = new Intent();
					data.putExtra(EXTRA_RSP_DATA, item);
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			});
		}
	}
}
