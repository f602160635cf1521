/*
 * Gives each fax number region, international or inland, a fixed int code so that a region can be
 * stored as a number and restored later.
 */
package com.ixriren.android.bizsuite.fax.data;

/**
 * FAX 번호 지역(국제 or 국내)타입 클래스
 * 
 */
public enum FaxNumberAreaType {
	INTERNATIONAL(0), // 국제
	INLAND(1); // 국내
	
	int typeCode = 0;
	
	private FaxNumberAreaType(int typeCode) {
		this.typeCode = typeCode;
	}
	
	public int getValue() {
		return typeCode;
	}
	
	public boolean equals(FaxNumberAreaType type) {
		return (typeCode == type.getValue());
	}
	
	public boolean equals(int TypeCode) {
		return (typeCode == TypeCode);
	}
	
	/**
	 * Searches the constants in order: 0 gives INTERNATIONAL, 1 gives INLAND, and any other code
	 * gives null.
	 */
	public static FaxNumberAreaType intToFaxNumberAreaType(int typeCode) {
		for (FaxNumberAreaType type : FaxNumberAreaType.values()) {
			if (typeCode == type.getValue()) {
				return type;
			}
		}
		return null;
	}
}
