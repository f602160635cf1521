/*
 * Collects one phone-contact entry for fax use: contact ID, display name, job position, company
 * and a list of FaxNumber entries tagged HOME or COMPANY. Numbers are appended one at a time
 * through the two add methods, which skip null or empty input. The list goes into a Parcel with
 * writeList after the four strings, and the Parcel constructor reads them back in that same order.
 */
package com.ixriren.android.bizsuite.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 스마트 폰 전화 번호부 data
 *
 */
public class FaxContacts implements Parcelable {

	private String mContactsID = null;
	private String mDisplayName = null;
	private String mFaxJobPosition = null;
	private String mFaxCompany = null;

	/* FAX 번호 리스트 - FaxHomeNumber, FaxCompanyNumber */
	private ArrayList<FaxNumber> listFaxNumber = null;

	public FaxContacts(Parcel in) {
		mContactsID = in.readString();
		mDisplayName = in.readString();
		mFaxJobPosition = in.readString();
		mFaxCompany = in.readString();
		listFaxNumber = new ArrayList<FaxNumber>();
		// Passing FaxNumber's class loader lets readList find FaxNumber.CREATOR to rebuild each
		// element.
		in.readList(listFaxNumber, FaxNumber.class.getClassLoader());
	}

	public FaxContacts(String contactID, String displayName, String faxJobPosition, String faxCompany) {
		mContactsID = contactID;
		mDisplayName = displayName;
		mFaxJobPosition = faxJobPosition;
		mFaxCompany = faxCompany;
		listFaxNumber = new ArrayList<FaxNumber>();
	}

	public FaxContacts(String contactID, String displayName) {
		// Job position and company start as null when this constructor is used.
		this(contactID, displayName, null, null);
	}

	public String getContactsID() {
		return mContactsID;
	}

	public void setDisplayName(String displayName) {
		mDisplayName = displayName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	/**
	 * Fax 번호(개인) 설정.
	 * @param number
	 */
	public void addFaxHomeNumber(String number) {
		// Null or "" numbers are dropped, so the list holds only non-empty numbers; the list is
		// created here if it is null.
		if (number != null && number.length() != 0) {
			if (listFaxNumber == null)
				listFaxNumber = new ArrayList<FaxNumber>();
			listFaxNumber.add(new FaxNumber(FaxNumberType.HOME, number));
		}
	}

	/**
	 * Fax 번호(회사) 설정.
	 * @param number
	 */
	public void addFaxCompanyNumber(String number) {
		if (number != null && number.length() != 0) {
			if (listFaxNumber == null)
				listFaxNumber = new ArrayList<FaxNumber>();
			listFaxNumber.add(new FaxNumber(FaxNumberType.COMPANY, number));
		}
	}

	/**
	 * fax 번호 목록.
	 * @return
	 */
	public ArrayList<FaxNumber> getFaxNumber() {
		// Returns the field itself, so changes made through the returned list show up in this
		// contact.
		return listFaxNumber;
	}

	public void setFaxJobPosition(String faxJobPosition) {
		mFaxJobPosition = faxJobPosition;
	}

	public String getFaxJobPosition() {
		return mFaxJobPosition;
	}

	public void setFaxCompany(String faxCompany) {
		mFaxCompany = faxCompany;
	}

	public String getFaxCompany() {
		return mFaxCompany;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mContactsID);
		dest.writeString(mDisplayName);
		dest.writeString(mFaxJobPosition);
		dest.writeString(mFaxCompany);

		// A null list is replaced by an empty one before writing, so the reading side always gets
		// a list, possibly empty.
		if (listFaxNumber == null)
			listFaxNumber = new ArrayList<FaxNumber>();

		dest.writeList(listFaxNumber);
	}

	public static final Parcelable.Creator<FaxContacts> CREATOR = new Parcelable.Creator<FaxContacts>() {
		public FaxContacts createFromParcel(Parcel in) {
			return new FaxContacts(in);
		}

		public FaxContacts[] newArray(int size) {
			return new FaxContacts[size];
		}
	};
}
