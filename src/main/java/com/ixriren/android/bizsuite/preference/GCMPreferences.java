/*
 * Stores one push registration id in a private SharedPreferences file, reached through a lazily
 * created, process-wide singleton.
 */
package com.ixriren.android.bizsuite.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 푸시 등록 아이디(registration id) 저장소.
 */
public class GCMPreferences {

	private static final String	PREFERENCE_NAME	= "BizBox.Suite.Preference.GCM";

	private static final String	KEY_GCM			= "gcm_registration_id";

	private static GCMPreferences	mInstance		= null;

	private SharedPreferences	mSharedPreferences;

	private GCMPreferences(Context context) {
		mSharedPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that concurrent first calls create one instance; only the first caller's
	 * context is used.
	 */
	public static synchronized GCMPreferences getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GCMPreferences(context);
		}
		return mInstance;
	}

	/**
	 * 저장된 아이디, 없으면 null.
	 */
	public String getGCM() {
		return mSharedPreferences.getString(KEY_GCM, null);
	}

	public void setGCM(String value) {
		// commit writes synchronously; putting null removes the key, after which getGCM returns
		// null.
		mSharedPreferences.edit().putString(KEY_GCM, value).commit();
	}
}
