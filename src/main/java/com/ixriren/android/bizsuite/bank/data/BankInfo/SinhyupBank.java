/*
 * Sets this bank's code, name string and icon, then registers one input condition each for
 * individual and company service through addServieDefineInputList. Both require account number and
 * password and use normal search with ID and password, without registration number.
 */
package com.ixriren.android.bizsuite.bank.data.BankInfo;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.bank.data.AccountListInfo;

/**
 * 신협은행 정보.
 */
public class SinhyupBank extends BankInfo {
    public static final String	CODE = "048";
	public SinhyupBank() {
		setBankCode(CODE);
		setBankNameID(R.string.sinhyup_bank);
		setBankIconResId(R.drawable.bank_shinhyup);

        ServiceInputRequestConditionInfo personalQueryInfo =
                new ServiceInputRequestConditionInfo(AccountListInfo.ServiceType.INDIVIDUAL_TYPE);
        personalQueryInfo.setUseBankAccountNumber(true, true);
        personalQueryInfo.setUseNormalSearch(true, true, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        // Individual quick search asks only for the registration number, with mode
        // REQUEST_BUSINESS_NUMBER_0.
        personalQueryInfo.setUseQuickSearch(false, false, true, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        addServieDefineInputList(personalQueryInfo);

        ServiceInputRequestConditionInfo companyQueryInfo =
                new ServiceInputRequestConditionInfo(AccountListInfo.ServiceType.COMPANY_TYPE);
        companyQueryInfo.setUseBankAccountNumber(true, true);
        companyQueryInfo.setUseNormalSearch(true, true, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        // Company quick search requests none of ID, password or registration number, yet still
        // stores REQUEST_BUSINESS_NUMBER_CUSTOM as its mode.
        companyQueryInfo.setUseQuickSearch(false, false, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_CUSTOM);
        addServieDefineInputList(companyQueryInfo);
	}
}
