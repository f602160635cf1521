/*
 * Maps diary data scope codes 1 and 0 to ALL and PRIVATE with display names. stringToDiaryType
 * maps a code back and gives null for anything else, null included.
 */
package com.ixriren.android.bizsuite.diary.data;

/**
 * 다이어리 데이터 타입 구분자
 */
public enum DiaryType {
	ALL("1", "전체"), PRIVATE("0", "개인");

	private String mTypeCode;
	private String mTypeName;

	private DiaryType(String typeCode, String typeStr) {
		mTypeCode = typeCode;
		mTypeName = typeStr;
	}

	public String getValue() {
		return mTypeCode;
	}

	public String getName() {
		return mTypeName;
	}

	public boolean equals(DiaryType type) {
		return mTypeCode.equals(type.getValue());
	}

	public boolean equals(String code) {
		return mTypeCode.equals(code);
	}

	/**
	 * String 타입을 DiaryType 타입으로 반환
	 * 
	 * @param code
	 * @return
	 */
	public static DiaryType stringToDiaryType(String code) {
		if (ALL.equals(code)) {
			return ALL;
		} else if (PRIVATE.equals(code)) {
			return PRIVATE;
		}

		return null;
	}

}
