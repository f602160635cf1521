/*
 * Groups items under a first-character label for name-ordered lists. The two-argument constructor
 * keeps the given list itself, so a null list makes add do nothing and getListItem return null.
 */
package com.ixriren.android.bizsuite.organize.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 조직도 - 이름순 타입 리스트 아이템
 */
public class NameSet<T> {

	private String mFirstChar;
	private List<T> mList;
	
	public NameSet(String firstChar) {
		this.mFirstChar = firstChar;
		this.mList = new ArrayList<T>();
	}
	
	public NameSet(String firstChar, List<T> list) {
		this.mFirstChar = firstChar;
		this.mList = list;
	}
	
	public String getFirstChar() {
		return this.mFirstChar;
	}
	
	public void add(T t) {
		if(this.mList == null){ 
			return;
		}
		this.mList.add(t);
	}
	
	public List<T> getList() {
		return this.mList;
	}
	
	public T getListItem(int index) {
		if(this.mList == null){ return null;}
		// An index at or past the size gives null instead of throwing.
		if(index < this.mList.size()){
			return this.mList.get(index);	
		}
		
		return null;
		
	}
	
}
