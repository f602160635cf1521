/*
 * Splits a SelButton command into a view list, a button list and an optional list flag, and
 * forwards them to the listener's callSelectButton.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

public class AppCallSelectButton extends WebCommand {

	public static final String COMMAND = "app://call;SelButton;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		String elements[] = strCommand.split(";");
		
		if( elements != null && elements.length !=0 ){
			// ex 1) [app://call;SelButton;멤버리스트보기;멤버정보;N] 멤버리스트
			// ex 2) [app://call;SelButton;[true:사진촬영;true:앨범에서 선택]] 사진 선택창
			String protocol = elements[1];
			String viewList = elements[2];
			String buttonList = elements[3];
			// The flag is true only when a fifth field exists and upper-cases to "Y": "y" or "Y"
			// give true, while "N" or a missing field give false.
			boolean isList	= elements.length > 4 && elements[4].toUpperCase().equals("Y");
			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			
			if( onDefaultWebCommandPerformerListener != null  ){
				onDefaultWebCommandPerformerListener.callSelectButton(viewList, buttonList, isList);
			}
		}else{
			throw new IllegalArgumentException("element is wrong (element : "+elements+")");
		}
	}

	@Override
	public String getCommand() {
		return COMMAND;
	}
}
