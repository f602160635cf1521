/*
 * Hosts a single ListView inside a horizontal scroll view so rows wider than the screen can be
 * scrolled sideways; callers widen the list through setTreeViewWidth.
 */
package com.ixriren.android.bizsuite.view.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 가로로 스크롤되는 트리 목록. 가장 넓은 줄에 맞춰 목록 폭을 넓힌다.
 */
public class TreeView extends HorizontalScrollView {

	private ListView mListView;

	public TreeView(Context context) {
		this(context, null);
	}

	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the list to at least the viewport width when its own width is smaller.
		setFillViewport(true);
		mListView = new ListView(context);
		addView(mListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * Uses the larger of the requested width and this view's current width, so 300 against 480
	 * gives 480; layout params are reset only when the width actually changes, avoiding a needless
	 * relayout.
	 */
	public void setTreeViewWidth(int width) {
		ViewGroup.LayoutParams lp = mListView.getLayoutParams();
		int newWidth = Math.max(width, getWidth());
		if (lp.width != newWidth) {
			lp.width = newWidth;
			mListView.setLayoutParams(lp);
		}
	}

	public interface TreeViewCallback {
		public void onNodeClick(TreeViewNode<?> treeViewNode);

		public void onNodeExpandedOrCollapsed(TreeViewNode<?> treeViewNode, boolean isExpanded);

		public void onNodeLongClick(TreeViewNode<?> treeViewNode);
	}
}
