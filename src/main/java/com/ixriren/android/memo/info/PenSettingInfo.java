/*
 * Mutable pen settings: width (default 10, unscaled), a style code from PenPaintView's LINE_*
 * constants defaulting to round, and an ARGB color defaulting to black.
 */
package com.ixriren.android.memo.info;

import com.ixriren.android.memo.paintview.PenPaintView;

public class PenSettingInfo {

	private int strokeSize = 10;
	private int strokeStyle = PenPaintView.LINE_ROUND;
	/**
	 * PenPaintView sets alpha after color, so any alpha in this value is replaced when the paint
	 * is built.
	 */
	private int strokeColor = PenPaintView.DEFAULT_COLOR;
	
	public void setPenStrokeWidth(int penWidth){
		strokeSize = penWidth;
	}
	
	public int getPenStrokeWidth(){
		return strokeSize;
	}
	
	public void setPenStrokeStyle(int penStyle){
		strokeStyle = penStyle;
	}
	
	public int getPenStrokeStyle(){
		return strokeStyle;
	}
	
	public void setPenStrokeColor(int color){
		strokeColor = color;
	}
	
	public int getPenStrokeColor(){
		return strokeColor;
	}
	
}
