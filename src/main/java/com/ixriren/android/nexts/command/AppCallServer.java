/*
 * Parses a Server command into url, request, callback and lock-view fields and forwards them to
 * the listener's execCallWebReqeustData.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

public class AppCallServer extends WebCommand {

	public static final String COMMAND = "app://call;Server;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		String elements[] = strCommand.split(";", -1);
		
		if( elements != null && elements.length !=0 ){
			// "app://call;Server;url;request;callBackFunc;isLockView"
			String protocol = elements[1];
			String url = elements[2];
			String request = elements[3];
			String callBackFunc = elements[4];
			// Passed on unparsed as a string.
			String isLockView = elements[5];

			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			if( onDefaultWebCommandPerformerListener != null  ){
				onDefaultWebCommandPerformerListener.execCallWebReqeustData(url, request, callBackFunc, isLockView);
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
