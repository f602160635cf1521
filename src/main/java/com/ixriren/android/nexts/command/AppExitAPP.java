/*
 * Maps the exit App command to the listener's exitApp, ignoring both the WebView and the command
 * text; with no listener set the command does nothing.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

public class AppExitAPP extends WebCommand {

	public static final String COMMAND = "app://exit;App;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		
		OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
		if( onDefaultWebCommandPerformerListener != null  ){
			onDefaultWebCommandPerformerListener.exitApp();
		}
	}

	@Override
	public String getCommand() {
		return COMMAND;
	}
}
