/*
 * Passes the optional selectType field of a goto OrgSrch command to the listener's gotoOrgSearch,
 * using the same command string as AppGotoOrgSearch.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

public class AppGotoOrg extends WebCommand {

	public static final String COMMAND = "app://goto;OrgSrch;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		String elements[] = strCommand.split(";");
		
		if( elements != null && elements.length !=0 ){
			// "app://goto;OrgSrch;selectType"
			String protocol = elements[1];
			String selectType = elements.length > 2 ? elements[2] : "";
			
			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			if( onDefaultWebCommandPerformerListener != null  ){
				onDefaultWebCommandPerformerListener.gotoOrgSearch(selectType);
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
