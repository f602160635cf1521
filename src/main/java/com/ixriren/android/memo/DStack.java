/*
 * Keeps a size-capped, ordered list of AbsPaintView entries in which inserting at a position first
 * discards every entry from that position on. When the list is full and the insert lands past the
 * last slot, the oldest entry is dropped and passed to the optional StackControlEvent listener.
 * setMaxDepth empties the list.
 */
package com.ixriren.android.memo;

import android.content.Context;
import android.util.Log;

import com.ixriren.android.memo.paintview.AbsPaintView;

import java.util.Iterator;
import java.util.Stack;

public class DStack {
	private Stack<AbsPaintView> mStack;
	
	//used initialization
	final int DEFAULT_MAX_SIZE = 50;
	
	private int mStackMaxSize;
	
	private StackControlEvent mSceListener;
	
	/**
	 * Receives each entry that add evicts from the front when the cap is reached.
	 */
	public interface StackControlEvent {
		public void stackOverDelete(AbsPaintView paintView);
	}
	
	/**
	 * The context is not used; the cap starts at DEFAULT_MAX_SIZE.
	 */
	public DStack(Context cont) {
		setMaxDepth(DEFAULT_MAX_SIZE);
	}
	
	/**
	 * Replaces the backing stack, so every stored entry is lost even when the depth grows.
	 */
	public void setMaxDepth(int depth) {
		mStackMaxSize = depth;
		
		if(mStack != null) {
			mStack.clear();
		}
		
		mStack = new Stack<AbsPaintView>();
	}
	
	public int getMaxDepth() {
		return mStackMaxSize;
	}
	
	public void setEventListener(StackControlEvent event) {
		mSceListener = event;
	}
	
	/**
	 * @param index position to insert at; entries from this index on are removed first.
	 * @param paintView
	 * @return the index the view was stored at, or -1 on failure.
	 */
	public int add(int index, AbsPaintView paintView) {
		// Example: cap 50, size 50, add(50, v) removes entry 0, the loop below removes nothing,
		// the index clamps from 50 to 49, and v is stored and returned at 49.
		if(mStack.size() >= mStackMaxSize && index > mStackMaxSize - 1) {
			Log.w("DSTACK", "Stack.add() DELETE");
			AbsPaintView ep = mStack.remove(0);
			if(mSceListener != null) 
				mSceListener.stackOverDelete(ep);
		}
		
		try {
			// Walks down from the top so each removal leaves the indexes still to be visited in
			// place.
			for(int i = mStack.size()-1; i >= index; i--) {
				mStack.remove(i);
			}
			
			// An index past the end becomes an append instead of throwing.
			if(index > mStack.size()) index = mStack.size();
				
			mStack.add(index, paintView);
		} catch(Exception e) {
			e.printStackTrace();
			return -1;
		}
		
		return index;
	}
	
	public boolean contain(AbsPaintView item) {
		return mStack.contains(item);
	}
	
	public AbsPaintView get(int index) {
		// Out-of-range indexes give null rather than an exception.
		if(index < 0 || index > mStack.size()-1) return null;
		
		return mStack.get(index);
	}
	
	public AbsPaintView remove(int index) {
		if(index < 0 || index > mStack.size()-1) return null;
		
		return mStack.remove(index);
	}

	public boolean remove(Object item) {
		return mStack.remove(item);
	}
	
	public Iterator<AbsPaintView> getIterator() {
		return mStack.iterator();
	}
	
	public int getSize() {
		return mStack.size();
	}
	
	public void clear() {
		mStack.clear();
	}
}
