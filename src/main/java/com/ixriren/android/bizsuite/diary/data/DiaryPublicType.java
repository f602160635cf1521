/*
 * Maps the diary disclosure codes 10, 20 and 30 to constants with a display name, and maps a code
 * back to its constant through stringToDiaryType.
 */
package com.ixriren.android.bizsuite.diary.data;

/**
 * 다이어리 공개범위 구분자
 */
public enum DiaryPublicType {
	PRIVATE("10", "개인"), PART("20", "부서"), FOLDER("30", "폴더공개");

	private String mTypeCode;
	private String mTypeName;

	private DiaryPublicType(String typeCode, String typeStr) {
		mTypeCode = typeCode;
		mTypeName = typeStr;
	}

	public String getValue() {
		return mTypeCode;
	}

	public String getName() {
		return mTypeName;
	}

	public boolean equals(DiaryPublicType type) {
		return mTypeCode.equals(type.getValue());
	}

	public boolean equals(String code) {
		return mTypeCode.equals(code);
	}

	/**
	 * String 타입을 DiaryPublicType 타입으로 반환
	 * 
	 * @param code
	 * @return
	 */
	public static DiaryPublicType stringToDiaryType(String code) {
		// Returns null for any code outside 10, 20 and 30, including null, since equals on the
		// stored code is false for a null argument.
		if (PRIVATE.equals(code)) {
			return PRIVATE;
		} else if (PART.equals(code)) {
			return PART;
		} else if (FOLDER.equals(code)) {
			return FOLDER;
		}

		return null;
	}

}
