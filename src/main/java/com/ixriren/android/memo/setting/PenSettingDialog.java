/*
 * Shows a dialog for pen width, colour and line style, and reports each change through
 * PenValueApplyListener. The seek bar holds the width minus the density-scaled minimum; each
 * change goes to the listener and to the inner preview disc, which is drawn in the chosen colour.
 * The colour picker feeds both the listener and the preview. The three style buttons call
 * modeSelect, which clears the selection in the mode row and marks the chosen button.
 * setSettingVar loads stored values and picks the style silently, without telling the listener.
 */
package com.ixriren.android.memo.setting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.ixriren.android.memo.DCanvasView;
import com.ixriren.android.memo.info.PenSettingInfo;
import com.ixriren.android.memo.paintview.PenPaintView;
import com.ixriren.uc.memo.R;

public class PenSettingDialog extends Dialog implements View.OnClickListener {

	/**
	 * Both limits start in dp and are turned into pixels in the constructor; the (int) cast
	 * truncates, so at density 1.5 they become 1 and 60.
	 */
	private int MIN_STROKE_WIDTH = 1;
	private int MAX_STROKE_WIDTH = 40;

	private PenValueApplyListener mListener;

	private SeekBar mSeekBar;

	private ColorPickerView mColorPickView;

	private SizeViewerView sizeView;

	public PenSettingDialog(Context context) {
		super(context);

		// scale the stroke limits to the screen density
		MIN_STROKE_WIDTH = (int) (MIN_STROKE_WIDTH * DCanvasView.DENSITY);
		MAX_STROKE_WIDTH = (int) (MAX_STROKE_WIDTH * DCanvasView.DENSITY);

		setTitle(R.string.pen_setting);
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.pen_setting_dialog);

		mSeekBar = (SeekBar) findViewById(R.id.pen_sizer);
		// progress is offset by MIN_STROKE_WIDTH
		mSeekBar.setMax(MAX_STROKE_WIDTH - MIN_STROKE_WIDTH);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Example at density 2 (limits 2 and 80): the bar runs 0..78, and progress 10
				// becomes a 12-pixel stroke.
				int strokeWidth = progress + MIN_STROKE_WIDTH;

				if (mListener != null) mListener.penStrokeWidth(strokeWidth);
				sizeView.setSize(strokeWidth);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		ViewGroup layout = (ViewGroup) findViewById(R.id.pen_sizer_layout);
		// Built after mSeekBar is set up, because its constructor reads the bar's progress.
		sizeView = new SizeViewerView(context);
		layout.addView(sizeView);

		mColorPickView = (ColorPickerView) findViewById(R.id.pen_colorpickview);
		// The alpha slider is shown, so reported colours can carry transparency.
		mColorPickView.setAlphaSliderVisible(true);
		mColorPickView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				if (mListener != null) mListener.penStrokeColor(color);
				if (sizeView != null) sizeView.setColor(color);
			}
		});

		findViewById(R.id.round_btn).setOnClickListener(this);
		findViewById(R.id.dash_btn).setOnClickListener(this);
		findViewById(R.id.emboss_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a listener a tap does nothing, not even changing which button looks selected.
		if (mListener == null) return;

		if (v.getId() == R.id.round_btn) {
			modeSelect(PenPaintView.LINE_ROUND);
		} else if (v.getId() == R.id.dash_btn) {
			modeSelect(PenPaintView.LINE_DASH);
		} else if (v.getId() == R.id.emboss_btn) {
			modeSelect(PenPaintView.LINE_EMBOSS);
		}
	}

	private void modeSelect(int mode) {
		modeSelect(mode, false);
	}

	private void modeSelect(int mode, boolean isSilent) {
		ViewGroup parent = (ViewGroup) findViewById(R.id.pen_mode_layout);
		// Every child of the mode row is cleared first so that only the chosen button stays
		// marked; a mode that matches none of the three constants leaves nothing selected.
		for (int i = 0; i < parent.getChildCount(); i++) {
			parent.getChildAt(i).setSelected(false);
		}

		if (mode == PenPaintView.LINE_ROUND) {
			findViewById(R.id.round_btn).setSelected(true);
		} else if (mode == PenPaintView.LINE_DASH) {
			findViewById(R.id.dash_btn).setSelected(true);
		} else if (mode == PenPaintView.LINE_EMBOSS) {
			findViewById(R.id.emboss_btn).setSelected(true);
		}

		// isSilent lets setSettingVar restore the highlight without sending the stored style back
		// to the listener.
		if (!isSilent && mListener != null) mListener.penStrokeMode(mode);
	}

	public void setSettingVar(PenSettingInfo settingVar) {
		if (mSeekBar != null) {
			// setProgress clamps to the bar's range and fires onProgressChanged only on a real
			// change, which then also reports the width to the listener.
			mSeekBar.setProgress(settingVar.getPenStrokeWidth() - MIN_STROKE_WIDTH);
		}
		
		if (mColorPickView != null) {
			mColorPickView.setColor(settingVar.getPenStrokeColor());
		}
		
		if (sizeView != null) {
			sizeView.setSize(settingVar.getPenStrokeWidth());
			// The preview colour is read back from the picker rather than from settingVar, so it
			// matches whatever the picker now holds.
			sizeView.setColor(mColorPickView.getColor());
		}

		modeSelect(settingVar.getPenStrokeStyle(), true);
	}

	public void setOnPenValueListener(PenValueApplyListener listener) {
		mListener = listener;
	}

	public interface PenValueApplyListener {
		/**
		 * 콜백 : 선의 굵기
		 * 
		 * @param width
		 */
		public void penStrokeWidth(int width);

		/**
		 * 콜백 : 선의 색
		 * 
		 * @param color
		 */
		public void penStrokeColor(int color);

		/**
		 * 콜백 : 선의 style
		 * 
		 * @param mode
		 */
		public void penStrokeMode(int mode);
	}

	class SizeViewerView extends View {
		int size;

		/**
		 * Opaque black until setColor is called.
		 */
		int currentColor = 0xFF000000;

		Paint paint;

		public SizeViewerView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// The view is MAX_STROKE_WIDTH pixels square, so the widest stroke fills the white
			// disc exactly.
			setLayoutParams(new ViewGroup.LayoutParams(MAX_STROKE_WIDTH, MAX_STROKE_WIDTH));

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			size = mSeekBar.getProgress() + MIN_STROKE_WIDTH;
		}

		public SizeViewerView(Context context) {
			this(context, null);
		}

		public void setSize(int size) {
			this.size = size;
			invalidate();
		}

		public void setColor(int color) {
			currentColor = color;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			paint.setColor(0xFFFFFFFF);
			canvas.drawOval(new RectF(0, 0, getWidth(), getWidth()), paint);

			paint.setColor(currentColor);
			// Centres the coloured disc: with width 80 and size 12, left is 34 and the disc spans
			// 34..46; the height is taken from the width, so the view is treated as square.
			int left = (getWidth() - size) / 2;
			canvas.drawOval(new RectF(left, left, left + size, left + size), paint);
		}

	}
}
