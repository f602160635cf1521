/*
 * Callback interface with a single no-argument method, onInitialized.
 */
package com.ixriren.android.memo.listener;

public interface DCanvasInitializeListener {

	void onInitialized();
	
}
