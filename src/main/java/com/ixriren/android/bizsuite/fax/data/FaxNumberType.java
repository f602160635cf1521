/*
 * Labels a fax number as company or home by a string code, and turns such a code back into its
 * constant.
 */
package com.ixriren.android.bizsuite.fax.data;

/**
 * 
 * FAX 번호 타입 클래스 (Company or Home)
 * 
 */
public enum FaxNumberType {
	COMPANY("1"),
	HOME("2");
	
	private String mTypeCode;
	
	private FaxNumberType(String typeCode) {
		this.mTypeCode = typeCode;
	}
	
	public String getValue() {
		return mTypeCode;
	}
	
	public boolean equals(FaxNumberType type) {
		return (mTypeCode.equals(type.getValue()));
	}
	
	public boolean equals(String TypeCode) {
		return (mTypeCode.equals(TypeCode));
	}
	
	/**
	 * Matching goes through equals(String): "1" gives COMPANY, "2" gives HOME, and null or any
	 * other text gives null.
	 */
	public static FaxNumberType stringToFaxNumberType(String typeCode) {
		if (COMPANY.equals(typeCode)) {
			return FaxNumberType.COMPANY;
		} else if (HOME.equals(typeCode)) {
			return FaxNumberType.HOME;
		}
		return null;
	}
}
