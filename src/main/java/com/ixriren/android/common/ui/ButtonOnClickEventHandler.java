package com.ixriren.android.common.ui;

import android.view.View;

/**
 * Button OnClickListener 기본 구현 method Class
 * 
 *
 */
public class ButtonOnClickEventHandler {

	/**
	 * 아무 동작도 하지 않는 on click event
	 */
	public static View.OnClickListener CLOSE = new View.OnClickListener() {
		
		// The body is empty, so a click is consumed with no effect.
		@Override
		public void onClick(View v) {
		}
	};
	
}
