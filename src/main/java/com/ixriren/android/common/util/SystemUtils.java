package com.ixriren.android.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Static helpers that read device storage, identity, telephony, display and package information
 * through a Context.
 */
public class SystemUtils {
	
	private final static String TAG = SystemUtils.class.getSimpleName();
	/**
	 * The external-storage size methods return this when storage is not mounted.
	 */
	public final static int	ERROR				= -1;		// Error

	/**
	 * 외부 메모리가 있는지 체크한다.
	 * 
	 * @return
	 */
	public static boolean externalMemoryAvailable() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
		if (state.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	/**
	 * 디바이스 내부에 남은 용량을 조회한다.
	 * 
	 * @return
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Both factors are long, so the product does not overflow int for volumes above 2 GB.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * 디바이스 내부의 전체 용량을 조회한다.
	 * 
	 * @return
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * 디바이스 외부에 남은 용량을 조회한다.
	 * 
	 * @return 외부 스토리지가 없으면 ERROR(-1) 리턴
	 */
	public static long getAvailableExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			return ERROR;
		}
	}

	/**
	 * 디바이스 외부의 전체 용량을 조회한다.
	 * 
	 * @return 외부 스토리지가 없으면 ERROR(-1) 리턴
	 */
	public static long getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return ERROR;
		}
	}

	/**
	 * ANDROID_ID를 포함한 유일한 ID 값을 추출한다.
	 * 
	 * @param context
	 * @return
	 */
	public static String getUniqueDeviceID(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, androidId; 
		tmDevice = "";
		// Prepending "" turns a null ANDROID_ID into the text "null", which is then hashed like
		// any other value.
		androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The same ANDROID_ID always yields the same UUID. Only its 32-bit hash feeds the high
		// half, so different IDs can collide.
		String deivceUid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmDevice.hashCode()).toString();
		return deivceUid; 
	}
	
	/** Method 내용 =  <p>
	 * 최상위 어플리게이션 이름을 조회한다.<p>
	 * @param aContext	: 컨텍스트
	 * @param count			: 조회순위
	 * @return	최상위 액티비티의 ComponentName (없으면 null)
	 */
	public static ComponentName getFindTopAppProcesses(Context aContext, int count){
		// A count of zero or less falls back to 10. Only the first task, the most recent one, is
		// used either way.
		if (count == 0 || count < 0 )
			count = 10;
		
		ComponentName component = null;
		ActivityManager mAm = (ActivityManager)aContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> topAppList = mAm.getRunningTasks(count);
		if (topAppList.isEmpty()) 
			return component;
		component = topAppList.get(0).topActivity;
		return component;
	}
	
	/** Method 내용 =  <p>
	 * wifi 의 MAC주소를 참조한다.<p>
	 * @param wifiManager WifiManager.
	 * @return MAC주소,(null : 실패.)
	 */
	public static String getWifiMacAddress(WifiManager wifiManager) {
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info == null)
			return null;
		return info.getMacAddress();
	}
	
	/** Method 내용 =  <p>
	 * wifi 의 MAC주소를 참조한다.<p>
	 * @param context 컨텍스트.
	 * @return MAC주소,(null : 실패.)
	 */
	public static String getWifiMacAddress(Context context) {
		
		String className;
		String macAddress = null;
		// A null context only changes the log label. The call below then throws, the catch block
		// absorbs the exception, and null is returned.
		if(context == null){
			className = TAG;
		}else{
			className = context.getClass().getName();
		}
		try {
			WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			macAddress = getWifiMacAddress(wifiManager);
			// If no address is available and Wi-Fi is off, Wi-Fi is switched on temporarily. The
			// loop polls up to 50 times at 100 ms, about 5 seconds in total, and an interrupt only
			// skips the rest of one sleep.
			if (macAddress == null) {
				boolean isWifiOn = wifiManager.isWifiEnabled();
				if (! isWifiOn) {
					wifiManager.setWifiEnabled(true);
					
					int idx = 0;
					while (idx < 50 && ! wifiManager.isWifiEnabled()) {
						try {
							Thread.sleep(100);
						}
						catch (InterruptedException e) {
						}
						idx++;
					}
					Log.d(TAG, "[" + className + "] setWifiEnabled - on");
				}
				
				macAddress = getWifiMacAddress(wifiManager);
				// Wi-Fi is switched back off only when this method turned it on.
				if (! isWifiOn) {
					wifiManager.setWifiEnabled(false);
					Log.d(TAG, "[" + className + "] setWifiEnabled - off");
				}
			}
			// A single trailing newline is removed from the reported address.
			if (macAddress != null && macAddress.endsWith("\n")) {
				macAddress = macAddress.substring(0, macAddress.length() - 1);
			}
			Log.d(TAG, "[" + className + "] macAddress= " + macAddress);
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "[" + className + "] getMacAddress failed : " + e.getMessage());
		}
		return macAddress;
	}
	
	public static String getPhoneNumber(Context context) {
		final TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = tMgr.getLine1Number();
		// A missing line number becomes an empty string, so callers never receive null from here.
		if( phoneNumber == null)
			phoneNumber = "";
		return phoneNumber;
	}
	
	/** Method 내용 =  <p>
	 * 단말기의 통신사업자명을 가져온다.<p>
	 * @param context
	 * @return 통신사업자명
	 */
	public static String getNetworkType(Context context) {
		TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tMgr.getNetworkOperatorName();
	}

	/** Method 내용 =  <p>
	 * 단말기의 폭의 픽셀갑 <p>
	 * @param context 컨텍스트
	 * @return 폭의 픽셀값
	 */
	public static int getPhoneWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Pixel width of the default display in its current orientation.
		return windowManager.getDefaultDisplay().getWidth();
	}

	/** Method 내용 =  <p>
	 * 단말기의 높이의 픽셀갑 <p>
	 * @param context 컨텍스트
	 * @return 높이의 픽셀값
	 */
	public static int getPhoneHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay().getHeight();
	}

	/** Method 내용 =  <p>
	 * 패키지(어플리게이션) 의 버전코드를 리턴한다.<p>
	 * @param context
	 * @return
	 */
	public static int getPackageVersionCode(Context context) {
		int versionCode = 0;
        try {
        	// If the package is not found, versionCode stays 0.
        	PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		return versionCode;
	}
	
	/** Method 내용 =  <p>
	 * 패키지(어플리게이션)의 버전명 리턴한다.<p>
	 * @param context
	 * @return
	 */
	public static String getPackageVersionName(Context context) {
		String versionName = null;
        try {
        	// If the package is not found, versionName stays null.
        	PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		return versionName;
	}
}
