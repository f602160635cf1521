package com.ixriren.android.common.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** 
 * TextView 위젯을 확장
 * 
 */
public class CommonTextView extends TextView {

	public CommonTextView(Context context) {
		this(context, null);
	}

	public CommonTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
	}

	/**
	 * style이 0보다 크면 tf를 style과 함께 적용하고(tf가 null이면 기본 typeface),
	 * 그렇지 않으면 style 없이 typeface만 설정한다.
	 */
	@Override
	public void setTypeface(Typeface tf, int style) {
		// A style of 0 or less, such as the -1 default from CommonToolbarIcon, sets the typeface
		// alone. A positive style is applied with the typeface, or the default one if null.
		if (style > 0) {
			super.setTypeface(tf, style);
		} else {
			super.setTypeface(tf);
		}
	}

}
