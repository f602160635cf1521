package com.ixriren.android.nexts.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 단말의 현재 위치(위도, 경도)를 LocationManager가 가진 가장 최근 위치로 알려준다.
 * 위치를 모르면 0.0을 반환한다.
 */
public class LocationHelper {

	private static LocationHelper instance = null;

	private LocationManager locationManager;

	private LocationHelper(Context context) {
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper(context);
		}
		return instance;
	}

	/**
	 * 사용 가능한 provider(GPS, 네트워크 등)의 마지막 위치 중 가장 최근 것
	 */
	private Location getLastLocation() {
		Location best = null;
		if (locationManager == null) {
			return null;
		}
		for (String provider : locationManager.getProviders(true)) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return best;
	}

	public double getLat() {
		Location location = getLastLocation();
		return location == null ? 0.0 : location.getLatitude();
	}

	public double getLng() {
		Location location = getLastLocation();
		return location == null ? 0.0 : location.getLongitude();
	}
}
