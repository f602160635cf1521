package com.ixriren.android.common.ui;

import android.view.View;
import android.widget.EditText;

/**
 * EditText OnClickListener 기본 구현 method Class
 * 
 * 
 */
public class EditTextOnClickEventHandler {

	/**
	 * Edit Text reset event
	 */
	public static View.OnClickListener INIT = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cast throws ClassCastException if this listener is attached to a view that is
			// not an EditText.
			EditText editTxt = (EditText) v;
			editTxt.setText("");
		}
	};
	
}
