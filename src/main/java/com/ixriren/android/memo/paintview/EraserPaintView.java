/*
 * Erases by stroking a path with a CLEAR transfer-mode paint, which removes pixels instead of
 * painting over them. Each touch passed to onTouchEventView is recorded as a TouchInfo and extends
 * mPath with midpoint curves. Every move draws the path straight into the bitmap canvas, and
 * onSubDrawView shows a circle cursor while the finger moves. getJSONObject saves the width and
 * the touch list, and the JSON constructor reads them back and replays the touches to rebuild the
 * path.
 */
package com.ixriren.android.memo.paintview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.ixriren.android.memo.DCanvasView;
import com.ixriren.android.memo.info.EraserSettingInfo;
import com.ixriren.android.memo.info.JsonConst;
import com.ixriren.android.memo.info.TouchInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EraserPaintView extends AbsPaintView {

	public static final String COMMAND = "ERASER";

	private EraserSettingInfo mSettingInfo;
	private Path mPath;
	private float mX, mY;
	private static final float TOUCH_TOLERANCE = 4;

	private ArrayList<TouchInfo> mTouchInfo = new ArrayList<TouchInfo>();
	private boolean isDrawed;
	/**
	 * True while replaying saved touches, so they are not appended a second time to mTouchInfo,
	 * which already holds them from the JSON.
	 */
	private boolean isDataReLoad = false;
	private float mArcX, mArcY;
	public final static int INIT_STROKE_WIDTH = 10;

	/**
	 * Set on each move and cleared on up, so the cursor circle appears only after the finger
	 * starts moving.
	 */
	private boolean isTouching = false;

	private Paint mArcPaint;

	public EraserPaintView(EraserSettingInfo info, Canvas cv) {
		isDataReLoad = false;
		mSettingInfo = info;
		init(cv);
	}

	public EraserPaintView(JSONObject jobj, Canvas cv) {
		try {
			isDataReLoad = true;
			// setJSONObject must run before init, because init returns early when no settings
			// exist and would leave the path and paint unset.
			setJSONObject(jobj);
			init(cv);
			
			// replay the stored touches to rebuild the path
			if(mTouchInfo != null){
				for(TouchInfo tInfo : mTouchInfo){
					// Each saved action and point goes back through onTouchEventView, so the path
					// is rebuilt by the same code that first drew it.
					MotionEvent event = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(),
							 tInfo.getAction(), tInfo.getX(), tInfo.getY(), 0);
					onTouchEventView(event);
					event.recycle();
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void init(Canvas cv) {
		if (mSettingInfo == null)
			return;

		mPath = new Path();
		Paint paint = new Paint();

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		paint.setAntiAlias(true);
		paint.setDither(true);

		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		paint.setPathEffect(null);
		// The stored width is unscaled: a width of 10 with DENSITY 2 gives a 20 px stroke.
		paint.setStrokeWidth(mSettingInfo.getEraserStrokeWidth() * DCanvasView.DENSITY);

		setPaint(paint);
		setData(mPath);

		setBitmapCanvas(cv);

		mArcPaint = new Paint();
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setAntiAlias(true);
		mArcPaint.setDither(true);
		mArcPaint.setStrokeWidth(0.5f * DCanvasView.DENSITY);
		mArcPaint.setColor(Color.BLACK);
	}

	@Override
	public void onSubDrawView(Canvas cv) {
		if (isTouching) {
			// The radius is half the stroke width, so the circle outlines the area being cleared;
			// a 20 px stroke gives a radius of 10.
			cv.drawCircle(mArcX, mArcY, getPaint().getStrokeWidth() / 2, mArcPaint);
		}
	}

	@Override
	public boolean onDrawView(Canvas cv) {
		drawPath(cv);
		return true;
	}

	private void drawPath(Canvas cv) {
		// The flag is set only when the target is the stored bitmap canvas, not any other canvas
		// passed to onDrawView.
		if (cv.equals(getBitmapCanvas())) {
			setBitmapDraw(true);
		}

		cv.drawPath(mPath, getPaint());
	}

	private void touch_start(float x, float y) {
		isDrawed = false;
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Smooths the stroke by curving toward the midpoint, with the previous point as control:
		// going from (0,0) to (10,20), the segment ends at (5,10).
		mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
		mX = x;
		mY = y;

		isDrawed = true;
		// Erasure is applied to the bitmap on every move, so pixels vanish while the finger is
		// still moving.
		drawPath(getBitmapCanvas());
	}

	private void touch_up(float x, float y) {
		// A tap with no move leaves the path and the bitmap untouched.
		if (isDrawed == false) {
			return;
		}
		// Ends the path at the last real touch point, which the midpoint segments stop short of.
		mPath.lineTo(mX, mY);
		drawPath(getBitmapCanvas());
	}

	@Override
	public boolean isStackAddState() {
		// True only when at least one move followed the last down, so a bare tap reports false.
		return isDrawed;
	}

	@Override
	public boolean onTouchEventView(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		if (isDataReLoad == false) {
			mTouchInfo.add(new TouchInfo(event.getAction(), x, y));
		}

		mArcX = x;
		mArcY = y;

		// Actions other than down, move and up are recorded but otherwise ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			isTouching = true;
			touch_move(x, y);
			break;
		case MotionEvent.ACTION_UP:
			isTouching = false;
			touch_up(x, y);
			break;
		}

		return false;
	}

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jobj = new JSONObject();
		JSONObject jobjData = new JSONObject();

		// The width is saved unscaled, and density is applied again when the stroke is loaded.
		jobjData.put(JsonConst.STROKE_WIDTH, mSettingInfo.getEraserStrokeWidth());

		JSONArray jArr = new JSONArray();
		for (TouchInfo tInfo : mTouchInfo)
			jArr.put(tInfo.getJSONObject());
		jobjData.put(JsonConst.STROKE_PATH, jArr);

		// The data is nested under COMMAND, but setJSONObject reads its keys directly from the
		// object it receives, so callers must pass it the inner object.
		jobj.put(COMMAND, jobjData);

		return jobj;
	}

	@Override
	public void setJSONObject(JSONObject jobj) throws JSONException {
		if (jobj == null)
			return;

		mSettingInfo = new EraserSettingInfo();
		// The width is read as a double and truncated, so 12.7 becomes 12.
		mSettingInfo.setEraserStrokeWidth((int) jobj.getDouble(JsonConst.STROKE_WIDTH));

		JSONArray jArr = jobj.getJSONArray(JsonConst.STROKE_PATH);
		for (int i = 0; i < jArr.length(); i++) {
			JSONObject jobjTouch = (JSONObject) jArr.get(i);
			// An entry that fails to parse is still added, holding whatever fields TouchInfo
			// managed to read.
			mTouchInfo.add(new TouchInfo(jobjTouch));
		}
	}

}
