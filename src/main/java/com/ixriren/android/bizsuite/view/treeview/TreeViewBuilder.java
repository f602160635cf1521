/*
 * Flattens a node tree into the rows a list shows, with a depth-first walk that lists each reached
 * node and descends only into expanded ones, starting at the root or just below it.
 */
package com.ixriren.android.bizsuite.view.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 루트 노드에서 화면에 보이는 노드 목록(펼쳐진 노드의 자식들)을 만든다.
 */
public class TreeViewBuilder<T> {

	private TreeViewNode<T> root;
	private boolean isShowRoot;

	/**
	 * @param isShowRoot
	 *            true 이면 루트도 한 줄로 보인다.
	 */
	public TreeViewBuilder(TreeViewNode<T> root, boolean isShowRoot) {
		this.root = root;
		this.isShowRoot = isShowRoot;
	}

	public TreeViewNode<T> getRoot() {
		return root;
	}

	public boolean isShowRoot() {
		return isShowRoot;
	}

	public List<TreeViewNode<T>> getVisibleNodes() {
		List<TreeViewNode<T>> nodes = new ArrayList<TreeViewNode<T>>();
		if (root != null) {
			if (isShowRoot) {
				addVisible(nodes, root);
			} else {
				for (TreeViewNode<T> child : root.getChildren()) {
					addVisible(nodes, child);
				}
			}
		}
		return nodes;
	}

	/**
	 * Pre-order: an expanded root with A (expanded, child A1) and B gives root, A, A1, B; a
	 * collapsed node is listed but its children are not.
	 */
	private void addVisible(List<TreeViewNode<T>> nodes, TreeViewNode<T> node) {
		nodes.add(node);
		if (node.isExpand()) {
			for (TreeViewNode<T> child : node.getChildren()) {
				addVisible(nodes, child);
			}
		}
	}
}
