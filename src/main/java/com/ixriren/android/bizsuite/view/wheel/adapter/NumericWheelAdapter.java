package com.ixriren.android.bizsuite.view.wheel.adapter;

import android.content.Context;

/**
 * Numeric Wheel adapter: the items are the numbers minValue..maxValue.
 * <p>Rows are built like ArrayWheelAdapter's; only the count and the text differ.</p>
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {

	private int		minValue;
	private int		maxValue;
	// format
	private String	format;

	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	/**
	 * Constructor
	 * @param format the format string (String.format), null for the plain number
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context, null);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	protected CharSequence getItemText(int index) {
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}
