/*
 * Callback pair: one method receives a Matrix, the other signals that the change has finished.
 */
package com.ixriren.android.memo.listener;

import android.graphics.Matrix;

public interface DCanvasMatrixChangeListener {

	void onMatrixChanged(Matrix mx);
	
	void onMatrixChangeFinished();
	
}
