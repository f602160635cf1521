/*
 * Sets this bank's code, name string and icon, then builds input conditions for individual and
 * company service and registers them in that order with addServieDefineInputList. Each requires
 * account number and password and enables normal search with ID and password only.
 */
package com.ixriren.android.bizsuite.bank.data.BankInfo;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.bank.data.AccountListInfo;

/**
 * 수협은행 정보.
 */
public class SuhyupBank extends BankInfo {

    public static final String CODE = "007";
    
    public SuhyupBank() {
        setBankCode(CODE);
        setBankNameID(R.string.suhyup_bank);
        setBankIconResId(R.drawable.bank_suhyup);
        ServiceInputRequestConditionInfo personalQueryInfo =
                new ServiceInputRequestConditionInfo(AccountListInfo.ServiceType.INDIVIDUAL_TYPE);
        personalQueryInfo.setUseBankAccountNumber(true, true);
        personalQueryInfo.setUseNormalSearch(true, true, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        // For individuals, quick search needs just the registration number, with mode
        // REQUEST_BUSINESS_NUMBER_0.
        personalQueryInfo.setUseQuickSearch(false, false, true, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        addServieDefineInputList(personalQueryInfo);

        ServiceInputRequestConditionInfo companyQueryInfo =
                new ServiceInputRequestConditionInfo(AccountListInfo.ServiceType.COMPANY_TYPE);
        companyQueryInfo.setUseBankAccountNumber(true, true);
        companyQueryInfo.setUseNormalSearch(true, true, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        // Company quick search turns off ID, password and registration number while keeping the
        // REQUEST_BUSINESS_NUMBER_CUSTOM mode.
        companyQueryInfo.setUseQuickSearch(false, false, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_CUSTOM);
        addServieDefineInputList(companyQueryInfo);
    }
}
