package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

/**
 * 
 * @파일명 	: AppGotoUC.java
 * @프로젝트	: NextS
 * @설명      : 유저 컨트롤이 아닐경우 웹페이지를 띄우도록 하는 클래스
 * 
 * <pre>
 * 	규칙 : app://goto;UC;{웹참조 페이지}
 * 	예시 : app://goto;UC;
 * 		  app://goto;UC;AccessTokenTest.asp
 *
 *  실제 사용 예 : <br />
 *  ..................<br />
 * 	&lt;ul&gt;<br />
 * 		&lt;li&gt;&lt;a href="app://goto;UC;AccessTokenTest.asp"&gt;&lt;/li&gt; <br />
 * 	&lt;/ul&gt;<br />
 * 	..................
 * </pre>
 */
public class AppGotoUC extends WebCommand {
	
	public static final String COMMAND = "app://goto;UC;";
			

	public AppGotoUC() {
	}

	@Override
	public void execCommand(WebView webView, String url) {
		
		String element[] = url.split(";");

		if(element != null && element.length != 0){

			String strEx = element[1];
			String params = null;

			// Only the third field is passed on; text after a further ';' is not.
			if(element != null && element.length >= 3){ // 규칙 : app://goto;UC;{웹참조 페이지}
				params = element[2];
			}

			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			if(onDefaultWebCommandPerformerListener != null){
				onDefaultWebCommandPerformerListener.gotoUc(params);
			}

		}else{
			throw new IllegalArgumentException("element is wrong (element : "+element+")");
		}
	}
	
	@Override
	public String getCommand() {
		return COMMAND;
	}
}
