/*
 * Callback that takes a View and a MotionEvent and returns a boolean.
 */
package com.ixriren.android.memo.listener;

import android.view.MotionEvent;
import android.view.View;

public interface DPenTouchListener {

	boolean onTouchFinger(View v, MotionEvent event);
	
}
