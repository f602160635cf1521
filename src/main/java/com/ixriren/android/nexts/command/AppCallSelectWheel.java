/*
 * Splits a SelWheel command into a sort list and a callback name and forwards both to the
 * listener's callSelectWheel.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

public class AppCallSelectWheel extends WebCommand {

	public static final String COMMAND = "app://call;SelWheel;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		// ex 1) app://call;SelWheel;sortList;callBackFunc
		String elements[] = strCommand.split(";");
		
		if( elements != null && elements.length != 0 ){
			String protocol = elements[1];
			String sortList = elements[2];
			String callBackFunc = elements[3];
			
			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			if( onDefaultWebCommandPerformerListener != null  ){
				onDefaultWebCommandPerformerListener.callSelectWheel(sortList, callBackFunc);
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
