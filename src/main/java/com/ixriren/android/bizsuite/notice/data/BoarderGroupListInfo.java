/*
 * Pairs a category BoarderBoxInfo with the boxes listed under it. The list may be null until the
 * first add, and every accessor treats null the same as an empty list.
 */
package com.ixriren.android.bizsuite.notice.data;

import java.util.ArrayList;

public class BoarderGroupListInfo {
	
	private BoarderBoxInfo categoryInfo;
	private ArrayList<BoarderBoxInfo> listBoarderBoxInfo;
	
	public BoarderGroupListInfo(BoarderBoxInfo categoryInfo,
			ArrayList<BoarderBoxInfo> listBoarderBoxInfo) {
		this.categoryInfo = categoryInfo;
		this.listBoarderBoxInfo = listBoarderBoxInfo;
	}
	
	/**
	 * Appends the box and ignores null. The list is created on first use; a list passed to the
	 * constructor is appended to directly, so the caller's list grows as well.
	 */
	public void addBoarderBoxListCount(BoarderBoxInfo boarderBoxInfo) {
		if (boarderBoxInfo == null) {
			return;
		}
		if (this.listBoarderBoxInfo == null) {
			this.listBoarderBoxInfo = new ArrayList<BoarderBoxInfo>();
		}
		this.listBoarderBoxInfo.add(boarderBoxInfo);
	}
	
	public BoarderBoxInfo getCategoryInfo() {
		return categoryInfo;
	}
	
	public int getBoarderBoxListCount() {
		if (listBoarderBoxInfo == null) {
			return 0;
		}
		return this.listBoarderBoxInfo.size();
	}
	
	public boolean isBoarderBoxList() {
		return (this.listBoarderBoxInfo != null && !this.listBoarderBoxInfo.isEmpty());
	}
	
	/**
	 * Returns null instead of throwing for any position outside the list. For example, with three
	 * boxes, positions -1 and 3 both give null.
	 */
	public BoarderBoxInfo getBoarderBoxInfo(int position) {
		if (listBoarderBoxInfo == null || listBoarderBoxInfo.isEmpty() || position < 0 || listBoarderBoxInfo.size() <= position) {
			return null;
		}
		return this.listBoarderBoxInfo.get(position);
	}
	
}
