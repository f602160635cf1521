package com.ixriren.android.bizsuite.view;

import android.view.View;

/**
 * 3가지 checked 상태를 가지는 객체들을 위한 interface
 */

public interface OnCommon3StateCheckedChangeListener {

	/**
	 * Receives the view that changed and its new three-way state.
	 */
	public void onCheckedChanged(View view, Common3StateCheckBox.CheckState checkState);
}
