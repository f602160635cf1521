/*
 * Groups address entries under one MailAddGroupInfo header. The single-argument constructor starts
 * with an empty list, while the two-argument one uses the given list as is; when that list is
 * null, add does nothing and getListItem returns null.
 */
package com.ixriren.android.bizsuite.mail.data;

import java.util.ArrayList;
import java.util.List;

public class MailAddGroupSet {
	
	private MailAddGroupInfo mGroupInfo;
	private List<MailAddListInfo> mList;
	
	public MailAddGroupSet(MailAddGroupInfo grpInfo) {
		mGroupInfo = grpInfo;
		mList = new ArrayList<MailAddListInfo>();
	}
	
	public MailAddGroupSet(MailAddGroupInfo grpInfo, List<MailAddListInfo> list) {
		mGroupInfo = grpInfo;
		mList = list;
	}
	
	public MailAddGroupInfo getGroupInfo() {
		return mGroupInfo;
	}

	public void add(MailAddListInfo info) {
		if (mList == null) return;
		mList.add(info);
	}

	public List<MailAddListInfo> getList() {
		return mList;
	}
	
	/**
	 * Returns null for a position at or past the end of the list.
	 */
	public MailAddListInfo getListItem(int position) {
		if (mList == null) return null;
		if (position < mList.size()) {
			return mList.get(position);
		} else return null;
	}
	
}
