/*
 * Sets up process-wide services and keeps shared app state in static fields. attachBaseContext
 * installs MultiDex. onCreate configures the Universal Image Loader with a disk cache in the
 * external cache path and, on Android O and later, registers the common notification channel. The
 * static fields hold the session, a map from protocol id to ProtocolInfo that getConnectUrl reads,
 * menu function flags, logo data and custom buttons. The same class also applies downloaded
 * organization temp tables, resolves cache subdirectories, styles list rows and converts dp values
 * to pixels.
 */
package com.ixriren.android.bizsuite;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.ixriren.android.bizsuite.data.CustomButtonInfo;
import com.ixriren.android.bizsuite.data.FuctionInfo;
import com.ixriren.android.bizsuite.data.LogoData;
import com.ixriren.android.bizsuite.data.ProtocolInfo;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.gcm.BizboxGCMReceiver;
import com.ixriren.android.bizsuite.preference.SettingSharedPreferences;
import com.ixriren.android.bizsuite.receiver.OrganizeReceiver;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class BizBoxSuiteApp extends Application {

	public static final String TAG = BizBoxSuiteApp.class.getSimpleName();
	public static final boolean DEBUG = false;
	public static final boolean IS_TEST = false;

	private static final boolean DEVELOPER_MODE = false;
	public static final String DEFAULT_SERVER_URL = "http://gateway.example/Intro";

	public static final String ORGANIZATION_ZIP_FILENAME = "organization.gz";

	public static final int NETWORK_TIMEOUT = 60000;
	/**
	 * Together with IMAGE_LOADER_CACHE_HEIGHT, this gives the maximum size of images kept in the
	 * memory and disk caches in initImageLoader.
	 */
	public static final int IMAGE_LOADER_CACHE_WIDTH = 240;
	public static final int IMAGE_LOADER_CACHE_HEIGHT = 400;

	public static final int RECENT_PARSING_MAX_COUNT = 10;
	public static final int NOTE_GROUP_PARSING_MAX_COUNT = 0;

	public static SessionData sessionData = null;
	/**
	 * Keys are protocol ids when setListProtocalInfo fills the map, and bundle keys when
	 * setBundleProtocol fills it.
	 */
	public static HashMap<String, ProtocolInfo> hmProtocalInfo = null;

	private static ArrayList<FuctionInfo> menuFunctionList = null;
	private static ArrayList<CustomButtonInfo> customButtonInfoList = null;
	private static ArrayList<LogoData> customLogoDataList = null;

	/**
	 * 경로가 추가되면 getExternalCacheDir() 에도 경로로 추가해 두어야 한다.
	 */
	public static final int DIRECTORY_ROOT = 10;    // Cache Root 경로를 출력한다.
	/**
	 * (Cache Root path) / Web / .Content
	 */
	public static final int DIRECTORY_WEB_CONTENT = 11;
	/**
	 * (Cache Root path) / Download
	 */
	public static final int DIRECTORY_FILE_DOWNLOAD = 12;
	/**
	 * Resolves to root/Keyphone in getExternalCacheDir.
	 */
	public static final int DIRECTORY_KEYPHONE_DOWNLOAD = 13;
	/**
	 * Resolves to root/Cache, which initImageLoader uses as its disk cache directory.
	 */
	public static final int DIRECTORY_CACHE_PATH = 14;
	/**
	 * Resolves to root/Main.
	 */
	public static final int DIRECTORY_MAIN_PATH = 17;

	/**
	 * Broadcast 권한
	 */
	public static final String BROARDCAST_INNER_PERMISSION = "com.ixriren.android.bizsuite.common.permission.manifestReceiver";


	public static void setSessionData(SessionData sessionData) {
		BizBoxSuiteApp.sessionData = sessionData;
	}

	public static SessionData getSessionData() {
		return sessionData;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.d(TAG, "onCreate()");

		/*****************************************************
		 * UI 관련 초기화
		 *****************************************************/

		initImageLoader(getApplicationContext());

		/**
		 * 노티피케이션 채널 등록
		 */
		initNotifiCation_Channel(getApplicationContext());
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed in attachBaseContext so that classes from the secondary dex files can load
		// before onCreate and before any other component runs.
		MultiDex.install(this);
	}

	private void initNotifiCation_Channel(Context context) {
		// NotificationChannel exists only from API 26, so older devices get no channel. Calling
		// createNotificationChannel again with the same id on each start only updates the existing
		// channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelName = context.getString(R.string.app_name);
			String channelDescription = context.getString(R.string.setting_alarm_detail);
			int importance = NotificationManager.IMPORTANCE_DEFAULT;

			NotificationChannel mChannel = new NotificationChannel(BizboxGCMReceiver.FCM_COMMON_CHANNEL_ID, channelName, importance);
			mChannel.setDescription(channelDescription);

			mChannel.enableLights(true);
			mChannel.setLightColor(Color.RED);
			mChannel.enableVibration(true);

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(mChannel);
		}
	}

	/**
	 * urls must not be null. The existing map is emptied and refilled, and each value is cast to
	 * ProtocolInfo.
	 */
	public static void setBundleProtocol(Bundle urls) {
		if (hmProtocalInfo == null) {
			hmProtocalInfo = new HashMap<String, ProtocolInfo>();
		}

		hmProtocalInfo.clear();
		Set<String> keys = urls.keySet();
		for (String key : keys) {
			hmProtocalInfo.put(key, (ProtocolInfo) urls.getParcelable(key));
		}
	}

	/**
	 * Returns a new Bundle copied from the map, or null if no protocols were ever set.
	 */
	public static Bundle getBundleProtocolUrls() {
		if (hmProtocalInfo == null) {
			return null;
		}
		Bundle b = new Bundle();
		for (String key : hmProtocalInfo.keySet()) {
			b.putParcelable(key, hmProtocalInfo.get(key));
		}
		return b;
	}

	public void setHashMapProtocalInfo(HashMap<String, ProtocolInfo> hashMapProtocalInfo) {
		BizBoxSuiteApp.hmProtocalInfo = hashMapProtocalInfo;
	}

	/**
	 * A null or empty list returns early and leaves the current map as it is. Entries that are not
	 * ProtocolInfo are skipped, and when two entries share a protocol id the later one wins.
	 */
	public void setListProtocalInfo(ArrayList<Parcelable> listProtocalInfo) {
		HashMap<String, ProtocolInfo> tmpMap = new HashMap<String, ProtocolInfo>();
		if (listProtocalInfo == null || listProtocalInfo.isEmpty()) {
			return;
		}
		for (Parcelable p : listProtocalInfo) {
			if (p instanceof ProtocolInfo) {
				ProtocolInfo info = (ProtocolInfo) p;
				tmpMap.put(info.getProtocolId(), info);
			}
		}
		hmProtocalInfo = tmpMap;
	}

	public HashMap<String, ProtocolInfo> getHashMapProtocalInfo() {
		return hmProtocalInfo;
	}

	/**
	 * Always a new list, which is empty rather than null when there is nothing stored.
	 */
	public ArrayList<ProtocolInfo> getListProtocalInfo() {
		ArrayList<ProtocolInfo> list = new ArrayList<ProtocolInfo>();
		if (hmProtocalInfo == null || hmProtocalInfo.isEmpty()) {
			return list;
		}
		list.addAll(hmProtocalInfo.values());
		return list;
	}

	public ProtocolInfo getProtocalInfo(String key) {
		if (hmProtocalInfo == null || !hmProtocalInfo.containsKey(key)) {
			return null;
		}
		return hmProtocalInfo.get(key);
	}

	/**
	 * list type 에 맞게 View 의 최소 높이와 padding 을 설정한다.
	 * 
	 * @param type
	 *            1: one line / 2: two line / 3: three line
	 */
	public void setListTypeStyle(int type, View view) {
		// A type other than 1, 2 or 3 leaves the view unchanged.
		if (type == 1) {
			view.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_minheight_oneline));
			view.setPadding(getResources().getDimensionPixelSize(R.dimen.list_padding_left), getResources().getDimensionPixelSize(R.dimen.list_padding_top_oneline),
			        getResources().getDimensionPixelSize(R.dimen.list_padding_right), getResources().getDimensionPixelSize(R.dimen.list_padding_bottom_oneline));
		} else if (type == 2) {
			view.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_minheight_twoline));
			view.setPadding(getResources().getDimensionPixelSize(R.dimen.list_padding_left), getResources().getDimensionPixelSize(R.dimen.list_padding_top_twoline),
			        getResources().getDimensionPixelSize(R.dimen.list_padding_right), getResources().getDimensionPixelSize(R.dimen.list_padding_bottom_twoline));
		} else if (type == 3) {
			view.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_minheight_threeline));
			view.setPadding(getResources().getDimensionPixelSize(R.dimen.list_padding_left), getResources().getDimensionPixelSize(R.dimen.list_padding_top_threeline),
			        getResources().getDimensionPixelSize(R.dimen.list_padding_right), getResources().getDimensionPixelSize(R.dimen.list_padding_bottom_threeline));
		}
	}

	/**
	 * Returns null when the map is unset, when the key is missing or when the key maps to null.
	 */
	public static String getConnectUrl(String key) {
		if (hmProtocalInfo == null || !hmProtocalInfo.containsKey(key)) {
			return null;
		}
		ProtocolInfo info = hmProtocalInfo.get(key);
		if (info == null) {
			return null;
		}
		return info.getProtocolUrl();
	}

	/**
	 * The previous list is cleared before it is replaced, so any reference taken earlier from
	 * getMenuFunction now sees an empty list.
	 */
	public static void setMenuFunction(ArrayList<FuctionInfo> _menuFunctionList) {
		if (menuFunctionList != null) {
			menuFunctionList.clear();
		}
		BizBoxSuiteApp.menuFunctionList = _menuFunctionList;
	}

	public static ArrayList<FuctionInfo> getMenuFunction() {
		return menuFunctionList;
	}

	/**
	 * As with setMenuFunction, the old list is emptied, so earlier references to it from
	 * getLogoData see no entries.
	 */
	public static void setLogoData(ArrayList<LogoData> _customLogoDataList) {
		if (customLogoDataList != null) {
			customLogoDataList.clear();
		}
		BizBoxSuiteApp.customLogoDataList = _customLogoDataList;
	}

	public static ArrayList<LogoData> getLogoData() {
		return customLogoDataList;
	}

	/**
	 * @param functionCd
	 *            기능코드
	 */
	public static boolean isEnableMenu(String functionCd) {
		// Returns false when there is no list, when the code is null or when no entry matches. The
		// first matching entry decides the result.
		if (menuFunctionList == null) {
			return false;
		}
		
		if (functionCd == null) {
			return false;
		}

		boolean result = false;
		for (FuctionInfo info : menuFunctionList) {
			if (functionCd.equals(info.getFunctionCd())) {
				result = info.isEnable();
				break;
			}
		}
		return result;
	}
    
    /**
	 * temp table 적용에 실패하면 조직도 데이터를 초기화한다.
	 * 
	 * @param context
	 *            UI context
	 */
	public static void resetOrganizationDataUpdate(Context context) {
		// If applying fails, the stored organization preferences are reset, the session is flagged
		// to update the organization again and the temp table is dropped. sessionData must be set
		// before this is called.
		if (!applyOrganizationDbTable(context)) {
			SettingSharedPreferences pre = SettingSharedPreferences.getInstance(context);
			pre.resetOrgData();
			BizBoxSuiteApp.sessionData.setUpdateOrg(true);
			UcDataBaseHelper.getInstance(context).dropTemporaryTable();
		}
	}

	/**
	 * temp table 을 원본 table 에 적용하고 preference 를 수정한다.
	 * 
	 * @param context
	 *            UI context
	 * @return true on success
	 */
	public static boolean applyOrganizationDbTable(Context context) {
		UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(context);
		SettingSharedPreferences pre = SettingSharedPreferences.getInstance(context);
		boolean result = true;
		// When both updates are pending, both must succeed for the result to be true. A step whose
		// update state is off is skipped and leaves result unchanged.
		if (OrganizeReceiver.isOrganizeUpdateState(context)) {
			result = dbHelper.changeOrgFromTempTableToOriginalTable();
			if (result) {
				// The stored order date moves forward only after the table swap has succeeded, so
				// the preference stays in step with the data.
				pre.setLastorderdt(pre.getTemporaryLastorderdt());
			}
		}

		if (OrganizeReceiver.isMyGroupUpdateState(context)) {
			boolean myGroupResult = dbHelper.changeMyGroupFromTempTableToOriginalTable();
			if (myGroupResult) {
				// The sequence number is promoted only when the my-group swap succeeds.
				pre.setSqNum(pre.getTemporarySqNum());
			}
			result = result && myGroupResult;
		}
		return result;
	}

	/**
	 * Cache Root 경로를 출력한다. <br>
	 * <br>
	 * pathType is wrong -> 타입이 틀릴시 설정한 Excption 발생 (오타 방지)
	 * 
	 * @param pathType
	 *            BizBoxSuiteApp.DIRECTORY_ROOT /
	 *            BizBoxSuiteApp.DIRECTORY_WEB_CONTENT /
	 *            BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD /
	 *            BizBoxSuiteApp.DIRECTORY_KEYPHONE_DOWNLOAD /
	 *            BizBoxSuiteApp.DIRECTORY_CACHE_PATH /
	 *            BizBoxSuiteApp.DIRECTORY_MAIN_PATH
	 */
	public static File getExternalCacheDir(Context context, int pathType) {
		File root = null;
		// Context.getExternalCacheDir exists from API 8 and returns null when external storage is
		// unavailable. The fallback builds the same layout by hand; for package p that is
		// <external storage>/Android/data/p/cache.
		if (Build.VERSION.SDK_INT > 7) {
			root = context.getExternalCacheDir();
			if (root == null) {
				root = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache");
			}
		} else {
			root = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache");
		}

		File _resultPath = null;
		// Each type maps to a fixed subpath; for example, DIRECTORY_WEB_CONTENT gives
		// root/Web/.Content. Directories are not created here.
		switch (pathType) {
		case BizBoxSuiteApp.DIRECTORY_ROOT:
			_resultPath = root;
			break;
		case BizBoxSuiteApp.DIRECTORY_WEB_CONTENT:
			_resultPath = new File(root, "Web" + File.separator + ".Content");
			break;
		case BizBoxSuiteApp.DIRECTORY_FILE_DOWNLOAD:
			_resultPath = new File(root, "Download");
			break;
		case BizBoxSuiteApp.DIRECTORY_KEYPHONE_DOWNLOAD:
			_resultPath = new File(root, "Keyphone");
			break;
		case BizBoxSuiteApp.DIRECTORY_CACHE_PATH:
			_resultPath = new File(root, "Cache");
			break;
		case BizBoxSuiteApp.DIRECTORY_MAIN_PATH:
			_resultPath = new File(root, "Main");
			break;
		default:
			throw new IllegalArgumentException("pathType is wrong (pathType:" + pathType + ")");
		}
		return _resultPath;
	}

	public static void settingStickMode() {
		// The thread policy allows every operation, while a VM-policy violation is logged, sent to
		// DropBox and then ends the process.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyDropBox().penaltyLog().penaltyDeath().build());
	}

	/**
	 * DPI에 맞게 Pixcel 적용을 위해 사용하는 함수.
	 */
	public static int getApplyPixcelFromDPI(Activity activity, int value) {
		DisplayMetrics matrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(matrics);

		// The value is converted with the activity's display density and then truncated to int;
		// for example, 10 dp at density 2.0 gives 20 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
	}

	/**
	 * Workers run at priority NORM_PRIORITY - 2 (3) in a pool of three threads. Tasks are taken
	 * LIFO, so the newest requests load first. The memory cache is 2 MB, and disk file names are
	 * MD5 hashes in an unbounded cache under DIRECTORY_CACHE_PATH.
	 */
	public static void initImageLoader(Context context) {
		// Create global configuration and initialize ImageLoader with this
		// configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		// Cache width/height就是设置缓存图片的宽高，也可以不设置
		        .memoryCacheExtraOptions(IMAGE_LOADER_CACHE_WIDTH, IMAGE_LOADER_CACHE_HEIGHT)
		        // Cache Disc可以设置Disc缓存图片的宽高
		        .diskCacheExtraOptions(IMAGE_LOADER_CACHE_WIDTH, IMAGE_LOADER_CACHE_HEIGHT, new BitmapProcessor() {
			        @Override
			        public Bitmap process(Bitmap bitmap) {
				        // Density 0 is Bitmap.DENSITY_NONE, so the cached bitmap is not rescaled
				        // for screen density when it is drawn.
				        if (bitmap == null) {
					        return null;
				        }
				        bitmap.setDensity(0);
				        return bitmap;
			        }
		        })
		        // Thread Pool 优先级
		        .threadPriority(Thread.NORM_PRIORITY - 2)
		        // Thread Pool 大小
		        .threadPoolSize(3)
		        // denyCacheImageMultipleSizesInMemory可以防止缓存集合中每个图片多个尺寸的解码图片
		        .denyCacheImageMultipleSizesInMemory()
		        // 更改Thread Pool的使用模式
		        .tasksProcessingOrder(QueueProcessingType.LIFO)
		        // 设置Memory缓存 2M
		        .memoryCacheSize(2 * 1024 * 1024)
		        // 文件名生成方式
		        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
		        // Disc缓存位置
		        .diskCache(new UnlimitedDiskCache(BizBoxSuiteApp.getExternalCacheDir(context, BizBoxSuiteApp.DIRECTORY_CACHE_PATH)))
		        .build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Stores the given reference as it is, and null is accepted.
	 */
	public static void setCustomButton(ArrayList<CustomButtonInfo> _customButtonInfoList) {
		BizBoxSuiteApp.customButtonInfoList = _customButtonInfoList;
	}

	/**
	 * Creates an empty list when none is set, so callers never receive null.
	 */
	public static ArrayList<CustomButtonInfo> getCustomButton() {
		if (customButtonInfoList == null) {
			customButtonInfoList = new ArrayList<CustomButtonInfo>();
		}
		return customButtonInfoList;
	}
}
