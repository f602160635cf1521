package com.ixriren.android.bizsuite.permission;

import java.util.List;

/**
 * 권한 확인 결과를 받는 listener (CheckPermission)
 */
public interface PermissionListener {

	/**
	 * 요청한 권한이 모두 허용되었을 때
	 * @param permissionList 요청한 권한 목록
	 */
	void onPermissionGranted(List<String> permissionList);

	/**
	 * 허용되지 않은 권한이 있을 때
	 * @param permissionList 허용되지 않은 권한 목록
	 */
	void onPermissionDenied(List<String> permissionList);
}
