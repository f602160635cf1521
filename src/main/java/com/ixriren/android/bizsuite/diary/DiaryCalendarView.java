/*
 * Draws a month as a TableLayout grid: child 0 is a row of weekday labels, followed by one
 * TableRow per week of seven cells starting on Sunday. A single Calendar field tracks the viewed
 * month. Navigation methods move it and then call makeCalendarCell, which stores each cell's day
 * time in its tag and passes each cell to the listener for styling. A full pass removes all rows
 * and rebuilds them; a light pass reuses the existing rows and refreshes only tags, click handlers
 * and callbacks. lSelectedTime holds the selected day, which starts as today. Only cells in the
 * viewed month are clickable, and a click updates the selection and notifies the listener.
 */
package com.ixriren.android.bizsuite.diary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ixriren.android.bizsuite.R;

import java.util.Calendar;

/**
 * Diary Calendar View 구성을 하는 View
 *
 */
public class DiaryCalendarView extends TableLayout {
	
	private static final String TAG = DiaryCalendarView.class.getSimpleName();
	
	public final static String SUNDAY = "Sun";
	public final static String MONDAY = "Mon";
	public final static String TUESDAY = "Tue";
	public final static String WEDNESDAY = "Wed";
	public final static String THURSDAY = "Thu";
	public final static String FRIDAY = "Fri";
	public final static String SATURDAY = "Sat";

	/**
	 * Number of week rows. A full rebuild recomputes it from the month's layout, so it ranges from
	 * 4 (a 28-day month starting on Sunday) to 6.
	 */
	private int row = 6;
	private int column = 7;

	/**
	 * Shared cursor for all date work. makeCalendarCell walks it across the grid and then puts it
	 * back on the last day of the viewed month, so between calls it always lies inside the viewed
	 * month.
	 */
	private Calendar calendar = null;

	private int cellHeaderLayoutResId = -1;
	private int cellDateLayoutResId = -1;

	private int toDayYear = -1;
	private int toDayMonth = -1;
	private int toDayDay = -1;

	private int currentViewYear = -1;
	private int currentViewMonth = -1;
	
	private long lSelectedTime = -1l;

	private DiaryCalendarListener listener;
	private View selectedView = null;

	/**
	 * 이벤트를 전달하기 위한 리스너
	 * 
	 */
	public interface DiaryCalendarListener {

		/**
		 * 현재 달력의 년월을 전달한다.
		 * 
		 * @param year
		 * @param month
		 */
		public void onCurrentCalendar(int year, int month);

		/**
		 * 만들어진 셀을 설정한다.
		 * 
		 * @param child
		 * @param col
		 * @param row
		 * @param time
		 * @param isToday
		 * @param current
		 */
		public void onConfigrationDateCell(View child, int col, int row, long time, boolean isToday, boolean current);

		/**
		 * 날짜를 선택한다.
		 * 
		 * @param old
		 * @param child
		 * @param time
		 * @param isFirst
		 */
		public void onSelectedCalendarDate(View old, View child, long time, boolean isFirst);

		/**
		 * 만들어진 셀을 설정한다.
		 * 
		 * @param child
		 * @param col
		 * @param label
		 */
		public void onConfigrationHeaderCell(View child, int col, String label);
	}

	public DiaryCalendarView(Context context) {

		super(context);

		// Made in code there are no layout attributes, so the cells are those of the diary screen.
		cellHeaderLayoutResId = R.layout.calendar_header_cell_layout;
		cellDateLayoutResId = R.layout.calendar_date_cell_layout;
		init();
	}

	public DiaryCalendarView(Context context, AttributeSet attrs) {

		super(context, attrs);

		// Only the two cell-layout attributes are read; either one not given in XML stays -1.
		final TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.DiaryCalendarView);

		if (arr != null) {

			final int count = arr.getIndexCount();
			int attr = 0;

			for (int i = 0; i < count; i++) {
				attr = arr.getIndex(i);
				
				switch (attr) {
				case R.styleable.DiaryCalendarView_cellHeaderLayout:
					cellHeaderLayoutResId = arr.getResourceId(attr, cellHeaderLayoutResId);
					break;
				case R.styleable.DiaryCalendarView_cellDateLayout:
					cellDateLayoutResId = arr.getResourceId(attr, cellDateLayoutResId);
					break;
				}
			}
			arr.recycle();
		}

		init();
	}

	private void init() {

		// 현재의 오늘년월일 정보 초기화
		calendar = Calendar.getInstance();

		toDayYear = calendar.get(Calendar.YEAR);
		toDayMonth = calendar.get(Calendar.MONTH);
		toDayDay = calendar.get(Calendar.DAY_OF_MONTH);

		// The time of day is zeroed, and every later move of calendar changes only date fields.
		// Cell tags and lSelectedTime are therefore midnight values, and the equality test when
		// cells are bound can match them.
		calendar.set(toDayYear, toDayMonth, toDayDay, 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		// 선택 날짜를 오늘로 초기화
		lSelectedTime = calendar.getTimeInMillis();
		
		// This first build runs before any listener exists, so no callbacks fire.
		// setOnDiaryCalendarListener makes a light pass to deliver them.
		makeCalendarCell(true);

	}

	public void setOnDiaryCalendarListener(DiaryCalendarListener listener) {

		this.listener = listener;
		
		makeCalendarCell(false);

	}

	public void reLoad() {

		makeCalendarCell(false);
		
	}

	public void reMake() {

		makeCalendarCell(true);
	
	}

	public void makeCalendarCell(boolean isFull) {

		if (isFull) {
			removeAllViews();
			selectedView = null;
		}

		currentViewYear = calendar.get(Calendar.YEAR);
		currentViewMonth = calendar.get(Calendar.MONTH);

		// 이번달 1일자로 설정...
		calendar.set(currentViewYear, currentViewMonth, 1);

		if (isFull) {
			// 실제 월 시작일의 줄에 따른 줄의 수 설정
			row = (calendar.get(Calendar.DAY_OF_WEEK) - 1 + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
		}
		// 최초 설정 일자의 값 (유동적인 값, 1. 일자의 요일의 값)
		final int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
		// 이번달의 가장 마지막날 (유동적인 값 28, 29, 30, 31)
		final int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// 적용할 전달 날짜를 설정
		calendar.add(Calendar.DAY_OF_MONTH, (firstDay - 1) * -1);
		
		// 요일 표시를 추가한다.
		makeHeaderRow();

		Object obj = null;
		
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 실제 설정될 열
		TableRow tRow = null;
		
		// 생성을 하기 위한 조건의 설정
		boolean isCreate = false;
		
		TableLayout.LayoutParams params = null;

		// 주 단위로 날짜 셀을 구성한다.
		for (int j = 0; j < row; j++) {

			// Child 0 is the header row, so week j is child j+1. A light pass keeps the row count
			// from the last full build, so every week row it needs already exists.
			obj = getChildAt(j + 1);
			
			if (obj == null) {
				// 생성하고 추가할 열
				tRow = new TableRow(getContext());
				params = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				
				isCreate = true;
			} else {
				tRow = (TableRow) obj;
				isCreate = false;
			}

			for (int k = 0; k < column; k++) {
				// 현재 적용되는 날짜를 얻는다.
				long time = calendar.getTimeInMillis();
				
				final View cell;
				
				if(isCreate == true) {
					cell = inflater.inflate(cellDateLayoutResId, tRow, false);
					tRow.addView(cell);
					
					TableRow.LayoutParams trlp = (TableRow.LayoutParams) cell.getLayoutParams();
					trlp.weight = 1.0f;
					
					// Cells on the outer edges lose their outer margin, and the last row gets
					// twice its bottom margin. This is set only when a cell is created.
					if(k == 0) {
						trlp.leftMargin = 0;
					} else if(k == column - 1) {
						trlp.rightMargin = 0;
					}
					
					if(j == 0) {
						trlp.topMargin = 0;
					} else if(j == row - 1) {
						trlp.bottomMargin  = trlp.bottomMargin * 2;
					}
					
				} else {
					cell = tRow.getChildAt(k);
				}
				
				// The tag holds the cell's midnight time; the click handler reads it back as the
				// new selection.
				cell.setTag(Long.valueOf(time));

				// isValidate 현재 달력의 년월이 같으면 true
				// isToday 오늘날짜 여부 true
				boolean isToday = false;
				// True only for days in the viewed month. Leading and trailing days from
				// neighbouring months get no click handler.
				boolean isValidate = (currentViewYear == calendar.get(Calendar.YEAR) && currentViewMonth == calendar.get(Calendar.MONTH));

				if (isValidate) {
					
					isToday = (toDayYear == calendar.get(Calendar.YEAR) && toDayMonth == calendar.get(Calendar.MONTH) && toDayDay == calendar.get(Calendar.DATE));
					
					// 현재 달의 날짜만 선택할 수 있도록 처리
					cell.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							
							final Object obj = view.getTag();
							
							if(obj == null) return;
							
							final View old = selectedView;
							
							selectedView = view;
							lSelectedTime = (Long) obj;
							
							if(listener != null) {
								listener.onSelectedCalendarDate(old, selectedView, lSelectedTime, false);
							}
						}
					});
					
				} else {
					cell.setOnClickListener(null);
				}
				
				if (listener != null) {
					
					listener.onConfigrationDateCell(cell, k, j, calendar.getTimeInMillis(), isToday, isValidate);
				}

				// A light pass only updates selectedView when the selected day has a cell in this
				// month. A full pass clears it first, so it stays null when the selection lies
				// outside the viewed month.
				if(isValidate && time == lSelectedTime) {
					selectedView = cell;
				}
				
				// 날짜는 하루씩 증가한다.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			
			if(isCreate == true) {
				addView(tRow, params);
			}
		}
		// 다시 현재 설정 값으로 설정한다.
		calendar.set(currentViewYear, currentViewMonth, lastDay);

		if (listener != null) {
			
			final int year = calendar.get(Calendar.YEAR);
			// The listener receives a 1-based month, unlike Calendar.MONTH.
			final int month = calendar.get(Calendar.MONTH) + 1;
			
			listener.onCurrentCalendar(year, month);
			// Reports the current selection with the same view as old and new. The last argument
			// is isFull, so the listener can tell whether the grid was rebuilt.
			listener.onSelectedCalendarDate(selectedView, selectedView, lSelectedTime, isFull);
		}

		invalidate();
	}

	private void makeHeaderRow() {

		final TableRow tRow;
		
		boolean isCreate = false;
		
		// The header row is created only once and reused afterwards, but its cells are re-weighted
		// and handed to the listener on every pass.
		if(getChildAt(0) == null) {
			tRow = new TableRow(getContext());
			
			isCreate = true;
		} else {
			tRow = (TableRow) getChildAt(0);
			isCreate = false;
		}
		
		tRow.setClickable(false);

		final String[] labels = { SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY };
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 날짜 헤더를 추가한다.
		for (int i = 0; i < labels.length; i++) {
			
			final View cell;
			
			if(isCreate == true) {
				cell = inflater.inflate(cellHeaderLayoutResId, tRow, false);
				tRow.addView(cell);
			} else {
				cell = tRow.getChildAt(i);
			}
			
			TableRow.LayoutParams trlp = (TableRow.LayoutParams) cell.getLayoutParams();
			trlp.weight = 1.0f;
			
			if (listener != null) {
				listener.onConfigrationHeaderCell(cell, i, labels[i]);
			}
		}
		
		if(isCreate == true) {
			addView(tRow);
		}
		
	}

	/**
	 * 현재 표시중인 년도를 반환한다.
	 */
	public int getCurrentYear() {
		
		return currentViewYear;
	}

	/**
	 * 달력을 설정시 실제로 표시되는 달의 값으로 1월 -> 1로 조정
	 */
	public int getCurrentMonth() {
		
		return (currentViewMonth + 1);
	}
	
	public Calendar getCurrentStart() {

		final Calendar cal = Calendar.getInstance();
		
		cal.set(Calendar.YEAR, currentViewYear);
		cal.set(Calendar.MONTH, currentViewMonth);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		
		return cal;
	}

	public Calendar getCurrentEnd() {

		final Calendar cal = Calendar.getInstance();
		
		cal.set(Calendar.YEAR, currentViewYear);
		cal.set(Calendar.MONTH, currentViewMonth);
		// calendar is always left inside the viewed month, so its actual maximum is the viewed
		// month's last day.
		cal.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		
		return cal;
	}
	
	public void setYear(int year) {

		// Rebuilds only when the year actually changes; otherwise only the calendar's day is moved
		// to 1.
		setYear(year, (currentViewYear != year));
	}
	
	private void setYear(int year, boolean isReload) {

		// Setting day 1 before changing the year or month stops the default lenient Calendar from
		// rolling over: Jan 31 with MONTH set to February would become March 3.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year);
		
		if(isReload) {
			makeCalendarCell(true);
		}
	}
	
	public void setMonth(int month) {
		
		// month is 1-based here and stored 0-based, so month 3 is compared against
		// currentViewMonth 2.
		setMonth(month, (currentViewMonth != month - 1));
	}

	private void setMonth(int month, boolean isReload) {

		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month - 1);
		
		if(isReload) {
			makeCalendarCell(true);
		}
		
	}

	public void nextYear() {
		
		calendar.add(Calendar.YEAR, 1);
		
		makeCalendarCell(true);
	}

	public void previousYear() {
		
		calendar.add(Calendar.YEAR, -1);
		
		makeCalendarCell(true);
	}

	public void nextMonth() {

		calendar.add(Calendar.MONTH, 1);
		
		makeCalendarCell(true);
	}
	
	public void previousMonth() {
		
		calendar.add(Calendar.MONTH, -1);
		
		makeCalendarCell(true);
	}
	
	public void setCurrentView(int year, int month) {
		
		// Computed before the calendar moves. Staying in the same month results in a light pass
		// that keeps the existing rows.
		final boolean isReload = (currentViewYear != year || currentViewMonth != month - 1);
		
		setYear(year, false);
		setMonth(month, false);
		
		makeCalendarCell(isReload);
	}
	
	public void setSelectDate(Calendar cal) {

		setSelectDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
	}

	public void setSelectDate(long time) {
		
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		
		setSelectDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
	}
	
	public void setSelectDate(int year, int month, int day) {
		
		final boolean isReload = (currentViewYear != year || currentViewMonth != month - 1);
		
		setYear(year, false);
		setMonth(month, false);
		
		calendar.set(Calendar.DAY_OF_MONTH, day);
		
		// Because calendar's time fields stay at midnight, this matches the tag of the chosen
		// day's cell.
		lSelectedTime = calendar.getTimeInMillis();
		
		makeCalendarCell(isReload);
	}
	
	public long getSelectedTime() {
		
		return lSelectedTime;
	}
}
