package com.ixriren.android.bizsuite.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * FAX 단말번호 정보 클래스
 * 
 */
public class FaxRemoteNumberInfo implements Parcelable {
	private String faxCompany; // 팩스 회사명
	private String faxName; // 수신 사용자명
	private String faxNumber; // 전화번호
	
	/*
	 * FAX번호 저장 클래스 생성자
	 * 
	 * @param faxName 수신인명
	 * @param faxNumber 단말번호
	 */
	public FaxRemoteNumberInfo(String faxName, String faxNumber) {
		// The company is left null.
		this(null, faxName, faxNumber);
	}
	
	/**
	 * FAX번호 저장 클래스 생성자
	 * 
	 * @param faxCompany 팩스 회사명
	 * @param faxName 수신인명
	 * @param faxNumber 단말번호
	 */
	public FaxRemoteNumberInfo(String faxCompany, String faxName, String faxNumber) {
		this.faxCompany = faxCompany;
		this.faxName = faxName;
		this.faxNumber = faxNumber;
	}
	
	/**
	 * Reads fields in the order writeToParcel writes them. Reordering either side shifts every
	 * value.
	 */
	public FaxRemoteNumberInfo(Parcel in) {
		faxCompany = in.readString();
		faxName = in.readString();
		faxNumber = in.readString();
	}
	
	public String getFaxCompany() {
		return faxCompany;
	}
	
	public String getFaxName() {
		return faxName;
	}
	
	public String getFaxNumber() {
		return faxNumber;
	}
	
	/**
	 * Always builds an INLAND recipient, so the number keeps digits only and faxCompany is
	 * dropped.
	 */
	public FaxSendRecvInfo getFaxSendRecvInfoInstance() {
		return new FaxSendRecvInfo(FaxNumberAreaType.INLAND, faxName, faxNumber);
	}
	
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(faxCompany);
		out.writeString(faxName);
		out.writeString(faxNumber);
	}
	
	public static final Parcelable.Creator<FaxRemoteNumberInfo> CREATOR = new Parcelable.Creator<FaxRemoteNumberInfo>() {
		public FaxRemoteNumberInfo createFromParcel(Parcel in) {
			return new FaxRemoteNumberInfo(in);
		}
		
		public FaxRemoteNumberInfo[] newArray(int size) {
			return new FaxRemoteNumberInfo[size];
		}
	};
}
