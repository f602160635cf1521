/*
 * Splits an OrgSrch call into an id and a callback name and forwards them to the listener's
 * callOrgSearch.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

public class AppCallOrgSearch extends WebCommand {

	public static final String COMMAND = "app://call;OrgSrch;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		String elements[] = strCommand.split(";");
		
		if( elements != null && elements.length !=0 ){
			// "app://call;OrgSrch;id;callbackfunc"
			String protocol = elements[1];
			String id = elements[2];
			String callback = elements[3];

			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			if( onDefaultWebCommandPerformerListener != null  ){
				onDefaultWebCommandPerformerListener.callOrgSearch(id, callback);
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
