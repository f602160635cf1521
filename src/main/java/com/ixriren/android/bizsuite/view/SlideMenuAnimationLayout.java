/*
 * Lays out a menu child and a content child, found by their "MENU" and "CONTENT" tags, and slides
 * the content sideways by the menu's measured width to reveal the menu at the left or right edge.
 * onMeasure records the menu width, and onLayout places both children from mOpen and the slide
 * type. toggleMenu animates only the content view. The animation listeners flip mOpen when the
 * animation ends, clear it and request layout, so onLayout sets the final resting position, and
 * then they notify the OnSlideMenuListener.
 */
package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ixriren.android.bizsuite.R;

/**
 * Animation 처리하는 슬라이드메뉴
 */
public class SlideMenuAnimationLayout extends ViewGroup {

	public static final String VIEWTAG_MENU = "MENU";
	public static final String VIEWTAG_CONTENT = "CONTENT";
	/**
	 * Duration in milliseconds passed to setDuration for every open or close animation.
	 */
	public static final int DURATION = 500;				// 애니메이션 시간

	/**
	 * Becomes true only when an open animation ends, and is flipped only by the animation
	 * listeners, so it keeps its old value while a slide is running.
	 */
	protected boolean mOpen = false;
	/**
	 * Measured width of the menu child, set in onMeasure; it is both the content offset in
	 * onLayout and the translation distance in toggleMenu.
	 */
	protected int mSlideMenuWidth;
	protected View mSlideMenu;
	protected View mContentView;
	/**
	 * Used when the XML gives no slideType attribute.
	 */
	protected SlideType mSlideType = SlideType.SLIDE_LEFT;
	protected OnSlideMenuListener mSlideMenuListener = null;

	public SlideMenuAnimationLayout(Context context) {
		// This constructor reads no attributes, so the slide type stays SLIDE_LEFT.
		super(context, null);
	}
	
	public SlideMenuAnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.SlideMenuAnimationLayout);
		if (arr != null) {
			int count = arr.getIndexCount();
			for (int i = 0; i < count; i++) {
				int attr = arr.getIndex(i);
				switch (attr) {
				case R.styleable.SlideMenuAnimationLayout_slideType:
					// Attribute value 0 maps to SLIDE_LEFT and 1 to SLIDE_RIGHT; parseSlideType
					// returns null for any other integer.
					this.mSlideType = SlideType.parseSlideType(arr.getInt(i, 0));
					break;
				default :
					break;
				}
			}
			arr.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// findViewWithTag searches this view and its descendants for a tag equal to the given
		// string.
		mSlideMenu = findViewWithTag(VIEWTAG_MENU);
		mContentView = findViewWithTag(VIEWTAG_CONTENT);

		// Both children are required, because measuring, layout and animation use them without
		// null checks.
		if (mSlideMenu == null) {
			throw new NullPointerException("you should have written 'MENU' TAG");
		}
		if (mContentView == null) {
			throw new NullPointerException("you should have written 'CONTENT' TAG");
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 자식뷰 measure
		super.measureChildren(widthMeasureSpec, heightMeasureSpec);
		mSlideMenuWidth = mSlideMenu.getMeasuredWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		// Converts to local coordinates: right and bottom become width and height, and left
		// becomes 0. For example, bounds 100..580 give right 480.
		right -= left;
		bottom -= top;
		left = 0;
		int startChildLeft = left;
		if (SlideType.SLIDE_LEFT.equals(mSlideType)) {
			// With SLIDE_LEFT the menu is pinned at x 0..menuWidth, and an open menu shifts the
			// content right; with width 480 and menu 200 the content spans 200..680, partly off
			// screen.
			mSlideMenu.layout(startChildLeft, 0, startChildLeft + mSlideMenuWidth, bottom);
			if (mOpen) {
				mContentView.layout(startChildLeft + mSlideMenuWidth, 0, right + mSlideMenuWidth, bottom);
			} else {
				mContentView.layout(left, 0, right, bottom);
			}
		} else if (SlideType.SLIDE_RIGHT.equals(mSlideType)) {
			// With SLIDE_RIGHT the menu is pinned to the right edge, and an open menu shifts the
			// content left; with width 480 and menu 200 the menu spans 280..480 and the content
			// spans -200..280.
			startChildLeft = right - mSlideMenuWidth;
			mSlideMenu.layout(startChildLeft, 0, startChildLeft + mSlideMenuWidth, bottom);
			if (mOpen) {
				mContentView.layout(left - mSlideMenuWidth, 0, right - mSlideMenuWidth, bottom);
			} else {
				mContentView.layout(left, 0, right, bottom);
			}
		}
	}

	/**
	 * 슬라이드 메뉴가 열리거나 닫힐때 상태를 callback으로 알려주기 위해
	 * @param listener
	 */
	public void setOnSlideMenuListener(OnSlideMenuListener listener) {
		this.mSlideMenuListener = listener;
	}

	public boolean isOpen() {
		return mOpen;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	//
	//	Animation 관련 처리 구현.
	//
	/////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Menu 열기.
	 * 	애니메이션으로 띄우기.
	 */
	public void openMenu() {
		if (mOpen == false) {
			toggleMenu();
		}
	}

	/**
	 * Menu 닫기
	 * 	애니메이션으로 닫기
	 */
	public void closeMenu() {
		if (mOpen) {
			toggleMenu();
		}
	}

	/**
	 * Menu Toggle
	 *
	 */
	public void toggleMenu() {

		// While an animation is set on the content, further toggles are ignored, so taps during
		// the 500 ms slide do nothing until a listener clears it.
		if (mContentView.getAnimation() != null) {
			return;
		}

		TranslateAnimation tAni = null;
		// Deltas are relative to the content's current layout position. With SLIDE_LEFT and a 200
		// px menu, opening moves the content from 0 to +200, and closing moves it from the shifted
		// layout by -200.
		if (mOpen) {
			if (SlideType.SLIDE_LEFT.equals(mSlideType)) {
				tAni = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -mSlideMenuWidth, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			} else if (SlideType.SLIDE_RIGHT.equals(mSlideType)) {
				tAni = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, mSlideMenuWidth, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			}
			tAni.setAnimationListener(mCloseAniListener);
		} else {
			if (SlideType.SLIDE_LEFT.equals(mSlideType)) {
				tAni = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, mSlideMenuWidth, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			} else if (SlideType.SLIDE_RIGHT.equals(mSlideType)) {
				tAni = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -mSlideMenuWidth, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			}
			tAni.setAnimationListener(mOpenAniListener);
		}
		tAni.setDuration(DURATION);
		// Fill-after holds the content at the end offset until onAnimationEnd clears the animation
		// and the relayout moves it there for real, so it does not jump back in between.
		tAni.setFillAfter(true);
		tAni.setFillEnabled(true);
		mContentView.startAnimation(tAni);
	}

	private Animation.AnimationListener mOpenAniListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation arg0) {
			// The menu becomes visible as soon as opening starts, so it is revealed during the
			// slide.
			mSlideMenu.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
			// no process.
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// Clearing the animation drops the translation, and requestLayout then places the
			// content at the new mOpen position.
			mContentView.clearAnimation();
			mOpen = !mOpen;
			requestLayout();

			if (mSlideMenuListener != null) {
				mSlideMenuListener.onSlideOpend();
			}
		}
	};

	private Animation.AnimationListener mCloseAniListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation arg0) {
			// no process.
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
			// no process.
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			mContentView.clearAnimation();
			// The menu is hidden only after the content has fully covered it again.
			mSlideMenu.setVisibility(View.INVISIBLE);

			mOpen = !mOpen;
			requestLayout();

			if (mSlideMenuListener != null) {
				mSlideMenuListener.onSlideClosed();
			}
		}
	};

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//	enum & interface 
	//
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public enum SlideType {
		SLIDE_LEFT(0),
		SLIDE_RIGHT(1);
		
		private int value = 0; 
		
		private SlideType(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		/**
		 * This overload compares by numeric value and does not override Object.equals; a null
		 * argument throws.
		 */
		public boolean equals(SlideType type) {
			return (value == type.getValue());
		}
		
		public static SlideType parseSlideType(int value) {
			if (value == SLIDE_LEFT.getValue()) {
				return SLIDE_LEFT;
			} else if (value == SLIDE_RIGHT.getValue()) {
				return SLIDE_RIGHT;
			}
			return null;
		}
	};
	
	/**
	 * 슬라이드 메뉴 리스너
	 * 슬라이드 메뉴를 열거나 닫았을때 처리
	 */
	public interface OnSlideMenuListener {
		/**
		 * Both callbacks run from onAnimationEnd, after mOpen has been flipped and a layout has
		 * been requested.
		 */
		public void onSlideOpend();
		public void onSlideClosed();
	}
}
