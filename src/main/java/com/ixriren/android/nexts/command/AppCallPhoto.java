/*
 * Reports the photo command string; execCommand reads the inherited listener and returns without
 * parsing the command or calling the listener.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

public class AppCallPhoto extends WebCommand {

	public static final String COMMAND = "app://call;Photo;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		getOnDefaultWebCommandPerformerListener();
	}

	@Override
	public String getCommand() {
		return COMMAND;
	}
}
