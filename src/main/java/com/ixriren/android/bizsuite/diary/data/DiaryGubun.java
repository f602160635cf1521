/*
 * Pairs each diary category with a code and a display name; stringToDiaryGubun maps a code back to
 * its constant by checking it against each constant's code through the String overload of equals.
 */
package com.ixriren.android.bizsuite.diary.data;

/**
 *  역할 및 기능 : Diary Gubun 구분
 */
public enum DiaryGubun {
	ALL("", "전체"), EDUCATION("10", "교육"), MEETING("20", "회의"), EVENT("60", "행사"), ETC("70", "기타");
	
	private String mClassCode;
	private String mClassName;

	private DiaryGubun(String classCode, String className) {
		this.mClassCode = classCode;
		this.mClassName = className;
	}
	
	public String getValue() {
		return mClassCode;
	}
	
	public String getName() {
		return mClassName;
	}
	
	public boolean equals(DiaryGubun item) {
		return mClassCode.equals(item.getValue());
	}

	public boolean equals(String code) {
		return mClassCode.equals(code);
	}
	
	/**
	 * A null or unmatched code returns null, so callers must check the result.
	 */
	public static DiaryGubun stringToDiaryGubun(String value) {
		if(ALL.equals(value)) return ALL;
		else if(EDUCATION.equals(value)) return EDUCATION;
		else if(MEETING.equals(value)) return MEETING;
		else if(EVENT.equals(value)) return EVENT;
		else if(ETC.equals(value)) return ETC;
		else {
			return null;
		}
	}
}
