/*
 * Custom permission name constants; C2dmActivity passes manifestReceiver to sendBroadcast,
 * limiting its receivers to holders of that permission.
 */
package com.ixriren.android.bizsuite;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ixriren.android.bizsuite.permission.C2D_MESSAGE";
        
        public static final String manifestReceiver="com.ixriren.android.bizsuite.common.permission.manifestReceiver";
    }
}
