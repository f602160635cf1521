/*
 * Holds one tree node with its parent link, content, ordered children and expand flag; the parent
 * is fixed at construction and drives the level computation.
 */
package com.ixriren.android.bizsuite.view.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 트리의 노드. 부모가 null 이면 루트.
 */
public class TreeViewNode<T> {

	private TreeViewNode<T> parent;
	private T content;
	private List<TreeViewNode<T>> children = new ArrayList<TreeViewNode<T>>();
	private boolean isExpand = false;

	public TreeViewNode(TreeViewNode<T> parent, T content) {
		this.parent = parent;
		this.content = content;
	}

	public TreeViewNode<T> getParent() {
		return parent;
	}

	public T getContent() {
		return content;
	}

	public List<TreeViewNode<T>> getChildren() {
		return children;
	}

	/**
	 * Only appends to the list; the child's parent comes from its own constructor, and that is
	 * what getLevel follows.
	 */
	public void addChildNode(TreeViewNode<T> child) {
		children.add(child);
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/**
	 * 루트가 0
	 */
	public int getLevel() {
		// Counts ancestors recursively: for root, A, A1, A1 gets level 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}
}
