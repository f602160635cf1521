/*
 * Draws a bitmap at a stored position through a transform Matrix and reports its transformed
 * bounds. onDrawView applies the matrix, draws at (mX, mY), and caches the matrix values that the
 * four bounds getters read, so those getters reflect the last draw. getData and setData move the
 * matrix, position and size out and back in through a RectAreaInfo. Touches are ignored, and
 * isStackAddState always reports false.
 */
package com.ixriren.android.memo.paintview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ixriren.android.memo.info.RectAreaInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePaintView extends AbsPaintView {

	public static final String COMMAND = "IMAGE";

	Bitmap mImageBmp;
	private Matrix matrix = new Matrix();
	private float mX, mY;
	private int mWidth, mHeight;
	/**
	 * The bounds getters read only the scale and translation entries of this cached copy.
	 */
	private float[] mMatrixValue = new float[9];
	private RectAreaInfo mRectAreaInfo;

	public ImagePaintView(Canvas cv) {
		mRectAreaInfo = new RectAreaInfo();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);

		setPaint(paint);
		setBitmapCanvas(cv);
	}

	public ImagePaintView(JSONObject jobj, Canvas cv) {
	}

	public void setImage(Bitmap imgBmp) {
		// Keeps the current position, so a new bitmap replaces the old one in the same place.
		setImage(imgBmp, mX, mY);
	}

	public void setImage(Bitmap imgBmp, float x, float y) {
		mImageBmp = imgBmp;

		mX = x;
		mY = y;

		// The size is read from the bitmap, so imgBmp must not be null.
		mWidth = imgBmp.getWidth();
		mHeight = imgBmp.getHeight();
	}

	public Bitmap getImageBitmap() {
		return mImageBmp;
	}

	@Override
	public boolean onDrawView(Canvas cv) {
		if (mImageBmp == null) {
			return false;
		}

		if (cv.equals(getBitmapCanvas())) {
			setBitmapDraw(true);
		}

		// save and restore keep this item's matrix from affecting later draws on the same canvas.
		cv.save();
		cv.concat(matrix);
		cv.drawBitmap(mImageBmp, mX, mY, getPaint());
		cv.restore();

		// Caches the values here so the bounds getters work without reading the live matrix.
		matrix.getValues(mMatrixValue);

		return true;
	}

	@Override
	public boolean onTouchEventView(MotionEvent event) {
		return false;
	}

	@Override
	public void resetView() {
		// Only the transform returns to identity; the position and bitmap stay as they were.
		matrix.reset();
	}

	@Override
	public boolean isStackAddState() {
		return false;
	}

	@Override
	public void setData(Object obj) {
		// Null, and any object other than a RectAreaInfo, are ignored.
		if (obj == null)
			return;

		if (obj instanceof RectAreaInfo) {
			// The given instance is kept, so later getData calls write into that same object.
			mRectAreaInfo = (RectAreaInfo) obj;
			mX = mRectAreaInfo.getX();
			mY = mRectAreaInfo.getY();
			mWidth = mRectAreaInfo.getWidth();
			mHeight = mRectAreaInfo.getHeight();
			matrix.set(mRectAreaInfo.getMatrix());
		}
	}

	@Override
	public Object getData() {
		// Refreshes the held RectAreaInfo from the live matrix; the position is truncated, so x
		// 12.6 is stored as 12.
		mRectAreaInfo.setInfo(matrix, (int) mX, (int) mY, mWidth, mHeight);
		return mRectAreaInfo;
	}

	@Override
	public int getStartX() {
		// Start is the scaled position plus the translation, and size multiplies by the scale.
		// With x 50, translate 20 and scale 2, a 100 wide image gives start 120 and width 200.
		return (int) (mX * mMatrixValue[Matrix.MSCALE_X] + mMatrixValue[Matrix.MTRANS_X]);
	}

	@Override
	public int getStartY() {
		// Same rule as getStartX, applied to the vertical axis.
		return (int) (mY * mMatrixValue[Matrix.MSCALE_Y] + mMatrixValue[Matrix.MTRANS_Y]);
	}

	@Override
	public int getWidth() {
		return (int) (mWidth * mMatrixValue[Matrix.MSCALE_X]);
	}

	@Override
	public int getHeight() {
		// Uses the unscaled height times the vertical scale, so a height of 80 at scale 0.5 gives
		// 40.
		return (int) (mHeight * mMatrixValue[Matrix.MSCALE_Y]);
	}

	@Override
	public JSONObject getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public void setJSONObject(JSONObject jobj) throws JSONException {
	}

}
