/*
 * Maps the diary box division codes "0", "1" and "2" to constants that also carry a display name.
 */
package com.ixriren.android.bizsuite.diary.data;

public enum DiaryBoxDivType {

	PARENT_FOLDER("0", "상위폴더"					/* 상위폴더						*/ ), 
	REG_FOLDER("1", "일정등록폴더"					/* 일정등록폴더						*/ ), 
	USER_DEFINE("2", "사용자정의"					/* 사용자정의							*/ );
	
	private String mTypeCode;
	private String mTypeName;
	
	private DiaryBoxDivType(String typeCode, String typeName) {
		mTypeCode = typeCode;
		mTypeName = typeName;
	}
	
	public String getValue() {
		return mTypeCode;
	}
	public String getName() {
		return mTypeName;
	}
	
	/**
	 * These overloads compare by code and do not override Object.equals, so comparing the
	 * constants themselves works as usual.
	 */
	public boolean equals(DiaryBoxDivType data) {
		return mTypeCode.equals(data.getValue());
	}
	public boolean equals(String value) {
		return mTypeCode.equals(value);
	}
	
	/**
	 * Returns null for any value other than the three codes, including null.
	 */
	public static DiaryBoxDivType stringToDiaryDiv(String value) {
		
		if(PARENT_FOLDER.equals(value)) {
			return PARENT_FOLDER;
		} else if(REG_FOLDER.equals(value)) {
			return REG_FOLDER;
		} else if(USER_DEFINE.equals(value)) {
			return USER_DEFINE;
		}
		return null;
	}
}
