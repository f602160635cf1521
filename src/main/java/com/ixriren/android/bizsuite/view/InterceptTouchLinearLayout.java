/*
 * A LinearLayout that, while clickable, intercepts each touch gesture, sets its own pressed state
 * from it and, while pressed, draws an optional drawable over its children inside the padding. The
 * drawable is read from the pressFrontSlideColor attribute when built or given later through the
 * setters. setPressed requests a repaint only when a drawable exists, and dispatchDraw paints it
 * after the children so it sits on top. setEnabled also applies the enabled state to the child
 * views below.
 */
package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixriren.android.bizsuite.R;

/**
 * 공통 기능
 * 1. 눌린 상태에 대한 색상 처리.
 * 2. layout select handler(status) control
 * 3. Layout enabled 처리하면, 자식들 모두 enable 처리.
 */
public class InterceptTouchLinearLayout extends LinearLayout {

    private static final String TAG = InterceptTouchLinearLayout.class.getSimpleName();

    /**
     * Drawable shown over the children while pressed; null turns the overlay off and skips
     * repaints on press changes.
     */
    private Drawable mPressFrontSlideColor = null;
    public InterceptTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributeSet(attrs);
    }

    public InterceptTouchLinearLayout(Context context) {
        this(context, null);
    }

    private void attributeSet(AttributeSet attrs) {
        // Uses the TouchLinearLayout styleable, the one shared by all three layout variants.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TouchLinearLayout);
        if (a != null) {
            int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                // TouchLinearLayout 의 첫 번째 속성: 눌렸을 때의 drawable
                if (attr == R.styleable.TouchLinearLayout_pressFrontSlideColor) {
                    setPressFrontSlideColor(a.getDrawable(attr));
                    continue;
                }
            }
            a.recycle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A non-clickable layout falls back to the LinearLayout default, letting children handle
        // their own touches.
        if(isClickable() == false)
            return super.onInterceptTouchEvent(ev);

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:          // down
                // Sets pressed on touch-down so the overlay shows immediately.
                if(!isPressed()) setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:          // drag
                break;
            case MotionEvent.ACTION_CANCEL:        // parent 가 ACTION_DOWN 소비한 경우
                if(isPressed()) setPressed(false);
                break;
            case MotionEvent.ACTION_UP:
                if(isPressed()) {
                    // performClick returns false when no click listener handled the click; in that
                    // case the selected state is cleared.
                    if(isClickable() && !performClick()) {
                        setSelected(false);
                    }
                    setPressed(false);
                }
                break;
        }
        // Returning true keeps the gesture for this layout rather than passing it to the children.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // When the window gets focus back, a pressed state left from an interrupted touch is
        // dropped so the overlay goes away.
        if(hasFocus) {
            setPressed(false);
        }
    }

    @Override
    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Repaints only when an overlay exists, since pressed state changes nothing else drawn
        // here.
        if(mPressFrontSlideColor != null)
            invalidate();
    }

    /**
     * 눌려졌을 때의 색상을 지정할수있다. id
     * @param resId
     */
    public void setPressFrontSlideResource(int resId) {
        // Resource id 0 is never valid, so it is refused before getDrawable.
        if (resId == 0) throw new IllegalArgumentException("resId is wrong~! (resId : " + resId + ")");
        setPressFrontSlideColor(getResources().getDrawable(resId));
    }

    /**
     * 눌려졌을 때의 색상을 지정한다.
     * @param color
     */
    public void setPressFrontSlideColor(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        setPressFrontSlideColor(colorDrawable);
    }

    /**
     * 눌려졌을 때의 색상을 지정한다.
     * @param color
     */
    public void setPressFrontSlideColor(Drawable color) {
        // Stores the drawable without repainting; it is used the next time the pressed layout
        // draws.
        mPressFrontSlideColor = color;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setChildEnable(this, enabled);
    }

    /**
     * Layout 하위에 다른 자식레이아웃만 해당 Layout 메소드를 구헌해야 한다.
     * @param view
     * @param enabled
     */
    private void setChildEnable(View view, boolean enabled) {
        // Only view groups have children to update; any other view ends the recursion.
        if (view == null || !(view instanceof ViewGroup))
            return;

        ViewGroup parent = (ViewGroup) view;
        if (parent.getChildCount() <= 0)
            return;

        for (int index = 0; index < parent.getChildCount(); index++) {
            View childView = parent.getChildAt(index);
            // Each child is enabled or disabled, then searched for its own children, except an
            // InterceptTouchFrameLayout, whose setEnabled override handles its subtree.
            childView.setEnabled(enabled);
            // 자식이 InterceptTouchFrameLayout 이면 재귀를 돌리지 않는다.
            if (!(childView instanceof InterceptTouchFrameLayout)) {
                setChildEnable(childView, enabled);
            }
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // super has already drawn the children, so the overlay is painted on top of them.
        if(isPressed() == false || mPressFrontSlideColor == null) return;

        int left = getPaddingLeft();
        int top = getPaddingTop();
        // right and bottom are the inner width and height; e.g. width 200 with padding 20 on each
        // side gives bounds from 20 to 180.
        int right = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
        int bottom = getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());
        mPressFrontSlideColor.setBounds(left, top, left + right, top + bottom);
        mPressFrontSlideColor.draw(canvas);
    }
}
