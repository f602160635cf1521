/*
 * A ViewGroup that splits its area into mRowCount by mColCount equal cells and places each CWidget
 * child from that child's stored position and span. onMeasure and onLayout both derive the cell
 * size from the space available. Each child is measured exactly to span times cell and laid out at
 * position times cell. suffleLayout switches between two fixed arrangements keyed by child index,
 * writes the new footprint into each widget, and animates the move; when an animation ends,
 * requestLayout snaps the views to their new cells. Every child must be a CWidget, and both counts
 * must be non-zero because they are divisors.
 */
package com.ixriren.android.bizsuite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import com.ixriren.android.bizsuite.R;

import java.util.HashMap;

public class CWidgetContainer extends ViewGroup{
	public static final String TAG = CWidgetContainer.class.getSimpleName();
	
	/**
	 * Grid size used when the XML attributes are absent.
	 */
	private static final int DEFAULT_ROW_SIZE = 10;
	private static final int DEFAULT_COL_SIZE = 10;
	
	private GestureDetector mGestureDetector;
	
	private Bitmap mDragBitmap;
	private int mDragPos;      // which item is being dragged
	private int mFirstDragPos; // where was the dragged item originally
	private int mDragPointX;    // at what offset inside the item did the user grab it
	private int mDragPointY;    // at what offset inside the item did the user grab it
	private int mCoordOffsetX;
	private int mCoordOffsetY;
	private View mDragView;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWindowParams;
	private Rect mTempRect = new Rect();

	private long mTouchPresseStartTime;
	
	private int mRowCount;
	private int mColCount;
	
	private BaseAdapter mAdapter = null;
	
	//좌표 배열 번호 
	private int mSuffleType = 0;
	
	/**
	 * Cell size in pixels. Integer division drops the remainder, so a 485 px width over 10 columns
	 * gives 48 and leaves 5 px unused on the right.
	 */
	private int unitWidth = 0; 
	private int unitHeight = 0;
	
	/**
	 * Both tables are keyed by the child index written as a decimal string, "0" to "6". Each value
	 * holds ColPosition, RowPosition, ColSize and RowSize. A child at index 7 or above has no
	 * entry.
	 */
	private HashMap<String, HashMap<String, Integer>> map = new HashMap<String, HashMap<String,Integer>>();
	private HashMap<String, HashMap<String, Integer>> map2 = new HashMap<String, HashMap<String,Integer>>();
	
	/**
	 * True while a shuffle animation is running, so suffleLayout ignores calls made during it.
	 */
	private boolean bAnimation = false;
	
	/**
	 * A single listener is shared by the animation set of every child.
	 */
	Animation.AnimationListener aniListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			bAnimation = true;
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// The animation only changes how the view is drawn, and its real bounds stay where
			// they were. Laying out again reads the footprint already written to each widget, so
			// the view stays at its destination once the drawing transform is removed.
			bAnimation = false;
			requestLayout();
		}
	};
	
	/**
	 * The counts are used as divisors in onMeasure and onLayout, so neither may be 0.
	 */
	public CWidgetContainer(Context context, int rowCount, int colCount) {
		super(context); 
		
		mRowCount = rowCount; 
		mColCount = colCount;
		
		initViewGroup();
	}
	
	public CWidgetContainer(Context context, AttributeSet attrs) {
		super(context, attrs); 
		
		TypedArray	typedArray = context.obtainStyledAttributes(attrs, R.styleable.CWidgetContainerStyle);
		mRowCount = typedArray.getInt(R.styleable.CWidgetContainerStyle_ContainerRow, DEFAULT_ROW_SIZE);
		mColCount = typedArray.getInt(R.styleable.CWidgetContainerStyle_ContainerCol, DEFAULT_COL_SIZE);
		typedArray.recycle();
		
		initViewGroup();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Cell size is recomputed from the actual bounds, which can differ from the size seen in
		// onMeasure.
		int containerWidth = r-l;
		int containerHeight = b-t; 
		
		unitWidth = containerWidth/mColCount;
		unitHeight= containerHeight/mRowCount;
		
		System.out.println("width : " + containerWidth + ", height : " + containerHeight);
		System.out.println("unitWidth : " + unitWidth + ", unitHeight : " + unitHeight);
		
		int count = this.getChildCount();
		
		for(int i = 0 ; i< count ;i++) {
			CWidget child = (CWidget) getChildAt(i);
			
			if(child.getVisibility() != View.GONE) {
				// Coordinates are relative to this container. A widget at column 2, row 1 with a 2
				// by 2 span, using 48 by 60 px cells, gets bounds (96, 60, 192, 180). GONE
				// children are skipped and keep no space.
				int left = unitWidth * child.getColPosition();
				int top = unitHeight * child.getRowPosition();
				
				child.layout(left, top, left + child.getColSize() * unitWidth, top + child.getRowSize() * unitHeight);
			}
		}
		System.out.println("onLayout call");
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec,
			int parentHeightMeasureSpec) {
		super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
		
		System.out.println("measureChild call");
	}

	@Override
	protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
		super.measureChildren(widthMeasureSpec, heightMeasureSpec);
		
		System.out.println("measureChildren call");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sets this container's own size. The code below then measures each child
		// itself, using the spec size whatever its mode.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		
		unitWidth = w/mColCount;
		unitHeight= h/mRowCount;
		
		int count = getChildCount();
		for(int i = 0 ; i< count ;i++) {
			CWidget child = (CWidget) getChildAt(i);
			
			if(child.getVisibility() != View.GONE) {
				// EXACTLY forces each child's measured size to be its span times the cell size.
				child.measure(MeasureSpec.makeMeasureSpec(unitWidth * child.getColSize(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(unitHeight * child.getRowSize(), MeasureSpec.EXACTLY));
			}
		}
		
		System.out.println("onMeasure call");
	}
	
	/**
	 * 초기 위젯들이 어디에 있는게 좋은지 미리 정해둔다. 
	 * */
	private void initViewGroup() {
		
		Log.v(TAG, "row : " + mRowCount + " , col : " + mColCount);
		
		// First arrangement: seven footprints that tile columns 0 to 3 and rows 0 to 4 with no
		// overlap. Column pair 0-1 holds 2, 1 and 2 rows top to bottom, and column pair 2-3 holds
		// 1, 2, 1 and 1 rows.
		HashMap<String, Integer> map11 = new HashMap<String, Integer>();
		map11.put("ColPosition", 0);
		map11.put("RowPosition", 0);
		map11.put("ColSize", 2);
		map11.put("RowSize", 2);
		
		map.put(Integer.toString(0), map11);
		
		HashMap<String, Integer> map12 = new HashMap<String, Integer>();
		map12.put("ColPosition", 2);
		map12.put("RowPosition", 0);
		map12.put("ColSize", 2);
		map12.put("RowSize", 1);
		
		map.put(Integer.toString(1), map12);
		
		HashMap<String, Integer> map13 = new HashMap<String, Integer>();
		map13.put("ColPosition", 0);
		map13.put("RowPosition", 2);
		map13.put("ColSize", 2);
		map13.put("RowSize", 1);
		
		map.put(Integer.toString(2), map13);
		
		HashMap<String, Integer> map14 = new HashMap<String, Integer>();
		map14.put("ColPosition", 2);
		map14.put("RowPosition", 1);
		map14.put("ColSize", 2);
		map14.put("RowSize", 2);
		
		map.put(Integer.toString(3), map14);
		
		HashMap<String, Integer> map15 = new HashMap<String, Integer>();
		map15.put("ColPosition", 0);
		map15.put("RowPosition", 3);
		map15.put("ColSize", 2);
		map15.put("RowSize", 2);
		
		map.put(Integer.toString(4), map15);
		
		HashMap<String, Integer> map16 = new HashMap<String, Integer>();
		map16.put("ColPosition", 2);
		map16.put("RowPosition", 3);
		map16.put("ColSize", 2);
		map16.put("RowSize", 1);
		
		map.put(Integer.toString(5), map16);
		
		HashMap<String, Integer> map17 = new HashMap<String, Integer>();
		map17.put("ColPosition", 2);
		map17.put("RowPosition", 4);
		map17.put("ColSize", 2);
		map17.put("RowSize", 1);
		
		map.put(Integer.toString(6), map17);
		
		// Second arrangement, which also tiles columns 0 to 3 and rows 0 to 4. Index 3 spans the
		// full top two rows, index 4 is a 2 by 2 block at (2,2), index 0 is a 2 by 2 block at
		// (0,3), and four 1 by 1 cells fill the gaps.
		HashMap<String, Integer> map21 = new HashMap<String, Integer>();
		map21.put("ColPosition", 0);
		map21.put("RowPosition", 3);
		map21.put("ColSize", 2);
		map21.put("RowSize", 2);
		
		map2.put(Integer.toString(0), map21);
		
		HashMap<String, Integer> map22 = new HashMap<String, Integer>();
		map22.put("ColPosition", 0);
		map22.put("RowPosition", 2);
		map22.put("ColSize", 1);
		map22.put("RowSize", 1);
		
		map2.put(Integer.toString(1), map22);
		
		HashMap<String, Integer> map23 = new HashMap<String, Integer>();
		map23.put("ColPosition", 1);
		map23.put("RowPosition", 2);
		map23.put("ColSize", 1);
		map23.put("RowSize", 1);
		
		map2.put(Integer.toString(2), map23);
		
		HashMap<String, Integer> map24 = new HashMap<String, Integer>();
		map24.put("ColPosition", 0);
		map24.put("RowPosition", 0);
		map24.put("ColSize", 4);
		map24.put("RowSize", 2);
		
		map2.put(Integer.toString(3), map24);
		
		HashMap<String, Integer> map25 = new HashMap<String, Integer>();
		map25.put("ColPosition", 2);
		map25.put("RowPosition", 2);
		map25.put("ColSize", 2);
		map25.put("RowSize", 2);
		
		map2.put(Integer.toString(4), map25);
		
		HashMap<String, Integer> map26 = new HashMap<String, Integer>();
		map26.put("ColPosition", 3);
		map26.put("RowPosition", 4);
		map26.put("ColSize", 1);
		map26.put("RowSize", 1);
		
		map2.put(Integer.toString(5), map26);
		
		HashMap<String, Integer> map27 = new HashMap<String, Integer>();
		map27.put("ColPosition", 2);
		map27.put("RowPosition", 4);
		map27.put("ColSize", 1);
		map27.put("RowSize", 1);
		
		map2.put(Integer.toString(6), map27);
		
	}
	
	
	/**
	 * 위젯들을 현재 배치 유형의 좌표로 애니메이션과 함께 옮기고, 다음 호출을 위해 배치 유형을 바꾼다.
	 * */
	public void suffleLayout() {
		// Returning while animating stops a second call from stacking new animations and flipping
		// the table twice.
		if(bAnimation)
			return;
		
		int count = getChildCount();
		
		for(int i= 0 ;i< count; i++) {
			CWidget widget = (CWidget)getChildAt(i); 
			
			//widget 최초 좌표값
			int rowPos = widget.getRowPosition(); 
			// The old footprint must be captured before the setters below overwrite it, because
			// the animation deltas are computed from it.
			int colPos = widget.getColPosition(); 
			int rowSize= widget.getRowSize();
			int colSize= widget.getColSize();
			
			int destColPos = 0; 
			int destRowPos = 0; 
			int destColSize = 0; 
			int destRowSize = 0; 
			
			if(widget.getVisibility() != View.GONE) {
				switch (mSuffleType) {
				case 1: {
					HashMap<String, Integer> posMap = map.get(Integer.toString(i));
					// A child with no entry keeps its footprint and gets no animation. The table
					// flip at the end still happens.
					if(posMap == null) continue;
					destRowPos = posMap.get("RowPosition");
					destColPos = posMap.get("ColPosition");
					destRowSize= posMap.get("RowSize");
					destColSize= posMap.get("ColSize");
					break;
				}
				case 0: {
					HashMap<String, Integer> posMap = map2.get(Integer.toString(i));
					if(posMap == null) continue;
					destRowPos = posMap.get("RowPosition");
					destColPos = posMap.get("ColPosition");
					destRowSize= posMap.get("RowSize");
					destColSize= posMap.get("ColSize");
					break;
				}
				}
				
				// widget 모델 데이터 값 수정.
				widget.setRowPosition(destRowPos);
				// The model is written before the animation starts, so the layout requested when
				// the animation ends places the view at its destination.
				widget.setColPosition(destColPos);
				widget.setRowSize(destRowSize);
				widget.setColsize(destColSize);

				System.out.println("child l : " + widget.getLeft() + ", t : " + widget.getTop() + " , r : " + widget.getRight() + " , b : " + widget.getBottom());
				System.out.println("rowPos : " + rowPos + " , colPos : " + colPos);
				System.out.println("destRowPos : " + destRowPos + " , destColPos : " + destColPos);
				System.out.println("child.getLeft() : " + widget.getLeft());
				System.out.println("(destColPos-colPos)*unitWidth : " + (destColPos-colPos)*unitWidth);
				System.out.println("child.getTop() : " + widget.getTop());
				System.out.println("(destRowPos-rowPos)*unitHeight : " + (destRowPos-rowPos)*unitHeight);
				
				// The translation runs from zero to the cell difference times the cell size.
				// Moving from column 0 to column 2 with 48 px cells shifts the view 96 px right.
				TranslateAnimation translateAni = new TranslateAnimation(
						  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						  TranslateAnimation.ABSOLUTE, (destColPos-colPos)*unitWidth,
						  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						  TranslateAnimation.ABSOLUTE, (destRowPos-rowPos)*unitHeight
						);
				
				// The scale is the ratio of new span to old span, pivoted at the view's top-left
				// corner. A column span going from 2 to 4 scales the width by 2.0.
				ScaleAnimation scaleAni = new ScaleAnimation(
						1, (float)destColSize/(float)colSize,
						1, (float)destRowSize/(float)rowSize,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f
					);
				
				// Passing true makes the scale and translation share one interpolator.
				AnimationSet aniSet = new AnimationSet(true);
				aniSet.addAnimation(scaleAni);
				aniSet.addAnimation(translateAni);
				
				aniSet.setDuration(1000);
				aniSet.setAnimationListener(aniListener);
				
				widget.startAnimation(aniSet);
			}
		}
		
		// The next call uses the other table.
		mSuffleType= mSuffleType==0?1:0;
	}
}
