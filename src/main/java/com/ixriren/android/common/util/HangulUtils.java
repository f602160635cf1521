package com.ixriren.android.common.util;

/**
 * 한글 관련 유틸 클래스.
 */
public class HangulUtils {

	private static final char	HANGUL_BEGIN	= 0xAC00;	// 가
	private static final char	HANGUL_END		= 0xD7A3;	// 힣
	/** 중성(21) x 종성(28) : 초성 하나가 차지하는 음절 수 */
	private static final int	INITIAL_UNIT	= 21 * 28;

	private static final char[]	INITIAL_SOUND	= { 'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ' };

	/**
	 * 한글 음절을 초성으로 바꾼다 (예: "김" → "ㄱ", "홍길동" → "ㅎㄱㄷ"). Other characters are kept
	 * as they are; null gives "".
	 */
	public static String getHangulInitialSound(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c >= HANGUL_BEGIN && c <= HANGUL_END) {
				sb.append(INITIAL_SOUND[(c - HANGUL_BEGIN) / INITIAL_UNIT]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
