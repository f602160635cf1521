/*
 * Single-method callback that receives an integer type code.
 */
package com.ixriren.android.memo.listener;

public interface DCanvasPickUpListener {

	void onDCanvasPickUp(int type);
	
}
