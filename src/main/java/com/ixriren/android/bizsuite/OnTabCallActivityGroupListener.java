package com.ixriren.android.bizsuite;

public interface OnTabCallActivityGroupListener {
	
	/**
	 * @param groupId 다른 동작이 필요한 groupId
	 * @param data groupId에서 전달하는 data, 사용하지 않으면 null
	 */
	void callOtherView(int groupId, Object data);

	/**
	 * Takes the same groupId and data as callOtherView. Data may be null.
	 */
	void callProcessLogic(int groupId, Object data);
	
}
