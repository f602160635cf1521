/*
 * Sets this bank's code, name string and icon, then adds an individual and a company input
 * condition through addServieDefineInputList. Both require account number and password and use
 * normal search with ID and password but without registration number.
 */
package com.ixriren.android.bizsuite.bank.data.BankInfo;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.bank.data.AccountListInfo;

/**
 * 전북은행 정보.
 */
public class jbBank extends BankInfo {
    public static final String	CODE = "037";
    public jbBank() {
        setBankCode(CODE);
        setBankNameID(R.string.jb_bank);
        setBankIconResId(R.drawable.bank_jeonbuk);

        ServiceInputRequestConditionInfo personalQueryInfo =
                new ServiceInputRequestConditionInfo(AccountListInfo.ServiceType.INDIVIDUAL_TYPE);
        personalQueryInfo.setUseBankAccountNumber(true, true);
        personalQueryInfo.setUseNormalSearch(true, true, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        // For individuals, quick search only requests the registration number, with mode
        // REQUEST_BUSINESS_NUMBER_0.
        personalQueryInfo.setUseQuickSearch(false, false, true, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        addServieDefineInputList(personalQueryInfo);
    
        ServiceInputRequestConditionInfo companyQueryInfo =
                new ServiceInputRequestConditionInfo(AccountListInfo.ServiceType.COMPANY_TYPE);
        companyQueryInfo.setUseBankAccountNumber(true, true);
        companyQueryInfo.setUseNormalSearch(true, true, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        // Company quick search disables ID, password and registration number but keeps
        // REQUEST_BUSINESS_NUMBER_CUSTOM as its mode.
        companyQueryInfo.setUseQuickSearch(false, false, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_CUSTOM);
        addServieDefineInputList(companyQueryInfo);        
	}
}
