package com.ixriren.android.bizsuite.view.wheel.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The simple Array wheel adapter: one text row per item.
 * <p>Rows come from the item resource (setItemResource / setItemTextResource), or are plain
 * TextViews styled by configureTextView when no resource is set.</p>
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	/** Text view resource. Used as a default view for adapter. */
	public static final int			TEXT_VIEW_ITEM_RESOURCE	= -1;

	/** Default text color */
	private static final int		DEFAULT_TEXT_COLOR		= 0xFF101010;
	/** Default text size */
	private static final int		DEFAULT_TEXT_SIZE		= 24;

	protected Context				context;
	private T[]						items;
	private int						itemResourceId			= TEXT_VIEW_ITEM_RESOURCE;
	private int						itemTextResourceId		= 0;
	private int						textSize				= DEFAULT_TEXT_SIZE;
	private final DataSetObservable	observable				= new DataSetObservable();

	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
	public ArrayWheelAdapter(Context context, T items[]) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Sets resource Id for items views
	 */
	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	/**
	 * Sets resource Id for text view in item layout
	 */
	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * Sets text size (sp) of the default text rows
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/**
	 * Returns text for specified item
	 */
	protected CharSequence getItemText(int index) {
		T item = items[index];
		if (item instanceof CharSequence) {
			return (CharSequence) item;
		}
		return item == null ? "" : item.toString();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = getView(itemResourceId, parent);
		}
		TextView textView = getTextView(convertView, itemTextResourceId);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
			if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
				configureTextView(textView);
			}
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return convertView;
	}

	/**
	 * Configures text view. Is called for the TEXT_VIEW_ITEM_RESOURCE views.
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setLines(1);
	}

	private TextView getTextView(View view, int textResource) {
		if (textResource == 0 && view instanceof TextView) {
			return (TextView) view;
		} else if (textResource != 0) {
			return (TextView) view.findViewById(textResource);
		}
		return null;
	}

	private View getView(int resource, ViewGroup parent) {
		if (resource == TEXT_VIEW_ITEM_RESOURCE) {
			return new TextView(context);
		}
		return LayoutInflater.from(context).inflate(resource, parent, false);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
