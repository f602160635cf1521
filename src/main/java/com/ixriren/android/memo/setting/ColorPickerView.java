package com.ixriren.android.memo.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 펜 설정 대화상자의 색 선택 뷰.
 * 왼쪽 사각형에서 채도/명도, 오른쪽 막대에서 색상, 아래 막대(보일 때)에서 투명도를 고른다.
 */
public class ColorPickerView extends View {

	private static final int BAR_SIZE = 24;
	private static final int GAP = 8;

	private float mHue = 0f;
	private float mSat = 1f;
	private float mVal = 1f;
	private int mAlpha = 0xff;

	private boolean mShowAlpha = false;
	private OnColorChangedListener mListener;

	/** 눌린 영역: 0 없음, 1 채도/명도, 2 색상, 3 투명도 */
	private int mTouchArea = 0;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mMarker = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorPickerView(Context context) {
		this(context, null);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMarker.setStyle(Paint.Style.STROKE);
		mMarker.setStrokeWidth(3f);
		mMarker.setColor(Color.DKGRAY);
	}

	public interface OnColorChangedListener {
		public void onColorChanged(int color);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	public void setAlphaSliderVisible(boolean visible) {
		mShowAlpha = visible;
		invalidate();
	}

	public int getColor() {
		return Color.HSVToColor(mShowAlpha ? mAlpha : 0xff, new float[] { mHue, mSat, mVal });
	}

	public void setColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		mHue = hsv[0];
		mSat = hsv[1];
		mVal = hsv[2];
		mAlpha = Color.alpha(color);
		invalidate();
	}

	private float density() {
		return getResources().getDisplayMetrics().density;
	}

	private RectF satValRect() {
		float bar = BAR_SIZE * density(), gap = GAP * density();
		float bottom = getHeight() - getPaddingBottom() - (mShowAlpha ? bar + gap : 0);
		return new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight() - bar - gap, bottom);
	}

	private RectF hueRect() {
		RectF sv = satValRect();
		return new RectF(getWidth() - getPaddingRight() - BAR_SIZE * density(), sv.top, getWidth() - getPaddingRight(), sv.bottom);
	}

	private RectF alphaRect() {
		return new RectF(getPaddingLeft(), getHeight() - getPaddingBottom() - BAR_SIZE * density(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF sv = satValRect();
		if (sv.width() <= 0 || sv.height() <= 0) {
			return;
		}
		int pure = Color.HSVToColor(new float[] { mHue, 1f, 1f });
		mPaint.setShader(new LinearGradient(sv.left, 0, sv.right, 0, Color.WHITE, pure, Shader.TileMode.CLAMP));
		canvas.drawRect(sv, mPaint);
		mPaint.setShader(new LinearGradient(0, sv.top, 0, sv.bottom, 0x00000000, 0xff000000, Shader.TileMode.CLAMP));
		canvas.drawRect(sv, mPaint);
		canvas.drawCircle(sv.left + mSat * sv.width(), sv.top + (1f - mVal) * sv.height(), 6 * density(), mMarker);

		RectF hue = hueRect();
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			hues[i] = Color.HSVToColor(new float[] { 360f - i * 60f, 1f, 1f });
		}
		mPaint.setShader(new LinearGradient(0, hue.top, 0, hue.bottom, hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(hue, mPaint);
		float hy = hue.top + (360f - mHue) / 360f * hue.height();
		canvas.drawRect(hue.left, hy - 2, hue.right, hy + 2, mMarker);

		if (mShowAlpha) {
			RectF a = alphaRect();
			int rgb = Color.HSVToColor(new float[] { mHue, mSat, mVal });
			mPaint.setShader(new LinearGradient(a.left, 0, a.right, 0, rgb & 0x00ffffff, rgb | 0xff000000, Shader.TileMode.CLAMP));
			canvas.drawRect(a, mPaint);
			float ax = a.left + mAlpha / 255f * a.width();
			canvas.drawRect(ax - 2, a.top, ax + 2, a.bottom, mMarker);
		}
		mPaint.setShader(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (satValRect().contains(x, y)) {
				mTouchArea = 1;
			} else if (hueRect().contains(x, y)) {
				mTouchArea = 2;
			} else if (mShowAlpha && alphaRect().contains(x, y)) {
				mTouchArea = 3;
			} else {
				mTouchArea = 0;
			}
		}
		if (mTouchArea == 0) {
			return false;
		}
		if (mTouchArea == 1) {
			RectF sv = satValRect();
			mSat = clamp((x - sv.left) / sv.width());
			mVal = 1f - clamp((y - sv.top) / sv.height());
		} else if (mTouchArea == 2) {
			RectF hue = hueRect();
			mHue = 360f - clamp((y - hue.top) / hue.height()) * 360f;
			if (mHue >= 360f) {
				mHue = 0f;
			}
		} else {
			RectF a = alphaRect();
			mAlpha = (int) (clamp((x - a.left) / a.width()) * 255);
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			mTouchArea = 0;
		}
		invalidate();
		if (mListener != null) {
			mListener.onColorChanged(getColor());
		}
		return true;
	}

	private static float clamp(float v) {
		return v < 0f ? 0f : (v > 1f ? 1f : v);
	}
}
