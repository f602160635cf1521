/*
 * Takes the recipient from the third field of a MsgSend command and passes it to the listener's
 * gotoMsgSend.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

public class AppGotoMsgSend extends WebCommand {

	public static final String COMMAND = "app://goto;MsgSend;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		String elements[] = strCommand.split(";");
		
		if( elements != null && elements.length !=0 ){
			// "app://goto;MsgSend;toPerson"
			String protocol = elements[1];
			String toPerson  = elements[2];
			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			
			if( onDefaultWebCommandPerformerListener != null  ){
				onDefaultWebCommandPerformerListener.gotoMsgSend(toPerson);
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
