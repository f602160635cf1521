package com.ixriren.android.bizsuite.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixriren.android.bizsuite.BizBoxSuiteApp;

import java.util.ArrayList;

/**
 * 섹션 인덱스 스크롤바
 */
public class IndexScrollBar extends View {

    private final static int COLOR_BACKGROUND_TOUCH = 0x66000000;
    private final static int MIN_INDEX_HEIGHT = 30;

    private ExpandableListView mListView;
    Drawable mBackgroud;
    Paint mPaint;

    private ArrayList<Object[]> mIndexList = null;
    private int mIndexListSize = 0;
    private int mSideIndexHeight = 0;

    private OnIndexCharParser mIndexParser = null;


    /**
     *  index 문자열 가져오기 위한 interface
     */
    public interface OnIndexCharParser {
        String getIndexString(Object adapterItem);
    }


    public IndexScrollBar(Context context) {
        super(context);
        init(context);
    }

    public IndexScrollBar(Context context, AttributeSet attr) {
        super(context,attr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mPaint.setTextSize(BizBoxSuiteApp.getApplyPixcelFromDPI((Activity)context, 11));
        mPaint.setColor(Color.GRAY);
        mPaint.setShadowLayer(1f, 1f, 1f, Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setDither(true);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The height is cached only on a changed layout with a real size; drawing and touch
        // mapping both read this cached value.
        if (changed && getHeight() > 0){
            mSideIndexHeight = getHeight();
            // Saved so the original background can be put back when a touch ends.
            mBackgroud = getBackground();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, 0);
        drawScrollBar(canvas);
        canvas.restore();
    }

    /**
     * scroll bar 초기화, 아답터 데이타 변경 및 설정 하는 경우 호출
     */
    public void clear() {
        // Only the size is reset, so drawing and touch handling stop until setBinding is called
        // again.
        mIndexListSize = 0;
    }

    public void setBinding(ExpandableListView listView, OnIndexCharParser parser) {
        if(listView == null)
            throw new NullPointerException("ListView is null");
        if(parser == null)
            throw new NullPointerException("OnIndexCharParser is null");

        mListView = listView;
        mIndexParser = parser;
        // createIndex returns null for a missing or empty adapter, which becomes an empty list
        // here.
        mIndexList = createIndex(mListView.getExpandableListAdapter());
        if(mIndexList == null)
            mIndexList = new ArrayList<Object[]>();
        mIndexListSize = mIndexList.size();
    }

    /**
     * scroll bar draw
     *
     * @param canvas
     */
    private void drawScrollBar(Canvas canvas) {
        if(mIndexListSize < 1) return;
        Paint mPaint = this.mPaint;
        // Number of label slots that fit, e.g. 600 px / 30 = 20.
        int position = (int)Math.floor( (double) (mSideIndexHeight / MIN_INDEX_HEIGHT ));
        if(position < 1) return;
        int index_row_size = mIndexListSize;
        // Halve the entry count until it fits, e.g. 50 entries and 20 slots: 50, 25, 12; then mul
        // is about 4.17 and each slot is 50 px high.
        while(index_row_size > position) {
            index_row_size /= 2;
        }
        // 2로 나눈 만큼 해당 행 스킵...
        float mul = (float) mIndexListSize / index_row_size;
        // 화면 사이즈에 맞게 좌표값 설정
        float height = mSideIndexHeight / index_row_size;
        // The first label is centred in its slot.
        float y = (height / 2);

        float x = getWidth() / 2;
        // Draws every mul-th entry from the first, e.g. entries 1, 5, 9 for mul = 4.
        for (double i = 1; i <= mIndexListSize; i += mul) {
            canvas.drawText(mIndexList.get((int)i-1)[0].toString(), x, y, mPaint);
            y += height;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getX();
        float y = event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Darkens while touched; UP and CANCEL restore the background saved in onLayout.
                setBackgroundColor(COLOR_BACKGROUND_TOUCH);
                displayListItem(y);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(mBackgroud);
                return false;
        }
        return true;
    }


    /**
     * index list 데이타 생성
     * ex) {{"ㄱ", 0, 3}, {"ㄳ", 0, 3}, {"ㄴ", 0, 3}, {"ㄶ", 0, 3}, .... }
     *
     * @param adapter
     * @return
     */
    private ArrayList<Object[]> createIndex(ExpandableListAdapter adapter) {
        // Entries are {label, flattened row of the run's first group, flattened row just before the
        // next run}.
        if(adapter == null || adapter.isEmpty()) {
            return null;
        }
        ArrayList<Object[]> indexlist = new ArrayList<Object[]>();
        String curStr = "";
        int curIndex = 0;
        int groupIndex = 0;
        int groupCount = adapter.getGroupCount();
        for(int i=0; i < groupCount; i++) {
            Object item = adapter.getGroup(i);
            String indexStr = mIndexParser.getIndexString(item);
            // A null label skips the group but still adds its rows to groupIndex.
            if(indexStr == null) {
                groupIndex += adapter.getChildrenCount(i) + 1;
                continue;
            }

            // A label change closes the previous run; the first close covers the run before any
            // label and is removed below.
            if(!indexStr.equals(curStr)) {
                indexlist.add(new Object[] {curStr, curIndex - 1, groupIndex - 1});
                // curIndex - 1 equals groupIndex, e.g. groups with 2 and 3 children start at rows
                // 0, 3 and 7.
                curIndex = groupIndex + 1;
                curStr = indexStr;
            }
            // 그룹 및 자식 항목을 펼친 전체 목록 기준 위치
            groupIndex += adapter.getChildrenCount(i) + 1;
        }
        // Closes the last run; its end value is the total row count - 2.
        indexlist.add(new Object[] {curStr, curIndex - 1, groupIndex - 1 - 1});
        if(indexlist.size() >0) {
            indexlist.remove(0);
        }

        return indexlist;
    }

    /**
     * touch 위치의 index 찾아 해당 섹션의 위치로 이동
     * @param y
     */
    private void displayListItem(float y) {
        int listSize = mIndexListSize;
        if(listSize < 1) return;

        double height = mSideIndexHeight;
        double currentheight = height / listSize;	// 문자열 하나의 높이 // 가능한 문자열 수로 나눈다.
        // Every entry gets an equal share of the full height, e.g. 600 px and 20 entries give 30
        // px, so y = 95 selects entry 3.
        int section = (int)((double)y / currentheight);

        // Touches below the last entry are ignored.
        if(section >= mIndexList.size()) return;

        int visibleTop = (int)((double)section * currentheight);
                                                    // 소팅순서 위치
        Object[] indexObject;
        try {
            indexObject = mIndexList.get(section);
        } catch (ArrayIndexOutOfBoundsException e) {
            // 터치 위치가 스크롤바 영역을 벗어난 경우 무시
            return;
        }
        int minIndex = Integer.parseInt(indexObject[1].toString());	// 아답터 전체 펼친 목록 중 해당 위치 섹션 시작 위치

        // At least 1 so the division below never divides by zero.
        int sectionsize = Math.max(1, Integer.parseInt(indexObject[2].toString()) - minIndex);  // 해당 섹션까지 아이템 사이즈
        double visibleheight = currentheight / sectionsize;	// visibleheight은 한 아이템의 높이
        // Section start plus the touched fraction of the slot, scaled to rows; header views are
        // added because setSelection counts them.
        int targetOffsetY = (int)((minIndex) + (y - visibleTop) / visibleheight) + mListView.getHeaderViewsCount();
        mListView.setSelection(targetOffsetY);
    }
}
