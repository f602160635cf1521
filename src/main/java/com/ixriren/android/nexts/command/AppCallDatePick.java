/*
 * Splits a DatePick command into a start date and a callback name and forwards both to the
 * listener's callBottomWheelDate.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

public class AppCallDatePick extends WebCommand {

	public static final String COMMAND = "app://call;DatePick;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		String elements[] = strCommand.split(";");
		
		if( elements != null && elements.length !=0 ){
			// "app://call;DatePick;startDate;callBackFunc"
			String protocol = elements[1];
			String startDate = elements[2];
			String callBackFunc = elements[3];
			
			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			if( onDefaultWebCommandPerformerListener != null  ){
				onDefaultWebCommandPerformerListener.callBottomWheelDate(startDate, callBackFunc);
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
