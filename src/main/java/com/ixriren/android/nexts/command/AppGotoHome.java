/*
 * Sends a goto Home command to the listener's gotoHome, passing the optional third field as the
 * callback name, or null when it is absent.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

public class AppGotoHome extends WebCommand {

	public static final String COMMAND = "app://goto;Home;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		String elements[] = strCommand.split(";");
		
		if( elements != null && elements.length !=0 ){
			// "app://goto;Home;"
			// "app://goto;Home;callBackFun"
			String cBackFun = null;
			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			
			switch (elements.length) {
				case 2:
					if (onDefaultWebCommandPerformerListener != null)
						onDefaultWebCommandPerformerListener.gotoHome(cBackFun);
					break;
					
				case 3:
					cBackFun = elements[2];
					if( onDefaultWebCommandPerformerListener != null  ){
						onDefaultWebCommandPerformerListener.gotoHome(cBackFun);
					}
					break;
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
