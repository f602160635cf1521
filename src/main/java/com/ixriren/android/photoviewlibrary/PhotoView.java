package com.ixriren.android.photoviewlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.ixriren.android.photoviewlibrary.gestures.GestureDetector;
import com.ixriren.android.photoviewlibrary.gestures.OnGestureListener;
import com.ixriren.android.photoviewlibrary.gestures.ScaleDragGestureDetector;
import com.ixriren.android.photoviewlibrary.log.LogManager;

/**
 * ImageView that fits its image to the view and zooms it: pinch to scale, double tap to step
 * through the zoom levels, drag and fling to pan the zoomed image. While the image is not zoomed,
 * drags are left to the parent (e.g. a ViewPager turning pages).
 */
public class PhotoView extends ImageView implements OnGestureListener {

	private static final String LOG_TAG = "PhotoView";

	public static final float MIN_SCALE = 1.0f;
	public static final float MID_SCALE = 1.75f;
	public static final float MAX_SCALE = 3.0f;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];

	private GestureDetector mScaleDragDetector;
	private android.view.GestureDetector mTapDetector;
	private OverScroller mScroller;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		mScroller = new OverScroller(context);
		mScaleDragDetector = new ScaleDragGestureDetector(context);
		mScaleDragDetector.setOnGestureListener(this);
		mTapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				if (scale < MID_SCALE) {
					setScale(MID_SCALE, e.getX(), e.getY());
				} else if (scale < MAX_SCALE) {
					setScale(MAX_SCALE, e.getX(), e.getY());
				} else {
					setScale(MIN_SCALE, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		updateBaseMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	/**
	 * @return the zoom level over the fitted image (1 = fitted)
	 */
	public float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Zooms to scale (kept within MIN_SCALE..MAX_SCALE) around the focus point.
	 */
	public void setScale(float scale, float focusX, float focusY) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
		mSuppMatrix.setScale(scale, scale, focusX, focusY);
		checkAndDisplayMatrix();
	}

	/**
	 * @return the image's bounds on screen, or null without an image
	 */
	public RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null)
			return null;
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getDrawable() == null)
			return false;
		ViewParent parent = getParent();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mScroller.forceFinished(true);
			// a zoomed image keeps the drag; a fitted one lets the pager take it
			if (parent != null)
				parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
		}
		mTapDetector.onTouchEvent(ev);
		mScaleDragDetector.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && getScale() < MIN_SCALE) {
			setScale(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
		}
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		final RectF rect = getDisplayRect();
		if (rect == null)
			return;
		final int startLeft = Math.round(-rect.left), startTop = Math.round(-rect.top);
		int maxX = Math.max(0, Math.round(rect.width() - getWidth() + getPaddingLeft() + getPaddingRight()));
		int maxY = Math.max(0, Math.round(rect.height() - getHeight() + getPaddingTop() + getPaddingBottom()));
		mScroller.fling(startLeft, startTop, Math.round(velocityX), Math.round(velocityY), 0, maxX, 0, maxY);
		postOnAnimation(new Runnable() {
			private int lastX = startLeft, lastY = startTop;

			@Override
			public void run() {
				if (mScroller.isFinished() || !mScroller.computeScrollOffset())
					return;
				int x = mScroller.getCurrX(), y = mScroller.getCurrY();
				mSuppMatrix.postTranslate(lastX - x, lastY - y);
				checkAndDisplayMatrix();
				lastX = x;
				lastY = y;
				postOnAnimation(this);
			}
		});
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
			mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/**
	 * Fits the image into the view, centred, and drops any zoom.
	 */
	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		if (d == null || mBaseMatrix == null)
			return;
		float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		mBaseMatrix.reset();
		if (viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		mSuppMatrix.reset();
		setImageMatrix(getDrawMatrix());
	}

	/**
	 * Keeps the image on screen: a side smaller than the view is centred, a larger one may not
	 * leave a gap at its edges.
	 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect == null)
			return;
		float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float dx = 0, dy = 0;
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getDrawMatrix());
		LogManager.getLogger().d(LOG_TAG, "scale " + getScale());
	}
}
