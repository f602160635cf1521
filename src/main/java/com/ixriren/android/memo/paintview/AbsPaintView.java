/*
 * Base class for one drawable item. Subclasses store a Paint and a target bitmap Canvas through
 * the protected setters, draw in onDrawView, take touches in onTouchEventView, and convert to and
 * from JSON. The bounds getters return -1 unless a subclass overrides them, and resetView and
 * onSubDrawView do nothing by default.
 */
package com.ixriren.android.memo.paintview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsPaintView {

	private Paint mPaint;
	private Canvas mBitmapCanvas;
	/**
	 * Subclasses set this to true once onDrawView has drawn onto the stored bitmap canvas rather
	 * than onto some other canvas.
	 */
	private boolean isBitmapDraw;
	private boolean isDrawYn = true;
	/**
	 * The content depends on the subclass: the pen and eraser store their Path here, and
	 * ImagePaintView overrides both accessors.
	 */
	private Object mData;

	public void resetView() {
	}

	protected void setPaint(Paint paint) {
		mPaint = paint;
	}

	public Paint getPaint() {
		return mPaint;
	}

	protected void setBitmapCanvas(Canvas cv) {
		mBitmapCanvas = cv;
	}

	public Canvas getBitmapCanvas() {
		return mBitmapCanvas;
	}

	protected void setBitmapDraw(boolean blnDraw) {
		isBitmapDraw = blnDraw;
	}

	public boolean isBitmapDraw() {
		return isBitmapDraw;
	}

	public void setDrawYn(boolean isDraw) {
		isDrawYn = isDraw;
	}

	public boolean isDrawYn() {
		return isDrawYn;
	}

	public void setData(Object obj) {
		mData = obj;
	}

	public Object getData() {
		return mData;
	}

	public int getStartX() {
		return -1;
	}

	public int getStartY() {
		return -1;
	}

	public int getWidth() {
		return -1;
	}

	public int getHeight() {
		return -1;
	}

	public abstract boolean onDrawView(Canvas cv);

	public void onSubDrawView(Canvas cv) {
	}

	public abstract boolean onTouchEventView(MotionEvent event);

	public abstract boolean isStackAddState();

	public abstract JSONObject getJSONObject() throws JSONException;

	public abstract void setJSONObject(JSONObject obj) throws JSONException;

}
