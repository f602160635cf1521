package com.ixriren.android.bizsuite.view.treeview;

/**
 * 트리 노드에 담는 데이터 묶음
 */
public class TreeInfoSet {

	private Object info;

	public TreeInfoSet(Object info) {
		this.info = info;
	}

	public Object getInfo() {
		return info;
	}
}
