/*
 * Draws and drags a rectangular area outline on top of another paint view, working on the
 * RectAreaInfo that view returns from getData. setData loads position, size and matrix from that
 * info. Touch moves translate `matrix` from a copy saved when the drag starts, while
 * `changeMatrix` holds the last committed placement. onDrawView outlines both rectangles, and
 * ACTION_UP commits the drag and notifies the listener. getData writes the current matrix and
 * bounds back into the same RectAreaInfo object.
 */
package com.ixriren.android.memo.paintview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ixriren.android.memo.DCanvasView;
import com.ixriren.android.memo.info.RectAreaInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RectAreaPaintView extends AbsPaintView {
    public static final String COMMAND = "RECT_AREA";

    private float mX;
    private float mY;
    private int mWidth;
    private int mHeight;

    private RectAreaInfo mRectAreaInfo;
    private AbsPaintView mTargetView;
    /**
     * Cached Matrix values: index 0 is scale X, 2 is translate X, 4 is scale Y and 5 is translate
     * Y.
     */
    private float[] mMatrixValue = new float[9];

    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private Matrix tempSaveMatrix = new Matrix();

    private Matrix changeMatrix = new Matrix();
    /**
     * (-1, -1) marks that no drag start has been recorded. ACTION_MOVE checks for it.
     */
    private PointF start = new PointF(-1, -1);
    private RectAreaEventListener mEventListener;

    public RectAreaPaintView(Canvas canvas, AbsPaintView targetView) {
        init(canvas);
        mTargetView = targetView;
        // If the target's data is not a RectAreaInfo, mRectAreaInfo stays null and the fields keep
        // their defaults.
        setData(mTargetView.getData());
        setBitmapDraw(true);
    }

    @Override
    public void setData(Object object) {
        if (object != null && object instanceof RectAreaInfo) {
            mRectAreaInfo = (RectAreaInfo) object;
            mX = mRectAreaInfo.getX();
            mY = mRectAreaInfo.getY();
            mWidth = mRectAreaInfo.getWidth();
            mHeight = mRectAreaInfo.getHeight();
            matrix.set(mRectAreaInfo.getMatrix());
            // The committed matrix starts equal to the current one, so both outlines overlap until
            // a drag.
            changeMatrix.set(matrix);
            matrix.getValues(mMatrixValue);
        }
    }

    @Override
    public Object getData() {
        if (mRectAreaInfo != null) {
            // Coordinates are truncated to int, so an mX of 10.7 is stored as 10.
            mRectAreaInfo.setInfo(matrix, (int) mX, (int) mY, mWidth, mHeight);
        }

        return mRectAreaInfo;
    }

    public AbsPaintView getTargetView() {
        return mTargetView;
    }

    private void init(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0x903030f0);
        paint.setStrokeWidth(3 * DCanvasView.DENSITY);
        paint.setStyle(Paint.Style.STROKE);
        setPaint(paint);
        setBitmapCanvas(canvas);
        matrix.reset();
        savedMatrix.reset();
        tempSaveMatrix.reset();
        changeMatrix.reset();
        matrix.getValues(mMatrixValue);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * matrix keeps its values. Only tempSaveMatrix changes, becoming a copy of it.
     */
    private void matrixTurning(Matrix matrix) {
        float[] currentMatrix = new float[9];
        matrix.getValues(currentMatrix);

        float[] tempMatrixArray = new float[9];
        tempSaveMatrix.getValues(tempMatrixArray);

        matrix.setValues(currentMatrix);
        tempSaveMatrix.set(matrix);

    }

    @Override
    public boolean onDrawView(Canvas canvas) {
        // The outline is never drawn onto its own bitmap canvas, only onto other canvases.
        if (getBitmapCanvas().equals(canvas)) {
            return false;
        }

        // Last committed position
        canvas.save();
        canvas.concat(changeMatrix);
        // The shared paint's color is switched for each pass. The second pass restores the color
        // set in init.
        getPaint().setColor(0x90f000f0);
        canvas.drawRect(new RectF(mX, mY, mX + mWidth, mY + mHeight), getPaint());
        canvas.restore();

        // Current (dragged) position
        canvas.save();
        canvas.concat(matrix);
        getPaint().setColor(0x903030f0);
        canvas.drawRect(new RectF(mX, mY, mX + mWidth, mY + mHeight), getPaint());
        canvas.restore();

        // Cached here (and on init and setData), so getStartX, getStartY, getWidth and getHeight
        // reflect the matrix as of the last draw, not an undrawn drag.
        matrix.getValues(mMatrixValue);
        return true;
    }

    @Override
    public boolean onTouchEventView(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);

                start.set(currentX, currentY);
                break;
            case MotionEvent.ACTION_MOVE:
                // No preceding ACTION_DOWN: start the drag here
                if (start.x == -1 && start.y == -1) {
                    savedMatrix.set(matrix);
                    start.set(currentX, currentY);
                }
                matrix.set(savedMatrix);
                // The offset is measured from the drag start, not the previous event. For a down
                // at (100,50) and a move to (130,40), savedMatrix is shifted by (30,-10), so
                // repeated moves don't accumulate.
                matrix.postTranslate(currentX - start.x, currentY - start.y);

                break;
        }

        matrixTurning(matrix);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            changeMatrix.set(matrix);
            // A tap without movement leaves matrix equal to savedMatrix, so the listener is not
            // called.
            if (mEventListener != null && savedMatrix.equals(changeMatrix) == false) {
                mEventListener.onRectAreaUpdate(this);
            }
        }

        // Returns false for every event.
        return false;
    }

    @Override
    public int getStartX() {
        // Ignores skew. With mX=20, scale 1 and translate 30, the result is 50.
        return (int) (mX * mMatrixValue[0] + mMatrixValue[2]);
    }

    @Override
    public int getStartY() {
        return (int) (mY * mMatrixValue[4] + mMatrixValue[5]);
    }

    @Override
    public int getWidth() {
        // Width scales only by scale X and is truncated to int.
        return (int) (mWidth * mMatrixValue[0]);
    }

    @Override
    public int getHeight() {
        return (int) (mHeight * mMatrixValue[4]);
    }

    @Override
    public boolean isStackAddState() {
        return false;
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        // Serialization yields an empty object, and setJSONObject ignores its input, so the area
        // is not restored from JSON.
        return new JSONObject();
    }

    @Override
    public void setJSONObject(JSONObject jSONObject) throws JSONException {

    }

    /**
     * Called after a drag ends with the area moved.
     */
    public interface RectAreaEventListener {
        void onRectAreaUpdate(RectAreaPaintView rectAreaPaintView);
    }

    public void setRectAreaEventListener(RectAreaEventListener eventListener) {
        mEventListener = eventListener;
    }
}
