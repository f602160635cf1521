/*
 * A RadioButton whose XML check_drawable attribute replaces the button drawable. It also notifies
 * one extra package-private listener after each real change of checked state. The listener uses
 * the inherited CompoundButton.OnCheckedChangeListener type and is called after super.setChecked
 * has updated the state and run the standard listener.
 */
package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ixriren.android.bizsuite.R;

public class CommonRadioButton extends RadioButton{

	boolean	mBroadcasting;
	OnCheckedChangeListener	mOnCheckedChangeCommonWidgetListener;
	
	public CommonRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attributeSet(attrs);
	}

	public CommonRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);		
		attributeSet(attrs);
	}

	/**
	 * This constructor reads no attributes, so the platform's button drawable stays in place.
	 */
	public CommonRadioButton(Context context) {
		super(context);
	}
	
	/**
	 *  @desc	: attribute set 
	 */
	private void attributeSet(AttributeSet attr) {
		
		TypedArray	typedArray = getContext().obtainStyledAttributes(attr, R.styleable.CommonRadioButton);
		
		if(typedArray != null) {
			
			final int	n	= typedArray.getIndexCount();
			
			for(int i = 0; i < n; i++) {
				
				final int	index	= typedArray.getIndex(i);						

				switch(index) {
					
					case R.styleable.CommonRadioButton_check_drawable: {
						
						final Drawable	drawable = typedArray.getDrawable(index);
						// A missing or null drawable keeps the current button image.
						if(drawable != null) {
							setButtonDrawable(drawable);
						}
						break;
					}
				}
			}
			typedArray.recycle();
		}
	}
	
	
	/**
	 *  @desc	: listener notified when the checked state changes
	 */
	void setOnCheckedChangeCommonWidgetListener( OnCheckedChangeListener listener ) {
		mOnCheckedChangeCommonWidgetListener = listener;
	}
	
	
	@Override
	public void setChecked(boolean checked) 
	{
		// Setting the state the button already has does nothing, so the extra listener hears only
		// real changes.
		if (isChecked() != checked) 
		{
			super.setChecked( checked );
			// If the listener calls setChecked again, the new state is applied but not reported a
			// second time.
			if(mBroadcasting)
				return;
			mBroadcasting = true;
			if( mOnCheckedChangeCommonWidgetListener != null )
				mOnCheckedChangeCommonWidgetListener.onCheckedChanged(this, isChecked());			
			mBroadcasting = false;
		}
	}
}
