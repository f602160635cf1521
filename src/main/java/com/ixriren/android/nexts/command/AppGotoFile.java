/*
 * Routes a goto File command by its type field: "map" sends the url field to the listener's
 * gotoMap, and any other type URL-decodes the optional file name and passes type, url and name to
 * fileDownlaod.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AppGotoFile extends WebCommand {

	public static final String COMMAND = "app://goto;File;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		String elements[] = strCommand.split(";");
		
		if( elements != null && elements.length !=0 ){
			// app://goto;File;Type;Url;FileName
			String protocol = elements[1];
			String fileType = elements[2];
			// Url and file name are optional; a missing field stays null instead of throwing.
			String loadUrl  = elements.length >= 4 ? elements[3] : null;
			String encodedFileName  = null;
			
			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			
			if( elements.length >= 5 ){
				encodedFileName     		  = elements[4];
			}
			
			// Case-sensitive, so "Map" takes the download branch.
			if( fileType.equals("map")  ){
				if( loadUrl == null || loadUrl.length() == 0 ){
					// An absent or empty url still reaches gotoMap as this default.
					loadUrl = "0.0,0.0";
				}
				
				if( onDefaultWebCommandPerformerListener != null  ){
					onDefaultWebCommandPerformerListener.gotoMap(loadUrl);
				}
			}else{
				try {
					// Decodes "my%20doc.pdf" or "my+doc.pdf" to "my doc.pdf"; a null name stays
					// null.
					String fileName = encodedFileName != null ? URLDecoder.decode(encodedFileName, "UTF-8") : null;
					
					if( onDefaultWebCommandPerformerListener != null  ){
						onDefaultWebCommandPerformerListener.fileDownlaod(fileType,loadUrl,fileName);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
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
