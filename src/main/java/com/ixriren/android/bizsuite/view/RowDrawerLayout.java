/*
 * Lets a DrawerLayout be measured under any parent by rewriting both measure specs to EXACTLY with
 * the incoming sizes. DrawerLayout rejects other modes with an IllegalArgumentException.
 */
package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class RowDrawerLayout extends DrawerLayout {

    public RowDrawerLayout(Context context) {
        super(context);
    }

    public RowDrawerLayout(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public RowDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }

}
