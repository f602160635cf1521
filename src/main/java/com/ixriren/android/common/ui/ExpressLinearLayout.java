/*
 * Draws a badge over the top-right corner of a LinearLayout's own background: a small drawable
 * with a string centered on it. The constructor passes ExpressLinearLayout attributes to the
 * public setters. onDraw recomputes the badge bounds on each pass from the background bounds, the
 * badge's intrinsic size and the space offsets, and draws only after setExpressVisible(true).
 * drawableStateChanged keeps the badge drawable and the text color in step with the layout's
 * pressed or focused state. A text shadow widens the box the string is centered in.
 */
package com.ixriren.android.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.ixriren.android.common.R;

/**
 * LinearLayout에 배경과 문자열 레이아웃을 설정할 수 있는 Custom LinearLayout
 * 
 */
public class ExpressLinearLayout extends LinearLayout {
	
	/** drawable 객체 */
	private Drawable mExpressBgDrawable;
	
	/** 설정 문자열 */
	private String mExpressStr;
	
	/** 문자열 글자 크기 */
	private int mTextSize = 12;
	
	/** 문자열 글자 색상 */
	private int mTextColor = Color.WHITE;
	
	/** 문자열 글자 색상 list */
	private ColorStateList mTextColorList = ColorStateList.valueOf(mTextColor);
	
	/** 문자열 Paint 지정 */
	private TextPaint mTextPaint = new TextPaint();
	
	/**
	 * Copies of the shadow settings kept for onDraw, which widens the centering box by the
	 * shadow's reach.
	 */
	private float mShadowRadius;
	private float mShadowDx;
	private float mShadowDy;
	
	/**
	 * Pixel gaps between the badge and the background's right edge and top edge.
	 */
	private int horizationSpace = 0;
	private int verticalSpace = 2;

	/** 노출 여부 */
	private boolean isExpressVisible = false;
	
	/**
	 * Reads no attributes, so every badge setting keeps its default until a setter is called.
	 */
	public ExpressLinearLayout(Context context) {
		super(context, null);
	}
	
	public ExpressLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources r = getResources();
		TypedArray ta = r.obtainAttributes(attrs, R.styleable.ExpressLinearLayout);
		
		if (ta != null) {
			int n = ta.getIndexCount();
			// Shadow parts are collected across the loop and applied together afterwards, because
			// the four attributes can arrive in any order.
			int shadowColor = 0;
			float shadowRadius = 0.0f;
			float shadowDx = 0.0f;
			float shadowDy = 0.0f;
			for (int i = 0; i < n; i++) {
				int attr = ta.getIndex(i);
				
				if (attr == R.styleable.ExpressLinearLayout_express_bg) {
					setExpressBgDrawable(ta.getDrawable(attr));
				} else if (attr == R.styleable.ExpressLinearLayout_express_text) {
					setExpressText(ta.getString(attr));
				} else if (attr == R.styleable.ExpressLinearLayout_express_textColor) {
					setExpressTextColor(ta.getColorStateList(attr));
				} else if (attr == R.styleable.ExpressLinearLayout_express_textSize) {
					setExpressTextSize(ta.getDimensionPixelSize(attr, mTextSize));
				} else if (attr == R.styleable.ExpressLinearLayout_express_shadowColor) {
					shadowColor = ta.getInt(attr, 0);
				} else if (attr == R.styleable.ExpressLinearLayout_express_shadowDx) {
					shadowDx = ta.getFloat(attr, 0.0f);
				} else if (attr == R.styleable.ExpressLinearLayout_express_shadowDy) {
					shadowDy = ta.getFloat(attr, 0.0f);
				} else if (attr == R.styleable.ExpressLinearLayout_express_shadowRadius) {
					shadowRadius = ta.getFloat(attr, 0.0f);
				}
			}
			
			// A shadow color of 0 means no shadow attribute was given, and the paint is left
			// without a shadow layer.
			if (shadowColor != 0) setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
			ta.recycle();
		}
	}
	
	/**
	 * Sets the horization and vertical space
	 * @param horizationSpace
	 * @param verticalSpace
	 */
	public void setSpace(int horizationSpace, int verticalSpace) {
		this.horizationSpace = horizationSpace;
		this.verticalSpace = verticalSpace;
	}
	
	/**
	 * Sets a drawable as the express background of this layout.
	 * @param d The drawable to set as the express background
	 */
	public void setExpressBgDrawable(Drawable d) {
		// Compares by reference, so passing the current instance again skips re-registering it.
		if (d != mExpressBgDrawable) {
			updateDrawable(d);
			invalidate();
		}
	}

	/**
	 * Sets a drawable as the express background of this layout from a resource ID.
	 * @param id The drawable resource ID.
	 */
	public void setExpressBgDrawable(int id) {
		final Resources res = getResources();
		if (res == null) {
			return;
		}
		Drawable d = null;
		// A resource id of 0 leaves the current badge drawable unchanged.
		if (id != 0) {
			try {
				d = res.getDrawable(id);
				setExpressBgDrawable(d);
			} catch (Exception e) {
				Log.w("DashboardLinearLayout", "Unable to find resource: " + id, e);
			}
			updateDrawable(d);
			invalidate();
		}
	}
	
	public void setExpressText(String expressStr) {
		// An equal string returns early; a null argument always replaces the stored text, which
		// hides the badge in onDraw.
		if (mExpressStr != null && mExpressStr.equals(expressStr)) return;
		mExpressStr = expressStr;
	}
	
	public void setExpressTextColor(int color) {
		mTextColorList = ColorStateList.valueOf(color);
		updateTextColors();
	}
	
	public void setExpressTextColor(ColorStateList colorStateList) {
		this.mTextColorList = colorStateList;
		updateTextColors();
	}
	
	public void setExpressTextSize(int textSize) {
		this.mTextSize = textSize;
	}
	
	private void updateTextColors() {
		ColorStateList textColor = mTextColorList;
		
		boolean shouldInvalidate = false;
		int[] states = getDrawableState();
		// Picks the list's color for the current drawable state, falling back to 0 if the list has
		// no match, and redraws only when that color differs from the last one.
		int color = textColor.getColorForState(states, 0);
		if (mTextColor != color) {
			mTextColor = color;
			shouldInvalidate = true;
		}
		if (shouldInvalidate) {
			invalidate();
		}
	}
	
	private void updateDrawable(Drawable d) {
		// Detaches the old drawable's callback and pending schedules so it stops invalidating this
		// view, then registers the new one and gives it the current state.
		if (mExpressBgDrawable != null) {
			mExpressBgDrawable.setCallback(null);
			unscheduleDrawable(mExpressBgDrawable);
		}
		mExpressBgDrawable = d;
		if (mExpressBgDrawable != null) {
			mExpressBgDrawable.setCallback(this);
			if( mExpressBgDrawable.isStateful() ) {
				mExpressBgDrawable.setState(getDrawableState());
			}
		}
		
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		final Drawable d = mExpressBgDrawable;
		if (d != null && d.isStateful()) {
			d.setState( getDrawableState());
		}

		final ColorStateList textColor = mTextColorList;
		if (textColor != null && textColor.isStateful()) {
			updateTextColors();
		}
	}
	
	/**
	 * Sets the shadow layer for the {@link #mTextPaint}.
	 *
	 * @param radius the radius of extent to have shadow
	 * @param dx the horizontal distance the shadow is offset
	 * @param dy the vertical distance the shadow is offset
	 * @param shadowColor the color of shadow
	 */
	public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
		mTextPaint.setShadowLayer(radius, dx, dy, shadowColor);

		mShadowRadius = radius;
		mShadowDx = dx;
		mShadowDy = dy;

		invalidate();
	}

	public void setExpressVisible(boolean visible) {
		isExpressVisible = visible;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The badge needs the visibility flag, a badge drawable, a non-null string and a view
		// background, since its position is taken from the background's bounds.
		if( !isExpressVisible || mExpressBgDrawable == null || mExpressStr == null) return;
		
		Drawable bgDrawable = getBackground();
		if( bgDrawable == null) return;
		
		Rect rt = bgDrawable.getBounds();
		
		// Example: background right 200, top 0, badge 30 by 20, horizationSpace 0 and
		// verticalSpace 2 give badge bounds (170, 2, 200, 22).
		int left = rt.right - mExpressBgDrawable.getIntrinsicWidth() - horizationSpace;
		int right = left + mExpressBgDrawable.getIntrinsicWidth();
		int top = rt.top + verticalSpace;
		int bottom = top + mExpressBgDrawable.getIntrinsicHeight();
		
		mExpressBgDrawable.setBounds(left, top, right, bottom);
		mExpressBgDrawable.draw(canvas);
		
		// An empty string still shows the badge drawable but no text.
		if( mExpressStr.length() == 0) return;
		
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setColor(mTextColor);
		
		// 문자열 draw의 y좌표 지정을 위한 ascent 계산
		int ascent = Math.abs( (int) mTextPaint.ascent());
		float strWidth = mTextPaint.measureText(mExpressStr);
		float strHeight = -(int) mTextPaint.ascent() + mTextPaint.descent();
		float x = mExpressBgDrawable.getBounds().left;
		float y = mExpressBgDrawable.getBounds().top;
		// A nonzero shadow radius grows the measured box by the shadow's offset plus radius and
		// shifts its origin for shadows reaching left or up.
		if( mShadowRadius != 0 ) {
			x += Math.min(0, mShadowDx - mShadowRadius);
			strWidth += Math.max(0, mShadowDx + mShadowRadius);
			y += Math.min(0, mShadowDy - mShadowRadius);
			strHeight += Math.max(0, mShadowDy + mShadowRadius);
		}
		// Centers the text box inside the badge: a 30-pixel badge and a 20-pixel string give x =
		// 170 + 5 = 175. Adding the ascent turns the box top into the baseline drawText needs, and
		// the 2 pixels lift the text slightly.
		x = x + (mExpressBgDrawable.getBounds().width() - strWidth) / 2;
		y = y - 2 + (mExpressBgDrawable.getBounds().height() - strHeight) / 2;
		canvas.drawText(mExpressStr, x, y + ascent, mTextPaint);
	}
}
