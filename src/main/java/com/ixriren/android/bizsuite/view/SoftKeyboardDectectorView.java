package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.view.View;

/**
 * 화면 전체 크기로 붙여 두면, 높이 변화로 소프트 키보드가 올라오고 내려가는 것을 알려주는 View.<br>
 * (windowSoftInputMode adjustResize 에서 동작, 터치는 받지 않는다)
 */
public class SoftKeyboardDectectorView extends View {

	/**
	 * 키보드가 올라왔을 때
	 */
	public interface OnShownKeyboardListener {
		public void onShowSoftKeyboard();
	}

	/**
	 * 키보드가 내려갔을 때
	 */
	public interface OnHiddenKeyboardListener {
		public void onHiddenSoftKeyboard();
	}

	/** 키보드로 볼 최소 높이 변화 (dp) */
	private static final int		MIN_KEYBOARD_HEIGHT_DP	= 100;

	private boolean					mShown;
	private OnShownKeyboardListener	mShownListener;
	private OnHiddenKeyboardListener	mHiddenListener;

	public SoftKeyboardDectectorView(Context context) {
		super(context);
	}

	public void setOnShownKeyboard(OnShownKeyboardListener listener) {
		mShownListener = listener;
	}

	public void setOnHiddenKeyboard(OnHiddenKeyboardListener listener) {
		mHiddenListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 처음 배치나 회전(폭 변화)은 키보드로 보지 않는다
		if (oldh == 0 || w != oldw) {
			return;
		}
		int min = (int) (MIN_KEYBOARD_HEIGHT_DP * getResources().getDisplayMetrics().density);
		if (oldh - h > min && !mShown) {
			mShown = true;
			if (mShownListener != null) {
				mShownListener.onShowSoftKeyboard();
			}
		} else if (h - oldh > min && mShown) {
			mShown = false;
			if (mHiddenListener != null) {
				mHiddenListener.onHiddenSoftKeyboard();
			}
		}
	}
}
