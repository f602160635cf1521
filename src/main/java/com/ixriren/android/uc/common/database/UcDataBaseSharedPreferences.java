/*
 * Lazily created singleton over a private SharedPreferences file that stores a single boolean,
 * whether the profile multi table is used, which defaults to false. getInstance is synchronized,
 * so concurrent first calls create only one instance. The Context from the first call is kept, and
 * Contexts passed later are ignored. The setter saves with commit, so it blocks until the value is
 * written.
 */
package com.ixriren.android.uc.common.database;

import android.content.Context;
import android.content.SharedPreferences;

public class UcDataBaseSharedPreferences {
    private static final String PREFERENCE_NAME = "Uc.DataBase.Preference.Setting";

    private static final String KEY_IS_USE_PROFILE_MULTI_TABLE = "key_is_use_profile_multi_table";

    private static UcDataBaseSharedPreferences mInstance = null;

    private Context mContext = null;
    private SharedPreferences mSharedPreferences = null;

    private UcDataBaseSharedPreferences(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UcDataBaseSharedPreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UcDataBaseSharedPreferences(context);
        }
        return mInstance;
    }

    public boolean isUseProfileMultiTable() {
        return mSharedPreferences.getBoolean(KEY_IS_USE_PROFILE_MULTI_TABLE, false);
    }

    public void setUseProfileMultiTable(boolean isUse) {
        mSharedPreferences.edit().putBoolean(KEY_IS_USE_PROFILE_MULTI_TABLE, isUse).commit();
    }
}
