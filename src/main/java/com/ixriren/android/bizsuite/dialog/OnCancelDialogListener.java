package com.ixriren.android.bizsuite.dialog;

import android.view.View;

/**
 * 다이얼로그 취소 버튼 리스너.
 * v is the pressed button, or null when the dialog is cancelled by the back key.
 */
public interface OnCancelDialogListener {
	public void onCancelClick(View v, Object result);
}
