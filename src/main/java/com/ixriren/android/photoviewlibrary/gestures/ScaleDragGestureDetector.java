package com.ixriren.android.photoviewlibrary.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * GestureDetector over the platform's ScaleGestureDetector: pinch gives onScale, one-finger moves
 * beyond the touch slop give onDrag, and a fast lift after a drag gives onFling.
 */
public class ScaleDragGestureDetector implements GestureDetector {

	private final ScaleGestureDetector mScaleDetector;
	private final float mTouchSlop;
	private final float mMinimumVelocity;
	private OnGestureListener mListener;
	private VelocityTracker mVelocityTracker;
	private float mLastTouchX, mLastTouchY;
	private int mActivePointerId = -1;
	private boolean mIsDragging;

	public ScaleDragGestureDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scaleFactor = detector.getScaleFactor();
				if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
					return false;
				if (mListener != null)
					mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		mListener = listener;
	}

	@Override
	public boolean isScaling() {
		return mScaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mScaleDetector.onTouchEvent(ev);

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mActivePointerId = ev.getPointerId(0);
			mVelocityTracker = VelocityTracker.obtain();
			mVelocityTracker.addMovement(ev);
			mLastTouchX = ev.getX();
			mLastTouchY = ev.getY();
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that leads the drag went up: carry on with another one
			int index = ev.getActionIndex();
			if (ev.getPointerId(index) == mActivePointerId) {
				int newIndex = index == 0 ? 1 : 0;
				mActivePointerId = ev.getPointerId(newIndex);
				mLastTouchX = ev.getX(newIndex);
				mLastTouchY = ev.getY(newIndex);
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			int pointer = ev.findPointerIndex(mActivePointerId);
			if (pointer < 0)
				pointer = 0;
			float x = ev.getX(pointer), y = ev.getY(pointer);
			float dx = x - mLastTouchX, dy = y - mLastTouchY;
			if (!mIsDragging)
				mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
			if (mIsDragging) {
				if (!isScaling() && mListener != null)
					mListener.onDrag(dx, dy);
				mLastTouchX = x;
				mLastTouchY = y;
				if (mVelocityTracker != null)
					mVelocityTracker.addMovement(ev);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			if (mIsDragging && mVelocityTracker != null) {
				mVelocityTracker.addMovement(ev);
				mVelocityTracker.computeCurrentVelocity(1000);
				float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker.getYVelocity();
				if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity && mListener != null)
					mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			mActivePointerId = -1;
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		return true;
	}
}
