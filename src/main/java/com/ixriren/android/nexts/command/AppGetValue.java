/*
 * Splits a get Value command into a kind and a callback name and forwards them to the listener's
 * execValueWebReqeustData.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

public class AppGetValue extends WebCommand {

	public static final String COMMAND = "app://get;Value;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		String elements[] = strCommand.split(";");
		
		if( elements != null && elements.length !=0 ){
			// "app://get;Value;%sKey;Value;"
			String protocol = elements[1];
			String kind     = elements[2];
			String callBackFunc = elements[3];

			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			if( onDefaultWebCommandPerformerListener != null  ){
				onDefaultWebCommandPerformerListener.execValueWebReqeustData(kind, callBackFunc);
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
