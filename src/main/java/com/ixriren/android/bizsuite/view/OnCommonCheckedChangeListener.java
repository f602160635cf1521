package com.ixriren.android.bizsuite.view;

import android.view.View;

/**
 * checked상태를 가지는 객체들을 위한 interface
 */

public interface OnCommonCheckedChangeListener {
	/**
	 * 관리대상의 CheckedChanged event가 일어났을때
	 * @param radioLayout : event가 일어난 CheckLayout Instance
	 * @param checked : CheckLayout이 변한 후의 checkBox value, false / true
	 */
	public void onCheckedChanged(View radioLayout, boolean checked);

}
