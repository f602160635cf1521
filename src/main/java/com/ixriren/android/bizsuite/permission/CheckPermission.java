package com.ixriren.android.bizsuite.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 실행 중 권한 확인.<br>
 * 이미 모두 허용되어 있으면 listener 에 바로 알리고, 아니면 CheckPermissionActivity 를 띄워
 * 안내 팝업 → 시스템 권한 요청 → (거부 시) 거부 안내 팝업 순으로 진행한 뒤 결과를 알린다.
 */
public class CheckPermission {

	final Context		mContext;
	String				mPopupTitle;
	String				mNotiMessage;
	int					mNotiMessageGravity	= Gravity.CENTER;
	String				mNotiConfirmButton;
	String				mNotiCancelButton;
	String				mDenyMessage;
	int					mDenyMessageGravity	= Gravity.CENTER;
	String				mDenyConfirmButton;
	String				mDenyCancelButton;
	PermissionListener	mListener;
	String[]			mPermissions;

	public CheckPermission(Context context) {
		mContext = context;
	}

	public void setPopupTitle(String title) {
		mPopupTitle = title;
	}

	/** 권한 요청 전에 보여줄 안내 문구 (null 이면 안내 없이 바로 요청) */
	public void setNormalPermissionNotiMessage(String message) {
		mNotiMessage = message;
	}

	public void setNormalPermissionNotiMessageGravity(int gravity) {
		mNotiMessageGravity = gravity;
	}

	public void setNormalPermissionNotiConfirmButton(String text) {
		mNotiConfirmButton = text;
	}

	public void setNormalPermissionNotiCancelButton(String text) {
		mNotiCancelButton = text;
	}

	/** 거부되었을 때 보여줄 문구 (null 이면 팝업 없이 거부를 알린다). 확인 버튼은 앱 설정 화면으로 이동 */
	public void setDenyMessage(String message) {
		mDenyMessage = message;
	}

	public void setDenyMessageGravity(int gravity) {
		mDenyMessageGravity = gravity;
	}

	public void setDenyConfirmButton(String text) {
		mDenyConfirmButton = text;
	}

	public void setDenyCancelButton(String text) {
		mDenyCancelButton = text;
	}

	public void setPermissionListener(PermissionListener listener) {
		mListener = listener;
	}

	public void setPermissions(String... permissions) {
		mPermissions = permissions;
	}

	/**
	 * 권한 확인 시작
	 */
	public void check() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// 23 미만은 설치 때 허용된다. 권한 없이 안내 문구만 준 경우(최초 안내)만 팝업을 띄운다
			if (mPermissions == null && mNotiMessage != null) {
				CheckPermissionActivity.start(this);
			} else {
				notifyGranted();
			}
			return;
		}
		if (getDeniedPermissions(mContext, mPermissions).isEmpty()) {
			notifyGranted();
		} else {
			CheckPermissionActivity.start(this);
		}
	}

	void notifyGranted() {
		if (mListener != null) {
			mListener.onPermissionGranted(mPermissions == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(mPermissions)));
		}
	}

	void notifyDenied(List<String> denied) {
		if (mListener != null) {
			mListener.onPermissionDenied(denied);
		}
	}

	/**
	 * 허용되지 않은 권한 목록
	 */
	static List<String> getDeniedPermissions(Context context, String[] permissions) {
		List<String> denied = new ArrayList<String>();
		if (permissions == null) {
			return denied;
		}
		for (String permission : permissions) {
			if (!isSelectedPermission(context, permission)) {
				denied.add(permission);
			}
		}
		return denied;
	}

	/**
	 * 앱 사용에 꼭 필요한 권한.<br>
	 * 저장소: 28 이하는 쓰기(읽기 포함), 29~32 는 읽기. 33 이상은 앱 전용 폴더만 쓰므로 없다.
	 * (WRITE_EXTERNAL_STORAGE 는 manifest 에서 maxSdkVersion 28)
	 */
	public static String[] getEssentialPermission() {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			return new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			return new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
		}
		return new String[0];
	}

	/**
	 * 필수 권한이 모두 허용되어 있는지
	 */
	public static boolean isEssentialPermission(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return getDeniedPermissions(context, getEssentialPermission()).isEmpty();
	}

	/**
	 * 해당 권한이 허용되어 있는지
	 */
	public static boolean isSelectedPermission(Context context, String permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** 카메라 권한 확인 (message : 요청 전 안내 문구, null 이면 없음) */
	public static void checkCameraPermission(Context context, String message, PermissionListener listener) {
		checkPermission(context, message, listener, Manifest.permission.CAMERA);
	}

	/** 연락처 읽기 권한 확인 */
	public static void checkContactPermission(Context context, String message, PermissionListener listener) {
		checkPermission(context, message, listener, Manifest.permission.READ_CONTACTS);
	}

	/** 녹음(마이크) 권한 확인 */
	public static void checkMicPermission(Context context, String message, PermissionListener listener) {
		checkPermission(context, message, listener, Manifest.permission.RECORD_AUDIO);
	}

	/** 전화 걸기 권한 확인 */
	public static void checkCallPermission(Context context, String message, PermissionListener listener) {
		checkPermission(context, message, listener, Manifest.permission.CALL_PHONE);
	}

	private static void checkPermission(Context context, String message, PermissionListener listener, String permission) {
		CheckPermission checkPermission = new CheckPermission(context);
		checkPermission.setNormalPermissionNotiMessage(message);
		checkPermission.setPermissionListener(listener);
		checkPermission.setPermissions(permission);
		checkPermission.check();
	}
}
