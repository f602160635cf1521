/*
 * A configurable dialog backing download-folder actions: it creates a folder, renames a folder,
 * confirms a deletion, shows an alert or shows progress, all with one layout. Callers set the
 * type, texts, input line count and listener through the setters, then show the dialog. onCreate
 * reads those fields once, hides both button groups, and reveals the views the chosen type needs.
 * Confirm buttons hand the input field's text to OnConfirmDialogListener and then dismiss. Cancel
 * buttons call cancel(), so a cancel listener passed to the three-argument constructor runs.
 */
package com.ixriren.android.bizsuite.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;

public class DownloadFileDialog extends Dialog {

	/**
	 * Values for setDialogType; onCreate's switch has a case for each, and any other value leaves
	 * both button groups hidden.
	 */
	public static final int DIALOG_MAKE_FOLDER = 100;
	public static final int DIALOG_RENAME_FOLDER = 101;
	public static final int DIALOG_DELETE_FILE = 102;
	public static final int DIALOG_ALERT_MESSAGE = 103;
	public static final int DIALOG_PROGRESS = 104;

	/**
	 * These input constants are not read anywhere in this class.
	 */
	public static final int INPUT_NORMAL = 0;
	public static final int INPUT_PASSWORD = 1;
	public static final int INPUT_NUMBER = 2;

	private static final int DEFAULT_TEXT_MAX_LINE = 1;

	/**
	 * Each constructor defaults this to DIALOG_ALERT_MESSAGE and the line count to 1, so a dialog
	 * shown without setters is a one-button alert.
	 */
	private int dialogType;
	private OnConfirmDialogListener listener;
	private String title, message, editTextMessage;
	private int editTextMaxLine;

	public DownloadFileDialog(Context context) {
		super(context);
		dialogType = DIALOG_ALERT_MESSAGE;
		editTextMaxLine = DEFAULT_TEXT_MAX_LINE;
	}

	public DownloadFileDialog(Context context, int theme) {
		super(context, theme);
		dialogType = DIALOG_ALERT_MESSAGE;
		editTextMaxLine = DEFAULT_TEXT_MAX_LINE;
	}

	public DownloadFileDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		dialogType = DIALOG_ALERT_MESSAGE;
		editTextMaxLine = DEFAULT_TEXT_MAX_LINE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_download_file);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// With a transparent window background, only the layout's own drawables show behind the
		// content.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setGravity(Gravity.CENTER);

		View btnConfirm, btnCancel;

		btnConfirm = findViewById(R.id.btn_group_confirm);
		btnCancel = findViewById(R.id.btn_group_confirm_cancel);
		// Both groups start hidden so each case below reveals only the group it wires;
		// btn_group_confirm_cancel holds both a confirm and a cancel button, btn_group_confirm
		// holds only a confirm.
		btnConfirm.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);

		ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
		ImageView icon = (ImageView) findViewById(R.id.icon);
		TextView tv = (TextView) findViewById(R.id.title);
		TextView tv2 = (TextView) findViewById(R.id.message);
		EditText et = (EditText) findViewById(R.id.input);
		// Only counts above 1 change the field, e.g. setMaxInputLineCount(3) fixes the input at
		// exactly three lines; otherwise the layout's own sizing is kept.
		if (DEFAULT_TEXT_MAX_LINE < editTextMaxLine) {
			et.setMinLines(editTextMaxLine);
			et.setMaxLines(editTextMaxLine);
		}

		switch (dialogType) {
			// Create-folder mode keeps the input visible and hides the message line, so the typed
			// name is the only thing the confirm button returns.
			case DIALOG_MAKE_FOLDER: // 입력창 있는 다이얼로그
				btnCancel.setVisibility(View.VISIBLE);
				// 타입에 따라서 아이콘바꾸기
				icon.setVisibility(View.VISIBLE);
				// 타이틀 변경
				tv.setText(getContext().getString(R.string.download_file_dialog_title_make_directory));
				tv2.setVisibility(View.GONE);

				// ok 제목 변경하기
				ImageView icon1 = (ImageView) btnCancel.findViewById(R.id.confirm_icon);
				icon1.setImageResource(R.drawable.icon_cfm_selector);
				TextView text1 = (TextView) btnCancel.findViewById(R.id.confirm_text);
				text1.setText(getContext().getString(R.string.download_file_dialog_btn_ok_make_directory));

				// 확인 리스너 만들기
				btnCancel.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a listener the button still dismisses, so the typed text is
						// dropped.
						if (listener != null) {
							EditText et = (EditText) findViewById(R.id.input);
							listener.onConfirmClick(v, et.getText().toString());// 다이얼로그
																				// 이벤트
						}
						dismiss();
					}
				});

				// cancel 제목 변경하기
				ImageView icon3 = (ImageView) findViewById(R.id.cancel_icon);
				icon3.setImageResource(R.drawable.icon_cancel_selector);
				TextView text3 = (TextView) findViewById(R.id.cancel_text);
				text3.setText(getContext().getString(R.string.download_file_dialog_btn_cancel));

				// cancel 리스너 만들기
				findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// cancel() goes through the dialog's cancel path instead of dismiss(), so
						// the caller can tell it apart from a confirm.
						cancel();
					}
				});

				break;
			case DIALOG_RENAME_FOLDER:
				btnCancel.setVisibility(View.VISIBLE);
				// 타입에 따라서 아이콘바꾸기
				icon.setVisibility(View.VISIBLE);
				// 타이틀 변경
				tv.setText(getContext().getString(R.string.download_file_dialog_title_rename_directory));
				tv2.setVisibility(View.GONE);
				// A null editTextMessage leaves the field unfilled, so setEditText must run before
				// show() to show the current folder name.
				if (editTextMessage != null)
					et.setText(editTextMessage);
				// ok 제목 변경하기
				icon1 = (ImageView) btnCancel.findViewById(R.id.confirm_icon);
				icon1.setImageResource(R.drawable.icon_edt_selector);
				text1 = (TextView) btnCancel.findViewById(R.id.confirm_text);
				text1.setText(getContext().getString(R.string.download_file_dialog_title_rename_directory));
				// 확인 리스너 만들기
				btnCancel.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							EditText et = (EditText) findViewById(R.id.input);
							listener.onConfirmClick(v, et.getText().toString());// 다이얼로그
																				// 이벤트
						}
						dismiss();
					}
				});

				// cancel 제목 변경하기
				icon3 = (ImageView) findViewById(R.id.cancel_icon);
				icon3.setImageResource(R.drawable.icon_cancel_selector);
				text3 = (TextView) findViewById(R.id.cancel_text);
				text3.setText(getContext().getString(R.string.download_file_dialog_btn_cancel));

				// cancel 리스너 만들기
				findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel();
					}
				});
				break;
			case DIALOG_DELETE_FILE:
				btnCancel.setVisibility(View.VISIBLE);
				// Delete mode hides the input, yet the confirm handler below still reads it and
				// passes that text to the listener.
				et.setVisibility(View.GONE);
				// Only this case reads the stored title; the other types use fixed string
				// resources or keep the layout's title.
				if (title != null)
					tv.setText(title);
				// With no message set, a stock delete-confirmation text from resources is shown.
				if (message != null) {
					tv2.setText(message);
				} else {
					tv2.setText(getContext().getString(R.string.download_file_dialog_delete_file_confirm_message));
				}

				// ok 제목 변경하기
				icon1 = (ImageView) btnCancel.findViewById(R.id.confirm_icon);
				icon1.setImageResource(R.drawable.icon_delete_selector);
				text1 = (TextView) btnCancel.findViewById(R.id.confirm_text);
				text1.setText(getContext().getString(R.string.download_file_dialog_btn_ok_delete_file));
				// 확인 리스너 만들기
				btnCancel.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							EditText et = (EditText) findViewById(R.id.input);
							listener.onConfirmClick(v, et.getText().toString());// 다이얼로그
																				// 이벤트
						}
						dismiss();
					}
				});

				// cancel 제목 변경하기
				icon3 = (ImageView) findViewById(R.id.cancel_icon);
				icon3.setImageResource(R.drawable.icon_cancel_selector);
				text3 = (TextView) findViewById(R.id.cancel_text);
				text3.setText(getContext().getString(R.string.download_file_dialog_btn_cancel));

				// cancel 리스너 만들기
				findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel();
					}
				});
				break;
			case DIALOG_ALERT_MESSAGE:
				// An alert uses the single-button group, so there is no cancel button to wire
				// here.
				btnConfirm.setVisibility(View.VISIBLE);
				et.setVisibility(View.GONE);
				tv.setText(getContext().getString(R.string.alert));
				if (message != null)
					tv2.setText(message);
				// ok 제목 변경하기
				icon1 = (ImageView) btnConfirm.findViewById(R.id.confirm_icon);
				icon1.setImageResource(R.drawable.icon_cfm_selector);
				text1 = (TextView) btnConfirm.findViewById(R.id.confirm_text);
				text1.setText(getContext().getString(R.string.download_file_dialog_btn_confirm));
				// 확인 리스너 만들기
				btnConfirm.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							EditText et = (EditText) findViewById(R.id.input);
							listener.onConfirmClick(v, et.getText().toString());// 다이얼로그
																				// 이벤트
						}
						dismiss();
					}
				});
				break;
			case DIALOG_PROGRESS:
				// Progress mode makes no button group visible and sets no listener, so closing it
				// is up to the caller.
				progress.setVisibility(View.VISIBLE);
				et.setVisibility(View.GONE);
				tv2.setText(getContext().getString(R.string.download_file_dialog_delete_file_ing_message));
				break;
		}

	}

	/**
	 * 확인 다이얼로그 눌렀을 때 Listener 지정
	 * 
	 * @param listener
	 *            {@link OnConfirmDialogListener}
	 */
	public void setOnConfirmDialogListener(OnConfirmDialogListener listener) {
		// Only confirm buttons use this listener, and they read it when clicked, so it can be set
		// or replaced after show().
		this.listener = listener;
	}

	/**
	 * Title 지정
	 * 
	 * @param title
	 *            Title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Message 지정
	 * 
	 * @param message
	 *            Message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Edit message 지정
	 * 
	 * @param editTextMessage
	 *            edit message
	 */
	public void setEditText(String editTextMessage) {
		this.editTextMessage = editTextMessage;
	}

	/**
	 * 입력상자에 입력 가능한 최대 줄수 지정
	 * 
	 * @param editTextMaxLine
	 *            최대 줄수
	 */
	public void setMaxInputLineCount(int editTextMaxLine) {
		// Values of 1 or less are ignored and keep the current count, e.g. 0 leaves it at 1.
		if (DEFAULT_TEXT_MAX_LINE >= editTextMaxLine) {
			return;
		} else {
			this.editTextMaxLine = editTextMaxLine;
		}
	}

	/**
	 * 생성할 다이얼로그 타입 지정
	 * 
	 * @param dialogType
	 *            다이얼로그 타입
	 */
	public void setDialogType(int dialogType) {
		// Read only in onCreate, so changing it after the dialog is first created does not rebuild
		// the views.
		this.dialogType = dialogType;
	}

}
