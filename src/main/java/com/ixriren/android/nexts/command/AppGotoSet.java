package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

/**
 * 
 * @파일명 	: AppGotoSet.java
 * @프로젝트	: NextS
 * @설명      : 환경 설정으로 이동하는 명령의 클래스
 * 
 * <pre>
 * 	규칙 : app://goto;Set;
 * 	예시 : app://goto;Set;
 * 	설명 : 환경 설정으로 페이지로 이동한다.
 * 	메뉴페이지 수정 :
 *  ...................<br />
 *  환경설정
 *  &lt;a href="app://goto;Set;"&gt;설정&lt;/a&gt; <br />
 *  ...................
 * </pre>
 */
public class AppGotoSet extends WebCommand {

	public static final String COMMAND = "app://goto;Set;";

	public AppGotoSet() {
	}

	@Override
	public void execCommand(WebView webView, String url) {

		// The URL is not parsed, so any URL routed here opens settings. A null listener makes the
		// command a no-op.
		OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
		if(onDefaultWebCommandPerformerListener != null){
			onDefaultWebCommandPerformerListener.gotoSetting();
		}
	}
	
	@Override
	public String getCommand() {
		return COMMAND;
	}
}
