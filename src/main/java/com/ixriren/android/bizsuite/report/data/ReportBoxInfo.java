package com.ixriren.android.bizsuite.report.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 보고 > 보고함 정보를 담은 객체<br>
 * 
 * (SEND_TYPE) 보낸보고 : 0<br>
 * (RECV_TYPE) 받은보고 : 1<br>
 * (REFERENCE_TYPE) 참조보고 : 2<br>
 * (PUBLIC_TYPE) 공개보고 : 3<br>
 *
 * Parcelable 구현<br>
 * 생성자 : 보고함 타입 , 보고함 명<br>
 * 제공 메소드 :<br>
 * - 타입 얻기 : getReportBoxType()<br>
 * - 보고함 명 얻기 : getReportBoxName()
 *
 */
public class ReportBoxInfo implements Parcelable {

	/** 보고함 타입 */
	private ReportBoxType reportBoxType;

	/** 보고함명 */
	private String reportBoxName;

	/**
	 * 생성자 : 보고함 정보
	 * 
	 * @param reportBoxType 보고함 타입
	 * @param reportBoxName 보고함 명
	 */
	public ReportBoxInfo(final ReportBoxType reportBoxType, final String reportBoxName) {
		// The type must be non-null because writeToParcel calls getValue() on it.
		if (reportBoxType == null) {
			throw new NullPointerException("reportBoxType is null~!!");
		}
		this.reportBoxType = reportBoxType;
		this.reportBoxName = reportBoxName;
	}

	/**
	 * The type code is read before the name, matching writeToParcel. An unknown code makes
	 * stringToReportBoxType throw IllegalArgumentException.
	 */
	public ReportBoxInfo(Parcel parcel) {
		reportBoxType = ReportBoxType.stringToReportBoxType(parcel.readString());
		reportBoxName = parcel.readString();
	}

	/**
	 * 보고함 타입 얻기<br>
	 * 
	 * @return 보고함 타입
	 */
	public ReportBoxType getReportBoxType() {
		return reportBoxType;
	}

	/**
	 * 보고함 명 얻기<br>
	 * 
	 * @return 보고함 명
	 */
	public String getReportBoxName() {
		return reportBoxName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The type is written as its code, so RECV_TYPE is written as "1".
		dest.writeString(reportBoxType.getValue());
		dest.writeString(reportBoxName);
	}

	public static final Parcelable.Creator<ReportBoxInfo> CREATOR = new Parcelable.Creator<ReportBoxInfo>() {
		@Override
		public ReportBoxInfo createFromParcel(Parcel parcel) {
			return new ReportBoxInfo(parcel);
		}

		@Override
		public ReportBoxInfo[] newArray(int size) {
			return new ReportBoxInfo[size];
		}

	};

}
