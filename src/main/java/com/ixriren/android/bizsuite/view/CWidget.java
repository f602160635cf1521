/*
 * An ImageView that records a grid footprint, meaning its row and column span and the top-left
 * cell it occupies, which CWidgetContainer reads to measure and place it. The footprint comes from
 * the code constructor or from XML attributes, which default to a 2 by 2 span at cell (0,0). The
 * setters only store new values and never request a relayout, so the parent must lay out again for
 * a change to show.
 */
package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ixriren.android.bizsuite.R;

/**
 * 
 * 하나의 컨텐츠를 1 X 1, 1 X 2, 2 X 2, 3 X 2, ...() 형태로 둘수 있는 하나의 위젯. 
 *
 */
public class CWidget extends ImageView implements View.OnLongClickListener{
	/**
	 * Span used when XML omits widgetRow or widgetCol; with a 48 px cell, the widget is then 96 px
	 * wide.
	 */
	public static final int DEFAULT_ROW_SIZE = 2;
	public static final int DEFAULT_COL_SIZE = 2;
	
	private int mClickCount = 0;
	
	private int mRowSize;
	private int mColSize; 
	private int mRowPosition; 
	private int mColPosition;
	
	/**
	 * Background values are read from XML as integers, and each is -1 when its attribute is
	 * absent.
	 */
	private int mSmalRes, mLargeRes, mNormalRes; 
	
	// for code constructor
	public CWidget(Context context,int rowSize, int colSize, int rowPosition, int colPosition) {
		super(context);
		
		mRowSize = rowSize; 
		mColSize = colSize; 
		mRowPosition = rowPosition; 
		mColPosition = colPosition;
	}
	
	/**
	 * Attributes are read from the styled array, which is then recycled. Only this constructor
	 * registers the widget as its own long-click listener.
	 */
	public CWidget(Context context, AttributeSet attrs ) {
		super(context, attrs);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CWidgetStyle);
		mRowSize = typedArray.getInteger(R.styleable.CWidgetStyle_widgetRow, DEFAULT_ROW_SIZE);
		mColSize = typedArray.getInteger(R.styleable.CWidgetStyle_widgetCol, DEFAULT_COL_SIZE);
		mRowPosition = typedArray.getInteger(R.styleable.CWidgetStyle_RowPosition, 0);
		mColPosition = typedArray.getInteger(R.styleable.CWidgetStyle_ColPosition, 0);
		
		mSmalRes = typedArray.getInteger(R.styleable.CWidgetStyle_smallBackground, -1);
		mLargeRes = typedArray.getInteger(R.styleable.CWidgetStyle_largeBackground, -1);
		mNormalRes = typedArray.getInteger(R.styleable.CWidgetStyle_normalBackground, -1);
		typedArray.recycle();
		
		this.setOnLongClickListener(this);
	}
	
	
	public int getRowSize() {
		return mRowSize;
	}
	
	public void setRowSize(int rowSize) {
		mRowSize = rowSize;
	}
	
	public int getColSize() {
		return mColSize;
	}
	
	public void setColsize(int colSize) {
		mColSize = colSize;
	}
	
	public int getRowPosition(){
		return mRowPosition;
	}
	
	public void setRowPosition(int rowPosition) {
		mRowPosition = rowPosition;
	}
	
	public int getColPosition() {
		return mColPosition;
	}
	
	public void setColPosition(int colPosition) {
		mColPosition = colPosition;
	}
	
	public int getReferenceCount() {
		return mClickCount;
	}
	
	/**
	 * Returning true consumes the long press, so the view does not also perform a click when the
	 * finger lifts.
	 */
	@Override
	public boolean onLongClick(View v) {
		Log.v("ttttttt", "LongClick");
		return true;
	}
	
}
