/*
 * Implements a drawing memo view that records pen, eraser, image and selection-area actions on a
 * bitmap, with undo and redo. Touches first go to ZoomController for pinch zoom and pan. They are
 * then mapped into canvas coordinates and handed to a paint view made for the current mode, which
 * is pushed onto DStack when the gesture ends. The stack index marks how many entries are applied:
 * undo and redo move it, and reDraw replays entries 0..index onto mBitmap over the base layer kept
 * in mTempBitmap. onDraw composites the background color, the background image, mBitmap and live
 * overlays under the zoom matrix, while Handler subclasses time long clicks and scroll bar fading.
 */
package com.ixriren.android.memo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ixriren.android.memo.info.EraserSettingInfo;
import com.ixriren.android.memo.info.PenSettingInfo;
import com.ixriren.android.memo.listener.DCanvasHistoryUpdateListener;
import com.ixriren.android.memo.listener.DCanvasInitializeListener;
import com.ixriren.android.memo.listener.DCanvasMatrixChangeListener;
import com.ixriren.android.memo.listener.DCanvasPickUpListener;
import com.ixriren.android.memo.listener.DPenTouchListener;
import com.ixriren.android.memo.paintview.AbsPaintView;
import com.ixriren.android.memo.paintview.EraserPaintView;
import com.ixriren.android.memo.paintview.ImagePaintView;
import com.ixriren.android.memo.paintview.PenPaintView;
import com.ixriren.android.memo.paintview.RectAreaPaintView;
import com.ixriren.android.memo.setting.EraserSettingDialog;
import com.ixriren.android.memo.setting.PenSettingDialog;
import com.ixriren.uc.memo.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCanvasView extends View implements DStack.StackControlEvent {
    /**
     * Display density, written by every constructor and used to turn dp sizes such as the scroll
     * bar thickness and the 100 dp fallback size into pixels; being static, the most recently
     * constructed view sets it for all instances.
     */
    public static float DENSITY = 0;
    
    /**
     * 메모 배경 그려짐 Bitmap 스케일링 타입
     * 
     * - FITXY : 원본 Bitmap을 View 크기에 맞게 Bitmap 이미지 늘리거나 줄여서 화면에 꽉차게 그려줌.(비율 깨짐)
     * 
     * - CENTER : 원본 Bitmap을 View 크기내에서 정 중앙에 표시
     * 
     */
    public static final int BG_MODE_FITXY = 0;
    public static final int BG_MODE_CENTER = 1;
    
    // Canvas 제어 Mode
    public static final int VIEW_MODE = 0; // View만 가능한 모드
    public static final int PEN_DRAW_MODE = 1; // 펜
    public static final int ERASER_DRAW_MODE = 2; // 지우개
    public static final int IMAGE_DRAW_MODE = 5; // 이미지 선택 및 그리기
    
    private final int INIT_STACK_INDEX = -1;
    /**
     * Compared against coordinates already mapped into canvas space, in pixels rather than dp, so
     * moving more than 150 on either axis cancels the long click and marks the gesture as a move.
     */
    private final int MIN_MOVE_DISTANCE = 150; // 터치 움직임 거리
    /**
     * Two ACTION_DOWN events closer than this many milliseconds are treated as one; the second is
     * ignored in onTouchEvent.
     */
    private final int MIN_TOUCH_DELAY = 100; // 최소 터치 간격
    /**
     * A gesture counts as a click only if its up arrives within this many milliseconds of its
     * down, with no move and no pinch.
     */
    private final int MIN_CLICK_TIME = 500; // 최소 터치 시간(클릭)
    private final int SCROLLBAR_SHOWTIME = 2000; // 스크롤바 보여주는 시간
    private final int LONGCLICK_TIME = 1000; // 롱클릭 시간
    
    // 각 모드용 설정값
    private PenSettingInfo mPenSettingInfo;
    private EraserSettingInfo mEraserSettingInfo;
    
    // 그리기 변수
    private Paint mBitmapPaint, mBackgroundPaint;
    private AbsPaintView mCurrentView;
    private RectAreaPaintView mAreaView;
    
    // 배경 관련 변수
    private Bitmap mBackGroundBitmap;
    private int mBgDrawMode = BG_MODE_FITXY;
    /**
     * Scale and offset used by drawBg, computed by setMemoBackGround and all set to zero when
     * there is no background image.
     */
    private float mBgScaleX, mBgScaleY;
    private float mBgX, mBgY;
    
    // 멤버 변수
    private Context mCon;
    private Bitmap mBitmap, mTempBitmap; // mTempBitmap : 스택에서 빠진 PaintView를 Bitmap화 한 Data
    /**
     * -1 means no entry is applied; entries 0..index are drawn and entries above it form the redo
     * history. Every change to it is followed by updateUndoRedo so the listener sees the new undo
     * and redo flags.
     */
    private int mCurrnetStackIndex = INIT_STACK_INDEX, // 현재 스택의 위치값
        mCurrentMode = PEN_DRAW_MODE;
    private Canvas mCanvas, mTempCanvas;
    private DStack mDrawStack;
    /**
     * Size handed to ZoomController: -1 until init, then recomputed by onMeasure on every later
     * measure, while mBitmap keeps the size it got in init.
     */
    private int mScaleWidth = -1, mScaleHeight = -1; // 리사이즈된 Bitmap넓이
    private int defaultBG_Color = Color.WHITE; // 기본 배경 이미지 Color
    private boolean isMultiTouch = false, isMove = false; // 멀티터치 이동 상태 여부 값
    private float mDownX, mDownY; // 아래로 터치때 저장
    /**
     * Stored in canvas coordinates on a click in IMAGE_DRAW_MODE; setImageAdd later centers the
     * added image on it.
     */
    private PointF mPicUpPoint = new PointF(); // 사진첩에서 사진 선택후 사진을 그릴 위치 저장 값
    private boolean mScrollBarEnable = false; // 스크롤바 그림 표시 여부
    private long mDelayTime; // 터치 딜레이 시간
    /**
     * When false, onTouchEvent skips pinch handling and coordinate mapping and feeds the raw event
     * to the paint views.
     */
    private boolean mMultiTouchMode = true; // DCanvasView 자체 멀티터치 사용여부 
    
    private ZoomController mZoomControl;
    private DPenTouchListener mPenTouchListener;
    private DCanvasHistoryUpdateListener mHistoryListener; // 이전 View 작업상태 변경 Listener 객체
    private DCanvasMatrixChangeListener mMatrixChangeListener; // DCanvasView 화면이동 Listener 객체
    private DCanvasInitializeListener mInitializeListener; // DCanvasView 초기화될 됨을 알림 Listener 객체
    private DCanvasPickUpListener mPickUpListener; // PickUp 모드에서 PickUp 시 알림
    
    private LongClickEventHandler mLongClickHandler; // 긴누름 Event
    private ScrollBarHandler mScrollBarHandler; // 스크롤바 표시 제어 Event
    private Paint mScrollBarPaint; // 스크롤바용 Paint 객체
    private int mScrollBarMinSize; // 스크롤바 최소 길이
    private int mScrollBarThickness; // 스크롤바 굵기
    private Rect mPaddingRect; // 그리기 영역 Canvas 영역 지정 RECT
    
    private Toast mCommonToast; // 토스트 메세지 시스템
        
    public DCanvasView(Context context) {
        this(context, null, -1);
    }
    
    public DCanvasView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    
    /**
     * The stack and long-click handler are created here rather than in init, so setStackSize and
     * the handler are usable before the first measure; registering this view lets DStack call
     * stackOverDelete.
     */
    public DCanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCon = context;
        DENSITY = mCon.getResources().getDisplayMetrics().density;
        mDrawStack = new DStack(mCon);
        mDrawStack.setEventListener(this);
        mLongClickHandler = new LongClickEventHandler();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mDesiredWidth = measureWidth(widthMeasureSpec);
        int mDesiredHeight = measureHeight(heightMeasureSpec);
        // A zero size means the spec gave none (UNSPECIFIED with no suggested minimum). Both sides
        // then fall back to 100 dp, e.g. 200 px at density 2, so the bitmap created in init is
        // never zero-sized.
        if(mDesiredWidth <= 0 || mDesiredHeight <= 0) {
            mDesiredWidth = mDesiredHeight = (int)(100*DENSITY);
        }
        setMeasuredDimension(mDesiredWidth, mDesiredHeight);
        
        // The first measure allocates the bitmap and all drawing state; later measures only
        // recompute the zoom extents and leave the drawing untouched.
        if(mBitmap == null) {
           init(mCon, mDesiredWidth, mDesiredHeight);
        } else {
            // 메모화면 사이즈가 바꼈을때
            int tempWidth = mScaleWidth, tempHeigth = mScaleHeight;
            float bitmapWidth = getMainBitmapWidth();
            float bitmapHeigth = getMainBitmapHeight();
            
            // Keeps the bitmap's aspect ratio when the view's orientation differs from it.
            // Example: a 720x1280 bitmap measured at 1280x720 gives 1280 by 1280*1280/720 = 2275.
            // A square bitmap matches neither branch and keeps the previous scale size.
            if(bitmapWidth < bitmapHeigth) {
                if(mDesiredWidth > mDesiredHeight) {
                    tempWidth = mDesiredWidth;
                    tempHeigth = (int) (mDesiredWidth * bitmapHeigth / bitmapWidth);
                } else {
                    tempWidth = (int) bitmapWidth;
                    tempHeigth = (int) bitmapHeigth;
                }
            } else if(bitmapWidth > bitmapHeigth) {
                if(mDesiredWidth < mDesiredHeight) {
                    tempWidth = (int) (mDesiredHeight * bitmapWidth / bitmapHeigth);
                    tempHeigth = mDesiredHeight;
                } else {
                    tempWidth = (int) bitmapWidth;
                    tempHeigth = (int) bitmapHeigth;
                }
            }
            mScaleWidth = tempWidth;
            mScaleHeight = tempHeigth;
            if(mZoomControl != null) {
                mZoomControl.initMatrix(mScaleWidth, mScaleHeight);
            }
        }
    }
    
    /**
     * Order matters here. mCanvas must exist before setPaddingRect clips it, and the zoom
     * controller must exist before onDraw and onTouchEvent can run. The initialize listener is
     * told last, once everything is ready.
     */
    private void init(Context context, int width, int height) {
        mScaleWidth = width;
        mScaleHeight = height;
        
        mBitmap = Bitmap.createBitmap(mScaleWidth, mScaleHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        
        // The clip stays on mCanvas for all later drawing into mBitmap, so strokes never land
        // inside the padding.
        setPaddingRect(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        
        mZoomControl = new ZoomController(this);
        mZoomControl.initMatrix(mScaleWidth, mScaleHeight);
        // Hands over a listener registered before init, because setDCanvasMatrixChangeListener
        // only forwards to a controller that already exists.
        mZoomControl.setDCanvasMatrixChangeListener(mMatrixChangeListener);
        
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mBackgroundPaint = new Paint(Paint.DITHER_FLAG);
        mScrollBarPaint = new Paint();
        mPaddingRect = new Rect();
        
        // 초기 설정 값 setting
        if(mPenSettingInfo == null) {
            mPenSettingInfo = new PenSettingInfo();
        }
        if(mEraserSettingInfo == null) {
            mEraserSettingInfo = new EraserSettingInfo();
        }
        
        mCurrnetStackIndex = INIT_STACK_INDEX;
        
        updateUndoRedo();
        // At density 2 this gives a 16 px thick bar with a 48 px minimum length.
        setScrollBarWidth(8);
        
        if(mInitializeListener != null) {
            mInitializeListener.onInitialized();
        }
    }
    
    public void setMultiTouchEnable(boolean enable) {
        mMultiTouchMode = enable;
    }
    
    public void setScrollBarWidth(int width) {
        mScrollBarThickness = (int) (width*DENSITY);
        mScrollBarMinSize = (int) (width*3*DENSITY);
    }
    
    /**
     * Releases the bitmaps, dialogs, stack and timers. Afterwards onDraw draws nothing because
     * mBitmap is null, and onTouchEvent returns false because mZoomControl is null.
     */
    public boolean closeDCanvasView() {
        if(mBitmap != null) { mBitmap.recycle(); mBitmap = null; }
        if(mTempBitmap != null) { mTempBitmap.recycle(); mTempBitmap = null; }
        if(mBackGroundBitmap != null) { mBackGroundBitmap.recycle(); mBackGroundBitmap = null; }
        mCanvas = null;
        mTempCanvas = null;
        mBitmapPaint = null;
        mBackgroundPaint = null;
        if(penDialog != null) {
            if(penDialog.isShowing()) {
                penDialog.dismiss();
            }
            penDialog = null;
        }
        if(esdialog != null) { 
            if(esdialog.isShowing()) {
                esdialog.dismiss();
            }
            esdialog = null;
        }
        if(mDrawStack != null) {
            mDrawStack.clear();
            mDrawStack = null; 
        }
        if(mZoomControl != null) {
            mZoomControl = null;
        }
        if(mScrollBarHandler != null) {
            // Drops the pending hide message so the handler no longer calls invalidate on this
            // view.
            mScrollBarHandler.removeMessages(0);
            mScrollBarHandler = null;
        }
        
        return true;
    }
    
    /**
     * 그려진 모든 데이터 초기화
     */
    public void resetCanvas() {
        if(mCanvas != null) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        if(mTempCanvas != null) {
            mTempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        
        if(mDrawStack != null) {
            mDrawStack.clear();
            mCurrnetStackIndex = INIT_STACK_INDEX;
        }
        if(mCurrentView != null) {
            mCurrentView = null;
        }
        if(mBackGroundBitmap != null) { mBackGroundBitmap.recycle(); mBackGroundBitmap = null; }
        if(mZoomControl != null) {
            mZoomControl.initMatrix(mScaleWidth, mScaleHeight);
        }
        updateUndoRedo();
        
        invalidate();
    }
    
    /**
     * First step of every rebuild: clears mBitmap through mCanvas and lays down mTempBitmap as the
     * base, onto which reDraw then replays the applied stack entries.
     */
    private void refreshCanvas() {
        if(mCanvas != null) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if(mTempBitmap != null) {
                mCanvas.drawBitmap(mTempBitmap, 0, 0, mBitmapPaint);
            }
        }
    }
    
    /**
     * 스택 최대 저장 개수 수정
     * @param max
     */
    public void setStackSize(int max) {
        if(mDrawStack != null) {
            mDrawStack.setMaxDepth(max);
        }
    }
    
    /**
     * Created lazily at the main bitmap's size, since only views dropped from the stack or a
     * loaded temp layer ever need it.
     */
    private void initTempBitmap() {
        if(mTempBitmap == null) {
            mTempBitmap = Bitmap.createBitmap(getMainBitmapWidth(), getMainBitmapHeight(), Bitmap.Config.ARGB_8888);
        }
        if(mTempCanvas == null) {
            mTempCanvas = new Canvas(mTempBitmap);
        }
    }
    
    @Override
    public void stackOverDelete(AbsPaintView view) {
        initTempBitmap();
        showToastMsg(R.string.stackfull_warnning);
        if(view != null) {
            view.onDrawView(mTempCanvas);
            if(view instanceof ImagePaintView) { // 이미지인경우 스택에서 빠지면서 RECT 영역도 삭제하라고 알려줌
                // The iterator's own remove lets area records whose target is the dropped image be
                // deleted while the stack is being walked.
                Iterator<AbsPaintView> it = mDrawStack.getIterator();
                while (it.hasNext()) {
                    AbsPaintView tempBean = it.next();
                    if(tempBean instanceof RectAreaPaintView && ((RectAreaPaintView) tempBean).getTargetView().equals(view)) {
                        it.remove();
                    }
                }
            }
        }
    }
    
    public void setDCanvasHistoryUpdateListener(DCanvasHistoryUpdateListener listener) {
        mHistoryListener = listener;
    }
    
    public void setDCanvasInitializeListener(DCanvasInitializeListener listener) {
        mInitializeListener = listener;
    }
    
    /**
     * Forwarded at once if the controller exists; otherwise init passes the stored listener when
     * it creates the controller.
     */
    public void setDCanvasMatrixChangeListener(DCanvasMatrixChangeListener listener) {
        mMatrixChangeListener = listener;
        if(mZoomControl != null) {
            mZoomControl.setDCanvasMatrixChangeListener(listener);   
        }
    }
    
    public void setDCanvasDPenTouchListener(DPenTouchListener listener) {
        mPenTouchListener = listener;
    }
    
    public void setOnPickUpListener(DCanvasPickUpListener mPickUpListener) {
        this.mPickUpListener = mPickUpListener;
    }
    
    /**
     * clipRect intersects with the current clip and nothing saves or restores it, so each call
     * narrows the clip on mCanvas instead of replacing it.
     */
    private void setPaddingRect(int left, int top, int right, int bottom) {
        if(mCanvas != null) {
            Rect mPaddingRecet = new Rect(left, top, mCanvas.getWidth() - right, mCanvas.getHeight() - bottom);
            mCanvas.clipRect(mPaddingRecet);
        }
    }
    
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        setPaddingRect(left, top, right, bottom);
    }
    
    /**
     * Each call restarts the 2000 ms timer, so the bar stays while pinch events keep arriving and
     * hides 2 s after the last one.
     */
    private void showScrollBar() {
        if(mScrollBarHandler == null) {
            mScrollBarHandler = new ScrollBarHandler();
        }
        mScrollBarEnable = true;
        mScrollBarHandler.removeMessages(0);
        mScrollBarHandler.sendEmptyMessageDelayed(0, SCROLLBAR_SHOWTIME);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if(mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawColor(defaultBG_Color);
            canvas.save();
            // Everything up to restore is drawn in canvas coordinates, so zoom and pan apply to
            // the background, the strokes and the overlays alike.
            canvas.concat(mZoomControl.getMatrix());
            
            // The padding clip is rebuilt from the measured size on every frame, but only when
            // some padding is set; mPaddingRect is reused to avoid allocating in onDraw.
            if(getPaddingLeft() != 0 || getPaddingTop() != 0 ||
                    getPaddingRight() != 0 || getPaddingBottom() != 0 ) {
                mPaddingRect.set(getPaddingLeft(), getPaddingTop(),
                        getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
                canvas.clipRect(mPaddingRect);
            }
            
            drawBg(canvas, mBackGroundBitmap);
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            // Live views are drawn after mBitmap so they appear above the committed drawing, and
            // the selection area is drawn last, on top of everything.
            if(mCurrentView != null) {
                if(!mCurrentView.isBitmapDraw() && mCurrentView.isDrawYn()) {
                    mCurrentView.onDrawView(canvas);
                }
                mCurrentView.onSubDrawView(canvas);
            }
            if(mAreaView != null && mAreaView.isDrawYn()) {
                mAreaView.onDrawView(canvas);
            }
            canvas.restore();
            
            // Drawn after restore, in screen coordinates, so the bars stay at the view's edges
            // whatever the zoom.
            drawScrollBar(canvas);
        }
    }
    
    private void drawScrollBar(Canvas canvas) {
        if(!mScrollBarEnable) {
            return ;
        }
        
        int canvasW = this.getMeasuredWidth();
        int canvasH = this.getMeasuredHeight();
        float maxScaleX = mZoomControl.getMaxScaleX();
        float maxScaleY = mZoomControl.getMaxScaleY();
        // The bar shrinks from the full view length toward the minimum as zoom nears its maximum.
        // Example: canvasW 1000, minimum 24, scaled width 1500, max 2000 gives 976*500/1000 = 488,
        // so a 512 px bar; scrollX 250 puts it at 976*250/1000 = 244.
        float scrollBarXDiff = (canvasW - mScrollBarMinSize) * (mZoomControl.getScaleWidth() - canvasW) / (maxScaleX - canvasW);
        float scrollBarYDiff = (canvasH - mScrollBarMinSize) * (mZoomControl.getScaleHeight() - canvasH) / (maxScaleY - canvasH);
        int scrollXIndex = (int) ((canvasW-mScrollBarMinSize)*mZoomControl.getScrollX()/(maxScaleX-canvasW));
        int scrollYIndex = (int) ((canvasH-mScrollBarMinSize)*mZoomControl.getScrollY()/(maxScaleY-canvasH));
        int scrollBarRoundVal = mScrollBarThickness/2; // 둥근 사각형 각 Size Value
        
        // 스크롤바 Rect
        RectF mVerticalScrollBarRect = new RectF(canvasW-mScrollBarThickness, scrollYIndex, canvasW, scrollYIndex+(canvasH-(int)scrollBarYDiff));
        RectF mHorizontalScrollBarRect = new RectF(scrollXIndex, canvasH-mScrollBarThickness, scrollXIndex+(canvasW-(int)scrollBarXDiff), canvasH);
        float borderSize = 1*DENSITY; // 스크롤바 Border 두께
        
        // 외곽 그림
        mScrollBarPaint.setColor(0xd0606060);
        canvas.drawRoundRect(mVerticalScrollBarRect, scrollBarRoundVal, scrollBarRoundVal, mScrollBarPaint);
        canvas.drawRoundRect(mHorizontalScrollBarRect, scrollBarRoundVal, scrollBarRoundVal, mScrollBarPaint);
        
        // 안쪽 그림
        mScrollBarPaint.setColor(0xd0888888);
        // The second pass draws the same rectangles inset by 1 dp, leaving the first color as a
        // thin border.
        mVerticalScrollBarRect.inset(borderSize, borderSize);
        canvas.drawRoundRect(mVerticalScrollBarRect, scrollBarRoundVal, scrollBarRoundVal, mScrollBarPaint);
        mHorizontalScrollBarRect.inset(borderSize, borderSize);
        canvas.drawRoundRect(mHorizontalScrollBarRect, scrollBarRoundVal, scrollBarRoundVal, mScrollBarPaint);
    }
    
    /**
     * Translation is applied before scaling, so mBgX and mBgY are in unscaled canvas pixels while
     * the bitmap itself is drawn scaled.
     */
    private void drawBg(Canvas canvas, Bitmap bg) {
        if(bg != null) {
            canvas.save();
            canvas.translate(mBgX, mBgY);
            canvas.scale(mBgScaleX, mBgScaleY);
            canvas.drawBitmap(bg, 0, 0, mBackgroundPaint);
            canvas.restore();
        }
    }
    
    /**
     * 그려진 값을 Stack에 담아두기 위한 Paint View 생성
     * 
     * @param mode
     * @return
     */
    private AbsPaintView newInstancePaintView(int mode) {
        if(PEN_DRAW_MODE == mode) {
            return new PenPaintView(mPenSettingInfo, mCanvas);
        } else if(ERASER_DRAW_MODE == mode) {
            return new EraserPaintView(mEraserSettingInfo, mCanvas);
        }
        return null;
    }
    
    /**
     * Only entries holding a LINE or ERASER object are rebuilt; any other entry, or malformed
     * JSON, yields null, which loadData skips.
     */
    private AbsPaintView newInstancePaintView(JSONObject data)  {
        AbsPaintView view = null;
        try {
            if(data.has("LINE")) {
                view = new PenPaintView(data.getJSONObject("LINE"), mCanvas);
            } else if(data.has("ERASER")) {
                view = new EraserPaintView(data.getJSONObject("ERASER"), mCanvas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }
    
    /**
     * Null clears the selection; otherwise the view is wrapped in a new selection area whose
     * updates become history entries.
     */
    private void newInstanceAreaView(AbsPaintView view) {
        if(view == null) {
            mAreaView = null;
        } else {
            mAreaView = new RectAreaPaintView(mCanvas, view);
            mAreaView.setRectAreaEventListener(new RectAreaPaintView.RectAreaEventListener() {
                @Override
                public void onRectAreaUpdate(RectAreaPaintView data) {
                    if(data != null) {
                        RectAreaPaintView add = new RectAreaPaintView(mCanvas, data.getTargetView());
                        add.setData(data.getData());
                        addSatckView(add);
                        refresh();
                    }
                }
            });
        }
        invalidate();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused until init has created the zoom controller, and again after
        // closeDCanvasView.
        if(mZoomControl == null) {
            return false;
        }
        
        MotionEvent mChange = null;
        int mode = event.getAction();
        // Multi Touch가 지원되면 캔버스 좌표로 변환한다.
        if(mMultiTouchMode) {
            boolean isPinch = mZoomControl.onTouchEventPinch(mCurrentMode == VIEW_MODE, event);
            float mInter[] = new float[9];
            mZoomControl.getMatrix().getValues(mInter);
            // Maps screen to canvas coordinates using only the scale and translate entries of the
            // matrix. Example: scale 2 and translate -100 turn screen x 300 into (300 + 100) / 2 =
            // 200.
            mChange = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), mode, (int) ((event.getX() - mInter[2]) / mInter[0]), (int) ((event.getY() - mInter[5]) / mInter[4]), 0);
            // A pinch ends any drawing: the long click is cancelled, an unfinished eraser view is
            // dropped after refresh rebuilds mCanvas from the stack, and the event is consumed.
            if(isPinch) {
                isMultiTouch = true;
                if(mLongClickHandler != null) {
                    mLongClickHandler.endLongClick();
                }
                if(mCurrentView != null) {
                    if(mCurrentView instanceof EraserPaintView) {
                        refresh();
                    }
                    mCurrentView = null;
                }
                showScrollBar();
                invalidate();
                // The copy made by MotionEvent.obtain belongs to this method and is recycled on
                // every exit path when multi-touch mode is on.
                mChange.recycle();
                return isPinch;
            }
        } else {
            mChange = event;
        }
        
        // VIEW_MODE gets pinch zoom and pan only; no drawing or selection follows.
        if(mCurrentMode == VIEW_MODE) {
            if(mMultiTouchMode) {
                mChange.recycle();
            }
            return true;
        }
        
        switch (mChange.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Example: an accepted down at 1000 ms makes a down at 1050 ms be ignored, while one
            // at 1100 ms is accepted and becomes the new reference time.
            if(mDelayTime == 0 || mChange.getDownTime() - mDelayTime >= MIN_TOUCH_DELAY) {
                mDelayTime = mChange.getDownTime();
    
                isMove = false;
                // A new view replaces any previous mCurrentView at each accepted down; it is null
                // in modes without a drawing view.
                mCurrentView = newInstancePaintView(mCurrentMode);
                mDownX = mChange.getX();
                mDownY = mChange.getY();
                if(mLongClickHandler != null) {
                    mLongClickHandler.startLongClick((int) mChange.getX(), (int) mChange.getY());
                }
            } else {
                // 터치 간격이 너무 짧아서 무시
                return false;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // 일정 거리 이상 움직이면 롱클릭을 취소한다.
            if(Math.abs(mDownX-mChange.getX()) > MIN_MOVE_DISTANCE || Math.abs(mDownY-mChange.getY()) > MIN_MOVE_DISTANCE) {
                isMove = true;
                if(mLongClickHandler != null) {
                    mLongClickHandler.endLongClick();
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if(mLongClickHandler != null) {
                mLongClickHandler.endLongClick();
            }
            // 멀티터치가 들어오지 않고 거리 이동이 없고 클릭 시간일 경우에만
            if(!isMultiTouch && !isMove && mChange.getEventTime() - mChange.getDownTime() < MIN_CLICK_TIME) {
                newInstanceAreaView(null);
                if(mCurrentMode == IMAGE_DRAW_MODE) {
                    if(mPickUpListener != null) {
                        mPicUpPoint.set(mChange.getX(), mChange.getY());
                        mPickUpListener.onDCanvasPickUp(mCurrentMode);
                    }
                }
            }
            
            // Both flags are reset at the end of every gesture so the next down starts clean.
            isMultiTouch = false;
            isMove = false;
            break;
        }
        // The current view receives every event of the gesture, and the listener sees the same
        // canvas-space event first.
        if(mCurrentView != null) {
            if(mPenTouchListener != null) {
                mPenTouchListener.onTouchFinger(this, mChange);
            }
            mCurrentView.onTouchEventView(mChange);
            if(mChange.getAction() == MotionEvent.ACTION_UP || mChange.getAction() == MotionEvent.ACTION_CANCEL) {
                // Only views that report isStackAddState become history; the others are discarded
                // at the end of the gesture.
                if(mCurrentView.isStackAddState()) {
                    addSatckView(mCurrentView);
                } else {
                    mCurrentView = null;
                }
            }
            
            invalidate();
        }
        
        // The selection area sees every event as well, and invalidates only when the block above
        // has not already done so.
        if(mAreaView != null) {
            mAreaView.onTouchEventView(mChange);
            if(mCurrentView == null) {
                invalidate();
            }
        }
        // Without multi-touch mode mChange is the caller's event, which this method must not
        // recycle.
        if(mMultiTouchMode) {
            mChange.recycle();
        }
        return true;
    }
    
    /**
     * Undo 가능 여부
     *  
     * @return
     */
    public boolean isUndoable() {
        return mCurrnetStackIndex >= 0;
    }
    
    /**
     * Redo 가능 여부
     * 
     * @return
     */
    public boolean isRedoable() {
        return mCurrnetStackIndex < mDrawStack.getSize()-1;
    }
    
    private void updateUndoRedo() {
        if(mHistoryListener != null) {
            boolean undo = isUndoable();
            boolean redo = isRedoable();
            mHistoryListener.undoRedoState(undo, redo);
        }
    }
    
    /**
     * 이전 작업으로 이동
     */
    public void undo() {
        refreshCanvas();
        
        if(mCurrnetStackIndex > INIT_STACK_INDEX) {
            --mCurrnetStackIndex;
            mCurrentView = mDrawStack.get(mCurrnetStackIndex);
        }
        
        reDraw();
        
        updateUndoRedo();
        newInstanceAreaView(null);
    }
    
    /**
     * 이후 작업으로 이동
     */
    public void redo() {
        refreshCanvas();
        
        if(mDrawStack.getSize()-1 > mCurrnetStackIndex) {
            ++mCurrnetStackIndex;
            mCurrentView = mDrawStack.get(mCurrnetStackIndex);
        }
        
        reDraw();
        
        updateUndoRedo();
        newInstanceAreaView(null);
    }
    
    /**
     * 캔버스를 재구성
     */
    public void refresh() {
        refreshCanvas();
        
        reDraw();
    }
    
    /**
     * Works in two passes. The first resets image views and copies each area record's data onto
     * its target in stack order, so each image ends with the last geometry recorded at or before
     * the index. The second draws every non-area entry with that geometry.
     */
    private void reDraw() {
        for (int i = 0; i <= mCurrnetStackIndex; i++) {
            // Guards against an index that has run past the stack size.
            if(i > mDrawStack.getSize()-1) {
                break;
            }
            AbsPaintView tempBean = mDrawStack.get(i);
            if(tempBean instanceof ImagePaintView) {
                tempBean.resetView();
            }
            if(tempBean instanceof RectAreaPaintView) {
                RectAreaPaintView area = (RectAreaPaintView)tempBean;
                area.getTargetView().setData(area.getData());
            }
        }
        
        for (int i = 0; i <= mCurrnetStackIndex; i++) {
            if(i > mDrawStack.getSize()-1) {
                break;
            }
            AbsPaintView tempBean = mDrawStack.get(i);
            if(tempBean instanceof RectAreaPaintView) {
                // Area records are applied only as data in the first pass, not drawn.
                continue;
            }
            tempBean.onDrawView(mCanvas);
        }
        
        invalidate();
    }
    
    /**
     * 그리기 Mode 설정
     * 설정값 : DCanvasView.VIEW_MODE(0), DCanvasView.PEN_DRAW_MODE(1), DCanvasView.ERASER_DRAW_MODE(2)
     * 
     * @param mode
     */
    public void setMode(int mode) {
        mCurrentMode = mode;
        newInstanceAreaView(null);
    }
    
    /**
     * 현재 그리기 상태 가져옴
     * 
     * <h3>리턴값 설명</h3>
     * - DCanvasView.VIEW_MODE(0), DCanvasView.PEN_DRAW_MODE(1), DCanvasView.ERASER_DRAW_MODE(2)
     * 
     * @return
     */
    public int getMode() {
        return mCurrentMode;
    }
    
    /**
     * 메모 배경 색상 변경
     * 
     * @param color
     */
    public void setMemoBackGroundColor(int color) {
        defaultBG_Color = color;
        setMemoBackGround(null);
    }
    
    /**
     * 배경 이미지 셋팅
     * 
     * @param bgBitmap
     */
    public void setMemoBackGround(Bitmap bgBitmap) {
        setMemoBackGround(bgBitmap, BG_MODE_CENTER);
    }
    
    /**
     * 배경 이미지 셋팅
     * 
     * - bgMode
     *  BG_MODE_FITXY(0), BG_MODE_CENTER(1)
     * 
     * @param bgBitmap
     * @param bgMode
     */
    public void setMemoBackGround(Bitmap bgBitmap, int bgMode) {
        if(mBackGroundBitmap != null) {
            mBackGroundBitmap.recycle();
        }
        mBackGroundBitmap = bgBitmap;
        mBgDrawMode = bgMode;
        
        if(mBackGroundBitmap != null) { // 백그라운드 이미지 세팅
            // CENTER only shrinks an image larger than the canvas, keeping its ratio, then centers
            // it. Example: a 2000x1000 image on a 1000x1500 canvas scales by 0.5 to 1000x500 and
            // sits at y = (1500 - 500) / 2 = 500.
            if(bgMode == BG_MODE_CENTER) {
                mBgScaleX = 1;
                mBgScaleY = 1;
                
                if(mBackGroundBitmap.getWidth() >= mBackGroundBitmap.getHeight()) {
                    // 가로형 
                    if(mBackGroundBitmap.getWidth() > getMainBitmapWidth()) {
                        mBgScaleX = (float)getMainBitmapWidth()/mBackGroundBitmap.getWidth();
                        mBgScaleY = (float)getMainBitmapWidth()/mBackGroundBitmap.getWidth();
                    } else if(mBackGroundBitmap.getHeight() > getMainBitmapHeight()) {
                        mBgScaleX = (float)getMainBitmapHeight()/mBackGroundBitmap.getHeight();
                        mBgScaleY = (float)getMainBitmapHeight()/mBackGroundBitmap.getHeight();
                    }
                } else if(mBackGroundBitmap.getWidth() < mBackGroundBitmap.getHeight()) {
                    // 세로형
                    if(mBackGroundBitmap.getHeight() > getMainBitmapHeight()) {
                        mBgScaleX = (float)getMainBitmapHeight()/mBackGroundBitmap.getHeight();
                        mBgScaleY = (float)getMainBitmapHeight()/mBackGroundBitmap.getHeight();
                    } else if(mBackGroundBitmap.getWidth() > getMainBitmapWidth()) {
                        mBgScaleX = (float)getMainBitmapWidth()/mBackGroundBitmap.getWidth();
                        mBgScaleY = (float)getMainBitmapWidth()/mBackGroundBitmap.getWidth();
                    }
                }
                
                mBgX = (getMainBitmapWidth()-mBackGroundBitmap.getWidth()*mBgScaleX)/2;
                mBgY = (getMainBitmapHeight()-mBackGroundBitmap.getHeight()*mBgScaleY)/2;
            } else if(bgMode == BG_MODE_FITXY) {
                mBgX = 0;
                mBgY = 0;
                mBgScaleX = (float)getMainBitmapWidth()/mBackGroundBitmap.getWidth();
                mBgScaleY = (float)getMainBitmapHeight()/mBackGroundBitmap.getHeight();
            }
        } else {
            mBgX = 0;
            mBgY = 0;
            mBgScaleX = 0;
            mBgScaleY = 0;
        }
        
        invalidate();
    }
    
    /**
     * Composites in the same order as onDraw but without zoom, padding clip or live overlays; the
     * caller owns the returned bitmap.
     */
    private Bitmap mergeBitmap() {
        Bitmap resultBitmap = Bitmap.createBitmap(getMainBitmapWidth(), getMainBitmapHeight(), Bitmap.Config.ARGB_8888);
        Canvas totalCanvas = new Canvas(resultBitmap);
        // 1. 배경색 그림
        totalCanvas.drawColor(defaultBG_Color);
        // 2. 배경 그림
        drawBg(totalCanvas, mBackGroundBitmap);
        // 3. 그려진 그림
        totalCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        
        return resultBitmap;
    }
    
    /**
     * The bitmap passed in is recycled in finally whether or not writing succeeds, so callers must
     * not use it afterwards.
     */
    private boolean bitmapToFileSave(String filePath, Bitmap mImageBitmap) {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(filePath);
            mImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            mImageBitmap.recycle();
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 현재 그림을 이미지파일로 추출
     * 
     * @param filePath (디렉토리 정보만 셋팅 ex : /mnt/sdcard/)
     * @param fileName (파일명과 확장자까지 셋팅 ex : filename.png)
     */
    public boolean savePhoto(String filePath, String fileName) {
        boolean result = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Bitmap mImageBitmap = mergeBitmap();
            
            File imageFile = new File(filePath);
            if(!imageFile.isDirectory()) {
                imageFile.mkdirs();
            }
            
            String saveFilePath = imageFile.getAbsolutePath() + File.separator + fileName;
            result = bitmapToFileSave(saveFilePath, mImageBitmap);
        }
        return result;
    }
    
    /**
     * Writes a JSON file with the canvas size, optional background and temp-layer PNG paths, and
     * every stack entry's JSON, including entries above the current index.
     */
    private void saveData(String dirPath, String fileName) {
        if (mDrawStack != null) {
            FileWriter writer = null;
            try {
                // 자료를 저장할 JSONObject.
                JSONObject saveinfo = new JSONObject();
                File dir = new File(dirPath);
                if (!dir.isDirectory()) {
                    dir.mkdirs();
                }
                // 가로, 세로 정보 저장
                saveinfo.put("file_name", "IXRIREN_MEMO_1");
                saveinfo.put("draw_width", getMainBitmapWidth());
                saveinfo.put("draw_height", getMainBitmapHeight());
                try {
                    saveinfo.put(
                            "draw_version",
                            mCon.getPackageManager().getPackageInfo(mCon.getPackageName(), 0).versionName);
                } catch (Exception e) {
                }
                
                // fileName must contain a dot; otherwise substring throws and the catch below ends
                // the save with nothing written.
                String justName = fileName.substring(0, fileName.lastIndexOf("."));
                
                if (mBackGroundBitmap != null) {
                    String bgPath = dir.getAbsolutePath() + File.separator + justName + "_bg.png";
                    bitmapToFileSave(bgPath, mBackGroundBitmap);
                    saveinfo.put("bg_file_path", bgPath); // background 파일 경로
                    saveinfo.put("bg_view_mode", mBgDrawMode); // background 디스플레이 모드
                }
                
                // The temp layer is stored as an image because the views it holds are no longer in
                // the stack and cannot be serialized as entries.
                if (mTempBitmap != null) {
                    String bgPath = dir.getAbsolutePath() + File.separator + justName + "_temp.png";
                    bitmapToFileSave(bgPath, mTempBitmap);
                    // 백업되서 Bitmap으로 변환된 값을 별도로 저장함.
                    saveinfo.put("temp_file_path", bgPath);
                }
                JSONArray dataList = new JSONArray();
                for (int i = 0; i < mDrawStack.getSize(); i++) {
                    dataList.put(mDrawStack.get(i).getJSONObject());
                }
                saveinfo.put("draw_stack_list", dataList);
                
                writer = new FileWriter(dir.getAbsolutePath() + File.separator + fileName);
                writer.write(saveinfo.toString());
                writer.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Reads the whole file, restores the background and base layer, and appends each restored
     * entry after the current index; the existing stack is not cleared first.
     */
    public void loadData(String filePath, String fileName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath + File.separator + fileName));
            StringBuffer json = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                json.append(line + "\n");
            }
            JSONObject saveinfo = new JSONObject(json.toString());
            
            // These values are read but not used, yet a missing key throws, so a file without
            // draw_version ends the load in the catch below.
            saveinfo.getInt("draw_width");
            saveinfo.getInt("draw_height");
            saveinfo.getString("draw_version");
            if (saveinfo.has("bg_file_path")) {
                setMemoBackGround(BitmapFactory.decodeFile(saveinfo.getString("bg_file_path")), saveinfo.getInt("bg_view_mode"));
            }
            // Temp 데이터 Bitmap으로 그리기 한번 해줌
            if (saveinfo.has("temp_file_path")) {
                // The saved base layer is drawn into mTempBitmap before the replay, so refresh
                // places it under the restored strokes.
                initTempBitmap();
                mTempCanvas.drawBitmap(BitmapFactory.decodeFile(saveinfo.getString("temp_file_path")), 0, 0, mBitmapPaint);
            }
            
            JSONArray jsonList = saveinfo.getJSONArray("draw_stack_list");
            for (int i = 0; i < jsonList.length(); i++) {
                JSONObject infoJson = (JSONObject) jsonList.get(i);
                // Entries other than pen and eraser come back as null and are skipped.
                AbsPaintView view = newInstancePaintView(infoJson);
                if (view != null) {
                    addSatckView(view);
                }
            }
            refresh();
            updateUndoRedo();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    private PenSettingDialog penDialog;
    /**
     * The dialog is created once, and the listener is bound only then, so listeners passed on
     * later calls are ignored; the settings are refreshed only when the dialog is not already
     * showing.
     */
    public void showPenSetting(PenSettingInfo info, PenSettingDialog.PenValueApplyListener listener) {
        if(penDialog == null) {
            penDialog = new PenSettingDialog(mCon);
            penDialog.setOnPenValueListener(listener);
        }
        if(!penDialog.isShowing()) {
            penDialog.setSettingVar(info);
            penDialog.show();
        }
    }
    
    public void setPenSettingInfo(PenSettingInfo info) {
        mPenSettingInfo = info;
    }
    
    /**
     * Creates default settings on first access if none were set or init has not yet run.
     */
    public PenSettingInfo getPenSettingInfo() {
        if(mPenSettingInfo == null) {
            mPenSettingInfo = new PenSettingInfo();
        }
        return mPenSettingInfo;
    }
    
    private EraserSettingDialog esdialog;
    /**
     * Follows the same pattern as showPenSetting: one dialog, a listener bound at creation, and
     * settings refreshed only while it is hidden.
     */
    public void showEraserSetting(EraserSettingInfo info, EraserSettingDialog.EraserValueApplyListener listener) {
        if(esdialog == null) {
            esdialog = new EraserSettingDialog(mCon);
            esdialog.setOnEraserValueListener(listener);
        }
        if(!esdialog.isShowing()) {
            esdialog.setSettingVar(info);
            esdialog.show();
        }
    }
    
    public void setEraserSettingInfo(EraserSettingInfo info) {
        mEraserSettingInfo = info;
    }
    
    public EraserSettingInfo getEraserSettingInfo() {
        if(mEraserSettingInfo == null) {
            mEraserSettingInfo = new EraserSettingInfo();
        }
        return mEraserSettingInfo;
    }
    
    /**
     * EXACTLY uses the spec size, AT_MOST the smaller of the suggested minimum and the spec, and
     * UNSPECIFIED the suggested minimum, which can be 0 and then triggers the fallback in
     * onMeasure.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = getSuggestedMinimumWidth();

            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
    
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = getSuggestedMinimumHeight();

            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
    
    /**
     *   이미지 실제 width 사이즈 정보 리턴 (크기가 조정된 이미지 기준으로 리턴함.)
     * @return
     */
    public int getMainBitmapWidth() {
        if(mBitmap == null) {
            return 0;
        } else {
            return mBitmap.getWidth();
        }
    }
    
    /**
     *   이미지 실제 height 정보 리턴 (크기가 조정된 이미지 기준으로 리턴함.)
     * @return
     */
    public int getMainBitmapHeight() {
        if(mBitmap == null) {
            return 0;
        } else {
            return mBitmap.getHeight();
        }
    }
    
    /**
     * Runs from the long-click handler. In IMAGE_DRAW_MODE, pressing an image that is not already
     * selected makes it the selection; presses elsewhere, or on the selected image, change
     * nothing.
     */
    private void onLongClick(int x, int y) {
        AbsPaintView pressView = getPressView(x, y);
        if(pressView == null) {
            return ;
        } else {
            if(mAreaView != null && mAreaView.getTargetView().equals(pressView))  {
                // 같은 아이템 선택
            } else {
                if(mCurrentMode == IMAGE_DRAW_MODE) {
                    if(pressView instanceof ImagePaintView) {                        
                        newInstanceAreaView(pressView);
                    }
                }
            }
        }
    }
    
    /**
     * Searches from the newest entry down, so the topmost view wins. Bounds are strict, so a point
     * exactly on an edge misses, and area records are skipped.
     */
    private AbsPaintView getPressView(int x, int y) {
        AbsPaintView sub = null;
        for (int i = mDrawStack.getSize()-1; i >= 0; i--) {
            sub = mDrawStack.get(i);
            if(sub.getStartX() < x && x < (sub.getStartX()+sub.getWidth())) {
                if(sub.getStartY() < y && y < (sub.getStartY()+ sub.getHeight())) {
                    if(sub instanceof RectAreaPaintView) {
                        continue;
                    } else {
                        return sub;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * 이미지 추가후 선택된 Rect를 같이 추가해줌.
     * @param mBitmap
     */
    public void setImageAdd(Bitmap mBitmap) {
        if(mBitmap == null) {
            return ;
        }
        
        ImagePaintView view = new ImagePaintView(mCanvas);

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        float rectX = mPicUpPoint.x-(w/2);
        float rectY = mPicUpPoint.y-(h/2);
        
        if(rectX < 0) {
            rectX = 0;
        } else if(rectX > getMainBitmapWidth()-w) {
            rectX = getMainBitmapWidth() - w;
        }
        
        if(rectY < 0) {
            rectY = 0;
        } else if(rectY > getMainBitmapHeight()-h) {
            rectY = getMainBitmapHeight() - h;
        }
        
        view.setImage(mBitmap, rectX, rectY);
        view.onDrawView(mCanvas);
        newInstanceAreaView(view);
        addSatckView(view);
    }
    
    /**
     * The index is first advanced, then replaced by whatever slot DStack.add reports. An area
     * record whose target is no longer in the stack is taken back out at once, and the selection
     * is cleared.
     */
    private void addSatckView(AbsPaintView view) {
        ++mCurrnetStackIndex;
        mCurrnetStackIndex = mDrawStack.add(mCurrnetStackIndex, view);
        if(view instanceof RectAreaPaintView) {
            if(!mDrawStack.contain(((RectAreaPaintView)view).getTargetView())) { // 해당 스택을 찾을 수 없다면 AreaView를 삭제함
                mDrawStack.remove(view);
                newInstanceAreaView(null);
                --mCurrnetStackIndex;
            }
        }
        updateUndoRedo();
    }
    
    /**
     * One Toast is reused, so repeated warnings replace its text instead of queueing new toasts.
     */
    private void showToastMsg(int msgId) {
        if(mCommonToast == null) {
            mCommonToast = Toast.makeText(mCon, msgId, Toast.LENGTH_SHORT);
        } else {
            mCommonToast.setText(msgId);
        }
        mCommonToast.show();
    }
    
    /**
     * Posts a delayed message at touch down that onTouchEvent cancels on move, up or pinch; if it
     * survives 1000 ms, onLongClick runs with the down position.
     */
    class LongClickEventHandler extends Handler {
        private boolean isActive = false;
        
        public void startLongClick(int x, int y) {
            // obtainMessage leaves what at 0, which is why removeMessages(0) cancels the pending
            // long click.
            Message msg = this.obtainMessage();
            msg.arg1 = x;
            msg.arg2 = y;
            this.removeMessages(0);
            this.sendMessageDelayed(msg, LONGCLICK_TIME);
            isActive = true;
        }
        
        public void endLongClick() {
            // Skips the cancel when nothing is pending, and stops a late cancel from clearing a
            // flag already reset by handleMessage.
            if(!isActive) {
                return ;
            }
            this.removeMessages(0);
            isActive = false;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onLongClick(msg.arg1, msg.arg2);
            isActive = false;
        }
    }
    
    /**
     * Receives the delayed message from showScrollBar and hides the bars, redrawing the view
     * without them.
     */
    class ScrollBarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mScrollBarEnable = false;    
            invalidate();
        }
    }
    
}
