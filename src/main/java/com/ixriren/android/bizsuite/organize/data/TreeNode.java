/*
 * Models one department node in an expandable tree. It holds expand and animation flags and a
 * children list that can mix PartInfo, nested TreeNode and EmployeeInfo entries. The appendChilde
 * overloads ignore null arguments, and getChildList returns the stored list itself, not a copy.
 */
package com.ixriren.android.bizsuite.organize.data;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

	private PartInfo mNodeInfo;
	private boolean isExpand		= false;
	private boolean bEnableExpandAnimation		= false;
	private ArrayList<Object> mItems;

	public TreeNode(PartInfo nodeInfo, boolean isExpand) {
		mNodeInfo = nodeInfo;
		mItems = new ArrayList<Object>();
		this.isExpand = isExpand;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public boolean isAnimationEnable() {
		return bEnableExpandAnimation;
	}

	public void setEnableExpandAnim(boolean enable) {
		bEnableExpandAnimation = enable;
	}

	public boolean hasChilde() {
		return mItems != null && mItems.size() > 0;
	}

	public PartInfo getNodeInfo() {
		return mNodeInfo;
	}

	public void appendChilde(PartInfo info) {
		if (info == null)
			return;

		mItems.add(info);
	}

	public void appendChilde(TreeNode nodeInfo) {
		if (nodeInfo == null)
			return;

		mItems.add(nodeInfo);
	}

	public void appendChilde(EmployeeInfo info) {
		if (info == null)
			return;

		mItems.add(info);
	}

	public List<Object> getChildList() {
		return mItems;
	}
}
