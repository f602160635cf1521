/*
 * Callbacks for an item's checkbox change and its row click.
 */
package com.ixriren.android.bizsuite.organize.adapter;

public interface OnOrganizeListener<T> {
	public void onCheckMode(T info,int selectType,int selectMode,boolean isChecked);
	public void onListClick(T info);
}
