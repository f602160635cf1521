/*
 * Lists the repeat options of a schedule, each with a server code from 10 to 80 and a string
 * resource for its label. getRepeatMenuName turns an option and a schedule time into the label
 * shown to the user, filling the resource's format arguments from the date and using getDayOfWeek
 * for weekday names. getCalendar parses date strings, and convertStringToRepeatType maps a server
 * code back to a constant.
 */
package com.ixriren.android.bizsuite.diary.data;

import android.content.Context;

import com.ixriren.android.bizsuite.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 반복일정 타입
 */
public enum DiaryRepeatType {
	NONE("10", R.string.repeat_none) {
		
	},
	EVERY_DAY("20", R.string.repeat_every_day2) {
		
	},
	BETWEEN_MON_AND_FRI("30", R.string.repeat_on_weekday) {
		
	},
	EVERY_WEEK("40", R.string.repeat_week) {
		
	},
	COUPLE_WEEK("50", R.string.repeat_couple_week) {
		
	},
	WEEKDAY_OF_MONTH("60", R.string.repeat_weekday_of_month) {
		
	},
	DAY_OF_MONTH("70", R.string.repeat_day_of_month) {
		
	},
	YEAR("80", R.string.repeat_year) {
		
	};

	private String val = null;
	private int nameCode = 0;

	private DiaryRepeatType(String val, int nameCode) {
		this.val = val;
		this.nameCode = nameCode;
	}

	public String getValue() {
		return val;
	}

	public int getNameCode() {
		return nameCode;
	}

	public boolean equals(DiaryRepeatType type) {
		return val.equals(type.getValue());
	}

	/**
	 * Returns null when context or type is null. Only four types take format arguments; the others
	 * return the resource text unformatted, so any placeholders in their resources appear as
	 * written.
	 */
	public static String getRepeatMenuName(Context context, DiaryRepeatType type, long scheduleDate) {
		String menuName = null;
		String weekOfMonth = null;
		String week = null;
		String month = null;
		if (context == null) {
			return null;
		}
		if (type == null) {
			return null;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(scheduleDate);

		menuName = context.getString(type.getNameCode());
		if (DiaryRepeatType.EVERY_WEEK.equals(type)) {
			week = getDayOfWeek(context, calendar);
			menuName = String.format(menuName, week);
		} else if (DiaryRepeatType.WEEKDAY_OF_MONTH.equals(type)) {
			// WEEK_OF_MONTH depends on the calendar's first day of week and minimal days in the
			// first week, which come from the default locale.
			weekOfMonth = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
			week = getDayOfWeek(context, calendar);
			menuName = String.format(menuName, weekOfMonth, week);
		} else if (DiaryRepeatType.DAY_OF_MONTH.equals(type)) {
			month = String.valueOf(calendar.get(Calendar.DATE));
			menuName = String.format(menuName, month);
		} else if (DiaryRepeatType.YEAR.equals(type)) {
			// Calendar.MONTH starts at 0, so a schedule on 5 March gives month 2 + 1 = 3 and day 5
			// as the two arguments.
			month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
			String day = String.valueOf(calendar.get(Calendar.DATE));
			menuName = String.format(menuName, month,day);
		}

		return menuName;
	}

	/**
	 * Gives the localized weekday name from string resources; the empty default is reached only if
	 * DAY_OF_WEEK falls outside Sunday to Saturday.
	 */
	public static String getDayOfWeek(Context context, Calendar date) {
		String days;
		switch (date.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			days = context.getString(R.string.sunday);
			break;
		case Calendar.MONDAY:
			days = context.getString(R.string.monday);
			break;
		case Calendar.TUESDAY:
			days = context.getString(R.string.tuesday);
			break;
		case Calendar.WEDNESDAY:
			days = context.getString(R.string.wednesday);
			break;
		case Calendar.THURSDAY:
			days = context.getString(R.string.thursday);
			break;
		case Calendar.FRIDAY:
			days = context.getString(R.string.friday);
			break;
		case Calendar.SATURDAY:
			days = context.getString(R.string.saturday);
			break;
		default:
			days = "";
			break;
		}
		return days;
	}

	/**
	 * 날짜, 시간 문자열을 넣으면 Calendar로 파싱한다. 
	 * 
	 * @param pattern - 문자열 패턴
	 * @param dateTime - 날짜, 시간 문자열
	 * @return
	 */
	public static Calendar getCalendar(String pattern, String dateTime){
		// Returns null for an empty pattern or text, or when parsing fails. The pattern is applied
		// with the default locale, and the result uses the default time zone.
		Calendar calendar = null;
		Date date = null;
		if(pattern == null || pattern.length() == 0){
			return calendar;
		}
		if(dateTime == null || dateTime.length() == 0){
			return calendar;
		}
		
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			date = format.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return calendar;
		} catch(NullPointerException e){
			e.printStackTrace();
			return calendar;
		}
		
		if(date == null){
			return calendar;
		}
		
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		return calendar;
	}
	
	/**
	 * Needs a non-null type, since it calls type.equals; an unknown code gives null.
	 */
	public static DiaryRepeatType convertStringToRepeatType(String type) {
		for (DiaryRepeatType i : DiaryRepeatType.values()) {
			if (type.equals(i.getValue())) {
				return i;
			}
		}
		return null;
	}
}
