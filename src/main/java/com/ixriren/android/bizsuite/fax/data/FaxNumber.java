/*
 * Pairs a fax number with its FaxNumberType so that a contact can hold home and company numbers in
 * one list. The type goes through a Parcel as its getValue() string and is restored with
 * FaxNumberType.stringToFaxNumberType, so writeToParcel and the Parcel constructor must keep the
 * type-then-number order.
 */
package com.ixriren.android.bizsuite.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FaxNumber implements Parcelable {

	private FaxNumberType mType;
	private String mFaxNumber;
	
	public FaxNumber(FaxNumberType type, String number) {
		mType = type;
		mFaxNumber = number;
	}

	public FaxNumber(Parcel in) {
		mType = FaxNumberType.stringToFaxNumberType(in.readString());
		mFaxNumber = in.readString();
	}

	public FaxNumberType getType() {
		return mType;
	}

	public String getFaxNumber() {
		return mFaxNumber;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mType.getValue());
		dest.writeString(mFaxNumber);
	}

	public static final Parcelable.Creator<FaxNumber> CREATOR = new Parcelable.Creator<FaxNumber>() {
		public FaxNumber createFromParcel(Parcel in) {
			return new FaxNumber(in);
		}

		public FaxNumber[] newArray(int size) {
			return new FaxNumber[size];
		}
	};
}
