/*
 * Holds one transaction line, with date, description, branch, withdrawal, deposit, balance and
 * counterpart, all kept as strings from a JSON object. getDealDtConvertString picks an input
 * pattern by the length of dealDt and passes it to changeDateFormat. changeDateFormat reformats
 * the date for display and falls back to the raw text when parsing fails. The fields also pass
 * through a Parcel in a fixed order.
 */
package com.ixriren.android.bizsuite.bank.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.utils.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ScrapListInfo implements Parcelable {
    private String dealDt;               //거래일.
    private String briefs;                  //적요.
    private String note;               //거래점.
    private String withdrawal;              //출금액.
    private String deposit;                 //입금액.
    private String balance;               //잔액.
    private String dealer;                //거래자.

    public ScrapListInfo(JSONObject json) throws JSONException {
        setJSONObject(json);
    }

    /**
     * A key is copied only when JsonUtils.isJsonValue accepts it, so a missing key leaves its
     * field at the current value, which is null on a new object.
     */
    public void setJSONObject(JSONObject json) throws JSONException {
        if (JsonUtils.isJsonValue(json, "dealDt")) {
            this.dealDt = json.getString("dealDt");
        }

        if (JsonUtils.isJsonValue(json, "briefs")) {
            this.briefs = json.getString("briefs");
        }

        if (JsonUtils.isJsonValue(json, "note")) {
            this.note = json.getString("note");
        }

        if (JsonUtils.isJsonValue(json, "withdrawal")) {
            this.withdrawal = json.getString("withdrawal");
        }

        if (JsonUtils.isJsonValue(json, "deposit")) {
            this.deposit = json.getString("deposit");
        }

        if (JsonUtils.isJsonValue(json, "balance")) {
            this.balance = json.getString("balance");
        }

        if (JsonUtils.isJsonValue(json, "dealer")) {
            this.dealer = json.getString("dealer");
        }
    }

    public String getDealDt() {
        return dealDt;
    }

    public String getBriefs() {
        return briefs;
    }

    public String getNote() {
        return note;
    }

    public String getWithdrawal() {
        return withdrawal;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getBalance() {
        return balance;
    }

    public String getDealer() {
        return dealer;
    }

    /**
     * Chooses the input pattern by length: 14 characters are read as date plus time, and 8 as date
     * only. A null dealDt, or any other length such as 12, returns an empty string rather than the
     * raw value.
     */
    public String getDealDtConvertString() {
        if (dealDt != null) {
            if (dealDt.length() == 14) {
                // KK reads the hour as 0 to 11. The output uses a 12-hour h with an am/pm marker,
                // whose text depends on the default locale.
                return changeDateFormat(dealDt, "yyyyMMddKKmmss", "yyyy-MM-dd a h:mm:ss");
            } else if (dealDt.length() == 8) {
                return changeDateFormat(dealDt, "yyyyMMdd", "yyyy-MM-dd");
            }
        }

        return "";
    }

    // 파싱에 실패하면 입력 문자열을 그대로 반환
    private String changeDateFormat(String string, String fromFormat, String toFormat) {
        String outstring = string;

        // Both formats are built on each call with the default locale, so no formatter state is
        // shared between calls.
        SimpleDateFormat dateFormatInput = new SimpleDateFormat(fromFormat);
        SimpleDateFormat dateFormatOutput = new SimpleDateFormat(toFormat);

        try {
            // Only ParseException is caught, for example when the value begins with letters, and
            // in that case outstring still holds the input.
            outstring = dateFormatOutput.format(dateFormatInput.parse(string));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outstring;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so the two must change together.
     */
    public ScrapListInfo(Parcel parcel) {
        dealDt = parcel.readString();
        briefs = parcel.readString();
        note = parcel.readString();
        withdrawal = parcel.readString();
        deposit = parcel.readString();
        balance = parcel.readString();
        dealer = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dealDt);
        dest.writeString(briefs);
        dest.writeString(note);
        dest.writeString(withdrawal);
        dest.writeString(deposit);
        dest.writeString(balance);
        dest.writeString(dealer);
    }

    /**
     * Android uses this to rebuild instances from a Parcel.
     */
    public static final Creator<ScrapListInfo> CREATOR = new Creator<ScrapListInfo>() {

        @Override
        public ScrapListInfo createFromParcel(Parcel parcel) {
            return new ScrapListInfo(parcel);
        }

        @Override
        public ScrapListInfo[] newArray(int size) {
            return new ScrapListInfo[size];
        }
    };
}
