package com.ixriren.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 *<pre>
 * 1. 설명
 * 	본 소스는 각종 문자열 형변환 및 문자열 연산자를 해당하는 코드 라인을 모아 놓은 유틸 클래스입니다. 
 * </pre>
 */
public final class StringUtils {
	
	/**
	 * The three cumulative field constants (YEAR, MONTH, DATE) choose how much of the date
	 * getLocalDateDefaultStringFormat prints; the ONLY_ constants from 10 up choose a single part.
	 */
	public final static byte EXPRESS_DATE_FORMAT_YEAR = 0;
	public final static byte EXPRESS_DATE_FORMAT_MONTH = 1;
	public final static byte EXPRESS_DATE_FORMAT_DATE = 2;
	
	public final static byte EXPRESS_DATE_FORMAT_ONLY_MONTH = 10;
	public final static byte EXPRESS_DATE_FORMAT_ONLY_SHORT_MONTH = 11;
	public final static byte EXPRESS_DATE_FORMAT_ONLY_DATE = 12;
	public final static byte EXPRESS_DATE_FORMAT_ONLY_MONTH_DATE = 13;
	
	/**
	 * Every getCommaNumber overload shares this instance and sets the fraction limit to 3 before
	 * formatting. Grouping and decimal symbols follow the default locale captured when the class
	 * loads.
	 */
	private static NumberFormat mNumberFormat = NumberFormat.getNumberInstance();
	
	public static String getTag(Class<?> obj) {
		return "[" + obj.getSimpleName() + "]";
	}
	
	public static String getSpecialCharacterDelete(String target){
		if(! isNotNullString(target)){
			return target;
		}
		// The class removes each of ~ # $ ^ & * [ ] + \ ' , { } wherever it occurs, so "a,b+c"
		// becomes "abc".
		String filter = "[~#$^&\\*\\[\\]\\+\\\\',\\{\\}]";
		return Pattern.compile(filter).matcher(target).replaceAll("");
	}
	
	/** Method 내용 =  <p>
	 * 소프트 키보드 이벤트를 처리한다.<p>
	 * @param activity - 활동 액티비티 (현재 액티비티가 아니어도 가능함.)
	 * @param isLuncher - 키보드 실행 여부
	 * @param edit - 현재 커서가 가리키는 에디트 텍스트 뷰
	 */
	public static void softKeyboardLuncher(final Activity activity, final boolean isLuncher, final EditText edit) {

		final InputMethodManager input = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if( isLuncher ){
			// The toggle runs 500 ms later on the Timer's own thread, so this method returns
			// before the keyboard state changes.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					input.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					timer.cancel();
				}
			}, 500);
		}else if( ! isLuncher ){
			// The window token comes from the activity's currently focused view, or from the
			// given edit when no view has focus.
			View focus = activity.getCurrentFocus();
			input.hideSoftInputFromWindow((focus != null ? focus : edit).getWindowToken(), 0);
		}
	}
	
	public static boolean isSoftKeyboardLuncher(final EditText edit) {
		final InputMethodManager input = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return input.isActive();
	}
	
	/** Method 내용 =  <p>
	 * 넘어온 문자열이 정상인지 체크한다.<p>
	 * @param str
	 * @return
	 */
	public static boolean isNotNullString(String str){
		// The trim check rejects whitespace-only input, so "   " counts as not valid.
		return str != null && ! str.equals("") && str.trim().length() > 0;
	}
	
	/** Method 내용 =  <p>
	 * 금액에 콤마를 추가한다.<p>
	 * @param num 숫자
	 * @return 콤마가 추가된 문자열
	 */
	public static String getCommaNumber(double num){
		// NaN gives an empty string rather than a formatted symbol.
		if(Double.isNaN(num))
			return "";
		// At most three fraction digits are kept, so 1234.5678 formats as 1,234.568 in an English
		// locale.
		mNumberFormat.setMaximumFractionDigits(3);
			return mNumberFormat.format(num);
	}
	
	public static String getCommaNumber(long num){
		mNumberFormat.setMaximumFractionDigits(3);
		return mNumberFormat.format(num);
	}
	
	/** Method 내용 =  <p>
	 * 숫자로 된 문자를 콤마 붙인다 .<p>
	 * @param value 숫자 형식의 문자값 ("100000")
	 * @return 100,000
	 */
	public static String getCommaNumber(String value) {
		return getCommaNumber(value, false);
	}
	
	/**
	 * Only the integer part is grouped, and the fraction is copied as written without rounding.
	 * For example, "1234567.89" gives "1,234,567.89" with isDot and "1,234,567" without it.
	 */
	public static String getCommaNumber(String value, boolean isDot) {
		if (value == null || value.length() == 0) {
			return value;
		}
		String beforDot = null;
		String afterDot = null;

		int dotIdx = value.indexOf('.');

		if (dotIdx != -1) {
			afterDot = value.substring(dotIdx + 1, value.length());
			beforDot = value.substring(0, dotIdx);
		} else {
			beforDot = value;
		}

		// A non-numeric integer part is returned without its fraction, so "12a.5" gives "12a" and
		// ".5" gives "".
		if (!isNum(beforDot))
			return beforDot;
		// isNum does not limit the length, so an integer part outside the long range makes
		// parseLong throw NumberFormatException.
		long lngNumber = Long.parseLong(beforDot);
		
		mNumberFormat.setMaximumFractionDigits(3);
		value = mNumberFormat.format(lngNumber);
		
		if (!isDot)
			return value;
		if (afterDot != null && afterDot.length() != 0)
			value += ("." + afterDot);
		return value;
	}
	
	/** Method 내용 =  <p>
	 * 긴 문자를 주어진 문자 나비만큼 줄바꿈 해서 문자를 분할한다.<p>
	 * @param originText 원 문자
	 * @param viewWidth 문자뷰 의 폭
	 * @param paint 문자뷰의 폰트별 나비 산출 객체
	 * @return 문자뷰에 표시할 개행 처리된 문자들
	 */
	public static String[] getSplitLineTextProcess(final String originText, final int viewWidth, final Paint paint) {
		return getSplitLineTextProcess(new String[] {originText}, viewWidth, paint);
	}
	
	/** Method 내용 =  <p>
	 * 긴 문자를 주어진 문자 나비만큼 줄바꿈 해서 문자를 분할한다.<p>
	 * @param originText 원 문자
	 * @param viewWidth 문자뷰 의 폭
	 * @param paint 문자뷰의 폰트별 나비 산출 객체
	 * @return 문자뷰에 표시할 개행 처리된 문자들
	 */
	public static String[] getSplitLineTextProcess(final String[] originText, final int viewWidth, final Paint paint) {
		
		// A null or empty array returns null, not an empty array, and so does input where every
		// entry is null or empty.
		if (originText == null || originText.length == 0)
			return null; 

		ArrayList<String> result = new ArrayList<String>(); 
		for (int idx = 0; idx < originText.length; idx++) {
			if (originText[idx] == null || originText[idx].length() == 0)
				continue;
			int start = 0;
			int end = 0; 
			// Each newline-separated piece is wrapped on its own. Consecutive or trailing newlines
			// produce empty lines, because an empty piece measures 0 and is kept.
			while ((end = originText[idx].indexOf('\n', start)) != -1) {
				String sub = originText[idx].substring(start, end);
				splitLineText(result, sub, viewWidth, paint);
				start = end + 1;
			}
			String sub = originText[idx].substring(start);
			splitLineText(result, sub, viewWidth, paint);
		}
		if (result.isEmpty())
			return null;
		return result.toArray(new String[0]);
	}
	
	/**
	 * Wrapping is greedy by character, not by word, and each produced line holds at least one
	 * character even when that character is wider than viewWidth.
	 */
	public static void splitLineText(final ArrayList<String> list, final String str, final int viewWidth, final Paint paint) {
		if (str == null || list == null)
			return;
		int startIdx = 0;
		float textWidth = paint.measureText(str.toCharArray(), 0, str.toCharArray().length);
		if (textWidth <= viewWidth) {
			list.add(str);
			return;
		}
		char[] ch = str.toCharArray();
		// The loop measures startIdx through idx inclusive. When that run overflows, it emits the
		// run ending before idx and starts the next line at idx.
		for (int idx = 1; idx < str.length(); idx++) {
			int len = idx - startIdx + 1;
			textWidth = paint.measureText(ch, startIdx, len);
			if (textWidth <= viewWidth) 
				continue;
			String subText = str.substring(startIdx, idx);
			list.add(subText);
			startIdx = idx;
		}
		String lastLine = str.substring(startIdx);
		list.add(lastLine);
	}
	
	/** Method 내용 =  <p>
	 * 두 날짜의 월의 차이를 계산한다.<p>
	 * @param startMillisecond
	 * @param limitMillisecond
	 * @return
	 */
	public static int getGapMonth(long startMillisecond, long limitMillisecond) {
		// A non-positive start or a start after the limit gives 0 without building calendars.
		if(startMillisecond <= 0 || startMillisecond > limitMillisecond)
			return 0;
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(startMillisecond);
		Calendar limit = Calendar.getInstance();
		limit.setTimeInMillis(limitMillisecond);
		return getGapMonth(start, limit);
	}
	
	/** Method 내용 =  <p>
	 * 두 날짜의 월의 차이를 계산한다.<p>
	 * @param startCalendar
	 * @param limitCalendar
	 * @return
	 */
	public static int getGapMonth(Calendar startCalendar, Calendar limitCalendar) {
		int gapMonth = 0;
		if (startCalendar == null || limitCalendar == null)
			return gapMonth;

		// The loop works on a copy, so the caller's calendar is not changed.
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(startCalendar.getTimeInMillis());

		// The count includes the starting month, so equal dates give 1. Jan 15 to Mar 10 gives 2,
		// because Mar 15 is already past the limit. The month is added to the same calendar each
		// pass, so a day clamped from Jan 31 to Feb 28 stays at 28 afterwards.
		while (! limitCalendar.before(start)) {
			start.add(Calendar.MONTH, 1);
			gapMonth++;
		}
		return gapMonth;
	}
	
	/** Method 내용 =  <p>
	 * 주어진 달의 해당 분기를 리턴한다.<p>
	 * @param month 해당 월 (1 ~ 12)월
	 * @return 해당 분기
	 */
	public static int getQuarter(int month) {
		if(month == 0)
			return 0;
		// For example, months 1-3 give 1, 4-6 give 2 and 10-12 give 4.
		return (int) Math.ceil((double) month / 3);
	}
	
	/** Method 내용 =  <p>
	 * 시간에 대한 해당 분기를 리턴한다.<p>
	 * @param timeMillisecond
	 * @return
	 */
	public static int getQuarter(long timeMillisecond) {
		if (timeMillisecond <= 0)
			return 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillisecond);
		return getQuarter(calendar);
	}
	
	/** Method 내용 =  <p>
	 * 시간에 대한 해당 분기를 리턴한다.<p>
	 * @param calendar 캘린더 객체
	 * @return
	 */
	public static int getQuarter(Calendar calendar) {
		if (calendar == null)
			return 0;
		// Calendar.MONTH is zero-based, so it is shifted to the 1-12 range expected above.
		return getQuarter(calendar.get(Calendar.MONTH) + 1);
	}
	
	public static Calendar getCalendar(String sourceFormat, String dateValue) {
		if (sourceFormat == null || sourceFormat.length() == 0
				|| dateValue == null || dateValue.length() == 0)
			return null;

		// The pattern reads the server's Korean AM/PM marker on any device locale. An invalid
		// pattern throws IllegalArgumentException here, outside the try block.
		SimpleDateFormat formatter = new SimpleDateFormat(sourceFormat, Locale.KOREA);
		Date date = null;
		try {
			// SimpleDateFormat is lenient by default and may leave trailing text unparsed, so
			// out-of-range fields roll over instead of failing.
			date = formatter.parse(dateValue);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		} catch (NullPointerException e){
			e.printStackTrace();
			return null;
		}
		if(date == null)
			return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}
	
	/** Method 내용 =  <p>
	 * 오늘 날짜를 구한다. 포맷은 해당 메소드를 호출한 국가의 날짜 포맷에 따른다.<p>
	 * @param format 날짜 포멧
	 * @return 해당 날짜 포맷에 따른 오늘 날짜 문자열
	 */
	public static String getTodayByDateFormat(String format){
		return DateFormat.format(format, Calendar.getInstance().getTimeInMillis()).toString();
	}
	
	public static String getTodayByKoreanStyle(){
		return getLocalDateStyle(Calendar.getInstance(), EXPRESS_DATE_FORMAT_DATE);
	}
	
	public static String getTodayBeforDayLowDateStyle(int beforday){
		return getTodayBeforDayLowDateStyle("yyyyMMdd", beforday);
	}
	
	public static String getTodayBeforDayLowDateStyle(String format, int beforday){
		if(format == null)
			return null;
		Calendar calendar = Calendar.getInstance();
		// A negative beforday moves the date forward instead of back.
		calendar.add(Calendar.DATE, beforday * (-1));
		return DateFormat.format(format, calendar.getTime().getTime()).toString();
	}
	
	/**
	 * If the date cannot be parsed, the original string is returned unchanged.
	 */
	public static String getLocalDateStyle(String format, String date, byte field) {
		Calendar calendar = getCalendar(format, date);
		if(calendar == null)
			return date;
		return getLocalDateStyle(calendar, field);
	}
	
	/** Method 내용 =  <p>
	 * 시차에 따른 날짜를 현 시차에 맞는 형태로 바뀐다.<p>
	 * @param calendar 시차 설정이 이미 된 Calendar 객체
	 * @return 현 시차에 맞는 날짜 표현 문자열.
	 */
	public static String getLocalDateStyle(Calendar calendar) {
		return getLocalDateStyle(calendar, EXPRESS_DATE_FORMAT_DATE);
	}
	
	/** Method 내용 =  <p>
	 * 시차에 따른 날짜를 현 시차에 맞는 형태로 바뀐다.<p>
	 * @param calendar 시차 설정이 이미 된 Calendar 객체
	 * @param field 원하는 필드까지만 표시할 수 있다. 
	 *  {@code EXPRESS_DATE_FORMAT_ONLY_MONTH} {@code EXPRESS_DATE_FORMAT_ONLY_SHORT_MONTH} {@code EXPRESS_DATE_FORMAT_ONLY_DATE} {@code EXPRESS_DATE_FORMAT_ONLY_MONTH_DATE}
	 *  {@code EXPRESS_DATE_FORMAT_YEAR} {@code EXPRESS_DATE_FORMAT_MONTH} {@code EXPRESS_DATE_FORMAT_DATE} 
	 * @return 현 시차에 맞는 날짜 표현 문자열.
	 */
	public static String getLocalDateStyle(Calendar calendar, byte field) {
		return DateFormat.format(getLocalDateDefaultStringFormat(field), calendar.getTimeInMillis()).toString();
	}
	
	/** Method 내용 =  <p>
	 * yyyyMMdd 또는 yyyyMMddHHmmss 형식의 문자열을 현 국가의 날짜 표현 문자열로 바꾼다.<p>
	 * @param date 날짜 문자열
	 * @return 날짜 표현 문자열 (형식이 맞지 않으면 null)
	 */
	public static String getLocalDateStyle(String date) {
		// Calendar.set keeps the current time of day, and only the date part is printed. Non-digit
		// characters make parseInt throw NumberFormatException.
		if (isNotNullString(date) && date.length() == 8) {
			int year = Integer.parseInt(date.substring(0, 4));
			int month = Integer.parseInt(date.substring(4, 6));
			int day = Integer.parseInt(date.substring(6, 8));
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month - 1, day);
			return getLocalDateStyle(calendar, EXPRESS_DATE_FORMAT_DATE);
		}
		if (isNotNullString(date) && date.length() == 14) {
			int year = Integer.parseInt(date.substring(0, 4));
			int month = Integer.parseInt(date.substring(4, 6));
			int day = Integer.parseInt(date.substring(6, 8));
			int hour = Integer.parseInt(date.substring(8, 10));
			int minute = Integer.parseInt(date.substring(10, 12));
			int second = Integer.parseInt(date.substring(12, 14));
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month - 1, day);
			// The time fields are appended without zero padding, so "20240105093005" ends in
			// "\n9:30:5".
			return new StringBuilder(getLocalDateStyle(calendar, EXPRESS_DATE_FORMAT_DATE)).append('\n').append(hour)
					.append(':').append(minute).append(':').append(second).toString();
		}
		return null;
	}
	
	/** Method 내용 =  <p>
	 * 현 국가의 날짜 표절 포멧을 필드 종료시점까지 반환한다.<p>
	 * @param field {@code EXPRESS_DATE_FORMAT_YEAR} {@code EXPRESS_DATE_FORMAT_MONTH} {@code EXPRESS_DATE_FORMAT_DATE} 
	 */
	public static String getLocalDateDefaultStringFormat(byte field) {
		String str = null;
		// Only locale strings starting with "en_" get the English patterns. A bare "en" and every
		// other locale get the Korean ones. A field that is not one of the constants gives null.
		boolean isEn = Locale.getDefault().toString().startsWith("en_");
		if(isEn) {
			if(field == EXPRESS_DATE_FORMAT_YEAR) {
				str = "yyyy";
			} else if(field == EXPRESS_DATE_FORMAT_MONTH) {
				str = "MMM, yyyy";
			} else if(field == EXPRESS_DATE_FORMAT_DATE) {
				str = "MMM dd, yyyy";
				
			} else if(field == EXPRESS_DATE_FORMAT_ONLY_MONTH) {
				str = "MMMM";
			} else if(field == EXPRESS_DATE_FORMAT_ONLY_SHORT_MONTH) {
				str = "MMM";
			} else if(field == EXPRESS_DATE_FORMAT_ONLY_DATE) {
				str = "d MMM";
			} else if(field == EXPRESS_DATE_FORMAT_ONLY_MONTH_DATE) {
				str = "MMM dd";
			}
		} else {
			if(field == EXPRESS_DATE_FORMAT_YEAR) {
				str = "yyyy년";
			} else if(field == EXPRESS_DATE_FORMAT_MONTH) {
				str = "yyyy년 M월";
			} else if(field == EXPRESS_DATE_FORMAT_DATE) {
				str = "yyyy년 M월 d일";
				
			} else if(field == EXPRESS_DATE_FORMAT_ONLY_MONTH || field == EXPRESS_DATE_FORMAT_ONLY_SHORT_MONTH) {
				str = "M월";
			} else if(field == EXPRESS_DATE_FORMAT_ONLY_DATE) {
				str = "d일";
			} else if(field == EXPRESS_DATE_FORMAT_ONLY_MONTH_DATE) {
				str = "M월 d일";
			}
		}
		
		return str;
	}
	
	/** Method 내용 =  <p>
	 * yyyyMMdd 형식을 YYYY.MM.DD형식으로 변경적용한다.<p>
	 * @param yymmdd 년월일 문자열 (yyyyMMdd)
	 * @return 해당형식으로 변경된 문자열.(null일경우, 전달받은 값이 yyyyMMdd가 아니다)
	 */
	public static String getCommaDateString(String yymmdd){
		// For example, "20240105" becomes "2024.01.05". Only the length is checked, not whether
		// the characters are digits.
		if(isNotNullString(yymmdd) && yymmdd.length() == 8){
			StringBuilder builder = new StringBuilder(yymmdd.substring(0, 4));
			builder.append(".").append(yymmdd.substring(4, 6))
				   .append(".").append(yymmdd.substring(6, 8))
				   .toString();
			return builder.toString();
		}
			return null;
	}
		
	/** Method 내용 =  <p>
	 * 주어진 정수에 길이만큼큼 배로를 채운다.
	 * 예를 들어 목표 길이가 4이면 1은 채움 프로세싱된 0001로 변경된다.<p>
	 * @param source 0으로 채울 숫자값
	 * @param targetLength 목표 길이
	 * @return 0으로 채워진 문자 정수값
	 */
	public static String zeroPaddingNumber(int source, final int targetLength){
		return StringUtils.zeroPaddingNumber(String.valueOf(source), targetLength);
	}
	
	/** Method 내용 =  <p>
	 * 주어진 정수에 길이만큼큼 배로를 채운다.
	 * 예를 들어 목표 길이가 4이면 1은 채움 프로세싱된 0001로 변경된다.<p>
	 * @param source 0으로 채울 숫자값
	 * @param targetLength 목표 길이
	 * @return 0으로 채워진 문자 정수값
	 */
	public static String zeroPaddingNumber(String source, final int targetLength){
		// For example, "1" with targetLength 4 gives "0001". Input already longer than the target,
		// a non-positive target and non-numeric input are all returned unchanged.
		if (source == null)
			return null;
		if (! isNum(source) )
			return source;
		int srcLength = 0;
		if (source == null || source.length() == 0)
			srcLength = 0;
		else
			srcLength = source.getBytes().length;
		if (targetLength <= 0 || targetLength < srcLength)
			return source;
		int dif = targetLength - srcLength;
		if (dif <= 0)
			return source;
		int signLen = (source.charAt(0) == '-' || source.charAt(0) == '+') ? 1 : 0;
		StringBuffer buf = new StringBuffer(source.substring(0, signLen));
		for (int idx = 0; idx < dif; idx++)
			buf.append("0");
		buf.append(source.substring(signLen));
		return buf.toString();
	}
	
	/** Method 내용 =  <p>
	 * 해당 널러 터미네이터의 해당 문자열이 정수인지 아닌지를 체크한다.<p>
	 * @param source 문자열
	 * @param len 널 터미네이트를 제외한 문자열 길이
	 * @return 정수여부
	 */
	public static boolean isNum(String source, int len) {
		// Either sign is accepted as the first character. Only ASCII digits may follow, so "1.5"
		// is not a number. The caller must pass non-empty input and a len no greater than its
		// length.
		boolean isMinus = (source.charAt(0) == '-' || source.charAt(0) == '+');
		int start = isMinus ? 1 : 0;
		for (int idx = start; idx < len; idx++) {
			if (source.charAt(idx) >= '0' && source.charAt(idx) <= '9')
				continue;
			return false;
		}
		return true;
	}
	
	/** Method 내용 =  <p>
	 * 문자열이 정수인지 아닌지를 체크한다.<p>
	 * @param source 문자열
	 * @return 정수여부
	 */
	public static boolean isNum(String source) {
		if (source == null || source.length() == 0)
			return false;
		return isNum(source, source.length());
	}
	
	/** Method 내용 =  <p>
	 * 문자열에서 해당 문자열 위치에 \n 을 붙인다.
	 * 예를 들어 source가 'abc' 이고, divIndex가 2일경우 'ab\nc'로 리턴된다.<p>
	 * @param source 대상 문자열
	 * @param divIndex 분리할 문자열 위치 인덱스
	 */
	public static String insertNewLine(String source, int divIndex) {
		// A divIndex at or past the end returns the source unchanged. A negative divIndex makes
		// StringBuilder.insert throw.
		if (source == null || source.length() == 0 || source.length() <= divIndex)
			return source;
		StringBuilder buf = new StringBuilder(source);
		buf.insert(divIndex, "\n");
		return buf.toString();
	}

	/** Method 내용 =  <p>
	 * 문자열 시작 위치에 '+' 기호를 붙인다.<p>
	 * @param source 기호 붙일 대상 문자열
	 * @return '+' 기호가 붙여진 문자열
	 */
	public static String addPlus(String source) {
		// Values starting with '-' and the exact string "0" are left without a sign.
		if (source == null || source.length() == 0 || source.charAt(0) == '-'
			|| source.equals("0"))
			return source;
		StringBuilder buf = new StringBuilder(source);
		return buf.insert(0, "+").toString();
	}
	
	public static String removeDotPrice(String val){
		return removeDotPrice(val, 0);
	}
	
	/**
	 * Extra digits are cut off, not rounded, and a short fraction is not padded. For example,
	 * "12.3456" with 2 gives "12.34", "12.3" with 2 gives "12.3", and a dotCount of 0 or less
	 * gives "12".
	 */
	public static String removeDotPrice(String val, int dotCount) {
		if (val == null || val.length() == 0)
			return val;
		
		int dotIdx = val.indexOf('.');
		
		if (dotIdx == -1)
			return val;

		String afterDot = val.substring(dotIdx + 1, val.length());
		String beforeDot = null;

		if (dotCount <= 0)
			return val.substring(0, dotIdx);

		beforeDot = val.substring(0, dotIdx);
		StringBuffer buf = new StringBuffer(beforeDot);
		buf.append('.');
		int minLen = Math.min(afterDot.length(), dotCount);
		for(int idx = 0; idx < minLen; idx++)
			buf.append(afterDot.charAt(idx));
		val = buf.toString();
		return val;
	}
	
	
	/**
	 * 법인번호를 포맷팅해주는 메소드(000-00-000000)
	 * 
	 * @param str
	 * @return
	 */
	public static String getCompanyNumberFormat(String str) {
		// Dashes go before indexes 3 and 5, so "1234567890" gives "123-45-67890". The length is
		// not checked, so "1234" gives "123-4". Any non-digit returns the input as given.
		if (str == null || str.length() == 0)
			return str;
		int len = str.length();
		StringBuilder buf = new StringBuilder();
		for (int idx = 0; idx < len; idx++) {
			char ch = str.charAt(idx);
			if (ch < '0' || ch > '9')
				return str;
			if (idx == 3 || idx == 5)
				buf.append('-');
			buf.append(ch);
		}
		return (str = buf.toString());
	}
	
	
	/**
	 * 주민등록번호를 포맷팅해주는 메소드(000000-0000000)
	 * 
	 * @param str
	 * @return
	 */
	public static String getRegistrationNumber(String str) {
		if( ! isNotNullString(str)){
			return str;
		}
		int len = str.length();
		StringBuilder buf = new StringBuilder();
		for (int idx = 0; idx < len; idx++) {
			char ch = str.charAt(idx);
			if (ch < '0' || ch > '9')
				return str;
			// For example, "9001011234567" gives "900101-1234567". Input that already contains a
			// dash is returned unchanged because the dash is not a digit.
			if (idx == 6)
				buf.append('-');
			buf.append(ch);
		}
		return buf.toString();
	}
	
	public static String getPhoneNumStyle(String phoneNumber) {
		return PhoneNumberUtils.formatNumber(phoneNumber);
	}
	
	public static String getPhoneNumStyle(String phoneNumber, String divString) {

		if (phoneNumber == null)
			return null;
		if (phoneNumber.length() > 7) {
			phoneNumber = phoneNumber.replace("(", "");
			phoneNumber = phoneNumber.replace(")", "-");
		}

		// Any input that already contains a dash is returned as given.
		if (phoneNumber.indexOf("-") != -1)
			return phoneNumber;

		if (divString == null || divString.length() == 0)
			divString = "-";

		// Prefixes are tried in array order against the start of the digits, and only when there
		// are more than 7 digits. For example, "0212345678" gives "02-1234-5678".
		String[] areaNumbers = {"02", "051", "053", "032", "062", "042",
			  "052", "031", "033", "043", "041", "063", "061", "054", "055", "064"};
		String areaNo = "";
		String number = PhoneNumberUtils.stripSeparators(phoneNumber).trim();
		int startPos = 0;
		StringBuilder buf = new StringBuilder();

		if (number.length() > 7) {
			for (String area : areaNumbers) {
				if (number.indexOf(area) == 0) {
					areaNo = area;
					number = number.substring(areaNo.length());
					break;
				}
			}
		}

		if (areaNo.length() > 0) {
			buf.append(areaNo).append(divString);
		}

		// Without an area prefix, more than 8 digits split off the first three, so "01012345678"
		// gives "010-1234-5678".
		if (areaNo.length() == 0 && number.length() > 8) {
			buf.append(number.substring(0, 3)).append(divString);
			startPos = 3;
		}

		int numberLength = number.length() - startPos;
		// Fewer than 7 remaining digits give null.
		if (numberLength < 7) {
			return null;
		}

		// Four remaining digits are used before the divider when the count is a multiple of 4 or
		// above 8; otherwise three are used. For example, "1234567" gives "123-4567".
		if ((numberLength % 4) == 0 || numberLength > 8) {
			buf.append(number.substring(startPos, startPos + 4))
			   .append(divString)
			   .append(number.substring(startPos + 4, startPos + 8));
		} else {
			buf.append(number.substring(startPos, startPos + 3))
			   .append(divString)
			   .append(number.substring(startPos + 3, startPos + 3 + 4));
		}

		return buf.toString();
	}
	
	/**
	 * 주어진 초기 날자 및 최종 날자에 대상 날자가 포함되어있는지 여부를 체크한다. 
	 *
	 * @param dataFmt 날짜 포맷
	 * @param fromDate 초기 날자
	 * @param toDate 최종 날자
	 * @param targetDate 비교 대상 날자
	 */
	public static boolean isIncludeDate(String dataFmt, String fromDate,String toDate, String targetDate) {
		if (fromDate == null)
			throw new IllegalArgumentException("fromDate is null");
		if (toDate == null)
			throw new IllegalArgumentException("toDate is null");
		
		// Unparseable from or to strings come back from getCalendar as null, so the Calendar
		// overload throws IllegalArgumentException for them as well.
		return isIncludeDate(getCalendar(dataFmt, fromDate), getCalendar(dataFmt, toDate), getCalendar(dataFmt, targetDate));
	}
	
	/**
	 * 주어진 초기 날자 및 최종 날자에 대상 날자가 포함되어있는지 여부를 체크한다. 
	 *
	 * @param fromDate 초기 날자
	 * @param toDate 최종 날자
	 * @param targetDate 비교 대상 날자
	 */
	public static boolean isIncludeDate(Calendar fromDate, 
			Calendar toDate, Calendar targetDate) {
		if (fromDate == null)
			throw new IllegalArgumentException("fromDate is null");
		if (toDate == null)
			throw new IllegalArgumentException("toDate is null");
		
		return isIncludeDate(fromDate.getTimeInMillis(), toDate.getTimeInMillis(), targetDate.getTimeInMillis());
	}
	
	/** Method 내용 =  <p>
	 * 주어진 초기 날자 및 최종 날자에 대상 날자가 포함되어있는지 여부를 체크한다. <p>
	 * @param fromInMillis 초기 시간 값
	 * @param toInMillis 최종 시간 값
	 * @param targetInMillis 비교 대상 시간 값
	 * @return 
	 */
	public static boolean isIncludeDate(long fromInMillis, long toInMillis, long targetInMillis) {
		// Both ends are inclusive.
		return fromInMillis <= targetInMillis && targetInMillis <= toInMillis;
	}
}
