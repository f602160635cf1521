/*
 * Turns a TreeViewBuilder's visible node list into list rows. notifyDataSetChanged re-reads that
 * list from the builder, so expanding or collapsing a node, or swapping the builder, takes effect
 * through it. Each row draws one vertical line per indent level, an expand icon that toggles its
 * node, and content supplied by the subclass.
 */
package com.ixriren.android.bizsuite.view.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixriren.android.bizsuite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 트리 목록 어댑터. 한 줄은 들여쓰기(dotted_block), 펼침 아이콘, 내용(getTreeNodeView)으로 되어 있다.
 */
public abstract class TreeViewAdapter<T> extends BaseAdapter {

	private Context mContext;
	private TreeViewBuilder<T> mTreeViewBuilder;
	/**
	 * Snapshot of the builder's visible nodes; positions index into it, and it is refreshed only
	 * by notifyDataSetChanged.
	 */
	private List<TreeViewNode<T>> mVisibleNodes = new ArrayList<TreeViewNode<T>>();

	// - 지금까지 그린 줄 중 가장 넓은 폭
	protected int mMaxWidth = 0;

	public static class ViewHolder {
		public LinearLayout dottedBlock;
		public ImageView icExpandCollapse;
		public FrameLayout contentWrapper;
	}

	public TreeViewAdapter(Context context, TreeViewBuilder<T> treeViewBuilder) {
		mContext = context;
		setTreeViewBuilder(treeViewBuilder);
	}

	/**
	 * Gets the row's content wrapper as parent and the content view it held before, or null;
	 * returning that same view keeps it in place, returning another replaces it.
	 */
	public abstract View getTreeNodeView(ViewGroup parent, View convertView, TreeViewNode<T> node);

	public Context getContext() {
		return mContext;
	}

	public void setTreeViewBuilder(TreeViewBuilder<T> treeViewBuilder) {
		mTreeViewBuilder = treeViewBuilder;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// A null builder yields an empty list, so the adapter shows no rows.
		mVisibleNodes = mTreeViewBuilder == null ? new ArrayList<TreeViewNode<T>>() : mTreeViewBuilder.getVisibleNodes();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mVisibleNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mVisibleNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_list_row_treeview_node, parent, false);
			holder.dottedBlock = (LinearLayout) convertView.findViewById(R.id.dotted_block);
			holder.icExpandCollapse = (ImageView) convertView.findViewById(R.id.ic_expand_collapse);
			holder.contentWrapper = (FrameLayout) convertView.findViewById(R.id.wrapper_content);
			convertView.setTag(holder);
		}
		@SuppressWarnings("unchecked")
		TreeViewNode<T> node = (TreeViewNode<T>) getItem(position);
		int level = setTreeViewNodeReturnHeight(holder, node);
		setTreeView(holder, node, level, mContext.getResources().getDimensionPixelSize(R.dimen.ic_expand_collapse_width),
				mContext.getResources().getColor(R.color.linecol2));
		return convertView;
	}

	/**
	 * 펼침/접힘을 바꾼다. 자식이 없는 노드는 그대로.
	 */
	protected void expandOrCollapseNode(TreeViewNode<T> node) {
		// A leaf has nothing to reveal, so the toggle is refused; otherwise the flag flips and the
		// visible list is rebuilt.
		if (node == null || node.isLeaf()) {
			return;
		}
		node.setExpand(!node.isExpand());
		notifyDataSetChanged();
	}

	protected void setupExpandCollapseView(ViewHolder holder, final TreeViewNode<T> node) {
		holder.icExpandCollapse.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
		// A new listener is set on every bind, so a recycled icon toggles the node it currently
		// shows, not the one it showed before.
		holder.icExpandCollapse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expandOrCollapseNode(node);
			}
		});
	}

	/**
	 * @return 들여쓰기 단계 (첫 줄의 단계가 0)
	 */
	protected int setTreeViewNodeReturnHeight(ViewHolder holder, TreeViewNode<T> node) {
		int level = node.getLevel();
		// With the root hidden its children sit at level 1, so one is taken off to draw them
		// flush; the max keeps the result from going below 0.
		if (mTreeViewBuilder != null && !mTreeViewBuilder.isShowRoot()) {
			level--;
		}
		return Math.max(level, 0);
	}

	/**
	 * 단계마다 width 폭의 칸에 color 색 세로선을 그리고, 아이콘과 내용을 채운다.
	 */
	protected void setTreeView(ViewHolder holder, TreeViewNode<T> node, int level, int width, int color) {
		// Recycled rows still hold their old lines, so they are cleared before this row's count is
		// drawn.
		holder.dottedBlock.removeAllViews();
		for (int i = 0; i < level; i++) {
			View line = new View(mContext);
			line.setBackgroundColor(color);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
			// Each 1px line is centred in a width-wide cell: for width 21 the left margin is 10
			// and the right is 21 - 10 - 1 = 10, summing to 21.
			lp.leftMargin = width / 2;
			lp.rightMargin = width - width / 2 - 1;
			holder.dottedBlock.addView(line, lp);
		}
		setupExpandCollapseView(holder, node);

		View oldContent = holder.contentWrapper.getChildCount() > 0 ? holder.contentWrapper.getChildAt(0) : null;
		View content = getTreeNodeView(holder.contentWrapper, oldContent, node);
		// The wrapper is emptied only when the subclass returns a different view; a null result
		// leaves the wrapper empty.
		if (content != oldContent) {
			holder.contentWrapper.removeAllViews();
			if (content != null) {
				holder.contentWrapper.addView(content);
			}
		}
	}
}
