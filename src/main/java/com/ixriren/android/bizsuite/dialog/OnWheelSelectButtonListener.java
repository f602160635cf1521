package com.ixriren.android.bizsuite.dialog;

/**
 * 하단 선택(휠/목록) 다이얼로그의 확인/취소 리스너.
 * confirm gets the selected value: a Long (time millis) from WebViewBottomWheelDate, the selected
 * SelectListData (or null) from WebViewBottomSelectList.
 */
public interface OnWheelSelectButtonListener {
	public void confirm(Object selected);

	public void cancel();
}
