/*
 * Lists every bank from BankInfoFactory, each row showing its icon and name. Tapping a row returns
 * that BankInfo to the calling screen under EXTRA_SELECT_BANK with RESULT_OK and finishes.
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
import com.ixriren.android.bizsuite.bank.data.BankInfo.BankInfo;
import com.ixriren.android.bizsuite.bank.data.BankInfoFactory;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

/**
 * 은행 선택 화면
 * 
 */
public class AccountSelectBankMenuActivity extends CommonActivity {
	private static final String TAG = AccountSelectBankMenuActivity.class.getSimpleName();

	/** 선택된 은행 정보 extra */
	public static final String EXTRA_SELECT_BANK = "extra_select_bank";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Title, layout and back button are set before the session check, so without a session the
		// screen still shows its frame with an empty list.
		super.setGWTitle(Integer.valueOf(R.string.account_customer_select));
		super.setGWContent(R.layout.activity_account_selectlist);
		super.setGWTitleButton(R.id.btn_title_left_back, -1);
		
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		// 은행 목록 설정
		ListView listView = (ListView) findViewById(R.id.list);
		AccountBankmenuListAdapter adapter = new AccountBankmenuListAdapter(this, R.layout.view_list_row_bank_account_menu);
		// The bank list comes from the shared BankInfoFactory instance, so its order is the row
		// order.
		adapter.addAllItems(BankInfoFactory.getInstance().getListBank());
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * 은행 목록 어댑터
	 * 
	 */
	class AccountBankmenuListAdapter extends ListArrayAdapter<BankInfo> {
		public AccountBankmenuListAdapter(Context context, int resource) {
			super(context, resource);
		}

		@Override
		public void onDrawListView(int position, final BankInfo object, View row) {
			((ImageView) row.findViewById(R.id.bank_icon)).setImageResource(object.getBankIconResId());
			((TextView) row.findViewById(R.id.bank_name)).setText(object.getBankNameID());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The tapped row's own BankInfo is captured by the listener, so each row
					// returns its own bank.
					intent.putExtra(EXTRA_SELECT_BANK, object);
					AccountSelectBankMenuActivity.this.setResult(Activity.RESULT_OK, intent);
					AccountSelectBankMenuActivity.this.finish();
				}
			});
		}
	}
}
