/*
 * Builds a page URL from the inherited base data's web root path and the page field of a goto Page
 * command, then passes the WebView, URL, config field and optional upper-cased type to the
 * listener's gotoPagePush.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.DefaultWebCommandBaseData;
import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;
import com.ixriren.android.nexts.utils.NextSUtil;

public class AppGotoPage extends WebCommand {

	public static final String COMMAND = "app://goto;Page;";
	
	@Override
	public void execCommand(WebView webView, String strCommand) {
		String elements[] = strCommand.split(";");
		
		if( elements != null && elements.length !=0 ){
			// app://goto;Page;이동 페이지의 URL;이동 페이지의 타이틀;헤더 부분 처리(NEW,EXIT) ;
			DefaultWebCommandBaseData	initData = getWebCommandBaseData();
			
			// Checked before any field is read, so missing base data throws even for a malformed
			// command.
			if( initData == null ){
				throw new NullPointerException("webCommandBaseData is null~!");
			}
			
			String protocol = elements[1];
			// An empty or null result from getLoadPage is rejected below before the listener is
			// reached.
			String loadPageUrl = NextSUtil.getLoadPage(initData.getWebRootPath(), elements[2]);
			String config = elements[3];
			
			String type = null;
			
			if( elements != null && elements.length >= 5 )
				type = elements[4];
			// For example "new" becomes "NEW"; a missing or empty type passes through unchanged.
			if( type != null && type.length() != 0 )
				type = type.toUpperCase();
			
			if( loadPageUrl == null || loadPageUrl.length() == 0 ){
				throw new IllegalArgumentException("loadPage is wrong~! (loadPage : "+loadPageUrl+")");
			}
			
			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			
			if( onDefaultWebCommandPerformerListener != null  ){
				onDefaultWebCommandPerformerListener.gotoPagePush(webView, loadPageUrl, config, type);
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
