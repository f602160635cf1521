/*
 * Reports the barcode command string; execCommand reads the inherited listener and returns without
 * parsing the command or calling the listener.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

public class AppCallBarcode extends WebCommand {

	public static final String COMMAND = "app://call;Barcode;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		getOnDefaultWebCommandPerformerListener();
	}

	@Override
	public String getCommand() {
		return COMMAND;
	}
}
