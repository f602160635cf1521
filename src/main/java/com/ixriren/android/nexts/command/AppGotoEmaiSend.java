/*
 * Takes the recipient from the third field of an EmailSend command and passes it to the listener's
 * gotoEmailSend.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

public class AppGotoEmaiSend extends WebCommand {

	public static final String COMMAND = "app://goto;EmailSend;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		String elements[] = strCommand.split(";");
		
		if( elements != null && elements.length !=0 ){
			// "app://goto;EmailSend;toEmail"
			String protocol = elements[1];
			String toEmail  = elements[2];
			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			
			if( onDefaultWebCommandPerformerListener != null  ){
				onDefaultWebCommandPerformerListener.gotoEmailSend(toEmail);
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
