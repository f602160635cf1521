/*
 * Holds one bank's code, name string resource id, icon resource id and a list of per-service
 * input-condition entries, and carries them across Android Parcels. Subclasses fill these in their
 * own constructors through the protected setters and addServieDefineInputList, which keeps at most
 * one entry per service code. The Parcel constructor and writeToParcel must handle the four values
 * in the same order: name id, code, icon id, list.
 */
package com.ixriren.android.bizsuite.bank.data.BankInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.bank.data.AccountListInfo;

import java.util.ArrayList;

public class BankInfo implements Parcelable {

	private String bankCode;
	private int bankNameID;
	private int bankResID;

	/**
	 * Initialised here so subclass constructors can add entries right after the implicit super()
	 * call without meeting a null list.
	 */
	private ArrayList<ServiceInputRequestConditionInfo> listServieDefineInputList = new ArrayList<ServiceInputRequestConditionInfo>();

	public BankInfo() {
	}

	public BankInfo(Parcel in) {
		bankNameID = in.readInt();
		bankCode = in.readString();
		bankResID = in.readInt();
		listServieDefineInputList = new ArrayList<ServiceInputRequestConditionInfo>();
		// Reads into a fresh list; the element class's loader is passed so the list items can be
		// rebuilt.
		in.readList(listServieDefineInputList, ServiceInputRequestConditionInfo.class.getClassLoader()); 
	}

	public String getBankCode() {
		return bankCode;
	}

	protected void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public int getBankNameID() {
		return bankNameID;
	}

	protected void setBankNameID(int bankNameID) {
		this.bankNameID = bankNameID;
	}

	public int getBankIconResId() {
		return bankResID;
	}

	protected void setBankIconResId(int bankResIdx) {
		this.bankResID = bankResIdx;
	}

	public ArrayList<ServiceInputRequestConditionInfo> getListServiceDefineInputList() {
		// Returns the internal list itself, so entries added through it skip the duplicate check
		// in addServieDefineInputList.
		return listServieDefineInputList;
	}

	public boolean addServieDefineInputList(ServiceInputRequestConditionInfo serviceInputRequestConditionInfo) {

		if (serviceInputRequestConditionInfo == null) {
			throw new NullPointerException("serviceInputRequestConditionInfo is null~!");
		}

		AccountListInfo.ServiceType serviceCode = serviceInputRequestConditionInfo.getServiceCode();

		if (serviceCode == null) {
			throw new IllegalArgumentException("serviceCode wrong~! (serviceCode:" + serviceCode + ")");
		}

		// Linear scan: an existing entry whose service code equals the new one makes the call
		// return false and leaves the list unchanged.
		for (ServiceInputRequestConditionInfo serviceInputRequestConditionInfoTmp : listServieDefineInputList) {
			if (serviceInputRequestConditionInfoTmp.getServiceCode().equals(serviceCode)) {
				return false;
			}
		}

		listServieDefineInputList.add(serviceInputRequestConditionInfo);

		return true;

	}

    public static final Parcelable.Creator<BankInfo> CREATOR = new Parcelable.Creator<BankInfo>() {
        public BankInfo createFromParcel(Parcel in) {
            // Always builds a plain BankInfo, so a subclass instance read back from a Parcel keeps
            // its values but not its subclass.
            return new BankInfo(in);
        }

        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		 
		dest.writeInt(bankNameID);
		dest.writeString(bankCode);
		dest.writeInt(bankResID);
		
		// Keeps writeList from receiving null, so the reading side always sees at least an empty
		// list.
		if (listServieDefineInputList == null ) {
			listServieDefineInputList = new ArrayList<ServiceInputRequestConditionInfo>();
		}
		dest.writeList(listServieDefineInputList);
	}
}
