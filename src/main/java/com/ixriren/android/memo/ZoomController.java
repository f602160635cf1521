/*
 * Turns touch gestures into a pan-and-zoom Matrix for a DCanvasView's main bitmap and keeps that
 * matrix within bounds. initMatrix fits the whole bitmap to the screen and records that fit scale
 * as the zoom floor; the ceiling is RATIO_VAR times it. Pinch and drag events rebuild the matrix
 * from savedMatrix plus the gesture delta, then matrixTurning clamps scale and translation, caches
 * the scaled size and scroll offsets, and notifies the listener. OnFling applies the same clamp on
 * each animation frame. initMatrix must run before gestures, because the clamp compares against
 * its scales.
 */
package com.ixriren.android.memo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

import com.ixriren.android.memo.listener.DCanvasMatrixChangeListener;

public class ZoomController {
	/**
	 * Status codes returned by matrixTurning; -1 means no limit was applied.
	 */
	final int MATRIX_MAX_SCALE = 1;
	final int MATRIX_MIN_SCALE = 2;
	
	final int MATRIX_MIN_MOVE_X = 3;
	final int MATRIX_MAX_MOVE_X = 4;
	final int MATRIX_MIN_MOVE_Y = 5;
	final int MATRIX_MAX_MOVE_Y = 6;
	
	/**
	 * Maximum zoom as a multiple of the fit scale set by initMatrix.
	 */
	private final int RATIO_VAR = 10;
	/**
	 * Pixels the finger spacing must move away from oldDist before a pinch scales, so small
	 * changes only pan.
	 */
	private final int MIN_SCALE_GAB = 100;
	
	private float initScaleX, initScaleY;
	private int mTargetWidth;
	private int mTargetHeight;
	
	private int mScaleWidth;
	private int mScaleHeight;
	private int mMoveX;
	private int mMoveY;
	
	private static final int WIDTH_RATIO = 0;
	private static final int HEIGHT_RATIO = 1;
	
	private Matrix matrix = new Matrix();
	/**
	 * savedMatrix is the base of the current gesture; tempSaveMatrix holds the last matrix
	 * accepted by matrixTurning and is restored when a zoom passes the maximum.
	 */
	private Matrix savedMatrix = new Matrix();	
	private Matrix tempSaveMatrix = new Matrix();
	private DCanvasView mTargetVIew;
	
	private int mNScreenWidth;
	private int mNScreenHeight;
	
	private VelocityTracker mVelocityTracker;	
	
	private OnFling onfling;
	
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;
	/**
	 * Last finger spacing seen below the scaling threshold; the pinch scale factor is measured
	 * from it.
	 */
	private float accStartDist;

	private DCanvasMatrixChangeListener mMatrixChangeListener;
	
	public ZoomController(DCanvasView targetView) {
		mTargetVIew = targetView;
		
		mTargetWidth = mTargetVIew.getMainBitmapWidth();
		mTargetHeight = mTargetVIew.getMainBitmapHeight();
	
		onfling = new OnFling(mTargetVIew.getContext());
	}
	
	public Matrix getMatrix() {
		return matrix;
	}
	
	public void setDCanvasMatrixChangeListener(
			DCanvasMatrixChangeListener listener) {
		mMatrixChangeListener = listener;
	}
	
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	/**
	 * True once the scale differs from the fit scale computed by initMatrix.
	 */
	public boolean isSizeChange() {		
		float[] values = new float[9];		
		 
		matrix.getValues(values);
		return values[Matrix.MSCALE_X] != initScaleX || values[Matrix.MSCALE_Y] != initScaleY;
	}
	
	public void initMatrix(int width, int height) {		
		matrix.reset();	
		savedMatrix.reset();
		tempSaveMatrix.reset();
		float[] values = new float[9];
		
		matrix.getValues(values);
		
		mNScreenWidth = width;
		mNScreenHeight = height;
		
		// Portrait bitmaps fit by height, others by width. Example: a 1000x2000 bitmap on an
		// 800x1200 screen gives scale 0.6, scaled size 600x1200, translate X 400 - 300 = 100 and
		// translate Y 0, so it is centered horizontally.
		int ratio =  mTargetWidth < mTargetHeight ? HEIGHT_RATIO : WIDTH_RATIO;
		
		if(ratio == WIDTH_RATIO) {
			values[Matrix.MSCALE_X] = ((float)mNScreenWidth)/ (float)mTargetWidth;
			values[Matrix.MSCALE_Y] = values[Matrix.MSCALE_X];
		}
		
		if(ratio == HEIGHT_RATIO) {
			values[Matrix.MSCALE_Y] = ((float)mNScreenHeight)/(float)mTargetHeight;
			values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y];
		}		

		int dx = (int)(mTargetWidth * values[Matrix.MSCALE_X]);
		int dy = (int)(mTargetHeight * values[Matrix.MSCALE_Y]);
		
		// Centering applies only on an axis where the fitted bitmap is no larger than the screen;
		// otherwise that translation stays 0.
		if(dx <= mNScreenWidth) {
			values[Matrix.MTRANS_X] = ((float)mNScreenWidth/2f - ((float)dx/2f));
		}
		if(dy <= mNScreenHeight) {
			values[Matrix.MTRANS_Y] = ((float)mNScreenHeight/2f - ((float)dy/2f));	
		}
		
		initScaleX = values[Matrix.MSCALE_X];
		initScaleY = values[Matrix.MSCALE_Y];
				
		matrix.setValues(values);
		// Runs the clamp once so the cached size, scroll offsets and tempSaveMatrix match the new
		// matrix.
		matrixTurning(matrix);
	}
	
	/**
	 * Clamps the matrix in place and returns the code of the last limit applied, because each
	 * later check overwrites ret.
	 */
	private int matrixTurning(Matrix matrix) {
		float[] values = new float[9];	
		int ret = -1;
		
		matrix.getValues(values);
		
		float[] saveValues = new float[9];
		tempSaveMatrix.getValues(saveValues);
		
		int matrixWidth = mTargetWidth;
		float matrixScaleX = values[Matrix.MSCALE_X];
		
		int matrixHeight = mTargetHeight;
		float matrixScaleY = values[Matrix.MSCALE_Y];
		
		// 1. 최대 사이즈인가?	
		if(matrixScaleX > initScaleX * RATIO_VAR ||
		   matrixScaleY > initScaleY * RATIO_VAR) {
			
			// Above the maximum, both scale and translation revert to the last accepted matrix,
			// undoing the whole step.
			values[Matrix.MSCALE_X] = saveValues[Matrix.MSCALE_X];
			values[Matrix.MSCALE_Y] = saveValues[Matrix.MSCALE_Y]; 
			values[Matrix.MTRANS_X] = saveValues[Matrix.MTRANS_X];
			values[Matrix.MTRANS_Y] = saveValues[Matrix.MTRANS_Y];
			
			ret = MATRIX_MAX_SCALE;
			
		}
		
		// 2. 최소 사이즈인가?
		if(values[Matrix.MSCALE_X] < initScaleX || values[Matrix.MSCALE_Y] < initScaleY) {
			// Below the floor only the scale is reset; the edge checks below then fix the
			// translation.
			values[Matrix.MSCALE_X] = initScaleX;
			values[Matrix.MSCALE_Y] = initScaleY; // 새로 계산한 값 적용
			
			ret = MATRIX_MIN_SCALE;
		}
		

		matrixWidth  = (int)(mTargetWidth * values[Matrix.MSCALE_X]);	
		matrixHeight = (int)(mTargetHeight * values[Matrix.MSCALE_Y]);
		
		// Edge checks use the view's measured size, not the screen size given to initMatrix. When
		// wider than the view, translate X is kept within [view width - scaled width, 0] so no
		// blank margin shows; for example a view of 800 and scaled width 1200 allow -400 to 0.
		if(matrixWidth <= mTargetVIew.getMeasuredWidth()) {
			//  화면 전체 넓이에 비해 그림의 넓이가 더 작을 때 
			values[Matrix.MTRANS_X] = mTargetVIew.getMeasuredWidth()/2f - matrixWidth/2f;
			
		} else {		
			// 3. 좌우 제한처리
			if(values[Matrix.MTRANS_X] < mTargetVIew.getMeasuredWidth() - matrixWidth) {
				values[Matrix.MTRANS_X] = mTargetVIew.getMeasuredWidth() - matrixWidth;
				ret = MATRIX_MAX_MOVE_X;
			}
			
			if(values[Matrix.MTRANS_X] > 0) {
				values[Matrix.MTRANS_X] = 0;
				ret = MATRIX_MIN_MOVE_X;
			}
		}	
		
		if(matrixHeight <= mTargetVIew.getMeasuredHeight()) {
			//  화면 전체 높이에 비해 그림의 높이가 더 작을 때 
			values[Matrix.MTRANS_Y] = mTargetVIew.getMeasuredHeight()/2f - matrixHeight/2f;
		} else {
			// 4. 상하 제한처리
			if(values[Matrix.MTRANS_Y] < mTargetVIew.getMeasuredHeight() - matrixHeight) {
				values[Matrix.MTRANS_Y] = mTargetVIew.getMeasuredHeight() - matrixHeight;
				ret = MATRIX_MAX_MOVE_Y;
			}
			
			if(values[Matrix.MTRANS_Y] > 0) {
				values[Matrix.MTRANS_Y] = 0;
				ret = MATRIX_MIN_MOVE_Y;
			}
		}		
		
		matrix.setValues(values);
		
		tempSaveMatrix.set(matrix);
		
		mScaleWidth = matrixWidth;
		mScaleHeight= matrixHeight;
		
		// Scroll offsets are the negated translation, positive once content has moved left or up.
		mMoveX = (int)values[Matrix.MTRANS_X] * -1;
		mMoveY = (int)values[Matrix.MTRANS_Y] * -1;
		
		if(mMatrixChangeListener != null) {
			mMatrixChangeListener.onMatrixChanged(matrix);
		}		
		
		return ret;
	}
	
	public float getMaxScaleX()
	{
		// Gives a pixel width at maximum zoom, not a scale factor.
		return (float)mTargetWidth * initScaleX * (float)RATIO_VAR;
	}
	
	public float getMaxScaleY()
	{
		return (float)mTargetHeight * initScaleY * (float)RATIO_VAR;
	}
	
	public int getScaleWidth() {
		return mScaleWidth;
	}
	
	public int getScaleHeight() {
		return mScaleHeight;
	}
	
	public int getScrollX() {
		return mMoveX;
	}
	
	public int getScrollY() {
		return mMoveY;
	}	
	
	/**
	 * Two pointers pinch, and one pointer drags only when isEditable; any other case returns false
	 * without touching the matrix.
	 */
	public boolean onTouchEventPinch(boolean isEditable, MotionEvent event) {
		
		int status = -1;
		
		if(mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		
		mVelocityTracker.addMovement(event);

		int event_action = event.getAction();
		int eAction = event_action & MotionEvent.ACTION_MASK;

		boolean ret = true;
		if (event.getPointerCount() == 2) {
			switch (eAction) {
			case MotionEvent.ACTION_POINTER_DOWN:
				// Captures the base matrix, first finger, spacing and midpoint; every move is
				// applied relative to these.
				savedMatrix.set(matrix);
				start.set(event.getX(0), event.getY(0));
				oldDist = spacing(event);
				midPoint(mid, event);
				break;
			case MotionEvent.ACTION_MOVE: {
				// Restarting from the base matrix stops deltas from piling up across move events.
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX(0) - start.x, event.getY(0) - start.y);
				float newDist = spacing(event);
				float gab = Math.abs(oldDist - newDist);
		        // Example: with oldDist 300 and accStartDist last set to 390, a spacing of 450
		        // differs by 150, so the matrix scales by 450/390 ≈ 1.15 around the midpoint; a
		        // spacing of 380 differs by only 80, so there is no scaling and accStartDist
		        // becomes 380.
		        if (gab > MIN_SCALE_GAB) {
					float scale = newDist / accStartDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				} else {
					accStartDist = newDist;
				}
				break;
			}
			}			
			
			status = matrixTurning(matrix);
			// When the scale hits a limit the gesture rebases on the clamped matrix, so further
			// movement continues from it instead of jumping.
			if(status != -1 && (status == MATRIX_MAX_SCALE || status == MATRIX_MIN_SCALE)) {
				savedMatrix.set(matrix);
				start.set(event.getX(0), event.getY(0));
				oldDist = spacing(event);
				midPoint(mid, event);
			}
			
			// A finger lifting while two are counted ends the pinch and tells the listener.
			if(eAction == MotionEvent.ACTION_POINTER_UP) {
				if(mMatrixChangeListener != null) {
					mMatrixChangeListener.onMatrixChangeFinished();
				}
			}
			
		}else if(event.getPointerCount() == 1 && isEditable){
			int action = event_action & MotionEvent.ACTION_MASK;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				start.set(event.getX(0), event.getY(0));
				break;
			case MotionEvent.ACTION_MOVE:					
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX(0) - start.x, event.getY(0) - start.y);
				break;
			}
			
			status = matrixTurning(matrix);
			// Any clamp rebases the drag, so reversing direction moves the content right away
			// instead of first undoing the overshoot.
			if(status != -1) {					
				savedMatrix.set(matrix);
				start.set(event.getX(0), event.getY(0));
			}
		} else {
			ret = false;
		}
		
		return ret;
	}
	
	class OnFling implements Runnable {
		private Scroller mScroller;
		int mLastFlingX;
		int mLastFlingY;
		boolean isFling;

		int endCheckCount = 0;
		float prevX = 0;
		float prevY = 0;

		public OnFling(Context context) {
			mScroller = new Scroller(context);
		}

		/**
		 * Starting at 0 for positive velocity and Integer.MAX_VALUE for negative gives the
		 * scroller, bounded to 0..MAX_VALUE, room to travel either way; only frame-to-frame
		 * differences are used.
		 */
		public void setStartFlingWidth(int vX, int vY) {
			int sX = 0;
			int sY = 0;
			if (vX < 0) {
				sX = Integer.MAX_VALUE;
			}

			if (vY < 0) {
				sY = Integer.MAX_VALUE;
			}

			mLastFlingX = sX;
			mLastFlingY = sY;

			if(!mScroller.isFinished()) mScroller.abortAnimation();

			mScroller.fling(sX, sY, vX, vY, 0, Integer.MAX_VALUE, 0,
					Integer.MAX_VALUE);

			// Each frame reschedules itself on the view's message queue until the fling ends.
			mTargetVIew.post(this);

			endCheckCount = 0;
		}

		@Override
		public void run() {
			boolean more = mScroller.computeScrollOffset();
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();

			int diffX = x - mLastFlingX;
			int diffY = y - mLastFlingY;

			// Applies only the movement since the previous frame, then clamps.
			matrix.postTranslate(diffX, diffY);
			matrixTurning(matrix);

			float[] values = new float[9];
			matrix.getValues(values);

			// stop once the translation has not changed for a few frames
			if( (prevX == values[Matrix.MTRANS_X]) && (prevY == values[Matrix.MTRANS_Y])) {
				// Counts consecutive frames in which the clamped translation did not change, such
				// as when pinned at an edge.
				endCheckCount++;
			} else {
				endCheckCount = 0;
			}

			prevX = values[Matrix.MTRANS_X];
			prevY = values[Matrix.MTRANS_Y];

			// Stops once the scroller is done or the translation has stayed the same for three
			// frames in a row.
			if (more && endCheckCount < 3) {
				isFling = true;
				mLastFlingX = x;
				mLastFlingY = y;
				mTargetVIew.post(this);
				mTargetVIew.invalidate();
			} else {
				stop();
			}
		}

		public boolean isFling() {
			return isFling;
		}

		public void stop() {
			if (!mScroller.isFinished())
				mScroller.abortAnimation();
			mTargetVIew.removeCallbacks(this);
			isFling = false;
		}
	}	
}
