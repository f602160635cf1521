/*
 * Maps the goto App command to the listener's gotoApp, ignoring both the WebView and the command
 * text; with no listener set the command does nothing.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

public class AppGotoAPP extends WebCommand {

	public static final String COMMAND = "app://goto;App;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		
		OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
		if( onDefaultWebCommandPerformerListener != null  ){
			onDefaultWebCommandPerformerListener.gotoApp();
		}
	}

	@Override
	public String getCommand() {
		return COMMAND;
	}
}
