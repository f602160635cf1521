/*
 * Parses a GW command into url, request, callback and type fields and forwards all four to the
 * listener's execCallProtocolKeyWebReqeustData.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

public class AppCallGW extends WebCommand {

	public static final String COMMAND = "app://call;GW;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		String elements[] = strCommand.split(";", -1);
		
		if( elements != null && elements.length !=0 ){
			// "app://call;GW;url;request;callBackFunc;type"
			String protocol = elements[1];
			String url = elements[2];
			String request = elements[3];
			String callBackFunc = elements[4];
			String type = elements[5];
			
			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			if( onDefaultWebCommandPerformerListener != null  ){
				onDefaultWebCommandPerformerListener.execCallProtocolKeyWebReqeustData(url, request, callBackFunc, type);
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
