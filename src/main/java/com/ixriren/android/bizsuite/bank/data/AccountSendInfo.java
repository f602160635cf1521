/*
 * Carries the account fields that are sent out. An instance is either built empty through the
 * no-argument constructor and filled with setters, or copied from an AccountListInfo.
 * getJSONObject writes every field under its key, using empty strings for null text and the enum
 * codes for serviceType and scrapType. The same ten fields also pass through a Parcel and are read
 * back in the order they are written.
 */
package com.ixriren.android.bizsuite.bank.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.bank.data.AccountListInfo.ScrapType;
import com.ixriren.android.bizsuite.bank.data.AccountListInfo.ServiceType;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSendInfo implements Parcelable {
    private String accountKey; 				// 계좌식별자
    private ServiceType serviceType; 			// 서비스 종류
    private String useYn; 		            // 사용여부
    private String accountNo;           	// 계좌번호
    private String accountPwd;          	// 계좌조회암호
    private String loginId; 			    // 사용자 ID
    private String loginPwd; 			    // 사용자 서비스 로그인 Password
    private String idnNo; 		            // 주민등록번호
    private ScrapType scrapType; 			    // 스크래핑종류
    private String bankCd; 			        // 은행코드

    /**
     * Starts with empty strings, INDIVIDUAL_TYPE, useYn "Y" and INQUIRY_ID, so getJSONObject and
     * writeToParcel can run before any setter is called.
     */
    public AccountSendInfo() {
        accountKey = "";
        serviceType = ServiceType.INDIVIDUAL_TYPE;
        useYn = "Y";
        accountNo = "";
        accountPwd = "";
        loginId = "";
        loginPwd = "";
        idnNo = "";
        scrapType = ScrapType.INQUIRY_ID;
        bankCd = "";
    }
    /**
     * useYn is rebuilt from isUseYn, so null or any text other than "Y" becomes "N". The enum
     * fields are copied as they are and stay null when the source had none. The source's bankNm
     * and accountType are not carried over.
     */
    public AccountSendInfo(AccountListInfo accountSendInfo) {
        accountKey = accountSendInfo.getAccountKey();
        serviceType = accountSendInfo.getServiceType();
        useYn = (accountSendInfo.isUseYn() ? "Y" : "N");
        accountNo = accountSendInfo.getAccountNo();
        accountPwd = accountSendInfo.getAccountPwd();
        loginId = accountSendInfo.getLoginId();
        loginPwd = accountSendInfo.getLoginPwd();
        idnNo = accountSendInfo.getIdnNo();
        scrapType = accountSendInfo.getScrapType();
        bankCd = accountSendInfo.getBankCd();
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setUseYn(String useYn) {
        this.useYn = useYn;
    }

    public String getUseYn() {
        return useYn;
    }

    /**
     * Stores into accountNo, which getJSONObject writes under the key "accountNo".
     */
    public void setAccountNum(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountNum() {
        return accountNo;
    }

    public void setAccountPwd(String accountPwd) {
        this.accountPwd = accountPwd;
    }

    public String getAccountPwd() {
        return accountPwd;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setIdnNo(String idnNo) {
        this.idnNo = idnNo;
    }

    public String getIdnNo() {
        return idnNo;
    }


    public void setScrapType(ScrapType scrapType) {
        this.scrapType = scrapType;
    }

    public ScrapType getScrapType() {
        return scrapType;
    }


    public void setBankCd(String bankCd) {
        this.bankCd = bankCd;
    }

    public String getBankCd() {
        return bankCd;
    }

    /**
     * Adds the fields to the given object, or to a new one when json is null, and returns that
     * object; keys already present are overwritten. Null strings are written as "". serviceType
     * and scrapType must be non-null, because getValue is called on them directly. A JSONException
     * is caught and printed, so the method does not throw it, and keys put before the failure stay
     * in the object.
     */
    public JSONObject getJSONObject(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        try {
            json.put("accountKey",accountKey != null ? accountKey : "");
            json.put("serviceType",serviceType.getValue());
            json.put("useYn",useYn != null ? useYn : "");
            json.put("accountNo",accountNo != null ? accountNo : "");
            json.put("accountPwd",accountPwd != null ? accountPwd : "");
            json.put("loginId", loginId != null ? loginId : "");
            json.put("loginPwd", loginPwd != null ? loginPwd : "");
            json.put("idnNo", idnNo != null ? idnNo : "");
            json.put("scrapType", scrapType.getValue());
            json.put("bankCd", bankCd != null ? bankCd : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Reads in the same order writeToParcel writes. An enum code that the lookup methods do not
     * know throws IllegalArgumentException.
     */
    public AccountSendInfo(Parcel parcel) {
        accountKey = parcel.readString();
        serviceType = ServiceType.stringToServiceType(parcel.readString());
        useYn = parcel.readString();
        accountNo = parcel.readString();
        accountPwd = parcel.readString();
        loginId = parcel.readString();
        loginPwd = parcel.readString();
        idnNo = parcel.readString();
        scrapType = ScrapType.stringToAccountType(parcel.readString());
        bankCd = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountKey);
        // Unlike AccountListInfo, no default is substituted here, so serviceType and scrapType
        // must be set before the object is parcelled.
        dest.writeString(serviceType.getValue());
        dest.writeString(useYn);
        dest.writeString(accountNo);
        dest.writeString(accountPwd);
        dest.writeString(loginId);
        dest.writeString(loginPwd);
        dest.writeString(idnNo);
        dest.writeString(scrapType.getValue());
        dest.writeString(bankCd);
    }

    /**
     * Android uses this to rebuild instances from a Parcel.
     */
    public static final Creator<AccountSendInfo> CREATOR = new Creator<AccountSendInfo>() {

        @Override
        public AccountSendInfo createFromParcel(Parcel parcel) {
            return new AccountSendInfo(parcel);
        }

        @Override
        public AccountSendInfo[] newArray(int size) {
            return new AccountSendInfo[size];
        }
    };
}
