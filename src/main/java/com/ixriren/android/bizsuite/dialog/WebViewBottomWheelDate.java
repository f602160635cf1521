/*
 * Shows a dim-behind dialog with year, month and day wheels and returns the chosen moment as epoch
 * milliseconds. selectTimeMillis holds the selection. The setCalendar overloads set it before
 * show, onCreate positions the wheels from it, and anniWheelChangedListener rewrites it on every
 * wheel change. A year or month change runs updateDays, which rebuilds the day wheel for that
 * month's length and clamps the current day. Confirm passes selectTimeMillis to the listener,
 * cancel calls its cancel, and both dismiss. Three adapters highlight the opening value and add
 * year, day and weekday text to the wheel items.
 */
package com.ixriren.android.bizsuite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.view.wheel.OnWheelChangedListener;
import com.ixriren.android.bizsuite.view.wheel.WheelView;
import com.ixriren.android.bizsuite.view.wheel.adapter.ArrayWheelAdapter;
import com.ixriren.android.bizsuite.view.wheel.adapter.NumericWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * WebView 날짜 휠
 * 
 */
public class WebViewBottomWheelDate extends Dialog
{
	/** Context */
	private Context					mContext;
	/**
	 * Receives confirm with milliseconds, or cancel; if it stays null, both views only dismiss.
	 */
	private OnWheelSelectButtonListener onSelectButtonListener;
	/**
	 * Anni
	 */
	private WheelView					anniYear;
	/**
	 * Wheel indexes map straight to values: the year index is the year, the month index is
	 * Calendar.MONTH from 0 to 11, and the day index is the day of the month minus 1.
	 */
	private WheelView					anniMonth;
	private WheelView					anniDay;
	/** 선택한 일 */
	private int							selectDay		= 1;
	/** 선택 날짜 */
	private long						selectTimeMillis	= System.currentTimeMillis();
	/** anniRist WheelChange Listener */
	private OnWheelChangedListener		anniWheelChangedListener	= new OnWheelChangedListener()
																	{
																		@Override
																		public void onChanged(WheelView wheel, int oldValue,
																				int newValue)
																		{
																			// A day change needs no rebuild, because only year
																			// or month changes can alter the month's length.
																			if (!wheel.equals(anniDay))
																			{
																				updateDays(anniYear, anniMonth, anniDay);
																			}
																			int year = anniYear.getCurrentItem();
																			int month = anniMonth.getCurrentItem();
																			// The day index is one less than the day of the
																			// month.
																			int day = anniDay.getCurrentItem() + 1;
																			Calendar cal = Calendar.getInstance();
																			// Only year, month and day are set, so hour, minute
																			// and second keep the current clock time; the result
																			// is not midnight.
																			cal.set(year, month, day);
																			selectTimeMillis = cal.getTimeInMillis();
																		}
																	};
	
	/**
	 * 
	 * WebView 날짜 선택
	 * 
	 */
	public WebViewBottomWheelDate(Context context)
	{
		// The selection defaults to the construction time until a setCalendar overload runs.
		super(context);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_common_wheel_day);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawableResource(R.color.actionsheet_col);
		settingMenuButton();
		
		// 현재 날짜(기본으로 표시될 날짜)
		Calendar cal = Calendar.getInstance();
		// selectTimeMillis is read once here, so a setCalendar call after creation does not move
		// the wheels.
		cal.setTimeInMillis(selectTimeMillis);
		
		// 현재 일
		selectDay = cal.get(Calendar.DAY_OF_MONTH);
		
		/**
		 * 월표시
		 */
		anniMonth = (WheelView) findViewById(R.id.anniMonth);
		// Calendar.MONTH is 0-based, which matches the index into monthArray.
		int curMonth = cal.get(Calendar.MONTH);

		String monthArray[] = { getContext().getResources().getString(R.string.month_1),
								getContext().getResources().getString(R.string.month_2),
								getContext().getResources().getString(R.string.month_3),
								getContext().getResources().getString(R.string.month_4),
								getContext().getResources().getString(R.string.month_5),
								getContext().getResources().getString(R.string.month_6),
								getContext().getResources().getString(R.string.month_7),
								getContext().getResources().getString(R.string.month_8),
								getContext().getResources().getString(R.string.month_9),
								getContext().getResources().getString(R.string.month_10),
								getContext().getResources().getString(R.string.month_11),
								getContext().getResources().getString(R.string.month_12) };
		// curMonth is the index the month adapter highlights.
		anniMonth.setViewAdapter(new DateArrayAdapter(getContext(), monthArray, curMonth));

		// 년도 표시
		anniYear = (WheelView) findViewById(R.id.anniYear);
		int curYear = cal.get(Calendar.YEAR);
		int minYear = 0;
		// The year wheel covers 0 to 3000, so each index equals its year; setCurrentItem(curYear)
		// and updateDays both rely on this.
		int maxYear = 3000;
		anniYear.setViewAdapter(new YearNumericAdapter(getContext(), minYear, maxYear, curYear));

		// 일표시
		anniDay = (WheelView) findViewById(R.id.anniDay);

		// Month and year must be positioned before updateDays reads them to size the day wheel.
		anniMonth.setCurrentItem(curMonth);
		anniYear.setCurrentItem(curYear);
		// 년/월이 정해진 뒤 일 수를 계산
		updateDays(anniYear, anniMonth, anniDay);
		// The day index is the day minus 1; for example, the 15th is index 14.
		anniDay.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);
		// Listeners are added after the initial positioning, so that positioning does not trigger
		// them and selectTimeMillis keeps the exact time the caller set.
		anniMonth.addChangingListener(anniWheelChangedListener);
		anniYear.addChangingListener(anniWheelChangedListener);
		anniDay.addChangingListener(anniWheelChangedListener);
		
		((TextView)findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onSelectButtonListener != null)
				{
					// Sends whatever the last wheel change, or the initial value, left in
					// selectTimeMillis.
					onSelectButtonListener.confirm(selectTimeMillis);
				}
				dismiss();
			}
		});
		((TextView)findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onSelectButtonListener != null)
				{
					onSelectButtonListener.cancel();
				}
				dismiss();
			}
		});
	}
	
	public void setOnWheelSelectButtonListener(OnWheelSelectButtonListener listener){
		this.onSelectButtonListener = listener;
	}
	
	/**
	 * yyyyMMdd 형식의 문자열로 날짜 설정
	 * 
	 * @param dateString
	 */
	public void setCalendar(String dateString){
		// The text is read as year, month and day digits; text that fails to parse leaves the
		// current selection unchanged.
		Calendar calendar = getCalendar("yyyyMMdd", dateString);
		if(calendar == null){
			return;
		}
		setCalendar(calendar);
	}
	
	/**
	 * A null Calendar is ignored.
	 */
	public void setCalendar(Calendar cal){
		if(cal == null){
			return;
		}
		setCalendar(cal.getTimeInMillis());
	}

	/**
	 * Read only by onCreate, so set it before show to choose the starting date.
	 */
	public void setCalendar(long timeMillis){
		this.selectTimeMillis = timeMillis;
	}
	
	/**
	 * 창 크기 설정
	 */
	private void settingMenuButton()
	{
		// Sizes the dialog window to wrap its content.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}
	
	/**
	 * Updates day wheel. Sets max days according to month and year
	 */
	void updateDays(WheelView year, WheelView month, WheelView day)
	{
		
		// Reads the current indexes of the year and month wheels, so callers must position those
		// wheels first.
		Calendar calendar = Calendar.getInstance();
		// today's day (29-31) would roll a shorter month over into the next
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// 년도 휠의 인덱스가 곧 년도 값
		calendar.set(Calendar.YEAR, year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// The length of the chosen month, for example 29 for a leap-year February and 28
		// otherwise.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The highlighted day is the opening day clamped to the month: an opening day of 31
		// highlights the 30th in a 30-day month.
		int dayLimit = Math.min(maxDays, selectDay);
		// The current day is clamped the same way: index 30, the 31st, in a 28-day month becomes
		// day 28, index 27.
		int newDay = Math.min(maxDays, day.getCurrentItem() + 1);

		// A new adapter is built each time because the range 1 to maxDays changes; the last
		// argument is the index to highlight.
		day.setViewAdapter(new DayNumericAdapter(getContext(), 1, maxDays, dayLimit - 1));
		day.setCurrentItem(newDay - 1, true);
	}
	
	/**
	 * 날짜 문자열 변환
	 * 
	 * @param format
	 *            각 날짜포맷
	 * @param dateString
	 *            변환할 문자열
	 * @return 변환한 날짜 | 실패하면 null 리턴
	 */
	public Calendar getCalendar(String format, String dateString)
	{
		// A null or empty format or text returns null instead of throwing.
		if (format == null || format.length() == 0)
		{
			return null;
		}
		if (dateString == null || dateString.length() == 0)
		{
			return null;
		}
		// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
		// failing; it uses the default locale and time zone.
		SimpleDateFormat df = new SimpleDateFormat(format);
		Date currentTime = null;
		try
		{
			// parse(String) reads from the start of the text and can ignore anything after a valid
			// prefix.
			currentTime = df.parse(dateString);
		}
		catch (ParseException e)
		{
			// Parse failures are logged and turned into null.
			e.printStackTrace();
			return null;
		}
		catch (NullPointerException e1)
		{
			e1.printStackTrace();
			return null;
		}
		
		if (currentTime == null)
		{
			return null;
		}
		
		// The parsed instant goes into a new Calendar in the default time zone.
		Calendar res = Calendar.getInstance();
		res.setTime(currentTime);
		
		return res;
	}
	
	/**
	 * Adapter for string based wheel. Highlights the current value.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String>
	{
		// Index of current item
		int	currentItem;
		// Index of item to be highlighted
		int	currentValue;
		
		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current)
		{
			super(context, items);
			this.currentValue = current;
			setTextSize(20);
		}
		
		@Override
		protected void configureTextView(TextView view)
		{
			super.configureTextView(view);
			// Highlights only the item whose index equals currentValue, the month shown at
			// opening.
			if (currentItem == currentValue)
			{
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent)
		{
			// Records the index before delegating; configureTextView compares it, so the highlight
			// follows the index last passed here.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
	
	/**
	 * Adapter for year wheel
	 */
	private class YearNumericAdapter extends NumericWheelAdapter
	{
		// Index of current item
		int	currentItem;
		// Index of item to be highlighted
		int	currentValue;
		
		/**
		 * Constructor
		 */
		public YearNumericAdapter(Context context, int minValue, int maxValue, int current)
		{
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(20);
		}
		
		@Override
		protected void configureTextView(TextView view)
		{
			super.configureTextView(view);
			// Highlights only the item whose index equals currentValue, which here is the opening
			// year.
			if (currentItem == currentValue)
			{
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// Appends the year string resource to the number.
			view.setText(view.getText() + WebViewBottomWheelDate.this.getContext().getResources().getString(R.string.year));
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent)
		{
			// Same index recording as the month adapter, read by configureTextView.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
	
	/**
	 * Adapter for numeric wheels. Highlights the current value.
	 */
	private class DayNumericAdapter extends NumericWheelAdapter
	{
		// Index of current item
		int	currentItem;
		// Index of item to be highlighted
		int	currentValue;
		
		/**
		 * Constructor
		 */
		public DayNumericAdapter(Context context, int minValue, int maxValue, int current)
		{
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(20);
		}
		
		@Override
		protected void configureTextView(TextView view)
		{
			super.configureTextView(view);
			// Highlights the index that updateDays passed in, which is the opening day clamped to
			// the month.
			if (currentItem == currentValue)
			{
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			
			// Builds a date from the year and month wheels and this item's day, to find its
			// weekday.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, anniYear.getCurrentItem());
			c.set(Calendar.MONTH, anniMonth.getCurrentItem());
			c.set(Calendar.DAY_OF_MONTH, currentItem + 1);
			String[] weekendArray = {	WebViewBottomWheelDate.this.getContext().getResources().getString(R.string.sunday),
										WebViewBottomWheelDate.this.getContext().getResources().getString(R.string.monday),
										WebViewBottomWheelDate.this.getContext().getResources().getString(R.string.tuesday),
										WebViewBottomWheelDate.this.getContext().getResources().getString(R.string.wednesday),
										WebViewBottomWheelDate.this.getContext().getResources().getString(R.string.thursday),
										WebViewBottomWheelDate.this.getContext().getResources().getString(R.string.friday),
										WebViewBottomWheelDate.this.getContext().getResources().getString(R.string.saturday)};
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
			// weekendArray, which starts with Sunday; for example, a Wednesday gives 4 - 1 = 3.
			view.setText(
					view.getText() + WebViewBottomWheelDate.this.getContext().getResources().getString(R.string.day)
							+ " (" + weekendArray[c.get(Calendar.DAY_OF_WEEK) - 1] + ")");
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent)
		{
			// Records the day index that configureTextView uses for both the highlight and the
			// weekday.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
