package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

/**
 * 
 * @파일명 	: TelWebCommand.java
 * @프로젝트	: NextS
 * @설명      : 전화걸기를 할수 있도록 웹에서 사용하는 명령어 클래스
 * 
 * <pre>
 * 	규칙 : tel:{전화번호}
 * 	예시 : tel:021234
 * 	설명 : 전화걸기를 할수 있는 명령어이다. tel: - 전화번호 {전화번호} 인 전화번호를 가지고 전화를 걸수 있다.
 * 	실제 사용 예 :<br />
 *  ...............<br />
 * 	&lt;td&gt; <br />
 * 		전화번호
 * 		&lt;a href="tel:${param.ep_tel }"&gt; <br />
 * 			${param.ep_tel }
 * 		&lt;/a&gt;  <br />
 * 	&lt;/td&gt; <br />
 * 	................
 * </pre>
 */
public class TelWebCommand extends WebCommand {
	
	public static final String COMMAND = "tel:"; 

	public TelWebCommand() {
	}

	@Override
	public void execCommand(WebView webView, String url) {

		OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
		if(onDefaultWebCommandPerformerListener != null){
			// The whole URL, "tel:" prefix included, is passed on unchanged, e.g. "tel:021234". A
			// null listener makes the command a no-op.
			onDefaultWebCommandPerformerListener.gotoTel(url);
		}
	}
			
	@Override
	public String getCommand() {
		return COMMAND;
	}
}
