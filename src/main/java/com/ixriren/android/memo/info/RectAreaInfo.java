/*
 * Holds a copy of an image's transform plus its unscaled position and size. setInfo copies the
 * matrix values, so later changes to the source matrix don't reach this copy.
 */
package com.ixriren.android.memo.info;

import android.graphics.Matrix;

public class RectAreaInfo {

	private Matrix matrix = new Matrix();
	private int sX, sY;
	private int width, height;

	public void setInfo(Matrix mx, int x, int y, int w, int h) {
		matrix.set(mx);
		sX = x;
		sY = y;
		width = w;
		height = h;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public int getX() {
		return sX;
	}

	public int getY() {
		return sY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

}
