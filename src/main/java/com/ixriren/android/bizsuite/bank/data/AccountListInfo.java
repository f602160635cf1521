/*
 * Holds one account registration parsed from a JSON object. String fields are copied as they are,
 * and the accountType, serviceType and scrapType codes become the nested enums through their
 * static lookup methods, which throw on an unknown code. The object also travels through an
 * Android Parcel. writeToParcel writes each enum as its code and puts a default code in place of a
 * null field. The Parcel constructor reads the same fields back in the same order and converts the
 * codes again. AccountSendInfo is built from an instance of this class.
 */
package com.ixriren.android.bizsuite.bank.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountListInfo implements Parcelable {
    /**
     * isUseYn compares useYn only with YES, so NO, null or any other text all mean not in use.
     */
    public static final String YES = "Y";
    public static final String NO = "N";

    private String accountKey;          // 계좌 식별자

    /**
     * accountType(계좌종류)
     * C: 카드
     * B: 은행
     */
    public enum AccountType {
        CARD_TYPE("C"),
        BANKING_TYPE("B");

        private String mTypeCode;

        AccountType(String typeCode) {
            mTypeCode = typeCode;
        }

        public String getValue() {
            return mTypeCode;
        }

        /**
         * Scans every constant and keeps the one whose code equals value; the codes are distinct,
         * so at most one matches. "C" gives CARD_TYPE and "B" gives BANKING_TYPE. Any other
         * string, or null, throws IllegalArgumentException instead of returning null, which stops
         * setJSONObject or the Parcel constructor.
         */
        public static AccountType stringToAccountType(String value) {
            AccountType type = null;

            for (AccountType t : AccountType.values()) {
                if (t.getValue().equals(value)) {
                    type = t;
                }
            }

            if (type == null) {
                throw new IllegalArgumentException("AccountType wrong~! (AccountType:" + value + ")");
            }

            return type;
        }
    }
    private AccountType accountType;    // 계좌 구분

    /**
     * serviceType(서비스종류)
     * 1: 개인회원
     * 4: 기업회원
     */
    public enum ServiceType {
        INDIVIDUAL_TYPE("1"),
        COMPANY_TYPE("4");

        private String mTypeCode;

        ServiceType(String typeCode) {
            mTypeCode = typeCode;
        }

        public String getValue() {
            return mTypeCode;
        }

        /**
         * Same lookup as for AccountType: "1" gives INDIVIDUAL_TYPE, "4" gives COMPANY_TYPE, and
         * anything else, such as "2", throws IllegalArgumentException.
         */
        public static ServiceType stringToServiceType(String value) {
            ServiceType type = null;

            for (ServiceType t : ServiceType.values()) {
                if (t.getValue().equals(value)) {
                    type = t;
                }
            }

            if (type == null) {
                throw new IllegalArgumentException("ServiceType wrong~! (ServiceType:" + value + ")");
            }

            return type;
        }
    }
    private ServiceType serviceType;    // 서비스 종류

    private String bankCd;              // 은행코드
    private String bankNm;              // 은행명

    private String loginId;             // 사용자 ID
    private String loginPwd;            // 사용자 서비스 로그인 Password
    private String accountNo;           // 계좌번호
    private String accountPwd;          // 계좌조회암호
    private String idnNo;               // 주민등록번호

    /**
     * scrapType(스크래핑종류)
     */
    public enum ScrapType {
        INQUIRY_ID("1"),
        INQUIRY_FAST("3");

        private String mTypeCode;

        ScrapType(String typeCode) {
            mTypeCode = typeCode;
        }

        public String getValue() {
            return mTypeCode;
        }

        /**
         * Returns a ScrapType by its code: "1" gives INQUIRY_ID, "3" gives INQUIRY_FAST, and any
         * other value throws IllegalArgumentException.
         */
        public static ScrapType stringToAccountType(String value) {
            ScrapType type = null;

            for (ScrapType t : ScrapType.values()) {
                if (t.getValue().equals(value)) {
                    type = t;
                }
            }

            if (type == null) {
                throw new IllegalArgumentException("ScrapType wrong~! (ScrapType:" + value + ")");
            }

            return type;
        }
    }
    private ScrapType scrapType;        // 스크래핑 종류

    private String useYn;               // 사용여부

    /**
     * Fields whose keys the JSON lacks stay null, and an unknown enum code throws out of the
     * constructor.
     */
    public AccountListInfo(JSONObject json) throws JSONException {
        setJSONObject(json);
    }

    /**
     * Each key is copied only when JsonUtils.isJsonValue accepts it; otherwise the field keeps its
     * current value. Calling this again on an existing object therefore merges the new keys over
     * the old ones rather than clearing them. Fields are assigned in order, so an unknown enum
     * code throws after the earlier fields are already set.
     */
    public void setJSONObject(JSONObject json) throws JSONException {
        if(JsonUtils.isJsonValue(json, "accountKey")) {
            this.accountKey = json.getString("accountKey");
        }

        if(JsonUtils.isJsonValue(json, "accountType")) {
            this.accountType = AccountType.stringToAccountType(json.getString("accountType"));
        }

        if (JsonUtils.isJsonValue(json, "serviceType")) {
            this.serviceType = ServiceType.stringToServiceType(json.getString("serviceType"));
        }

        if(JsonUtils.isJsonValue(json, "bankCd")) {
            this.bankCd = json.getString("bankCd");
        }

        if(JsonUtils.isJsonValue(json, "bankNm")) {
            this.bankNm = json.getString("bankNm");
        }

        if(JsonUtils.isJsonValue(json, "loginId")) {
            this.loginId = json.getString("loginId");
        }

        if(JsonUtils.isJsonValue(json, "loginPwd")) {
            this.loginPwd = json.getString("loginPwd");
        }

        if(JsonUtils.isJsonValue(json, "accountNo")) {
            this.accountNo = json.getString("accountNo");
        }

        if(JsonUtils.isJsonValue(json, "accountPwd")) {
            this.accountPwd = json.getString("accountPwd");
        }

        if(JsonUtils.isJsonValue(json, "idnNo")) {
            this.idnNo = json.getString("idnNo");
        }

        if (JsonUtils.isJsonValue(json, "scrapType")) {
            this.scrapType = ScrapType.stringToAccountType(json.getString("scrapType"));
        }

        if(JsonUtils.isJsonValue(json, "useYn")) {
            this.useYn = json.getString("useYn");
        }
    }

    public String getAccountKey() {
        return accountKey;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public String getBankCd() {
        return bankCd;
    }

    public String getBankNm() {
        return bankNm;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountPwd() {
        return accountPwd;
    }

    public String getIdnNo() {
        return idnNo;
    }

    public ScrapType getScrapType() {
        return scrapType;
    }

    /**
     * Only the exact string "Y" counts; "y", "N" and null all return false.
     */
    public boolean isUseYn() {
        return this.useYn != null && this.useYn.equals(YES);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and changing one side
     * without the other shifts every later field. The enum codes read here are never null, because
     * the writer replaces null enums with a default code.
     */
    public AccountListInfo(Parcel parcel) {
        accountKey = parcel.readString();
        accountType = AccountType.stringToAccountType(parcel.readString());
        serviceType = ServiceType.stringToServiceType(parcel.readString());
        bankCd = parcel.readString();
        bankNm = parcel.readString();
        loginId = parcel.readString();
        loginPwd = parcel.readString();
        accountNo = parcel.readString();
        accountPwd = parcel.readString();
        idnNo = parcel.readString();
        scrapType = ScrapType.stringToAccountType(parcel.readString());
        useYn = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountKey);
        // A null enum is written as a default code. After a round trip, a missing accountType
        // becomes BANKING_TYPE, a missing serviceType becomes INDIVIDUAL_TYPE and a missing
        // scrapType becomes INQUIRY_ID.
        dest.writeString((accountType == null) ? AccountType.BANKING_TYPE.getValue() : accountType.getValue());
        dest.writeString((serviceType == null) ? ServiceType.INDIVIDUAL_TYPE.getValue() : serviceType.getValue());
        dest.writeString(bankCd);
        dest.writeString(bankNm);
        dest.writeString(loginId);
        dest.writeString(loginPwd);
        dest.writeString(accountNo);
        dest.writeString(accountPwd);
        dest.writeString(idnNo);
        dest.writeString((scrapType == null) ? ScrapType.INQUIRY_ID.getValue() : scrapType.getValue());
        dest.writeString(useYn);
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<AccountListInfo> CREATOR = new Creator<AccountListInfo>() {

        @Override
        public AccountListInfo createFromParcel(Parcel parcel) {
            return new AccountListInfo(parcel);
        }

        @Override
        public AccountListInfo[] newArray(int size) {
            return new AccountListInfo[size];
        }
    };
}
