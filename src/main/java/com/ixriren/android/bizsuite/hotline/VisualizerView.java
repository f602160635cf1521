/*
 * Draws a scrolling waveform of a recorder's level as a path of curves. setRecorder must run
 * first: it creates the path and fills a 40-slot queue with zeros. After that, each updateView
 * call reads one level from the recorder, shifts it into the queue, rebuilds the whole path and
 * calls invalidate. onDraw then strokes the path with the paint set up in init.
 */
package com.ixriren.android.bizsuite.hotline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

/**
 * <p>
 * 핫라인에서 녹음(보이스)용 뷰.
 * </p>
 */
public class VisualizerView extends View {

    /**
     * 상수.
     */
    private static final int MAX_WAVE_HEIGHT = 60;
    /**
     * Levels at or below this are drawn flat. Anything above it is scaled over the range from here
     * up to Short.MAX_VALUE.
     */
    private static final int NOISE_THRESHOLD = 1500;

    /**
     * 경로.
     */
    private Path mPath;

    /**
     * 페인트.
     */
    private Paint mForePaint = new Paint();

    /**
     * 큐.
     */
    Queue<Integer> mAmplitude = new LinkedList<Integer>();

    /**
     * 핫라인 레코더.
     */
    private HotlineRecorder mRecorder;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sets up a thin, rounded, anti-aliased stroke-only paint, so the curves are outlined and not
     * filled.
     */
    private void init() {

        mForePaint.setStrokeWidth(2f);
        mForePaint.setAntiAlias(true);
        mForePaint.setColor(Color.parseColor("#ff6a47"));
        mForePaint.setDither(true);
        mForePaint.setStyle(Paint.Style.STROKE);
        mForePaint.setStrokeJoin(Paint.Join.ROUND);
        mForePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * <p>
     * 핫라인 레코더 저장.
     * </p>
     * 
     * @param recorder
     *            핫라인 레코더.
     */
    public void setRecorder(HotlineRecorder recorder) {

        mRecorder = recorder;
        mPath = new Path();

        for (int i = 0; i < 40; i++) {

            mAmplitude.add(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // mPath stays null until setRecorder runs, so nothing is drawn before then.
        if (mPath != null) {

            canvas.drawPath(mPath, mForePaint);
        }
    }

    /**
     * <p>
     * 뷰 최신화.
     * </p>
     */
    public void updateView() {

        // Requiring mPath also means setRecorder has already queued its 40 zeros, so remove below
        // always has an element to take.
        if (mRecorder != null && mPath != null) {

            mPath.reset();

            // Clamping to the threshold and then subtracting it keeps the level at zero or more.
            // The next line scales it to 0..MAX_WAVE_HEIGHT, for example 16000 becomes 14500 * 60
            // / 31267 = 27 with integer division.
            int amplitude = Math.max(mRecorder.getMaxAmplitude(), NOISE_THRESHOLD) - NOISE_THRESHOLD;
            amplitude = (amplitude * MAX_WAVE_HEIGHT) / (Short.MAX_VALUE - NOISE_THRESHOLD);

            // Dropping the oldest value before adding the new one keeps the queue length fixed, so
            // the wave shifts by one sample per call.
            mAmplitude.remove();
            mAmplitude.add(amplitude);

            // This is the horizontal step in pixels. Each sample spans four steps: one curve bends
            // by +amp from the vertical center and the next by -amp.
            int width = this.getWidth() / 120;
            int height = this.getHeight() / 2;

            int i = 0;

            for (Integer amp : mAmplitude) {

                ///Top Sine Wave...
                mPath.moveTo(i * width, height);
                mPath.cubicTo(i * width, height,
                        (i + 1) * width, height + (amp * 1),
                        (i + 2) * width, height);

                ///Bottom Sine Wave...
                mPath.moveTo((i + 2) * width, height);
                mPath.cubicTo((i + 2) * width, height,
                        (i + 3) * width, height + (amp * -1),
                        (i + 4) * width, height);

                i += 4;
            }

            invalidate();
        }
    }
}
