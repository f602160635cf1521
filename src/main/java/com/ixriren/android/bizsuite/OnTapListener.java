package com.ixriren.android.bizsuite;

import android.os.Bundle;

/**
 * 탭 버튼 선택 Listener
 */
public interface OnTapListener {
	/**
	 * Tab 버튼을 선택한 후 처리 사항(TabActivity로부터 호출되는 Method)
	 */
	public void callTabSelect();
	
	/**
	 * 해당 Activity로부터 다른 Activity를 호출 후, 다시 Tab 버튼을 선택 했을 때의 처리 사항(TabActivity로부터 호출되는 Method)
	 */
	public void removeTabSelect();
	
	/**
	 * Tab에 속한 Activity가 BackKey를 pass하는 것에 대한 처리(TabActivity로 부터 호출되는 Method)
	 * 		Tab에 속한 Activity에서 onKeyDown으로 BackKey 이벤트를 pass 받아야 하는 경우(예를 들어 List에서 child화면을 호출한 후)
	 * @return 탭 화면내에서 백키를 이벤트를 처리할 경우 true, 그렇지 않을 경우 false 리턴
	 */
	public boolean onTapBackPressed();
	
	/**
	 * 탭(Activity) 화면 refresh 처리 Listener
	 * 
	 * @param bundle action정보 등 data
	 */
	public void onTapRefreshListener(Bundle bundle);
	
	/**
	 * TabActivityGroup으로부터 다른 Activity를 호출 후 받은 data 처리<br>
	 * 사용이 필요없는 경우 null값으로 처리
	 * 
	 * @param object 객체
	 */
	public void setTabData(Object object);
	
	/**
	 * 현재 Tab과 연결된 데이터 - {@link OnTabCallActivityGroupListener#callProcessLogic(int, Object)} method를 통해 만들어진 Data 처리<br>
	 * 사용이 필요없는 경우 null값 리턴
	 * 
	 * @return Object 객체 
	 */
	public Object getTabData();
	
	/**
	 * Tab에 속한 View<br>
	 * 	callOtherView()를 사용할 경우 listener 설정 필요<br>
	 * 
	 * @param listener OnTabCallActivityGroupListener
	 */
	public void setOnTabCallActivityGroupListener(OnTabCallActivityGroupListener listener);
	
}
