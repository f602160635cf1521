/*
 * Shows a dialog where the user picks an eraser width with a seek bar or erases everything with
 * one button, and reports both through EraserValueApplyListener. The seek bar holds the width
 * minus the density-scaled minimum. Each progress change is turned back into a width, sent to the
 * listener and drawn by the inner preview view as a black disc inside a white one. setSettingVar
 * loads a stored width into both the bar and the preview.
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
import android.widget.Button;
import android.widget.SeekBar;

import com.ixriren.android.memo.DCanvasView;
import com.ixriren.android.memo.info.EraserSettingInfo;
import com.ixriren.uc.memo.R;

public class EraserSettingDialog extends Dialog {

	/**
	 * Both limits start in dp and become pixels in the constructor; the (int) cast truncates, so
	 * at density 1.5 they become 1 and 60.
	 */
	private int MIN_STROKE_WIDTH = 1;
	private int MAX_STROKE_WIDTH = 40;

	private EraserValueApplyListener mListener;

	private SeekBar mSeekBar;

	private SizeViewerView sizeView;


	private Button mClearBtn;

	public EraserSettingDialog(Context context) {
		super(context);

		// scale the stroke limits to the screen density
		MIN_STROKE_WIDTH = (int) (MIN_STROKE_WIDTH * DCanvasView.DENSITY);
		MAX_STROKE_WIDTH = (int) (MAX_STROKE_WIDTH * DCanvasView.DENSITY);
		setTitle(R.string.eraser_setting);
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.eraser_setting_dialog);

		// The limits must already be scaled here, because setMax and the preview view's size both
		// read them.
		mSeekBar = (SeekBar) findViewById(R.id.eraser_sizer);
		// progress is offset by MIN_STROKE_WIDTH
		mSeekBar.setMax(MAX_STROKE_WIDTH - MIN_STROKE_WIDTH);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Example at density 2 (limits 2 and 80): the bar runs 0..78, progress 10 gives
				// width 12 and progress 78 gives the full 80.
				int strokeWidth = progress + MIN_STROKE_WIDTH;

				if (mListener != null) mListener.eraserStrokeWidth(strokeWidth);
				sizeView.setSize(strokeWidth);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		mClearBtn = (Button) findViewById(R.id.eraser_all_clear);
		mClearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is told first; the dialog then closes whether or not a listener was
				// set.
				if (mListener != null) mListener.eraserClearAll();
				dismiss();
			}
		});

		ViewGroup layout = (ViewGroup) findViewById(R.id.eraser_sizer_layout);

		sizeView = new SizeViewerView(context);
		layout.addView(sizeView);
	}

	public void setSettingVar(EraserSettingInfo settingVar) {
		// setProgress clamps the value to the bar's range and fires onProgressChanged only when
		// the value changes, which also reports the width to the listener; the preview is set
		// directly so it is right even when the value did not change.
		if (mSeekBar != null) mSeekBar.setProgress(settingVar.getEraserStrokeWidth() - MIN_STROKE_WIDTH);
		if (sizeView != null) sizeView.setSize(settingVar.getEraserStrokeWidth());
	}

	public void setOnEraserValueListener(EraserValueApplyListener listener) {
		mListener = listener;
	}

	public interface EraserValueApplyListener {
		/**
		 * 콜백 : 선의 굵기
		 * 
		 * @param width
		 */
		public void eraserStrokeWidth(int width);

		/**
		 * 콜백 : 전체 지우기 선택
		 */
		public void eraserClearAll();
	}

	class SizeViewerView extends View {
		int size;

		Paint paint;

		public SizeViewerView(Context context) {
			this(context, null);
		}

		public SizeViewerView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// The view is MAX_STROKE_WIDTH pixels square, so the widest eraser fills the white
			// disc exactly.
			setLayoutParams(new ViewGroup.LayoutParams(MAX_STROKE_WIDTH, MAX_STROKE_WIDTH));

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			// Starts from the bar's current value so the first draw matches it; this needs
			// mSeekBar to be found already.
			size = mSeekBar.getProgress() + MIN_STROKE_WIDTH;
		}

		public void setSize(int size) {
			this.size = size;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			paint.setColor(0xFFFFFFFF);
			canvas.drawOval(new RectF(0, 0, getWidth(), getWidth()), paint);

			paint.setColor(0xFF000000);
			// Centres the black disc: with width 80 and size 12, left is 34 and the disc spans
			// 34..46 on both axes; the height is taken from the width, so the view is treated as
			// square.
			int left = (getWidth() - size) / 2;
			canvas.drawOval(new RectF(left, left, left + size, left + size), paint);
		}

	}
}
