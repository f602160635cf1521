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
			// app://goto;File;Url;Type;Extension
			String protocol = elements[1];
			String loadUrl  = elements[2];
			String fileType = elements.length >= 4 ? elements[3] : null;
			String fileExt  = null;
			
			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			
			if( elements.length >= 5 ){
				fileExt     		  = elements[4];
			}
			
			if( loadUrl.equals("map")  ){
				if( fileType == null || fileType.length() == 0 ){
					fileType = "0.0,0.0";
				}
				
				if( onDefaultWebCommandPerformerListener != null  ){
					onDefaultWebCommandPerformerListener.gotoMap(fileType);
				}
			}else{
				try {
					String filePath = fileExt != null ? URLDecoder.decode(fileExt, "UTF-8") : null;
					
					if( onDefaultWebCommandPerformerListener != null  ){
						onDefaultWebCommandPerformerListener.fileDownlaod(loadUrl,fileType,filePath);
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
