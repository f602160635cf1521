package com.ixriren.android.bizsuite.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

	/**
	 * 소프트 키보드를 보이거나(show) 숨긴다. The focused view of the window is used, or its decor
	 * view when nothing has focus.
	 */
	public static void softKeyboardLuncher(Window window, boolean show) {
		if (window == null) {
			return;
		}
		View view = window.getCurrentFocus();
		if (view == null) {
			view = window.getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			// 창이 아직 붙기 전(onCreate)에도 보이도록 입력 모드를 함께 지정
			int adjust = window.getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
			window.setSoftInputMode(adjust | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			if (imm != null) {
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		} else {
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
}
