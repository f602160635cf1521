/*
 * Mutable holder for the eraser's stroke width, defaulting to 10; EraserPaintView multiplies it by
 * DCanvasView.DENSITY.
 */
package com.ixriren.android.memo.info;

public class EraserSettingInfo {
	
	private int eraser_StrokeSize = 10;
	
	public void setEraserStrokeWidth(int eraserWidth){
		eraser_StrokeSize = eraserWidth;
	}
	
	public int getEraserStrokeWidth(){
		return eraser_StrokeSize;
	}
	
}
