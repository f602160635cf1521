/*
 * Contract for consuming touch events, reporting active scaling, and delivering gestures to a
 * listener.
 */
package com.ixriren.android.photoviewlibrary.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public abstract boolean onTouchEvent(MotionEvent event);

	public abstract boolean isScaling();

	public abstract void setOnGestureListener(OnGestureListener listener);
}
