/*
 * Pairs a board type with an optional display name and carries both through a Parcel. The type
 * travels as its code string from getValue and is restored through stringToReportBoxType.
 */
package com.ixriren.android.bizsuite.dailyreport.data;

import android.os.Parcel;
import android.os.Parcelable;

/** 일일업무 게시판 - 게시판 정보
 *
 */
public class DailyReportBoxInfo implements Parcelable {
	
	private DailyReportBoxType dailyReportBoxType; 
	private String dailyReportBoxName; 
	
	/** 일일업무 게시판을 생성한다 (생성자)
	 * @param boxName 게시판 이름
	 */
	public DailyReportBoxInfo(DailyReportBoxType boxType, String boxName) {
		// A null type is rejected because writeToParcel calls getValue on it; the name may be
		// null.
		if ( boxType == null ) {
			throw new NullPointerException("reportBoxType is null~!!");
		}
		
		dailyReportBoxType = boxType;
		dailyReportBoxName = boxName;
	}
	
	@SuppressWarnings("unused")
	public DailyReportBoxInfo(Parcel in) {
		// An unknown code read from the parcel makes stringToReportBoxType throw
		// IllegalArgumentException.
		dailyReportBoxType = DailyReportBoxType.stringToReportBoxType(in.readString());
		dailyReportBoxName = in.readString();
	}
	
	public DailyReportBoxType getDailyReportBoxType() {
		return dailyReportBoxType;
	}
	
	public String getDailyReportBoxName() {
		return dailyReportBoxName;
	}
	
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(dailyReportBoxType.getValue());
		out.writeString(dailyReportBoxName);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<DailyReportBoxInfo> CREATOR = new Parcelable.Creator<DailyReportBoxInfo>() {
		@Override
		public DailyReportBoxInfo createFromParcel(Parcel in) {
			return new DailyReportBoxInfo(in);
		}
		
		@Override
		public DailyReportBoxInfo[] newArray(int size) {
			return new DailyReportBoxInfo[size];
		}
	};
}
