/*
 * Callback that receives one undo flag and one redo flag.
 */
package com.ixriren.android.memo.listener;

public interface DCanvasHistoryUpdateListener {

	void undoRedoState(boolean isUndo, boolean isRedo);
	
}
