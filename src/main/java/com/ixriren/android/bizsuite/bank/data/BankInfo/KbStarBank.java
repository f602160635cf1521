/*
 * Configures this bank's code, name string and icon and adds an individual and a company
 * input-condition entry. Here both entries pass true for the first two quick-search flags; the
 * individual entry also sets the third, the company one does not.
 */
package com.ixriren.android.bizsuite.bank.data.BankInfo;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.bank.data.AccountListInfo;

public class KbStarBank extends BankInfo {

	public static final String CODE = "004";

	public KbStarBank() {

		setBankCode(CODE);

		setBankNameID(R.string.kbstar_bank);

		setBankIconResId(R.drawable.bank_kb);

		{

			ServiceInputRequestConditionInfo serviceInputRequestConditionInfo = null;

			/**
			 * 개인
			 */
			serviceInputRequestConditionInfo = new ServiceInputRequestConditionInfo(AccountListInfo.ServiceType.INDIVIDUAL_TYPE);
			serviceInputRequestConditionInfo.setUseBankAccountNumber(true, true);
			serviceInputRequestConditionInfo.setUseNormalSearch(true, true, false, 100);
			serviceInputRequestConditionInfo.setUseQuickSearch(true, true, true, 100);

			addServieDefineInputList(serviceInputRequestConditionInfo);

			/**
			 * 기업
			 */
			serviceInputRequestConditionInfo = new ServiceInputRequestConditionInfo(AccountListInfo.ServiceType.COMPANY_TYPE);
			serviceInputRequestConditionInfo.setUseBankAccountNumber(true, true);
			serviceInputRequestConditionInfo.setUseNormalSearch(true, true, false, 100);
			// Differs from the individual entry only in the third quick-search flag and the final
			// number, 104 against 100.
			serviceInputRequestConditionInfo.setUseQuickSearch(true, true, false, 104);

			addServieDefineInputList(serviceInputRequestConditionInfo);

		}
	}

}
