/*
 * Turns a page's BaseData command string into a call to the listener's execCallAppBaseData,
 * passing on the callback name taken from the third semicolon field.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

public class AppBaseData extends WebCommand {

	public static final String COMMAND = "app://call;BaseData;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		String elements[] = strCommand.split(";");
		
		if( elements != null && elements.length > 2 ){
			// "app://call;BaseData;CallBackFunc"
			String protocol = elements[1];
			String callBackFunction = elements[2];

			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			if( onDefaultWebCommandPerformerListener != null  ){
				onDefaultWebCommandPerformerListener.execCallAppBaseData(callBackFunction);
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
