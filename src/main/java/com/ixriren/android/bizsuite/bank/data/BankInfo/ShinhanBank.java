/*
 * Sets this bank's code, name string and icon, then builds one input condition for individual and
 * one for company service and adds each with addServieDefineInputList. Both require account number
 * and password and use normal search with ID and password but no registration number.
 */
package com.ixriren.android.bizsuite.bank.data.BankInfo;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.bank.data.AccountListInfo;

/**
 * 신한은행 정보.
 */
public class ShinhanBank extends BankInfo {
    public static final String	CODE = "088";
    public ShinhanBank() {
        setBankCode(CODE);
        setBankNameID(R.string.shinhan_bank);
        setBankIconResId(R.drawable.bank_shinhan);
        
        ServiceInputRequestConditionInfo personalQueryInfo =
                new ServiceInputRequestConditionInfo(AccountListInfo.ServiceType.INDIVIDUAL_TYPE);
        personalQueryInfo.setUseBankAccountNumber(true, true);
        personalQueryInfo.setUseNormalSearch(true, true, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        // Unlike the other shown banks, individual quick search here asks for ID, password and
        // registration number.
        personalQueryInfo.setUseQuickSearch(true, true, true, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        addServieDefineInputList(personalQueryInfo);

        ServiceInputRequestConditionInfo companyQueryInfo =
                new ServiceInputRequestConditionInfo(AccountListInfo.ServiceType.COMPANY_TYPE);
        companyQueryInfo.setUseBankAccountNumber(true, true);
        companyQueryInfo.setUseNormalSearch(true, true, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_0);
        // Company quick search asks for ID and password and uses the
        // REQUEST_BUSINESS_NUMBER_CUSTOM mode.
        companyQueryInfo.setUseQuickSearch(true, true, false, ServiceInputRequestConditionInfo.REQUEST_BUSINESS_NUMBER_CUSTOM);
        addServieDefineInputList(companyQueryInfo);
    }
}
