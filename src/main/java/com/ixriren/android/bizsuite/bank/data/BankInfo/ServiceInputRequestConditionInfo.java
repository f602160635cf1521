/*
 * Describes, for one service type, which inputs a bank's account query asks for. It holds flags
 * for ID, password and registration number under normal search and under quick search, each with
 * an int business-number mode, plus flags and optional labels for account number and account
 * password. Bank classes in this package create one per service type through the package-private
 * constructor, fill it with the protected setters and register it via addServieDefineInputList;
 * readers use the getters. It is Parcelable, so writeToParcel and the Parcel constructor must
 * handle the same fields in the same order.
 */
package com.ixriren.android.bizsuite.bank.data.BankInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.bank.data.AccountListInfo;

/**
 * 은행 서비스 속성 정보. 개인, 법인, 개인사업체속성의 입력 속성.
 *
 */
public class ServiceInputRequestConditionInfo implements Parcelable{
    // 서비스 정보 
    private AccountListInfo.ServiceType serviceCode;

     /**
      * Not null for objects built from a service type, since that constructor throws on null;
      * after unparceling it is whatever stringToServiceType returns.
      */
     public AccountListInfo.ServiceType getServiceCode() {
		return serviceCode;
	}

    // 일반조회 설정
    private boolean useNormalSearchID;
    private boolean useNormalSearchPassword;
    private boolean useNormalRegistNum;
    /**
     * Business-number mode for normal search; it starts at REQUEST_BUSINESS_NUMBER_0, and the
     * shown bank classes pass either that or REQUEST_BUSINESS_NUMBER_CUSTOM. No setter checks the
     * value.
     */
    private int     useNormalReqBusinessNumber;
    // 간편조회 설정
    private boolean useQuickSearchID;
    private boolean useQuickSearchPassword;
    private boolean useQuickRegistNum;
    private int     useQuickReqBusinessNumber;
    // 계좌번호 조회
    private String labelBankAccountNumber;
    private boolean useBankAccountNumber;
    private String labelBankAccountPassword;
    private boolean useBankAccountPassword;
    
    public static final int REQUEST_BUSINESS_NUMBER_0 = 100;
    public static final int REQUEST_BUSINESS_NUMBER_CUSTOM = 104;

    /**
     * Rejects a null service type with NullPointerException, then turns every input off, leaves
     * both labels null and sets both modes to REQUEST_BUSINESS_NUMBER_0, so a condition with no
     * setter calls asks for nothing.
     */
    ServiceInputRequestConditionInfo(AccountListInfo.ServiceType serviceCode) {
        this.serviceCode = serviceCode;
        if (this.serviceCode == null) {
            throw new NullPointerException("serviceCode is null~!!");
        }
        this.useNormalSearchID = false;
        this.useNormalSearchPassword = false;
        this.useNormalRegistNum = false;
        this.useQuickSearchID = false;
        this.useQuickSearchPassword = false;
        this.useQuickRegistNum = false;
        this.labelBankAccountNumber = null;
        this.labelBankAccountPassword = null;
        this.useBankAccountNumber = false;
        this.useBankAccountPassword = false;
        this.useNormalReqBusinessNumber = REQUEST_BUSINESS_NUMBER_0;
        this.useQuickReqBusinessNumber = REQUEST_BUSINESS_NUMBER_0;
    }

    /**
     * Overwrites all four normal-search settings together, so a caller must pass the current value
     * for any setting it means to keep.
     */
    protected void setUseNormalSearch(boolean useNormalSearchID, boolean useNormalSearchPassword, boolean useNormalRegistNum, int reqBusinessNumber) {
        this.useNormalSearchID = useNormalSearchID;
        this.useNormalSearchPassword = useNormalSearchPassword;
        this.useNormalRegistNum = useNormalRegistNum;
        this.useNormalReqBusinessNumber = reqBusinessNumber;
    }
    public boolean isUseNormalSearchID() {
        return useNormalSearchID;
    }
    public boolean isUseNormalSearchPassword() {
        return useNormalSearchPassword;
    }
    public boolean isUseNormalRegistNum() {
        return useNormalRegistNum;
    }
    public int getUseNormalReqBusinessNumber() {
        return useNormalReqBusinessNumber;
    }
    /**
     * Same contract as setUseNormalSearch, but for quick search; Shinhan's company entry, for
     * example, passes (true, true, false, REQUEST_BUSINESS_NUMBER_CUSTOM).
     */
    protected void setUseQuickSearch(boolean useQuickSearchID, boolean useQuickSearchPassword, boolean useQuickRegistNum, int reqBusinessNumber) {
        this.useQuickSearchID = useQuickSearchID;
        this.useQuickSearchPassword = useQuickSearchPassword;
        this.useQuickRegistNum = useQuickRegistNum;
        this.useQuickReqBusinessNumber = reqBusinessNumber;
    }
    public boolean isUseQuickSearchID() {
        return useQuickSearchID;
    }
    public boolean isUseQuickSearchPassword() {
        return useQuickSearchPassword;
    }
    public boolean isUseQuickRegistNum() {
        return useQuickRegistNum;
    }
    public int getUseQuickReqBusinessNumber() {
        return useQuickReqBusinessNumber;
    }
    /**
     * Sets only the two account flags; the matching labels stay null until their own setters are
     * called, which none of the shown banks do.
     */
    protected void setUseBankAccountNumber(boolean useBankAccountNumber, boolean useBankAccountPassword) {
        this.useBankAccountNumber = useBankAccountNumber;
        this.useBankAccountPassword = useBankAccountPassword;
    }
    public void setLabelBankAccountNumber(String labelBankAccountNumber) {
        this.labelBankAccountNumber = labelBankAccountNumber;
    }

    public String getLabelBankAccountNumber() {
        return labelBankAccountNumber;
    }

    public void setLabelBankAccountPassword(String labelBankAccountPassword) {
        this.labelBankAccountPassword = labelBankAccountPassword;
    }

    public String getLabelBankAccountPassword() {
        return labelBankAccountPassword;
    }

    public boolean isUseBankAccountNumber() {
		return useBankAccountNumber;
	}

	public boolean isUseBankAccountPassword() {
		return useBankAccountPassword;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeString(serviceCode.getValue());
        dest.writeByte((byte) (useNormalSearchID ? 1 : 0));
        dest.writeByte((byte) (useNormalSearchPassword ? 1 : 0));
        dest.writeByte((byte) (useNormalRegistNum ? 1 : 0));
        dest.writeInt(useNormalReqBusinessNumber);
        dest.writeByte((byte) (useQuickSearchID ? 1 : 0));
        dest.writeByte((byte) (useQuickSearchPassword ? 1 : 0));
        dest.writeByte((byte) (useQuickRegistNum ? 1 : 0));
        dest.writeInt(useQuickReqBusinessNumber);
        dest.writeString(labelBankAccountNumber);
        dest.writeByte((byte) (useBankAccountNumber ? 1 : 0));
        dest.writeString(labelBankAccountPassword);
        dest.writeByte((byte) (useBankAccountPassword ? 1 : 0));
    }

    /**
     * Reads fields in writeToParcel's order; a flag byte counts as true only when it equals 1.
     * Unlike the other constructor, it does not check the service type for null.
     */
    ServiceInputRequestConditionInfo(Parcel in) {
        this.serviceCode = AccountListInfo.ServiceType.stringToServiceType(in.readString());
        this.useNormalSearchID = (in.readByte() == 1);
        this.useNormalSearchPassword = (in.readByte() == 1);
        this.useNormalRegistNum = (in.readByte() == 1);
        this.useNormalReqBusinessNumber = in.readInt();
        this.useQuickSearchID = (in.readByte() == 1);
        this.useQuickSearchPassword = (in.readByte() == 1);
        this.useQuickRegistNum = (in.readByte() == 1);
        this.useQuickReqBusinessNumber = in.readInt();
        this.labelBankAccountNumber = in.readString();
        this.useBankAccountNumber = (in.readByte() == 1);
        this.labelBankAccountPassword = in.readString();
        this.useBankAccountPassword = (in.readByte() == 1);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor; newArray
     * returns an array of null slots.
     */
    public static final Parcelable.Creator<ServiceInputRequestConditionInfo> CREATOR = new Parcelable.Creator<ServiceInputRequestConditionInfo>() {
        @Override
        public ServiceInputRequestConditionInfo createFromParcel(Parcel in) {
            return new ServiceInputRequestConditionInfo(in);
        }

        @Override
        public ServiceInputRequestConditionInfo[] newArray(int size) {
            return new ServiceInputRequestConditionInfo[size];
        }
    };
}
