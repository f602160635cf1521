/*
 * Stand-in for the push service's token API (com.google.firebase.iid.FirebaseInstanceId), NOT the
 * real library: only the call the app makes (getInstance().getToken()) is here. It hands out one
 * random token per process, kept in memory, so that push registration can go through.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

	private static FirebaseInstanceId	sInstance;

	private final String				token	= "stub-" + UUID.randomUUID().toString();

	public static synchronized FirebaseInstanceId getInstance() {
		if (sInstance == null) {
			sInstance = new FirebaseInstanceId();
		}
		return sInstance;
	}

	public String getToken() {
		return token;
	}
}
