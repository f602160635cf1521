package com.ixriren.android.bizsuite.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.view.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel view: shows the current item in the middle row with its neighbours above and below.
 * <p>Dragging up or down moves the current item one row per item height; tapping a row selects it.
 * Every change of the current item is reported to the changing listeners.</p>
 */
public class WheelView extends LinearLayout {

	/** Rows shown at once (the current item is the middle one) */
	private static final int				VISIBLE_ITEMS	= 5;

	private WheelViewAdapter				viewAdapter;
	private int								currentItem		= 0;
	private int								itemHeight;
	private final List<OnWheelChangedListener>	changingListeners	= new ArrayList<OnWheelChangedListener>();

	// touch state
	private float							lastTouchY;
	private float							downTouchY;
	private boolean							isDragging;

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		if (getBackground() == null) {
			setBackgroundResource(R.color.wheel_bg);
		}
		itemHeight = context.getResources().getDimensionPixelSize(R.dimen.wheel_item_height);
	}

	/**
	 * Sets view adapter. Usually new adapters contain different views, so the wheel is rebuilt.
	 * The current item is kept when it is still in range, otherwise it goes back to 0.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		int old = currentItem;
		if (viewAdapter == null || currentItem >= viewAdapter.getItemsCount()) {
			currentItem = 0;
		}
		rebuildItems();
		if (old != currentItem) {
			notifyChangingListeners(old, currentItem);
		}
	}

	/**
	 * Adds wheel changing listener
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/**
	 * Gets current value
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the current item. An index out of the adapter's range is ignored.
	 * @param animated no animation here: the wheel moves at once either way
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			rebuildItems();
			notifyChangingListeners(old, currentItem);
		}
	}

	/**
	 * Sets the current item w/o animation.
	 */
	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Builds the visible rows around the current item.
	 */
	private void rebuildItems() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int half = VISIBLE_ITEMS / 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View view = null;
			if (i >= 0 && i < viewAdapter.getItemsCount()) {
				view = viewAdapter.getItem(i, null, this);
			} else {
				view = viewAdapter.getEmptyItem(null, this);
			}
			if (view == null) {
				view = new View(getContext());
			}
			if (i == currentItem) {
				view.setBackgroundResource(R.color.wheel_center_bg);
			}
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			addView(view, params);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// rows never get the touch: the wheel itself scrolls and selects
		return isEnabled();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downTouchY = lastTouchY = event.getY();
				isDragging = false;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float delta = lastTouchY - event.getY();
				if (Math.abs(event.getY() - downTouchY) > itemHeight / 4) {
					isDragging = true;
				}
				// one row per item height: dragging up shows later items
				while (Math.abs(delta) >= itemHeight) {
					int step = delta > 0 ? 1 : -1;
					setCurrentItem(currentItem + step);
					lastTouchY -= step * itemHeight;
					delta = lastTouchY - event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!isDragging && itemHeight > 0) {
					// tap on a row: select it
					int row = (int) (event.getY() / itemHeight);
					setCurrentItem(currentItem + row - VISIBLE_ITEMS / 2);
				}
				break;
		}
		return true;
	}
}
