/*
 * Draws a freehand pen stroke as one Path whose look comes from PenSettingInfo: width, color and a
 * style code. Each touch passed to onTouchEventView is recorded as a TouchInfo and extends the
 * path with midpoint curves. The path is written into the bitmap canvas only at ACTION_UP; until
 * then, onDrawView can render it on any canvas. getJSONObject saves the settings and touches, and
 * the JSON constructor reads them back and replays the touches to rebuild the path.
 */
package com.ixriren.android.memo.paintview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.ixriren.android.memo.DCanvasView;
import com.ixriren.android.memo.info.JsonConst;
import com.ixriren.android.memo.info.PenSettingInfo;
import com.ixriren.android.memo.info.TouchInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PenPaintView extends AbsPaintView {

	public static final String COMMAND = "LINE";

	public final static int DEFAULT_ALPHA = 255;
	public final static int DEFAULT_COLOR = Color.BLACK;
	/**
	 * Style codes handled by init; any other value draws the same as LINE_ROUND.
	 */
	public final static int LINE_ROUND = 1;
	public final static int LINE_DASH = 2;
	public final static int LINE_EMBOSS = 3;
	public final static int LINE_HIGHLIGHTER = 4;
	public final static int INIT_STROKE_WIDTH = 10;

	private PenSettingInfo mSettingInfo;
	private Path mPath;
	private float mX, mY;
	private static final float TOUCH_TOLERANCE = 4;
	private int mStyle;

	private ArrayList<TouchInfo> mTouchInfo = new ArrayList<TouchInfo>();
	/**
	 * True once a move follows the last down; it gates both touch_up and isStackAddState.
	 */
	private boolean isMoveDraw;
	/**
	 * True during replay, so replayed touches are not added again to mTouchInfo.
	 */
	private boolean isDataReLoad = false;

	public PenPaintView(PenSettingInfo info, Canvas cv) {
		isDataReLoad = false;
		mSettingInfo = info;
		init(cv);
	}

	public PenPaintView(JSONObject jobj, Canvas cv) {
		try {
			isDataReLoad = true;
			setJSONObject(jobj);
			// init must come after setJSONObject, because it returns early while mSettingInfo is
			// still null.
			init(cv);

			// replay the stored touches to rebuild the path
			if (mTouchInfo != null) {
				for (TouchInfo tInfo : mTouchInfo) {
					// Replaying through onTouchEventView rebuilds the path with the same code that
					// first drew it, and ends with the usual commit to the bitmap.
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

		mStyle = mSettingInfo.getPenStrokeStyle();

		mPath = new Path();
		Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(mSettingInfo.getPenStrokeColor());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// The setting is unscaled: a width of 10 with DENSITY 3 gives a 30 px stroke.
		paint.setStrokeWidth(mSettingInfo.getPenStrokeWidth() * DCanvasView.DENSITY);
		paint.setXfermode(null);
		// Alpha is set after the color, so any alpha in the settings color is replaced by 255
		// here, or by 127 for the highlighter.
		paint.setAlpha(DEFAULT_ALPHA);

		paint.setPathEffect(null);
		// Both effects are cleared first, so only the selected style's effect is applied.
		paint.setMaskFilter(null);

		switch (mStyle) {
		case LINE_ROUND:
			break;
		case LINE_DASH:
			// The dash pattern is 10 on and the width plus 20 off, using the unscaled width: a
			// width of 10 gives gaps of 30.
			paint.setPathEffect(new DashPathEffect(new float[] { 10, mSettingInfo.getPenStrokeWidth() + 20 }, 1));
			break;
		case LINE_EMBOSS:
			paint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.1f, 6, 3.5f));
			break;
		case LINE_HIGHLIGHTER:
			// In integer math 255 / 2 is 127, so the highlighter draws at about half opacity with
			// flat square ends.
			paint.setAlpha(DEFAULT_ALPHA / 2);
			paint.setStrokeCap(Paint.Cap.SQUARE);
			break;
		}

		setPaint(paint);
		setData(mPath);
		setBitmapCanvas(cv);
	}

	@Override
	public boolean onDrawView(Canvas cv) {
		drawPath(cv);

		return true;
	}

	private void drawPath(Canvas cv) {
		// The flag is set only when the target is the stored bitmap canvas.
		if (cv.equals(getBitmapCanvas())) {
			setBitmapDraw(true);
		}

		cv.drawPath(mPath, getPaint());
	}

	private void touch_start(float x, float y) {
		isMoveDraw = false;
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {

		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Smooths the stroke by curving to the midpoint, with the previous point as control: going
		// from (0,0) to (10,20), the segment ends at (5,10).
		mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
		mX = x;
		mY = y;

		// Unlike the eraser, a move only extends the path and does not draw into the bitmap.
		isMoveDraw = true;
	}

	private void touch_up(float x, float y) {
		// A tap with no move adds nothing to the bitmap.
		if (isMoveDraw == false)
			return;

		mPath.lineTo(mX, mY);
		// Ends the path at the last real point and commits the whole stroke to the bitmap, once
		// per stroke.
		drawPath(getBitmapCanvas());
	}

	@Override
	public boolean isStackAddState() {
		// False for a bare tap; true once the stroke has moved.
		return isMoveDraw;
	}

	@Override
	public boolean onTouchEventView(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		if (isDataReLoad == false) {
			mTouchInfo.add(new TouchInfo(event.getAction(), x, y));
		}

		// Actions other than down, move and up are recorded but otherwise ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			break;
		case MotionEvent.ACTION_UP:
			touch_up(x, y);
			break;
		}

		return false;
	}

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jobj = new JSONObject();
		JSONObject jobjData = new JSONObject();

		jobjData.put(JsonConst.STROKE_STYLE, mSettingInfo.getPenStrokeStyle());
		// The width is saved unscaled, and density is applied again when the stroke is loaded.
		jobjData.put(JsonConst.STROKE_WIDTH, mSettingInfo.getPenStrokeWidth());
		jobjData.put(JsonConst.STROKE_COLOR, mSettingInfo.getPenStrokeColor());

		JSONArray jArr = new JSONArray();
		for (TouchInfo tInfo : mTouchInfo)
			jArr.put(tInfo.getJSONObject());
		jobjData.put(JsonConst.STROKE_PATH, jArr);

		// The data is nested under COMMAND, but setJSONObject reads its keys directly from its
		// argument, so the loader must pass it the inner object.
		jobj.put(COMMAND, jobjData);

		return jobj;
	}

	@Override
	public void setJSONObject(JSONObject jobj) throws JSONException {
		if (jobj == null)
			return;

		mSettingInfo = new PenSettingInfo();
		mSettingInfo.setPenStrokeStyle(jobj.getInt(JsonConst.STROKE_STYLE));
		// The width is read as a double and truncated, so 12.7 becomes 12.
		mSettingInfo.setPenStrokeWidth((int) jobj.getDouble(JsonConst.STROKE_WIDTH));
		// The full ARGB int is saved and restored, though init then replaces its alpha.
		mSettingInfo.setPenStrokeColor(jobj.getInt(JsonConst.STROKE_COLOR));

		JSONArray jArr = jobj.getJSONArray(JsonConst.STROKE_PATH);
		for (int i = 0; i < jArr.length(); i++) {
			JSONObject jobjTouch = (JSONObject) jArr.get(i);
			// An entry that fails to parse is still added, holding whatever fields TouchInfo
			// managed to read.
			mTouchInfo.add(new TouchInfo(jobjTouch));
		}
	}

}
