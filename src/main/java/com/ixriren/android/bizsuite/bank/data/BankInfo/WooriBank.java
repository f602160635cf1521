/*
 * Sets this bank's code, name string and icon, then registers one input condition for individual
 * and one for company service via addServieDefineInputList. Both need account number and password
 * and use normal search with ID and password, leaving registration number off.
 */
package com.ixriren.android.bizsuite.bank.data.BankInfo;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.bank.data.AccountListInfo;

/**
 * 우리은행 정보.
 */
public class WooriBank extends BankInfo {
    public static final String	CODE = "020";
    public WooriBank() {
        setBankCode(CODE);
        setBankNameID(R.string.woori_bank);
        setBankIconResId(R.drawable.bank_woori);

        ServiceInputRequestConditionInfo personalQueryInfo =
                new ServiceInputRequestConditionInfo(AccountListInfo.ServiceType.INDIVIDUAL_TYPE);
        personalQueryInfo.setUseBankAccountNumber(true, true);
        personalQueryInfo.setUseNormalSearch(true, true, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        // Individual quick search asks for the registration number alone, using mode
        // REQUEST_BUSINESS_NUMBER_0.
        personalQueryInfo.setUseQuickSearch(false, false, true, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        addServieDefineInputList(personalQueryInfo);

        ServiceInputRequestConditionInfo companyQueryInfo =
                new ServiceInputRequestConditionInfo(AccountListInfo.ServiceType.COMPANY_TYPE);
        companyQueryInfo.setUseBankAccountNumber(true, true);
        companyQueryInfo.setUseNormalSearch(true, true, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        // Company quick search asks for no ID, password or registration number, but its mode is
        // REQUEST_BUSINESS_NUMBER_CUSTOM.
        companyQueryInfo.setUseQuickSearch(false, false, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_CUSTOM);
        addServieDefineInputList(companyQueryInfo);
    }
}
