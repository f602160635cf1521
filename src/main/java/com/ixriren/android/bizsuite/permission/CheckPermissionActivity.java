/*
 * Runs one permission request that CheckPermission.start hands over through a static slot, because
 * the listener can't travel in an Intent. onCreate takes the request and either shows the notice
 * popup or asks the system at once. onRequestPermissionsResult may then show the deny popup, which
 * can open the app settings screen. Paths that reach reportResult re-read the current grants,
 * finish and call the listener once. sPopupEnable is true from start until a result is reported or
 * the activity is destroyed.
 */
package com.ixriren.android.bizsuite.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;

import java.util.List;

/**
 * 권한 요청용 투명 Activity (manifest: Theme.Translucent).<br>
 * CheckPermission 이 넘긴 요청을 받아 안내 팝업, 시스템 권한 요청, 거부 안내 팝업을 차례로 보여주고
 * 결과를 요청의 PermissionListener 에 알린 뒤 닫힌다.
 */
public class CheckPermissionActivity extends Activity {

	/**
	 * These request codes tell the system permission result apart from the return from the app
	 * settings screen; no other code is acted on.
	 */
	private static final int		REQUEST_PERMISSION	= 100;
	private static final int		REQUEST_SETTING		= 101;

	/** 팝업(이 Activity)이 떠 있는 동안 true */
	private static boolean			sPopupEnable		= false;
	/** 다음에 시작될 Activity 가 처리할 요청 (listener 는 Intent 로 넘길 수 없다) */
	private static CheckPermission	sPendingRequest;

	/**
	 * Taken from sPendingRequest in onCreate; mReported then blocks a second report, for example a
	 * dialog click after the run has already ended.
	 */
	private CheckPermission			mRequest;
	private boolean					mReported;

	public static boolean isPopupEnable() {
		return sPopupEnable;
	}

	/**
	 * The slot and flag are set before startActivity because onCreate runs later and reads them; a
	 * second start before that overwrites the slot, so only the newer request runs.
	 */
	static void start(CheckPermission request) {
		sPendingRequest = request;
		sPopupEnable = true;
		Context context = request.mContext;
		Intent intent = new Intent(context, CheckPermissionActivity.class);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taking and clearing the slot ties each request to a single instance; any later onCreate
		// that finds it empty finishes without a popup.
		mRequest = sPendingRequest;
		sPendingRequest = null;
		if (mRequest == null) {
			// 프로세스가 다시 만들어진 경우 등: 알릴 곳이 없다
			sPopupEnable = false;
			finish();
			return;
		}
		sPopupEnable = true;
		if (mRequest.mNotiMessage != null) {
			showPopup(mRequest.mNotiMessage, mRequest.mNotiMessageGravity, mRequest.mNotiConfirmButton, mRequest.mNotiCancelButton,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								requestPermissions();
							} else {
								reportResult();
							}
						}
					});
		} else {
			requestPermissions();
		}
	}

	/**
	 * 허용되지 않은 권한만 시스템에 요청 (23 미만이거나 요청할 것이 없으면 바로 결과)
	 */
	private void requestPermissions() {
		// Only permissions still missing are requested: asking for CAMERA and RECORD_AUDIO while
		// CAMERA is granted requests only RECORD_AUDIO. In the notice-only run below API 23,
		// mPermissions is null, the list is empty, and the listener gets an empty granted list.
		List<String> denied = CheckPermission.getDeniedPermissions(this, mRequest.mPermissions);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || denied.isEmpty()) {
			reportResult();
			return;
		}
		requestPermissions(denied.toArray(new String[denied.size()]), REQUEST_PERMISSION);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_PERMISSION) {
			return;
		}
		// Grants are re-read from the system instead of grantResults, so the check covers every
		// requested permission, including ones granted before this run.
		if (mRequest.mDenyMessage != null && !CheckPermission.getDeniedPermissions(this, mRequest.mPermissions).isEmpty()) {
			// 거부 안내: 확인은 앱 설정 화면으로, 돌아오면 다시 확인한다
			showPopup(mRequest.mDenyMessage, mRequest.mDenyMessageGravity, mRequest.mDenyConfirmButton, mRequest.mDenyCancelButton,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
										Uri.fromParts("package", getPackageName(), null));
								// The settings screen's result code is ignored; reportResult
								// re-reads grants, so changes made there are what gets reported.
								startActivityForResult(intent, REQUEST_SETTING);
							} else {
								reportResult();
							}
						}
					});
		} else {
			reportResult();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SETTING) {
			reportResult();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If the activity ends before reportResult runs, only the flag is cleared and no listener
		// method is called.
		if (!mReported) {
			sPopupEnable = false;
		}
	}

	/**
	 * 현재 허용 상태로 결과를 알리고 닫는다
	 */
	private void reportResult() {
		if (mReported) {
			return;
		}
		mReported = true;
		sPopupEnable = false;
		// finish comes before the listener call, so the listener runs while this activity is
		// already finishing.
		finish();
		List<String> denied = CheckPermission.getDeniedPermissions(this, mRequest.mPermissions);
		if (denied.isEmpty()) {
			mRequest.notifyGranted();
		} else {
			mRequest.notifyDenied(denied);
		}
	}

	/**
	 * The dialog can't be cancelled, so it closes only through a button, and each button goes to
	 * the given listener. Null button texts fall back to string resources. Gravity is set after
	 * show because the message view exists only then.
	 */
	private void showPopup(String message, int gravity, String confirm, String cancel, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (mRequest.mPopupTitle != null) {
			builder.setTitle(mRequest.mPopupTitle);
		}
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(confirm != null ? confirm : getString(R.string.confirm), listener);
		// 23 미만 최초 안내는 권한 요청이 없으므로 확인 버튼만 둔다
		if (mRequest.mPermissions != null) {
			builder.setNegativeButton(cancel != null ? cancel : getString(R.string.cancel), listener);
		}
		AlertDialog dialog = builder.show();
		TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
		if (messageView != null) {
			messageView.setGravity(gravity);
		}
	}
}
