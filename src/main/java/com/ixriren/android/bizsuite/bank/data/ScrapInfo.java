/*
 * Holds the summary of one bank or card account taken from a JSON object, such as balance, owner,
 * available limit and last dealing time. Every value is kept as the string found in the JSON, with
 * no numeric or date conversion, and the getters return it unchanged. The same seven fields pass
 * through a Parcel and are read back in the order writeToParcel writes them.
 */
package com.ixriren.android.bizsuite.bank.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScrapInfo implements Parcelable {
    private String bankNm;                                // 은행명 또는 카드명
    private String balance;                               // 잔액
    private String ownerNm;                               // 계좌주
    private String amount;                                // 가용한도
    private String lastDealDt;                            // 최근거래일시
    private String accountNo;                             // 계좌번호
    private String accountType;                           // 상품 종류

    /**
     * Keys the JSON lacks leave their fields null.
     */
    public ScrapInfo(JSONObject json) throws JSONException {
        setJSONObject(json);
    }

    /**
     * A key is copied only when JsonUtils.isJsonValue accepts it, and other fields keep their
     * current value, so calling this on an existing object merges new values in. balance and
     * amount stay strings, so callers must parse them if they need numbers.
     */
    public void setJSONObject(JSONObject json) throws JSONException {
        if (JsonUtils.isJsonValue(json, "bankNm")) {
            this.bankNm = json.getString("bankNm");
        }

        if (JsonUtils.isJsonValue(json, "balance")) {
            this.balance = json.getString("balance");
        }

        if (JsonUtils.isJsonValue(json, "ownerNm")) {
            this.ownerNm = json.getString("ownerNm");
        }

        if (JsonUtils.isJsonValue(json, "amount")) {
            this.amount = json.getString("amount");
        }

        if (JsonUtils.isJsonValue(json, "lastDealDt")) {
            this.lastDealDt = json.getString("lastDealDt");
        }

        if (JsonUtils.isJsonValue(json, "accountNo")) {
            this.accountNo = json.getString("accountNo");
        }

        if (JsonUtils.isJsonValue(json, "accountType")) {
            this.accountType = json.getString("accountType");
        }
    }

    public String getBankNm() {
        return bankNm;
    }

    public String getBalance() {
        return balance;
    }

    public String getOwnerNm() {
        return ownerNm;
    }

    public String getAmount() {
        return amount;
    }

    public String getLastDealDt() {
        return lastDealDt;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountType() {
        return accountType;
    }

    /**
     * Field order must match writeToParcel exactly, or every later field is read into the wrong
     * member.
     */
    public ScrapInfo(Parcel parcel) {
        bankNm = parcel.readString();
        balance = parcel.readString();
        ownerNm = parcel.readString();
        amount = parcel.readString();
        lastDealDt = parcel.readString();
        accountNo = parcel.readString();
        accountType = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankNm);
        dest.writeString(balance);
        dest.writeString(ownerNm);
        dest.writeString(amount);
        dest.writeString(lastDealDt);
        dest.writeString(accountNo);
        dest.writeString(accountType);
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ScrapInfo> CREATOR = new Creator<ScrapInfo>() {

        @Override
        public ScrapInfo createFromParcel(Parcel parcel) {
            return new ScrapInfo(parcel);
        }

        @Override
        public ScrapInfo[] newArray(int size) {
            return new ScrapInfo[size];
        }
    };
}
