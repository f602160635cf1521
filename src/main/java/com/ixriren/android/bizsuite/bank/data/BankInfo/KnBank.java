/*
 * Describes one bank with fixed code, name and icon resources and two input-condition entries,
 * individual then company. They share the account-number and normal-search arguments; quick search
 * differs in its third flag and final number, 100 versus 104.
 */
package com.ixriren.android.bizsuite.bank.data.BankInfo;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.bank.data.AccountListInfo;

public class KnBank extends BankInfo {

	public static final String CODE = "039";

	public KnBank() {

		setBankCode(CODE);

		setBankNameID(R.string.kn_bank);

		setBankIconResId(R.drawable.bank_kyungnam);

		{

			ServiceInputRequestConditionInfo serviceInputRequestConditionInfo = null;

			/**
			 * 개인
			 */
			serviceInputRequestConditionInfo = new ServiceInputRequestConditionInfo(AccountListInfo.ServiceType.INDIVIDUAL_TYPE);
			serviceInputRequestConditionInfo.setUseBankAccountNumber(true, true);
			serviceInputRequestConditionInfo.setUseNormalSearch(true, true, false, 100);
			serviceInputRequestConditionInfo.setUseQuickSearch(false, false, true, 100);

			addServieDefineInputList(serviceInputRequestConditionInfo);

			/**
			 * 기업
			 */
			serviceInputRequestConditionInfo = new ServiceInputRequestConditionInfo(AccountListInfo.ServiceType.COMPANY_TYPE);
			serviceInputRequestConditionInfo.setUseBankAccountNumber(true, true);
			serviceInputRequestConditionInfo.setUseNormalSearch(true, true, false, 100);
			serviceInputRequestConditionInfo.setUseQuickSearch(false, false, false, 104);

			// Result ignored; an equal service code already in the list would make this add return
			// false and skip the entry.
			addServieDefineInputList(serviceInputRequestConditionInfo);
		}
	}
}
