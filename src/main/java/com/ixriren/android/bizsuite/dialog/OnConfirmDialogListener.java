package com.ixriren.android.bizsuite.dialog;

import android.view.View;

/**
 * 다이얼로그 확인 버튼 리스너.
 * v is the pressed button; result is the dialog's value (the input text of DialogInputMessage,
 * null for DialogMessageConfirm).
 */
public interface OnConfirmDialogListener {
	public void onConfirmClick(View v, Object result);
}
