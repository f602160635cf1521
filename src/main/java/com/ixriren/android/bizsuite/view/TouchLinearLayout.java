/*
 * Handles touch itself: it tracks the pressed state, a click, a delayed long press and a single
 * horizontal swipe per gesture, and draws an optional drawable over its children while pressed.
 * ACTION_DOWN records the start point, sets the pressed state and posts a CheckForLongPress on
 * mHandler. ACTION_MOVE reports a swipe to OnTouchLinearLayoutListener once horizontal travel
 * passes horizontalMinDistance, and it cancels the press. ACTION_UP clicks only when neither a
 * long press nor a swipe happened. The mSwipeDetected and mHasPerformedLongPress flags are shared
 * across these cases and reset at the start and end of each gesture, and setEnabled also applies
 * to descendants.
 */
package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixriren.android.bizsuite.R;

/**
 * TouchLinearLayout
 */
public class TouchLinearLayout extends LinearLayout {

	private static final String TAG = TouchLinearLayout.class.getSimpleName();
	private Handler mHandler = new Handler();
	/**
	 * Set by CheckForLongPress when performLongClick reports the event as handled; it stops
	 * ACTION_UP from also performing a click.
	 */
	private boolean mHasPerformedLongPress;
	private CheckForLongPress mPendingCheckForLongPress;

	private OnTouchLinearLayoutListener listener;

	private float downX;
	private float downY;
	private float moveX;
	private float moveY;

	/** 최소 이동 거리 */
	private int horizontalMinDistance = 150;

	/**
	 * Drawn over the children by dispatchDraw only while pressed; when it is null there is no
	 * overlay and setPressed skips its invalidate.
	 */
	private Drawable mPressFrontSlideColor = null;

	public enum Action {
		LR, // Left to Right
		RL, // Right to Left
		None,
	}

	/**
	 * Direction of the swipe already reported in the current gesture; None means no swipe yet,
	 * which limits the listener to one call per gesture.
	 */
	private Action mSwipeDetected = Action.None;

	public TouchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		attributeSet(attrs);
	}

	public TouchLinearLayout(Context context) {
		this(context, null);
	}

	/**
	 * xml에서 영역의 속성을 받아온다.
	 *  @param attrs
	 */
	private void attributeSet(AttributeSet attrs) {
		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.TouchLinearLayout);
		if (arr != null) {
			int count = arr.getIndexCount();
			for (int i = 0; i < count; i++) {
				int attr = arr.getIndex(i);
				switch (attr) {
				case R.styleable.TouchLinearLayout_pressFrontSlideColor:
					this.setPressFrontSlideColor(arr.getDrawable(attr));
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
	}
	
	public void setHorizontalMinDistance(int horizontalMinDistance) {
		this.horizontalMinDistance = horizontalMinDistance;
	}

	public void setOnTouchLinearLayoutListener(
			OnTouchLinearLayoutListener lListener) {
		this.listener = lListener;
	}

	public interface OnTouchLinearLayoutListener {
		public void gestureMoveLeft(View v);
		public void gestureMoveRight(View v);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		{
			downX = event.getX();
			downY = event.getY();
			mSwipeDetected = Action.None;
			// The isPressed guard keeps a repeated DOWN from posting the long-press check again.
			if (!isPressed()) {
				mHasPerformedLongPress = false;
				if (mPendingCheckForLongPress == null) {
					mPendingCheckForLongPress = new CheckForLongPress();
				}
				removeLongPressCallback();
				// The long press fires after the system long-press timeout plus an extra 500 ms;
				// if the timeout is 500 ms, the check runs after 1000 ms.
				mHandler.postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout() + 500); 
				setPressed(true);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		{
			downX = 0;
			downY = 0;
			moveX = 0;
			moveY = 0;
			if (isPressed()) {
				// A click happens only if the long press has not fired and no swipe was reported
				// in this gesture.
				if (!mHasPerformedLongPress) {
					removeLongPressCallback();
					if (mSwipeDetected == Action.None) {
						performClick(); 
					}
				}
				setPressed(false);
			}
			mSwipeDetected = Action.None;
			break;
		}
		case MotionEvent.ACTION_MOVE:
		{
			moveX = event.getX();
			moveY = event.getY();
			// diffX is start minus current, so a negative value means the finger moved right; a
			// drag from x 50 to 250 gives -200, which passes the default 150 and counts as a
			// left-to-right swipe.
			float diffX = downX - moveX;
			float diffY = downY - moveY;
			
			/*
			 * getTop() 
			 * 	: 
			 *  Top position of this view relative to its parent.
			 *  
			 *  getBottom() 
			 *  	: 
			 * 	Bottom position of this view relative to its parent.
			 */
			float valueX = moveX + getLeft();
			// Converts the touch point to parent coordinates so it can be compared with
			// getLeft..getBottom below.
			float valueY = moveY + getTop();
			// 좌우 핸들링
			if (Math.abs(diffX) > horizontalMinDistance) {
				// The press and the pending long press are cancelled here only when a listener is
				// set; without one, the bounds check below decides.
				if (listener != null && isPressed()) {
					if (!mHasPerformedLongPress) {
						removeLongPressCallback();
					}
					setPressed(false);
				}
				if (diffX < 0) // Left to Right swipe
				{
					if (listener != null && mSwipeDetected == Action.None) {
						mSwipeDetected = Action.LR;
						listener.gestureMoveRight(this);
					}
					// Returns at once while past the threshold, so the bounds check below is
					// skipped for these moves.
					return true;
				} else if (diffX > 0) // Right to left swipe
				{
					if (listener != null && mSwipeDetected == Action.None) {
						mSwipeDetected = Action.RL;
						listener.gestureMoveLeft(this);
					}
					return true;
				}
			}

			// The press is kept only while no swipe has been reported and the finger stays inside
			// the view's bounds; otherwise the press and its pending long press are dropped, so
			// lifting the finger will not click.
			if (mSwipeDetected == Action.None
					&& (getLeft() <= valueX && valueX <= getRight()
							&& getTop() <= valueY && valueY <= getBottom())) {
			} else {
				if (isPressed()) {
					if (!mHasPerformedLongPress) {
						removeLongPressCallback();
					}
					setPressed(false);
				}
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			if (isPressed()) {
				setPressed(false);
			}
			if (!mHasPerformedLongPress) {
				removeLongPressCallback();
			}
			mSwipeDetected = Action.None;
			break;
		}
		default :
			break;
		}
		// Consumes every event while enabled, so the rest of the gesture is delivered here.
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Regaining window focus clears any leftover pressed look.
		if (hasWindowFocus) {
			setPressed(false);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		if (mPressFrontSlideColor != null) {
			// A redraw is needed so that dispatchDraw adds or removes the overlay.
			invalidate();
		}
	}

	/**
	 * 선택된 시 보여지는 전경색 설정
	 * @param resId
	 */
	public void setPressFrontSlideResource(int resId) {
		if (resId == 0) {
			// A resource id of 0 is rejected with IllegalArgumentException before any lookup.
			throw new IllegalArgumentException("resId is wrong~! (resId : " + resId + ")");
		}

		setPressFrontSlideColor(getResources().getDrawable(resId));
	}

	/**
	 * 선택된 시 보여지는 전경색 설정
	 * @param color
	 */
	public void setPressFrontSlideColor(int color) {
		setPressFrontSlideColor(new ColorDrawable(color));
	}

	/**
	 * 선택된 시 보여지는 전경색 설정
	 * @param pressFrontSlideColor
	 */
	public void setPressFrontSlideColor(Drawable pressFrontSlideColor) {
		// Only stores the drawable without invalidating, so the change appears on the next pressed
		// redraw.
		this.mPressFrontSlideColor = pressFrontSlideColor;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Applies the same enabled state to the descendants as well.
		setChildEnable(this, enabled);
	}

	private void setChildEnable(View parent, boolean enabled) {
		if (parent == null || !(parent instanceof ViewGroup)) {
			return;
		}

		ViewGroup parentGroup = (ViewGroup) parent;
		if (parentGroup.getChildCount() <= 0) {
			return;
		}

		for (int i = 0; i < parentGroup.getChildCount(); i++) {
			View child = parentGroup.getChildAt(i);
			child.setEnabled(enabled);
			// Nested TouchLinearLayouts are not recursed into here, because their own setEnabled
			// override handles their children.
			if (!(child instanceof TouchLinearLayout)) {
				setChildEnable(child, enabled);	
			}
		}
	}

	private void removeLongPressCallback() {
		if (mPendingCheckForLongPress != null) {
			mHandler.removeCallbacks(mPendingCheckForLongPress);
		}
	}

	class CheckForLongPress implements Runnable {
		public void run() {
			// Runs on mHandler's thread after the delay, and sets the flag only if
			// performLongClick returned true.
			if (performLongClick()) {
				mHasPerformedLongPress = true;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so the overlay sits on top of them, inset by the padding.
		if (isPressed() && mPressFrontSlideColor != null) {
			int top = getPaddingLeft();
			int left = getPaddingTop();
			int right = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
			int bottom = getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());

			mPressFrontSlideColor.setBounds(top, left, right + top, bottom + left);
			mPressFrontSlideColor.draw(canvas);
		}

	}
}
