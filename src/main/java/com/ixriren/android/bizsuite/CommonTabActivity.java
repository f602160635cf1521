/*
 * Abstract tab-screen base that extends CommonActivity and OnTapListener, keeps an
 * OnTabCallActivityGroupListener set from outside, and gives empty or null defaults for the tab
 * select, remove and tab data hooks.
 */
package com.ixriren.android.bizsuite;

/**
 * CommonActivity 상속
 *
 */
public abstract class CommonTabActivity extends CommonActivity implements OnTapListener{

	
	public final static int DIALOG_PROGRESS	= 0;
	public final static int DIALOG_WARN		= 1;
	
	protected OnTabCallActivityGroupListener onTabCallActivityGroupListener;
	
	/**
	 * 리스너 설정
	 * @param l
	 */
	public void setOnTabCallActivityGroupListener(OnTabCallActivityGroupListener l){
		this.onTabCallActivityGroupListener = l;
	};
	
	public void callTabSelect(){
	};
	
	public void removeTabSelect(){
	};

	public Object getTabData(){
		return null;
	};
	
	public void setTabData(Object argObject){
	};
}
